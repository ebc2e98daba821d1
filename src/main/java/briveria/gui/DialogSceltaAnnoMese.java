/*
 * Modal dialog for choosing a year and a month, titled as the monthly period summary send. The
 * constructor fills a year list from Misc.anno down to 2004 and a month list of Italian names,
 * each starting with a "---" placeholder, then positions the window. Ok closes the dialog with ok
 * set only when both lists hold a real choice; Esci and the close button leave ok false. Callers
 * check ok() after the dialog returns and then read getAnno, getMese or getNMese; getMese relies
 * on each month's list index being its month number.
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.misc.Misc;

public class DialogSceltaAnnoMese extends JDialog {
    
    /**
     * True only after Ok with both a year and a month picked.
     */
    private boolean ok=false;
    
    public DialogSceltaAnnoMese (Frame parent, boolean modal) {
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
        // Called after initComponents so the size set there is known; it replaces the
        // screen-centred position from setBounds with the one from Misc.centraFinestra.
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
        // Newest year first, counting down to 2004. With Misc.anno equal to N there are N-2003
        // years after the placeholder, or none if N is below 2004; a non-numeric value makes
        // parseInt throw before the dialog is usable.
        int annoStart = Integer.parseInt("2004");
        int annoFine = Integer.parseInt(Misc.anno);
        for (int i=annoFine;i>=annoStart;i--)
            jComboAnni.addItem(String.valueOf(i));
    }
    
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jComboAnni = new JComboBox();
        jComboMesi = new JComboBox();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();
        
        // The title-bar close disposes the dialog directly, without going through exit, so ok
        // keeps its false value.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setMinimumSize(new Dimension(283, 40));
        jPanel1.setPreferredSize(new Dimension(283, 40));
        // The default GridLayout gives one row with one column per component, so the title fills
        // the panel.
        jPanel1.setLayout(new GridLayout());
        
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Invio Riepilogo Periodo Mensile");
        jPanel1.add(jLTitolo);
        
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        
        // With an absolute layout the labels and combos appear only at the bounds set below.
        // Labels sit at x=80 and combos at x=160, on the same rows: y=50 for the year, y=90 for
        // the month.
        jPanel3.setLayout(null);
        
        jComboAnni.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboAnniActionPerformed(evt);
            }
        });
        
        jPanel3.add(jComboAnni);
        jComboAnni.setBounds(160, 50, 210, 20);
        
        jComboMesi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboMesiActionPerformed(evt);
            }
        });
        
        jPanel3.add(jComboMesi);
        jComboMesi.setBounds(160, 90, 210, 20);
        
        jLabel1.setText("Selezionare");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(30, 20, 120, 20);
        
        jLabel2.setText("Anno: ");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(80, 50, 60, 20);
        
        jLabel3.setText("Mese: ");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(80, 90, 60, 20);
        
        getContentPane().add(jPanel3, BorderLayout.CENTER);
        
        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        // One row, with one equal-width cell per button.
        jPanel2.setLayout(new GridLayout());
        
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
        // Centres a 396x260 window; on a 768-pixel-high screen y = (768-260)/2 = 254.
        setBounds((screenSize.width-396)/2, (screenSize.height-260)/2, 396, 260);
    }//GEN-END:initComponents
    
    private void jComboAnniActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboAnniActionPerformed
        // Ignores changes while either list shows the placeholder, including those raised when
        // addItem selects the first entry during construction.
        if ((jComboAnni.getSelectedIndex()>0) && (jComboMesi.getSelectedIndex()>0))
            comboActionPerformed();
    }//GEN-LAST:event_jComboAnniActionPerformed
    
    private void jComboMesiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboMesiActionPerformed
        if ((jComboAnni.getSelectedIndex()>0) && (jComboMesi.getSelectedIndex()>0))
            comboActionPerformed();
    }//GEN-LAST:event_jComboMesiActionPerformed
    
    /**
     * Ok is ignored until both lists have a choice, and nothing tells the user which one is
     * missing.
     */
    private void jBOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed
        if (!controllaInput())
            return;
        ok=true;
        exit();
    }//GEN-LAST:event_jBOkActionPerformed
    
    public boolean ok(){
        return ok;
    }
    
    private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed
    
    private boolean controllaInput(){
        // A list left on index 0, the "---" placeholder, makes the input incomplete.
        if ((jComboAnni.getSelectedIndex()==0) || (jComboMesi.getSelectedIndex()==0))
            return false;
        return true;
    }
    private void comboActionPerformed(){
        
    }
    
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
    }
    // getter
    
    public String getAnno(){
        // Returns the selected year as text; it gives "---" if called before a year is chosen.
        return jComboAnni.getSelectedItem().toString();
    }
    
    public String getNMese(){
        String mese = jComboMesi.getSelectedItem().toString();
        return mese;
    }
    
    public String getMese(){
        // Pads the list index to two digits: Aprile at index 4 gives "04", Novembre at 11 gives
        // "11".
        String mese = String.valueOf(jComboMesi.getSelectedIndex());
        if (mese.length()<2)
            mese="0"+mese;
        return mese;
    }
    /**
     * Hiding the dialog is what releases a modal caller; after dispose the combos can still be
     * read through the getters.
     */
    private void exit(){
        setVisible(false);
        dispose();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jBEsci;
    private JButton jBOk;
    private JComboBox jComboAnni;
    private JComboBox jComboMesi;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    // End of variables declaration//GEN-END:variables    
}
