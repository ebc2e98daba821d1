/*
 * Collects one date. The constructor stores the bounds and builds the components. It then sets the
 * message, and installs DataTypeDocument before putting in the default text. It does not show the
 * dialog, so the caller must call setVisible(true) next. Ok runs ControllaInput.dataError against
 * dataMin and dataMax, and only when no error is reported does it set ok and close; Esci and the
 * close box just close. The ok flag is the only state linking the button handler to getData, which
 * returns the field text when ok is set and null otherwise.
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import briveria.datatype.DataTypeDocument;
import briveria.misc.ControllaInput;
import briveria.misc.Misc;

/**
 * Modal dialog that asks for one date between a minimum and a maximum (both YYYY-MM-DD). getData
 * gives the date as typed (ggmmaaaa, for Misc.dataUserToPg), or null when cancelled.
 */
public class DialogSceltaData extends JDialog {

    /**
     * Set only by the Ok handler after validation passes; stays false when the dialog is left
     * through Esci or the close box.
     */
    private boolean ok = false;
    /**
     * Passed unchanged to ControllaInput.dataError on every Ok press, together with dataMax.
     */
    private String dataMin;
    private String dataMax;
    private JButton jBEsci;
    private JButton jBOk;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jTData;

    public DialogSceltaData(Frame parent, boolean modal, String messaggio, String min, String max, String dataDefault) {
        super(parent, modal);
        dataMin = min;
        dataMax = max;
        initComponents();
        // jLabel1 exists only after initComponents, so the message cannot be set any earlier.
        jLabel1.setText(messaggio);
        // Installing the document before setText means the default text is inserted through it
        // rather than around it.
        jTData.setDocument(new DataTypeDocument());
        jTData.setText(dataDefault);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTData = new JTextField();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Scelta Data");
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
        jLTitolo.setText("Scelta Data");
        jPanel1.add(jLTitolo);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel3.setLayout(null);
        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.add(jLabel1);
        jLabel1.setBounds(20, 15, 360, 20);

        jLabel2.setText("Data (ggmmaaaa)");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(20, 45, 160, 20);

        jPanel3.add(jTData);
        jTData.setBounds(200, 45, 180, 20);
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

        // Enter in the date field triggers Ok, so validation also runs from the keyboard.
        getRootPane().setDefaultButton(jBOk);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 410 by 210 window: on a 1920 by 1080 screen the corner lands at (755, 435).
        setBounds((screenSize.width - 410) / 2, (screenSize.height - 210) / 2, 410, 210);
    }

    /**
     * dataError shows its own message (format, before the minimum, after the maximum).
     */
    private void jBOkActionPerformed(ActionEvent evt) {
        // When dataError returns true the dialog stays open with focus back in the field and ok
        // unchanged, so the user can try again.
        if (ControllaInput.dataError(jTData, "", this, dataMin, dataMax)) {
            jTData.requestFocus();
            return;
        }
        ok = true;
        exit();
    }

    public String getData() {
        if (!ok) {
            return null;
        }
        // Returns the text untrimmed; the field keeps its text after dispose, so this still works
        // once a modal setVisible call has returned.
        return jTData.getText();
    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        exit();
    }

    private void closeDialog(WindowEvent evt) {
        exit();
    }

    /**
     * Ok after validation, Esci and the close box all end here.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }
}
