/*
 * Swing form for creating or editing one user: surname, name, login, a role combo and an enabled
 * Si/No pair. The constructor lays out and colours the widgets, then a caller picks a mode with
 * impostaModoNuovoInserimento or impostaModoModifica. Each mode swaps the single OK listener kept
 * in okAction, so Ok runs only the latest mode. Both modes validate through controllaInput, then
 * pass the values to Misc: an insert, or an update inside beginTrans/commitTrans/rollTrans. On
 * success they call exit, which hides the frame and reopens the previous window through
 * GuiMenager. The saved admin flag is derived from the role index, not from a checkbox.
 */
package briveria.gui;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import briveria.datatype.TextDataType;
import briveria.misc.ControllaInput;
import briveria.misc.Misc;

public class GuiDatiUtente extends JFrame {

    /**
     * Login read from the database by impostaModoModifica and kept as loaded. It stays null in
     * new-insert mode, so there the typed login never matches it and controllaLogin always runs.
     */
    private String oldLogin;

    /**
     * Current listener on jBOk. Each mode method removes it before adding its own; otherwise
     * switching mode would stack listeners and one click would run both saves.
     */
    private ActionListener okAction;

    public GuiDatiUtente() {
        initComponents();
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        // Only the two name fields get TextDataType documents; the login field keeps the default
        // document of a JTextField.
        jTCognome.setDocument(new TextDataType(20, true));
        jTNome.setDocument(new TextDataType(20, true));
        // The three checkboxes stay hidden. jCAdmin and jCAbil are still set when editing, but the
        // saved admin flag comes from the role combo and the enabled flag from the radio pair.
        jCStampa.setVisible(false);
        jCAbil.setVisible(false);
        jCAdmin.setVisible(false);
        jRSi.setBackground(Misc.getColoreSfondo());
        jRNo.setBackground(Misc.getColoreSfondo());
    }

    /**
     * Builds the widgets and wires only Esci and window closing; the Ok button does nothing until
     * a mode method attaches okAction.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jTCognome = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTNome = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jTLogin = new javax.swing.JTextField();
        jCAdmin = new javax.swing.JCheckBox();
        jCAbil = new javax.swing.JCheckBox();
        jCStampa = new javax.swing.JCheckBox();
        jCTipoUtente = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jRSi = new javax.swing.JRadioButton();
        jRNo = new javax.swing.JRadioButton();
        jLabel6 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Dati utente");
        setResizable(false);
        // Closing the window takes the same exit path as Esci, so the previous window is shown
        // again.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        jLabel1.setBackground(new java.awt.Color(255, 51, 51));
        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 51, 51));
        jLabel1.setText("Dati utente");
        jPanel1.add(jLabel1);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Null layout: every child below is placed by its own setBounds call, so a new field needs
        // explicit bounds or it keeps a zero size and does not show.
        jPanel2.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("Cognome");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(0, 20, 130, 20);

        jTCognome.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanel2.add(jTCognome);
        jTCognome.setBounds(140, 20, 172, 20);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Nome");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(0, 40, 140, 20);

        jPanel2.add(jTNome);
        jTNome.setBounds(140, 40, 172, 20);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("Nome Utente");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(0, 60, 140, 20);

        jPanel2.add(jTLogin);
        jTLogin.setBounds(140, 60, 172, 20);

        jCAdmin.setText("Amministratore");
        jCAdmin.setOpaque(false);
        jPanel2.add(jCAdmin);
        jCAdmin.setBounds(10, 110, 110, 23);

        jCAbil.setSelected(true);
        jCAbil.setText("Abilitato");
        jCAbil.setEnabled(false);
        jCAbil.setOpaque(false);
        jPanel2.add(jCAbil);
        jCAbil.setBounds(290, 120, 30, 23);

        jCStampa.setText("Stampa");
        jCStampa.setEnabled(false);
        jCStampa.setOpaque(false);
        jPanel2.add(jCStampa);
        jCStampa.setBounds(320, 120, 30, 23);

        // Index 0 is a placeholder that controllaInput rejects. The chosen index is saved as its
        // decimal string (Abbigliamento gives "2"), and only index 1 sets the admin flag.
        jCTipoUtente.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"--", "Amministratore", "Abbigliamento", "Operatore 1", "Operatore 2", "Operatore Plus"}));
        jPanel2.add(jCTipoUtente);
        jCTipoUtente.setBounds(140, 80, 172, 20);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Ruolo");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(0, 80, 140, 20);

        // Si and No share buttonGroup1, so selecting one clears the other. Si starts selected,
        // which makes new users enabled unless No is picked.
        buttonGroup1.add(jRSi);
        jRSi.setSelected(true);
        jRSi.setText("Si");
        jPanel2.add(jRSi);
        jRSi.setBounds(210, 100, 60, 23);

        buttonGroup1.add(jRNo);
        jRNo.setText("No");
        jPanel2.add(jRNo);
        jRNo.setBounds(210, 120, 60, 23);

        jLabel6.setText("Abilitato");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(140, 110, 70, 20);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setMinimumSize(new java.awt.Dimension(116, 40));
        jPanel3.setPreferredSize(new java.awt.Dimension(116, 40));
        jPanel3.setLayout(new java.awt.GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setToolTipText("Memorizza i dati e chiudi");
        jBOk.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel3.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Termina senza memorizzare i dati");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel3.add(jBEsci);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the fixed 367x258 frame using integer division: on a 1920x1080 screen, x =
        // (1920-367)/2 = 776 and y = (1080-258)/2 = 411.
        setBounds((screenSize.width - 367) / 2, (screenSize.height - 258) / 2, 367, 258);
    }//GEN-END:initComponents

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        exit();
    }

    /**
     * Arms Ok for creating a user. Validation and the error dialog use the frame passed as gu,
     * while the field values are read from this frame.
     */
    public void impostaModoNuovoInserimento(GuiDatiUtente gu) {
        final GuiDatiUtente gdu = gu;
        if (okAction != null)
            jBOk.removeActionListener(okAction);
        okAction = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (gdu.controllaInput() == true) {
                    boolean abilitato = GuiDatiUtente.this.jRSi.isSelected();
                    boolean admin = false;
                    // Admin is true only for role index 1; for example, Operatore 1 (index 3)
                    // saves admin false and role "3".
                    if (jCTipoUtente.getSelectedIndex() == 1)
                        admin = true;
                    else
                        admin = false;
                    // The login is lower-cased before saving. If Misc.insertUtente returns false,
                    // the error is shown and the form stays open with its data for another try.
                    if (Misc.insertUtente(jTCognome.getText(), jTNome.getText(), jTLogin.getText().toLowerCase(), admin, abilitato, Integer.toString(jCTipoUtente.getSelectedIndex())) == false) {
                        JOptionPane.showConfirmDialog(gdu, "Utente NON inserito.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    exit();
                }
            }
        };
        jBOk.addActionListener(okAction);
    }

    /**
     * Arms Ok for editing the user with this id, after filling the form from
     * Misc.getDatiUtente(id). Positions 0, 1 and 2 fill the surname, name and login boxes; 3 and 4
     * are flags compared with "t"; 6 is the role index; 5 is not read.
     */
    public void impostaModoModifica(GuiDatiUtente gu, final String id) {

        final String idUtente = id;
        final GuiDatiUtente gdu = gu;
        Vector datiUtente = Misc.getDatiUtente(id);
        jTCognome.setText(datiUtente.get(0).toString());
        jTNome.setText(datiUtente.get(1).toString());
        jTLogin.setText(datiUtente.get(2).toString());
        // A flag counts as true only when its text is exactly "t"; any other value, such as "f",
        // leaves it false.
        jCAdmin.setSelected(datiUtente.get(3).toString().equals("t"));
        if (datiUtente.get(4).toString().equals("t"))
            jRSi.setSelected(true);
        else
            jRNo.setSelected(true);
        jCAbil.setSelected(datiUtente.get(4).toString().equals("t"));
        // Integer.parseInt throws NumberFormatException on non-numeric text, and
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index above 5 or below
        // -1.
        jCTipoUtente.setSelectedIndex(Integer.parseInt(datiUtente.get(6).toString()));
        oldLogin = datiUtente.get(2).toString();
        if (okAction != null)
            jBOk.removeActionListener(okAction);
        okAction = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (gdu.controllaInput() == true) {
                    // The transaction opens only after validation passes. Both outcomes of the
                    // update below end it, with rollTrans on false and commitTrans otherwise.
                    Misc.beginTrans();
                    boolean abilitato = jRSi.isSelected();
                    boolean admin = false;
                    if (jCTipoUtente.getSelectedIndex() == 1)
                        admin = true;
                    else
                        admin = false;
                    // Same admin and role derivation as for inserts, plus the id captured when the
                    // mode was set, so editing the form never changes which user is updated.
                    if (Misc.updateUtente(jTCognome.getText(), jTNome.getText(), jTLogin.getText().toLowerCase(), admin, abilitato, idUtente, Integer.toString(jCTipoUtente.getSelectedIndex())) == false) {
                        Misc.rollTrans();
                        JOptionPane.showConfirmDialog(gdu, "Utente NON aggiornato.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                        return;
                    } else
                        Misc.commitTrans();
                    exit();
                }
            }
        };
        jBOk.addActionListener(okAction);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, focusing the offending field.
     * Surname, name and login must pass ControllaInput.campoVuoto, a role other than "--" must be
     * chosen, and then the login must be unique unless it is unchanged.
     */
    private boolean controllaInput() {
        if (ControllaInput.campoVuoto(jTCognome, "Cognome", this) == true) {
            jTCognome.requestFocus();
            return false;
        }
        if (ControllaInput.campoVuoto(jTNome, "Nome", this) == true) {
            jTNome.requestFocus();
            return false;
        }
        if (ControllaInput.campoVuoto(jTLogin, "Login", this) == true) {
            jTLogin.requestFocus();
            return false;
        }
        if (jCTipoUtente.getSelectedIndex() == 0) {
            JOptionPane.showConfirmDialog(this, "Selezionare una tipologia di utente.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jCTipoUtente.requestFocus();
            return false;
        }
        // The uniqueness check is skipped when the login equals the one loaded for editing; both
        // compare the login lower-cased, as it is saved.
        if (!(jTLogin.getText().toLowerCase().equals(oldLogin) == true || controllaLogin() == true)) {
            jTLogin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * False, after showing an error, when the typed login already exists in any case.
     */
    private boolean controllaLogin() {
        if (Misc.loginEsistente(jTLogin.getText().toLowerCase()) == true) {
            JOptionPane.showConfirmDialog(this, "Login gia' utilizzato.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTLogin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Hides rather than disposes, so the frame keeps its fields and okAction and can be shown
     * again; GuiMenager then brings back the previous window.
     */
    private void exit() {
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    /**
     * Hidden in the constructor. jCAbil mirrors the enabled flag when editing, but the saved value
     * is read from jRSi.
     */
    private javax.swing.JCheckBox jCAbil;
    private javax.swing.JCheckBox jCAdmin;
    private javax.swing.JCheckBox jCStampa;
    /**
     * Raw type; its selected index is the role code that both save paths pass as text.
     */
    private javax.swing.JComboBox jCTipoUtente;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JRadioButton jRNo;
    /**
     * Its selection is the enabled value passed to insert and update; jRNo only serves to clear it
     * through the button group.
     */
    private javax.swing.JRadioButton jRSi;
    private javax.swing.JTextField jTCognome;
    private javax.swing.JTextField jTLogin;
    private javax.swing.JTextField jTNome;
    // End of variables declaration//GEN-END:variables
}
