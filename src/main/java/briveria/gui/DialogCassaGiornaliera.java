/*
 * Asks for a day and a set of report options, then hands them back to the caller instead of
 * printing anything itself. The constructor installs a date document, positions the dialog and
 * applies the configured colours. It also prefills today's date and shows the Cassa Locale box
 * only when Misc.statoPersonalizza is set. Ok validates the date and sets the ok flag before
 * closing; the getters then report the date in storage form and each box's state. Esci and the
 * close box close it with ok left false.
 */
package briveria.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import briveria.datatype.DataTypeDocument;
import briveria.misc.ControllaInput;
import briveria.misc.Misc;

public class DialogCassaGiornaliera extends javax.swing.JDialog {
	
	private boolean ok=false;
    
	/** Creates new form DialogCassaGiornaliera */
	public DialogCassaGiornaliera(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();

		jTData.setDocument(new DataTypeDocument());
		
		// This runs after initComponents, so getSize already returns the 400 by 243 set there.
		centraFrame();
		jPanel1.setBackground(Misc.getColoreSfondo());
		jPanel2.setBackground(Misc.getColoreSfondo());
		jPanel3.setBackground(Misc.getColoreSfondo());
		// The colours are applied here because initComponents sets none for these panels, boxes
		// and buttons.
		jCCassaLocale.setBackground(Misc.getColoreSfondo());
		jCOggettiResi.setBackground(Misc.getColoreSfondo());
		jCOggettiVenduti.setBackground(Misc.getColoreSfondo());
		jCFattureRimborsate.setBackground(Misc.getColoreSfondo());
		jCScarichiAnnullati.setBackground(Misc.getColoreSfondo());
		jBOk.setBackground(Misc.getColorePulsanti());
		jBEsci.setBackground(Misc.getColorePulsanti());
		
		jTData.setText(Misc.dataPgToPlainUser(Misc.getDataOdierna()));
		
		// When the box is hidden it still starts unselected, so getCassaLocale returns false
		// unless settaLocale selects it.
		if( Misc.statoPersonalizza ) jCCassaLocale.setVisible(true);
		else jCCassaLocale.setVisible(false);
		
	}
	
	/**
	 * Uses the width and height of the Dimension from Misc.centraFinestra as the window's x and y,
	 * replacing the position set at the end of initComponents.
	 */
	private void centraFrame(){
		Dimension framePos = Misc.centraFinestra( getSize() );
		setLocation( (int) framePos.getWidth(), (int) framePos.getHeight());
		getContentPane().setBackground(Misc.getColoreSfondo());
	}
    
	/**
	 * Lets the caller preset the Cassa Locale box; abilitaLocale below controls whether the user
	 * may change it.
	 */
	public void settaLocale(boolean b)
	{
		jCCassaLocale.setSelected(b);
	}
    public void abilitaLocale(boolean b)
    {
        jCCassaLocale.setEnabled(b);
    }

    // <editor-fold defaultstate="collapsed"> 
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jTData = new javax.swing.JTextField();
        jCOggettiVenduti = new javax.swing.JCheckBox();
        jCScarichiAnnullati = new javax.swing.JCheckBox();
        jCFattureRimborsate = new javax.swing.JCheckBox();
        jCOggettiResi = new javax.swing.JCheckBox();
        jCCassaLocale = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Cassa giornaliera");
        jPanel1.add(jLabel1);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Absolute positions: the four report boxes sit in two columns at x 20 and x 200, in rows
        // at y 70 and y 90, with Cassa Locale at y 40.
        jPanel2.setLayout(null);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Data:");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(100, 10, 40, 20);

        jPanel2.add(jTData);
        jTData.setBounds(140, 10, 160, 20);

        // All four report boxes start selected, while Cassa Locale starts cleared.
        jCOggettiVenduti.setSelected(true);
        jCOggettiVenduti.setText("Oggetti venduti");
        jPanel2.add(jCOggettiVenduti);
        jCOggettiVenduti.setBounds(20, 70, 160, 23);

        jCScarichiAnnullati.setSelected(true);
        jCScarichiAnnullati.setText("Scarichi annullati");
        jPanel2.add(jCScarichiAnnullati);
        jCScarichiAnnullati.setBounds(200, 90, 170, 23);

        jCFattureRimborsate.setSelected(true);
        jCFattureRimborsate.setText("Fatture rimborsate");
        jPanel2.add(jCFattureRimborsate);
        jCFattureRimborsate.setBounds(200, 70, 170, 23);

        jCOggettiResi.setSelected(true);
        jCOggettiResi.setText("Oggetti resi");
        jPanel2.add(jCOggettiResi);
        jCOggettiResi.setBounds(20, 90, 160, 23);
        
        jCCassaLocale.setText("Cassa Locale");
        jPanel2.add(jCCassaLocale);
        jCCassaLocale.setBounds(200, 40, 120, 23);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(110, 50));
        jPanel3.setLayout(new java.awt.GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel3.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel3.add(jBEsci);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-400)/2, (screenSize.height-243)/2, 400, 243);
    }
    // </editor-fold>    
    
    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        exit();
    }
    
    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {
    	if( ControllaInput.dataError(jTData, "DATA", this) ){
    		jTData.requestFocus();
    		return;
    	}
    	
    	// The flag is raised only after the date passes, so a true ok() means jTData held a
    	// validated date when Ok was pressed.
    	ok = true;
    	
    	exit();
    }
    
    private void closeDialog(java.awt.event.WindowEvent evt) {
        exit();
    }
    
    /**
     * Converts the field text to storage form with Misc.dataUserToPg.
     */
    public String getData(){
    	return Misc.dataUserToPg(this.jTData.getText());
    }

    public boolean getCassaLocale(){
    	return jCCassaLocale.isSelected();
    }
    
    /**
     * Each box method returns the current selection, read straight from its component.
     */
    public boolean ok(){ return ok; }
    public boolean scarichiAnnullati(){ return jCScarichiAnnullati.isSelected(); }
    public boolean oggettiVenduti(){ return jCOggettiVenduti.isSelected(); }
    public boolean oggettiResi(){ return jCOggettiResi.isSelected(); }
    public boolean fattureRimborsate(){ return jCFattureRimborsate.isSelected(); }
    
    private void exit(){
        setVisible(false);
        dispose();
    }

    // <editor-fold defaultstate="collapsed">                    
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    /**
     * Because this field is static, every construction replaces it, so all instances share the box
     * built by the most recent constructor, and settaLocale, abilitaLocale and getCassaLocale act
     * on that one.
     */
    private static javax.swing.JCheckBox jCCassaLocale;
    private javax.swing.JCheckBox jCFattureRimborsate;
    private javax.swing.JCheckBox jCOggettiResi;
    private javax.swing.JCheckBox jCOggettiVenduti;
    private javax.swing.JCheckBox jCScarichiAnnullati;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTData;
    // </editor-fold>                      
}
