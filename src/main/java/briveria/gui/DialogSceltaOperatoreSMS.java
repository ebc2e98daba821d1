/*
 * Lets the user pick one of two file formats with radio buttons, then confirm or cancel. The
 * constructor builds the components, colours them and then calls centraFrame. centraFrame moves
 * the window using the size that setBounds gave it, so initComponents must run first. The dialog
 * is not shown here; once a modal setVisible(true) returns, the caller checks getSelezionato. When
 * that is true, the caller reads which radio button is selected. The selezionato flag is the only
 * state written by the Ok listener and read afterwards.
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import briveria.misc.Misc;

/**
 * Scelta dell'operatore per cui generare il file dei numeri di cellulare.
 * getSelezionato() e' true solo se si e' confermato con Ok.
 */
public class DialogSceltaOperatoreSMS extends JDialog {

    /**
     * Becomes true only in the Ok listener; Esci and the close box leave it false, so a cancelled
     * dialog reads as no choice.
     */
    private boolean selezionato = false;

    public DialogSceltaOperatoreSMS(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jRBItaliaSMS.setBackground(Misc.getColoreSfondo());
        jRBPubblicitaLocale.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        // Runs after initComponents so getSize returns the 396 by 230 set there rather than zero.
        centraFrame();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jRBItaliaSMS = new JRadioButton();
        jRBPubblicitaLocale = new JRadioButton();
        // Grouping makes the two radio buttons exclusive. With Italia SMS preselected, exactly one
        // of them is selected at any time, because clicking a selected member of a group does not
        // clear it.
        buttonGroup1 = new ButtonGroup();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Generazione File Sms");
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
        jLTitolo.setText("Scelta Operatore SMS");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // Null layout: each child is placed only by its own setBounds call below, so a new or
        // moved control needs explicit bounds.
        jPanel3.setLayout(null);

        jLabel1.setText("Formato del file dei numeri di cellulare:");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(30, 15, 320, 20);

        buttonGroup1.add(jRBItaliaSMS);
        jRBItaliaSMS.setSelected(true);
        jRBItaliaSMS.setText("Italia SMS");
        jRBItaliaSMS.setToolTipText("Un numero per riga (+39...)");
        jPanel3.add(jRBItaliaSMS);
        jRBItaliaSMS.setBounds(60, 45, 260, 23);

        buttonGroup1.add(jRBPubblicitaLocale);
        jRBPubblicitaLocale.setText("Pubblicit\u00e0 Locale");
        jRBPubblicitaLocale.setToolTipText("Nome cliente e numero separati da ;");
        jPanel3.add(jRBPubblicitaLocale);
        jRBPubblicitaLocale.setBounds(60, 75, 260, 23);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jPanel2.setLayout(new GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The flag is set before exit, so it is already true when a modal setVisible call
                // returns to the caller.
                selezionato = true;
                exit();
            }
        });
        jPanel2.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza generare il file sms");
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exit();
            }
        });
        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Initial size and position; centraFrame later replaces the position but centres using
        // this 396 by 230 size.
        setBounds((screenSize.width - 396) / 2, (screenSize.height - 230) / 2, 396, 230);
    }

    public boolean getSelezionato() {
        return selezionato;
    }

    public boolean getItaliaSMSselected() {
        // Reads the live radio state, which reflects the last choice even after Esci, so check
        // getSelezionato first.
        return jRBItaliaSMS.isSelected();
    }

    public boolean getPubblicitaLocaleselected() {
        // Given the group and the default selection, this is always the opposite of
        // getItaliaSMSselected.
        return jRBPubblicitaLocale.isSelected();
    }

    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        // Misc.centraFinestra returns the position packed in a Dimension: its width is used as x
        // and its height as y.
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    private void exit() {
        setVisible(false);
        dispose();
    }

    private ButtonGroup buttonGroup1;
    private JButton jBEsci;
    private JButton jBOk;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JRadioButton jRBItaliaSMS;
    private JRadioButton jRBPubblicitaLocale;
}
