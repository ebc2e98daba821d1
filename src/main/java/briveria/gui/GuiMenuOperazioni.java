/*
 * Builds the Operazioni submenu, a fixed-position frame of ten grid buttons, several of which open
 * another frame. Each navigation handler calls GuiMenager.memorizzaFinestra(this) before hiding
 * itself and showing the new frame. That lets the child's exit, which calls
 * GuiMenager.visualizzaFinestraPrecedente as GuiMenuGAffari does, bring this menu back. The
 * overridden setVisible enables or disables three of the buttons from Misc.getTipoUtenteAttuale on
 * every show or hide. Esci and the window close both hide the frame and return to the earlier
 * window the same way.
 */
package briveria.gui;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import briveria.misc.Misc;

/**
 * The only fields are components; which buttons are usable depends only on the user type read at
 * each setVisible call.
 */
public class GuiMenuOperazioni extends javax.swing.JFrame 
{
    
    /** Creates new form GuiMenuOperazioni */
    public GuiMenuOperazioni() 
    {
        initComponents();
    }
    
    /**
     * Positioning is absolute as in the other menus, so the setMaximumSize and setPreferredSize
     * calls on jPanel2 and jBEsci do not move them; the null-layout parent uses setBounds, and
     * GridLayout sizes each cell itself.
     */
    private void initComponents() 
    {//GEN-BEGIN:initComponents
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBFatturazione = new javax.swing.JButton();
        jBGAffari = new javax.swing.JButton();
        jBAnnullaVendita = new javax.swing.JButton();
        jBAbbassaPrezzi = new javax.swing.JButton();
        jBValutazioni = new javax.swing.JButton();
        jBPrescrivi = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Menù Operazioni");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().setLayout(null);

        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setLayout(null);

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Operazioni");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 0, 160, 50);

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setMaximumSize(getMaximumSize());
        jPanel2.setPreferredSize(getMaximumSize());
        // With 10 rows set, GridLayout ignores the column argument; the ten buttons give one
        // column of cells about 42 px high in the 440-px panel.
        jPanel2.setLayout(new java.awt.GridLayout(10, 1, 0, 2));

        jBFatturazione.setBackground(Misc.getColorePulsanti());
        jBFatturazione.setMnemonic('F');
        jBFatturazione.setText("Fatturazione");
        jBFatturazione.setToolTipText("Gestione Fatturazione");
        jBFatturazione.setBorder(BorderFactory.createBevelBorder(0));
        jBFatturazione.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBFatturazioneActionPerformed(evt);
            }
        });

        jPanel2.add(jBFatturazione);

        jBGAffari.setBackground(Misc.getColorePulsanti());
        jBGAffari.setMnemonic('G');
        jBGAffari.setText("Giornale degli Affari");
        jBGAffari.setToolTipText("Gestione giornale affari");
        jBGAffari.setBorder(BorderFactory.createBevelBorder(0));
        jBGAffari.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBGAffariActionPerformed(evt);
            }
        });

        jPanel2.add(jBGAffari);

        jBAnnullaVendita.setBackground(Misc.getColorePulsanti());
        jBAnnullaVendita.setMnemonic('A');
        jBAnnullaVendita.setText("Annulla vendite");
        jBAnnullaVendita.setToolTipText("Annulla vendite non fatturate");
        jBAnnullaVendita.setBorder(BorderFactory.createBevelBorder(0));
        jBAnnullaVendita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAnnullaVenditaActionPerformed(evt);
            }
        });

        jPanel2.add(jBAnnullaVendita);

        jBAbbassaPrezzi.setBackground(Misc.getColorePulsanti());
        jBAbbassaPrezzi.setMnemonic('b');
        jBAbbassaPrezzi.setText("Abbassa prezzi");
        jBAbbassaPrezzi.setToolTipText("Modifica i prezzi degli articoli scaduti");
        jBAbbassaPrezzi.setBorder(BorderFactory.createBevelBorder(0));
        jBAbbassaPrezzi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAbbassaPrezziActionPerformed(evt);
            }
        });

        jPanel2.add(jBAbbassaPrezzi);

        jBValutazioni.setBackground(Misc.getColorePulsanti());
        jBValutazioni.setText("Gestione Valutazioni");
        jBValutazioni.setBorder(BorderFactory.createBevelBorder(0));
        jBValutazioni.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBValutazioniActionPerformed(evt);
            }
        });

        jPanel2.add(jBValutazioni);

        jBPrescrivi.setBackground(Misc.getColorePulsanti());
        jBPrescrivi.setBorder(BorderFactory.createBevelBorder(0));
        jBPrescrivi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPrescriviActionPerformed(evt);
            }
        });

        jPanel2.add(jBPrescrivi);

        // jButton1 to jButton3 have no text or listener; they occupy rows seven to nine so Esci
        // stays in the tenth.
        jButton1.setBackground(Misc.getColorePulsanti());
        jButton1.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jButton1);

        jButton2.setBackground(Misc.getColorePulsanti());
        jButton2.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jButton2);

        jButton3.setBackground(Misc.getColorePulsanti());
        jButton3.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jButton3);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi il menu");
        jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        jBEsci.setMaximumSize(getMaximumSize());
        jBEsci.setPreferredSize(getMaximumSize());
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        jPanel3.add(jPanel2);
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 526);

        // Centres a 252x534 frame, a little larger than the 245x526 content panel; on a 1280x1024
        // screen it opens at x=514, y=245.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-252)/2, (screenSize.height-534)/2, 252, 534);
    }//GEN-END:initComponents

    /**
     * Stores this frame with GuiMenager, hides it, then opens a new GuiMenuFatturazione. A fresh
     * instance is built on every click, so nothing carries over between visits, and the other
     * navigation handlers repeat the same three steps.
     */
    private void jBFatturazioneActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBFatturazioneActionPerformed
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiMenuFatturazione().setVisible(true);
    }//GEN-LAST:event_jBFatturazioneActionPerformed

    /**
     * Opens GuiMenuGAffari, whose exit() calls visualizzaFinestraPrecedente to bring this menu
     * back.
     */
    private void jBGAffariActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBGAffariActionPerformed
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiMenuGAffari().setVisible(true);
    }//GEN-LAST:event_jBGAffariActionPerformed

    private void jBAbbassaPrezziActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBAbbassaPrezziActionPerformed
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiAbbassaPrezzo().setVisible(true);
    }//GEN-LAST:event_jBAbbassaPrezziActionPerformed

    private void jBAnnullaVenditaActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBAnnullaVenditaActionPerformed
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiAnnullaVendita().setVisible(true);
    }//GEN-LAST:event_jBAnnullaVenditaActionPerformed

    private void jBPrescriviActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBPrescriviActionPerformed
        ;
    }//GEN-LAST:event_jBPrescriviActionPerformed

    private void jBValutazioniActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBValutazioniActionPerformed
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiValutazioni().setVisible(true);
    }//GEN-LAST:event_jBValutazioniActionPerformed

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    private void exitForm(java.awt.event.WindowEvent evt) 
    {//GEN-FIRST:event_exitForm
        exit();
    }//GEN-LAST:event_exitForm
 
    /**
     * this.setVisible runs the override below, so the role-based enabling also runs when the frame
     * is hidden.
     */
    private void exit()
    {
        this.setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }
    
    /**
     * Overrides JFrame.setVisible so button access is recomputed from the current user type each
     * time the frame is shown or hidden.
     */
    public void setVisible(boolean flag)
    {
        // Abilito i pulsanti in base al tipo di utente attuale
        int tipo_utente = Misc.getTipoUtenteAttuale();
        // Type 1 enables all three buttons, types 2 and 4 disable all three, and types 3 and 5
        // keep Giornale Affari and Annulla vendite but disable Fatturazione. Any other value
        // leaves the buttons as they were, and the remaining buttons are not touched here.
        switch (tipo_utente)
            {
            case 1:
                jBGAffari.setEnabled(true);
                jBAnnullaVendita.setEnabled(true);
                jBFatturazione.setEnabled(true);
                break;
            case 2:
                jBGAffari.setEnabled(false);
                jBAnnullaVendita.setEnabled(false);
                jBFatturazione.setEnabled(false);
                break;
            case 3:
            case 5:
                jBGAffari.setEnabled(true);
                jBAnnullaVendita.setEnabled(true);
                jBFatturazione.setEnabled(false);
                break;
            case 4:
                jBGAffari.setEnabled(false);
                jBAnnullaVendita.setEnabled(false);
                jBFatturazione.setEnabled(false);
                break;
            }
        // The enabling is applied before the frame is shown, so the buttons already match the
        // current user when it appears.
        super.setVisible(flag);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBAbbassaPrezzi;
    private javax.swing.JButton jBAnnullaVendita;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBFatturazione;
    private javax.swing.JButton jBGAffari;
    private javax.swing.JButton jBPrescrivi;
    private javax.swing.JButton jBValutazioni;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration//GEN-END:variables
    
}
