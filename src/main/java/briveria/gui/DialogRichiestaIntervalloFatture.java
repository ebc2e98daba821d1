/*
 * A Swing dialog that asks for a range of invoice numbers and a year, and can fill in the range
 * from a month and year choice. The constructors build the widgets, colour them, give the three
 * text fields their custom documents and fill the month and year combos. Once a real month and
 * year are both picked, comboActionPerformed asks Misc for that month's bounds, keeps them in
 * nfMin/nfMax and writes them into the fields. Ok runs controllaInput, which checks the fields
 * against each other and against any kept bounds, then sets two template variables and closes. The
 * caller then reads ok() and the getters.
 */
package briveria.gui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import briveria.datatype.IdTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.misc.Misc;

public class DialogRichiestaIntervalloFatture extends javax.swing.JDialog {

    /**
     * Stays false unless Ok passes validation, so leaving through Esci or the window close button
     * reports false.
     */
    private boolean ok=false;
    /**
     * nfMin and nfMax stay null until a month and a year are both chosen, and controllaInput skips
     * the bound checks while they are null. Once set, moving a combo back to "---" leaves the last
     * bounds in force, because the combo handlers then skip the recalculation.
     */
    private String nfMin;
    private String nfMax;
    
    /** Creates new form DialogRichiestaIntervalloFatture */
    public DialogRichiestaIntervalloFatture (java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        // The documents are replaced before any text is set, so the values the second constructor
        // fills in go through these document models.
        jTDa.setDocument(new IdTypeDocument());
        jTA.setDocument(new IdTypeDocument());
        jTAnno.setDocument(new QuantitaTypeDocument());
        // Runs after initComponents because it centres the dialog from getSize, which only holds
        // the real size after pack.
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
        // Years are listed newest first, from Misc.anno down to 2004. For example, if Misc.anno is
        // "2006" the items are ---, 2006, 2005, 2004. Misc.anno must parse as an integer, or
        // Integer.parseInt throws NumberFormatException. If it is below 2004, no years are added.
        int annoStart=Integer.parseInt("2004");
        int annoFine=Integer.parseInt(Misc.anno);
        for(int i=annoFine;i>=annoStart;i--)
            jComboAnni.addItem(String.valueOf(i));
        
    }
    
    /**
     * Chains to the basic constructor first, so the fields already have their documents when the
     * given range, the year from Misc.anno and the replacement title text are filled in.
     */
    public DialogRichiestaIntervalloFatture (java.awt.Frame parent, boolean modal,String da,String a,String titolo) {
        this(parent, modal);
        
        jTDa.setText(da);
        jTA.setText(a);
        jTAnno.setText(Misc.anno);
        jLTitolo.setText(titolo);
    }
    
    private void centraFrame() {
        Dimension framePos;
        framePos = Misc.centraFinestra(getSize());
        setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents

        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jComboMesi = new javax.swing.JComboBox();
        jComboAnni = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        jTDa = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jTA = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jTAnno = new javax.swing.JTextField();

        // Closing the window goes through exit without touching ok, so the caller sees a cancelled
        // dialog.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText(" INSERIMENTO INTERVALLO VALORI ");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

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

        // jLabel2 and jLabel5 have no text and act as empty cells above the two combos in this
        // two-column grid.
        jPanel3.setLayout(new java.awt.GridLayout(7, 2, 10, 10));

        jPanel3.add(jLabel2);

        jPanel3.add(jLabel5);

        jComboMesi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboMesiActionPerformed(evt);
            }
        });

        jPanel3.add(jComboMesi);

        jComboAnni.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboAnniActionPerformed(evt);
            }
        });

        jPanel3.add(jComboAnni);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Dal numero:");
        jPanel3.add(jLabel3);

        jPanel3.add(jTDa);

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Al numero:");
        jPanel3.add(jLabel4);

        jPanel3.add(jTA);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Anno:");
        jPanel3.add(jLabel1);

        jPanel3.add(jTAnno);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void jComboAnniActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboAnniActionPerformed
        // Both combo handlers require a real choice in both combos, so nothing happens while
        // either one shows "---". After both are chosen, changing either one recomputes the range.
        if(jComboAnni.getSelectedIndex()>0 && jComboMesi.getSelectedIndex()>0)
            comboActionPerformed();
    }//GEN-LAST:event_jComboAnniActionPerformed

    private void jComboMesiActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboMesiActionPerformed
        if(jComboAnni.getSelectedIndex()>0 && jComboMesi.getSelectedIndex()>0)
            comboActionPerformed();
    }//GEN-LAST:event_jComboMesiActionPerformed

    private void comboActionPerformed() {
        //in base al mese e all'anno seleziono automaticamente gli estremi di fatturazione per mese
        String daMese=String.valueOf(jComboMesi.getSelectedIndex());
        //se necessario aggiungo uno 0 in testa al mese
        if(daMese.length()<2)
            daMese="0"+daMese;
        // The key is the year followed by the two-digit month: 2005 with Marzo (index 3) gives
        // "2005" + "03" = "200503". Elements 0 and 1 of the returned Vector become the lower and
        // upper bound, so it must hold at least two elements or get throws.
        Vector v=Misc.getIntervalloFattureAnnoMese(jComboAnni.getSelectedItem().toString()+daMese);
        //gli estremi me li salvo per il controllo finale in modo che l'utente non possa andare al di fuori del suo intervallo!!!
        nfMin=v.get(0).toString();
        nfMax=v.get(1).toString();
        //popolo i campi con gli estremi ricevuti in base al mese/anno specificato
        jTDa.setText(nfMin);
        jTA.setText(nfMax);
        // The year field is overwritten with the combo year, so the year stays consistent with the
        // bounds just loaded.
        jTAnno.setText(jComboAnni.getSelectedItem().toString());
    }
    
    /**
     * The template variables are created only after validation passes (consuntivo "true", oggetti
     * "false"), so they are already set when the caller finds ok() true.
     */
    private void jBOkActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed
        if(!controllaInput())   return;
        
        ok=true;
        
        briveria.misc.GestoreVariabiliTemplate.creaVariabile("stampaconsuntivofattura", "true");
        briveria.misc.GestoreVariabiliTemplate.creaVariabile("stampaoggettifattura", "false");

        ok=true;
        exit();
    }//GEN-LAST:event_jBOkActionPerformed
    
    /** Controllo FINALE */
    private boolean controllaInput() {
        // The checks run in a fixed order. The first failure shows an error, moves focus to the
        // field at fault and returns false, so each Ok press produces at most one message.
        if(getDa().trim().equals("")){
            JOptionPane.showConfirmDialog(this,"Il valore di partenza DEVE essere specificato.","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
            jTDa.requestFocus();
            return false;
        }
        
        if(getA().trim().equals("")){
            JOptionPane.showConfirmDialog(this,"Il valore finale DEVE essere specificato.","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
            jTA.requestFocus();
            return false;
        }
        
        // The values are compared as doubles, not as strings, so "9" is below "10". For example,
        // from "12" with to "9" is rejected.
        if(Double.parseDouble(getDa())>Double.parseDouble(getA())){
            JOptionPane.showConfirmDialog(this,"Il valore di partenza NON puo' essere maggiore di quello finale.","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
            jTDa.requestFocus();
            return false;
        }
        
        // gli estremi sono noti solo dopo aver scelto mese e anno
        if(nfMin!=null && Double.parseDouble(getDa())<Double.parseDouble(nfMin)){
            JOptionPane.showConfirmDialog(this,"Il valore di partenza NON puo' essere inferiore a: " + " " + nfMin + ".","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
            jTDa.requestFocus();
            return false;
        }
        
        // The bound checks apply only after a month and year choice. With nfMin "20" and nfMax
        // "45", a from of "15" or a to of "50" is refused with the bound shown.
        if(nfMax!=null && Double.parseDouble(getA())>Double.parseDouble(nfMax)){
            JOptionPane.showConfirmDialog(this,"Il valore finale NON puo' essere maggiore di: " + nfMax + ".","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
            jTA.requestFocus();
            return false;
        }
        
        // Only the length is checked, after trimming: "2005" passes and "05" fails.
        if(getAnno().trim().length()!=4){
            JOptionPane.showConfirmDialog(this,"Anno inserito non corretto.","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
            jTAnno.requestFocus();
            return false;
        }
        
        return true;
    }
    
    /**
     * Meaningful once the dialog has closed. It is true only when Ok passed validation.
     */
    public boolean ok(){
        return ok;
    }
    
    /**
     * Returns the raw text, untrimmed. controllaInput trims only for its emptiness checks, so
     * callers receive any surrounding spaces.
     */
    public String getDa(){
        return jTDa.getText();
    }
    
    public String getA(){
        return jTA.getText();
    }
    
    public String getAnno(){
        return jTAnno.getText();
    }
    
    private void jBEsciActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed
    
    /**
     * Shared by Ok, Esci and the window close button. The dialog is hidden first, then its
     * resources are released.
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
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JComboBox jComboAnni;
    private javax.swing.JComboBox jComboMesi;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTA;
    private javax.swing.JTextField jTAnno;
    private javax.swing.JTextField jTDa;
    // End of variables declaration//GEN-END:variables
    
}
