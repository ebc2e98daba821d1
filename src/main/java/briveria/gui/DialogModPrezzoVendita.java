/*
 * Asks for a new selling price for an item, showing how many days it is past expiry and its
 * current price. The constructor stores the caller's price, and getPrezzo returns that value
 * unchanged unless a positive number is confirmed. A number is confirmed with Ok or with Enter in
 * the price field, and it is then replaced by the string from Misc.doubleToEuro. Esci and the
 * window close button both call exit(), which hides and disposes without touching the price. The
 * caller reads getPrezzo once the dialog has gone.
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

import briveria.datatype.PrezzoTypeDocument;
import briveria.misc.Misc;

/**
 * Modifica del prezzo di vendita di un articolo scaduto. getPrezzo() da' il nuovo prezzo
 * (formato 12.50) oppure quello originale se si esce senza confermare.
 */
public class DialogModPrezzoVendita extends JDialog {

    /**
     * Starts as the price passed in and is replaced only by a validated, formatted value.
     */
    private String prezzo;

    public DialogModPrezzoVendita(Frame parent, boolean modal, String giorniScaduto, String prezzo) {
        super(parent, modal);
        this.prezzo = prezzo;
        initComponents();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        // setDocument replaces the field's model, so it must come before setText; in the reverse
        // order the initial price would be dropped.
        jTNuovoPrezzo.setDocument(new PrezzoTypeDocument());
        jLGiorni.setText(giorniScaduto);
        // Only the label carries the euro sign; the field holds the bare number so it can be
        // parsed.
        jLPrezzo.setText(prezzo + " \u20ac");
        jTNuovoPrezzo.setText(prezzo);
        // With the old price selected, typing overwrites it instead of appending to it.
        jTNuovoPrezzo.selectAll();
        // This runs after initComponents has set the size to 396×230 and moves the dialog to the
        // position Misc.centraFinestra derives from that size, replacing the centring done there.
        centraFrame();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jLGiorni = new JLabel();
        jLabel2 = new JLabel();
        jLPrezzo = new JLabel();
        jLabel3 = new JLabel();
        jTNuovoPrezzo = new JTextField();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Modifica Prezzo");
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
        jLTitolo.setText("Articolo Scaduto");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel3.setLayout(null);

        jLabel1.setText("Giorni dalla scadenza:");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(30, 15, 160, 20);
        jLGiorni.setFont(new Font("Dialog", 1, 12));
        jPanel3.add(jLGiorni);
        jLGiorni.setBounds(200, 15, 150, 20);

        jLabel2.setText("Prezzo di vendita attuale:");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(30, 45, 160, 20);
        jLPrezzo.setFont(new Font("Dialog", 1, 12));
        jPanel3.add(jLPrezzo);
        jLPrezzo.setBounds(200, 45, 150, 20);

        jLabel3.setText("Nuovo prezzo di vendita:");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(30, 80, 160, 20);
        jTNuovoPrezzo.setHorizontalAlignment(JTextField.RIGHT);
        // Enter in the price field confirms just as Ok does.
        jTNuovoPrezzo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel3.add(jTNuovoPrezzo);
        jTNuovoPrezzo.setBounds(200, 80, 110, 20);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jPanel2.setLayout(new GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setToolTipText("Modifica prezzo");
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel2.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci lasciando il prezzo invariato");
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exit();
            }
        });
        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 396) / 2, (screenSize.height - 230) / 2, 396, 230);
    }

    private void jBOkActionPerformed(ActionEvent evt) {
        String nuovo = jTNuovoPrezzo.getText().trim();
        // An empty field or a value of zero or less, e.g. "0" or "-3", shows the error, puts focus
        // back on the field and leaves the dialog open with prezzo unchanged.
        if (nuovo.equals("") || Double.parseDouble(nuovo) <= 0) {
            // DEFAULT_OPTION gives a single button, and the returned choice is ignored.
            JOptionPane.showConfirmDialog(this, "Inserire un prezzo di vendita valido.", "ERRORE",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTNuovoPrezzo.requestFocus();
            return;
        }
        // For an input of "12.5", 12.5 is parsed again and the formatted string from doubleToEuro
        // becomes the result.
        prezzo = Misc.doubleToEuro(Double.parseDouble(nuovo));
        exit();
    }

    public String getPrezzo() {
        return prezzo;
    }

    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * Fields stay readable after dispose, so the caller can still call getPrezzo.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    private JButton jBEsci;
    private JButton jBOk;
    private JLabel jLGiorni;
    private JLabel jLPrezzo;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jTNuovoPrezzo;
}
