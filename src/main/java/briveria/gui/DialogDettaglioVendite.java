/*
 * Shows a read-only summary of one customer's sales: the item count, the total value, the
 * commissions, the customer refund and the average commission percentage. The caller passes the
 * figures as strings; the constructor looks up the customer's name and address through Misc,
 * formats or copies each figure into its label, applies the shared colours and centres the window.
 * Esci and the window close box both run exit, and nothing is returned to the caller.
 */
package briveria.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

import briveria.misc.Misc;

/**
 * Finestra di dialogo con i totali di vendita di un cliente.
 * Visualizza il numero degli articoli, il totale di valore degli articoli,
 * il totale provvigioni, il totale rimborso e la percentuale media di provvigioni.
 */
public class DialogDettaglioVendite extends JDialog {
    
    /**
     * totVendita and totProvv must be parseable by Double.parseDouble, or a NumberFormatException
     * is thrown while the labels are filled; numArt and provvMedia are shown exactly as given.
     */
    public DialogDettaglioVendite(Frame parent, boolean modal, String idCliente, 
            String totProvv, String totVendita, String numArt, String provvMedia) {
        super(parent, modal);
        initComponents();
        // The customer row is read by position: 0 and 1 form the name line, and 2, 3 and 4 are
        // joined with spaces into the address line.
        Vector dati = Misc.getDatiCliente(idCliente);
        // Entry 1 is converted by Misc.dataPgToUser before being appended to entry 0.
        jLNomeCliente.setText(dati.get(0).toString() + " " + Misc.dataPgToUser(dati.get(1).toString()));
        jLIndirizzo.setText(dati.get(2).toString() + " " + dati.get(3).toString() + " " + dati.get(4).toString());
        
        // The size is set after initComponents' pack(), and centraFrame runs last because it
        // centres on getSize().
        this.setSize(690, 310);
        Container contentPane = this.getContentPane();
        contentPane.setBackground(Misc.getColoreSfondo());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
                
        jBEsci.setBackground(Misc.getColorePulsanti());
        // The sales total is reformatted through doubleToEuro, while the commission total is shown
        // as passed.
        jLTotVendita.setText(Misc.doubleToEuro(Double.parseDouble(totVendita)));
        jLTotProvv.setText(totProvv);
        // The refund is derived here rather than passed in: totVendita "150.5" and totProvv "45"
        // give 105.5 before formatting.
        jLTotRimborso.setText(Misc.doubleToEuro(Double.parseDouble(totVendita) - Double.parseDouble(totProvv)));
        // The percentage text gets its " %" suffix from a separate label.
        jLPercMediaProvv.setText(provvMedia);
        jLNumArt.setText(numArt);
        centraFrame();
    }

    /**
     * Only positions the window; the background colours are set by the constructor.
     */
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }
    
    /**
     * Absolute layout: a header strip (0–50) with the customer details on the left and the title
     * on the right, a figures panel (50–230) with captions at x 100 and values at x 450, and the
     * Esci row (230–280).
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jLNomeCliente = new javax.swing.JLabel();
        jLIndirizzo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLNumArt = new javax.swing.JLabel();
        jLTotVendita = new javax.swing.JLabel();
        jLTotProvv = new javax.swing.JLabel();
        jLTotRimborso = new javax.swing.JLabel();
        jLPercMediaProvv = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel61 = new javax.swing.JLabel();
        jLabel62 = new javax.swing.JLabel();
        jLabel63 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jBEsci = new javax.swing.JButton();

        getContentPane().setLayout(null);

        // The close box goes through the same exit as the Esci button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(null);

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLTitolo.setText("TOTALI VENDITA");
        jPanel1.add(jLTitolo);
        jLTitolo.setBounds(410, 10, 270, 32);

        jLNomeCliente.setText("  ");
        jPanel1.add(jLNomeCliente);
        jLNomeCliente.setBounds(10, 10, 300, 16);

        jLIndirizzo.setText("  ");
        jPanel1.add(jLIndirizzo);
        jLIndirizzo.setBounds(10, 30, 330, 16);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 690, 50);

        jPanel2.setLayout(null);

        jLabel1.setText("Numero totale articoli");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(100, 20, 250, 16);

        jLabel2.setText("Totale valore articoli");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(100, 50, 270, 16);

        jLabel3.setText("Totale provvigioni briveria");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(100, 80, 270, 16);

        jLabel4.setText("Totale rimborso cliente");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(100, 110, 240, 16);

        jLabel5.setText("Percentuale media provvigioni");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(100, 140, 280, 16);

        // The "jLabelN" texts are placeholders that the constructor overwrites with the figures.
        jLNumArt.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLNumArt.setText("jLabel6");
        jPanel2.add(jLNumArt);
        jLNumArt.setBounds(450, 20, 140, 16);

        jLTotVendita.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLTotVendita.setText("jLabel7");
        jPanel2.add(jLTotVendita);
        jLTotVendita.setBounds(450, 50, 150, 16);

        jLTotProvv.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLTotProvv.setText("jLabel8");
        jPanel2.add(jLTotProvv);
        jLTotProvv.setBounds(450, 80, 150, 16);

        jLTotRimborso.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLTotRimborso.setText("jLabel9");
        jPanel2.add(jLTotRimborso);
        jLTotRimborso.setBounds(450, 110, 150, 16);

        jLPercMediaProvv.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLPercMediaProvv.setText("jLabel10");
        jPanel2.add(jLPercMediaProvv);
        jLPercMediaProvv.setBounds(450, 140, 150, 16);

        // Unit suffixes sit at fixed positions to the right of the value column, on the same rows
        // as their values.
        jLabel6.setText(" %");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(490, 140, 45, 16);

        jLabel61.setText(" Euro");
        jPanel2.add(jLabel61);
        jLabel61.setBounds(490, 50, 29, 16);

        jLabel62.setText(" Euro");
        jPanel2.add(jLabel62);
        jLabel62.setBounds(490, 80, 45, 16);

        jLabel63.setText(" Euro");
        jPanel2.add(jLabel63);
        jLabel63.setBounds(490, 110, 45, 16);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(0, 50, 660, 180);

        jPanel3.setLayout(null);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi la finestra");
        jBEsci.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel3.add(jBEsci);
        jBEsci.setBounds(310, 0, 100, 40);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 230, 690, 50);

        pack();
    }//GEN-END:initComponents

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
}//GEN-LAST:event_jBEsciActionPerformed

    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        exit();
}//GEN-LAST:event_closeDialog

    
    /**
     * Hides and releases the dialog; unlike the invoice dialog, no outcome is recorded.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }
    
    
    private javax.swing.JButton jBEsci;
    private javax.swing.JLabel jLIndirizzo;
    private javax.swing.JLabel jLNomeCliente;
    private javax.swing.JLabel jLNumArt;
    private javax.swing.JLabel jLPercMediaProvv;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLTotProvv;
    private javax.swing.JLabel jLTotRimborso;
    private javax.swing.JLabel jLTotVendita;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel61;
    private javax.swing.JLabel jLabel62;
    private javax.swing.JLabel jLabel63;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    
}
