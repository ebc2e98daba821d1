/*
 * Modal Swing dialog that lets the user pick a year and month and type up to three note lines,
 * then builds an invoice text file, zips it and mails the archive through Misc helpers. The
 * constructor builds the layout, fills the two combos with a "---" placeholder followed by real
 * choices, and positions the window. On Ok, the selection is checked, a base file name is
 * composed, and the create, zip, mail and delete steps run in that order. The ok flag and the note
 * getters let the caller read the outcome after the dialog closes, whichever of Ok, Esci or the
 * window close button ended it.
 */
package briveria.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import briveria.datatype.TextDataType;
import briveria.misc.Misc;
import briveria.misc.ZipFile;

public class DialogInvioFatture extends JDialog {

    /**
     * Set to true only when both the zip and the mail step report success in jBOkActionPerformed;
     * it stays false after Esci or a window close.
     */
    private boolean ok = false;

    private JButton jBEsci;
    private JButton jBOk;

    private JComboBox jComboAnni;
    private JComboBox jComboMesi;

    private JLabel jLTitolo;
    private JLabel jLabel3;

    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;

    private JTextField jTNote1, jTNote2, jTNote3;

    public DialogInvioFatture(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        // Each note field gets a TextDataType document built with 60 and true, replacing the
        // default document before any text is typed.
        jTNote1.setDocument(new TextDataType(60, true));
        jTNote2.setDocument(new TextDataType(60, true));
        jTNote3.setDocument(new TextDataType(60, true));
        // Runs after initComponents because it reads the size set there (459x383); it overrides
        // the centred location that setBounds already gave.
        centraFrame();
        // Index 0 of both combos is the "---" placeholder, so a month's index equals its number
        // (Gennaio 1, Dicembre 12), which jBOkActionPerformed relies on.
        jComboMesi.addItem("---");
        jComboAnni.addItem("---");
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
        int annoStart = Integer.parseInt("2004");
        // Years run from Misc.anno down to 2004, newest first; parseInt throws if Misc.anno is not
        // numeric, and no years are added if it is below 2004.
        int annoFine = Integer.parseInt(Misc.anno);
        for (int i = annoFine; i >= annoStart; i--) {
            jComboAnni.addItem(String.valueOf(i));
        }
    }

    private void centraFrame() {
        Dimension framePos = briveria.misc.Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jComboAnni = new JComboBox();
        jComboMesi = new JComboBox();
        jLabel3 = new JLabel();
        jTNote1 = new JTextField();
        jTNote2 = new JTextField();
        jTNote3 = new JTextField();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();
        setTitle("Invio Fatture");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        jPanel1.setLayout(new GridLayout(1, 0));
        jPanel1.setMinimumSize(new Dimension(283, 40));
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(0);
        jLTitolo.setText("Invio Fatture per Postalizzazione");
        jPanel1.add(jLTitolo);
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        // With a null layout every child needs explicit setBounds, or it gets no size and is not
        // shown.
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
        jLabel3.setHorizontalAlignment(0);
        jLabel3.setText("Note:");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(0, 90, 70, 30);
        jPanel3.add(jTNote1);
        jTNote1.setBounds(20, 120, 410, 21);
        jPanel3.add(jTNote2);
        jTNote2.setBounds(20, 150, 410, 21);
        jPanel3.add(jTNote3);
        jTNote3.setBounds(20, 180, 410, 21);
        getContentPane().add(jPanel3, BorderLayout.CENTER);
        jPanel2.setLayout(new GridLayout(1, 0));
        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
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
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 459) / 2, (screenSize.height - 383) / 2, 459, 383);
    }

    private void jComboAnniActionPerformed(ActionEvent evt) {
        // Index 0 is the placeholder, so this forwards only when both combos hold a real choice.
        if (jComboAnni.getSelectedIndex() > 0 && jComboMesi.getSelectedIndex() > 0)
            comboActionPerformed();
    }

    private void jComboMesiActionPerformed(ActionEvent evt) {
        if (jComboAnni.getSelectedIndex() > 0 && jComboMesi.getSelectedIndex() > 0)
            comboActionPerformed();
    }

    private void comboActionPerformed() {
    }

    private void jBOkActionPerformed(ActionEvent evt) {
        // On a placeholder selection it returns silently and the dialog stays open.
        if (!controllaInput())
            return;
        ok = false;
        String nfBU;
        // Appends a backslash separator only when the configured base path lacks one.
        if (!(Misc.pathBaseFileFatt.endsWith("\\")))
            nfBU = Misc.pathBaseFileFatt + "\\";
        else
            nfBU = Misc.pathBaseFileFatt;
        String meseS = "";
        // Pads the month to two digits: index 3 gives "03", while index 12 stays "12".
        if (jComboMesi.getSelectedIndex() < 10)
            meseS = "0";
        meseS += String.valueOf(jComboMesi.getSelectedIndex());
        // substring(3) keeps only the year's last digit, so with the base path, anaCodice, year
        // "2015" and Marzo the name becomes that path, then anaCodice, then "5" and "03", with
        // ".txt" or ".zip" added later.
        nfBU += Misc.anaCodice + jComboAnni.getSelectedItem().toString().substring(3) + meseS;
        if (Misc.creaInviaFattureFile(nfBU + ".txt", jTNote1.getText(), jTNote2.getText(), jTNote3.getText(),
                jComboAnni.getSelectedItem().toString(), jComboMesi.getSelectedIndex())) {
            ZipFile zf = new ZipFile();
            // The && short-circuits, so the mail is sent only when the zip file was created.
            if (zf.creaZipFile(nfBU + ".txt", "zip") && Misc.sendMail(nfBU + ".zip",
                    Misc.anaCodice + " Invio fatture " + meseS + "-" + jComboAnni.getSelectedItem().toString(),
                    "invio@ditta.example")) {
                JOptionPane.showConfirmDialog(this, "Fatture inviate.", "INFO", JOptionPane.DEFAULT_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
                ok = true;
            }
            // The text file is removed once it has been created, whether or not zipping or mailing
            // succeeded.
            Misc.killBackupFile(nfBU + ".txt");
        }
        // Shown when any of the create, zip or mail steps failed; the dialog then closes in every
        // case.
        if (!ok)
            JOptionPane.showConfirmDialog(this, "Invio fatture FALLITO.", "ERRORE", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
        exit();
    }

    private boolean controllaInput() {
        if ((jComboAnni.getSelectedIndex() == 0) ||
                (jComboMesi.getSelectedIndex() == 0)) {
            return false;
        } else return true;
    }

    /**
     * Meant to be read after the modal dialog returns; true only after a completed send.
     */
    public boolean ok() {
        return ok;
    }

    /**
     * Returns the first note as typed; the field still holds its text after dispose.
     */
    public String getNote1() {
        return jTNote1.getText();
    }

    public String getNote2() {
        return jTNote2.getText();
    }

    public String getNote3() {
        return jTNote3.getText();
    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        exit();
    }

    /**
     * Esci, the window close button and the end of the Ok handler all go through here to hide and
     * release the dialog.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    private void closeDialog(WindowEvent evt) {
        exit();
    }
}
