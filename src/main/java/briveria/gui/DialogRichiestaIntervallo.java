/*
 * Asks for a numeric from/to range and a four-digit year, under a title label the caller supplies.
 * The two-argument constructor builds and centres the dialog with empty fields and no title. The
 * five-argument one chains to it, then prefills the range, the year from Misc.anno and the title.
 * Ok validates through controllaInput and only then sets the ok flag and closes; Esci and the
 * close button close without setting it. Callers check ok() and read the raw texts afterwards.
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

public class DialogRichiestaIntervallo extends JDialog {
    /**
     * Answer for the caller: true only after Ok has passed controllaInput.
     */
    private boolean ok = false;
    private JButton jBEsci;
    private JButton jBOk;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jTA;
    private JTextField jTAnno;
    private JTextField jTDa;
    
    public DialogRichiestaIntervallo(Frame parent, boolean modal) {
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
        // Installed before any text is set, because setDocument replaces the field's document and
        // text set earlier would be dropped. The five-argument constructor relies on this order.
        jTAnno.setDocument(new QuantitaTypeDocument());
        centraFrame();
    }
    
    /**
     * Calls this(parent, modal) first so that the fields and their documents exist before the
     * prefill. Without this constructor the title label stays empty, since the other constructor
     * never sets its text.
     */
    public DialogRichiestaIntervallo(Frame parent, boolean modal, String da, String a, String titolo){
        this(parent,modal);
        jTDa.setText(da);
        jTA.setText(a);
        jTAnno.setText(Misc.anno);
        jLTitolo.setText(titolo);
    }

    /**
     * Moves the window so its corner is at the width and height of the Dimension that
     * Misc.centraFinestra returns for the current 400 by 258 size.
     */
    private void centraFrame() {

        Dimension framePos = Misc.centraFinestra(this.getSize());
        setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jTDa = new JTextField();
        jLabel4 = new JLabel();
        jTA = new JTextField();
        jLabel1 = new JLabel();
        jTAnno = new JTextField();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setMinimumSize(new Dimension(0, 30));
        jPanel1.setPreferredSize(new Dimension(30, 30));
        jPanel1.setLayout(new GridLayout(1, 0));

        // Style 1 is Font.BOLD. The label gets no text here; it receives it from the five-argument
        // constructor.
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 0, 51));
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

        // With a null layout, the rows are placed at y 30, 70 and 110, with labels at x 0 and
        // fields at x 200, both 191 pixels wide.
        jPanel3.setLayout(null);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Stampa dal numero:");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(0, 30, 191, 30);
        jPanel3.add(jTDa);
        jTDa.setBounds(200, 30, 191, 30);

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Stampa fino al numero:");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(0, 70, 191, 30);
        jPanel3.add(jTA);
        jTA.setBounds(200, 70, 191, 30);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Anno:");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(0, 110, 191, 30);
        jPanel3.add(jTAnno);
        jTAnno.setBounds(200, 110, 191, 30);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 400 by 258 window. For example, on a 1366 by 768 screen the corner is at
        // ((1366-400)/2, (768-258)/2) = (483, 255).
        setBounds((screenSize.width-400)/2, (screenSize.height-258)/2, 400, 258);
    }

    private void jBOkActionPerformed(ActionEvent evt) {
        // The failing check has already reported its error and focused the field, so the dialog
        // stays open.
        if(!controllaInput()){
            return;
        }

        ok = true;
        this.exit();

    }

    //controlla se i dati inseriti sono corretti
    private boolean controllaInput(){
        //primo controllo di correttezza dei dati
        if(getDa().trim().equals("")){
            // Checks stop at the first failure, in this order: from present, to present, from not
            // greater than to, then the year's length. Blank fields are caught before
            // Double.parseDouble is called on them.
            JOptionPane.showConfirmDialog(this, "Il valore di partenza DEVE essere specificato.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTDa.requestFocus();
            return false;
        }
        if(getA().trim().equals("")){
            JOptionPane.showConfirmDialog(this, "Il valore finale DEVE essere specificato.", "ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
          jTA.requestFocus();
            return false;
        }

        // The comparison is numeric. From "5" and to "12" pass because 5 is not greater than 12,
        // and equal values also pass, giving a one-number range.
        if(Double.parseDouble(getDa()) > Double.parseDouble(getA())){
            JOptionPane.showConfirmDialog(this, "Il valore di partenza NON puo' essere maggiore di quello finale.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
          jTDa.requestFocus();
            return false;
        }
        // Only the trimmed length is tested. With the two-argument constructor the year starts
        // empty, so Ok fails here until four characters are typed.
        if(getAnno().trim().length() != 4){
            JOptionPane.showConfirmDialog(this, "Anno inserito non corretto.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
          jTAnno.requestFocus();
            return false;
        }

        return true;


    }



    /**
     * Read after the dialog closes; false means the user cancelled or never confirmed.
     */
    public boolean ok(){
        return ok;
    }

    /**
     * The getters return the untrimmed text; validation trims only for its own tests.
     */
    public String getDa() {
        return jTDa.getText();
    }

    public String getA() {
        return jTA.getText();
    }
    
    public String getAnno() {
        return jTAnno.getText();
    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        this.exit();
    }

    /**
     * Hiding returns control to a caller blocked in a modal setVisible(true). Dispose then frees
     * the window, while the fields keep their text for the getters.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    private void closeDialog(WindowEvent evt) {
        this.exit();
    }
}
