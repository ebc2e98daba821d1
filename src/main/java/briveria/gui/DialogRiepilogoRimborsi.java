/*
 * Modal dialog that asks for a year and a month. The year list runs from Misc.anno back to 2004,
 * and the month list holds Italian month names; each list starts with a "---" placeholder at index
 * 0. Ok closes the dialog with ok set only when both lists have a real choice; Esci and the window
 * close button close it without setting ok. Because the placeholder sits at index 0, a month's
 * list index equals its month number, which getMese turns into a two-digit string. Callers read
 * ok(), then getAnno, getMese or getNMese, after the dialog returns.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.misc.Misc;

public class DialogRiepilogoRimborsi extends JDialog {
    
    /**
     * Set only by a successful Ok; stays false after Esci or a window close.
     */
    private boolean ok=false;
    
    public DialogRiepilogoRimborsi (Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        //
        // Setto i colori
        //
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        // Runs after initComponents, whose setBounds has fixed the size that centraFrame passes to
        // Misc.centraFinestra; it replaces the location initComponents chose.
        centraFrame();
        //
        // nn arrivo prima del 2004!
        //
        // compilo le combo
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
        // Years are added newest first: if Misc.anno parses to N, the list holds N, N-1, ...,
        // 2004. If N is below 2004 only the placeholder remains, and a non-numeric Misc.anno makes
        // parseInt throw NumberFormatException, so the dialog is never built.
        int annoStart = Integer.parseInt("2004");
        int annoFine = Integer.parseInt(Misc.anno);
        for (int i=annoFine;i>=annoStart;i--)
            jComboAnni.addItem(String.valueOf(i));
    }
    
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        // Uses the width and height of the returned Dimension as the x and y of the window's
        // top-left corner.
        this.setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        bGRaggruppa = new ButtonGroup();
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jComboAnni = new JComboBox();
        jComboMesi = new JComboBox();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();
        
        setTitle("Riepilogo Fatture");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        jPanel1.setMinimumSize(new Dimension(283, 40));
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jPanel1.setLayout(new GridLayout(1, 0));
        
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Riepilogo Rimborsi");
        jPanel1.add(jLTitolo);
        
        // The content pane keeps the JDialog default BorderLayout: title in NORTH, combos in
        // CENTER, buttons in SOUTH.
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        
        // With a null layout the combos show only because of their setBounds calls, year on the
        // left and month on the right.
        jPanel3.setLayout(null);
        
        jComboAnni.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboAnniActionPerformed(evt);
            }
        });
        
        jPanel3.add(jComboAnni);
        jComboAnni.setBounds(20, 30, 140, 20);
        
        jComboMesi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboMesiActionPerformed(evt);
            }
        });
        
        jPanel3.add(jComboMesi);
        jComboMesi.setBounds(180, 30, 210, 20);
        
        getContentPane().add(jPanel3, BorderLayout.CENTER);
        
        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        // GridLayout(1, 0) puts both buttons in one row with equal widths.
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
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 413x265 window; centraFrame in the constructor then resets the position.
        setBounds((screenSize.width-413)/2, (screenSize.height-265)/2, 413, 265);
    }//GEN-END:initComponents
    
    private void jComboAnniActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboAnniActionPerformed
        // Acts only once both lists have left the placeholder. This also filters out the events
        // JComboBox fires when addItem selects the first entry during construction.
        if ((jComboAnni.getSelectedIndex()>0) && (jComboMesi.getSelectedIndex()>0))
            comboActionPerformed();
    }//GEN-LAST:event_jComboAnniActionPerformed
    
    private void jComboMesiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboMesiActionPerformed
        if ((jComboAnni.getSelectedIndex()>0) && (jComboMesi.getSelectedIndex()>0))
            comboActionPerformed();
    }//GEN-LAST:event_jComboMesiActionPerformed
    
    private void comboActionPerformed(){
        
    }
    
    /**
     * If a year or a month is missing, Ok does nothing and shows no message, so the dialog stays
     * open.
     */
    private void jBOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed
        if (!controllaInput())
            return;
        ok=true;
        exit();
    }//GEN-LAST:event_jBOkActionPerformed
    
    private boolean controllaInput(){
        // Index 0 is the "---" placeholder in both lists, so either list still on it fails the
        // check.
        if ((jComboAnni.getSelectedIndex()==0) || (jComboMesi.getSelectedIndex()==0))
            return false;
        return true;
    }
    
    // getter
    
    public String getAnno(){
        // Returns the year text exactly as listed; it gives "---" if read before a year is chosen.
        return jComboAnni.getSelectedItem().toString();
    }
    
    /**
     * Returns the Italian month name as listed, e.g. "Marzo".
     */
    public String getNMese(){
        String mese = jComboMesi.getSelectedItem().toString();
        return mese;
    }
    
    public String getMese(){
        // The index equals the month number, and one-digit values get a leading zero: Marzo (index
        // 3) gives "03", Dicembre (12) gives "12", and the placeholder gives "00".
        String mese = String.valueOf(jComboMesi.getSelectedIndex());
        if (mese.length()<2)
            mese="0"+mese;
        return mese;
    }
    
    public boolean ok(){
        return ok;
    }
    
    private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed
    
    /**
     * Hides, then disposes; hiding lets a modal caller continue, and the combo selections stay
     * readable afterwards.
     */
    private void exit(){
        setVisible(false);
        dispose();
    }
    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // A title-bar close is handled like Esci, so ok stays false.
        exit();
    }//GEN-LAST:event_closeDialog
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup bGRaggruppa;
    private JButton jBEsci;
    private JButton jBOk;
    private JComboBox jComboAnni;
    private JComboBox jComboMesi;
    private JLabel jLTitolo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    // End of variables declaration//GEN-END:variables  
}
