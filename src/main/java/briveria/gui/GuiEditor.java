/*
 * Shows one client's notes in a fixed-size dialog, either editable with a save button or
 * read-only. The constructor looks up the client through Misc.getDatiCliente to fill two header
 * labels, builds an absolute layout and centres the dialog, but adds no buttons. The caller then
 * picks impostaTastiInserimento or impostaTastiVisualizzazione, loads text with setText and shows
 * the dialog. Only ok writes to storage, inside a Misc transaction; every other way out closes
 * without saving.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import briveria.misc.Misc;

public class GuiEditor extends JDialog {
    private String idCliente;
    private JLabel jLIndirizzo;
    private JLabel jLNomeCliente;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextArea jTTesto;

    public GuiEditor(String idCliente,JFrame parent, boolean modal) {
        super(parent, modal);
        this.idCliente = idCliente;
        initComponents();
        // Entries 5 and 0 of the vector form the name line and entries 2, 3, 11 and 4 form the
        // address line. The vector must therefore hold at least 12 entries, and none of those used
        // may be null, or the constructor throws.
        Vector datiCliente=Misc.getDatiCliente(idCliente);
        jLNomeCliente.setText(datiCliente.get(5).toString()+" - "+datiCliente.get(0).toString());
        jLIndirizzo.setText(datiCliente.get(2).toString()+" - "+datiCliente.get(3).toString()+" "+datiCliente.get(11).toString()+" "+datiCliente.get(4).toString());
        // Replaces the size that pack chose in initComponents: 480 pixels high leaves room for
        // buttons at y 390 to 450 below the text area, which ends at y 370. Centring has to come
        // after this call because centraFrame reads getSize.
        setSize(480,480);
        this.jPanel1.setBackground(Misc.getColoreSfondo());
        this.getContentPane().setBackground(Misc.getColoreSfondo());
        centraFrame();
    }

    private void centraFrame(){
        // The top-left corner comes back packed in a Dimension, with the width used as x and the
        // height as y.
        Dimension framePos=Misc.centraFinestra(getSize());
        setLocation((int)framePos.getWidth(),(int)framePos.getHeight());
    }

    private void initComponents() {
        this.jScrollPane1 = new JScrollPane();
        this.jTTesto = new JTextArea();
        this.jPanel1 = new JPanel();
        this.jLabel1 = new JLabel();
        this.jLNomeCliente = new JLabel();
        this.jLIndirizzo = new JLabel();
        // With no layout manager every child needs explicit bounds; the header panel fills y 0 to
        // 60 and the scroll pane starts right below it.
        getContentPane().setLayout(null);
        setTitle("EDITOR NOTE");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        this.jTTesto.setLineWrap(true);
        this.jTTesto.setWrapStyleWord(true);
        this.jScrollPane1.setViewportView(this.jTTesto);
        getContentPane().add(this.jScrollPane1);
        this.jScrollPane1.setBounds(0, 60, 470, 310);

        this.jPanel1.setLayout(null);
        this.jLabel1.setFont(new Font("Dialog", 1, 24));
        this.jLabel1.setForeground(new Color(255, 51, 51));
        this.jLabel1.setText("NOTE");
        this.jPanel1.add(this.jLabel1);
        this.jLabel1.setBounds(360, 10, 66, 30);

        this.jLNomeCliente.setText("  ");
        this.jPanel1.add(this.jLNomeCliente);
        this.jLNomeCliente.setBounds(10, 10, 300, 15);

        this.jLIndirizzo.setText("  ");
        this.jPanel1.add(this.jLIndirizzo);
        this.jLIndirizzo.setBounds(10, 30, 330, 15);
        getContentPane().add(this.jPanel1);
        this.jPanel1.setBounds(0, 0, 470, 60);
        pack();
    }

    /**
     * Creates the buttons here rather than in initComponents, so the chosen mode decides which
     * ones exist. Ok is at x 30 and Esci at x 360, and Esci closes without writing anything.
     */
    public void impostaTastiInserimento() {
        this.jTTesto.setEditable(true);
        JButton jBOk = new JButton();
        JButton jBEsci = new JButton();
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza memorizzare le variazioni");
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exit();
            }
        });
        jBEsci.setBackground(Misc.getColorePulsanti());
        getContentPane().add(jBEsci);
        jBEsci.setBounds(360, 390, 100, 60);

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setToolTipText("Memorizza note e esi");
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ok();
            }
        });
        jBOk.setBackground(Misc.getColorePulsanti());
        getContentPane().add(jBOk);
        jBOk.setBounds(30, 390, 100, 60);
    }   

   /**
    * Locks the text and adds only Esci, near the middle at x 180, so this mode has no path to ok.
    */
   public void impostaTastiVisualizzazione() {
        this.jTTesto.setEditable(false);
        JButton jBEsci = new JButton();
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza memorizzare le variazioni");
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exit();
            }
        });
        jBEsci.setBackground(Misc.getColorePulsanti());
        getContentPane().add(jBEsci);
        jBEsci.setBounds(180, 390, 100, 60);
    }

    /**
     * Opens a transaction and closes it on both branches. On success it commits and closes the
     * dialog. On failure it rolls back, shows an error with a single button and leaves the dialog
     * open with the typed text still in place.
     */
    private void ok() {
        Misc.beginTrans();
        if (Misc.updateNote(idCliente, this.jTTesto.getText())) {
            Misc.commitTrans();
            exit();
        } else {
            Misc.rollTrans();
            JOptionPane.showConfirmDialog(this, "ERRORE dati non inseriti !", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
    }

    private void exitForm(WindowEvent evt) {
        exit();
    }
    
    
    /**
     * Hiding first lets a caller blocked in a modal setVisible(true) continue; dispose then frees
     * the native window.
     */
    private void exit() {       
        setVisible(false);
        dispose();
        
    }

    /**
     * Must be called before a modal dialog is shown, because setVisible(true) blocks the caller
     * until exit runs.
     */
    public void setText(String testo){
        jTTesto.setText(testo);
    }

}
