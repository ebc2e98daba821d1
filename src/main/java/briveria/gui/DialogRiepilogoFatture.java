/*
 * A Swing dialog that collects a month, a year and one of three radio options for an invoice
 * summary, and makes them available through getters after it closes. The constructor builds the
 * absolutely positioned widgets, colours them and fills both combos behind a leading "---" entry.
 * Ok sets ok only when both combos hold a real choice, and every way out hides and disposes the
 * dialog. Callers check ok() and then read getAnno, getMese or getNMese and the three radio
 * getters.
 */
package briveria.gui;

import java.awt.Dimension;

import javax.swing.SwingConstants;

import briveria.misc.Misc;

public class DialogRiepilogoFatture extends javax.swing.JDialog {

    /**
     * Becomes true only through Ok with both a month and a year chosen. Esci and the window close
     * button leave it false.
     */
    private boolean ok=false;
    
    /** Creates new form DialogRiepilogoFatture */
    public DialogRiepilogoFatture(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        // Runs after initComponents, which fixes the size with setBounds. centraFrame then moves
        // the dialog to the position Misc.centraFinestra computes for that size, replacing the
        // screen-centred position set there.
        centraFrame();
        
        // Riempio i combobox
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
        // Years run from Misc.anno down to 2004, newest first. Misc.anno must parse as an integer,
        // and a value below 2004 adds no years.
        int annoStart=Integer.parseInt("2004");
        int annoFine=Integer.parseInt(Misc.anno);
        for(int i=annoFine;i>=annoStart;i--)
            jComboAnni.addItem(String.valueOf(i));
        
    }
    
    private void centraFrame() {
        Dimension framePos;
        framePos = Misc.centraFinestra(getSize());
        setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents

        bGRaggruppa = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jComboAnni = new javax.swing.JComboBox();
        jComboMesi = new javax.swing.JComboBox();
        jRCompleto = new javax.swing.JRadioButton();
        jREntro = new javax.swing.JRadioButton();
        jROltre = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Riepilogo Fatture");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setMinimumSize(new java.awt.Dimension(283, 40));
        jPanel1.setPreferredSize(new java.awt.Dimension(283, 40));
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Riepilogo Fatture");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // With no layout manager, every child is placed by its own setBounds call, so moving or
        // resizing a widget means editing its coordinates by hand.
        jPanel3.setLayout(null);

        jComboAnni.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboAnniActionPerformed(evt);
            }
        });

        jPanel3.add(jComboAnni);
        jComboAnni.setBounds(20, 30, 140, 20);

        jComboMesi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboMesiActionPerformed(evt);
            }
        });

        jPanel3.add(jComboMesi);
        jComboMesi.setBounds(180, 30, 210, 20);

        jRCompleto.setBackground(Misc.getColoreSfondo());
        // The three radio buttons share bGRaggruppa, so at most one is selected. None is selected
        // at the start, so all three getters can return false even after Ok.
        bGRaggruppa.add(jRCompleto);
        jRCompleto.setText("Completo");
        jPanel3.add(jRCompleto);
        jRCompleto.setBounds(150, 80, 160, 23);

        jREntro.setBackground(Misc.getColoreSfondo());
        bGRaggruppa.add(jREntro);
        jREntro.setText("Entro \u20ac 300,00");
        jPanel3.add(jREntro);
        jREntro.setBounds(150, 100, 160, 23);

        jROltre.setBackground(Misc.getColoreSfondo());
        bGRaggruppa.add(jROltre);
        jROltre.setText("Oltre \u20ac 300,00");
        jPanel3.add(jROltre);
        jROltre.setBounds(150, 120, 160, 23);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setMinimumSize(new java.awt.Dimension(110, 40));
        jPanel2.setPreferredSize(new java.awt.Dimension(110, 40));
        jPanel2.setLayout(new java.awt.GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });

        jPanel2.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza effettuare nessuna selezione");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Fixes the dialog at 413×265 and centres it on the screen. For example, a 1024×768 screen
        // gives the position (305, 251).
        setBounds((screenSize.width-413)/2, (screenSize.height-265)/2, 413, 265);
    }//GEN-END:initComponents

    private void jComboAnniActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboAnniActionPerformed
        // Both combo handlers act only when both combos hold a real month and year, so a "---" in
        // either leaves them idle.
        if(jComboAnni.getSelectedIndex()>0 && jComboMesi.getSelectedIndex()>0)
            comboActionPerformed();
    }//GEN-LAST:event_jComboAnniActionPerformed

    private void jComboMesiActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboMesiActionPerformed
        if(jComboAnni.getSelectedIndex()>0 && jComboMesi.getSelectedIndex()>0)
            comboActionPerformed();
    }//GEN-LAST:event_jComboMesiActionPerformed

    private void comboActionPerformed() {
        
    }
    
    private void jBOkActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed
        if(!controllaInput())   return;
        
        ok=true;
        exit();
    }//GEN-LAST:event_jBOkActionPerformed
    
    /** Controllo FINALE */
    private boolean controllaInput() {
        // Fails without any message when either combo still shows "---", so pressing Ok simply
        // leaves the dialog open. The radio choice is not checked.
        if(jComboAnni.getSelectedIndex()==0 || jComboMesi.getSelectedIndex()==0)
            return false;
        return true;
    }
    
    /**
     * Returns the combo text as shown, which is "---" when no year was picked.
     */
    public String getAnno(){
        return jComboAnni.getSelectedItem().toString();
    }
    
    /**
     * Returns the displayed month name, such as "Marzo", rather than its number.
     */
    public String getNMese(){
        String mese=jComboMesi.getSelectedItem().toString();
        return mese;
    }
    
    /**
     * Pads the month index to two digits: Marzo (3) gives "03", Dicembre (12) stays "12", and
     * "---" gives "00".
     */
    public String getMese(){
        String mese=String.valueOf(jComboMesi.getSelectedIndex());
        if(mese.length()<2)
            mese="0"+mese;
        return mese;
    }
    
    public boolean getCompleto(){
        return jRCompleto.isSelected();
    }
    
    public boolean getEntro(){
        return jREntro.isSelected();
    }
    
    public boolean getOltre(){
        return jROltre.isSelected();
    }
    
    /**
     * Read after the dialog closes to learn whether Ok was accepted.
     */
    public boolean ok(){
        return ok;
    }
    
    private void jBEsciActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed
    
    /**
     * Shared by Ok, Esci and the window close button. The dialog is hidden, then disposed.
     */
    private void exit(){
        setVisible(false);
        dispose();
    }
    
    /** Closes the dialog */
    private void closeDialog (java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        exit();
    }//GEN-LAST:event_closeDialog
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bGRaggruppa;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JComboBox jComboAnni;
    private javax.swing.JComboBox jComboMesi;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JRadioButton jRCompleto;
    private javax.swing.JRadioButton jREntro;
    private javax.swing.JRadioButton jROltre;
    // End of variables declaration//GEN-END:variables
    
}
