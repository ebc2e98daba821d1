/*
 * Shows a dialog that lists payment modes from the modo_pagamento table, filtered by a context
 * substring and ordered by zzordine, and lets the user pick one. The constructor builds a fixed
 * absolute layout, loads the list and preselects its first entry. Registra stores the selected
 * row's value. Annulla or closing the window stores "-1". Both paths only hide the dialog, so a
 * caller that opened it as modal gets control back when setVisible(true) returns and then reads
 * the outcome through getIndiceScelto.
 */
package briveria.gui;

import au.com.intsysdev.DBGui.isdDBJList;

import java.awt.Dimension;

import javax.swing.JFrame;

import briveria.misc.Misc;

public class GuiGetModalitaPagamento extends javax.swing.JDialog {
    /**
     * Outcome for callers. It is null until a button or a window close acts, then it holds the
     * selected row's value or "-1" for cancel. Each later choice overwrites it, so a reused dialog
     * reports only the last one.
     */
    private String indiceScelto ;

    /**
     * Holds the payment modes. It is placed in jPanel2 by the constructor, and its getDBValue
     * supplies the result when Registra is pressed.
     */
    private isdDBJList modPag = new isdDBJList();

    /**
     * contesto is turned into text with String.valueOf, so a null context becomes the text "null"
     * instead of throwing. The list is loaded before setSelectedIndex(0), which needs loaded rows
     * to select.
     */
    public GuiGetModalitaPagamento( JFrame parent, boolean modal, String contesto ) {
        super(parent, modal) ;

        initComponents();

        // This fixed size replaces the one chosen by pack() in initComponents. centraFrame reads
        // getSize, so centring must come after this call.
        setSize(390, 340);
        centraFrame();

        // creazione elenco modalità pagamento (apici raddoppiati per non rompere la query)
        modPag.loadDBData(Misc.getConnection(), "select tipo_pagamento, descrizione from modo_pagamento where contesto like '%" + String.valueOf(contesto).replace("'", "''") + "%' order by zzordine asc;", "tipo_pagamento", "descrizione");
        // jPanel2 has a null layout and bounds of 280x220 from initComponents. The list therefore
        // has to be sized by hand, or it would keep a zero size and not appear.
        modPag.setSize(jPanel2.getWidth(), jPanel2.getHeight());
        modPag.setSelectionMode(0) ;
        jPanel2.add(modPag);

        // colori
        getContentPane().setBackground(Misc.getColoreSfondo());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());

        jBRegistra.setBackground(Misc.getColorePulsanti());
        jBAnnulla.setBackground(Misc.getColorePulsanti());

        // Preselects the first row so that Registra yields a value even if the user never clicks
        // in the list.
        modPag.setSelectedIndex(0) ;
    }

    /**
     * Misc.centraFinestra returns the top-left corner packed into a Dimension, so its width is
     * used as x and its height as y.
     */
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());

        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * Absolute layout: the title panel is at 0,0 (400x40), the list panel at 70,40 (280x220) and
     * the button panel at 0,260 (400x50), with Registra on the left and Annulla on the right. Each
     * button forwards its action, focus and mouse events to the handlers below.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jBRegistra = new javax.swing.JButton();
        jBAnnulla = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();

        getContentPane().setLayout(null);

        setTitle("SCELTA MODALITA PAGAMENTO");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 51, 51));
        jLabel1.setText("SCELTA MODALITA PAGAMENTO");
        jPanel1.add(jLabel1);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 400, 40);

        jPanel3.setLayout(null);

        jBRegistra.setFont(new java.awt.Font("Arial", 1, 12));
        jBRegistra.setMnemonic('R');
        jBRegistra.setText("Registra");
        jBRegistra.setToolTipText("Conferma selezione e registra Operazione");
        jBRegistra.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBRegistra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRegistraActionPerformed(evt);
            }
        });
        jBRegistra.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jBRegistraFocusLost(evt);
            }

            public void focusGained(java.awt.event.FocusEvent evt) {
                jBRegistraFocusGained(evt);
            }
        });
        jBRegistra.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBRegistraMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBRegistraMouseExited(evt);
            }
        });

        jPanel3.add(jBRegistra);
        jBRegistra.setBounds(40, 10, 100, 40);

        jBAnnulla.setFont(new java.awt.Font("Arial", 1, 12));
        jBAnnulla.setMnemonic('A');
        jBAnnulla.setText("Annulla");
        jBAnnulla.setToolTipText("Annulla l'Operazione");
        jBAnnulla.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBAnnulla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAnnullaActionPerformed(evt);
            }
        });
        jBAnnulla.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jBAnnullaFocusLost(evt);
            }

            public void focusGained(java.awt.event.FocusEvent evt) {
                jBAnnullaFocusGained(evt);
            }
        });
        jBAnnulla.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBAnnullaMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBAnnullaMouseExited(evt);
            }
        });

        jPanel3.add(jBAnnulla);
        jBAnnulla.setBounds(270, 10, 100, 40);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 260, 400, 50);

        jPanel2.setLayout(null);
        getContentPane().add(jPanel2);
        jPanel2.setBounds(70, 40, 280, 220);

        pack();
    }//GEN-END:initComponents

    /**
     * Entering or focusing Annulla paints it red, and leaving or losing focus restores the shared
     * button colour from Misc. Registra follows the same pattern in green. A mouse exit restores
     * the colour even while the button still has focus.
     */
    private void jBAnnullaMouseExited(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jBAnnullaMouseExited
    {//GEN-HEADEREND:event_jBAnnullaMouseExited
        this.jBAnnulla.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBAnnullaMouseExited

    private void jBAnnullaFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jBAnnullaFocusLost
    {//GEN-HEADEREND:event_jBAnnullaFocusLost
        this.jBAnnulla.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBAnnullaFocusLost

    private void jBAnnullaMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jBAnnullaMouseEntered
    {//GEN-HEADEREND:event_jBAnnullaMouseEntered
        this.jBAnnulla.setBackground(new java.awt.Color(255, 0, 0));
    }//GEN-LAST:event_jBAnnullaMouseEntered

    private void jBAnnullaFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jBAnnullaFocusGained
    {//GEN-HEADEREND:event_jBAnnullaFocusGained
        this.jBAnnulla.setBackground(new java.awt.Color(255, 0, 0));
    }//GEN-LAST:event_jBAnnullaFocusGained

    private void jBRegistraMouseExited(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jBRegistraMouseExited
    {//GEN-HEADEREND:event_jBRegistraMouseExited
        this.jBRegistra.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBRegistraMouseExited

    private void jBRegistraFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jBRegistraFocusLost
    {//GEN-HEADEREND:event_jBRegistraFocusLost
        this.jBRegistra.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBRegistraFocusLost

    private void jBRegistraMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jBRegistraMouseEntered
    {//GEN-HEADEREND:event_jBRegistraMouseEntered
        this.jBRegistra.setBackground(new java.awt.Color(0, 255, 0));
    }//GEN-LAST:event_jBRegistraMouseEntered

    private void jBRegistraFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jBRegistraFocusGained
    {//GEN-HEADEREND:event_jBRegistraFocusGained
        this.jBRegistra.setBackground(new java.awt.Color(0, 255, 0));
    }//GEN-LAST:event_jBRegistraFocusGained

    private void jBAnnullaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBAnnullaActionPerformed
    {//GEN-HEADEREND:event_jBAnnullaActionPerformed

        exit() ;
    }//GEN-LAST:event_jBAnnullaActionPerformed

    /**
     * The selected value is taken before the dialog is hidden, so it is already set when a modal
     * setVisible(true) returns in the caller.
     */
    private void jBRegistraActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBRegistraActionPerformed
    {//GEN-HEADEREND:event_jBRegistraActionPerformed

        indiceScelto = this.modPag.getDBValue();

        this.setVisible(false) ;
    }//GEN-LAST:event_jBRegistraActionPerformed

    /**
     * Closing through the window frame is treated exactly like Annulla.
     */
    private void exitForm(java.awt.event.WindowEvent evt)//GEN-FIRST:event_exitForm
    {//GEN-HEADEREND:event_exitForm

        exit() ;
    }//GEN-LAST:event_exitForm

    /**
     * Shared cancel path. "-1" marks that no mode was chosen, and the dialog is hidden rather than
     * disposed, so the same instance can be shown again.
     */
    private void exit() {
        indiceScelto = "-1";
        this.setVisible(false);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBAnnulla;
    private javax.swing.JButton jBRegistra;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;

    // End of variables declaration//GEN-END:variables

    public String getIndiceScelto() {
        return indiceScelto;
    }

}
