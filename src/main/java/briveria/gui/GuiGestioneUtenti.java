/*
 * Lists the users with id_utente above zero in a single-selection table and offers new, edit,
 * badge printing and exit. Field initializers build the table from SQL before the constructor
 * runs, so initComponents can wrap it in a scroll pane and the constructor can style it. New and
 * edit hand this frame to GuiMenager.memorizzaFinestra, hide it and open GuiDatiUtente. Exit hides
 * the frame and calls GuiMenager.visualizzaFinestraPrecedente. The overridden setVisible re-runs
 * the query on every show or hide, so the list picks up changes made while the frame was hidden.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import briveria.misc.Misc;
import briveria.misc.StampaEtichette;
import briveria.supertable.TableFactory;
import briveria.supertable.impl.MyTable;

public class GuiGestioneUtenti extends JFrame {
    
    /**
     * Column 0 is id_utente, which the edit and badge handlers read from the selected row; the
     * alias names become the table's column headings.
     */
    String sqlTbUtenti="select id_utente as CODICE, COGNOME,NOME,login as utente,admin,abilitato from utenti where id_utente>0";
    /**
     * The table is built from the shared Misc connection when the frame is created; its listener
     * only prints each event to standard output.
     */
    MyTable tbUtenti=(MyTable)TableFactory.getJTable(Misc.getConnection(), sqlTbUtenti, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            System.out.println(e.toString());
        }
    });
    
    private JButton jBEsci;
    private JButton jBModifica;
    private JButton jBNuovo;
    private JButton jBStampa;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;

    public GuiGestioneUtenti() {
        initComponents();
        jBNuovo.setBackground(Misc.getColorePulsanti());
        jBModifica.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBStampa.setBackground(Misc.getColorePulsanti());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        tbUtenti.setSelectionBackground(new Color(255,255,150));
        // Single selection keeps getLastSelectedRow to one user, so the handlers act on exactly
        // one id.
        tbUtenti.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tbUtenti.setColumnSelectionAllowed(false);
    }

    private void initComponents() {
        this.jPanel1 = new JPanel();
        this.jLabel1 = new JLabel();
        this.jPanel3 = new JPanel();
        this.jBNuovo = new JButton();
        this.jBModifica = new JButton();
        this.jBStampa=new JButton();
        this.jBEsci = new JButton();
        // The table already exists here because field initializers run before the constructor body
        // calls initComponents.
        this.jScrollPane1 = new JScrollPane(tbUtenti);

        setTitle("Gestione Utenti");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        this.jLabel1.setFont(new Font("Dialog", 1, 18));
        this.jLabel1.setForeground(new Color(255, 51, 51));
        this.jLabel1.setText("GESTIONE UTENTI");
        this.jPanel1.add(this.jLabel1);
        getContentPane().add(this.jPanel1, "North");

        this.jPanel3.setPreferredSize(new Dimension(344, 40));
        // One row with any number of columns: the four buttons share the 344-pixel-wide strip in
        // equal widths.
        this.jPanel3.setLayout(new GridLayout(1, 0));

        this.jBNuovo.setMnemonic('N');
        this.jBNuovo.setText("Nuovo");
        this.jBNuovo.setToolTipText("Crea nuovo utente");
        this.jBNuovo.setBorder(BorderFactory.createBevelBorder(0));
        this.jBNuovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBNuovoActionPerformed(evt);
            }
        });
        this.jPanel3.add(this.jBNuovo);

        this.jBModifica.setMnemonic('M');
        this.jBModifica.setText("Modifica");
        this.jBModifica.setToolTipText("Modifica l'utente selezionato");
        this.jBModifica.setBorder(BorderFactory.createBevelBorder(0));
        this.jBModifica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBModificaActionPerformed(evt);
            }
        });
        this.jPanel3.add(this.jBModifica);


        this.jBStampa.setMnemonic('P');
        this.jBStampa.setText("Stampa Badge");
        this.jBStampa.setToolTipText("Resetta la password uguale al login");
        this.jBStampa.setBorder(BorderFactory.createBevelBorder(0));
        this.jBStampa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });
        this.jPanel3.add(this.jBStampa);

        this.jBEsci.setMnemonic('E');
        this.jBEsci.setText("Esci");
        this.jBEsci.setToolTipText("Chiudi la finestra");
        this.jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        this.jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        this.jPanel3.add(this.jBEsci);
        getContentPane().add(this.jPanel3, "South");

        this.jScrollPane1.setBackground(new Color(255,255,255));
        getContentPane().add(this.jScrollPane1, "Center");
        pack();
        // Centring uses the size from pack just above. For example, a 1920 by 1080 screen and a
        // 400 by 300 frame give (760, 390).
        Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = getSize();
        setLocation((screenSize.width - dialogSize.width)/2,(screenSize.height - dialogSize.height)/2);
    }

    /**
     * Prints for the selected user only, passing 1 and the id to preparaEtichetteUtente. With no
     * selection it shows a warning instead.
     */
    private void jBStampaActionPerformed(ActionEvent evt) {
        String id=tbUtenti.getLastSelectedRow()==null?null:tbUtenti.getLastSelectedRow().get(0).toString();
        if(id!=null){
            StampaEtichette se=null;                        
            se = new StampaEtichette();       
            se.stampaEtichette(se.preparaEtichetteUtente(1, id));
        }else JOptionPane.showConfirmDialog(this, "Selezionare un utente prima di stampare.", "", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    }

        /**
         * Runs for hiding as well as showing, so exit and the new and edit handlers each re-query
         * the table before the visibility change.
         */
        public void setVisible(boolean b){
        tbUtenti.refreshDataAdapter();
        super.setVisible(b);
    }





    /**
     * Registers this frame with GuiMenager before hiding it, then opens GuiDatiUtente in new-entry
     * mode, passing the new window to its own setup call.
     */
    private void jBNuovoActionPerformed(ActionEvent evt) {
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        GuiDatiUtente gdu = new GuiDatiUtente();
        gdu.impostaModoNuovoInserimento(gdu);
        gdu.setVisible(true);
    }

    /**
     * With no row selected nothing happens and no message is shown, unlike badge printing.
     */
    private void jBModificaActionPerformed(ActionEvent evt) {
        String id=tbUtenti.getLastSelectedRow()==null?null:tbUtenti.getLastSelectedRow().get(0).toString();
        if(id!=null){
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            GuiDatiUtente gdu = new GuiDatiUtente();
            gdu.impostaModoModifica(gdu, id);
            gdu.setVisible(true);
        }

    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        exit();
    }

    private void exitForm(WindowEvent evt) {
        exit();
    }

    /**
     * Hides without dispose, so the frame and its table can be shown again later. The next window
     * is chosen by GuiMenager.
     */
    private void exit(){
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

}
