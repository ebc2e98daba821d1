/*
 * Swing preferences window that shows settings held in static fields of Misc, lets the user edit
 * them across six tabs, and on Registra stores them back both as key/value properties and into
 * those same Misc fields. The constructor builds the widgets through initComponents, installs
 * input documents on several text fields and only then copies the current Misc values in, so
 * loaded text goes through the same documents as typed text. Registra writes most settings through
 * a GestorePropietaDb opened on "preferences", but the Cassa Giornaliera personalization goes
 * through Misc.propieta, which gets scriviPropieta at the end. Registra, Esci and the window close
 * box all end in Esci, which hides the frame and calls GuiMenager.visualizzaFinestraPrecedente.
 */
package briveria.gui;

import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.TextDataType;
import briveria.misc.GestorePropietaDb;
import briveria.misc.Misc;

/**
 * Preferences frame whose widget state mirrors Misc at construction time and is pushed back to
 * Misc and to the property stores only when Registra is pressed.
 */
public class GuiPreferenze extends javax.swing.JFrame {
    /**
     * Misc is read only here, so if this same instance is shown again after Esci, it displays
     * whatever was last on screen, not fresh values from Misc.
     */
    public GuiPreferenze() {
        initComponents();
        // Documents must be installed before the setText calls below: setText replaces the
        // document's content, so a document set afterwards would start empty and drop the loaded
        // value.
        jTpathBaseFileBUEx.setDocument(new TextDataType(50, false));
        jTPersonalizza.setDocument(new TextDataType(5, true));
        jTREA.setDocument(new TextDataType(10, true));
        // The capitale sociale field gets the price document and sits next to the euro label;
        // jTSedeLegale and the mail fields keep the default Swing document, so nothing here caps
        // their length.
        jTCapSoc.setDocument(new PrezzoTypeDocument());
        // The first TextDataType argument matches the "max 43 car." and "max 55 car." labels on
        // the Orario tab for riga 1, 2 and 3.
        jTRiga1.setDocument(new TextDataType(43, false));
        jTRiga2.setDocument(new TextDataType(55, false));
        jTRiga3.setDocument(new TextDataType(55, false));
        jTpathBaseFileBUEx.setText(briveria.misc.Misc.pathBaseFileBUEx);
        jTREA.setText(briveria.misc.Misc.anaREA);
        jTSedeLegale.setText(briveria.misc.Misc.sedeLgl);
        jTCapSoc.setText(briveria.misc.Misc.capSoc);
        jTRiga1.setText(briveria.misc.Misc.orarioriga1);
        jTRiga2.setText(briveria.misc.Misc.orarioriga2);
        jTRiga3.setText(briveria.misc.Misc.orarioriga3);
        jTmailServer.setText(briveria.misc.Misc.mailserver);
        jTEmailComm.setText(briveria.misc.Misc.emailcommercialista);
        jCbloccoFatture.setSelected(briveria.misc.Misc.bloccoSpeseSped);
        jTmailUser.setText(briveria.misc.Misc.mailuser);
        jTmailSmtp.setText(briveria.misc.Misc.smtpport);
        jPmailPass.setText(briveria.misc.Misc.mailpass);
        jCscaricoAutomatico.setSelected(briveria.misc.Misc.scaricoAutomatico);
        jCstoriaArt.setSelected(briveria.misc.Misc.storiaArtAbbP);
        jCAutoLogin.setSelected(briveria.misc.Misc.autoLogin);
        jTPersonalizza.setText(briveria.misc.Misc.nomePersonalizza);
        // The label, the name field and the checkbox are all set together so the tab opens
        // consistent with the stored state; the change listener would also enable them when
        // setSelected(true) changes the model.
        if(briveria.misc.Misc.statoPersonalizza){
            jCPersonalizza.setSelected(true);
            jLabel5.setEnabled(true);
            jTPersonalizza.setEnabled(true);
        }
        else{
            jCPersonalizza.setSelected(false);
            jLabel5.setEnabled(false);
            jTPersonalizza.setEnabled(false);
        }
        // Only the exact string "1" selects one copy; any other value, such as "2" or "3", selects
        // two copies, and Registra then saves "2". A null value would throw NullPointerException
        // from equals.
        if(briveria.misc.Misc.numeroStampeRicVendita.equals("1")){
            jRBRicVendita1.setSelected(true);
        }
        else{
            jRBRicVendita2.setSelected(true);
        }
        // "0" selects Semplificata and anything else Ordinaria, so a stored "5" loads as Ordinaria
        // and is written back as "1" on Registra.
        if(briveria.misc.Misc.tipoAmministrazione.equals("0")){
            jRBSemplificata.setSelected(true);
        }
        else{
            jRBOrdinaria.setSelected(true);
        }
        // The combo starts empty, so these items must be added before setSelectedIndex; their
        // order defines the stored index: 0 Chiedi, 1 Acquirente Standard, 2 Cliente selezionato.
        jCusaCliente.addItem("Chiedi");
        jCusaCliente.addItem("Usa Acquirente Standard");
        jCusaCliente.addItem("Usa Cliente selezionato");
        // Misc.usaCliente must be between -1 and 2; JComboBox throws IllegalArgumentException for
        // any other index, and -1 leaves nothing selected.
        jCusaCliente.setSelectedIndex(briveria.misc.Misc.usaCliente);
        }

    /**
     * Creates every widget, places each one with fixed pixel bounds, adds the six tabs in display
     * order, wires the listeners and centres the frame; the constructor relies on all fields being
     * non-null after this returns.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextField3 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jTREA = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jTSedeLegale = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        jTCapSoc = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jTpathBaseFileBUEx = new javax.swing.JTextField();
        jCstoriaArt = new javax.swing.JCheckBox();
        jTextArea2 = new javax.swing.JTextArea();
        jPanel6 = new javax.swing.JPanel();
        jCPersonalizza = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        jTPersonalizza = new javax.swing.JTextField();
        jCAutoLogin = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jTmailServer = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jTmailUser = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jPmailPass = new javax.swing.JPasswordField();
        jLabel12 = new javax.swing.JLabel();
        jTmailSmtp = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jCusaCliente = new javax.swing.JComboBox<>();
        jCscaricoAutomatico = new javax.swing.JCheckBox();
        jLabel11 = new javax.swing.JLabel();
        jRBRicVendita1 = new javax.swing.JRadioButton();
        jRBRicVendita2 = new javax.swing.JRadioButton();
        jPanel8 = new javax.swing.JPanel();
        jTextArea1 = new javax.swing.JTextArea();
        jCbloccoFatture = new javax.swing.JCheckBox();
        jLabel26 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        jRBSemplificata = new javax.swing.JRadioButton();
        jRBOrdinaria = new javax.swing.JRadioButton();
        jTEmailComm = new javax.swing.JTextField();
        jLabel28 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jTRiga3 = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jTRiga2 = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        jTRiga1 = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBRegistra = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Preferenze");
        // Closing the window is routed through exitForm so it behaves like the Esci button; no
        // setDefaultCloseOperation is called, so JFrame's default of hiding applies as well.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });
        // With a null layout nothing is sized automatically, so each component needs its setBounds
        // call after add or it stays zero-sized and invisible.
        getContentPane().setLayout(null);

        jTabbedPane1.setName("Dario");

        jPanel5.setLayout(null);

        jLabel1.setText("Ragione Sociale");
        jPanel5.add(jLabel1);
        jLabel1.setBounds(10, 10, 90, 20);

        // The three anagrafica fields are read-only and filled here from Misc rather than in the
        // constructor; Registra never reads them back.
        jTextField1.setEditable(false);
        jTextField1.setText(briveria.misc.Misc.anaRagSoc);
        jPanel5.add(jTextField1);
        jTextField1.setBounds(110, 10, 300, 20);

        jLabel3.setText("Ragione Sociale II");
        jPanel5.add(jLabel3);
        jLabel3.setBounds(10, 40, 100, 20);

        jTextField3.setEditable(false);
        jTextField3.setText(briveria.misc.Misc.anaRagSocII);
        jPanel5.add(jTextField3);
        jTextField3.setBounds(110, 40, 300, 20);

        jLabel2.setText("Sede Operativa");
        jPanel5.add(jLabel2);
        jLabel2.setBounds(10, 70, 100, 20);

        jTextField2.setEditable(false);
        jTextField2.setText(briveria.misc.Misc.anaIndirizzo);
        jPanel5.add(jTextField2);
        jTextField2.setBounds(110, 70, 300, 20);

        jLabel6.setText("REA");
        jPanel5.add(jLabel6);
        jLabel6.setBounds(10, 180, 30, 20);
        jPanel5.add(jTREA);
        jTREA.setBounds(50, 180, 100, 20);

        jLabel13.setText("Sede Legale");
        jPanel5.add(jLabel13);
        jLabel13.setBounds(10, 100, 100, 20);
        jPanel5.add(jTSedeLegale);
        jTSedeLegale.setBounds(110, 100, 300, 20);

        jLabel14.setText("Capitale Sociale");
        jPanel5.add(jLabel14);
        jLabel14.setBounds(162, 180, 110, 20);
        jPanel5.add(jTCapSoc);
        jTCapSoc.setBounds(270, 180, 100, 20);

        jLabel15.setText("\u20AC");
        jPanel5.add(jLabel15);
        jLabel15.setBounds(375, 183, 10, 14);

        jTabbedPane1.addTab("Anagrafica", jPanel5);

        jPanel1.setLayout(null);

        jLabel4.setText("Percorso Backup Esterno");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(10, 10, 240, 20);
        jPanel1.add(jTpathBaseFileBUEx);
        jTpathBaseFileBUEx.setBounds(60, 30, 330, 20);

        jCstoriaArt.setAutoscrolls(true);
        jCstoriaArt.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jPanel1.add(jCstoriaArt);
        jCstoriaArt.setBounds(40, 70, 20, 20);

        // The non-editable, unfocusable, borderless text area with the frame's background acts as
        // a word-wrapped caption for the label-less jCstoriaArt checkbox placed just to its left.
        jTextArea2.setBackground(getBackground());
        jTextArea2.setColumns(40);
        jTextArea2.setEditable(false);
        jTextArea2.setFont(new java.awt.Font("Default", 0, 12)); 
        jTextArea2.setLineWrap(true);
        jTextArea2.setRows(4);
        jTextArea2.setText("Apri automaticamente  Storia Articolo in abbassa prezzi se l'articolo \u00E8 scaduto");
        jTextArea2.setWrapStyleWord(true);
        jTextArea2.setBorder(null);
        jTextArea2.setFocusable(false);
        jPanel1.add(jTextArea2);
        jTextArea2.setBounds(90, 70, 290, 40);

        jPanel6.setLayout(null);

        jCPersonalizza.setText("Attiva personalizzazione Cassa Giornaliera");
        jCPersonalizza.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCPersonalizzaStateChanged(evt);
            }
        });
        jPanel6.add(jCPersonalizza);
        jCPersonalizza.setBounds(10, 10, 280, 23);

        jLabel5.setText("Nome Assegnato");
        // Starts disabled; the constructor and jCPersonalizzaStateChanged are what turn the name
        // label and field on.
        jLabel5.setEnabled(false);
        jPanel6.add(jLabel5);
        jLabel5.setBounds(10, 50, 110, 14);

        jTPersonalizza.setEnabled(false);
        jPanel6.add(jTPersonalizza);
        jTPersonalizza.setBounds(60, 70, 330, 20);

        // jPanel6 is nested inside the Generale tab with its own null layout, so its children's
        // bounds are relative to jPanel6, which itself starts at y 130.
        jPanel1.add(jPanel6);
        jPanel6.setBounds(0, 130, 420, 100);

        jCAutoLogin.setText("          Login automatico");
        jPanel1.add(jCAutoLogin);
        jCAutoLogin.setBounds(40, 110, 320, 23);

        jTabbedPane1.addTab("Generale", jPanel1);

        jPanel3.setLayout(null);

        jLabel7.setText("Server per invio Email (SMTP)");
        jPanel3.add(jLabel7);
        jLabel7.setBounds(10, 10, 310, 20);
        jPanel3.add(jTmailServer);
        jTmailServer.setBounds(60, 30, 330, 20);

        jLabel8.setText("Eventuale login per invio Email (SMTP autenticato)");
        jPanel3.add(jLabel8);
        jLabel8.setBounds(10, 60, 310, 20);
        jPanel3.add(jTmailUser);
        jTmailUser.setBounds(60, 80, 330, 20);

        jLabel9.setText("Eventuale password per invio Email (SMTP autenticato)");
        jPanel3.add(jLabel9);
        jLabel9.setBounds(10, 100, 380, 20);
        jPanel3.add(jPmailPass);
        jPmailPass.setBounds(60, 120, 330, 20);

        jLabel12.setText("Eventuale porta per invio Email (SMTP autenticato)");
        jPanel3.add(jLabel12);
        jLabel12.setBounds(10, 140, 380, 20);
        jPanel3.add(jTmailSmtp);
        jTmailSmtp.setBounds(60, 160, 80, 20);

        jTabbedPane1.addTab("E-mail", jPanel3);

        jPanel4.setLayout(null);

        jLabel10.setText("Nelle Vendite");
        jPanel4.add(jLabel10);
        jLabel10.setBounds(30, 40, 100, 20);

        jPanel4.add(jCusaCliente);
        jCusaCliente.setBounds(80, 70, 260, 20);

        jCscaricoAutomatico.setText("Usa lo scarico Automatico");
        jPanel4.add(jCscaricoAutomatico);
        jCscaricoAutomatico.setBounds(70, 110, 290, 23);

        jLabel11.setText("Numero copie Ricevuta Vendita: ");
        jPanel4.add(jLabel11);
        jLabel11.setBounds(70, 150, 200, 14);

        // Grouping makes the two copy-count buttons mutually exclusive, which is what lets the
        // constructor and Registra treat "not 1" as "2".
        buttonGroup1.add(jRBRicVendita1);
        jRBRicVendita1.setText("1");
        jPanel4.add(jRBRicVendita1);
        jRBRicVendita1.setBounds(280, 140, 40, 23);

        buttonGroup1.add(jRBRicVendita2);
        // This default is always overridden by the constructor's selection from
        // Misc.numeroStampeRicVendita.
        jRBRicVendita2.setSelected(true);
        jRBRicVendita2.setText("2");
        jPanel4.add(jRBRicVendita2);
        jRBRicVendita2.setBounds(320, 140, 40, 23);

        jTabbedPane1.addTab("Scarichi", jPanel4);

        jPanel8.setLayout(null);

        jTextArea1.setBackground(getBackground());
        jTextArea1.setColumns(40);
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new java.awt.Font("Default", 0, 12)); 
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(4);
        jTextArea1.setText(" Applica Filtro per invio manuale fatture con rimborso minore di \u20AC 2.50");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setBorder(null);
        jTextArea1.setFocusable(false);
        jPanel8.add(jTextArea1);
        jTextArea1.setBounds(70, 10, 290, 60);

        jCbloccoFatture.setAutoscrolls(true);
        jCbloccoFatture.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jPanel8.add(jCbloccoFatture);
        jCbloccoFatture.setBounds(40, 20, 20, 21);

        jLabel26.setText("In Esporta Fatture per Commercialista");
        jPanel8.add(jLabel26);
        jLabel26.setBounds(20, 70, 300, 20);

        jLabel27.setText("Usa: ");
        jPanel8.add(jLabel27);
        jLabel27.setBounds(80, 120, 80, 14);

        buttonGroup2.add(jRBSemplificata);
        // Default choice of the pair grouped in buttonGroup2; the constructor replaces it from
        // Misc.tipoAmministrazione.
        jRBSemplificata.setSelected(true);
        jRBSemplificata.setText("Semplificata");
        jPanel8.add(jRBSemplificata);
        jRBSemplificata.setBounds(200, 100, 140, 23);

        buttonGroup2.add(jRBOrdinaria);
        jRBOrdinaria.setText("Ordinaria");
        jPanel8.add(jRBOrdinaria);
        jRBOrdinaria.setBounds(200, 130, 130, 23);
        jPanel8.add(jTEmailComm);
        jTEmailComm.setBounds(10, 190, 390, 20);

        jLabel28.setText("Email consulente:");
        jPanel8.add(jLabel28);
        jLabel28.setBounds(10, 160, 170, 20);

        jTabbedPane1.addTab("Fatture", jPanel8);

        jPanel7.setLayout(null);
        jPanel7.add(jTRiga3);
        jTRiga3.setBounds(70, 150, 220, 20);

        // The instruction text is split over jLabel16, jLabel17 and jLabel25, stacked at y 20, 40
        // and 60, since a JLabel does not wrap.
        jLabel16.setText("Aggiungere l'orario su 3 righe o meno ricordano che la parola");
        jPanel7.add(jLabel16);
        jLabel16.setBounds(10, 20, 390, 14);

        jLabel17.setText(" \"Orario: \" \u00E8 gi\u00E0 compresa nella prima riga, max 20 caratteri per");
        jPanel7.add(jLabel17);
        jLabel17.setBounds(10, 40, 390, 14);
        jPanel7.add(jTRiga2);
        jTRiga2.setBounds(70, 120, 220, 20);

        // The bold "Orario: " prefix occupies the first 50 pixels of riga 1, which is why jTRiga1
        // starts at x 120 and is 170 wide instead of 220.
        jLabel18.setFont(new java.awt.Font("Tahoma", 1, 11)); 
        jLabel18.setText("Orario: ");
        jPanel7.add(jLabel18);
        jLabel18.setBounds(70, 90, 50, 20);
        jPanel7.add(jTRiga1);
        jTRiga1.setBounds(120, 90, 170, 20);

        jLabel19.setText("riga 1");
        jPanel7.add(jLabel19);
        jLabel19.setBounds(20, 90, 40, 20);

        jLabel20.setText("riga 2");
        jPanel7.add(jLabel20);
        jLabel20.setBounds(20, 120, 40, 20);

        jLabel21.setText("riga 3");
        jPanel7.add(jLabel21);
        jLabel21.setBounds(20, 150, 40, 20);

        jLabel22.setText("max 43 car.");
        jPanel7.add(jLabel22);
        jLabel22.setBounds(320, 90, 80, 20);

        jLabel23.setText("max 55 car.");
        jPanel7.add(jLabel23);
        jLabel23.setBounds(320, 150, 80, 20);

        jLabel24.setText("max 55 car.");
        jPanel7.add(jLabel24);
        jLabel24.setBounds(320, 120, 80, 20);

        jLabel25.setText(" riga (esclusa la prima).");
        jPanel7.add(jLabel25);
        jLabel25.setBounds(10, 60, 400, 14);

        jTabbedPane1.addTab("Orario", jPanel7);

        getContentPane().add(jTabbedPane1);
        jTabbedPane1.setBounds(20, 10, 420, 260);

        // GridLayout with one row and zero columns gives Registra and Esci equal widths across the
        // 430-pixel strip.
        jPanel2.setLayout(new java.awt.GridLayout(1, 0));

        jBRegistra.setText("Registra");
        jBRegistra.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBRegistra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRegistraActionPerformed(evt);
            }
        });

        jPanel2.add(jBRegistra);

        jBEsci.setText("Esci");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(10, 280, 430, 40);

        // Centres a fixed 459 by 355 frame; on a 1920 by 1080 screen x is (1920-459)/2 = 730 and y
        // is (1080-355)/2 = 362, using integer division.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-459)/2, (screenSize.height-355)/2, 459, 355);
    }

    /**
     * Saves in four stages: plain fields to propDb, the two radio pairs to both propDb and Misc,
     * the personalization to Misc.propieta and Misc, then all remaining Misc fields, finishing
     * with scriviPropieta and closing the window.
     */
    private void jBRegistraActionPerformed(java.awt.event.ActionEvent evt) {
        GestorePropietaDb propDb;
        // A new GestorePropietaDb is created on every press; each setPropietaDb call passes one
        // key and the field's current text.
        propDb = new GestorePropietaDb("preferences");
        propDb.setPropietaDb("pathFileBackupEx",jTpathBaseFileBUEx.getText());
        propDb.setPropietaDb("REA",jTREA.getText());
        propDb.setPropietaDb("capitale_sociale",jTCapSoc.getText());
        propDb.setPropietaDb("orario_riga1",jTRiga1.getText());
        propDb.setPropietaDb("orario_riga2",jTRiga2.getText());
        propDb.setPropietaDb("orario_riga3",jTRiga3.getText());
        propDb.setPropietaDb("sede_legale",jTSedeLegale.getText());
        propDb.setPropietaDb("mailserver",jTmailServer.getText());
        propDb.setPropietaDb("emailcommercialista",jTEmailComm.getText());
        // Checkbox states are stored as the strings "true" or "false" produced by String.valueOf.
        propDb.setPropietaDb("bloccoSpeseSped",String.valueOf(jCbloccoFatture.isSelected()));
        propDb.setPropietaDb("storiaArtAbbP",String.valueOf(jCstoriaArt.isSelected()));
        propDb.setPropietaDb("autoLogin",String.valueOf(jCAutoLogin.isSelected()));
        propDb.setPropietaDb("mailuser",jTmailUser.getText());
        propDb.setPropietaDb("smtpport",jTmailSmtp.getText());
        // getPassword returns a char array, which copyValueOf turns into a String; it is called
        // again for Misc.mailpass below.
        propDb.setPropietaDb("mailpass",String.copyValueOf(jPmailPass.getPassword()));
        propDb.setPropietaDb("scaricoAutomatico",String.valueOf(jCscaricoAutomatico.isSelected()));
        // Stores the combo index, not its label, for example "2" for Usa Cliente selezionato,
        // matching what the constructor passes to setSelectedIndex.
        propDb.setPropietaDb("usaCliente", String.valueOf(jCusaCliente.getSelectedIndex()));
        // Each radio pair is written to propDb and Misc together, using the same codes the
        // constructor compares against.
        if(jRBRicVendita1.isSelected()){
            propDb.setPropietaDb("numeroStampeRicVendita","1");
            Misc.numeroStampeRicVendita = "1";
        }
        else{
            propDb.setPropietaDb("numeroStampeRicVendita","2");
            Misc.numeroStampeRicVendita = "2";
        }
        // Semplificata maps to "0" and Ordinaria to "1", the inverse of the constructor's test.
        if(jRBSemplificata.isSelected()){
            propDb.setPropietaDb("tipoAmministrazione","0");
            Misc.tipoAmministrazione = "0";
        }
        else{
            propDb.setPropietaDb("tipoAmministrazione","1");
            Misc.tipoAmministrazione = "1";
        }
        // A checked box with an empty name is treated as switched off: the error is shown, the
        // state is saved as false with an empty name and the tab's controls are reset to match.
        if(jCPersonalizza.isSelected()){
            if(jTPersonalizza.getText().equals("")){
                // The dialog is modal, so saving resumes only after the user dismisses it; the
                // rest of the preferences are still saved and the window still closes.
                javax.swing.JOptionPane.showConfirmDialog(this,"ATTENZIONE! Nessun nome specificato.","ERRORE",javax.swing.JOptionPane.DEFAULT_OPTION,javax.swing.JOptionPane.ERROR_MESSAGE);
                Misc.propieta.setPropieta("statoPersonalizza",String.valueOf(false));
                Misc.propieta.setPropieta("nomePersonalizza","");
                Misc.statoPersonalizza=false;
                Misc.nomePersonalizza="";
                jLabel5.setEnabled(false);
                jTPersonalizza.setText("");
                jTPersonalizza.setEnabled(false);
                jCPersonalizza.setSelected(false);
            }
            else{
                Misc.propieta.setPropieta("statoPersonalizza",String.valueOf(true));
                Misc.propieta.setPropieta("nomePersonalizza",jTPersonalizza.getText());
                Misc.statoPersonalizza=true;
                Misc.nomePersonalizza=jTPersonalizza.getText();
            }
        }
        else{
            Misc.propieta.setPropieta("statoPersonalizza",String.valueOf(false));
            Misc.propieta.setPropieta("nomePersonalizza","");
            Misc.statoPersonalizza=false;
            Misc.nomePersonalizza="";
        }
        // The Misc fields are updated only after all property writes, so other code reading Misc
        // sees the new values from here on.
        Misc.anaREA = jTREA.getText();
        Misc.capSoc = jTCapSoc.getText();
        Misc.sedeLgl = jTSedeLegale.getText();
        Misc.pathBaseFileBUEx = jTpathBaseFileBUEx.getText();
        Misc.mailserver = jTmailServer.getText();
        Misc.emailcommercialista = jTEmailComm.getText();
        Misc.bloccoSpeseSped = jCbloccoFatture.isSelected();
        Misc.storiaArtAbbP = jCstoriaArt.isSelected();
        Misc.autoLogin = jCAutoLogin.isSelected();
        Misc.mailuser = jTmailUser.getText();
        Misc.mailpass = String.copyValueOf(jPmailPass.getPassword());
        Misc.smtpport = jTmailSmtp.getText();
        Misc.usaCliente = jCusaCliente.getSelectedIndex();
        Misc.scaricoAutomatico = jCscaricoAutomatico.isSelected();
        Misc.orarioriga1 = jTRiga1.getText();
        Misc.orarioriga2 = jTRiga2.getText();
        Misc.orarioriga3 = jTRiga3.getText();
        // Called once after every Misc.propieta change above.
        Misc.propieta.scriviPropieta();
        // Closes through the same path as Esci, so Registra does not keep the window open.
        Esci();
    }

    /**
     * Leaves without saving; the edited widgets are simply hidden.
     */
    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        Esci();
    }

    /** Hides the form and returns to the previous window */
    private void exitForm(java.awt.event.WindowEvent evt) {
        // The frame is hidden rather than disposed, so this instance and its widgets remain in
        // memory.
        Esci();
    }

    /**
     * Keeps the name label and field enabled only while the checkbox is ticked; unticking also
     * empties the name, so Registra then saves an empty nomePersonalizza.
     */
    private void jCPersonalizzaStateChanged(javax.swing.event.ChangeEvent evt) {
        // A ChangeListener fires on every button-model change, including rollover and press, not
        // just on selection, so this branch can run repeatedly; each run only re-applies the same
        // state.
        if(evt.getSource()==jCPersonalizza){
            if(jCPersonalizza.isSelected()){
                jLabel5.setEnabled(true);
                jTPersonalizza.setEnabled(true);
            }
            else{
                jLabel5.setEnabled(false);
                jTPersonalizza.setText("");
                jTPersonalizza.setEnabled(false);
            }
        }
    }

    /**
     * Shared exit path: hides this frame first, then hands control to
     * GuiMenager.visualizzaFinestraPrecedente.
     */
    private void Esci(){
        setVisible(false);
        briveria.gui.GuiMenager.visualizzaFinestraPrecedente();
    }

    /**
     * Holds jRBRicVendita1 and jRBRicVendita2 in one group.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Holds jRBSemplificata and jRBOrdinaria in one group.
     */
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBRegistra;
    private javax.swing.JCheckBox jCAutoLogin;
    private javax.swing.JCheckBox jCPersonalizza;
    private javax.swing.JCheckBox jCbloccoFatture;
    private javax.swing.JCheckBox jCscaricoAutomatico;
    private javax.swing.JCheckBox jCstoriaArt;
    /**
     * Declared as a raw JComboBox while initComponents builds it with the diamond form; it holds
     * only the three string items added in the constructor.
     */
    private javax.swing.JComboBox jCusaCliente;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    /**
     * Password field whose content is read with getPassword and stored as plain text both in
     * propDb under mailpass and in Misc.mailpass.
     */
    private javax.swing.JPasswordField jPmailPass;
    private javax.swing.JRadioButton jRBOrdinaria;
    private javax.swing.JRadioButton jRBRicVendita1;
    private javax.swing.JRadioButton jRBRicVendita2;
    private javax.swing.JRadioButton jRBSemplificata;
    private javax.swing.JTextField jTCapSoc;
    private javax.swing.JTextField jTEmailComm;
    /**
     * Enabled only while jCPersonalizza is ticked; its text becomes nomePersonalizza on Registra.
     */
    private javax.swing.JTextField jTPersonalizza;
    private javax.swing.JTextField jTREA;
    private javax.swing.JTextField jTRiga1;
    private javax.swing.JTextField jTRiga2;
    private javax.swing.JTextField jTRiga3;
    private javax.swing.JTextField jTSedeLegale;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextArea2;
    /**
     * jTextField1, jTextField2 and jTextField3 are the read-only ragione sociale, ragione sociale
     * II and sede operativa fields on the Anagrafica tab.
     */
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextField3;
    private javax.swing.JTextField jTmailServer;
    private javax.swing.JTextField jTmailSmtp;
    private javax.swing.JTextField jTmailUser;
    private javax.swing.JTextField jTpathBaseFileBUEx;
    // End of variables declaration
}
