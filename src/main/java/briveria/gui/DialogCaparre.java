/*
 * Asks for a client range and a date range, then prints the Caparre list from a template. The
 * constructor fills the client fields with the first column returned by Misc.primoCliente and
 * Misc.ultimoCliente. On Ok, controllaInput checks the fields. When they pass, the values become
 * the template variables dacli, acli, dadata and adata, the template is filled into an output
 * file, a print event is raised and the dialog closes. Esci and the close box close it without
 * printing.
 */
package briveria.gui;

import java.awt.Toolkit;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import briveria.datatype.DataTypeDocument;
import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.ControllaInput;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

public class DialogCaparre extends javax.swing.JDialog {
	
	private boolean ok=false;
	private Vector<String> categ = new Vector<String>();
	ResultSet rs;
    
	/** Creates new form DialogCaparre */
	public DialogCaparre(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
        
		// The text documents go in first so the client names set below land in them; the date
		// fields get fresh DataTypeDocument instances, which replace the single space
		// initComponents put in them.
		jTDaCli.setDocument(new TextDataType(50,true));
		jTACli.setDocument(new TextDataType(50,true));
		jTDataDA.setDocument(new DataTypeDocument());
		jTDataA.setDocument(new DataTypeDocument());
		
		try{
			// rs.next() is called without checking its result; with no row, getString throws
			// SQLException, the catch runs and both client fields are left untouched.
			rs = Misc.primoCliente.executeQuery();
			rs.next();
			
			jTDaCli.setText(rs.getString(1));
			
			// rs is reused for the second query, which supplies the upper client bound.
			rs = Misc.ultimoCliente.executeQuery();
			rs.next();
			
			jTACli.setText(rs.getString(1));
			
			rs.close();
			
		}catch(SQLException sqle){
			// A failed query is only printed, and the dialog still opens with whatever the fields
			// already hold.
			sqle.printStackTrace();
		}
	}
    
    
    // <editor-fold defaultstate="collapsed"> 
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTDaCli = new javax.swing.JTextField();
        jTACli = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jTDataDA = new javax.swing.JTextField();
        jTDataA = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Elenco Caparre");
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
        jLTitolo.setText("Elenco Caparre");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel3.setBackground(Misc.getColoreSfondo());
        // With a null layout, each label and field below is placed by its own setBounds in pixels:
        // labels at x 20, fields at x 90 with width 260.
        jPanel3.setLayout(null);
        
        jLabel1.setText("Da Cliente");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(20, 10, 70, 20);

        jPanel3.add(jTDaCli);
        jTDaCli.setBounds(90, 10, 260, 20);

        jPanel3.add(jTACli);
        jTACli.setBounds(90, 40, 260, 20);

        jLabel4.setText("A Cliente");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(20, 40, 70, 20);

        jLabel2.setText("Da Data: ");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(20, 90, 65, 14);

        jLabel3.setText("A Data: ");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(20, 120, 65, 14);

        jTDataDA.setText(" ");
        jPanel3.add(jTDataDA);
        jTDataDA.setBounds(90, 90, 260, 20);

        jTDataA.setText(" ");
        jPanel3.add(jTDataA);
        jTDataA.setBounds(90, 120, 260, 20);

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
        // Centres a 413 by 270 window: on a 1280 by 1024 screen the origin is (433, 377).
        setBounds((screenSize.width-413)/2, (screenSize.height-270)/2, 413, 270);
    }
    // </editor-fold>    
  
 
    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	// Nothing is registered or printed unless every check in controllaInput passes.
    	if(!controllaInput()) return;
    	
		GestoreVariabiliTemplate.creaVariabile("dacli", jTDaCli.getText());
		GestoreVariabiliTemplate.creaVariabile("acli", jTACli.getText());
		GestoreVariabiliTemplate.creaVariabile("dadata", getDaData());
		GestoreVariabiliTemplate.creaVariabile("adata", getAData());
		    	 
		// The print event uses 1 from Integer.decode and the Caparre print type.
		String outputFile = Misc.getOutputPathDocumento("lista_caparre",null);
		new SostituisciTag(Misc.templatePath+Misc.templateElencoCaparre, outputFile);
	    new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaElencoCaparre);
	    
    	exit();
    }              
    
    /**
     * Returns false at the first failing check; only the date checks show anything to the user,
     * through ControllaInput.dataError, and move the focus.
     */
    private boolean controllaInput(){
    	// An empty client bound fails silently, with no message and no change of focus.
    	if( jTDaCli.getText().length() == 0 || jTACli.getText().length() == 0 ) {
			return false;
		}
    	
    	// The client bounds compare as plain Java strings, so ordering is case sensitive: Da "M"
    	// with A "C" gives a negative compareTo and is refused, while equal bounds pass.
    	if( jTACli.getText().compareTo( jTDaCli.getText() ) < 0 ) return false;
    	
    	if( ControllaInput.dataError(jTDataDA, "DATA", this) ){
    		jTDataDA.requestFocus();
    		return false;
    	}

    	if( ControllaInput.dataError(jTDataA, "DATA", this) ){
    		jTDataA.requestFocus();
    		return false;
    	}

    	return true;
    }
  
	public boolean ok() {
		return ok;
	}
	
    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        exit();
    }
    
    private void exit(){
        setVisible(false);
        dispose();
    }
    
    private void closeDialog(java.awt.event.WindowEvent evt) {
        exit();
    }
    
    /**
     * Converts the user-form start date with Misc.dataUserToPg; getAData does the same for the end
     * date, and the two feed dadata and adata.
     */
    public String getDaData(){
    	return Misc.dataUserToPg(this.jTDataDA.getText());
    }
    
    public String getAData(){
    	return Misc.dataUserToPg(this.jTDataA.getText());
    }

    // <editor-fold defaultstate="collapsed">                    
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTACli;
    private javax.swing.JTextField jTDaCli;
    private javax.swing.JTextField jTDataA;
    private javax.swing.JTextField jTDataDA;
    // </editor-fold>                      
}
