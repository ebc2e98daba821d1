/*
 * Lets the user pick one of the clients already stored under a given name, or choose to register a
 * new one. The constructor builds the window and then runs caricaClienti. That method queries the
 * clienti table through Misc.getConnection and fills idClienti and the combo box in step, so combo
 * index i always matches idClienti.get(i). Ok copies the selected id into cliente and closes.
 * Nuovo Cliente or the window close button leave cliente as "". The caller reads getCliente after
 * the dialog is hidden.
 */
package briveria.gui;

import java.awt.BorderLayout;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.misc.Misc;

/**
 * Scelta fra i clienti gia' registrati con lo stesso nome (come Misc.getNomi).
 * getCliente() da' l'id scelto, oppure "" se si deve registrare un nuovo cliente.
 */
public class DialogSceltaCli extends JDialog {

    /**
     * The "" default is what marks the choice of a new client.
     */
    private String cliente = "";
    /**
     * Holds the ids in the same order as the combo items, which show text only.
     */
    private Vector<String> idClienti = new Vector<String>();

    public DialogSceltaCli(Frame parent, boolean modal, String nome) {
        super(parent, modal);
        initComponents();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBNuovo.setBackground(Misc.getColorePulsanti());
        jLNome.setText(nome);
        // The position depends only on the size set in initComponents, so centring can come before
        // the rows are loaded.
        centraFrame();
        caricaClienti(nome);
    }

    /**
     * Riempie la combo con i clienti di quel nome: codice, data di nascita e indirizzo.
     */
    private void caricaClienti(String nome) {
        try {
            // coalesce turns a null date, address or town into "", so no item text shows "null";
            // to_char writes the date as DD/MM/YYYY.
            PreparedStatement ps = Misc.getConnection().prepareStatement(
                    "select id_cliente, coalesce(to_char(data_nascita,'DD/MM/YYYY'),''), "
                    + "coalesce(indirizzo,''), coalesce(comune,'') from clienti "
                    + "where nome_cognome like ? order by id_cliente;");
            // The name is upper-cased before binding, e.g. "Rossi Mario" is matched as "ROSSI
            // MARIO".
            ps.setString(1, nome.toUpperCase());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                idClienti.add(rs.getString(1));
                // A client with id 42 and no birth date shows as "Codice 42 - Nato il  - "
                // followed by the address, a space and the town.
                jComboClienti.addItem("Codice " + rs.getString(1) + " - Nato il " + rs.getString(2)
                        + " - " + rs.getString(3) + " " + rs.getString(4));
            }
            rs.close();
            ps.close();
        } catch (SQLException sqle) {
            // An SQL error is only logged; the dialog still opens with whatever rows were read
            // before it.
            Logger.getLogger(DialogSceltaCli.class.getName()).log(Level.SEVERE, null, sqle);
        }
        // With no rows, including after an error before the first row, Ok is disabled and only
        // Nuovo Cliente can be used.
        jBOk.setEnabled(!idClienti.isEmpty());
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jLNome = new JLabel();
        jLabel2 = new JLabel();
        jComboClienti = new JComboBox();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBNuovo = new JButton();

        setTitle("Scelta Cliente");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exit();
            }
        });

        jPanel1.setMinimumSize(new Dimension(283, 50));
        jPanel1.setPreferredSize(new Dimension(283, 50));
        jPanel1.setLayout(new GridLayout(1, 0));

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jLTitolo.setText("Cliente gi\u00e0 registrato");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel3.setLayout(null);

        jLabel1.setText("Esistono clienti di nome:");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(20, 15, 160, 20);

        jLNome.setFont(new Font("Dialog", 1, 12));
        jPanel3.add(jLNome);
        jLNome.setBounds(180, 15, 290, 20);

        jLabel2.setText("Selezionare il cliente oppure registrarne uno nuovo:");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(20, 45, 450, 20);

        jPanel3.add(jComboClienti);
        jComboClienti.setBounds(20, 75, 450, 22);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jPanel2.setLayout(new GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setToolTipText("Associa il cliente selezionato");
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel2.add(jBOk);

        jBNuovo.setMnemonic('N');
        jBNuovo.setText("Nuovo Cliente");
        jBNuovo.setToolTipText("Registra un nuovo cliente");
        jBNuovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Leaves cliente at "", which tells the caller to register a new client.
                exit();
            }
        });
        jPanel2.add(jBNuovo);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 500) / 2, (screenSize.height - 240) / 2, 500, 240);
    }

    private void jBOkActionPerformed(ActionEvent evt) {
        // An index of -1 means nothing is selected, and returning here also avoids reading
        // idClienti at -1.
        if (jComboClienti.getSelectedIndex() < 0)
            return;
        // The selected index works directly as the index into idClienti because both were filled
        // together in caricaClienti.
        cliente = idClienti.get(jComboClienti.getSelectedIndex());
        exit();
    }

    /** Id del cliente scelto, "" per un nuovo cliente (anche chiudendo la finestra). */
    public String getCliente() {
        return cliente;
    }

    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * Hides before disposing, so a modal show returns to the caller, which can still call
     * getCliente.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    private JButton jBNuovo;
    private JButton jBOk;
    private JComboBox jComboClienti;
    private JLabel jLNome;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
}
