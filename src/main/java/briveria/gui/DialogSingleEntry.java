/*
 * Asks for a single value whose accepted text is governed by the Document the caller passes in.
 * The constructor builds the components, then sets the title and label. It installs the document,
 * fills in the default and then shows the dialog itself. With modal set to true, the constructor
 * returns only after the user has closed the dialog. Ok refuses a blank field and otherwise sets
 * ok before closing; Esci and the close box close without setting it.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.text.Document;

import briveria.misc.Misc;

/**
 * Asks for one value typed through the given Document (a briveria.datatype class). It shows
 * itself in the constructor; the caller then checks ok() and reads getInput().
 */
public class DialogSingleEntry extends JDialog {

    /**
     * Written only by the Ok handler after the blank check; false after Esci or the close box.
     */
    private boolean ok = false;
    private JButton jBEsci;
    private JButton jBOk;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jTInput;

    public DialogSingleEntry(Frame parent, boolean modal, String titolo, String etichetta, Document tipo, Object valore) {
        super(parent, modal);
        initComponents();
        // initComponents sets no title, so both the window title and the header label take titolo
        // here.
        setTitle(titolo);
        jLTitolo.setText(titolo);
        jLabel1.setText(etichetta);
        // The document is installed before the default value, which passes through its filter.
        jTInput.setDocument(tipo);
        if (valore != null) {
            jTInput.setText(valore.toString());
        }
        // Selecting the prefilled text lets the first keystroke replace it.
        jTInput.selectAll();
        // Must stay last: with a modal dialog this call blocks until exit, so anything configured
        // after it would reach only the closed dialog.
        setVisible(true);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jTInput = new JTextField();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new GridLayout(1, 0));
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel1.add(jLTitolo);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel3.setLayout(null);
        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.add(jLabel1);
        jLabel1.setBounds(20, 15, 360, 20);
        jPanel3.add(jTInput);
        jTInput.setBounds(20, 45, 360, 22);
        getContentPane().add(jPanel3, BorderLayout.CENTER);

        jPanel2.setLayout(new GridLayout(1, 0));
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jBOk.setBackground(Misc.getColorePulsanti());
        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setBorder(new BevelBorder(BevelBorder.RAISED));
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel2.add(jBOk);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza effettuare nessuna selezione");
        jBEsci.setBorder(new BevelBorder(BevelBorder.RAISED));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel2.add(jBEsci);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        // Enter in the field triggers Ok and therefore the blank check.
        getRootPane().setDefaultButton(jBOk);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 410) / 2, (screenSize.height - 210) / 2, 410, 210);
    }

    /**
     * An empty field is refused, since every caller parses the value.
     */
    private void jBOkActionPerformed(ActionEvent evt) {
        // Trimming makes whitespace alone count as empty: "   " is refused, while " 5" passes and
        // getInput still returns " 5" with its space.
        if (getInput().trim().equals("")) {
            // A confirm dialog with only the default option serves as a plain error box.
            JOptionPane.showConfirmDialog(this, "Il campo deve essere riempito", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTInput.requestFocus();
            return;
        }
        ok = true;
        exit();
    }

    public boolean ok() {
        return ok;
    }

    public String getInput() {
        // Returns the field text as typed, untrimmed.
        return jTInput.getText();
    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        exit();
    }

    private void closeDialog(WindowEvent evt) {
        exit();
    }

    private void exit() {
        setVisible(false);
        dispose();
    }
}
