/*
 * Edits a block of internal-note text in a dialog and hands the result back in memory through
 * getNoteInterne instead of storing it. setText loads the text and records it in testoIniziale as
 * the value to restore. In insert mode, Ok moves that snapshot to the current text and Esci puts
 * the snapshot back before closing. The header labels keep their placeholder text because nothing
 * shown fills them. A caller loads the text, picks a mode, shows the dialog and reads
 * getNoteInterne after it closes.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import briveria.misc.Misc;

public class GuiEditorNoteInterne extends JDialog {
    private String idCliente;
    /**
     * Text to restore when Esci is pressed in insert mode. It is null until setText or Ok sets it;
     * Esci then calls JTextArea.setText(null), which just empties the area, so getNoteInterne
     * returns "".
     */
    private String testoIniziale;
    private JLabel jLIndirizzo;
    private JLabel jLNomeCliente;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextArea jTTesto;

    public GuiEditorNoteInterne( JFrame parent, boolean modal) {
        super(parent, modal);
        this.idCliente = idCliente;
        initComponents();
        // Sets the size after pack and before centraFrame, which centres on getSize, so the two
        // steps keep this order.
        setSize(480,480);
        this.jPanel1.setBackground(Misc.getColoreSfondo());
        this.getContentPane().setBackground(Misc.getColoreSfondo());
        centraFrame();
    }

    private void centraFrame(){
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
        getContentPane().setLayout(null);
        setTitle("EDITOR NOTE INTERNE");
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
        // Right alignment plus the bounds 296 + 130 put the text's right edge at x 426, the same
        // right edge as the label 360 + 66 in GuiEditor.
        this.jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        this.jLabel1.setText("NOTE INT.");
        this.jPanel1.add(this.jLabel1);
        this.jLabel1.setBounds(296, 10, 130, 30);

        this.jLNomeCliente.setText("  ");
        this.jPanel1.add(this.jLNomeCliente);
        this.jLNomeCliente.setBounds(10, 10, 250, 15);

        this.jLIndirizzo.setText("  ");
        this.jPanel1.add(this.jLIndirizzo);
        this.jLIndirizzo.setBounds(10, 30, 260, 15);
        getContentPane().add(this.jPanel1);
        this.jPanel1.setBounds(0, 0, 470, 60);
        pack();
    }

    /**
     * Makes the text editable and adds Ok at x 30 and Esci at x 360. The buttons are created on
     * each call.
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
                // Restoring before exit means a caller reading getNoteInterne gets the pre-edit
                // text rather than the discarded edits.
                jTTesto.setText(testoIniziale);
                exit();
            }
        });
        jBEsci.setBackground(Misc.getColorePulsanti());
        getContentPane().add(jBEsci);
        jBEsci.setBounds(360, 390, 100, 60);

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setToolTipText("Memorizza note e esi");
        // Ok saves nothing here. It only closes, and the text stays in the text area for
        // getNoteInterne; a later Esci goes back to it.
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testoIniziale = jTTesto.getText();
                exit();
            }
        });
        jBOk.setBackground(Misc.getColorePulsanti());
        getContentPane().add(jBOk);
        jBOk.setBounds(30, 390, 100, 60);
    }

   /**
    * Read-only mode has only Esci, which closes without restoring anything, since the text cannot
    * change here.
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
     * Reads the text area directly; the component object stays reachable after dispose, so the
     * caller can read it once a modal setVisible(true) returns.
     */
    public String getNoteInterne(){
        return  this.jTTesto.getText();
    }

    /**
     * Closing from the title bar goes straight to exit without restoring testoIniziale, unlike
     * Esci in insert mode.
     */
    private void exitForm(WindowEvent evt) {
        exit();
    }

    private void exit() {
        setVisible(false);
        dispose();
    }

    /**
     * Loads the text and records the same value as the restore point, so an immediate Esci leaves
     * it unchanged.
     */
    public void setText(String testo){
        testoIniziale = testo;
        jTTesto.setText(testo);
    }

}
