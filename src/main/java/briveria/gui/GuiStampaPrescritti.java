/*
 * Shows a small window where the user picks a date read from the database and prints a list built
 * from a template for that date. The constructor builds the widgets and colours them. It then
 * fills the date combo with a placeholder followed by one entry per query row. Pressing Ok with a
 * real date registers two template variables, fills the template into an output file and raises a
 * print event for that file. Closing the window or pressing Esci hides the frame and asks
 * GuiMenager to show the previous window.
 */
package briveria.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/**
 * Stampa la lista delle fatture prescritte
 */

public class GuiStampaPrescritti extends javax.swing.JFrame {

    /** Costruttore */

    public GuiStampaPrescritti() {
        // Components must exist before the colours below are applied and before the combo is
        // filled.
        initComponents();

        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        try {
            // Runs the prepared statement held by Misc and adds the first column of each row as a
            // date string; on SQLException the trace is printed and the combo keeps what was added
            // so far.
            ResultSet rs = Misc.listaDateFatturePrescritte.executeQuery();
            // The placeholder goes in first so it sits at index 0, which jBOkActionPerformed
            // treats as no choice.
            jComboDate.addItem("Selezionare");
            while (rs.next()) {
                jComboDate.addItem(rs.getString(1));
            }
            rs.close();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }
    
    /** Centra il frame */
    private void centraFrame() {
    	// Misc.centraFinestra returns a Dimension whose width and height are used as the x and y
    	// of the frame's top-left corner.
    	Dimension framePos = Misc.centraFinestra(this.getSize());
        setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
    }
    
    /** Inizializza i componenti della finestra */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();
        jPanel2 = new JPanel();
        jComboDate = new JComboBox<String>();
        jLabel2 = new JLabel();

        setTitle("Stampa Fatture Prescritte");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        jPanel1.setLayout(new GridLayout(1, 0));

        jLabel1.setBackground(new Color(255, 51, 51));
        jLabel1.setFont(new Font("Dialog", 1, 18));
        jLabel1.setForeground(new Color(255, 51, 51));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("STAMPA RIMBORSI PRESCRITTI");
        jPanel1.add(jLabel1);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel3.setMinimumSize(new Dimension(110, 40));
        jPanel3.setPreferredSize(new Dimension(110, 40));

        jPanel3.setLayout(new GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setToolTipText("Genera fatture");
        jBOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });

        jPanel3.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Annulla operazione");
        jBEsci.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel3.add(jBEsci);

        getContentPane().add(jPanel3, BorderLayout.SOUTH);

        jPanel2.setLayout(null);

        jPanel2.add(jComboDate);
        jComboDate.setBounds(230, 20, 160, 20);

        jLabel2.setText("Data di prescrizione");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(40, 20, 170, 14);

        getContentPane().add(jPanel2, BorderLayout.CENTER);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 400x150 window by hand; on a 1920x1080 screen the corner lands at (760, 465).
        setBounds((screenSize.width-400)/2, (screenSize.height-150)/2, 400, 150);
    }


    /** Gestisce il pulsante di conferma */
    private void jBOkActionPerformed(ActionEvent evt) {

        int index = jComboDate.getSelectedIndex();
        // Index 0 is the placeholder, so nothing is printed until a real date is chosen.
        if (index == 0) {
            return;
        }

        // Both variables are registered before the template is processed below: datasaldo holds
        // the date after Misc.dataUserToPg converts it, and datast holds the text as shown in the
        // combo.
        GestoreVariabiliTemplate.creaVariabile("datasaldo", Misc.dataUserToPg(jComboDate.getSelectedItem().toString()));
        GestoreVariabiliTemplate.creaVariabile("datast", jComboDate.getSelectedItem().toString());
        String outputFile = Misc.getOutputPathDocumento("lista_fatture_prescritte", "");
        new SostituisciTag(Misc.templatePath + Misc.templateListaFatturePrescritte,
                outputFile);
        // The print event receives the same path just written, the value 1 and the print type for
        // this list.
        new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaListaFatturePrescritte);

    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        exit();
    }


    /** Esce forzatamente */

    private void exitForm(WindowEvent evt) {
        exit();
    }
    
    /** Esce */

    private void exit() {
        // The frame is only hidden, not disposed, before control returns to the previous window.
        this.setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

	// Variables declaration

    private JButton jBEsci;

    private JButton jBOk;

    private JComboBox <String> jComboDate;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JPanel jPanel1;

    private JPanel jPanel2;

    private JPanel jPanel3;
    
}
