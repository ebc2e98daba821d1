/*
 * Builds the administration menu: a fixed-size frame with absolute layout that holds a title
 * header over a single column of buttons. Most buttons register this frame with GuiMenager, hide
 * it and open another window; exit() later hides whichever window is current and asks GuiMenager
 * to show the previous one. Two actions work in place. The accounting summary fills template
 * variables from a dialog, substitutes them into a template file and raises a print event. The
 * prescription action runs inside a database transaction on a locked table. The SMS/email action
 * writes export text files and reports counts in message boxes.
 */
package briveria.gui;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/**
 * Holds no state of its own beyond the Swing components that initComponents creates and the
 * handlers wired to them.
 */
public class GuiMenuAmministrazione extends javax.swing.JFrame {

    /** Creates new form GuiMenuAmministrazione */
    public GuiMenuAmministrazione() {
        // After this returns, every component has been created, placed and wired, and the frame is
        // centred on the screen, but it is not yet visible; the caller must call setVisible(true).
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Every component is created before any is configured, so each listener and each container
        // add below refers to an object that already exists.
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBUtenti = new javax.swing.JButton();
        jBPersonalizza = new javax.swing.JButton();
        jBStampanti = new javax.swing.JButton();
        jBPrenota = new javax.swing.JButton();
        jBPrescrivi = new javax.swing.JButton();
        jBPagaFatt = new javax.swing.JButton();
        jBSmsMail = new javax.swing.JButton();
        jBAggiornamento = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        // Closing from the title bar goes through exitForm and then exit(), so GuiMenager shows
        // the previous window; JFrame's default close operation only hides the frame.
        setTitle("Menù Amministrazione");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });
        // With a null layout, each child is sized only by its setBounds call after add; a child
        // added without bounds stays at zero size and is invisible.
        getContentPane().setLayout(null);

        jPanel3.setBackground(Misc.getColoreSfondo());
        // The size this panel actually gets comes from setBounds further down, because its parent
        // content pane has a null layout.
        jPanel3.setPreferredSize(this.getSize());
        jPanel3.setLayout(null);

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        // Style 1 is Font.BOLD.
        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Amministrazione");
        jPanel1.add(jLabel1);
        // The header row is 240 wide: the title fills x 0 to 159 and the icon fills x 160 to 238.
        jLabel1.setBounds(0, 0, 160, 50);

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new java.awt.Dimension(440, 240));
        // GridLayout with 10 rows and 0 columns derives the column count from the number of
        // children: the 10 buttons here give one column, but an 11th would give ceil(11/10) = 2
        // columns. With 440 pixels of height and nine 2-pixel gaps, each row is (440 - 18) / 10,
        // about 42 pixels tall.
        jPanel2.setLayout(new java.awt.GridLayout(10, 0, 0, 2));

        jBUtenti.setBackground(Misc.getColorePulsanti());
        jBUtenti.setMnemonic('U');
        jBUtenti.setText("Utenti");
        jBUtenti.setToolTipText("Amministra gli utenti del programma");
        // Bevel type 0 is BevelBorder.RAISED; every button below uses the same raised border.
        jBUtenti.setBorder(BorderFactory.createBevelBorder(0));
        jBUtenti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBUtentiActionPerformed(evt);
            }
        });
        jPanel2.add(jBUtenti);

        jBPersonalizza.setBackground(Misc.getColorePulsanti());
        jBPersonalizza.setMnemonic('P');
        jBPersonalizza.setText("Personalizzazioni");
        jBPersonalizza.setToolTipText("Impostazioni personalizzate del programma");
        jBPersonalizza.setBorder(BorderFactory.createBevelBorder(0));
        jBPersonalizza.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPersonalizzaActionPerformed(evt);
            }
        });
        jPanel2.add(jBPersonalizza);

        jBStampanti.setBackground(Misc.getColorePulsanti());
        // setMnemonic(char) turns lowercase letters into the matching key code, so 's' behaves the
        // same as 'S'.
        jBStampanti.setMnemonic('s');
        jBStampanti.setText("Stampanti");
        jBStampanti.setBorder(BorderFactory.createBevelBorder(0));
        jBStampanti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampantiActionPerformed(evt);
            }
        });
        jPanel2.add(jBStampanti);

        jBPrenota.setBackground(Misc.getColorePulsanti());
        jBPrenota.setMnemonic('t');
        jBPrenota.setText("Prenota Fattura");
        jBPrenota.setToolTipText("Prenota una fattura per emissione manuale");
        jBPrenota.setBorder(BorderFactory.createBevelBorder(0));
        jBPrenota.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPrenotaActionPerformed(evt);
            }
        });
        jPanel2.add(jBPrenota);

        jBPrescrivi.setBackground(Misc.getColorePulsanti());
        jBPrescrivi.setMnemonic('z');
        jBPrescrivi.setText("Prescrizione");
        jBPrescrivi.setToolTipText("Prescrivi e stampa gli oggetti");
        jBPrescrivi.setBorder(BorderFactory.createBevelBorder(0));
        jBPrescrivi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPrescriviActionPerformed(evt);
            }
        });
        jPanel2.add(jBPrescrivi);

        jBPagaFatt.setBackground(Misc.getColorePulsanti());
        jBPagaFatt.setMnemonic('f');
        jBPagaFatt.setText("Riepilogo Contabile");
        jBPagaFatt.setToolTipText("Status dei rimborsi sulle fatture emesse");
        jBPagaFatt.setBorder(BorderFactory.createBevelBorder(0));
        jBPagaFatt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPagaFattActionPerformed(evt);
            }
        });
        jPanel2.add(jBPagaFatt);

        // This button has no mnemonic, so it can be reached only with the mouse or by focus
        // traversal.
        jBSmsMail.setBackground(Misc.getColorePulsanti());
        jBSmsMail.setText("Generazione File Sms/Email");
        jBSmsMail.setToolTipText("genera file archivi con sms e email");
        jBSmsMail.setBorder(BorderFactory.createBevelBorder(0));
        jBSmsMail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBSmsMailActionPerformed(evt);
            }
        });
        jPanel2.add(jBSmsMail);

        jBAggiornamento.setBackground(Misc.getColorePulsanti());
        jBAggiornamento.setText("Aggiornamento");
        jBAggiornamento.setBorder(BorderFactory.createBevelBorder(0));
        jBAggiornamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAggiornamentoActionPerformed(evt);
            }
        });
        jPanel2.add(jBAggiornamento);

        // This button gets no text and no listener. It fills the ninth grid row, which keeps Esci
        // in the tenth; removing it moves Esci up one slot and leaves the last row empty.
        jButton5.setBackground(Misc.getColorePulsanti());
        jButton5.setToolTipText("");
        jButton5.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jButton5);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi il menu");
        jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel2.add(jBEsci);

        jPanel3.add(jPanel2);
        // The button panel starts just below the 60-pixel header, and its 440-pixel height is the
        // size the row heights above are calculated from.
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 526);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 250x526 frame: on a 1920x1080 screen, the origin is ((1920-250)/2,
        // (1080-526)/2) = (835, 277).
        setBounds((screenSize.width-250)/2, (screenSize.height-526)/2, 250, 526);
    }
    // </editor-fold>

    private void jBPagaFattActionPerformed(ActionEvent evt) {
        // Totali Rimborsi
        DialogTotaliFatture suFatt = new DialogTotaliFatture(this,true);
        // The dialog is modal, so setVisible blocks until it closes. If ok() is false, nothing is
        // created, written or printed.
        suFatt.setVisible(true);
        if (! suFatt.ok())
            return;

        // creo le variabili
        GestoreVariabiliTemplate.creaVariabile("anno", suFatt.getAnno());
        GestoreVariabiliTemplate.creaVariabile("damese", suFatt.getAnno() + suFatt.getDaMese() );
        GestoreVariabiliTemplate.creaVariabile("amese", suFatt.getAnno() + suFatt.getAMese() );
        GestoreVariabiliTemplate.creaVariabile("mesei", suFatt.getMesei() );
        GestoreVariabiliTemplate.creaVariabile("mesef", suFatt.getMesef() );
        GestoreVariabiliTemplate.creaVariabile("today", Misc.getOggi("YYYY-MM-DD") );
        // The date string built here is the first day of the closing month, in year-month-day
        // order, from which Misc derives that month's last day.
        GestoreVariabiliTemplate.creaVariabile("ultimo", Misc.getUltimoGiornoMese(suFatt.getAnno()+"-"+suFatt.getAMese()+"-"+"01") );
        
        // creo l'outputPath
        String outputFile = Misc.getOutputPathDocumento("sunto_fatture", null);
        // stampa sunto fatture
        new SostituisciTag(Misc.templatePath + Misc.templateSuntoFatture, outputFile);
        // The print event is raised on the same outputFile path that was handed to the tag
        // substitution just before it. The decode call yields the int 1.
        new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaSuntoFatture);
    }

    private void jBStampantiActionPerformed(ActionEvent evt) {
        // The frame is registered with GuiMenager before it is hidden.
        // GuiMenager.visualizzaFinestraPrecedente is the call exit() uses to bring back a previous
        // window.
        briveria.gui.GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new GuiStampanti().setVisible(true);
    }

    private void jBPrescriviActionPerformed(ActionEvent evt) {
        // chiedo la data fino a cui prescrivere
        String data = Misc.getDataOdierna();
        // The upper limit offered by the dialog is derived from today's date. It is also shown as
        // the initial value, converted to the user's date format, while 1900-01-01 is the lower
        // bound.
        String dataMax = Misc.getDataMassimaPrescrizione(data);
        DialogSceltaData dsd = new DialogSceltaData(this,true,
                "Inserire la data fino a cui prescrivere", "1900-01-01", dataMax,
                Misc.dataPgToPlainUser(dataMax));
        dsd.setVisible(true);
        // getData returns null when the user gives no date. The method then returns before any
        // transaction has started, so there is nothing to roll back.
        data = dsd.getData();
        if (data == null)
            return;

        // ok, prescrivi
        Misc.beginTrans();
        // The fatture table is locked inside the transaction just opened, before the prescription
        // runs.
        Misc.bloccaTabella("fatture");
        // The user-format date is converted back to the database format. A negative count is
        // handled as failure, while zero or more counts as success.
        int numeroPrescritte = Misc.prescriviFatture(Misc.dataUserToPg(data));
        // A count of zero still commits and shows the "nothing to prescribe" message; only a
        // negative result falls through to the rollback.
        if (numeroPrescritte >= 0) {
            // commit ed exit
            Misc.commitTrans();
            // Messaggio INFO
            if (numeroPrescritte > 0)
                JOptionPane.showConfirmDialog(this,
                        "Rimborsi prescritti: " + numeroPrescritte, "INFO",
                        javax.swing.JOptionPane.DEFAULT_OPTION,
                        javax.swing.JOptionPane.INFORMATION_MESSAGE);
            else
                JOptionPane.showConfirmDialog(this,
                        "Nessun rimborso da prescrivere", "INFO",
                        javax.swing.JOptionPane.DEFAULT_OPTION,
                        javax.swing.JOptionPane.INFORMATION_MESSAGE);
            // Returning here after the commit is what keeps the rollback below from running on the
            // success path.
            return;
        }

        // roll ed esci
        Misc.rollTrans();
    }

    /**
     * Follows the same hand-off as the other navigation buttons: register with GuiMenager, hide,
     * then open the target window.
     */
    private void jBPrenotaActionPerformed(ActionEvent evt) {
        briveria.gui.GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new GuiPrenotaFattura().setVisible(true);
    }

    private void jBPersonalizzaActionPerformed(ActionEvent evt) {
        briveria.gui.GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new GuiPreferenze().setVisible(true);
    }

    private void jBUtentiActionPerformed(ActionEvent evt) {
        briveria.gui.GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new GuiGestioneUtenti().setVisible(true);
    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        // Esci and the title-bar close both end in exit(), so they behave the same way.
        exit();
    }

    /** Chiude il menu e torna alla finestra precedente */
    private void exitForm(java.awt.event.WindowEvent evt) {
        exit();
    }

    /**
     * Opens the update submenu. Because this frame is registered first, exit() there can bring the
     * user back to this menu.
     */
    private void jBAggiornamentoActionPerformed(ActionEvent evt) {
        briveria.gui.GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new GuiMenuAggiornamento().setVisible(true);
    }

    private void jBSmsMailActionPerformed(ActionEvent evt) {
        // numero di sms estratti
        String sTot = Misc.conteggioNumCell();
        String sAut = Misc.conteggioNumCellAut();
        DialogSceltaOperatoreSMS dsOsms = new DialogSceltaOperatoreSMS(this, true);
        dsOsms.setVisible(true);
        // The dialog is modal. Each of the two operator options is checked on its own, so when
        // both are selected both exports run, each with its own message.
        if (dsOsms.getSelezionato()){
            if (dsOsms.getItaliaSMSselected()) { 
                if (Misc.creaTXTfileItaliaSMS("/evoluzione/sms.txt"))
                    JOptionPane.showConfirmDialog(this,
                            sAut + " numeri di cellulare autorizzati su " + sTot + " esportati in c:\\evoluzione", "INFO",
                            javax.swing.JOptionPane.DEFAULT_OPTION,
                            javax.swing.JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showConfirmDialog(this,
                            "Errore nella generazione del file CELL.", "ERRORE",
                            javax.swing.JOptionPane.DEFAULT_OPTION,
                            javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            if (dsOsms.getPubblicitaLocaleselected()) { 
                if (Misc.creaTXTfilePubblLocSMS("/evoluzione/sms.txt"))
                    JOptionPane.showConfirmDialog(this,
                            sAut + " numeri di cellulare autorizzati su " + sTot + " esportati in c:\\evoluzione", "INFO",
                            javax.swing.JOptionPane.DEFAULT_OPTION,
                            javax.swing.JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showConfirmDialog(this,
                            "Errore nella generazione del file CELL.", "ERRORE",
                            javax.swing.JOptionPane.DEFAULT_OPTION,
                            javax.swing.JOptionPane.ERROR_MESSAGE);
                }
        }
        
        // stesso per le email
        String eTot = Misc.conteggioNumMail();
        String eAut = Misc.conteggioNumMailAut();
        // The email count message names the same path that was passed to the export, and a false
        // result shows the error box instead.
        if (Misc.creaTXTfileMail("/evoluzione/email.txt"))
            JOptionPane.showConfirmDialog(this,
                    eAut + " indirizzi email autorizzati su " + eTot + " esportati in " +
                            "/evoluzione/email.txt", "INFO",
                    javax.swing.JOptionPane.DEFAULT_OPTION,
                    javax.swing.JOptionPane.INFORMATION_MESSAGE);
        else
            JOptionPane.showConfirmDialog(this,
                    "Errore nella generazione del file EMAIL.", "ERRORE",
                    javax.swing.JOptionPane.DEFAULT_OPTION,
                    javax.swing.JOptionPane.ERROR_MESSAGE);

    }

    /**
     * The frame is only hidden, not disposed, so the same instance keeps its components and can be
     * shown again.
     */
    private void exit() {
        setVisible(false);
        // GuiMenager decides which window to show again, based on the frames registered through
        // memorizzaFinestra.
        GuiMenager.visualizzaFinestraPrecedente();
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jBAggiornamento;
    /**
     * These fields are assigned only in initComponents; each button's listener calls the matching
     * private handler method.
     */
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBPagaFatt;
    private javax.swing.JButton jBPersonalizza;
    private javax.swing.JButton jBPrenota;
    private javax.swing.JButton jBPrescrivi;
    private javax.swing.JButton jBSmsMail;
    private javax.swing.JButton jBStampanti;
    private javax.swing.JButton jBUtenti;
    /**
     * Receives no text and no action listener in initComponents.
     */
    private javax.swing.JButton jButton5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration
}
