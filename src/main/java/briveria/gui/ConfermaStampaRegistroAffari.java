/*
 * Confirmation dialog for printing the business journal. It shows the number of complete pages,
 * lets the user edit how many to print, and offers to include the last partial page. After it
 * closes, the caller reads ok(), stampaPagine() and stampareTutteLeLinee(). Only the Ok button
 * sets ok, so closing the window or pressing Esci leaves it false. Both paths dispose the dialog,
 * but its components keep their values for those getters.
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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import briveria.datatype.QuantitaTypeDocument;
import briveria.misc.Misc;

/**
 * Conferma della stampa del giornale degli affari: mostra le pagine da stampare, chiede quante
 * stamparne e se stampare anche le linee dell'ultima pagina incompleta.
 */
public class ConfermaStampaRegistroAffari extends JDialog {

    /**
     * Stays false unless Ok was pressed; the caller must check it before using the page count and
     * the checkbox.
     */
    private boolean ok = false;

    /**
     * pagine fills both the read-only label and the editable field, so the default request is
     * every complete page.
     */
    public ConfermaStampaRegistroAffari(Frame parent, boolean modal, int pagine) {
        super(parent, modal);
        initComponents();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jCTutteLinee.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        // The document is installed before setText because setDocument replaces the model, which
        // would discard any text set earlier.
        jTPagine.setDocument(new QuantitaTypeDocument());
        jLPagine.setText(String.valueOf(pagine));
        jTPagine.setText(String.valueOf(pagine));
        // Runs after initComponents has sized the window. It replaces the screen-centred position
        // set there with the one computed by Misc.centraFinestra.
        centraFrame();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jLPagine = new JLabel();
        jLabel2 = new JLabel();
        jTPagine = new JTextField();
        jCTutteLinee = new JCheckBox();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Stampa Giornale degli Affari");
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
        jLTitolo.setText("Stampa Giornale degli Affari");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // Null layout: every child of this panel is placed only by its own setBounds call.
        jPanel3.setLayout(null);

        jLabel1.setText("Pagine complete da stampare:");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(20, 15, 230, 20);
        jLPagine.setFont(new Font("Dialog", 1, 12));
        jPanel3.add(jLPagine);
        jLPagine.setBounds(260, 15, 80, 20);

        jLabel2.setText("Numero di pagine da stampare:");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(20, 45, 230, 20);
        jTPagine.setHorizontalAlignment(JTextField.RIGHT);
        jPanel3.add(jTPagine);
        jTPagine.setBounds(260, 45, 80, 20);

        jCTutteLinee.setText("Stampa anche le linee dell'ultima pagina incompleta");
        jPanel3.add(jCTutteLinee);
        jCTutteLinee.setBounds(16, 80, 400, 23);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jPanel2.setLayout(new GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The flag is set before exit, so it is already true when a modal show returns to
                // the caller.
                ok = true;
                exit();
            }
        });
        jPanel2.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza stampare");
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exit();
            }
        });
        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 430x240 window; on a 1920x1080 screen the origin is (745, 420).
        setBounds((screenSize.width - 430) / 2, (screenSize.height - 240) / 2, 430, 240);
    }

    public boolean ok() {
        return ok;
    }

    /** Pagine scelte; 0 (campo vuoto) vuol dire tutte. */
    public int stampaPagine() {
        // Trimming first makes a field of only spaces count as empty instead of reaching parseInt.
        if (jTPagine.getText().trim().equals(""))
            return 0;
        return Integer.parseInt(jTPagine.getText().trim());
    }

    public boolean stampareTutteLeLinee() {
        return jCTutteLinee.isSelected();
    }

    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * The single exit path for Ok, Esci and window closing; the ok flag is the only thing that
     * tells them apart.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    private JButton jBEsci;
    private JButton jBOk;
    private JCheckBox jCTutteLinee;
    private JLabel jLPagine;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jTPagine;
}
