/*
 * Shows a dialog for changing the password, with the current password and the new one typed twice.
 * Ok runs controllaInput, which lower-cases the three entries, checks them, asks Misc.aggiornaPwd
 * to update the stored password and reports each outcome in a message box; on success the dialog
 * is hidden and GuiMenager shows the login window. Esci and the window close button hide the
 * dialog and ask GuiMenager to show the previous window.
 */
package briveria.gui;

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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import briveria.misc.Misc;

public class DialogPasswd extends JDialog {

    private JButton jBEsci;
    private JButton jBOk;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPasswordField jPNewPwd1;
    private JPasswordField jPNewPwd2;
    private JPasswordField jPOldPwd;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;

    /**
     * Only builds the components; the fields start empty each time a new instance is created.
     */
    public DialogPasswd(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Same three-panel layout as the other dialogs, centered in a 413 by 226 window; on a 1920 by
     * 1080 screen it is placed at x 753, y 427.
     */
    private void initComponents() { //GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jPOldPwd = new JPasswordField();
        jPNewPwd1 = new JPasswordField();
        jPNewPwd2 = new JPasswordField();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Password");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new GridLayout(1, 0));

        jPanel1.setBackground(briveria.misc.Misc.getColoreSfondo());
        jPanel1.setMinimumSize(new Dimension(283, 40));
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Modifica Password");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, "North");

        // With a null layout the labels and password fields keep the fixed bounds set below.
        jPanel3.setLayout(null);

        jPanel3.setBackground(briveria.misc.Misc.getColoreSfondo());
        jLabel1.setText("Password Attuale");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(20, 10, 160, 20);

        jLabel4.setText("Nuova Password");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(20, 40, 160, 20);

        jLabel5.setText("Verifica Nuova Password");
        jPanel3.add(jLabel5);
        jLabel5.setBounds(20, 70, 160, 20);

        jPanel3.add(jPOldPwd);
        jPOldPwd.setBounds(200, 10, 160, 20);

        jPanel3.add(jPNewPwd1);
        jPNewPwd1.setBounds(200, 40, 160, 20);

        jPanel3.add(jPNewPwd2);
        jPNewPwd2.setBounds(200, 70, 160, 20);

        getContentPane().add(jPanel3, "Center");

        jPanel2.setLayout(new GridLayout(1, 0));

        jPanel2.setBackground(briveria.misc.Misc.getColoreSfondo());
        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jBOk.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setBorder(new BevelBorder(BevelBorder.RAISED));
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });

        jPanel2.add(jBOk);

        jBEsci.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza effettuare nessuna selezione");
        jBEsci.setBorder(new BevelBorder(BevelBorder.RAISED));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, "South");

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 413) / 2, (screenSize.height - 226) / 2, 413, 226);
    } //GEN-END:initComponents

    /**
     * On failed validation the dialog stays open with the fields as typed; on success it is hidden
     * before the login window is shown.
     */
    private void jBOkActionPerformed(ActionEvent evt) { //GEN-FIRST:event_jBOkActionPerformed
        if (!this.controllaInput()) {
            return;
        }
        //fare il log out e rifare il login
        this.setVisible(false);
        GuiMenager.showLogin();
    }//GEN-LAST:event_jBOkActionPerformed

    private boolean controllaInput() {
        // All three entries are lower-cased before any check, so "Secret12" and "secret12" count
        // as the same password, both in the comparisons and in the values passed to aggiornaPwd.
        String oldPwd = String.valueOf(jPOldPwd.getPassword()).toLowerCase();
        String newPwd1 = String.valueOf(jPNewPwd1.getPassword()).toLowerCase();
        String newPwd2 = String.valueOf(jPNewPwd2.getPassword()).toLowerCase();
        // An empty field makes validation fail silently, without a message box.
        if (oldPwd.length() == 0 || newPwd1.length() == 0 || newPwd2.length() == 0) {
            return false;
        }
        if (!newPwd2.equals(newPwd1)) {
            JOptionPane.showConfirmDialog(this, "Le due password non coincidono", "Password", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The length rule applies to the new password after lower-casing: "abcdefg" with 7
        // characters is rejected, "abcdefgh" passes.
        if (newPwd1.length() < 8) {
            JOptionPane.showConfirmDialog(this, "Password troppo breve, Almeno 8 caratteri", "Password", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // A new password equal to the current one, ignoring case, is rejected before the stored
        // password is touched.
        if (newPwd1.equals(oldPwd)) {
            JOptionPane.showConfirmDialog(this, "Password non modificata", "Password", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        //ora controllo che la password corrisponda con quella registrata nel db
        if (!Misc.aggiornaPwd(oldPwd, newPwd1)) {
            JOptionPane.showConfirmDialog(this, "Aggiornamento Fallito", "Password", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            JOptionPane.showConfirmDialog(this, "Password Modificata", "Password", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            return true;
        }

    }

    private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    /**
     * The dialog is hidden but not disposed, and GuiMenager decides which window is shown next.
     */
    private void exit() {
        this.setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        exit();
    }
}
