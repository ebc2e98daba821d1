/*
 * Swing window for entering, editing and viewing one customer record, with every component placed
 * at fixed pixel bounds on a null layout. A caller fills the fields with setDatiCliente or clears
 * them with azzeraCampi, then picks a mode with impostaBottoniInserimento, impostaBottoniModifica
 * or impostaBottoniVisualizzazione. Those methods set modalita, reset the aggiornato dirty flag,
 * build the internal-notes editor and install the Registra handler. That handler validates with
 * controllaInput, packs the fields with getDatiCliente, saves them through Misc, commits, runs
 * stampaDocumentiCliente and returns to the previous window. Field listeners raise aggiornato so
 * that exitForm can warn before discarding edits, and the "solo Card" and "Mondo da Riusare" boxes
 * switch groups of fields on or off.
 */
package briveria.gui;

import au.com.intsysdev.DBGui.isdDBJDataComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import briveria.datatype.DataTypeDocument;
import briveria.datatype.NumTelTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoModCliente;
import briveria.eventi.GeneraEventoNuovoCliente;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.ControllaInput;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;
import briveria.misc.StampaEtichette;

/**
 * Gestione formulario dati cliente
 * 
 */
public class GuiDatiCliente extends javax.swing.JFrame{

    /**
     * Bottone ok crea listner 
     */
    private ActionListener okAction;
    private boolean transImpostata=false;
    /**
     * Card-only flag as last loaded by setDatiCliente or written by getDatiCliente and the save
     * handlers. In edit mode jCBCliCardItemStateChanged compares the live checkbox against it, so
     * ticking the box on a customer loaded as not card-only is refused.
     */
    private boolean statoSoloCard=false;
    /**
     * Document-type combo filled from tipi_documenti in the constructor. It shares its bounds with
     * the read-only jTTipoDoc, and each mode method shows exactly one of the two.
     */
    private isdDBJDataComboBox jCDoc=new isdDBJDataComboBox();
    /**
     * Information-medium combo filled from mezzi_informativi. It shares its bounds with jTInfo. A
     * DB value of "0" is what insert mode starts with, and controllaInput rejects it with a
     * request to choose a medium.
     */
    private isdDBJDataComboBox jLInfo=new isdDBJDataComboBox();
    /**
     * Evaluation id to link to the next customer inserted; empty means none. The insert handler
     * clears it after use, so a reused window does not link it twice.
     */
    private String idValutazione="";
    /**
     * 'i' insert, 'm' edit, 'v' view, set only by the three impostaBottoni methods. Until one of
     * them runs it holds the char zero, which none of the mode checks match.
     */
    private char modalita;
    /**
     * Created anew by each impostaBottoni method. jBNoteInterneActionPerformed and getDatiCliente
     * dereference it, so one of those methods must run before either is used.
     */
    private GuiEditorNoteInterne guiEditorNoteInterne;
    /**
     * Dirty flag raised by the field listeners and cleared by the impostaBottoni methods. Outside
     * view mode, exitForm asks for confirmation only while it is true.
     */
    private boolean aggiornato;
    private JScrollPane sp;

    /**
     * Builds the form and loads both lookup combos through Misc.getConnection. It swaps in the
     * restricted Document for each text field and only then attaches the listeners. It opens no
     * transaction and sets no mode, so a caller must still fill the fields and call an
     * impostaBottoni method.
     */
    public GuiDatiCliente() {
        initComponents();
        

        // The landline and mobile notes with their labels, and the Mondo box with its icon, start
        // hidden. Their values still travel through getDatiCliente and setDatiCliente.
        jLabel2.setVisible(false);
        jLabel3.setVisible(false);
        jTNoteFisso.setVisible(false);
        jTNoteCell.setVisible(false);
        jLabel5.setVisible(false);
        jCBMondo.setVisible(false);
        
        getContentPane().setBackground(Misc.getColoreSfondo());
        
        // Each row's code becomes the combo's DB value and its description the shown text.
        // Ordering by code makes list positions follow code order, which setDatiCliente relies on
        // when it selects by index.
        jLInfo.loadDBData(Misc.getConnection(),
                "select codice_informativo, descrizione from mezzi_informativi "
                +"order by codice_informativo asc;",
                "codice_informativo", "descrizione");
        
        jCDoc.loadDBData(Misc.getConnection(),
                "select codice_documento, descrizione from tipi_documenti "+
                "order by codice_documento asc;",
                "codice_documento", "descrizione");
        // One visible row per entry, so the whole medium list opens without a scroll bar.
        jLInfo.setMaximumRowCount(jLInfo.getItemCount());
        jCBCliCard.setBackground(Misc.getColoreSfondo());
        jCBMondo.setBackground(Misc.getColoreSfondo());
        jCEmail.setBackground(Misc.getColoreSfondo());
        jCSms.setBackground(Misc.getColoreSfondo());
        jCPosta.setBackground(Misc.getColoreSfondo());
        jCTelefono.setBackground(Misc.getColoreSfondo());
        jCMandato.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBPrivacy.setBackground(Misc.getColorePulsanti());
        jBNoteInterne.setBackground(Misc.getColorePulsanti());

        // The Documents are replaced before the listeners below are added, because setDocument
        // drops the old Document along with any listener registered on it. In the reverse order,
        // these fields would never mark the form as changed.
        jTDataNasc.setDocument(new DataTypeDocument());
        jTDataDoc.setDocument(new DataTypeDocument());
        jTCell.setDocument(new NumTelTypeDocument());
        jTTel.setDocument(new NumTelTypeDocument());
        jTCap.setDocument(new QuantitaTypeDocument());
        jTProvincia.setDocument(new TextDataType(3,true));
        jTNomeCognome.setDocument(new TextDataType(35,true));
        jTIndirizzo.setDocument(new TextDataType(35,true));
        jTCitta.setDocument(new TextDataType(35,true));
        jTDescDoc.setDocument(new TextDataType(40,true));
        jTEmessoDa.setDocument(new TextDataType(30,true));
        jTNumDoc.setDocument(new TextDataType(15,true));
        jTEmail.setDocument(new TextDataType(60,true));
        jTNoteFisso.setDocument(new TextDataType(40,true));
        jTNoteCell.setDocument(new TextDataType(40,true));
        jTCodiceF.setDocument(new TextDataType(16,true));
        jTComuneN.setDocument(new TextDataType(35,true));
        jTPrN.setDocument(new TextDataType(3,true)); 
        
        
        // Every listed field marks the form dirty, including the read-only jTCodice, jTTipoDoc and
        // jTInfo, and programmatic setText counts too. That is why the impostaBottoni methods
        // reset aggiornato after the data has been loaded.
        jTNomeCognome.getDocument().addDocumentListener(new MyDocumentListener());
        jTDataNasc.getDocument().addDocumentListener(new MyDocumentListener());
        jTCitta.getDocument().addDocumentListener(new MyDocumentListener());
        jTCap.getDocument().addDocumentListener(new MyDocumentListener());
        jTProvincia.getDocument().addDocumentListener(new MyDocumentListener());
        jTEmessoDa.getDocument().addDocumentListener(new MyDocumentListener());
        jTDataDoc.getDocument().addDocumentListener(new MyDocumentListener());
        jTNumDoc.getDocument().addDocumentListener(new MyDocumentListener());
        jTTel.getDocument().addDocumentListener(new MyDocumentListener());
        jTCell.getDocument().addDocumentListener(new MyDocumentListener());
        jTEmail.getDocument().addDocumentListener(new MyDocumentListener());
        jTCodice.getDocument().addDocumentListener(new MyDocumentListener());
        jTDescDoc.getDocument().addDocumentListener(new MyDocumentListener());
        jTNoteFisso.getDocument().addDocumentListener(new MyDocumentListener());
        jTNoteCell.getDocument().addDocumentListener(new MyDocumentListener());
        jTIndirizzo.getDocument().addDocumentListener(new MyDocumentListener());
        jTCodiceF.getDocument().addDocumentListener(new MyDocumentListener());
        jTComuneN.getDocument().addDocumentListener(new MyDocumentListener());
        jTPrN.getDocument().addDocumentListener(new MyDocumentListener()); 
        jTTipoDoc.getDocument().addDocumentListener(new MyDocumentListener());
        jTInfo.getDocument().addDocumentListener(new MyDocumentListener());
        // A ChangeListener on a checkbox fires on every button-model change, such as pressing or
        // arming, not only on a new selection. Each of those changes marks the form dirty.
        jCEmail.addChangeListener(new MyChangeListener());
        jCSms.addChangeListener(new MyChangeListener());
        jCPosta.addChangeListener(new MyChangeListener());
        jCTelefono.addChangeListener(new MyChangeListener());
        jCMandato.addChangeListener(new MyChangeListener());

 
        
        
        // The visibility set by the mode methods decides whether the user sees this combo or
        // jTInfo at the same position; jCDoc and jTTipoDoc below pair up the same way.
        getContentPane().add(jLInfo);
        jLInfo.setBounds(560, 260, 180, 20);
        // Picking a document type resets the issuing authority and the free description; see
        // jCDocActionPerformed.
        jCDoc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCDocActionPerformed(evt);
            }
        });
        getContentPane().add(jCDoc);
        jCDoc.setBounds(120, 230, 130, 20);
        
        // jTCodice is read-only and refuses click focus. If keyboard traversal still lands on it,
        // focus moves on to the province field.
        jTCodice.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTCodiceFocusGained(evt);
            }
        });
    }

    /**
     * Stores the evaluation id that the insert handler links to the new customer after its commit.
     * It must be set before Registra is pressed.
     */
    public void setValutazione(String idVal){
        this.idValutazione=idVal;
    }

    /**
     * Card-only look: locks the birth-place and identity-document fields, unticks and locks the
     * mandate, and paints the window in (190,190,226) instead of Misc.getColoreSfondo.
     * abilitaCampi undoes both the locks and the colours.
     */
    public void disabilita(){

        jTComuneN.setEnabled(false);
        jTPrN.setEnabled(false);
        jCStatoN.setEnabled(false);
        jTTipoDoc.setEnabled(false);
        jCDoc.setEnabled(false);
        jTDescDoc.setEnabled(false);
        jTEmessoDa.setEnabled(false);
        jTNumDoc.setEnabled(false);
        jTDataDoc.setEnabled(false);     
        jCMandato.setEnabled(false);
        jCMandato.setSelected(false);      
        getContentPane().setBackground(new Color(190,190,226));
        jPTitolo.setBackground(new Color(190,190,226));
        jCBCliCard.setBackground(new Color(190,190,226));
        jCPosta.setBackground(new Color(190,190,226));
        jCEmail.setBackground(new Color(190,190,226));
        jCSms.setBackground(new Color(190,190,226));
        jCTelefono.setBackground(new Color(190,190,226));
        jCMandato.setBackground(new Color(190,190,226));
        jCBMondo.setBackground(new Color(190,190,226));
    }
    
    /**
     * Mondo variant of disabilita. It locks the same document and mandate fields plus the
     * information medium, profession and birth date, but keeps the normal colours.
     */
    public void disabilitaMondo()
    {
        jTComuneN.setEnabled(false);
        jTPrN.setEnabled(false);
        jCStatoN.setEnabled(false);
        jTTipoDoc.setEnabled(false);
        jCDoc.setEnabled(false);
        jTDescDoc.setEnabled(false);
        jTEmessoDa.setEnabled(false);
        jTNumDoc.setEnabled(false);
        jTDataDoc.setEnabled(false);     
        jCMandato.setEnabled(false);
        jCMandato.setSelected(false);
        jLInfo.setEnabled(false);
        jCProf.setEnabled(false);
        jTDataNasc.setEditable(false);
    }
    
    /**
     * Consente di gestire particolari situazioni di stato della finsestra con clienti da soli da card
     * @return vero se la scheda cliente gestisce soltanto lo stato di solo card.
     */
    public boolean getStatoClienteSoloCard(){
        return jCBCliCard.isSelected();
    }
  
    
    /**
     * Marks the form dirty on any insert, removal or attribute change in the document it is
     * attached to.
     */
    class MyDocumentListener implements DocumentListener {
        String newline = "\n";
  
        public void insertUpdate(DocumentEvent e) {
          update();
        }
 
        public void removeUpdate(DocumentEvent e) {
          update();
        }
        public void changedUpdate(DocumentEvent e) {
          update();
        }        
        
        public void update(){
            aggiornato=true;
        }
    }
    
    class MyChangeListener implements ChangeListener{
        
         public void stateChanged(ChangeEvent e) {
            aggiornato=true;
        }
        
    }
    
     class MyActionListener implements ActionListener{
        
         public void actionPerformed(ActionEvent e) {
            aggiornato=true;
        }
        
    }
    
    
    private void jTCodiceFocusGained(java.awt.event.FocusEvent evt) {
        jTProvincia.requestFocus();
    }

  
    
    /**
     * Only moves the frame to the centre position from Misc.centraFinestra; it does not make the
     * frame visible.
     */
    public void visualizzaGuiDatiCliente(){
        centraFrame();
    }

     /**
     * centra frame
     */
    private void centraFrame() {

        // The returned Dimension is used as a point: its width becomes the x and its height the y
        // of the top-left corner.
        Dimension framePos = Misc.centraFinestra(this.getSize());
        setLocation((int) framePos.getWidth(), (int) framePos.getHeight());

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLCognome = new javax.swing.JLabel();
        jLCitta = new javax.swing.JLabel();
        jLProv = new javax.swing.JLabel();
        jLCap = new javax.swing.JLabel();
        jLCodice = new javax.swing.JLabel();
        jLDataNasc = new javax.swing.JLabel();
        jLTipoDoc = new javax.swing.JLabel();
        jLEmessoDa = new javax.swing.JLabel();
        jLDataDoc = new javax.swing.JLabel();
        jLNumDoc = new javax.swing.JLabel();
        jLInformato = new javax.swing.JLabel();
        jLTelFisso = new javax.swing.JLabel();
        jLCellulare = new javax.swing.JLabel();
        jLEmail = new javax.swing.JLabel();
        jCPosta = new javax.swing.JCheckBox();
        jCSms = new javax.swing.JCheckBox();
        jCEmail = new javax.swing.JCheckBox();
        jCTelefono = new javax.swing.JCheckBox();
        jCMandato = new javax.swing.JCheckBox();
        jTNomeCognome = new javax.swing.JTextField();
        jTDataNasc = new javax.swing.JTextField();
        jTCitta = new javax.swing.JTextField();
        jTCap = new javax.swing.JTextField();
        jTProvincia = new javax.swing.JTextField();
        jTEmessoDa = new javax.swing.JTextField();
        jTDataDoc = new javax.swing.JTextField();
        jTNumDoc = new javax.swing.JTextField();
        jTTel = new javax.swing.JTextField();
        jTCell = new javax.swing.JTextField();
        jTEmail = new javax.swing.JTextField();
        jTCodice = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jTDescDoc = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jTNoteFisso = new javax.swing.JTextField();
        jTNoteCell = new javax.swing.JTextField();
        jLIndirizzo = new javax.swing.JLabel();
        jTIndirizzo = new javax.swing.JTextField();
        jTInfo = new javax.swing.JTextField();
        jPTitolo = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jCBCliCard = new javax.swing.JCheckBox();
        jCBMondo = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBNoteInterne = new javax.swing.JButton();
        jBPrivacy = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();
        jLCodiceF = new javax.swing.JLabel();
        jTCodiceF = new javax.swing.JTextField();
        jTComuneN = new javax.swing.JTextField();
        jLComuneN = new javax.swing.JLabel();
        jTPrN = new javax.swing.JTextField();
        jLPrN = new javax.swing.JLabel();
        jLStatoN = new javax.swing.JLabel();
        // Filled from Misc.getStati. azzeraCampi selects "ITALIA" by value, and setSelectedItem on
        // this non-editable combo leaves the selection unchanged when that entry is absent.
        jCStatoN = new JComboBox(Misc.getStati().toArray());
        jLSesso = new javax.swing.JLabel();
        jCSesso = new javax.swing.JComboBox<>();
        jLProfess = new javax.swing.JLabel();
        jTTipoDoc = new javax.swing.JTextField();
        // Professions are saved and restored by list position (see getDatiCliente and
        // setDatiCliente), so reordering Misc.getProfessioni changes the meaning of saved values.
        jCProf=new JComboBox(Misc.getProfessioni());

        setTitle("Dati cliente");
        setBackground(new java.awt.Color(190, 190, 226));
        // Closing is routed through exitForm, which can veto it after asking. Any other close
        // operation would hide the frame before that check runs.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout, every component below is placed by explicit setBounds, so a new
        // field needs its own bounds.
        getContentPane().setLayout(null);

        jLCognome.setText("Cognome e Nome");
        getContentPane().add(jLCognome);
        jLCognome.setBounds(20, 80, 110, 14);

        jLCitta.setText("Città");
        getContentPane().add(jLCitta);
        jLCitta.setBounds(300, 110, 40, 14);

        jLProv.setText("Provincia");
        getContentPane().add(jLProv);
        jLProv.setBounds(20, 140, 60, 14);

        jLCap.setText("CAP");
        getContentPane().add(jLCap);
        jLCap.setBounds(150, 140, 30, 14);

        jLCodice.setText("Codice");
        getContentPane().add(jLCodice);
        jLCodice.setBounds(600, 110, 50, 14);

        jLDataNasc.setText("Nato il");
        getContentPane().add(jLDataNasc);
        jLDataNasc.setBounds(600, 80, 50, 14);

        jLTipoDoc.setText("Tipo documento");
        getContentPane().add(jLTipoDoc);
        jLTipoDoc.setBounds(20, 230, 100, 14);

        jLEmessoDa.setText("Emesso da");
        getContentPane().add(jLEmessoDa);
        jLEmessoDa.setBounds(20, 260, 90, 14);

        jLDataDoc.setText("Data emissione");
        getContentPane().add(jLDataDoc);
        jLDataDoc.setBounds(290, 260, 90, 14);

        jLNumDoc.setText("Numero");
        getContentPane().add(jLNumDoc);
        jLNumDoc.setBounds(580, 230, 60, 14);

        jLInformato.setText("Informato");
        getContentPane().add(jLInformato);
        jLInformato.setBounds(490, 260, 70, 14);

        jLTelFisso.setText("Telefono fisso");
        getContentPane().add(jLTelFisso);
        jLTelFisso.setBounds(500, 320, 90, 14);

        jLCellulare.setText("Cellulare");
        getContentPane().add(jLCellulare);
        jLCellulare.setBounds(20, 320, 80, 14);

        jLEmail.setText("Email");
        getContentPane().add(jLEmail);
        jLEmail.setBounds(260, 320, 70, 14);

        jCPosta.setText("Autorizzazione posta");
        // With request-focus disabled, clicking a checkbox does not pull focus away from the text
        // field being edited.
        jCPosta.setRequestFocusEnabled(false);
        getContentPane().add(jCPosta);
        jCPosta.setBounds(260, 420, 170, 20);

        jCSms.setText("Autorizzazione Cellulare");
        jCSms.setRequestFocusEnabled(false);
        getContentPane().add(jCSms);
        jCSms.setBounds(20, 370, 170, 20);

        jCEmail.setText("Autorizzazione email");
        jCEmail.setRequestFocusEnabled(false);
        getContentPane().add(jCEmail);
        jCEmail.setBounds(260, 370, 160, 20);

        jCTelefono.setText("Autorizzazione Tel. fisso");
        jCTelefono.setRequestFocusEnabled(false);
        getContentPane().add(jCTelefono);
        jCTelefono.setBounds(500, 370, 170, 20);

        jCMandato.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jCMandato.setText("Firmato mandato");
        jCMandato.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.EtchedBorder.RAISED));
        jCMandato.setRequestFocusEnabled(false);
        getContentPane().add(jCMandato);
        jCMandato.setBounds(573, 410, 160, 30);

        // Leaving the name field checks whether a customer with the same name already exists.
        jTNomeCognome.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTNomeCognomeFocusLost(evt);
            }
        });
        getContentPane().add(jTNomeCognome);
        jTNomeCognome.setBounds(140, 80, 430, 20);

        jTDataNasc.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        getContentPane().add(jTDataNasc);
        jTDataNasc.setBounds(660, 80, 80, 20);

        // Leaving the city field fills CAP and province from the lookup in setCapPr.
        jTCitta.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTCittaFocusLost(evt);
            }
        });
        getContentPane().add(jTCitta);
        jTCitta.setBounds(380, 110, 190, 20);

        jTCap.setColumns(5);
        getContentPane().add(jTCap);
        jTCap.setBounds(180, 140, 90, 20);

        jTProvincia.setColumns(2);
        getContentPane().add(jTProvincia);
        jTProvincia.setBounds(90, 140, 50, 20);

        getContentPane().add(jTEmessoDa);
        jTEmessoDa.setBounds(120, 260, 130, 20);

        jTDataDoc.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        getContentPane().add(jTDataDoc);
        jTDataDoc.setBounds(390, 260, 80, 20);

        getContentPane().add(jTNumDoc);
        jTNumDoc.setBounds(640, 230, 100, 20);

        getContentPane().add(jTTel);
        jTTel.setBounds(590, 320, 150, 20);

        getContentPane().add(jTCell);
        jTCell.setBounds(80, 320, 150, 20);

        getContentPane().add(jTEmail);
        jTEmail.setBounds(310, 320, 170, 20);

        // The customer code is display-only. It is assigned by impostaNuovoIDCliente or loaded by
        // setDatiCliente.
        jTCodice.setEditable(false);
        jTCodice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTCodice.setRequestFocusEnabled(false);
        getContentPane().add(jTCodice);
        jTCodice.setBounds(660, 110, 80, 20);

        jLabel1.setText("Descrizione");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(290, 230, 80, 14);

        // Stays read-only until jCDocActionPerformed unlocks it for the "Altri" type.
        jTDescDoc.setEditable(false);
        getContentPane().add(jTDescDoc);
        jTDescDoc.setBounds(390, 230, 180, 20);

        jLabel2.setText("Note tel. fisso");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(460, 430, 30, 14);

        jLabel3.setText("Note cellulare");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(460, 430, 50, 14);
        getContentPane().add(jTNoteFisso);
        jTNoteFisso.setBounds(470, 430, 40, 20);
        getContentPane().add(jTNoteCell);
        jTNoteCell.setBounds(460, 430, 50, 20);

        jLIndirizzo.setText("Indirizzo");
        getContentPane().add(jLIndirizzo);
        jLIndirizzo.setBounds(20, 110, 60, 14);
        getContentPane().add(jTIndirizzo);
        jTIndirizzo.setBounds(90, 110, 180, 20);

        // Read-only text shown in view mode in place of the medium combo at the same bounds,
        // filled by impostaBottoniVisualizzazione.
        jTInfo.setEditable(false);
        getContentPane().add(jTInfo);
        jTInfo.setBounds(560, 260, 180, 20);

        jPTitolo.setBackground(Misc.getColoreSfondo());
        jPTitolo.setLayout(null);

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLTitolo.setText("Cliente");
        jPTitolo.add(jLTitolo);
        jLTitolo.setBounds(310, 10, 62, 24);

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png"))); // NOI18N
        jPTitolo.add(jLabel4);
        jLabel4.setBounds(660, 10, 80, 47);

        jCBCliCard.setText("solo Card");
        jCBCliCard.setRequestFocusEnabled(false);
        jCBCliCard.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCBCliCardItemStateChanged(evt);
            }
        });
        jPTitolo.add(jCBCliCard);
        jCBCliCard.setBounds(560, 20, 90, 23);

        jCBMondo.setText("Mondo da Riusare");
        jCBMondo.setEnabled(false);
        jCBMondo.setInheritsPopupMenu(true);
        jCBMondo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCBMondoItemStateChanged(evt);
            }
        });
        jPTitolo.add(jCBMondo);
        jCBMondo.setBounds(90, 20, 130, 21);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/mondo2.png"))); // NOI18N
        jPTitolo.add(jLabel5);
        jLabel5.setBounds(20, 8, 60, 50);

        getContentPane().add(jPTitolo);
        jPTitolo.setBounds(0, 0, 750, 65);

        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jBOk.setMnemonic('r');
        jBOk.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.EtchedBorder.RAISED));
        jBOk.setLabel("Registra");
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel1.add(jBOk);

        jBNoteInterne.setMnemonic('N');
        jBNoteInterne.setText("Note interne");
        jBNoteInterne.setToolTipText("Note interne del cliente");
        jBNoteInterne.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBNoteInterne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBNoteInterneActionPerformed(evt);
            }
        });
        jPanel1.add(jBNoteInterne);

        jBPrivacy.setText("Stampa Privacy");
        jBPrivacy.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.EtchedBorder.RAISED));
        jBPrivacy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPrivacyActionPerformed(evt);
            }
        });
        jPanel1.add(jBPrivacy);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Torna al menu gestione clienti");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel1.add(jBEsci);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 460, 750, 60);

        jLCodiceF.setText("Codice F.");
        getContentPane().add(jLCodiceF);
        jLCodiceF.setBounds(20, 200, 60, 14);
        getContentPane().add(jTCodiceF);
        jTCodiceF.setBounds(90, 200, 180, 20);
        getContentPane().add(jTComuneN);
        jTComuneN.setBounds(90, 170, 180, 20);

        jLComuneN.setText("Nato a");
        getContentPane().add(jLComuneN);
        jLComuneN.setBounds(20, 170, 60, 14);

        jTPrN.setColumns(2);
        getContentPane().add(jTPrN);
        jTPrN.setBounds(380, 170, 50, 20);

        jLPrN.setText("Provincia");
        getContentPane().add(jLPrN);
        jLPrN.setBounds(300, 170, 60, 14);

        jLStatoN.setText("Stato");
        getContentPane().add(jLStatoN);
        jLStatoN.setBounds(460, 170, 60, 14);
        getContentPane().add(jCStatoN);
        jCStatoN.setBounds(500, 170, 240, 20);

        jLSesso.setText("Sesso");
        // The sex combo's entry at index 0 is blank and controllaInput rejects it. The chosen
        // letter is saved as text by getDatiCliente.
        getContentPane().add(jLSesso);
        jLSesso.setBounds(300, 140, 50, 14);

        jCSesso.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { " ", "M", "F" }));
        getContentPane().add(jCSesso);
        jCSesso.setBounds(380, 140, 50, 20);

        jLProfess.setText("Professione");
        getContentPane().add(jLProfess);
        jLProfess.setBounds(460, 140, 70, 14);

        jTTipoDoc.setEditable(false);
        getContentPane().add(jTTipoDoc);
        jTTipoDoc.setBounds(120, 230, 130, 20);

        getContentPane().add(jCProf);
        jCProf.setBounds(570, 140, 170, 20);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 760x554 frame on screen; on a 1920x1080 display the corner lands at (580,
        // 263).
        setBounds((screenSize.width-760)/2, (screenSize.height-554)/2, 760, 554);
    }

    private void jTNomeCognomeFocusLost(java.awt.event.FocusEvent evt) {
        // Runs only in insert mode with a non-empty name. Any result from Misc.controllaOmonimia
        // longer than one character is shown as a warning, and entry is not blocked.
        if (modalita=='i' && jTNomeCognome.getText().length() > 0) {
            String st = Misc.controllaOmonimia(jTNomeCognome.getText());
            if (st.length() > 1) {
                JOptionPane.showConfirmDialog(this,"Nominativo già presente\n"+st,"Omonimia",
                        JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE); 
            }
        }
    }

    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {

        
    }

    private void jTCittaFocusLost(java.awt.event.FocusEvent evt) {
        setCapPr();
    }

    /**
     * Branches on the shown description of the selected type. "Altri" unlocks the free
     * description; any other choice clears and locks it. Every choice clears Emesso da and, for
     * three known types, seeds an authority prefix: picking "Passaporto" leaves "QUESTURA DI " for
     * the user to complete. Programmatic selections also fire this, which is why setDatiCliente
     * writes Emesso da after selecting the type.
     */
    private void jCDocActionPerformed(java.awt.event.ActionEvent evt) {
        String str=jCDoc.getSelectedItem().toString();
        
            if (str.compareTo("Altri")==0){
                jTDescDoc.setEditable(true);
                jTDescDoc.setEnabled(true);
                jTEmessoDa.setText("");
            } else {
                jTDescDoc.setText("");
                jTDescDoc.setEditable(false);
                jTDescDoc.setEnabled(false);
                jTEmessoDa.setText("");
                if (str.compareTo("Patente")==0){
                    jTEmessoDa.setText("PREFETTO DI ");
                } else if (str.compareTo("Passaporto")==0){
                    jTEmessoDa.setText("QUESTURA DI ");
                } else if (str.compareTo("Carta identita")==0){
                    jTEmessoDa.setText("COMUNE DI ");
                }
            }
        
    }

    /**
     * Opens the editor built by the current impostaBottoni method; getDatiCliente reads its text
     * back on save.
     */
    private void jBNoteInterneActionPerformed(java.awt.event.ActionEvent evt) {
        guiEditorNoteInterne.setVisible(true);

    }

    /**
     * Runs after a successful save, with statoSoloCard already matching the checkbox. Card-only
     * customers need at least one contact authorisation, then are offered the privacy form and the
     * card label. Other customers are offered the mandate and the card only when the mandate is
     * ticked. The Mondo privacy is offered separately. Each print asks its own confirmation, so a
     * regular customer with no mandate and no Mondo sees no prompt.
     */
    private void stampaDocumentiCliente(){

        if (statoSoloCard){
            if (!jCSms.isSelected() && !jCEmail.isSelected() && !jCPosta.isSelected() && !jCTelefono.isSelected()) {
                JOptionPane.showConfirmDialog(this,
                        "ATTENZIONE! Nessuna autorizzazione selezionata, la card non verrà stampata.",
                        "", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            } else {
                if (JOptionPane.showConfirmDialog(this, "Vuoi stampare la privacy del cliente ?",
                        "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
                    // The customer code is registered as a template variable before SostituisciTag
                    // is constructed. SostituisciTag and GeneraEventoStampa are used only for the
                    // work of their constructors, since neither object is kept.
                    GestoreVariabiliTemplate.creaVariabile("idcliente",""+jTCodice.getText());
                    String nomeFileOut=Misc.getOutputPathDocumento("privacy", jTCodice.getText());
                    new SostituisciTag(Misc.templatePath+Misc.templatePrivacy, nomeFileOut);
                    new GeneraEventoStampa(nomeFileOut, Integer.decode("2"),Misc.tipoStampaMandatoVendita );
                }
                
                if (JOptionPane.showConfirmDialog(this, "Vuoi stampare la card ?",
                        "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
                    String cliente=jTCodice.getText();
                    StampaEtichette se=new StampaEtichette();
                    // Prepares one label for this customer code and prints it.
                    se.stampaEtichette(se.preparaEtichetteCliente(1, cliente));
                 }
            }
        } else {
            if (jCMandato.isSelected()){
                if (JOptionPane.showConfirmDialog(this, "Vuoi stampare il mandato di vendita del cliente ?",
                    "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
                GestoreVariabiliTemplate.creaVariabile("idcliente",""+jTCodice.getText());
                String nomeFileOut=Misc.getOutputPathDocumento("mandato_vendita", jTCodice.getText());
                new SostituisciTag(Misc.templatePath+Misc.templateMandatoVendita, nomeFileOut);
                    new GeneraEventoStampa(nomeFileOut, Integer.decode("2"),Misc.tipoStampaMandatoVendita );
                }
                if (JOptionPane.showConfirmDialog(this, "Vuoi stampare la card ?",
            "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
                String cliente=jTCodice.getText();
                StampaEtichette se=new StampaEtichette();
                se.stampaEtichette(se.preparaEtichetteCliente(1, cliente));
                }
            }
        }
        // Checked after either branch above, whatever the card-only state.
        if (jCBMondo.isSelected())
        {
            if(JOptionPane.showConfirmDialog(this,"Vuoi stampare la privacy dell\'Associazione Mondo da Riusare?",
                        "CONFERMA STAMPA",JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
                    GestoreVariabiliTemplate.creaVariabile("idcliente",""+jTCodice.getText());
                    String nomeFileOut=Misc.getOutputPathDocumento("privacy_mondo", jTCodice.getText());
                    new SostituisciTag(Misc.templatePath+Misc.templateMondoRiusare, nomeFileOut);
                    new GeneraEventoStampa(nomeFileOut, Integer.decode("2"),Misc.tipoStampaMandatoVendita );
            }
        }
                
    }

    /**
     * Follows the same path as closing the window, including the unsaved-changes prompt.
     */
    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        exitForm(null);
    }

    public void impostaTrans(){
        Misc.beginTrans();
        transImpostata=true;
    }

    /**
     * Closing asks for confirmation only when fields changed and the mode is not view. On OK, or
     * with nothing changed, it always rolls back. Any transaction left open by insert or edit is
     * discarded, while after a successful save the rollback finds nothing pending.
     */
    private void exitForm(java.awt.event.WindowEvent evt) {
        
        if(aggiornato && modalita!='v') {
                if(JOptionPane.showConfirmDialog(this,"ATTENZIONE dati modificati e non memorizzati. Vuoi uscire senza memorizzare ?",
                        "CONFERMA USCITA",JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE) != JOptionPane.OK_OPTION){
                    return;
                }
            }
            
            Misc.rollTrans();
            setVisible(false);
            // setVisible(false) keeps the frame alive, and the save handlers reach the same window
            // again through GuiMenager.getGuiDatiCliente.
            GuiMenager.visualizzaFinestraPrecedente();
    }

    /**
     * In edit mode, ticking "solo Card" on a customer that was not card-only is refused. The box
     * is cleared again and the window closes, rolling back the edit transaction opened by
     * impostaBottoniModifica.
     */
    private void jCBCliCardItemStateChanged(java.awt.event.ItemEvent evt) {
        // The programmatic setSelected calls in setDatiCliente, azzeraCampi and
        // impostaBottoniInserimento also land here, and are judged by whatever modalita is current
        // at that moment.
        if (evt.getSource() == jCBCliCard) {
            if (jCBCliCard.isSelected()) {
                if(modalita=='i'){
                    //imposta sfondo cliente card e disabilita i campi del documento
                    disabilita();
                }
                if (modalita=='m'){
                   if (!statoSoloCard){
                       // Unticking here re-enters this handler on the else branch, so abilitaCampi
                       // runs before the warning appears.
                       jCBCliCard.setSelected(false);
                        JOptionPane.showConfirmDialog(this, "ATTENZIONE! Impossibile modificare un cliente esistente.",
                            "Cliente Esistente", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE); 
                        Misc.rollTrans();
                        setVisible(false);
                        GuiMenager.visualizzaFinestraPrecedente();
                   } else {
                       disabilita();
                   }
                }
            } else {
                // Unticking in any mode restores fields and colours. abilitaCampi reads the
                // now-false checkbox and so reopens the document fields too.
                abilitaCampi();
            }
        }
    }

    /**
     * Acts only in insert mode and only while solo Card is unticked, so the card state wins: with
     * both boxes ticked, the fields keep the layout set by disabilita.
     */
    private void jCBMondoItemStateChanged(java.awt.event.ItemEvent evt)
    {
        if(evt.getSource()==jCBMondo && modalita=='i')
        {
            if(jCBMondo.isSelected()) {
                if (!jCBCliCard.isSelected())
                    disabilitaMondo();
            } else{
                if(!jCBCliCard.isSelected())
                    abilitaCampi();
            }
        }
    }
    
    /**
     * The same privacy print as the card-only path in stampaDocumentiCliente, reachable from the
     * button only in edit mode. With no contact authorisation ticked it only warns.
     */
    private void jBPrivacyActionPerformed(java.awt.event.ActionEvent evt) {
        if (!jCSms.isSelected() && !jCEmail.isSelected() && !jCPosta.isSelected() && !jCTelefono.isSelected()) {
            JOptionPane.showConfirmDialog(this,
                        "ATTENZIONE! Nessuna autorizzazione selezionata, la card non verrà stampata.",
                        "", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        } else {
            if (JOptionPane.showConfirmDialog(this, "Vuoi stampare la privacy del cliente ?",
                    "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
                GestoreVariabiliTemplate.creaVariabile("idcliente",""+jTCodice.getText());
                String nomeFileOut=Misc.getOutputPathDocumento("privacy", jTCodice.getText());
                new SostituisciTag(Misc.templatePath+Misc.templatePrivacy, nomeFileOut);
                new GeneraEventoStampa(nomeFileOut, Integer.decode("2"),Misc.tipoStampaMandatoVendita );
            }
        }
    }
    
    /**
     * Packs the form into a 32-element Vector that the save handlers pass to Misc. The order is:
     * code, medium and document DB values, name, birth date, address block, document data,
     * contacts and notes, five authorisation booleans, internal notes, birth-place data, state
     * code, profession index, sex, then the card and Mondo flags. It also syncs statoSoloCard to
     * the checkbox.
     */
    public Vector getDatiCliente(){
     Vector vec=new Vector();
     
     vec.add(jTCodice.getText());
     vec.add(jLInfo.getDBValue());
     vec.add(jCDoc.getDBValue());
     vec.add(jTNomeCognome.getText());
     // A Mondo customer may leave the birth date empty, and it is then stored as the "01011800"
     // value. setDatiCliente shows an empty field when the stored date reads "1800-01-01".
     if(jCBMondo.isSelected() && jTDataNasc.getText().equals(""))
         vec.add(Misc.dataUserToPg("01011800"));
     else vec.add(Misc.dataUserToPg(jTDataNasc.getText()));
     vec.add(jTIndirizzo.getText());
     vec.add(jTCitta.getText());
     vec.add(jTProvincia.getText());
     vec.add(jTCap.getText());
     vec.add(jTEmessoDa.getText());
     // Card-only customers always get the same fixed date, even if a document date was typed.
     // Other customers get it only when the document date field is empty.
     if (jCBCliCard.isSelected() || jTDataDoc.getText().equals(""))
         vec.add(Misc.dataUserToPg("01011800"));
     else vec.add(Misc.dataUserToPg(jTDataDoc.getText()));
     vec.add(jTNumDoc.getText());
     vec.add(jTDescDoc.getText());
     vec.add(jTTel.getText());
     vec.add(jTNoteFisso.getText());
     vec.add(jTCell.getText());
     vec.add(jTNoteCell.getText());
     vec.add(jTEmail.getText());
     vec.add(jCPosta.isSelected());
     vec.add(jCSms.isSelected());
     vec.add(jCEmail.isSelected());
     vec.add(jCTelefono.isSelected());
     vec.add(jCMandato.isSelected());
     // Throws NullPointerException if no impostaBottoni method has created the notes editor yet.
     vec.add(guiEditorNoteInterne.getNoteInterne());
     vec.add(jTCodiceF.getText());
     vec.add(jTComuneN.getText());
     vec.add(jTPrN.getText());
     // The shown state name is converted to its code; setDatiCliente converts it back with
     // Misc.getNomeStato.
     vec.add(Misc.getCodeStato(jCStatoN.getSelectedItem().toString()));
     vec.add(jCProf.getSelectedIndex());
     vec.add(jCSesso.getSelectedItem().toString());
     vec.add(jCBCliCard.isSelected());
     vec.add(jCBMondo.isSelected());
     statoSoloCard=jCBCliCard.isSelected();
     return vec;
    }

    /**
     * Clears every field for a new entry. The combo resets fire their listeners, so
     * jCDocActionPerformed runs for the first type, and unticking solo Card calls abilitaCampi if
     * it was ticked. Mode, notes editor and aggiornato are left untouched.
     */
    public void azzeraCampi(){

     jTCodice.setText("");
     jCPosta.setSelected(false);
     jCSms.setSelected(false);
     jCEmail.setSelected(false);
     jCTelefono.setSelected(false);
     jCMandato.setSelected(false);
     jTNomeCognome.setText("");
     jTDataNasc.setText("");
     jTIndirizzo.setText("");
     jTCitta.setText("");
     jTCap.setText("");
     jTEmessoDa.setText("");
     jTDataDoc.setText("");
     jTNumDoc.setText("");
     jTDescDoc.setText("");
     jTTel.setText("");
     jTNoteFisso.setText("");
     jTEmail.setText("");
     jTCell.setText("");
     jTNoteCell.setText("");
     jTProvincia.setText("");
     jCDoc.setSelectedIndex(0);
     jLInfo.setSelectedIndex(0);
     jTCodiceF.setText("");
     jTComuneN.setText("");
     jTPrN.setText("");
     jCStatoN.setSelectedItem("ITALIA");
     jCProf.setSelectedIndex(0);
     jCSesso.setSelectedIndex(0);
     jCBCliCard.setSelected(false);
     jCBMondo.setSelected(false);

    }

    /**
     * Fills the form from a record Vector read by fixed positions: 0 code, 1 medium index, 4
     * document index, 8 to 22 personal and contact data, 24 to 28 authorisations, 32 to 37 birth
     * place, state, profession and sex, 38 card, 39 Mondo. This layout differs from the one
     * getDatiCliente builds. Call it before an impostaBottoni method, which reads these fields and
     * then clears the dirty flag these setText calls raise.
     */
    public void setDatiCliente(Vector v){

     // statoSoloCard is set before the checkbox. If modalita is still 'm', the item handler then
     // sees a card-only record and calls disabilita instead of refusing the tick.
     statoSoloCard=Misc.getValoreBoolean(v.get(38).toString());
     jCBMondo.setSelected(Misc.getValoreBoolean(v.get(39).toString()));
     jCBCliCard.setSelected(statoSoloCard);
     if (statoSoloCard){

        getContentPane().setBackground(new Color(190,190,226));
        jPTitolo.setBackground(new Color(190,190,226));
        jCBCliCard.setBackground(new Color(190,190,226));
        jCPosta.setBackground(new Color(190,190,226));
        jCEmail.setBackground(new Color(190,190,226));
        jCSms.setBackground(new Color(190,190,226));
        jCTelefono.setBackground(new Color(190,190,226));
        jCMandato.setBackground(new Color(190,190,226));
        jCBMondo.setBackground(new Color(190,190,226));
     }
     jTCodice.setText(v.get(0).toString());
     jCPosta.setSelected(Misc.getValoreBoolean(v.get(24).toString()));
     jCSms.setSelected(Misc.getValoreBoolean(v.get(25).toString()));
     jCEmail.setSelected(Misc.getValoreBoolean(v.get(26).toString()));
     jCTelefono.setSelected(Misc.getValoreBoolean(v.get(27).toString()));
     jCMandato.setSelected(Misc.getValoreBoolean(v.get(28).toString()));
     jTNomeCognome.setText(v.get(8).toString());
     // "1800-01-01" is the stored no-date value and is shown as an empty field; any other value
     // goes through Misc.dataPgToPlainUser.
     if (!v.get(9).toString().equals("1800-01-01")){
            jTDataNasc.setText(Misc.dataPgToPlainUser(v.get(9).toString()));
     } else jTDataNasc.setText("");
         
     jTIndirizzo.setText(v.get(10).toString());
     jTCitta.setText(v.get(11).toString());
     jTCap.setText(v.get(13).toString());
     
     if (!v.get(15).toString().equals("1800-01-01")){
            jTDataDoc.setText(Misc.dataPgToPlainUser(v.get(15).toString()));
     } else jTDataDoc.setText("");
     jTNumDoc.setText(v.get(16).toString());
     jTDescDoc.setText(v.get(17).toString());
     jTTel.setText(v.get(18).toString());
     jTNoteFisso.setText(v.get(19).toString());
     jTEmail.setText(v.get(22).toString());
     jTCell.setText(v.get(20).toString());
     jTNoteCell.setText(v.get(21).toString());
     jTProvincia.setText(v.get(12).toString());
     // The stored value is used directly as a list position, so it selects the intended row only
     // when it equals that row's position in the code-ordered list. Selecting the type fires
     // jCDocActionPerformed, which clears Emesso da, so that field is written afterwards.
     jCDoc.setSelectedIndex(Integer.parseInt(v.get(4).toString().trim()));
     jLInfo.setSelectedIndex(Integer.parseInt(v.get(1).toString().trim()));
     jTEmessoDa.setText(v.get(14).toString());
     jTCodiceF.setText(v.get(32).toString()+"");
     jTComuneN.setText(v.get(33).toString()+"");
     jTPrN.setText(v.get(34).toString()+"");
     jCStatoN.setSelectedItem(Misc.getNomeStato(v.get(35).toString()));
     jCProf.setSelectedIndex(Integer.parseInt(v.get(36).toString().trim()));
     jCSesso.setSelectedItem(v.get(37).toString());
    }

    /**
     * Looks up the city with Misc.getCapPr. More than two entries means several choices, so a
     * DialogSceltaCAP opens and its CAP and province are read after setVisible returns. Otherwise
     * a non-empty result is read as the CAP at 0 and the province at 1, both applied directly. An
     * empty result leaves both fields as they are.
     */
    public void setCapPr(){

        Vector v=Misc.getCapPr(jTCitta.getText());
        
        if (v.size()>2){
            DialogSceltaCAP dsCAP=new DialogSceltaCAP(this, true, jTCitta.getText());
            dsCAP.setVisible(true);
            
            jTCap.setText(dsCAP.getCAP());
            jTProvincia.setText(dsCAP.getProv().trim());
            
        } else if (!v.isEmpty()){
            jTCap.setText(v.get(0).toString());
            jTProvincia.setText(v.get(1).toString().trim());
        } 
    }

    /**
     * Unlike disabilita, this also locks the mandate and landline authorisation and
     * makes the personal fields read-only.
     */
    public void disabilitaCampi(){
        // Unlike abilitaCampi, it changes no colours and leaves the notes button as it is.
        jCPosta.setEnabled(false);
        jCSms.setEnabled(false);
        jCEmail.setEnabled(false);
        jTNomeCognome.setEditable(false);
        jTDataNasc.setEditable(false);
        jTIndirizzo.setEditable(false);
        jTCitta.setEditable(false);
        jTCap.setEditable(false);
        jTEmail.setEditable(false);
        jTCell.setEditable(false);
        jTProvincia.setEditable(false);
        jLInfo.setEnabled(false);
        jCProf.setEnabled(false);
        jCSesso.setEnabled(false);
        
        jTComuneN.setEnabled(false);
        jTPrN.setEnabled(false);
        jCStatoN.setEnabled(false);
        jTTipoDoc.setEnabled(false);
        jCDoc.setEnabled(false);
        jTDescDoc.setEnabled(false);
        jTEmessoDa.setEnabled(false);
        jTNumDoc.setEnabled(false);
        jTDataDoc.setEnabled(false);     
        jCMandato.setEnabled(false);
        jCTelefono.setEnabled(false);
        jTTel.setEnabled(false);
    }
    
    /**
     * Reverses disabilitaCampi, disabilita and disabilitaMondo. The document, birth-place and
     * mandate fields follow the live solo Card checkbox, so while it is ticked they stay disabled
     * even as the contact fields reopen. Colours return to Misc.getColoreSfondo.
     */
    public void abilitaCampi(){
        jCPosta.setEnabled(true);
        jCSms.setEnabled(true);
        jCEmail.setEnabled(true);
        jTNomeCognome.setEditable(true);
        jTDataNasc.setEditable(true);
        jTIndirizzo.setEditable(true);
        jTCitta.setEditable(true);
        jTCap.setEditable(true);
        jTEmail.setEditable(true);
        jTCell.setEditable(true);
        jTProvincia.setEditable(true);
        jBNoteInterne.setEnabled(true);
        jLInfo.setEnabled(true);
        jCProf.setEnabled(true);
        jCSesso.setEnabled(true);
        
        jTComuneN.setEnabled(!getStatoClienteSoloCard());
        jTPrN.setEnabled(!getStatoClienteSoloCard());    
        jCStatoN.setEnabled(!getStatoClienteSoloCard());
        jTTipoDoc.setEnabled(!getStatoClienteSoloCard());
        jCDoc.setEnabled(!getStatoClienteSoloCard());
        jTDescDoc.setEnabled(!getStatoClienteSoloCard());
        jTEmessoDa.setEnabled(!getStatoClienteSoloCard());
        jTNumDoc.setEnabled(!getStatoClienteSoloCard());
        jTDataDoc.setEnabled(!getStatoClienteSoloCard());  
        jCMandato.setEnabled(!getStatoClienteSoloCard());
        jCTelefono.setEnabled(true);
        jTTel.setEnabled(true);
        
        getContentPane().setBackground(Misc.getColoreSfondo());
        jPTitolo.setBackground(Misc.getColoreSfondo());
        jCBCliCard.setBackground(Misc.getColoreSfondo());
        jCPosta.setBackground(Misc.getColoreSfondo());
        jCEmail.setBackground(Misc.getColoreSfondo());
        jCSms.setBackground(Misc.getColoreSfondo());
        jCTelefono.setBackground(Misc.getColoreSfondo());
        jCMandato.setBackground(Misc.getColoreSfondo());
        jCBMondo.setBackground(Misc.getColoreSfondo());
    }
    
    /**
     * Checks the fields in a fixed order and stops at the first failure. It shows a message,
     * mostly through ControllaInput, and focuses that field, so each Registra press reports one
     * problem.
     */
    public boolean controllaInput(){
        //controlla cognome e nome
        if (ControllaInput.campoVuoto(jTNomeCognome,"NOME COGNOME",this)){
            jTNomeCognome.requestFocus();
            return false;
        }else
        //controlla indirizzo
        if (ControllaInput.campoVuoto(jTIndirizzo,"INDIRIZZO",this)){
            jTIndirizzo.requestFocus();
            return false;
        }else
        //controlla città
        if (ControllaInput.campoVuoto(jTCitta,"CITTA",this)){
            jTCitta.requestFocus();
            return false;
        }else
        //Controlla provincia
        if (ControllaInput.provinciaVerify(jTProvincia.getText(),this)){
            jTProvincia.requestFocus();
            return false;
        }else
        if (ControllaInput.campoVuoto(jTCap,"CAP",this)){
            jTCap.requestFocus();
            return false;
        }else
        if((!jCBCliCard.isSelected()&& !jTProvincia.getText().equals("RSM")) || 
                Misc.getCodeStato(jCStatoN.getSelectedItem().toString()).equalsIgnoreCase("071"))
            if (ControllaInput.campoVuoto(jTCodiceF,"CODICE FISCALE",this)){
                jTCodiceF.requestFocus();
                return false;
            }else {
                // Codice fiscale is required and checked here unless the customer is card-only or
                // the province is RSM; a state whose code is "071" requires it regardless. A
                // card-only customer with province RSM and another state skips this block.
                // Misc.controllaCF returns the error text, and an empty string means the code
                // passed.
                String errore=Misc.controllaCF(jTCodiceF.getText());
                if(!errore.equals("")) {
                    JOptionPane.showConfirmDialog(this, errore, "ATTENZIONE", JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    jTCodiceF.requestFocus();
                    return false;

                }        
            }   
        // Index 0 is the blank sex entry, so a sex must be chosen for every customer.
        if (jCSesso.getSelectedIndex()==0){
            JOptionPane.showConfirmDialog(this,
                "Devi selezionare il sesso del cliente.",
                "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jCSesso.requestFocus();
            return false;
        }
        // With the mandate ticked, the identity document, a valid birth date, a profession and a
        // medium are all required. The document date format is not checked for card-only or Mondo
        // customers.
        if (jCMandato.isSelected()){
            // For the first document type in the list, the free description must also be filled.
            if (jCDoc.getSelectedIndex()==0)
              if (ControllaInput.campoVuoto(jTDescDoc,"DESCRIZIONE DOCUMENTO",this)){
                jTDescDoc.requestFocus();
                return false;
            }

            //controlla emesso da
            if (ControllaInput.campoVuoto(jTEmessoDa,"Emesso da",this)){
                jTEmessoDa.requestFocus();
                return false;
            }else
            //controlla data documento
            if (ControllaInput.campoVuoto(jTDataDoc,"DATA DOCUMENTO",this)){
                jTDataDoc.requestFocus();
                return false;
            }else
            //controlla numero documento
            if (ControllaInput.campoVuoto(jTNumDoc,"NUMERO DOCUMENTO",this)){
                jTNumDoc.requestFocus();
                return false;
            }else
            //controlla formato data nascita
            if (ControllaInput.dataError(jTDataNasc,"NASCITA",this)) {
                jTDataNasc.requestFocus();
                return false;
            }else
            //controlla formato emissione documento
            if (!jCBCliCard.isSelected() && !jCBMondo.isSelected() && ControllaInput.dataError(jTDataDoc,"EMISSIONE DOCUMENTO",this)){
                jTDataDoc.requestFocus();
                return false;
            }else
            if (jCProf.getSelectedIndex()==0){
                JOptionPane.showConfirmDialog(this,
                    "Devi selezionare una professione",
                    "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                jCProf.requestFocus();
                return false;
            }else
            if (jLInfo.getDBValue().equals("0")){
                JOptionPane.showConfirmDialog(this,
                    "Devi selezionare un mezzo d'informazione",
                    "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                jLInfo.requestFocus();
                return false;
            }
        }else{
            //controlla mezzo informativo
            if (jLInfo.getDBValue().equals("0") && !jCBMondo.isSelected()){
                JOptionPane.showConfirmDialog(this,
                    "Devi selezionare un mezzo d'informazione",
                    "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                jLInfo.requestFocus();
                return false;
            } else
            //Controllo data di nascita.
            if(!jCBMondo.isSelected() && ControllaInput.campoVuoto(jTDataNasc,"DATA NASCITA",this)){
                jTDataNasc.requestFocus();
                return false;
            }          
        }
        // E-mail format is checked for every customer. Each ticked authorisation then needs its
        // contact field: SMS ticked with an empty mobile number fails here.
        if (ControllaInput.emailError(jTEmail,this)){
            jTEmail.requestFocus();
            return false;
        }else
        if (jCSms.isSelected() && ControllaInput.campoVuoto(jTCell,"Cellulare",this)){
            jTCell.requestFocus();
            return false;
        }else
        if (jCEmail.isSelected() && ControllaInput.campoVuoto(jTEmail,"Email",this)){
            jTEmail.requestFocus();
            return false;
        }else
        if (jCTelefono.isSelected() && ControllaInput.campoVuoto(jTTel,"Telefono Fisso",this)){
            jTTel.requestFocus();
            return false;
        }
    
    return true;
    }
    
    public void focus(Component c){
     c.requestFocus();
    }

    /**
     * View mode requires the record to be loaded first, because it reads jTCodice for the notes
     * and the medium DB value and selected type for the read-only texts. Those setText calls raise
     * aggiornato again, which exitForm ignores in view mode.
     */
    public void impostaBottoniVisualizzazione(){
        modalita='v';
        aggiornato=false;
        jCBCliCard.setEnabled(false);
        // A fresh editor in view configuration, loaded with the stored notes for this code.
        guiEditorNoteInterne=new GuiEditorNoteInterne(this,true);
        guiEditorNoteInterne.setText(Misc.getNoteInterneCliente(jTCodice.getText()));
        guiEditorNoteInterne.impostaTastiVisualizzazione();
        jTInfo.setVisible(true);
        jTTipoDoc.setVisible(true);
        jLInfo.setVisible(false);
        jCDoc.setVisible(false);
        // The medium name is looked up again by code, so parseInt needs the DB value to be
        // numeric.
        jTInfo.setText(Misc.getNomeItemCombox("mezzi_informativi","codice_informativo",
                Integer.parseInt(jLInfo.getDBValue())));
        jTTipoDoc.setText(jCDoc.getSelectedItem().toString());
        // View mode installs no save handler, and Registra and the privacy button stay disabled.
        jBOk.removeActionListener(okAction);
        jBOk.setEnabled(false);
        jBPrivacy.setEnabled(false);
        jBEsci.requestFocus();
        impostaColoreTastoNoteInterne();
    }

    /**
     * Edit mode: call after setDatiCliente, since the colouring reads statoSoloCard and the notes
     * are loaded by jTCodice. It calls Misc.beginTrans, and the handler commits only after
     * controllaInput and Misc.updateCliente both succeed. Otherwise the window stays open and the
     * transaction pending until a later save or the rollback in exitForm.
     */
    public void impostaBottoniModifica(){
        modalita='m';
        aggiornato=false;
        jCBCliCard.setEnabled(true);
        if (statoSoloCard){
            getContentPane().setBackground(new Color(190,190,226));
            jPTitolo.setBackground(new Color(190,190,226));
            jCBCliCard.setBackground(new Color(190,190,226));
            jCPosta.setBackground(new Color(190,190,226));
            jCEmail.setBackground(new Color(190,190,226));
            jCSms.setBackground(new Color(190,190,226));
            jCTelefono.setBackground(new Color(190,190,226));
            jCMandato.setBackground(new Color(190,190,226));
            jCBMondo.setBackground(new Color(190,190,226));
        }
        Misc.beginTrans();
        guiEditorNoteInterne=new GuiEditorNoteInterne(this,true);
        guiEditorNoteInterne.setText(Misc.getNoteInterneCliente(jTCodice.getText()));
        guiEditorNoteInterne.impostaTastiInserimento();
        jTInfo.setVisible(false);
        jTTipoDoc.setVisible(false);
        jLInfo.setVisible(true);
        jCDoc.setVisible(true);
        jBOk.setToolTipText("Modifica dati");
        // The previous mode's handler is removed before the new one is built, so a reused frame
        // does not run two save handlers on one press.
        jBOk.removeActionListener(okAction);
        jBOk.setEnabled(true);
        jBPrivacy.setToolTipText("Stampa la privacy del cliente");
        jBPrivacy.setEnabled(true);
        // Registra in edit mode: validate, update, commit, then print, hide this frame and show
        // the previous window. A failed check or update changes nothing on screen.
        okAction =new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean val = false;

                if (controllaInput()) {
                    val = Misc.updateCliente(getDatiCliente());
                }
                if (val) {
                    Misc.commitTrans();
                    // Re-synced after the commit, so stampaDocumentiCliente and a later edit see
                    // the saved card state.
                    statoSoloCard=jCBCliCard.isSelected();
                    new GeneraEventoModCliente(jTCodice.getText());
                    stampaDocumentiCliente();
                    GuiMenager.getGuiDatiCliente().setVisible(false);
                    GuiMenager.visualizzaFinestraPrecedente();
                }
            }
        };
            jBOk.addActionListener(okAction);
            jTNomeCognome.requestFocus();
    }

    public void disabilitaCliCard(){
        jCBCliCard.setEnabled(false);
    }

    /**
     * Insert mode starts a fresh transaction and ticks the mandate and every contact authorisation
     * by default. It sets the medium to "0", so controllaInput forces a choice unless Mondo
     * applies. Unticking solo Card here calls abilitaCampi if it was ticked.
     */
    public void impostaBottoniInserimento(){
        modalita='i';
        aggiornato=false;
        jCBCliCard.setEnabled(true);
        jCBCliCard.setSelected(false);
        // A fresh, empty editor, since insert mode loads no stored notes.
        guiEditorNoteInterne=new GuiEditorNoteInterne(this,true);
        guiEditorNoteInterne.impostaTastiInserimento();
        jTInfo.setVisible(false);
        jTTipoDoc.setVisible(false);
        jLInfo.setVisible(true);
        jCDoc.setVisible(true);
        jBOk.removeActionListener(okAction);
        jCMandato.setSelected(true);
        jCEmail.setSelected(true);
        jCSms.setSelected(true);
        jCPosta.setSelected(true);
        jCTelefono.setSelected(true);
        jLInfo.setDBValue("0");
        jBOk.setToolTipText("Memorizza cliente");
        jBOk.setEnabled(true);
        jBPrivacy.setEnabled(false);
        Misc.beginTrans();
        // Registra in insert mode: validate, assign a new code, insert, commit, link any pending
        // evaluation, then print and return to the previous window.
        okAction =new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean val = false;

                if (controllaInput()) {
                    // The new code is fetched only after validation passes, just before the
                    // insert. If the insert fails, the window keeps that code, and the next press
                    // fetches another.
                    impostaNuovoIDCliente();
                    val = Misc.insertCliente(getDatiCliente());
                }
                if(val){
                    // The new-customer event is raised before commitTrans, whereas the edit
                    // handler raises its event after committing.
                    new GeneraEventoNuovoCliente(jTCodice.getText());

                    Misc.commitTrans();
                    statoSoloCard=jCBCliCard.isSelected();
                    
                    // An evaluation attached with setValutazione is linked to the new code.
                    // Success is confirmed with the new ID; failure is only logged. Either way the
                    // id is cleared, so the next insert in this frame is not linked.
                    if (!idValutazione.equals("")) {
                            if(Misc.aggiornaValutazione(idValutazione, jTCodice.getText())){
                                JOptionPane.showConfirmDialog(null, "Cliente registrato correttamente, ID: "+jTCodice.getText(),
                                    "Registrazione", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                    Misc.logga("Aggiornamento Valutazione - ERRORE idValutazione: "+idValutazione+" idCliente: "+jTCodice.getText());
                            }
                            idValutazione = "";
                            jCBCliCard.setEnabled(true);
                    }

                    stampaDocumentiCliente();
                    GuiMenager.getGuiDatiCliente().setVisible(false);
                    GuiMenager.visualizzaFinestraPrecedente();

                    
                } 
            }
        };
            jBOk.addActionListener(okAction);
            jTNomeCognome.requestFocus();
    }

    /**
     * Verifica se cliente ha note interne, in caso negativo disabilita il pulsante del editor
     */
    private void impostaColoreTastoNoteInterne() {
        if (!Misc.clienteHaNoteInterne(jTCodice.getText())) {
            jBNoteInterne.setEnabled(false);
        }
    }

    /**
     * Overwrites the code field with the next id from Misc.getNewIDCliente.
     */
    public void impostaNuovoIDCliente(){
        jTCodice.setText(Misc.getNewIDCliente());
    }

    
    /**
     * These getters return the raw field text, without the fixed-date handling of getDatiCliente.
     */
    public String getCodiceCliente(){
     return jTCodice.getText();
    }

    public String getEmail(){
     return jTEmail.getText();
    }

    public String getTelefono(){
     return jTTel.getText();
    }

    public String getCellulare(){
     return jTCell.getText();
    }

    public String getNumDoc(){
     return jTNumDoc.getText();
    }

    public String getDataDoc(){
     return jTDataDoc.getText();
    }

    public String getEmessoDa(){
     return jTEmessoDa.getText();
    }

    public String getCap(){
     return jTCap.getText();
    }

    public String getCitta(){
     return jTCitta.getText();
    }

    public String getDataNascita(){
     return jTDataNasc.getText();
    }

    public String getNomeCognome(){
     return jTNomeCognome.getText();
    }

    public String getNoteCellulare(){
     return jTNoteCell.getText();
    }

    public String getIndirizzo(){
     return jTIndirizzo.getText();
    }

    public String getNoteFisso(){
     return jTNoteFisso.getText();
    }

    public String getProvincia(){
     return jTProvincia.getText();
    }

    public Object getTipoDoc(){
     return jCDoc.getSelectedItem();
    }
    
    /**
     * Returns the list position as text, while getDatiCliente saves the DB value; the two agree
     * only when a medium's code equals its position.
     */
    public Object getMezzoInfo(){
     return jLInfo.getSelectedIndex()+"";
    }


    /**
     * These setters write a field without validation, and like any setText here they mark the form
     * dirty.
     */
    public void setCodiceCliente(String str){
     jTCodice.setText(str);
    }

    public void setEmail(String str){
     jTEmail.setText(str);
    }

    public void setTelefono(String str){
     jTTel.setText(str);
    }

    public void setCellulare(String str){
     jTCell.setText(str);
    }

    public void setNumDoc(String str){
     jTNumDoc.setText(str);
    }

    public void setDataDoc(String str){
     jTDataDoc.setText(str);
    }

    public void setEmessoDa(String str){
     jTEmessoDa.setText(str);
    }

    public void setCap(String str){
     jTCap.setText(str);
    }

    public void setCitta(String str){
     jTCitta.setText(str);
    }

    public void setDataNascita(String str){
     jTDataNasc.setText(str);
    }

    public void setNomeCognome(String str){
     jTNomeCognome.setText(str);
    }

    public void setNoteCellulare(String str){
     jTNoteCell.setText(str);
    }

    public void setIndirizzo(String str){
     jTIndirizzo.setText(str);
    }

    public void setNoteFisso(String str){
     jTNoteFisso.setText(str);
    }

    public void setTipoDoc(){
     jCDoc.getSelectedItem();
    }
    
    public void setMezzoInfo(){
     jLInfo.getSelectedIndex();
    }

    public void setProvincia(String str){
     jTProvincia.setText(str);
    }

    // Variables declaration
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBNoteInterne;
    private javax.swing.JButton jBOk;
    private javax.swing.JButton jBPrivacy;
    /**
     * Lives in the title panel; getStatoClienteSoloCard and abilitaCampi read its live state.
     */
    private javax.swing.JCheckBox jCBCliCard;
    private javax.swing.JCheckBox jCBMondo;
    private javax.swing.JCheckBox jCEmail;
    private javax.swing.JCheckBox jCMandato;
    private javax.swing.JCheckBox jCPosta;
    private javax.swing.JComboBox jCStatoN;
    private javax.swing.JCheckBox jCSms;
    private javax.swing.JCheckBox jCTelefono;
    private javax.swing.JComboBox<String> jCProf;
    private javax.swing.JComboBox<String> jCSesso;
    private javax.swing.JLabel jLCap;
    private javax.swing.JLabel jLCellulare;
    private javax.swing.JLabel jLCitta;
    private javax.swing.JLabel jLCodice;
    private javax.swing.JLabel jLCodiceF;
    private javax.swing.JLabel jLCognome;
    private javax.swing.JLabel jLComuneN;
    private javax.swing.JLabel jLDataDoc;
    private javax.swing.JLabel jLDataNasc;
    private javax.swing.JLabel jLEmail;
    private javax.swing.JLabel jLEmessoDa;
    private javax.swing.JLabel jLIndirizzo;
    private javax.swing.JLabel jLInformato;
    private javax.swing.JLabel jLNumDoc;
    private javax.swing.JLabel jLPrN;
    private javax.swing.JLabel jLProfess;
    private javax.swing.JLabel jLProv;
    private javax.swing.JLabel jLSesso;
    private javax.swing.JLabel jLStatoN;
    private javax.swing.JLabel jLTelFisso;
    private javax.swing.JLabel jLTipoDoc;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPTitolo;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField jTCap;
    private javax.swing.JTextField jTCell;
    private javax.swing.JTextField jTCitta;
    private javax.swing.JTextField jTCodice;
    private javax.swing.JTextField jTCodiceF;
    private javax.swing.JTextField jTComuneN;
    private javax.swing.JTextField jTDataDoc;
    private javax.swing.JTextField jTDataNasc;
    private javax.swing.JTextField jTDescDoc;
    private javax.swing.JTextField jTEmail;
    private javax.swing.JTextField jTEmessoDa;
    private javax.swing.JTextField jTIndirizzo;
    private javax.swing.JTextField jTInfo;
    private javax.swing.JTextField jTNomeCognome;
    private javax.swing.JTextField jTNoteCell;
    private javax.swing.JTextField jTNoteFisso;
    private javax.swing.JTextField jTNumDoc;
    private javax.swing.JTextField jTPrN;
    private javax.swing.JTextField jTProvincia;
    private javax.swing.JTextField jTTel;
    private javax.swing.JTextField jTTipoDoc;
    // End of variables declaration
}
