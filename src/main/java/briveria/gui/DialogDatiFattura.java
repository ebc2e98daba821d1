/*
 * Shows a modal-capable dialog with the totals for one invoice and records whether the user
 * confirmed it. The constructor builds the fixed-position widgets, applies the shared colours,
 * centres the window and then fills the value labels through impostaValori, which reads the
 * invoice row and the sales and commission totals from Misc and derives the net refund. The OK
 * button stores "S" in indiceScelto, while Esci and the window close box both go through exit and
 * store "N". The caller shows the dialog and afterwards reads the outcome with getIndiceScelto.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import briveria.misc.Misc;

// ------------------------------------------------------------------------------------
// Contiene i dati della fattura
// ------------------------------------------------------------------------------------

public class DialogDatiFattura extends javax.swing.JDialog {

    /**
     * Outcome of the dialog: "S" after OK, "N" after Esci or closing the window, and null until
     * one of those happens.
     */
    private String indiceScelto;
    
    /**
     * stActive decides whether the OK button is offered at all; the constructor fills the labels
     * but does not show the dialog, so the caller must make it visible.
     */
    public DialogDatiFattura(java.awt.Frame parent, boolean modal, String idFattura, boolean stActive) {
        super(parent, modal);
        initComponents();
        // Set after initComponents because its pack() would otherwise fix the size; centraFrame
        // must come after this line since it centres using getSize().
        this.setSize(480, 480);
        centraFrame();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        this.jBEsci.setBackground(Misc.getColorePulsanti());
        this.jBRimborsa.setBackground(Misc.getColorePulsanti());
        // With stActive false only the exit paths remain, so getIndiceScelto can only end up "N".
        this.jBRimborsa.setVisible(stActive);
        impostaValori(idFattura);
    }

    /**
     * Misc.centraFinestra returns the top-left corner packed into a Dimension, so its width is
     * used as x and its height as y.
     */
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
        Container contentPane = this.getContentPane();
        contentPane.setBackground(Misc.getColoreSfondo());        
    }
    
    /**
     * Every panel uses a null layout, so all positions are absolute: the title strip covers y
     * 0–50, the figures 50–390 and the buttons 390–460, and each value label shares the y of its
     * caption (30, 70, 110, 150, 190, 230).
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLTotVenduto = new javax.swing.JLabel();
        jLTotRimborso = new javax.swing.JLabel();
        jLBollo = new javax.swing.JLabel();
        jLSpedizione = new javax.swing.JLabel();
        jLRimborso = new javax.swing.JLabel();
        jLProvv = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jBEsci = new javax.swing.JButton();
        jBRimborsa = new javax.swing.JButton();
        getContentPane().setLayout(null);

        // Closing from the title bar runs exit, so it yields the same "N" outcome as Esci.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setText("DATI FATTURA");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 480, 50);

        jPanel2.setLayout(null);

        jLabel1.setText("Totale venduto");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(40, 30, 160, 15);

        jLabel2.setText("Totale rimborso");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(40, 70, 180, 15);

        jLabel3.setText("Importo bollo");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(40, 110, 160, 15);

        jLabel4.setText("Spese di spedizione");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(40, 150, 210, 15);

        jLabel5.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel5.setText("Rimborso netto");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(40, 190, 190, 17);

        jLabel6.setText("Totale provvigioni");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(40, 230, 200, 15);

        jLTotVenduto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLTotVenduto.setText(" ");
        jPanel2.add(jLTotVenduto);
        jLTotVenduto.setBounds(280, 30, 110, 15);

        jLTotRimborso.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLTotRimborso.setText(" ");
        jPanel2.add(jLTotRimborso);
        jLTotRimborso.setBounds(280, 70, 110, 15);

        // The single-space text is a placeholder that impostaValori replaces; the stamp-duty label
        // keeps it when the invoice has no stamp amount.
        jLBollo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLBollo.setText(" ");
        jPanel2.add(jLBollo);
        jLBollo.setBounds(280, 110, 110, 15);

        jLSpedizione.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLSpedizione.setText(" ");
        jPanel2.add(jLSpedizione);
        jLSpedizione.setBounds(280, 150, 110, 15);

        jLRimborso.setFont(new java.awt.Font("Arial", 1, 14));
        jLRimborso.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLRimborso.setText(" ");
        jPanel2.add(jLRimborso);
        jLRimborso.setBounds(280, 190, 110, 20);

        jLProvv.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLProvv.setText(" ");
        jPanel2.add(jLProvv);
        jLProvv.setBounds(280, 230, 110, 15);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(0, 50, 470, 340);

        jPanel3.setLayout(null);

        jBEsci.setFont(new java.awt.Font("Arial", 1, 12));
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi la finestra");
        jBEsci.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Esci turns red while hovered or focused and returns to the shared button colour when the
        // mouse leaves or focus is lost.
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jBEsci.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jBEsciFocusLost(evt);
            }
            public void focusGained(java.awt.event.FocusEvent evt) {
                jBEsciFocusGained(evt);
            }
        });
        jBEsci.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBEsciMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBEsciMouseEntered(evt);
            }
        });

        jPanel3.add(jBEsci);
        jBEsci.setBounds(340, 20, 100, 40);

        jBRimborsa.setFont(new java.awt.Font("Arial", 1, 12));
        jBRimborsa.setMnemonic('S');
        jBRimborsa.setText("OK");
        jBRimborsa.setToolTipText("Stampa il Rimborso Prima di registrarlo");
        jBRimborsa.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        // OK mirrors the same highlighting in green.
        jBRimborsa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRimborsaActionPerformed(evt);
            }
        });
        jBRimborsa.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jBRimborsaFocusLost(evt);
            }
            public void focusGained(java.awt.event.FocusEvent evt) {
                jBRimborsaFocusGained(evt);
            }
        });
        jBRimborsa.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBRimborsaMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBRimborsaMouseEntered(evt);
            }
        });

        jPanel3.add(jBRimborsa);
        jBRimborsa.setBounds(60, 20, 150, 40);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 390, 480, 70);

        pack();
    }//GEN-END:initComponents

    /**
     * Each mouse-exit and focus-lost handler restores Misc.getColorePulsanti(), so a button is
     * highlighted only while it holds the mouse or the focus.
     */
    private void jBEsciMouseExited(MouseEvent evt) {//GEN-FIRST:event_jBEsciMouseExited
        jBEsci.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBEsciMouseExited

    private void jBEsciFocusLost(FocusEvent evt) {//GEN-FIRST:event_jBEsciFocusLost
        jBEsci.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBEsciFocusLost

    private void jBEsciMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jBEsciMouseEntered
        jBEsci.setBackground(new Color(255, 0, 0));
    }//GEN-LAST:event_jBEsciMouseEntered

    private void jBEsciFocusGained(FocusEvent evt) {//GEN-FIRST:event_jBEsciFocusGained
        jBEsci.setBackground(new Color(255, 0, 0));
    }//GEN-LAST:event_jBEsciFocusGained

    private void jBRimborsaMouseExited(MouseEvent evt) {//GEN-FIRST:event_jBRimborsaMouseExited
        jBRimborsa.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBRimborsaMouseExited

    private void jBRimborsaMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jBRimborsaMouseEntered
        jBRimborsa.setBackground(new Color(0, 255, 0));
    }//GEN-LAST:event_jBRimborsaMouseEntered

    private void jBRimborsaFocusLost(FocusEvent evt) {//GEN-FIRST:event_jBRimborsaFocusLost
        jBRimborsa.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBRimborsaFocusLost

    private void jBRimborsaFocusGained(FocusEvent evt) {//GEN-FIRST:event_jBRimborsaFocusGained
        jBRimborsa.setBackground(new Color(0, 255, 0));
    }//GEN-LAST:event_jBRimborsaFocusGained

    /**
     * Hides the dialog without calling dispose, unlike exit, after recording the confirmation.
     */
    private void jBRimborsaActionPerformed(ActionEvent evt) {
        indiceScelto = "S";
        setVisible(false);
    }

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
}//GEN-LAST:event_jBEsciActionPerformed

    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        exit();
}//GEN-LAST:event_closeDialog

    
    /**
     * Reads the invoice row, rounds the totals through Misc.doubleToEuro so the arithmetic works
     * on the same amounts the labels show, and derives the refund as sold total minus commissions,
     * minus shipping with IVA, minus stamp duty.
     */
    private void impostaValori(String idFattura) {
        Vector dati = Misc.getDatiFattura(idFattura);
        double impBollo = 0;
        // Index 5 holds the IVA percentage and must be a numeric string; a null entry or
        // non-numeric text throws before any label is filled.
        double percIva = Double.parseDouble(dati.get(5).toString());
       
        // Ricavo i totali di vendita
        double totVenduto = Misc.calcolaTotaleVenditeFatturate(idFattura);
        // Parsing the doubleToEuro string back into a double requires that string to be readable
        // by Double.parseDouble.
        totVenduto = Double.parseDouble(Misc.doubleToEuro(totVenduto));
        double totProvv = Misc.calcolaTotaleProvvigioni(idFattura);
        totProvv = Double.parseDouble(Misc.doubleToEuro(totProvv));
        
        // L'importo iva è trattato come "scorporo" dalle provvigioni
        double iva = (totProvv * percIva) / (100 + percIva);
        iva = Double.parseDouble(Misc.doubleToEuro(iva));
        double imponibile = totProvv - iva;
        imponibile = Double.parseDouble(Misc.doubleToEuro(imponibile));
        
        // Aggiungo le spese di spedizione al rimborso finale
        double spedizione = Double.parseDouble(dati.get(7).toString());
        if (spedizione > 0) {
            // IVA is added only to a positive amount: 5.00 at 22% becomes 5 + 1.10 = 6.10; zero or
            // negative values stay as read.
            spedizione = spedizione + ((spedizione * percIva) / 100);
            spedizione = Double.parseDouble(Misc.doubleToEuro(spedizione));
            // Ricalcolo l'iva
            iva = Double.parseDouble(Misc.doubleToEuro((imponibile + spedizione) * percIva / 100));
        }

        // Tolgo l'importo bollo al rimborso finale
        if (dati.get(6) != null) {
            impBollo = Double.parseDouble(dati.get(6).toString());
            jLBollo.setText(Misc.doubleToEuro(impBollo));
        }
        
        // Spese di spedizione
        jLSpedizione.setText(Misc.doubleToEuro(spedizione));
            
        // Totale di vendita
        jLTotVenduto.setText(Misc.doubleToEuro(totVenduto));
        
        // Totale provvigioni (per il briveria)
        jLProvv.setText(Misc.doubleToEuro(totProvv));
        
        // Totale rimborso cliente
        jLTotRimborso.setText(Misc.doubleToEuro(totVenduto - totProvv));
                
        // Rimborso finale al cliente al netto di bollo e spedizione
        jLRimborso.setText(Misc.doubleToEuro(totVenduto - totProvv - spedizione - impBollo));
        
        
    }
    
    /**
     * Shared by Esci and the close box: it records the refusal, then hides the window and releases
     * it.
     */
    private void exit() {
        indiceScelto = "N";
        setVisible(false);
        dispose();
    }
    
    /**
     * Meant to be read after the dialog has closed.
     */
    public String getIndiceScelto() {
        return indiceScelto;
    }
    
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBRimborsa;
    private javax.swing.JLabel jLBollo;
    private javax.swing.JLabel jLProvv;
    private javax.swing.JLabel jLRimborso;
    private javax.swing.JLabel jLSpedizione;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLTotRimborso;
    private javax.swing.JLabel jLTotVenduto;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    
}
