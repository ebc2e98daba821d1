/*
 * Lets the user pick a month and a year from two combo boxes, each starting with a "---"
 * placeholder. The constructor builds the window, fills the months in calendar order and the years
 * from Misc.anno back down to 2004. Ok closes the dialog with ok set only when neither placeholder
 * is selected. Afterwards the caller reads ok() and then the year text, the month name or the
 * two-digit month number.
 */
package briveria.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.misc.Misc;

public class DialogRegIvaFatture extends JDialog {

    /**
     * Set to true only by a successful Ok; Esci or the close button leave it false.
     */
    private boolean ok = false;
    private JButton jBEsci;
    private JButton jBOk;
    private JComboBox jComboAnni;
    private JComboBox jComboMesi;
    private JLabel jLTitolo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;

    public DialogRegIvaFatture(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());

        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());


        // Centres using the size fixed in initComponents; the combo contents added afterwards do
        // not change it.
        centraFrame();
        // The placeholder goes in first so that it sits at index 0 in both boxes. This makes a
        // month's index equal to its number (Gennaio 1, Dicembre 12) and lets index 0 mean nothing
        // chosen.
        this.jComboMesi.addItem("---");
        this.jComboAnni.addItem("---");
        this.jComboMesi.addItem("Gennaio");
        this.jComboMesi.addItem("Febbraio");
        this.jComboMesi.addItem("Marzo");
        this.jComboMesi.addItem("Aprile");
        this.jComboMesi.addItem("Maggio");
        this.jComboMesi.addItem("Giugno");
        this.jComboMesi.addItem("Luglio");
        this.jComboMesi.addItem("Agosto");
        this.jComboMesi.addItem("Settembre");
        this.jComboMesi.addItem("Ottobre");
        this.jComboMesi.addItem("Novembre");
        this.jComboMesi.addItem("Dicembre");
//carica gli anni dal 2004 al corrente


        int annoStart = Integer.parseInt("2004");
        // Integer.parseInt throws NumberFormatException if Misc.anno is not an integer, which
        // aborts construction.
        int annoFine = Integer.parseInt(Misc.anno);

        // Years are listed newest first. With Misc.anno "2006" the box holds ---, 2006, 2005,
        // 2004; a year below 2004 would add no years at all.
        for (int i = annoFine; i >= annoStart; i--) {
            this.jComboAnni.addItem(String.valueOf(i));
        }

    }

    //centra la finestra
    private void centraFrame() {

        Dimension framePos = Misc.centraFinestra(this.getSize());
        setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jComboAnni = new JComboBox<>();
        jComboMesi = new JComboBox<>();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Registro Iva Fatture");

        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setMinimumSize(new Dimension(283, 40));
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jPanel1.setLayout(new GridLayout(1, 0));

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Registro Iva Fatture");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // With a null layout, the two boxes are placed by setBounds on one row: years at x 20 and
        // months at x 180.
        jPanel3.setLayout(null);

        jComboAnni.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jComboAnniActionPerformed(evt);
            }
        });
        jPanel3.add(jComboAnni);
        jComboAnni.setBounds(20, 30, 140, 20);

        jComboMesi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboMesiActionPerformed(evt);
            }
        });
        jPanel3.add(jComboMesi);
        jComboMesi.setBounds(180, 30, 210, 20);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jPanel2.setLayout(new GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel2.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza effettuare nessuna selezione");
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 413) / 2, (screenSize.height - 201) / 2, 413, 201);
    }

    private void jComboAnniActionPerformed(ActionEvent evt) {
        // Both boxes must be past the placeholder. Adding the first item to an empty box selects
        // it and fires this listener, and the guard keeps that event, like any placeholder choice,
        // from reaching comboActionPerformed.
        if (jComboAnni.getSelectedIndex() > 0 && jComboMesi.getSelectedIndex() > 0) {
            comboActionPerformed();
        }
    }

    private void jComboMesiActionPerformed(ActionEvent evt) {
        if (jComboAnni.getSelectedIndex() > 0 && jComboMesi.getSelectedIndex() > 0) {
            comboActionPerformed();
        }
    }

    private void comboActionPerformed() {
    }

    private void jBOkActionPerformed(ActionEvent evt) {
        // An incomplete selection returns here without any message, so Ok has no visible effect
        // until both a month and a year are chosen.
        if (!controllaInput()) {
            return;
        }

        ok = true;
        this.exit();

    }

    //controlla se i dati inseriti sono corretti
    private boolean controllaInput() {

        // Index 0 is the "---" placeholder in either box.
        if (jComboAnni.getSelectedIndex() == 0 || jComboMesi.getSelectedIndex() == 0) {
            return false;
        }

        return true;
    }

    public String getAnno() {
        // Returns the selected year text, for example "2005". Before a successful Ok this can
        // still be "---".
        return this.jComboAnni.getSelectedItem().toString();
    }

    public String getNMese() {
        String mese = this.jComboMesi.getSelectedItem().toString();
        return mese;
    }

    //numero del mese a due cifre
    public String getMese() {

        // Pads the index to two digits. Marzo at index 3 gives "3", then "03"; Novembre at index
        // 11 stays "11"; the placeholder at index 0 would give "00".
        String mese = String.valueOf(this.jComboMesi.getSelectedIndex());

        if (mese.length() < 2) {
            mese = "0" + mese;
        }


        return mese;
    }

    public boolean ok() {
        return ok;
    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        this.exit();
    }

    /**
     * Hides, then disposes; the combo selections stay readable through the getters.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    private void closeDialog(WindowEvent evt) {
        this.exit();
    }
}
