/*
 * Shows the sale confirmation dialog. The caller fills the summary labels through the four
 * setters, shows the dialog, and after it is hidden reads the payment mode, the information
 * source, the print flag and the copy count through the getters. The constructor builds the layout
 * and fills both combo boxes from database queries. It also wires listeners that enable the cash
 * field only for payment value "1" and open the information list when it gets focus. Leaving the
 * cash field computes the change from the total label. Ok stores all choices and hides the dialog,
 * No stores "-1" as payment value, and a title-bar close only hides it.
 */
package briveria.gui;

import au.com.intsysdev.DBGui.isdDBJDataComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.misc.Misc;

/**
 * Dialog per la conferma della vendita e la richiesta di stampa della ricevuta di vendita.
 *
 */
public class DialogConfermaVendita extends javax.swing.JDialog {

    /**
     * Data-bound combo boxes created here but filled and placed only in the constructor, after
     * initComponents; their selection is read with getDBValue by the payment listener and by Ok.
     */
    private isdDBJDataComboBox jCModPagamento =new isdDBJDataComboBox();
    private isdDBJDataComboBox jCInformato = new isdDBJDataComboBox();
    /**
     * Payment value written by Ok, or "-1" when No is pressed; it is null until a button is used,
     * and a title-bar close leaves it as it was.
     */
    private String indiceScelto;
    /**
     * Copy count text, set only by Ok, so when set it is always "1" or "2".
     */
    private String copie;
    /**
     * Print checkbox state copied on Ok; false until then.
     */
    private boolean stampa;
    /**
     * Information source value copied on Ok.
     */
    private String informato;   

    public DialogConfermaVendita(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run first: every statement below uses panels, buttons and text fields created by
        // initComponents.
        initComponents();
        Color c = new Color(190,190,226);
        centraFrame();
        jPanel1.setBackground(c);
        jPanel2.setBackground(c);
        jPanel3.setBackground(c);
        this.setBackground(c);
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jCModPagamento.setBackground(c);
        jCInformato.setBackground(c);
        jCStampa.setBackground(c);
        setTitle("CONFERMA VENDITA");
        // Replacing the documents discards the placeholder text set in initComponents, so the
        // default copy count below is inserted into the new quantity document.
        jTContanti.setDocument(new PrezzoTypeDocument());
        jTCopie.setDocument(new QuantitaTypeDocument());
        jTCopie.setColumns(1);
        // The default count comes from a shared setting. Ok accepts only "1" or "2", so any other
        // default blocks Ok until the field is edited, which first needs the print box checked
        // because the field starts disabled.
        jTCopie.setText(Misc.numeroStampeRicVendita);
        // The query excludes payment code 3, so it can never be chosen here; rows are sorted by
        // code.
        jCModPagamento.loadDBData(Misc.getConnection(),"select tipo_pagamento, descrizione from modo_pagamento where tipo_pagamento != 3 order by tipo_pagamento asc;" , "tipo_pagamento", "descrizione");        
        jCInformato.loadDBData(Misc.getConnection(),"select codice_informativo, descrizione from mezzi_informativi order by codice_informativo asc;" , "codice_informativo", "descrizione");
        // jPanel2 uses a null layout, so the combo boxes show only with explicit bounds; y 7 and
        // 37 line them up with the "Informato" and "Modalità Pagamento" labels.
        jPanel2.add(jCModPagamento);
        jPanel2.add(jCInformato);
        jCModPagamento.setBounds(160,37,135,20);
        jCInformato.setBounds(160, 7, 135, 20);
        // Opens the list as soon as the combo gets focus, so the choices appear at once when the
        // user tabs into it.
        jCInformato.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                jCInformato.showPopup();
            }

            public void focusLost(FocusEvent e) {
            }
        }
        );
        // il campo contanti è abilitato solo per la modalità di pagamento "1"
        jCModPagamento.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // Any value other than "1" disables the cash field, but its text and the change
                // label keep what they last showed. The listener is added after loading, so the
                // field starts enabled whatever row is selected first.
                if(!jCModPagamento.getDBValue().equals("1")){
                    jTContanti.setEnabled(false);
                }else{
                    jTContanti.setEnabled(true);
                }
            }
        });
        
    }
    
    
    private void centraFrame(){
        // Replaces the centred position set at the end of initComponents, using the width and
        // height of the returned Dimension as x and y; it also recolours the content pane, which
        // nothing later changes.
        Dimension framePos=Misc.centraFinestra(getSize());
        setLocation((int)framePos.getWidth(),(int)framePos.getHeight());
        this.getContentPane().setBackground(Misc.getColoreSfondo());
    }   
    
    /**
     * Read after the dialog is hidden; "-1" means the sale was declined.
     */
    public String getIndiceScelto(){
        return indiceScelto;
    }

    public String getNumeroCopie(){
        return copie;
    }

    public boolean stampa(){
        return stampa;
    }

    public String getInformato(){
        return informato;
    }


    /**
     * Builds every component with absolute positioning: the summary panel at the top (y 0–150),
     * the input panel below it (151–351) and the button panel at the bottom. It then centres a
     * fixed 316 by 427 window.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLNumPezzi = new javax.swing.JLabel();
        jLTotale = new javax.swing.JLabel();
        jLValore = new javax.swing.JLabel();
        jLCaparra = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLResto = new javax.swing.JLabel();
        jTContanti = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jCStampa = new javax.swing.JCheckBox();
        jLabel7 = new javax.swing.JLabel();
        jTCopie = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();

        setAlwaysOnTop(true);
        setBackground(new java.awt.Color(190, 190, 226));
        setResizable(false);
        // A title-bar close goes through closeDialog, which only hides the dialog and writes none
        // of the result fields.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        getContentPane().setLayout(null);

        jPanel1.setLayout(null);

        jLabel1.setText("Pezzi Venduti:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(20, 20, 130, 14);

        jLabel4.setText("Valore Pezzi Venduti:");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(20, 40, 130, 14);

        jLabel5.setText("Importo Caparra:");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(20, 60, 130, 14);

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLabel6.setText("Totale:");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(20, 110, 130, 22);

        jLNumPezzi.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLNumPezzi.setText(" ");
        jLNumPezzi.setHorizontalTextPosition(javax.swing.JLabel.RIGHT);
        jPanel1.add(jLNumPezzi);
        jLNumPezzi.setBounds(160, 20, 110, 14);

        jLTotale.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLTotale.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLTotale.setText(" ");
        jPanel1.add(jLTotale);
        jLTotale.setBounds(160, 110, 110, 22);

        jLValore.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLValore.setText(" ");
        jPanel1.add(jLValore);
        jLValore.setBounds(160, 40, 110, 14);

        jLCaparra.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLCaparra.setText(" ");
        jPanel1.add(jLCaparra);
        jLCaparra.setBounds(160, 60, 110, 14);

        jLabel11.setText("\u20ac");
        jPanel1.add(jLabel11);
        jLabel11.setBounds(280, 60, 20, 14);

        jLabel12.setText("\u20ac");
        jPanel1.add(jLabel12);
        jLabel12.setBounds(280, 40, 20, 14);

        jLabel13.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLabel13.setText("\u20ac");
        jPanel1.add(jLabel13);
        jLabel13.setBounds(280, 110, 20, 20);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 310, 150);

        jPanel2.setLayout(null);

        jLabel2.setText("Modalità Pagamento:");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(20, 40, 120, 14);

        jLabel8.setText("Contanti:");
        jPanel2.add(jLabel8);
        jLabel8.setBounds(20, 70, 130, 14);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLabel9.setForeground(new java.awt.Color(255, 0, 51));
        jLabel9.setHorizontalAlignment(javax.swing.JLabel.TRAILING);
        jLabel9.setText("Resto:");
        jPanel2.add(jLabel9);
        jLabel9.setBounds(20, 110, 130, 22);

        jLResto.setFont(new java.awt.Font("Tahoma", 1, 20));
        jLResto.setForeground(new java.awt.Color(255, 0, 51));
        jLResto.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        // The change label starts at 0.00 and is recomputed only when the cash field loses focus.
        jLResto.setText("0.00");
        jPanel2.add(jLResto);
        jLResto.setBounds(160, 110, 110, 25);

        jTContanti.setFont(new java.awt.Font("Tahoma", 1, 18));
        // The change is recalculated on focus loss, not on each keystroke, so it is out of date
        // until the user leaves the field.
        jTContanti.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTContantiFocusLost(evt);
            }
        });

        jPanel2.add(jTContanti);
        jTContanti.setBounds(160, 70, 110, 28);

        jLabel3.setText("Stampa Ricevuta di Vendita?");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(10, 150, 175, 14);

        jCStampa.setText(" ");
        jCStampa.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCStampaItemStateChanged(evt);
            }
        });

        jPanel2.add(jCStampa);
        jCStampa.setBounds(190, 150, 20, 23);

        jLabel7.setText("Copie?");
        jPanel2.add(jLabel7);
        jLabel7.setBounds(220, 150, 40, 14);

        jTCopie.setText(" ");
        // Starts disabled; the print checkbox listener enables it.
        jTCopie.setEnabled(false);
        jTCopie.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTCopieFocusLost(evt);
            }
        });

        jPanel2.add(jTCopie);
        jTCopie.setBounds(270, 150, 25, 20);

        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 13));
        jLabel10.setText("Confermare la Vendita?");
        jLabel10.setHorizontalTextPosition(javax.swing.JLabel.LEADING);
        jPanel2.add(jLabel10);
        jLabel10.setBounds(70, 180, 170, 16);

        jLabel14.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLabel14.setForeground(new java.awt.Color(255, 0, 51));
        jLabel14.setText("\u20ac");
        jPanel2.add(jLabel14);
        jLabel14.setBounds(280, 110, 20, 22);

        jLabel15.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLabel15.setText("\u20ac");
        jPanel2.add(jLabel15);
        jLabel15.setBounds(280, 70, 20, 20);

        jLabel16.setText("Informato:");
        jPanel2.add(jLabel16);
        jLabel16.setBounds(20, 10, 120, 14);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(0, 151, 310, 200);

        jPanel3.setLayout(null);

        jBOk.setMnemonic('O');
        jBOk.setText("Si");
        jBOk.setToolTipText("Modifica prezzo");
        jBOk.setMaximumSize(new java.awt.Dimension(60, 25));
        jBOk.setMinimumSize(new java.awt.Dimension(60, 25));
        jBOk.setPreferredSize(new java.awt.Dimension(60, 25));
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });

        jPanel3.add(jBOk);
        jBOk.setBounds(80, 3, 60, 25);

        jBEsci.setMnemonic('E');
        jBEsci.setText("No");
        jBEsci.setToolTipText("Annulla operazione");
        jBEsci.setMaximumSize(new java.awt.Dimension(60, 25));
        jBEsci.setMinimumSize(new java.awt.Dimension(60, 25));
        jBEsci.setPreferredSize(new java.awt.Dimension(60, 25));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel3.add(jBEsci);
        jBEsci.setBounds(150, 3, 60, 25);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 350, 310, 50);

        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(3, 150, 305, 2);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 316x427 window; the constructor's centraFrame call then moves it again.
        setBounds((screenSize.width-316)/2, (screenSize.height-427)/2, 316, 427);
    }//GEN-END:initComponents

    /**
     * The summary setters only set label text. The total must be a plain number such as "37.50",
     * because the cash handler parses it with Double.parseDouble.
     */
    public void setTotPezzi(String numPezzi){
        this.jLNumPezzi.setText(numPezzi);
    }

    public void setCaparra(String caparra){
        jLCaparra.setText(caparra);
    }

    public void setTotale(String tot){
        jLTotale.setText(tot);
    }

    public void setValorePezzi(String valore){
        jLValore.setText(valore);
    }

    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed
        // The count is checked even when printing is not requested. The comparison is exact, so "
        // 1" with a leading space fails, and the dialog stays open with focus back on the copy
        // field.
        if(! jTCopie.getText().equals("1") && ! jTCopie.getText().equals("2")){
            JOptionPane.showConfirmDialog(this, "ATTENZIONE! Digitare un numero di copie corrette (1 o 2).", "Numero Copie", JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            jTCopie.requestFocus();
            return;
        }else{
            // All four results are captured together before hiding, so a caller reading them after
            // a modal show sees one consistent set.
            stampa = jCStampa.isSelected();
            copie=jTCopie.getText();
            indiceScelto=jCModPagamento.getDBValue();
            informato=jCInformato.getDBValue();
            exit();
        }
    }//GEN-LAST:event_jBOkActionPerformed

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
       // Only the payment value is set; the other result fields keep their previous values.
       indiceScelto="-1";
       exit();        
    }//GEN-LAST:event_jBEsciActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
       // Unlike No, this leaves indiceScelto unchanged, which is null if no button was ever
       // pressed.
       exit();
    }//GEN-LAST:event_closeDialog

    private void jCStampaItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCStampaItemStateChanged
        // Checking enables the copy field and selects its text so typing replaces it. Unchecking
        // disables the field and restores the shared default count.
        if(evt.getSource() == jCStampa){
            if(jCStampa.isSelected()){
                jTCopie.setEnabled(true);
                jTCopie.selectAll();
                jTCopie.requestFocus();
            }else{
                jTCopie.setEnabled(false);
                jTCopie.setText(Misc.numeroStampeRicVendita);
            }
        }

    }//GEN-LAST:event_jCStampaItemStateChanged

    private void jTContantiFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTContantiFocusLost
        // Computes the change from the cash typed and the total label, then rewrites the cash
        // field and the change label through Misc.doubleToEuro.
        String tmp=jTContanti.getText();
        double d = 0;
        double resto = 0;
        try{

            d = Double.parseDouble(tmp);
            // Change is computed only for a positive amount; zero or negative cash leaves it at 0.
            // Example: cash "50" with total "37.50" gives 12.5.
            if(d > 0)
                resto = d - Double.parseDouble(jLTotale.getText());
            jTContanti.setText(Misc.doubleToEuro(d));

            // Cash below the total gives a negative change, which is shown as zero.
            if(resto >= 0)
                jLResto.setText(Misc.doubleToEuro(resto));
            else
                jLResto.setText(Misc.doubleToEuro(0));

        }catch(NumberFormatException ne){
            // If the cash text fails to parse, d and resto are both still 0 and both show zero. If
            // only the total fails, the parsed cash is kept and the change shows zero.
            jTContanti.setText(Misc.doubleToEuro(d));
            jLResto.setText(Misc.doubleToEuro(resto));
        }
    }//GEN-LAST:event_jTContantiFocusLost

    private void jTCopieFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTCopieFocusLost
    }//GEN-LAST:event_jTCopieFocusLost

      /**
       * Only hides the dialog: a modal setVisible(true) in the caller returns, and the component
       * values and result fields stay readable.
       */
      private void exit(){      
      setVisible(false);
    }



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JCheckBox jCStampa;
    private javax.swing.JLabel jLCaparra;
    private javax.swing.JLabel jLNumPezzi;
    private javax.swing.JLabel jLResto;
    private javax.swing.JLabel jLTotale;
    private javax.swing.JLabel jLValore;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextField jTContanti;
    private javax.swing.JTextField jTCopie;
    // End of variables declaration//GEN-END:variables

}
