/*
 * Builds the invoicing menu as a fixed-size frame with one column of buttons, and runs each
 * button's action through modal dialogs and helpers in Misc. The report and print actions all
 * follow the same sequence: read the user's choices from a dialog, store them as named variables
 * in GestoreVariabiliTemplate, build an output file from a template with SostituisciTag, then
 * raise a GeneraEventoStampa for that file. Because the template variables are global, each action
 * sets all of its variables before starting the substitution. Switching to the VAT register menu
 * and leaving this menu both go through GuiMenager, which tracks which window to show next.
 */
package briveria.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

public class GuiMenuFatturazione extends javax.swing.JFrame {
    
    /**
     * Creates new form GuiMenuFatturazione
     */
    public GuiMenuFatturazione() {
        initComponents();
        // Invoice creation is enabled only when Misc reports the current user as admin and
        // getSoloPwUtenteAttuale is false; this is checked once here, so a change of user while
        // the frame exists does not update the button.
        jBFatture.setEnabled(Misc.getAdminUtenteAttuale()&&!Misc.getSoloPwUtenteAttuale());
    }
    
    /**
     * Places every component by absolute bounds (null layouts), except the button column, where a
     * GridLayout divides the column into rows of equal height.
     */
    private void initComponents() {

        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBFatture = new javax.swing.JButton();
        jBStampaFatture = new javax.swing.JButton();
        jBEsportaFatt = new javax.swing.JButton();
        jBStRiepilogo = new javax.swing.JButton();
        jBStRegistro = new javax.swing.JButton();
        jBArchivia = new javax.swing.JButton();
        jBRiepRimb = new javax.swing.JButton();
        jBInvioFatt = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Menù Fatturazione");
        setResizable(false);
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
        jLabel1.setText("Fatturazione");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 0, 160, 50);

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new java.awt.Dimension(440, 240));
        // Ten rows with a 2-pixel vertical gap; each button added below fills the next row, so the
        // order of the add calls sets the on-screen order.
        jPanel2.setLayout(new java.awt.GridLayout(10, 0, 0, 2));

        jBFatture.setBackground(Misc.getColorePulsanti());
        jBFatture.setMnemonic('C');
        jBFatture.setText("Crea Fatture");
        jBFatture.setToolTipText("Genera fatture");
        jBFatture.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBFatture.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBFattureActionPerformed(evt);
            }
        });
        jPanel2.add(jBFatture);

        jBStampaFatture.setBackground(Misc.getColorePulsanti());
        jBStampaFatture.setMnemonic('S');
        jBStampaFatture.setText("Stampa fatture");
        jBStampaFatture.setToolTipText("Stampa fatture");
        jBStampaFatture.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBStampaFatture.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampaFattureActionPerformed(evt);
            }
        });
        jPanel2.add(jBStampaFatture);

        jBEsportaFatt.setBackground(Misc.getColorePulsanti());
        jBEsportaFatt.setMnemonic('E');
        jBEsportaFatt.setText("Esporta Fatture");
        jBEsportaFatt.setToolTipText("Esportazione per il commercialista");
        jBEsportaFatt.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBEsportaFatt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsportaFattActionPerformed(evt);
            }
        });
        jPanel2.add(jBEsportaFatt);

        jBStRiepilogo.setBackground(Misc.getColorePulsanti());
        jBStRiepilogo.setMnemonic('R');
        jBStRiepilogo.setText("Stampa Riepilogo Fatture");
        jBStRiepilogo.setToolTipText("Elenco delle Fatture Emesse");
        jBStRiepilogo.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBStRiepilogo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStRiepilogoActionPerformed(evt);
            }
        });
        jPanel2.add(jBStRiepilogo);

        jBStRegistro.setBackground(Misc.getColorePulsanti());
        jBStRegistro.setMnemonic('T');
        jBStRegistro.setText("Registro IVA Fatture");
        jBStRegistro.setToolTipText("Registro IVA delle fatture emesse");
        jBStRegistro.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBStRegistro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStRegistroActionPerformed(evt);
            }
        });
        jPanel2.add(jBStRegistro);

        jBArchivia.setBackground(Misc.getColorePulsanti());
        jBArchivia.setMnemonic('i');
        jBArchivia.setText("Invio Archiviazione");
        jBArchivia.setToolTipText("Invia le fatture per archiviazione sostitutiva e postalizzazione");
        jBArchivia.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBArchivia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBArchiviaActionPerformed(evt);
            }
        });
        jPanel2.add(jBArchivia);
        
        jBRiepRimb.setBackground(Misc.getColorePulsanti());
        jBRiepRimb.setText("Stampa Riepilogo Rimborsi");
        jBRiepRimb.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBRiepRimb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRiepRimbActionPerformed(evt);
            }
        });
        jPanel2.add(jBRiepRimb);

        jBInvioFatt.setBackground(Misc.getColorePulsanti());
        jBInvioFatt.setMnemonic('I');
        jBInvioFatt.setToolTipText("");
        jBInvioFatt.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel2.add(jBInvioFatt);

        jButton3.setBackground(Misc.getColorePulsanti());
        jButton3.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel2.add(jButton3);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi il menu");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel2.add(jBEsci);

        jPanel3.add(jPanel2);
        // The button panel starts at y=60, just under the 60-pixel header panel jPanel1.
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 526);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 250x526 frame on the screen; on a 1920x1080 screen this gives
        // x=(1920-250)/2=835 and y=(1080-526)/2=277.
        setBounds((screenSize.width-250)/2, (screenSize.height-526)/2, 250, 526);
    }
    
    /**
     * Registers this frame with GuiMenager before hiding it, so that going back from the VAT
     * register menu can show this menu again.
     */
    private void jBStRegistroActionPerformed(ActionEvent evt) {
      GuiMenager.memorizzaFinestra(this);
      this.setVisible(false);
      (new GuiMenuRegIva()).setVisible(true);
    }
    
    /**
     * Builds the issued-invoices summary for the month and year chosen in the dialog, and returns
     * without doing anything if the dialog reports that it was not confirmed.
     */
    private void jBStRiepilogoActionPerformed(ActionEvent evt) {
      DialogRiepilogoFatture riFatt = new DialogRiepilogoFatture(this, true);
      riFatt.setVisible(true);
      if (!riFatt.ok()) return;
      // The three dialog checkboxes go into the template as the strings "1" for selected and "0"
      // for not selected.
      String completo="0",entro="0",oltre="0";
      if (riFatt.getCompleto()) completo="1";
      if (riFatt.getEntro()) entro="1";
      if (riFatt.getOltre()) oltre="1";
      // The month text is followed directly by the year text with no separator; the same string is
      // used for the "mese" variable and as the argument to getIvaMese.
      String datamese = riFatt.getMese()+riFatt.getAnno();

      GestoreVariabiliTemplate.creaVariabile("anno", riFatt.getAnno());
      GestoreVariabiliTemplate.creaVariabile("mese", datamese);
      GestoreVariabiliTemplate.creaVariabile("nomemese", riFatt.getNMese());
      // Fixed value for the "gruppo" variable in this report; the refunds summary passes a
      // different constant.
      GestoreVariabiliTemplate.creaVariabile("gruppo", "300.00");
      GestoreVariabiliTemplate.creaVariabile("completo", completo);
      GestoreVariabiliTemplate.creaVariabile("entro",entro);
      GestoreVariabiliTemplate.creaVariabile("oltre",oltre);
      GestoreVariabiliTemplate.creaVariabile("ivamese",Misc.getIvaMese(datamese));
      
      // The variables above must already be set at this point, because SostituisciTag reads them
      // while it fills the template into outputFile.
      String outputFile = Misc.getOutputPathDocumento("riepilogo_fatture", null);
      new SostituisciTag(Misc.templatePath+Misc.templateRiepilogoFatture, outputFile);
      // Integer.decode("1") evaluates to 1 and is passed with the output file and the print type.
      new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaRiepilogoFatture);
    }

    private void jBArchiviaActionPerformed(ActionEvent evt) {
      new DialogInvioFattureArchiviazione(this, true).setVisible(true);
    }

    private void jBEsportaFattActionPerformed(ActionEvent evt) {
      new DialogEsportaFatture(this, true).setVisible(true);
    }

    private void jBStampaFattureActionPerformed(ActionEvent evt) {
        // The first two elements of the returned Vector become the default lower and upper bounds
        // in the range dialog; a Vector with fewer than two elements would throw here.
        Vector intervallo = Misc.getIntervalloStampa("numero_fattura","fatture");
        DialogRichiestaIntervalloFatture dri = new DialogRichiestaIntervalloFatture(this, true, intervallo.get(0).toString(), intervallo.get(1).toString(), "Stampa fatture");
        dri.setVisible(true);

        if (!dri.ok())
            return;
        
        String da = dri.getDa(), a = dri.getA(), anno = dri.getAnno();
        // Range bounds shorter than 12 characters are expanded to 12 with Misc.trasformaId using
        // the chosen year; bounds of 12 or more characters are used unchanged.
        if (da.length()<12) da=Misc.trasformaId(da,12,anno);
        if (a.length()<12) a=Misc.trasformaId(a,12,anno);

        GestoreVariabiliTemplate.creaVariabile("da", da);
        GestoreVariabiliTemplate.creaVariabile("a", a);
        GestoreVariabiliTemplate.creaVariabile("anno", anno);

        // The template variables da, a and anno must be set before this substitution runs.
        String outputFile = Misc.getOutputPathDocumento("fatture_menu_operazioni", null);
        new SostituisciTag(Misc.templatePath+Misc.templateStampaFattureMenuOperazioni, outputFile);
        new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaStampaFattureMenuOperazioni);
        
//mette a true il flag di stampata sull'intervallo richiesto
        Misc.setStampato("fatture", "numero_fattura", "true", da, a);
    }
    
    /**
     * Asks for a cutoff date, checks that there are sales to invoice up to that date, runs invoice
     * generation in a dialog, and if generation reports success, sends the period summary and
     * shows whether the send worked.
     */
    private void jBFattureActionPerformed(ActionEvent evt) {

//se il giorno odierno e' prima del 24 del mese, propongo, per generare le fatture, mese-1
        String data = Misc.getDataOdierna();
        // Reads the text from index 8 to the end as the day of the month, which assumes a
        // yyyy-MM-dd date. For example, day "23" is below 24, so the last day of the previous
        // month is proposed; day "24" or later keeps today's date. A value that is not a number
        // throws NumberFormatException.
        if (Integer.parseInt(data.substring(8).trim())<24) {
          data = Misc.getUltimoGiornoMesePrecedente(data);
        }

//sceglie data fino a cui generare le fatture
        DialogSceltaData dsd=new DialogSceltaData(this,true,"Inserire la data fino a cui creare le fatture", "1900-01-01", Misc.getDataOdierna(), Misc.dataPgToPlainUser(data));
        dsd.setVisible(true);

        data = dsd.getData();
        // A null date means the dialog closed without a choice, so nothing is generated.
        if (data==null) return;

        // Each Misc call that follows gets the date converted back from the user's format with
        // dataUserToPg.
        if (!Misc.verificaVenditeDaFatturare(Misc.dataUserToPg(data))) {
          JOptionPane.showConfirmDialog(this, "Nessuna fattura da generare", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
          return;
        }

//genera effettivamente le fatture
        DialogGenazioneFatture dgf=new DialogGenazioneFatture(this,true,Misc.dataUserToPg(data));
        dgf.setVisible(true);
        // When statoFatturazione is false, the method ends without sending the summary and without
        // any further message.
        if (dgf.statoFatturazione()) {
          JOptionPane.showConfirmDialog(this, "Collegarsi a Internet per effettuare l'invio del Riepilogo Periodo.", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
          // The user is warned before this call because the send needs an internet connection; its
          // boolean result chooses between the success message and the error message.
          if (Misc.invioRiepilogoMese(Misc.dataUserToPg(data), true))
          {
            JOptionPane.showConfirmDialog(this, "Riepilogo inviato.", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
          }
          else
          {
            JOptionPane.showConfirmDialog(this, "Invio Riepilogo FALLITO.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
          }
        }
    }
    
    private void jBEsciActionPerformed(ActionEvent evt) {
      exit();
    }
    
    /**
     * Closing the window and pressing Esci both go through exit, so GuiMenager is told to show the
     * previous window in either case.
     */
    private void exitForm(WindowEvent evt) {
      exit();
    }
    
    /**
     * Builds the monthly refunds summary for the chosen month, always with completo set to "1" and
     * entro and oltre set to "0".
     */
    private void jBRiepRimbActionPerformed(ActionEvent evt) {
      DialogRiepilogoRimborsi rieRimb = new DialogRiepilogoRimborsi(this, true);
      rieRimb.setVisible(true);
      if (!rieRimb.ok()) return;
      String completo="1",entro="0",oltre="0";
      // The month interval runs from the first day of the chosen month to the last day returned by
      // getUltimoGiornoMese; for example year "2020" and month "02" give da "2020-02-01", and the
      // last day depends on the month.
      String da = rieRimb.getAnno()+"-"+rieRimb.getMese()+"-01";
      String a = Misc.getUltimoGiornoMese(da);
      
      GestoreVariabiliTemplate.creaVariabile("anno", rieRimb.getAnno());
      GestoreVariabiliTemplate.creaVariabile("mese", rieRimb.getMese()+rieRimb.getAnno());
      GestoreVariabiliTemplate.creaVariabile("da", da);
      GestoreVariabiliTemplate.creaVariabile("a", a);
      GestoreVariabiliTemplate.creaVariabile("nomemese", rieRimb.getNMese());
      GestoreVariabiliTemplate.creaVariabile("gruppo", "154.94");
      GestoreVariabiliTemplate.creaVariabile("completo", completo);
      GestoreVariabiliTemplate.creaVariabile("entro",entro);
      GestoreVariabiliTemplate.creaVariabile("oltre",oltre);
      
      // All the variables above must be set before SostituisciTag fills the refunds template into
      // outputFile.
      String outputFile = Misc.getOutputPathDocumento("riepilogo_rimborsi", null);
      new SostituisciTag(Misc.templatePath+Misc.templateRiepilogoRimborsi, outputFile);
      new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaRiepilogoFatture);
    }
  
    /**
     * Hides this frame before asking GuiMenager to show the previous window, matching the
     * memorizzaFinestra call made when another menu opens from here.
     */
    private void exit() {
      this.setVisible(false);
      GuiMenager.visualizzaFinestraPrecedente();
    }

    
    private javax.swing.JButton jBArchivia;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBEsportaFatt;
    /**
     * The only button whose enabled state depends on the user; it is set once in the constructor.
     */
    private javax.swing.JButton jBFatture;
    private javax.swing.JButton jBInvioFatt;
    private javax.swing.JButton jBRiepRimb;
    private javax.swing.JButton jBStRegistro;
    private javax.swing.JButton jBStRiepilogo;
    private javax.swing.JButton jBStampaFatture;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
}
