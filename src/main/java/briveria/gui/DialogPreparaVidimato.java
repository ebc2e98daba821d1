/*
 * Collects a register number, its page count, a from/to print range and a four-digit year, all as
 * text fields. The constructor builds the widgets, installs input documents and defaults, and
 * centres the window. Ok runs controllaInput and, only on success, sets the ok flag before
 * closing; Esci and the window close button just close. The caller checks ok() once the dialog
 * returns and then reads the raw, untrimmed texts through the getters, which still work after the
 * dialog has been disposed.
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

import briveria.datatype.IdTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.misc.Misc;

public class DialogPreparaVidimato extends JDialog {

    /**
     * Result flag read by ok(). It stays false unless Ok passed every check, so closing with Esci
     * or the title bar reports a cancel.
     */
    private boolean ok = false;
    private JButton jBEsci;
    private JButton jBOk;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jTA;
    private JTextField jTAnno;
    private JTextField jTDa;
    private JTextField jTPagine;
    private JTextField jTRegistro;

    public DialogPreparaVidimato(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        //imposta il tipo di input

        jTDa.setDocument(new IdTypeDocument());
        jTA.setDocument(new IdTypeDocument());
        jTRegistro.setDocument(new IdTypeDocument());
        jTPagine.setDocument(new IdTypeDocument());
        jTAnno.setDocument(new QuantitaTypeDocument());
        // The defaults are written only after setDocument, because setDocument swaps in a new
        // document and any text set earlier would be lost. The year comes from Misc.anno and the
        // register number defaults to 1.
        jTAnno.setText(Misc.anno);
        jTRegistro.setText("1");
        // Runs after initComponents has fixed the size at 400 by 261, so Misc.centraFinestra
        // receives the final dimensions.
        centraFrame();
    }

    /**
     * Uses the width and height of the Dimension returned by Misc.centraFinestra as the x and y of
     * the top-left corner. This overrides the position set at the end of initComponents.
     */
    private void centraFrame() {

        Dimension framePos = Misc.centraFinestra(this.getSize());
        setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * Builds three panels in the content pane: the title at the north, the Ok/Esci buttons at the
     * south and the input form in the centre.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jTRegistro = new JTextField();
        jLabel3 = new JLabel();
        jTDa = new JTextField();
        jLabel4 = new JLabel();
        jTA = new JTextField();
        jLabel2 = new JLabel();
        jTAnno = new JTextField();
        jLabel5 = new JLabel();
        jTPagine = new JTextField();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setMinimumSize(new Dimension(0, 30));
        jPanel1.setPreferredSize(new Dimension(30, 30));
        jPanel1.setLayout(new GridLayout(1, 0));

        // Style 1 is Font.BOLD.
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 0, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Prepara Giornale Affari");
        jLTitolo.setMaximumSize(new Dimension(10, 20));
        jLTitolo.setMinimumSize(new Dimension(10, 20));
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setMinimumSize(new Dimension(110, 35));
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

        // With a null layout, each child below is placed by its own setBounds, in pixels from the
        // panel's corner. The form rows sit 40 pixels apart, at y 0, 40, 80 and 120.
        jPanel3.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Registro N.");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(0, 0, 100, 30);
        jPanel3.add(jTRegistro);
        jTRegistro.setBounds(110, 0, 60, 30);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Stampa dal numero:");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(0, 40, 191, 30);
        jPanel3.add(jTDa);
        jTDa.setBounds(200, 40, 191, 30);

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Stampa fino al numero:");
        jLabel4.setAutoscrolls(true);
        jPanel3.add(jLabel4);
        jLabel4.setBounds(0, 80, 191, 30);
        jLabel4.getAccessibleContext().setAccessibleName("Stampa fino al numero:");
        jPanel3.add(jTA);
        jTA.setBounds(200, 80, 191, 30);

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Anno:");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(0, 120, 191, 30);
        jPanel3.add(jTAnno);
        jTAnno.setBounds(200, 120, 191, 30);

        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("N. Pagine Registro");
        jPanel3.add(jLabel5);
        // The page-count label and field share the first row with the register field. The register
        // field ends at x 170, this label spans 180 to 320 and the page field spans 330 to 390.
        jLabel5.setBounds(180, 0, 140, 30);
        jPanel3.add(jTPagine);
        jTPagine.setBounds(330, 0, 60, 30);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 400 by 261 window on the screen. For example, on a 1920 by 1080 screen the
        // corner lands at ((1920-400)/2, (1080-261)/2) = (760, 409).
        setBounds((screenSize.width - 400) / 2, (screenSize.height - 261) / 2, 400, 261);
    }

    private void jBOkActionPerformed(ActionEvent evt) {
        // The failing check has already shown its error and moved focus, so the dialog simply
        // stays open for correction.
        if (!controllaInput()) {
            return;
        }

        ok = true;
        this.exit();

    }

    //controlla se i dati inseriti sono corretti
    private boolean controllaInput() {
        // Checks run in a fixed order and stop at the first failure, each showing an error box and
        // focusing the field concerned. The order is: pages present and not exactly "0"; then
        // from, to and register present; then the numeric relations; then the year. The numeric
        // checks call Double.parseDouble only on fields the earlier checks have already found
        // non-blank.
        if (getPagine().trim().equals("")) {
            JOptionPane.showConfirmDialog(this, "Il numero di pagine DEVE essere specificato.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTPagine.requestFocus();
            return false;
        }
        if (getPagine().trim().equals("0")) {
            JOptionPane.showConfirmDialog(this, "Il numero di pagine DEVE essere maggiore di 0.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTPagine.requestFocus();
            return false;
        }
        //primo controllo di correttezza dei dati
        if (getDa().trim().equals("")) {
            JOptionPane.showConfirmDialog(this, "Il valore di partenza DEVE essere specificato.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTDa.requestFocus();
            return false;
        }
        if (getA().trim().equals("")) {
            JOptionPane.showConfirmDialog(this, "Il valore finale DEVE essere specificato.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTA.requestFocus();
            return false;
        }
        if (getRegistro().trim().equals("")) {
            JOptionPane.showConfirmDialog(this, "    Il valore finale DEVE essere specificato.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTRegistro.requestFocus();
            return false;
        }
        // The texts are parsed as doubles, so the comparison is numeric rather than alphabetical.
        // From "9" and to "10" pass, since 9 is not greater than 10.
        if (Double.parseDouble(getDa()) > Double.parseDouble(getA())) {
            JOptionPane.showConfirmDialog(this, "Il valore di partenza NON puo' essere maggiore di quello finale.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTDa.requestFocus();
            return false;
        }
        // Together with the next check, this requires from ≤ pages and to ≤ pages. For example,
        // pages 100, from 10, to 120 passes here but fails below, which focuses the to field.
        if (Double.parseDouble(getPagine()) < Double.parseDouble(getDa())) {
            JOptionPane.showConfirmDialog(this, "Il numero di pagine DEVE essere maggiore a quello di partenza.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTDa.requestFocus();
            return false;
        }

        if (Double.parseDouble(getA()) > Double.parseDouble(getPagine())) {
            JOptionPane.showConfirmDialog(this, "ATTENZIONE si sta cercando di stampare un numero di pagine maggiore rispetto a quello impostato.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTA.requestFocus();
            return false;
        }

        // The year is judged only by its trimmed length, so any four characters pass.
        if (getAnno().trim().length() != 4) {
            JOptionPane.showConfirmDialog(this, "Anno inserito non corretto.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTAnno.requestFocus();
            return false;
        }

        return true;


    }

    /**
     * Meaningful only after the dialog has closed; true means every field passed controllaInput.
     */
    public boolean ok() {
        return ok;
    }

    /**
     * The getters return the field text as typed. Validation trims only for its own tests, so the
     * values handed back may carry surrounding spaces.
     */
    public String getDa() {
        return jTDa.getText();
    }

    public String getPagine() {
        return jTPagine.getText();
    }

    public String getA() {
        return jTA.getText();
    }

    public String getRegistro() {
        return jTRegistro.getText();
    }

    public String getAnno() {
        return jTAnno.getText();
    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        this.exit();
    }

    /**
     * Shared by Esci, Ok and the window-close handler. Hiding ends a modal setVisible(true) in the
     * caller, and dispose then releases the native window.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    private void closeDialog(WindowEvent evt) {
        this.exit();
    }
}
