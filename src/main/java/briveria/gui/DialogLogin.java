/*
 * Shows the operator login window and decides whether the program may go on. Ok, or Enter through
 * the default button, passes the lower-cased name and password to Misc.controllaPwd. If the check
 * passes, the dialog sets ok, hides itself and asks GuiMenager to show the main menu. If it fails,
 * the dialog stays open with the password cleared. Esci and the window close button both run
 * exit(), which ends the JVM. Because setVisible(true) resets the fields and the flag, one
 * instance can be shown again for each change of user.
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
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import briveria.misc.Misc;

/**
 * Login dialog, used at start and by "Cambio Utente". Misc.controllaPwd checks the user, shows the
 * warnings and makes the user current; then the main menu is shown again. Esci ends the program.
 */
public class DialogLogin extends JDialog {

    /**
     * Stays false until controllaPwd accepts a login, and is reset on every showing, so ok() only
     * reports the most recent attempt.
     */
    private boolean ok = false;
    private JButton jBEsci;
    private JButton jBOk;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPasswordField jPPwd;
    private JTextField jTLogin;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;

    public DialogLogin(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTLogin = new JTextField();
        jPPwd = new JPasswordField();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Login");
        setResizable(false);
        // The window must not simply vanish, so closing is routed by the listener below to exit(),
        // which ends the program.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new GridLayout(1, 0));
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setMinimumSize(new Dimension(283, 40));
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Accesso Operatore");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, "North");

        // With a null layout each child is placed in absolute pixels by setBounds: labels sit at x
        // 20, fields at x 200, and the rows at y 15 and 45.
        jPanel3.setLayout(null);
        jPanel3.setBackground(Misc.getColoreSfondo());
        jLabel1.setText("Nome Utente");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(20, 15, 160, 20);

        jLabel2.setText("Password");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(20, 45, 160, 20);

        jPanel3.add(jTLogin);
        jTLogin.setBounds(200, 15, 160, 20);

        jPanel3.add(jPPwd);
        jPPwd.setBounds(200, 45, 160, 20);

        getContentPane().add(jPanel3, "Center");

        jPanel2.setLayout(new GridLayout(1, 0));
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jBOk.setBackground(Misc.getColorePulsanti());
        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setBorder(new BevelBorder(BevelBorder.RAISED));
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel2.add(jBOk);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiude il programma");
        jBEsci.setBorder(new BevelBorder(BevelBorder.RAISED));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, "South");

        // Invio conferma il login
        getRootPane().setDefaultButton(jBOk);

        // This centres a 413×200 window; on a 1920×1080 screen x = (1920-413)/2 = 753 and y =
        // (1080-200)/2 = 440.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 413) / 2, (screenSize.height - 200) / 2, 413, 200);
    }

    /**
     * Each showing starts with empty fields and ok false, since the same dialog serves every
     * change of user.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            ok = false;
            jTLogin.setText("");
            jPPwd.setText("");
            jTLogin.requestFocus();
        }
        // For a dialog built as modal, showing it blocks the caller here until the dialog is
        // hidden again.
        super.setVisible(b);
    }

    /**
     * Login and password are lower-cased, as DialogPasswd and GuiDatiUtente store them.
     * controllaPwd shows "Nome utente o Password errata" and "Utente non Abilitato" (false), and
     * "Password Scaduta" / "Password Debole" (true, password-only mode that MenuPrincipale reads).
     */
    private void jBOkActionPerformed(ActionEvent evt) {
        // Only the login is trimmed, so " Mario " becomes "mario", while spaces typed in the
        // password are kept.
        String login = jTLogin.getText().trim().toLowerCase();
        String pwd = String.valueOf(jPPwd.getPassword()).toLowerCase();
        if (!Misc.controllaPwd(login, pwd)) {
            // Only the password is cleared, so a mistyped name can be corrected without retyping
            // it.
            jPPwd.setText("");
            jTLogin.requestFocus();
            return;
        }
        // ok is set before hiding because hiding a modal dialog returns control to the code that
        // showed it, which may read ok() at once.
        ok = true;
        setVisible(false);
        GuiMenager.showMenuPrincipale();
    }

    public boolean ok() {
        return ok;
    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        exit();
    }

    /**
     * Without a user nothing else can be used, so leaving the login closes the program the way
     * MenuPrincipale's Esci does.
     */
    private void exit() {
        // The log is closed first; a failure in disconnettiPG is only printed, so System.exit(0)
        // runs in every case.
        Misc.chiudiLog();
        try {
            Misc.disconnettiPG();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    /**
     * The window close button takes the same path as Esci.
     */
    private void closeDialog(WindowEvent evt) {
        exit();
    }
}
