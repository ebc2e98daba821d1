/*
 * Swing menu window that lets the current user open the statistics reports and tools, enabling
 * buttons according to the user type each time it is shown. Most handlers follow the same chain: a
 * modal dialog collects dates or a period, the values are stored with
 * GestoreVariabiliTemplate.creaVariabile, a SostituisciTag object is built from a template path
 * and an output path, and a GeneraEventoStampa sends that output to printer 1. The variables must
 * be created before SostituisciTag is constructed, because the object is never used afterwards, so
 * all its effect lies in construction. Navigation goes through GuiMenager: exit() hides this frame
 * and asks GuiMenager to show the previous window.
 */
package briveria.gui;

import java.util.Vector;

import javax.swing.JOptionPane;

import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/**
 * Menù Statistiche
 */
public class GuiMenuStatistiche extends javax.swing.JFrame {


    /** Crea una nuova istanza */
    public GuiMenuStatistiche() {
        // All components are built here, but button enablement is not; that is applied in the
        // overridden setVisible so it reflects the user type at each display.
        initComponents();
    }

    /** Questo metodo è chiamato da un costruttore */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBRiePeri = new javax.swing.JButton();
        jBCassaG = new javax.swing.JButton();
        jBAcquisizioneC = new javax.swing.JButton();
        jBAcqVen = new javax.swing.JButton();
        jBCap = new javax.swing.JButton();
        jBVisualizzaO = new javax.swing.JButton();
        jBVendutoSub = new javax.swing.JButton();
        jBInvioRiep = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        // Fixed size and absolute positioning: the content pane has no layout manager, so every
        // child must get explicit bounds or it will not appear.
        setTitle("Menù Statistiche");
        setResizable(false);
        // Closing the window through the title bar takes the same exit() path as the Esci button,
        // so the previous window is restored either way.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().setLayout(null);

        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setPreferredSize(getSize());
        jPanel3.setLayout(null);

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Statistiche");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 0, 160, 50);

        
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new java.awt.Dimension(440, 240));
        // Ten rows in one column: buttons appear top to bottom in the order they are added below,
        // so reordering the add calls reorders the menu.
        jPanel2.setLayout(new java.awt.GridLayout(10, 0, 0, 2));

        jBRiePeri.setBackground(Misc.getColorePulsanti());
        jBRiePeri.setMnemonic('R');
        jBRiePeri.setText("Riepilogo Periodo");
        jBRiePeri.setToolTipText("Riepiologo delle operazioni tra date");
        jBRiePeri.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBRiePeri.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRiePeriActionPerformed(evt);
            }
        });

        jPanel2.add(jBRiePeri);

        jBCassaG.setBackground(Misc.getColorePulsanti());
        jBCassaG.setMnemonic('C');
        jBCassaG.setText("Cassa Giornaliera");
        jBCassaG.setToolTipText("Andamento cassa del giorno");
        jBCassaG.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBCassaG.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCassaGActionPerformed(evt);
            }
        });

        jPanel2.add(jBCassaG);

        jBAcquisizioneC.setBackground(Misc.getColorePulsanti());
        jBAcquisizioneC.setMnemonic('A');
        jBAcquisizioneC.setText("Acquisizione Clienti");
        jBAcquisizioneC.setToolTipText("Modalità conoscenza briveria");
        jBAcquisizioneC.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBAcquisizioneC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAcquisizioneCActionPerformed(evt);
            }
        });

        jPanel2.add(jBAcquisizioneC);

        jBAcqVen.setBackground(Misc.getColorePulsanti());
        jBAcqVen.setText("Acquisizione Acquirenti");
        jBAcqVen.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBAcqVen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAcqVenActionPerformed(evt);
            }
        });

        jPanel2.add(jBAcqVen);

        jBCap.setBackground(Misc.getColorePulsanti());
        jBCap.setMnemonic('P');
        jBCap.setText("CAP");
        jBCap.setToolTipText("Diffusione clienti sul territorio");
        jBCap.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBCap.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCapActionPerformed(evt);
            }
        });

        jPanel2.add(jBCap);

        jBVisualizzaO.setBackground(Misc.getColorePulsanti());
        jBVisualizzaO.setMnemonic('V');
        jBVisualizzaO.setText("Visualizza Oggetti");
        jBVisualizzaO.setToolTipText("Visualizzazione oggetti in magazzino");
        jBVisualizzaO.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBVisualizzaO.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBVisualizzaOActionPerformed(evt);
            }
        });

        jPanel2.add(jBVisualizzaO);

        jBVendutoSub.setBackground(Misc.getColorePulsanti());
        jBVendutoSub.setText("Venduto Sottocategorie");
        jBVendutoSub.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBVendutoSub.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBVendutoSubActionPerformed(evt);
            }
        });

        jPanel2.add(jBVendutoSub);

        jBInvioRiep.setBackground(Misc.getColorePulsanti());
        jBInvioRiep.setText("Invio Riepilogo Periodo Mese");
        jBInvioRiep.setToolTipText("Invia il Riepilogo Periodo relativo all'ultima fatturazione se non ancora eseguito.");
        jBInvioRiep.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBInvioRiep.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBInvioRiepActionPerformed(evt);
            }
        });

        jPanel2.add(jBInvioRiep);

        // No text or listener is set, so this button only fills the ninth grid row and clicking it
        // does nothing.
        jButton3.setBackground(Misc.getColorePulsanti());
        jButton3.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jPanel2.add(jButton3);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi il menu");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        jPanel3.add(jPanel2);
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 526);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 250x526 frame on screen; e.g. on a 1920x1080 screen x = (1920-250)/2 = 835
        // and y = (1080-526)/2 = 277.
        setBounds((screenSize.width-250)/2, (screenSize.height-526)/2, 250, 526);
    }//GEN-END:initComponents

/*GEN-FIRST:event_jBCapActionPerformed */
private void jBCapActionPerformed(java.awt.event.ActionEvent evt) {
	// Modal dialog: setVisible blocks until it closes, and nothing is read back from it.
	DialogCap dcap = new DialogCap(this,true);
	dcap.setVisible(true);
}
/*GEN-LAST:event_jBCapActionPerformed*/

/*GEN-FIRST:event_jBVisualizzaOActionPerformed */
private void jBVisualizzaOActionPerformed(java.awt.event.ActionEvent evt) {
	// The frame is registered with GuiMenager before hiding, so a later
	// visualizzaFinestraPrecedente call from the opened window can bring this menu back.
	GuiMenager.memorizzaFinestra(this);
	this.setVisible(false);
	new GuiVisualizzaOggetti().setVisible(true);
}
/*GEN-LAST:event_jBVisualizzaOActionPerformed*/

/*GEN-FIRST:event_jBAcquisizioneCActionPerformed */
private void jBAcquisizioneCActionPerformed(java.awt.event.ActionEvent evt) {
	// Acquisition report for a date range; the dialog is modal, so the lines after setVisible run
	// only once the user has closed it.
	DialogIntervalloDate did = new DialogIntervalloDate(this,true);
	did.setTitolo("Acquisizione Clienti");
	did.setVisible(true);
	// Cancelling the dialog ends the handler before any template variable is written or any file
	// is produced.
	if(!did.ok()) {
		return;
	}
	
	String da = did.getDaData();
	String a = did.getAData();
	
	// da
	GestoreVariabiliTemplate.creaVariabile("da",da);
	// a
	GestoreVariabiliTemplate.creaVariabile("a",a);
	
	// The variables "da" and "a" set above are read during the template substitution, so they must
	// be created first.
	String outputFile = Misc.getOutputPathDocumento("statistica_acquisizione",null);
			              // The object is not used after construction: building it is what fills
			              // the template into outputFile before printing starts.
			              SostituisciTag st = new SostituisciTag((Misc.templatePath+Misc.templateStampaAcquisizione),
				     									 								outputFile);
		// produco la stampa sulla stampante 1
	GeneraEventoStampa gep = new GeneraEventoStampa(outputFile,Integer.decode("1"),
			        													Misc.tipoStampaAcquisizione);
}
/*GEN-LAST:event_jBAcquisizioneCActionPerformed*/

/*GEN-FIRST:event_jBCassaGActionPerformed */
private void jBCassaGActionPerformed(java.awt.event.ActionEvent evt) {
	// chi sei
			int tipo_utente = Misc.getTipoUtenteAttuale();
	// crea dialog
		DialogCassaGiornaliera dcg = new DialogCassaGiornaliera(this,true);
	// controllo utente abilitato alle scritture ?
		switch(tipo_utente) {
			// tipo amministratore di cassa
			case 1:
			// visualizza la casella per l'esportazione
				dcg.abilitaLocale(true);
				// non settare
				dcg.settaLocale(false);
			break;
			// tipo operatore e supervisore ,non posso selezionare la casella
			case 2:
			case 3:
			case 4:
				// For user types 2 to 4 the local till checkbox is forced on and locked, which is
				// only meaningful when a personalised till is active on this workstation;
				// otherwise the error is shown and the handler returns before the dialog opens.
				// Types other than 1 to 4 skip the switch and open the dialog without either
				// setting.
				if(Misc.statoPersonalizza) {
					dcg.abilitaLocale(false);
				// setta
					dcg.settaLocale(true);
				} else {
			        JOptionPane.showConfirmDialog(this,
		                "Nessuna Cassa Personalizzata è attiva su questa postazione.","ERRORE",
		                JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
		                return ;
				}
			break;
		}
		// visualizza dialog
		dcg.setVisible(true);
		
		// Only a confirmed dialog yields a report; on cancel no variables or files are produced.
		if(!dcg.ok()){
			return;
		}
		
		// The four counts are taken from the dialog after it closes and stored as strings by
		// concatenating with "", so the template receives text.
		String data = dcg.getData();
		
		// data
		GestoreVariabiliTemplate.creaVariabile("data",data);
		// oggetti venduti
		GestoreVariabiliTemplate.creaVariabile("oggettivenduti",""+dcg.oggettiVenduti());
		// oggetti resi
		GestoreVariabiliTemplate.creaVariabile("oggettiresi",""+dcg.oggettiResi());
		// scarichi annullati
		GestoreVariabiliTemplate.creaVariabile("scarichiannullati",""+dcg.scarichiAnnullati());
		// fatture rimborsate
		GestoreVariabiliTemplate.creaVariabile("fatturerimborsate",""+dcg.fattureRimborsate());
		
		
		String outputFile = Misc.getOutputPathDocumento("cassa_giornaliera",null);
		
		// locale attivo
		if(Misc.statoPersonalizza && dcg.getCassaLocale()) {
			// The local template is chosen only when personalisation is active and the dialog
			// reports the local box checked; the "locale" variable is set first so that template
			// can print the till name.
			GestoreVariabiliTemplate.creaVariabile("locale",Misc.nomePersonalizza);
			SostituisciTag st = new SostituisciTag((Misc.templatePath+Misc.templateCassaGiornalieraLocale),
			     									 								outputFile);
		} else {
			SostituisciTag st = new SostituisciTag((Misc.templatePath+Misc.templateCassaGiornaliera),
			     									 								outputFile);
		}
 		
		// produco la stampa sulla stampante 1
		GeneraEventoStampa gep = new GeneraEventoStampa(outputFile,Integer.decode("1"),
		        													Misc.tipoStampaCassaGiornaliera);
}
/*GEN-LAST:event_jBCassaGActionPerformed*/

/*GEN-FIRST:event_jBRiePeriActionPerformed */
private void jBRiePeriActionPerformed(java.awt.event.ActionEvent evt) {
        // crea dialog
        DialogRiepilogoPeriodo drp = new DialogRiepilogoPeriodo(this,true);
        // visualizza dialog
        drp.setVisible(true);

        // Summary for a period: dates from the dialog become "dadata" and "adata", a stamped page
        // count becomes "pagvid", and the template depends on the user type. After printing, the
        // file can optionally be mailed.
        if(!drp.ok()){
           return ;
        }

	// dal
	String da = drp.getDaData();
	// al
	String a = drp.getAData();

	// impostta da
	GestoreVariabiliTemplate.creaVariabile("dadata",da);
	// imposta al
	GestoreVariabiliTemplate.creaVariabile("adata",a);

	// ottieni idv inziale
	int pagine = 0;

// The range of stamped operation ids comes back as a two-element vector of strings, start at index
// 0 and end at index 1.
Vector intervallo = Misc.getIntervalloStampa("idv_operazione","vidimato");
	// When the start bound is empty the page count stays 0 and no parsing is attempted.
	if(!intervallo.get(0).equals("")) {

		long dav = Long.parseLong((String)intervallo.get(0));
		long av =  Long.parseLong((String)intervallo.get(1));

		// The id span is divided by the configured lines per page with long integer division, so
		// the remainder is dropped; e.g. start 100, end 360, 50 lines per page gives 260/50 = 5
		// pages.
		pagine = Math.round((av - dav) / Long.parseLong(Misc.numeroLineePerPaginaVidimato));
	}
	// Imposta le pagine
	GestoreVariabiliTemplate.creaVariabile("pagvid",Integer.toString(pagine));

        // The file name is prefixed with Misc.anaCodice, the same code used in the mail subject
        // below.
        String outputFile = Misc.getOutputPathDocumento(
		                      Misc.anaCodice + "_riepilogo_periodo",null);

	// tipo utente attuale
	int tipo_utente = Misc.getTipoUtenteAttuale();

	// abbiamo un abbonato
	if(tipo_utente == 2) {
		// User type 2 gets the Abb template; every other type, including unknown values, gets the
		// standard one.
		SostituisciTag st = new SostituisciTag((Misc.templatePath+
			      							Misc.templateRiepilogoPeriodoAbb),
							                outputFile);
		// caso sia admin o altri
	} else {
        	SostituisciTag st = new SostituisciTag((Misc.templatePath+
        		      						Misc.templateRiepilogoPeriodo),
		        	                        outputFile);
	}

        // produco la stampa sulla stampante 1
        GeneraEventoStampa gep = new GeneraEventoStampa(outputFile,Integer.decode("1"),
                                                                Misc.tipoStampaRiepilogoPeriodo);

        // richiesto invio
        if(drp.getInvio()) {
                // Modal warning: execution pauses until the user presses OK, giving time to
                // connect before the mail is attempted.
                JOptionPane.showConfirmDialog(this,
				  "Per effettuare l'invio collegarsi a internet e " +
				  "POI premere OK.","INFO",JOptionPane.DEFAULT_OPTION,
				  JOptionPane.WARNING_MESSAGE);

		// The attachment path is the output path with its last three characters replaced by
		// ".pdf", so e.g. "a.ps" becomes "a.pdf"; the boolean result of sendMail selects the
		// success or failure message.
		if(Misc.sendMail(outputFile.substring(0,(outputFile.length() - 3))+".pdf",
			// Oggetto Mail
			Misc.anaCodice + " Invio Riepilogo Periodo dal "+da + " al "+a,
			// Indirizzo a cui inviare il documento
			"riepiloghi@negozio.example")) {

			JOptionPane.showConfirmDialog(this,
				"Riepilogo inviato.","INFO",JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE);

		} else {
			JOptionPane.showConfirmDialog(this,
				"Invio Riepilogo FALLITO.","ERRORE",JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE);
			}
	}

}
/*GEN-LAST:event_jBRiePeriActionPerformed*/

/*GEN-FIRST:event_jBEsciActionPerformed */
private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
	// Same behaviour as closing the window: hide and return to the previous window.
	exit();
}
/*GEN-LAST:event_jBEsciActionPerformed*/
/*GEN-FIRST:event_exitForm */
private void exitForm(java.awt.event.WindowEvent evt) {
	exit();
}
/*GEN-LAST:event_exitForm*/

/*GEN-FIRST:event_jBInvioRiepActionPerformed */
private void jBInvioRiepActionPerformed(java.awt.event.ActionEvent evt) {
	// Configurazione effettuata presente ?
	if(!Misc.propieta.getPropieta("nomeRiepilogo").equals("") &&
	   !Misc.propieta.getPropieta("invioRiepilogo").equals("") ) {
		// utilizza la procedura standard di invio riepilogo
		Misc.invioFileRiepilogo();
	} else {
	// Non è stata eseguita la configurazione iniziale
	// chiede per quale mese si vuole eseguire l'invio

		// sezione ricerca riepilogo
		DialogSceltaAnnoMese dsam = new DialogSceltaAnnoMese(this,true);
		// Reached only when either the "nomeRiepilogo" or "invioRiepilogo" property is empty; when
		// both are set, Misc.invioFileRiepilogo handles sending without any dialog.
		dsam.setVisible(true);

		// Cancelling the month choice ends the handler before the connection prompt or any
		// sending.
		if(!dsam.ok()){
		    return;
		}

		// leggi dati dal menù
		// giorno
		String data = "01" + dsam.getMese() + dsam.getAnno();

			// chiede di collegarsi a internet
			JOptionPane.showConfirmDialog(this,
				      "Collegarsi a Internet per effettuare " +
					  "l'invio del Riepilogo Periodo.","INFO",
					  JOptionPane.DEFAULT_OPTION,
					  JOptionPane.WARNING_MESSAGE);
			// invia il riepilogo del mese scelto
			if(Misc.invioRiepilogoMese(Misc.dataUserToPg(data),false)) {
				// The date string is built as "01" + month + year, the first day of the chosen
				// month in the user format, and converted with Misc.dataUserToPg before the send
				// call, whose result picks the message shown here.
				JOptionPane.showConfirmDialog(this,
					"Riepilogo inviato.","INFO",JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showConfirmDialog(this,
					"Invio Riepilogo FALLITO.","ERRORE",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE);
			}
		}
}
/*GEN-LAST:event_jBInvioRiepActionPerformed*/

/*GEN-FIRST:event_jBAcqVenActionPerformed */
private void jBAcqVenActionPerformed(java.awt.event.ActionEvent evt) {

	// Same flow as the customer acquisition handler, differing only in the template and output
	// name; it also reuses the acquisition print type.
	DialogIntervalloDate did = new DialogIntervalloDate(this,true);
	did.setTitolo("Acquisizione Acquirenti");
	did.setVisible(true);
	if(!did.ok()) {
		return;
	}

	String da = did.getDaData();
	String a = did.getAData();

	// da
	GestoreVariabiliTemplate.creaVariabile("da",da);
	// a
	GestoreVariabiliTemplate.creaVariabile("a",a);

	String outputFile = Misc.getOutputPathDocumento("statistica_vendita",null);
			              SostituisciTag st = new SostituisciTag((Misc.templatePath+
										  Misc.templateStatisticaAcquisizioneVendita),
				     									 								outputFile);
		// produco la stampa sulla stampante 1
	GeneraEventoStampa gep = new GeneraEventoStampa(outputFile,Integer.decode("1"),
			        													Misc.tipoStampaAcquisizione);
}
/*GEN-LAST:event_jBAcqVenActionPerformed*/

/*GEN-FIRST:event_jBVendutoSubActionPerformed */
private void jBVendutoSubActionPerformed(java.awt.event.ActionEvent evt) {

	// The month picker is reused for the subcategory report; its title is changed before it is
	// shown.
	DialogSceltaAnnoMese dsam = new DialogSceltaAnnoMese(this,true);
	dsam.setTitle("Venduto Sottocategorie");
	dsam.setVisible(true);

	if(!dsam.ok()) {
	    return;
	}

	// The period is year followed by month, the reverse of the order used in the send-summary
	// handler; e.g. year YYYY and month MM give "YYYYMM".
	String data = dsam.getAnno() + dsam.getMese();

	GestoreVariabiliTemplate.creaVariabile("periodo",data);

	// The "periodo" variable set above must exist before this substitution runs.
	String outputFile = Misc.getOutputPathDocumento("statistica_subcat",null);
			              SostituisciTag st = new SostituisciTag((Misc.templatePath+Misc.templateStatisticaVendutoSubCat),
				     									 								outputFile);
		// produco la stampa sulla stampante 1
	GeneraEventoStampa gep = new GeneraEventoStampa(outputFile,Integer.decode("1"),Misc.tipoStampaAcquisizione);

}
/*GEN-LAST:event_jBVendutoSubActionPerformed*/

private void exit() {
	// Hiding before asking GuiMenager to show the previous window; this frame is not disposed, so
	// it can be shown again later.
	this.setVisible(false);	
	GuiMenager.visualizzaFinestraPrecedente();
}
/**
 * Overrides setVisible so the user-type checks run on every call, including hide calls and each
 * time GuiMenager re-shows the menu. Only six buttons are switched; Visualizza Oggetti, Venduto
 * Sottocategorie and Esci keep their initial enabled state. For a type outside 1 to 5 no button is
 * changed, so the states left by the previous call remain.
 */
public void setVisible(boolean f) {
	// tipo utente attuale
	int tipo_utente = Misc.getTipoUtenteAttuale();

	// controllo utente abilitato alle scritture ?
	switch(tipo_utente) {
		// tipo amministratore
		case 1:
			// Type 1 enables all six controlled buttons.
			jBAcqVen.setEnabled(true);
			jBAcquisizioneC.setEnabled(true);
			jBCap.setEnabled(true);
			jBCassaG.setEnabled(true);
			jBInvioRiep.setEnabled(true);
			jBRiePeri.setEnabled(true);
		break;
		// tipo operatore
		case 2:
			// Type 2 may run the period summary and daily till but not sending or the acquisition
			// and CAP reports.
			jBRiePeri.setEnabled(true);
			jBInvioRiep.setEnabled(false);
			jBAcqVen.setEnabled(false);
			jBAcquisizioneC.setEnabled(false);
			jBCap.setEnabled(false);
			jBCassaG.setEnabled(true);
		break;

		// tipo supervisor e scrittore
		case 3:
		case 4:
			// Types 3 and 4 keep only the daily till, whose handler then still requires an active
			// personalised till.
			jBRiePeri.setEnabled(false);
			jBInvioRiep.setEnabled(false);
			jBAcqVen.setEnabled(false);
			jBAcquisizioneC.setEnabled(false);
			jBCap.setEnabled(false);
			jBCassaG.setEnabled(true);
		break;

		// Tipo lettore
		case 5:
			// Type 5 gets the same enablement as type 2.
			jBRiePeri.setEnabled(true);
			jBInvioRiep.setEnabled(false);
			jBAcqVen.setEnabled(false);
			jBAcquisizioneC.setEnabled(false);
			jBCap.setEnabled(false);
			jBCassaG.setEnabled(true);
		break;


	}

	// The frame is shown or hidden only after the enablement above, so the user never sees buttons
	// in a stale state.
	super.setVisible(f);
}
    private javax.swing.JButton jBAcqVen;
    private javax.swing.JButton jBAcquisizioneC;
    private javax.swing.JButton jBCap;
    private javax.swing.JButton jBCassaG;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBInvioRiep;
    private javax.swing.JButton jBRiePeri;
    private javax.swing.JButton jBVendutoSub;
    private javax.swing.JButton jBVisualizzaO;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration//GEN-END:variables

}
