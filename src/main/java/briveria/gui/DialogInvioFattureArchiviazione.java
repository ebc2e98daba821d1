/*
 * Lets the user choose a month and year and type three note lines, then builds an XML archive of
 * that month's invoices, zips it, mails the zip and reports the outcome before closing. Pressing
 * Ok runs controllaInput, builds the base file name, and calls creaArchiviaFattureFile, which
 * writes the affiliate and session sections and hands the per-invoice detail to elaboraFatture.
 * elaboraFatture runs three prepared queries per month (invoices, then client and sold articles
 * for each invoice), then fills template variables, renders a document from a template and raises
 * a print event. Two fields carry state across these calls: fattureEstratte is set before
 * extraction, cleared on SQL failure and returned as the file-creation result; ok records a
 * completed send and is read by callers through ok().
 */
package briveria.gui;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;
import briveria.misc.XMLGenerator;
import briveria.misc.ZipFile;

/**
 * Callers show the dialog and afterwards read the outcome through ok() and the three note getters.
 */
public class DialogInvioFattureArchiviazione extends javax.swing.JDialog {

    
    /** booleano che indica se l'invio delle fatture e' andato a buon fine oppure no */
    private boolean ok = false;
    /** indica se l'estrazione delle fatture dal database e' stata completata */
    private boolean fattureEstratte = false;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JComboBox jComboAnni;
    /**
     * Index 0 holds the "---" placeholder and indices 1 to 12 are the months in order, so
     * getSelectedIndex() is used directly as the month number.
     */
    private javax.swing.JComboBox jComboMesi;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTNote1;
    private javax.swing.JTextField jTNote2;
    private javax.swing.JTextField jTNote3;

    public DialogInvioFattureArchiviazione(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());        
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        
        // Each note field gets a TextDataType(60, true) document; the notes end up both in the XML
        // session element and in the template variables.
        jTNote1.setDocument(new TextDataType(60, true));
        jTNote2.setDocument(new TextDataType(60, true));
        jTNote3.setDocument(new TextDataType(60, true));
        
        // Must come after initComponents, whose setBounds gives the 459x383 size that centraFrame
        // reads to compute the position.
        centraFrame();
        
        // Placeholders go in first so they sit at index 0, which controllaInput and both combo
        // handlers treat as no selection.
        jComboMesi.addItem("---");
        jComboAnni.addItem("---");
        
        // Gennaio lands at index 1 and Dicembre at index 12; this order is what makes the index
        // equal the month number.
        jComboMesi.addItem("Gennaio");
        jComboMesi.addItem("Febbraio");
        jComboMesi.addItem("Marzo");
        jComboMesi.addItem("Aprile");
        jComboMesi.addItem("Maggio");
        jComboMesi.addItem("Giugno");
        jComboMesi.addItem("Luglio");
        jComboMesi.addItem("Agosto");
        jComboMesi.addItem("Settembre");
        jComboMesi.addItem("Ottobre");
        jComboMesi.addItem("Novembre");
        jComboMesi.addItem("Dicembre");
        
        // Years are listed newest first, from Misc.anno down to 2004; with Misc.anno "2006" the
        // list is ---, 2006, 2005, 2004. Misc.anno must parse as an integer or the constructor
        // throws NumberFormatException.
        int annoStart=Integer.parseInt("2004");
        int annoFine=Integer.parseInt(Misc.anno);
        
        for (int i=annoFine;i>=annoStart;i--) {
            jComboAnni.addItem(String.valueOf(i));
        }
        
    }
    
        /**
     * Metodo per centrare la finestra all'interno dello schermo.
     */
    private void centraFrame() {
        // The returned Dimension carries the top-left corner: its width is the x coordinate and
        // its height the y coordinate.
        java.awt.Dimension framePos=Misc.centraFinestra(this.getSize());
        this.setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
    }

    /**
     * Builds three panels: the title on NORTH, the combos and note fields on CENTER, and the two
     * buttons on SOUTH.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jComboAnni = new javax.swing.JComboBox();
        jComboMesi = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        jTNote1 = new javax.swing.JTextField();
        jTNote2 = new javax.swing.JTextField();
        jTNote3 = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Invio Fatture Archiviazione");
        // The window close box goes through closeDialog to exit, the same path as Esci, so nothing
        // is sent and ok is not changed.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jPanel1.setMinimumSize(new java.awt.Dimension(283, 40));
        jPanel1.setPreferredSize(new java.awt.Dimension(283, 40));
        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLTitolo.setText("Invio Fatture Archiviazione - Postalizzazione");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // With a null layout nothing is placed automatically, so every component added to this
        // panel needs its own setBounds call.
        jPanel3.setLayout(null);

        jComboAnni.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboAnniActionPerformed(evt);
            }
        });

        jPanel3.add(jComboAnni);
        jComboAnni.setBounds(8, 30, 210, 20);

        jComboMesi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboMesiActionPerformed(evt);
            }
        });

        jPanel3.add(jComboMesi);
        jComboMesi.setBounds(230, 30, 210, 20);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("Note:");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(0, 90, 70, 30);

        jPanel3.add(jTNote1);
        jTNote1.setBounds(20, 120, 410, 21);

        jPanel3.add(jTNote2);
        jTNote2.setBounds(20, 150, 410, 21);

        jPanel3.add(jTNote3);
        jTNote3.setBounds(20, 180, 410, 21);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.GridLayout(1, 0));

        jPanel2.setMinimumSize(new java.awt.Dimension(110, 40));
        jPanel2.setPreferredSize(new java.awt.Dimension(110, 40));
        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });

        jPanel2.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza effettuare nessuna selezione");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // This centred position is later replaced by centraFrame in the constructor.
        setBounds((screenSize.width-459)/2, (screenSize.height-383)/2, 459, 383);
    }//GEN-END:initComponents

    private void jComboAnniActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboAnniActionPerformed
        // Either combo triggers the same check, and comboActionPerformed runs only once both have
        // left the placeholder.
        if (jComboAnni.getSelectedIndex() > 0 && jComboMesi.getSelectedIndex() > 0 )
      comboActionPerformed();
    }//GEN-LAST:event_jComboAnniActionPerformed

    private void jComboMesiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboMesiActionPerformed
      if (jComboAnni.getSelectedIndex() > 0 && jComboMesi.getSelectedIndex() > 0 )
        comboActionPerformed();

    }//GEN-LAST:event_jComboMesiActionPerformed

    /**
     * Esegue le azioni da effettuare quando scelte modificate
     */
    private void comboActionPerformed() {
    }

    
    
   /**
    * Crea l'xml delle fatture del periodo scelto, lo comprime e lo invia via mail
    * @param evt 
    */
   private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed
        // With a placeholder still selected the handler returns silently; the dialog stays open
        // and ok keeps its value.
        if (!controllaInput())
          return;
        
 
        // Cleared so that a success from an earlier attempt cannot carry over into this one.
        ok=false;
        
        
        // Composizione del nome del file
        String nfBU="";
        
        // The base path always ends with a separator before the file name is appended.
        if (!Misc.pathBaseFileFatt.endsWith("\\") && !Misc.pathBaseFileFatt.endsWith("/"))
          nfBU=Misc.pathBaseFileFatt +  "\\";
        else
          nfBU=Misc.pathBaseFileFatt;
        
        // Pads the month to two digits: index 3 gives "03", index 11 gives "11".
        String meseS="";  
        if(jComboMesi.getSelectedIndex() < 10)
            meseS="0";

        meseS= meseS + String.valueOf(jComboMesi.getSelectedIndex());       
       
        // For example, base "C:\fatt", Misc.anaCodice "AB12", year "2005" and month "03" give
        // "C:\fatt\ARCHAB120503"; substring(2) keeps only the last two digits of the year.
        nfBU=nfBU + "ARCH" + 
                    Misc.anaCodice + jComboAnni.getSelectedItem().toString().substring(2) + meseS;
       
        // One base name serves both files: nfBU + ".xml" is written here, and the mail attaches
        // nfBU + ".zip", so the archive must come out under that name.
        if (creaArchiviaFattureFile(nfBU + ".xml",jTNote1.getText(),jTNote2.getText(),jTNote3.getText(),jComboAnni.getSelectedItem().toString(),jComboMesi.getSelectedIndex())) {
            // Because of the && short-circuit, the mail is sent only when zipping succeeds. Its
            // subject carries the code, month and year, e.g. "AB12 Invio fatture Archiviazione
            // 03-2005". The XML is deleted after the attempt, whatever its outcome, but only when
            // creaArchiviaFattureFile returned true.
            ZipFile zf=new ZipFile();
                                
            // Creo zip e invio del file via mail
            if (zf.creaZipFile(nfBU + ".xml", "zip") && Misc.sendMail(nfBU + ".zip",
                              Misc.anaCodice + " Invio fatture Archiviazione " + 
                                 meseS + "-" +
                                 jComboAnni.getSelectedItem().toString(),
                              "fatturazione@fornitore.example"
                              )
                )
                 {
                 JOptionPane.showConfirmDialog(this, "Fatture inviate.", "INFO",
                      JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE);
                     
                 // This is the one place ok becomes true: extraction, zip and mail all succeeded.
                 ok=true;
                 }
                                 
            // Cancello il file xml generato
            Misc.killBackupFile(nfBU + ".xml");
        }
        
        // A single error message covers every failure: extraction, zipping or mailing.
        if (!ok)
            JOptionPane.showConfirmDialog(this, "Invio fatture FALLITO.", "ERRORE",
                  JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);

        // The dialog closes after every attempt that passed controllaInput, whether it succeeded
        // or not.
        exit();
   }//GEN-LAST:event_jBOkActionPerformed
   
   /**
    * Input is valid only when both combos hold a real year and month, not the index-0 placeholder.
    */
   private boolean controllaInput() {
       if (jComboAnni.getSelectedIndex() == 0 || jComboMesi.getSelectedIndex() == 0)
           return false;
      
       return true;
   }
   
   /**
    * Fornisce l'indicazione circa l'esecuzione regolare del comando
    * @return ok
    */
   public boolean ok() {
      // Stays false if the user left through Esci or the close box, or if any step of the send
      // failed.
      return ok;
   }
   
      /**
    * Restituisce il testo della prima nota
    * @return jTNote1.getText()
    */
   public String getNote1() {
      // The note getters return the live field text, the same strings written into the XML and
      // into the template variables.
      return jTNote1.getText();
   }
   
      /**
    * Restituisce il testo della seconda nota
    * @return jTNote2.getText()
    */
   public String getNote2() {
      return jTNote2.getText();
   }
   
      /**
    * Restituisce il testo della terza nota
    * @return jTNote3.getText()
    */
   public String getNote3() {
      return jTNote3.getText();
   }

   
   
   /**
    * Per uscita dal form con tasto
    * @param evt
    */
   private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
       exit();
   }//GEN-LAST:event_jBEsciActionPerformed

   /**
    * Rende invisibile il dialog
    */
   private void exit() {
      // Hiding the dialog lets a modal setVisible(true) call in the caller return; dispose then
      // releases the window resources.
      this.setVisible(false);
      this.dispose();
   }
   
   /**
    *  Per uscita dal form con pulsante di chiusura finestra
    * @param evt
    */
   private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
      exit();
   }//GEN-LAST:event_closeDialog

      /**
  * Crea l'xml di archiviazione
   */
   private boolean creaArchiviaFattureFile(String nomeFile,String note1, String note2, String note3, String anno, int mese) {
     
     int numPost=0;
     int numTot=0;
     double spedUnit=0;  /*spese unitarie */


        // Elements are opened and closed in strictly nested order between apriDoc and chiudiDoc:
        // root wraps affiliato, sessione and fatture.
        XMLGenerator xmlg=new XMLGenerator();
        
        // Month 3 becomes "03", the same form the caller uses in the file name; elaboraFatture
        // appends the year to it, giving for example "032005".
        String meseQuery=String.valueOf(mese);
        if (mese<10)
            meseQuery="0" +meseQuery;
        
        // "y" when Misc.bloccoSpeseSped is set; the flag is written to soloConSpese and decides in
        // elaboraFatture whether every invoice counts as posted.
        String filtro="n";
        if (Misc.bloccoSpeseSped)
            filtro="y";
        
        // Apertura del documento
        xmlg.apriDoc(nomeFile);
     
        // Apertura radice
        xmlg.apriElemento("root");
     
        // Dettaglio affiliato
        xmlg.apriElemento("affiliato");
        // The affiliato section is filled from the Misc registry fields, with no database access.
        xmlg.aggElemento("ragioneSocialeI",Misc.anaRagSoc);
        xmlg.aggElemento("ragioneSocialeII",Misc.anaRagSocII);
        xmlg.aggElemento("indirizzo",Misc.anaIndirizzo);
        xmlg.aggElemento("cap",Misc.anaCap);
        xmlg.aggElemento("citta",Misc.anaCitta);
        xmlg.aggElemento("provincia",Misc.anaProvincia);
        xmlg.aggElemento("telefono",Misc.anaTelefono); 
        xmlg.aggElemento("fax",Misc.anaFax); 
        xmlg.aggElemento("partitaIva",Misc.anaPartitaIva);
        xmlg.aggElemento("codice",Misc.anaCodice);
        xmlg.aggElemento("email",Misc.anaEMail);
        xmlg.aggElemento("rea",Misc.anaREA);
        xmlg.chiudiElemento("affiliato");
     
        
        // Dettaglio sessione
        xmlg.apriElemento("sessione");
        xmlg.aggElemento("mese",meseQuery);
        xmlg.aggElemento("anno",anno);
        xmlg.aggElemento("soloConSpese",filtro);
        xmlg.aggElemento("note1",note1);
        xmlg.aggElemento("note2",note2);
        xmlg.aggElemento("note3",note3);
        // Records when and by which user PIN the archive was generated.
        xmlg.aggElemento("timestamp",Misc.getTimestamp().toString());
        xmlg.aggElemento("utente",Misc.getPinUtenteAttuale());
        
        xmlg.chiudiElemento("sessione");
     
        // Apertura dettaglio fatture
        xmlg.apriElemento("fatture");
     
        // Dettaglio delle singole fatture
        fattureEstratte=true;
        // If this call hits an SQLException it returns early with fattureEstratte false, but the
        // closing tags below still run, so the XML document is closed either way.
        elaboraFatture(anno,meseQuery,xmlg,note1,note2,note3,filtro);
     
     
        xmlg.chiudiElemento("fatture");
         
        xmlg.chiudiElemento("root");
        xmlg.chiudiDoc();     
     
        return fattureEstratte;
    }
  
  /**
   * Estrae le fatture del mese indicato e ne scrive il dettaglio nell'xml
   * @param anno
   * @param mese
   * @param xmlg
   */
   private void elaboraFatture(String anno,String mese, XMLGenerator xmlg,
                               String note1, String note2, String note3, String filtro) {
 
   // Counters for invoices listed and invoices with shipping, plus the unit and total shipping
   // amounts used for the template.
   int numTot=0;
   int numPost=0;
   double spedUnit=0;  
   double spedTot=0;  
       
   try {
        
        
      // Subquery av gives per invoice the commission TOTPROV (each line rounded to cents), sales
      // TOTVEN and quantity TOTQT. Being an inner join, it drops invoices with no sales. Example
      // with TOTPROV 122.00, iva 22 and shipping 5.00: BASEIMPONIBILE = 100.00, TIMPONIBILE =
      // 105.00, TIVA = 22.00 + 1.10 = 23.10, TFATTURA = 128.10, SPESEINVIO = 6.10.
      PreparedStatement psFatt=Misc.getConnection().prepareStatement(
          "select BOLLO,"
                + "SPESESPED, "
                + "SPESEINVIO, "
                + "TQUANTITA, "
                + "TPROVVIGIONI, "
                + "TVENDITE, "
                + "TIMPONIBILE, "
                + "BASEIMPONIBILE, "
                + "PERCIVA, "
                + "round(TIMPONIBILE+round((BASEIMPONIBILE*PERCIVA/100),2) + round((SPESESPED*PERCIVA/100),2),2) as TFATTURA, "
                + "DATAEMISSIONE, "
                + "NUMERO, "
                + "ID, "
                + "TVENDITE-TPROVVIGIONI-BOLLO-SPESEINVIO as NRIMBORSO, "
                + "TVENDITE-TPROVVIGIONI as TRIMBORSO, "
                + "round((BASEIMPONIBILE*PERCIVA/100),2) + round((SPESESPED*PERCIVA/100),2) as TIVA "
                + "from "
                + "(select  coalesce(fa.bollo,0.00) as BOLLO, "
                + "coalesce(fa.spese_spedizione,0.00)  as spesesped, "
                + "av.TOTQT as TQUANTITA, "
                + "av.TOTPROV as TPROVVIGIONI, "
                + "av.TOTVEN as TVENDITE, "
                + " round(av.TOTPROV*100/(100+fa.iva),2)+coalesce(fa.spese_spedizione,0.00)  as TIMPONIBILE, "
                + " (coalesce(fa.spese_spedizione,0.00)+round(coalesce(fa.spese_spedizione,0.00)*fa.iva/100,2))  as SPESEINVIO, "
                + " round(av.TOTPROV*100/(100+fa.iva),2)  as BASEIMPONIBILE, "
                + "fa.iva as PERCIVA, "
                + " to_char(fa.data_fatturazione,'DD.MM.YY') as DATAEMISSIONE, "
                + "ltrim(substring(to_char(fa.numero_fattura,'000000000000'),6),'0') as NUMERO , "
                + " fa.numero_fattura as ID "
                + " from fatture as fa "
                + " join (select sum(round(prezzo_vendita * quantita_venduta * provvigione_vendita / 100,2)) as TOTPROV, "
                + " sum(prezzo_vendita * quantita_venduta) as TOTVEN, sum(quantita_venduta) as TOTQT, numero_fattura from vendite group by numero_fattura) as av "
                + " on (fa.numero_fattura=av.numero_fattura) where to_char(data_fatturazione,'MMYYYY')= ?) "
                + " as fatri order by ID "
                
                
                 );


        // The scroll-insensitive type is what allows rsCliFatt.first() below. DISTINCT is needed
        // because the joins through vendite and articoli_presenti repeat a client once per sold
        // line.
        PreparedStatement psCliFatt=Misc.getConnection().prepareStatement(
            "select distinct cl.id_cliente as ID, cl.nome_cognome as NOME, "
            + "to_char(cl.data_nascita,'DD.MM.YYYY') as DATANASCITA, cl.indirizzo as INDIRIZZO, "
            + "cl.cap as CAP, cl.comune as CITTA, cl.sigla_prov as PROVINCIA, "
            + "cl.codicefiscale  "
            + "from fatture as fa "
            + "join vendite as ve on (fa.numero_fattura = ve.numero_fattura) "
            + "join articoli_presenti as ap on (ap.id_articolo = ve.id_articolo) "
            + "join clienti as cl on (cl.id_cliente=ap.id_cliente) "
            + "where fa.numero_fattura= ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        
        
        
        // TRIMBORSO is the line total minus the commission: price 10, quantity 3 and 20% give 30 *
        // 80 / 100 = 24.00. Rows are ordered newest sale first.
        PreparedStatement psOggFatt=Misc.getConnection().prepareStatement(
            "select ve.id_articolo as IDARTICOLO, ap.descrizione as DESCRIZIONE,  "
            + "ve.prezzo_vendita as PREZZO, ve.quantita_venduta as QUANTITA, ve.prezzo_vendita*ve.quantita_venduta as TRIGA, "
            + "ve.provvigione_vendita as PERCPROVVIGIONE, round((ve.prezzo_vendita*ve.quantita_venduta)*(100-ve.provvigione_vendita)/100,2) as TRIMBORSO, "
            + "to_char(ve.data_vendita,'DD.MM.YY') as DATAVENDITA "
            + "from vendite as ve "
            + "join articoli_presenti as ap on (ap.id_articolo = ve.id_articolo) "
            + "where ve.numero_fattura=? order by ve.data_vendita desc, ve.tst desc;");
        
        
        // Month then year, e.g. "032005", to match to_char(data_fatturazione,'MMYYYY').
        psFatt.setString(1, mese+anno);
        ResultSet rsFatt=psFatt.executeQuery();
        // The invoice ID becomes the id attribute of each fattura element.
        String attN[]={"id"};
        // These are the columns handed to aggRecord for each invoice, in this order.
        String campiF []= {"NUMERO","DATAEMISSIONE",
                    "TQUANTITA","TVENDITE",
                            "TPROVVIGIONI","TRIMBORSO",
                            "BASEIMPONIBILE","SPESESPED",
                            "SPESEINVIO","TIMPONIBILE",
                            "PERCIVA","TIVA",
                            "TFATTURA","BOLLO",
                            "NRIMBORSO"};   
        // For each invoice, in ID order, it writes its totals, then its client, then its articles,
        // all inside one fattura element.
        while  (rsFatt.next()) {                            
            String attV[]={rsFatt.getString("ID")};
            xmlg.apriElemento("fattura",attN,attV);
            
            
            xmlg.aggRecord(rsFatt,campiF);
                       
            // Cliente
            psCliFatt.setString(1, rsFatt.getString("ID"));
            ResultSet rsCliFatt=psCliFatt.executeQuery();
            // first() moves the cursor to the first row before aggRecord reads it, which is why
            // psCliFatt was prepared as scrollable.
            rsCliFatt.first();                            
            xmlg.apriElemento("cliente");   
            xmlg.aggRecord(rsCliFatt);
            xmlg.chiudiElemento("cliente");
            
            // Oggetti fattura
            psOggFatt.setString(1, rsFatt.getString("ID"));
            ResultSet rsOggFatt=psOggFatt.executeQuery();
            xmlg.aggResult(rsOggFatt,"articolo","articoli");
            
            
            xmlg.chiudiElemento("fattura");
            
            
            // Every invoice written is counted, whether or not it has shipping.
            numTot++;
            
            // SPESESPED is compared as text, so any string other than "0.00" counts as posted.
            // spedUnit is set once, from the first row whose SPESESPED text is longer than one
            // character, as the fee plus its VAT parsed from Misc.doubleToEuro; 5.00 at 22% gives
            // 6.10.
            if (!rsFatt.getString("SPESESPED").equals("0.00"))
                numPost++;
                 
            // Estrazione spese di spedizione da una riga spedita avente le spese.
            if ((spedUnit==0) && (rsFatt.getString("SPESESPED").length() >1))       
                 spedUnit=rsFatt.getDouble("SPESESPED")+
                  Double.parseDouble(Misc.doubleToEuro(rsFatt.getDouble("SPESESPED")
                          *rsFatt.getDouble("PERCIVA")/100));
           
            
        }
      

   } catch (SQLException se) {
           // Returning here skips the template variables, the rendered document and the print
           // event; the caller sees false through fattureEstratte.
           Misc.logga("Eccezzione SQL");
           fattureEstratte=false;
           se.printStackTrace();
           return;
   }  
 
   
   // Example with 10 invoices, 4 of which have shipping: with filtro "y", numpost is 4 and numman
   // 6; with "n", numpost is 10 and numman 0.
   if (filtro.equals("n"))     
                numPost=numTot;
   
   // For example, spedUnit 6.10 and numPost 4 give a spedTot of 24.4.
   spedTot=spedUnit*numPost;
   // Variabili per il template
   GestoreVariabiliTemplate.creaVariabile("mese",""+mese);
   GestoreVariabiliTemplate.creaVariabile("anno",""+anno);
   GestoreVariabiliTemplate.creaVariabile("numtot",""+numTot);
   GestoreVariabiliTemplate.creaVariabile("numpost",""+numPost);
   GestoreVariabiliTemplate.creaVariabile("numman",""+(numTot-numPost));
   GestoreVariabiliTemplate.creaVariabile("spedunit",
                                          ""+spedUnit);
   
   GestoreVariabiliTemplate.creaVariabile("spedtot",""+spedTot);
   GestoreVariabiliTemplate.creaVariabile("spednote1",""+note1);
   GestoreVariabiliTemplate.creaVariabile("spednote2",""+note2);
   GestoreVariabiliTemplate.creaVariabile("spednote3",""+note3);

   // Sostituzione dei tag nel template
   String outputFile=Misc.getOutputPathDocumento("invio_fatture_bon",""); 
   // The invoice template is rendered to outputFile with the variables above, and the resulting
   // file is then passed to the print event.
   new SostituisciTag(Misc.templatePath + Misc.templateInvioFattureBon,
                      outputFile);
   
 //  Evento Stampa
   new GeneraEventoStampa(outputFile,Integer.decode("1"),Misc.tipoStampaListaOggettiRicevuti);   
    
 
  }
  



}
