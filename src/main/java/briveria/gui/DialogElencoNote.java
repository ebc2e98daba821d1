/*
 * Dialog for printing client notes over a range of names. On opening it pre-fills both fields with
 * the first and last client returned by Misc.primoCliente and Misc.ultimoCliente. On Ok it checks
 * that both names are present and in order. It then stores them as template variables dacli and
 * acli, builds the output file from the notes template with SostituisciTag, and raises a print
 * event for that file. The variables are set before the template is processed.
 */
package briveria.gui;

import java.awt.Toolkit;
import java.sql.ResultSet;
import java.sql.SQLException;

import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/**
 * Chiede un intervallo di clienti (per nome) e stampa le note dei clienti dal template
 * templateElencoNote. Variabili del template: dacli, acli.
 */
public class DialogElencoNote extends javax.swing.JDialog {

	public DialogElencoNote(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();

		// Installed before the pre-fill below, so the names read from the database go through the
		// same document as typed ones.
		jTDaCli.setDocument(new TextDataType(50,true));
		jTACli.setDocument(new TextDataType(50,true));

		// propone il primo e l'ultimo cliente in ordine di nome
		try{
			// Each query uses only the first column of its first row, and an empty result leaves
			// the field blank. An SQLException stops at that point, so the later field also stays
			// blank.
			ResultSet rs = Misc.primoCliente.executeQuery();
			if (rs.next()) jTDaCli.setText(rs.getString(1));
			rs.close();
			rs = Misc.ultimoCliente.executeQuery();
			if (rs.next()) jTACli.setText(rs.getString(1));
			rs.close();
		}catch(SQLException sqle){
			// A query failure only prints a trace; the dialog still opens.
			sqle.printStackTrace();
		}
	}

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTDaCli = new javax.swing.JTextField();
        jTACli = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Elenco Note Clienti");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exit();
            }
        });

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setMinimumSize(new java.awt.Dimension(283, 40));
        jPanel1.setPreferredSize(new java.awt.Dimension(283, 40));
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLTitolo.setText("Elenco Note Clienti");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setLayout(null);

        jLabel1.setText("Da Cliente");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(15, 20, 75, 20);

        jPanel3.add(jTDaCli);
        jTDaCli.setBounds(90, 20, 260, 20);

        jLabel4.setText("A Cliente");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(15, 50, 75, 20);

        jPanel3.add(jTACli);
        jTACli.setBounds(90, 50, 260, 20);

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
                exit();
            }
        });
        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 413x210 window; on a 1280x1024 screen the origin is (433, 407).
        setBounds((screenSize.width-413)/2, (screenSize.height-210)/2, 413, 210);
    }

    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {
    	// On rejected input the method returns with the dialog still open, so the user can correct
    	// the fields.
    	if(!controllaInput()) return;

		// Both names are stored exactly as typed, without trimming.
		GestoreVariabiliTemplate.creaVariabile("dacli", jTDaCli.getText());
		GestoreVariabiliTemplate.creaVariabile("acli", jTACli.getText());

		// The same path is given to SostituisciTag as its output and to GeneraEventoStampa, so
		// both refer to one file.
		String outputFile = Misc.getOutputPathDocumento("elenco_note",null);
		new SostituisciTag(Misc.templatePath+Misc.templateElencoNote, outputFile);
	    // Integer.decode("1") evaluates to the Integer 1.
	    new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaElencoNote);

    	exit();
    }

    /** Entrambi i clienti sono obbligatori e il primo non puo' seguire il secondo. */
    private boolean controllaInput(){
    	// Emptiness is tested on raw length, so a field holding only spaces passes this check.
    	if( jTDaCli.getText().length() == 0 || jTACli.getText().length() == 0 ) {
			javax.swing.JOptionPane.showConfirmDialog(this, "Indicare il cliente iniziale e quello finale.", "ERRORE",
					javax.swing.JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
    	// String.compareTo is case-sensitive and compares character codes. With "bianchi" as the
    	// start and "Rossi" as the end, 'R' (82) sorts before 'b' (98), so the range is rejected.
    	// Equal names are accepted.
    	if( jTACli.getText().compareTo( jTDaCli.getText() ) < 0 ) {
			javax.swing.JOptionPane.showConfirmDialog(this, "Il cliente iniziale NON puo' seguire quello finale.", "ERRORE",
					javax.swing.JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
    	return true;
    }

    /**
     * Esci, window closing and a completed Ok all end here.
     */
    private void exit(){
        setVisible(false);
        dispose();
    }

    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTACli;
    private javax.swing.JTextField jTDaCli;
}
