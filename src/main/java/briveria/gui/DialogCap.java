/*
 * Collects a date range and a minimum count from the user, then produces the Cap statistics
 * printout from a template. The constructor installs input documents on the three text fields and
 * prefills the range from the first of the current month to today. Pressing Ok validates both
 * dates and converts them with Misc.dataUserToPg. It then registers them, with the limit, as
 * template variables, fills the template into an output file, raises a print event for it and
 * closes. Esci and the window's close box both just close the dialog through exit.
 */
package briveria.gui;

import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.Vector;

import briveria.datatype.DataTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.ControllaInput;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

public class DialogCap extends javax.swing.JDialog {
	
	private boolean ok=false;
	private Vector<String> categ = new Vector<String>();
	ResultSet rs;
    
	/** Creates new form DialogCap */
	public DialogCap(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();

		// Documents are installed before any setText, because replacing a field's document
		// discards the text it held; the date fields take input through DataTypeDocument and the
		// limit through QuantitaTypeDocument.
		jTDaData.setDocument(new DataTypeDocument());
		jTAData.setDocument(new DataTypeDocument());
		jTLimite.setDocument(new QuantitaTypeDocument());
		
		// start date: first day of the current month
		jTDaData.setText("01"+Misc.dataPgToPlainUser(Misc.getDataOdierna()).substring(2));
		jTAData.setText(Misc.dataPgToPlainUser(Misc.getDataOdierna()));
	}
    
    
    // <editor-fold defaultstate="collapsed"> 
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jTDaData = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTAData = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jTLimite = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Elenco Cap");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setMinimumSize(new java.awt.Dimension(283, 40));
        jPanel1.setPreferredSize(new java.awt.Dimension(283, 40));
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLTitolo.setText("Statistica Cap");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setLayout(new java.awt.GridLayout(3, 2));

        jLabel2.setText("Da data:");
        jPanel3.add(jLabel2);

        jPanel3.add(jTDaData);

        jLabel3.setText("A data:");
        jPanel3.add(jLabel3);

        jPanel3.add(jTAData);

        jLabel1.setText("Non stampare conteggi minori di:");
        jPanel3.add(jLabel1);

        jPanel3.add(jTLimite);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setMinimumSize(new java.awt.Dimension(110, 40));
        jPanel2.setPreferredSize(new java.awt.Dimension(110, 40));
        jPanel2.setLayout(new java.awt.GridLayout(1, 0));

        jBOk.setBackground(Misc.getColorePulsanti());
        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel2.add(jBOk);

        jBEsci.setBackground(Misc.getColorePulsanti());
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

        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 399 by 233 window: on a 1920 by 1080 screen the origin works out to (760,
        // 423), since integer division drops the halves.
        setBounds((screenSize.width-399)/2, (screenSize.height-233)/2, 399, 233);
    }
    // </editor-fold>    
  
 
    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	// The date checks run in turn and stop at the first bad field, putting the focus back on
    	// it; ControllaInput.dataError is given this dialog as its parent.
    	if( ControllaInput.dataError(jTDaData, "DATA", this)){
    		jTDaData.requestFocus();
    		return;
    	}
    	
    	if(ControllaInput.dataError(jTAData, "DATA", this)){
    		jTAData.requestFocus();
    		return;
    	}
    	
    	// An empty limit ends the handler with no message, and the dialog stays open.
    	if( jTLimite.getText().length() == 0 ) return;
    	
    	String da = Misc.dataUserToPg(jTDaData.getText());
    	String a = Misc.dataUserToPg(jTAData.getText());
    	
		// The variables are registered before SostituisciTag is constructed below; da and a carry
		// the converted dates, and limite carries the raw field text.
		GestoreVariabiliTemplate.creaVariabile("da", da);
		GestoreVariabiliTemplate.creaVariabile("a", a);
		GestoreVariabiliTemplate.creaVariabile("limite", jTLimite.getText());
		
		String outputFile = Misc.getOutputPathDocumento("statistica_cap",null);
		new SostituisciTag(Misc.templatePath+Misc.templateStampaCap, outputFile);
	    // Integer.decode("1") yields 1, which is passed to the print event along with the output
	    // file and the Cap print type.
	    new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaCap);
	    
    	// The dialog closes only after the print event has been raised.
    	exit();
    }              
    
  
	public boolean ok() {
		return ok;
	}
	
    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        exit();
    }
    
    /**
     * Hides and then disposes the dialog; Ok, Esci and the window's close box all end here, so
     * anything added here covers every way out.
     */
    private void exit(){
        setVisible(false);
        dispose();
    }
    
    private void closeDialog(java.awt.event.WindowEvent evt) {
        exit();
    }
    

    // <editor-fold defaultstate="collapsed">                    
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTAData;
    private javax.swing.JTextField jTDaData;
    private javax.swing.JTextField jTLimite;
    // </editor-fold>                      
}
