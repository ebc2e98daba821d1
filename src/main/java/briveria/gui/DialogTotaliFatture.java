/*
 * Collects a year and a range of months, validating them before closing. The constructor builds,
 * colours and centres the window. It fills both month combos from MESI, and the year combo with a
 * placeholder followed by years counting down from Misc.anno to Misc.annoStart. Ok accepts only
 * when controllaInput finds all three combos off their placeholder and the range in order; it then
 * sets ok and closes. Esci and the close box just close. The caller checks ok() and then reads the
 * getters, which derive their values from the combos' selected indices and items.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.misc.Misc;

/**
 * Scelta dell'anno e dell'intervallo di mesi per il riepilogo contabile (sunto fatture).
 * Il chiamante controlla ok() e poi legge i getter.
 */
public class DialogTotaliFatture extends JDialog {

    /**
     * Thirteen entries with the placeholder at index 0, so the month names sit at indices 1 to 12.
     */
    private static final String[] MESI = {"---", "Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio",
        "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre"};

    /**
     * Set only after controllaInput passes; the getters give meaningful values only when it is
     * true.
     */
    private boolean ok = false;

    public DialogTotaliFatture(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        centraFrame();
        // indice 0 = "---", quindi l'indice coincide con il numero del mese
        for (int i = 0; i < MESI.length; i++) {
            jComboDaMese.addItem(MESI[i]);
            jComboAMese.addItem(MESI[i]);
        }
        // Index 0 of the year combo is the placeholder that controllaInput treats as no year
        // chosen.
        jComboAnni.addItem("---");
        // Misc.anno and Misc.annoStart are parsed as integers, so a non-numeric value throws
        // NumberFormatException and the constructor fails.
        int annoFine = Integer.parseInt(Misc.anno);
        // Counts down so the most recent year follows the placeholder. If annoStart is later than
        // anno, nothing is added and only "---" remains, which Ok always refuses.
        for (int i = annoFine; i >= Integer.parseInt(Misc.annoStart); i--)
            jComboAnni.addItem(String.valueOf(i));
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jComboAnni = new JComboBox();
        jComboDaMese = new JComboBox();
        jComboAMese = new JComboBox();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Riepilogo Contabile");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exit();
            }
        });

        jPanel1.setMinimumSize(new Dimension(283, 40));
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jPanel1.setLayout(new GridLayout(1, 0));

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Riepilogo Contabile Rimborsi");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // Null layout: labels and combos sit at fixed bounds, rows 40 pixels apart.
        jPanel3.setLayout(null);

        jLabel1.setText("Anno: ");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(60, 20, 80, 20);
        jPanel3.add(jComboAnni);
        jComboAnni.setBounds(160, 20, 180, 20);

        jLabel2.setText("Dal mese: ");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(60, 60, 80, 20);
        jPanel3.add(jComboDaMese);
        jComboDaMese.setBounds(160, 60, 180, 20);

        jLabel3.setText("Al mese: ");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(60, 100, 80, 20);
        jPanel3.add(jComboAMese);
        jComboAMese.setBounds(160, 100, 180, 20);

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
                exit();
            }
        });
        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Initial size 396 by 260; centraFrame in the constructor then replaces the position using
        // this size.
        setBounds((screenSize.width - 396) / 2, (screenSize.height - 260) / 2, 396, 260);
    }

    private void jBOkActionPerformed(ActionEvent evt) {
        if (!controllaInput())
            return;
        ok = true;
        exit();
    }

    /**
     * Anno e mesi devono essere scelti e il mese iniziale non puo' seguire quello finale.
     */
    private boolean controllaInput() {
        // Index 0 in any combo means that choice is missing.
        if (jComboAnni.getSelectedIndex() == 0 || jComboDaMese.getSelectedIndex() == 0
                || jComboAMese.getSelectedIndex() == 0) {
            JOptionPane.showConfirmDialog(this, "Selezionare anno, mese iniziale e mese finale.", "ERRORE",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Equal indices pass, so a single month is allowed. Marzo to Marzo compares 3 with 3 and
        // is accepted, while Marzo to Febbraio gives 3 > 2 and is refused.
        if (jComboDaMese.getSelectedIndex() > jComboAMese.getSelectedIndex()) {
            JOptionPane.showConfirmDialog(this, "Il mese iniziale NON puo' essere maggiore di quello finale.", "ERRORE",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    public boolean ok() {
        return ok;
    }

    /** Anno scelto, YYYY. */
    public String getAnno() {
        // Returns the item text, which after a successful Ok is a year string rather than the
        // placeholder.
        return jComboAnni.getSelectedItem().toString();
    }

    /** Mese iniziale in due cifre, es. "03". */
    public String getDaMese() {
        return dueCifre(jComboDaMese.getSelectedIndex());
    }

    /** Mese finale in due cifre. */
    public String getAMese() {
        return dueCifre(jComboAMese.getSelectedIndex());
    }

    /** Nome del mese iniziale, es. "Marzo". */
    public String getMesei() {
        // Returns the name at the selected index, not its number.
        return jComboDaMese.getSelectedItem().toString();
    }

    /** Nome del mese finale. */
    public String getMesef() {
        return jComboAMese.getSelectedItem().toString();
    }

    private String dueCifre(int mese) {
        // Pads only single digits: 7 gives "07" and 11 gives "11". Index 0 would give "00", which
        // validation keeps out once ok is true.
        return (mese < 10 ? "0" : "") + mese;
    }

    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    private void exit() {
        // Esci, the close box and a validated Ok all end here; in the Ok case, ok is set before
        // the call.
        setVisible(false);
        dispose();
    }

    private JButton jBEsci;
    private JButton jBOk;
    private JComboBox jComboAnni;
    private JComboBox jComboDaMese;
    private JComboBox jComboAMese;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
}
