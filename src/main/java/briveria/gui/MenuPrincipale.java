/*
 * Main menu window of the application: it lays out three blue panels of absolutely positioned icon
 * buttons and labels, and each button hides the frame and opens another window, switches user, or
 * quits. Before opening a submenu or dialog, a handler passes the frame to
 * GuiMenager.memorizzaFinestra and then hides it. The constructor registers the finished, visible
 * frame with GuiMenager.setMenuPrincipale. The overridden setVisible recomputes which buttons are
 * enabled from Misc's current user type and password-only flag, so permissions stay current only
 * when the menu is shown through setVisible(true). Quitting closes the log, disconnects through
 * Misc and ends the process.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.gestoriEventi.GestoreVidimato;
import briveria.misc.Misc;

/**
 * The constructor builds, sizes, centres, labels, shows and registers the menu in one sequence, so
 * creating an instance also makes it visible. Labels are filled before setVisible(true) runs the
 * permission override. Focus is requested on the image label only after showing, because Swing
 * focus requests need a showing component; this also keeps first focus off a button, whose focus
 * handler would paint its text yellow. Registration with GuiMenager comes last, once the frame is
 * complete.
 */
public class MenuPrincipale extends JFrame {
    /** Gestore vidimato */
    private GestoreVidimato gestVidimato;
     /** Riferimento a se stesso */
     private MenuPrincipale menuCorrente;
     /**
      * JBAmministrazione, jBBackup and jBInvioDati are the only buttons whose enabled state
      * depends on the user type code in setVisible.
      */
     private JButton JBAmministrazione;
     private JButton JBStatistiche;
     private JButton jBBackup;
     private JButton jBClienti;
     private JButton jBEsci;
     private JButton jBInfo;
     private JButton jBInvioDati;
     private JButton jBLogout;
     /**
      * jBClienti, jBOperazioni, JBStatistiche and jBStampe are enabled or disabled only by the
      * password-only flag, whatever the user type.
      */
     private JButton jBOperazioni;
     /**
      * jBPassword, jBInfo, jBLogout and jBEsci are never disabled by this class, so even a
      * password-only user can change password, read info, switch user or quit.
      */
     private JButton jBPassword;
     private JButton jBStampe;
     /**
      * jLData, jLragSoc and jLversPrg are filled once in the constructor, while jLOperatore is
      * rewritten on every setVisible(true), so it follows a user change after logout.
      */
     private JLabel jLData;
     private JLabel jLOperatore;
     private JLabel jLabel2;
     private JLabel jLragSoc;
     private JLabel jLversPrg;
     /**
      * jPanel1 holds the left column of buttons and the image, jPanel2 the right column and header
      * labels, jPanel3 the bottom bar; all three use null layouts and the same blue.
      */
     private JPanel jPanel1;
     private JPanel jPanel2;
     private JPanel jPanel3;


    /*
     * Costruttore della classe
     */
    public MenuPrincipale() {
        //Inizializza i componenti grafica
        initComponents();

        //Dimensiona la finestra e la centra nel monitor
        setSize(602,515);
        // setSize runs after initComponents and replaces the size pack computed; pack cannot
        // derive a size from the null-layout content pane, so the explicit 602x515 is what fixes
        // the window. The frame size includes its decorations, leaving room beyond the 490 pixels
        // (400 + 90) the panels cover. centraFrame must follow setSize because it centres using
        // the current size.
        centraFrame();

        //Ragione sociale
        jLragSoc.setText(Misc.anaRagSoc);

        //Dati versione di programma
        jLversPrg.setText(Misc.anaCodice +" - v. "+ Misc.versPrg);

        //Data operativa
        jLData.setText("Data Op. "+Misc.getOggi("DD.MM.YYYY"));

        //Variabile menu corrente
        menuCorrente = this;

        //Mi assicuro che la finestra sia visibile
        setVisible(true);

        //Carica GestoreVidimato
        gestVidimato = new GestoreVidimato();

        //Richiesta prima messa a fuoco sull'etichetta con l'immagine
        jLabel2.requestFocus();

        //Imposto nel gestore delle finestre quest'oggetto
        GuiMenager.setMenuPrincipale(this);
    }

    /**
     * Misc.centraFinestra is given the frame size and returns a Dimension that is used as a point:
     * its width becomes the x and its height the y of the top-left corner.
     */
    private void centraFrame(){
      //Centra la finestra
      Dimension framePos = Misc.centraFinestra(this.getSize());
      // getWidth and getHeight return doubles, so the casts drop any fractional part.
      this.setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
    }


    /**
     * Builds every component with fixed positions and wires its listeners; nothing here reads
     * Misc, so the labels get fixed initial text that the constructor overwrites.
     */
    private void initComponents() {
        // All fields are created before any is configured, so the panel add calls and listener
        // methods below always meet built components.
        jPanel3 = new JPanel();
        jBEsci = new JButton();
        jBLogout = new JButton();
        jBInfo = new JButton();
        jLOperatore = new JLabel();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        JBAmministrazione = new JButton();
        jBBackup = new JButton();
        jBInvioDati = new JButton();
        jBPassword = new JButton();
        jPanel2 = new JPanel();
        jBClienti = new JButton();
        jBOperazioni = new JButton();
        JBStatistiche = new JButton();
        jBStampe = new JButton();
        jLragSoc = new JLabel();
        jLversPrg = new JLabel();
        jLData = new JLabel();

        setTitle("Menu Generale");
        setBackground(new Color(0, 0, 204));
        setResizable(false);
        // Closing from the title bar calls exit directly, without the confirmation that the Esci
        // button shows; because exit ends the JVM inside the listener, the frame's default close
        // operation never gets to act.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout each component appears only where its setBounds puts it; one added
        // without bounds would keep zero size and not show.
        getContentPane().setLayout(null);

        jPanel3.setBackground(new Color(56, 122, 225));
        jPanel3.setLayout(null);

        // Font style 1 is Font.BOLD; the white text set here is switched to yellow and back by the
        // hover and focus handlers.
        jBEsci.setFont(new Font("Dialog", 1, 14));
        jBEsci.setForeground(new Color(255, 255, 255));
        // getResource returns null when an image is missing from the classpath, and ImageIcon then
        // throws NullPointerException, so any missing icon stops the whole menu from being built.
        jBEsci.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/door2.png"))); // NOI18N
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        // Esci, Cambio Utente and Info drop their border entirely, while the other buttons keep
        // one but do not paint it.
        jBEsci.setBorder(null);
        jBEsci.setBorderPainted(false);
        // Without the content area filled, the button is transparent and the panel blue shows
        // behind its icon and text.
        jBEsci.setContentAreaFilled(false);
        // With focus painting off, keyboard focus is shown only through the yellow text set by the
        // focus handler; the mnemonic lets Alt plus the letter press the button.
        jBEsci.setFocusPainted(false);
        jBEsci.setRolloverEnabled(true);
        // Swing swaps in the rollover icon on hover, in step with the text colour change made by
        // the mouse handlers.
        jBEsci.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/exit.png"))); // NOI18N
        // Each button routes action, focus and mouse events to private methods of this class; only
        // the action handler does work, the focus and mouse pairs just recolour the text.
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jBEsci.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBEsciFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jBEsciFocusLost(evt);
            }
        });
        jBEsci.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBEsciMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBEsciMouseExited(evt);
            }
        });
        jPanel3.add(jBEsci);
        // Bounds are relative to jPanel3, which starts at y 400, so in the content pane this
        // button sits at x 470, y 420.
        jBEsci.setBounds(470, 20, 120, 50);

        jBLogout.setFont(new Font("Dialog", 1, 14));
        jBLogout.setForeground(new Color(255, 255, 255));
        jBLogout.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/id_cards.png"))); // NOI18N
        jBLogout.setMnemonic('E');
        jBLogout.setText("Cambio Utente");
        jBLogout.setBorder(null);
        jBLogout.setContentAreaFilled(false);
        jBLogout.setFocusPainted(false);
        jBLogout.setRolloverEnabled(true);
        jBLogout.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/id_card.png"))); // NOI18N
        jBLogout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBLogoutActionPerformed(evt);
            }
        });
        jBLogout.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBLogoutFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jBLogoutFocusLost(evt);
            }
        });
        jBLogout.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBLogoutMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBLogoutMouseExited(evt);
            }
        });
        jPanel3.add(jBLogout);
        // Cambio Utente sits at the top of the bar, with the operator label below it at y 55.
        jBLogout.setBounds(220, 0, 170, 50);

        jBInfo.setFont(new Font("Dialog", 1, 14));
        jBInfo.setForeground(new Color(255, 255, 255));
        jBInfo.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/help2.png"))); // NOI18N
        jBInfo.setText("Info");
        jBInfo.setBorder(null);
        jBInfo.setContentAreaFilled(false);
        jBInfo.setFocusPainted(false);
        jBInfo.setHorizontalAlignment(SwingConstants.LEFT);
        jBInfo.setRolloverEnabled(true);
        jBInfo.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/help.png"))); // NOI18N
        jBInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBInfoActionPerformed(evt);
            }
        });
        jBInfo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBInfoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jBInfoFocusLost(evt);
            }
        });
        jBInfo.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBInfoMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBInfoMouseExited(evt);
            }
        });
        jPanel3.add(jBInfo);
        jBInfo.setBounds(20, 20, 170, 50);

        jLOperatore.setFont(new Font("Dialog", 1, 12));
        jLOperatore.setForeground(new Color(255, 255, 255));
        jLOperatore.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel3.add(jLOperatore);
        // Same x (220) and width (170) as Cambio Utente, so the logged user's name is centred
        // under the switch-user button; its text is set in setVisible.
        jLOperatore.setBounds(220, 55, 170, 20);

        getContentPane().add(jPanel3);
        // The bottom bar spans the full 602 width from y 400 to 490, under both columns.
        jPanel3.setBounds(0, 400, 602, 90);

        jPanel1.setBackground(new Color(56, 122, 225));
        jPanel1.setLayout(null);

        // This image label is the component the constructor gives first focus to.
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/tessera gg.png"))); // NOI18N
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 10, 160, 96);

        JBAmministrazione.setFont(new Font("Arial", 1, 14));
        JBAmministrazione.setForeground(new Color(255, 255, 255));
        JBAmministrazione.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/cubes.png"))); // NOI18N
        JBAmministrazione.setMnemonic('A');
        JBAmministrazione.setText("Amministrazione");
        JBAmministrazione.setBorderPainted(false);
        JBAmministrazione.setContentAreaFilled(false);
        JBAmministrazione.setFocusPainted(false);
        JBAmministrazione.setHorizontalAlignment(SwingConstants.LEFT);
        JBAmministrazione.setRolloverEnabled(true);
        JBAmministrazione.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/cube_yellow.png"))); // NOI18N
        JBAmministrazione.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JBAmministrazioneActionPerformed(evt);
            }
        });
        JBAmministrazione.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                JBAmministrazioneFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                JBAmministrazioneFocusLost(evt);
            }
        });
        JBAmministrazione.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                JBAmministrazioneMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                JBAmministrazioneMouseExited(evt);
            }
        });
        jPanel1.add(JBAmministrazione);
        // Left column buttons use staggered x offsets (20, 10, 30, 80) and step down the panel
        // from y 120 to 330.
        JBAmministrazione.setBounds(20, 120, 230, 70);

        jBBackup.setFont(new Font("Arial", 1, 14));
        jBBackup.setForeground(new Color(255, 255, 255));
        jBBackup.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/disks.png"))); // NOI18N
        jBBackup.setMnemonic('B');
        jBBackup.setText("Salvataggi");
        jBBackup.setBorderPainted(false);
        jBBackup.setContentAreaFilled(false);
        jBBackup.setFocusPainted(false);
        jBBackup.setHorizontalAlignment(SwingConstants.LEFT);
        jBBackup.setRolloverEnabled(true);
        jBBackup.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/disk_blue.png"))); // NOI18N
        jBBackup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBBackupActionPerformed(evt);
            }
        });
        jBBackup.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBBackupFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jBBackupFocusLost(evt);
            }
        });
        jBBackup.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBBackupMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBBackupMouseExited(evt);
            }
        });
        jPanel1.add(jBBackup);
        jBBackup.setBounds(10, 200, 220, 57);

        jBInvioDati.setFont(new Font("Dialog", 1, 14));
        jBInvioDati.setForeground(new Color(255, 255, 255));
        jBInvioDati.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/server_client.png"))); // NOI18N
        jBInvioDati.setMnemonic('P');
        jBInvioDati.setText("Passaggio Dati");
        jBInvioDati.setBorderPainted(false);
        jBInvioDati.setContentAreaFilled(false);
        jBInvioDati.setFocusPainted(false);
        jBInvioDati.setHorizontalAlignment(SwingConstants.LEFT);
        jBInvioDati.setRolloverEnabled(true);
        jBInvioDati.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/server_from_client.png"))); // NOI18N
        jBInvioDati.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBInvioDatiActionPerformed(evt);
            }
        });
        jBInvioDati.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBInvioDatiFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jBInvioDatiFocusLost(evt);
            }
        });
        jBInvioDati.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBInvioDatiMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBInvioDatiMouseExited(evt);
            }
        });
        jPanel1.add(jBInvioDati);
        jBInvioDati.setBounds(30, 270, 220, 57);

        jBPassword.setFont(new Font("Dialog", 1, 14));
        jBPassword.setForeground(new Color(255, 255, 255));
        jBPassword.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/lock.png"))); // NOI18N
        jBPassword.setMnemonic('w');
        jBPassword.setText("Password");
        jBPassword.setBorderPainted(false);
        jBPassword.setContentAreaFilled(false);
        jBPassword.setFocusPainted(false);
        jBPassword.setHorizontalAlignment(SwingConstants.LEFT);
        jBPassword.setRolloverEnabled(true);
        jBPassword.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/lock_open.png"))); // NOI18N
        jBPassword.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBPasswordActionPerformed(evt);
            }
        });
        jBPassword.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBPasswordFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jBPasswordFocusLost(evt);
            }
        });
        jBPassword.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBPasswordMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBPasswordMouseExited(evt);
            }
        });
        jPanel1.add(jBPassword);
        jBPassword.setBounds(80, 330, 220, 57);

        getContentPane().add(jPanel1);
        // The left column covers x 0 to 300 while the right column starts at 292, so the two
        // panels overlap by 8 pixels; both use the same colour.
        jPanel1.setBounds(0, 0, 300, 400);

        jPanel2.setBackground(new Color(56, 122, 225));
        jPanel2.setLayout(null);

        jBClienti.setFont(new Font("Dialog", 1, 14));
        jBClienti.setForeground(new Color(255, 255, 255));
        jBClienti.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/users4.png"))); // NOI18N
        jBClienti.setMnemonic('C');
        jBClienti.setText("Gestione Clienti");
        jBClienti.setBorderPainted(false);
        jBClienti.setContentAreaFilled(false);
        jBClienti.setFocusPainted(false);
        jBClienti.setHorizontalAlignment(SwingConstants.LEFT);
        jBClienti.setRolloverEnabled(true);
        jBClienti.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/user1.png"))); // NOI18N
        jBClienti.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBClientiActionPerformed(evt);
            }
        });
        jBClienti.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBClientiFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jBClientiFocusLost(evt);
            }
        });
        jBClienti.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBClientiMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBClientiMouseExited(evt);
            }
        });
        jPanel2.add(jBClienti);
        // Right column buttons also use staggered x offsets (0, 60, 50, 10) below the header
        // labels at y 10 to 74.
        jBClienti.setBounds(0, 70, 220, 70);

        jBOperazioni.setFont(new Font("Dialog", 1, 14));
        jBOperazioni.setForeground(new Color(255, 255, 255));
        jBOperazioni.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/book_blue.png"))); // NOI18N
        jBOperazioni.setMnemonic('O');
        jBOperazioni.setText("Operazioni");
        jBOperazioni.setBorderPainted(false);
        jBOperazioni.setContentAreaFilled(false);
        jBOperazioni.setFocusPainted(false);
        jBOperazioni.setHorizontalAlignment(SwingConstants.LEFT);
        jBOperazioni.setRolloverEnabled(true);
        jBOperazioni.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/book_open.png"))); // NOI18N
        jBOperazioni.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOperazioniActionPerformed(evt);
            }
        });
        jBOperazioni.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBOperazioniFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jBOperazioniFocusLost(evt);
            }
        });
        jBOperazioni.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBOperazioniMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBOperazioniMouseExited(evt);
            }
        });
        jPanel2.add(jBOperazioni);
        jBOperazioni.setBounds(60, 140, 220, 70);

        JBStatistiche.setFont(new Font("Dialog", 1, 14));
        JBStatistiche.setForeground(new Color(255, 255, 255));
        JBStatistiche.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/chart.png"))); // NOI18N
        JBStatistiche.setMnemonic('t');
        JBStatistiche.setText("Statistiche");
        JBStatistiche.setBorderPainted(false);
        JBStatistiche.setContentAreaFilled(false);
        JBStatistiche.setFocusPainted(false);
        JBStatistiche.setHorizontalAlignment(SwingConstants.LEFT);
        JBStatistiche.setRolloverEnabled(true);
        JBStatistiche.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/column-chart.png"))); // NOI18N
        JBStatistiche.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JBStatisticheActionPerformed(evt);
            }
        });
        JBStatistiche.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                JBStatisticheFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                JBStatisticheFocusLost(evt);
            }
        });
        JBStatistiche.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                JBStatisticheMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                JBStatisticheMouseExited(evt);
            }
        });
        jPanel2.add(JBStatistiche);
        JBStatistiche.setBounds(50, 220, 220, 70);

        jBStampe.setFont(new Font("Dialog", 1, 14));
        jBStampe.setForeground(new Color(255, 255, 255));
        jBStampe.setIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/printer.png"))); // NOI18N
        jBStampe.setMnemonic('m');
        jBStampe.setText("Stampe");
        jBStampe.setBorderPainted(false);
        jBStampe.setContentAreaFilled(false);
        jBStampe.setFocusPainted(false);
        jBStampe.setHorizontalAlignment(SwingConstants.LEFT);
        jBStampe.setRolloverEnabled(true);
        jBStampe.setRolloverIcon(new ImageIcon(getClass().getResource("/briveria/image/mainmenu/printer_new.png"))); // NOI18N
        jBStampe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStampeActionPerformed(evt);
            }
        });
        jBStampe.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBStampeFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jBStampeFocusLost(evt);
            }
        });
        jBStampe.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBStampeMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBStampeMouseExited(evt);
            }
        });
        jPanel2.add(jBStampe);
        jBStampe.setBounds(10, 300, 220, 70);

        jLragSoc.setForeground(new Color(255, 255, 255));
        jLragSoc.setHorizontalAlignment(SwingConstants.RIGHT);
        // The constructor replaces this text with Misc.anaRagSoc.
        jLragSoc.setText("x");
        jPanel2.add(jLragSoc);
        jLragSoc.setBounds(30, 40, 260, 14);

        jLversPrg.setForeground(new Color(255, 255, 255));
        jLversPrg.setHorizontalAlignment(SwingConstants.RIGHT);
        // The constructor replaces this text with Misc.anaCodice, " - v. " and Misc.versPrg.
        jLversPrg.setText("x");
        jPanel2.add(jLversPrg);
        jLversPrg.setBounds(0, 60, 290, 14);

        jLData.setFont(new Font("Dialog", 1, 14));
        jLData.setForeground(new Color(255, 255, 255));
        jLData.setHorizontalAlignment(SwingConstants.RIGHT);
        // The constructor replaces this text with "Data Op. " followed by today's date from
        // Misc.getOggi in DD.MM.YYYY form.
        jLData.setText("data");
        jPanel2.add(jLData);
        jLData.setBounds(20, 10, 270, 30);

        getContentPane().add(jPanel2);
        // The right column spans x 292 to 602 and the full 400 height above the bottom bar.
        jPanel2.setBounds(292, 0, 310, 400);

        // pack runs before the constructor's setSize, which replaces the size it computes.
        pack();
    }

    /**
     * Each button's four colour handlers set yellow (255,255,0) on mouse enter or focus gain and
     * white on mouse exit or focus loss. Mouse and focus are tracked independently, so moving the
     * mouse off a focused button turns its text white while it still holds focus.
     */
    private void jBPasswordFocusLost(FocusEvent evt) {
        jBPassword.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBPasswordMouseExited(MouseEvent evt) {
        jBPassword.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBPasswordMouseEntered(MouseEvent evt) {
        jBPassword.setForeground(new java.awt.Color(255,255,0));
    }
    private void jBPasswordFocusGained(FocusEvent evt) {
        jBPassword.setForeground(new java.awt.Color(255,255,0));
    }
    /**
     * Hides the frame without calling GuiMenager.memorizzaFinestra, unlike the buttons that open
     * submenus. When the menu is later shown again through setVisible(true), the override
     * recomputes permissions and the operator label for whoever has logged in.
     */
    private void jBLogoutActionPerformed(ActionEvent evt) {
        // Torna alla finestra di login
        this.setVisible(false);
        GuiMenager.showLogin();
    }

    /**
     * The frame is recorded with GuiMenager and hidden before the dialog opens. The dialog is
     * modal with this frame as owner, so its setVisible(true) blocks until it closes, after which
     * this handler returns without showing the frame again.
     */
    private void jBPasswordActionPerformed(ActionEvent evt) {
        // Apre finestra cambio password
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new DialogPasswd(this,true).setVisible(true);
    }
    /**
     * A new GuiMenuPasDati is constructed on each click after the frame is recorded and hidden.
     */
    private void jBInvioDatiActionPerformed(ActionEvent evt) {
        // Apre finestra passaggio dati
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiMenuPasDati().setVisible(true);
    }
    private void jBInvioDatiFocusLost(FocusEvent evt) {
        jBInvioDati.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBInvioDatiMouseExited(MouseEvent evt) {
        jBInvioDati.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBInvioDatiMouseEntered(MouseEvent evt) {
        jBInvioDati.setForeground(new java.awt.Color(255,255,0));
    }
    private void jBInvioDatiFocusGained(FocusEvent evt) {
        jBInvioDati.setForeground(new java.awt.Color(255,255,0));
    }

    /**
     * Same yellow and white scheme as the password handlers; each method is bound through its own
     * listener, so their order in the class has no effect.
     */
    private void jBStampeMouseExited(MouseEvent evt) {
        jBStampe.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBStampeFocusLost(FocusEvent evt) {
        jBStampe.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBStampeMouseEntered(MouseEvent evt) {
        jBStampe.setForeground(new java.awt.Color(255,255,0));
    }
    private void jBStampeFocusGained(FocusEvent evt) {
        jBStampe.setForeground(new java.awt.Color(255,255,0));
    }

    private void JBStatisticheMouseExited(MouseEvent evt) {
        JBStatistiche.setForeground(new java.awt.Color(255,255,255));
    }
    private void JBStatisticheFocusLost(FocusEvent evt) {
        JBStatistiche.setForeground(new java.awt.Color(255,255,255));
    }
    private void JBStatisticheMouseEntered(MouseEvent evt) {
        JBStatistiche.setForeground(new java.awt.Color(255,255,0));
    }
    private void JBStatisticheFocusGained(FocusEvent evt) {
        JBStatistiche.setForeground(new java.awt.Color(255,255,0));
    }

    private void jBOperazioniMouseExited(MouseEvent evt) {
        jBOperazioni.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBOperazioniFocusLost(FocusEvent evt) {
        jBOperazioni.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBOperazioniMouseEntered(MouseEvent evt) {
        jBOperazioni.setForeground(new java.awt.Color(255,255,0));
    }
    private void jBOperazioniFocusGained(FocusEvent evt) {
        jBOperazioni.setForeground(new java.awt.Color(255,255,0));
    }

    private void jBClientiMouseEntered(MouseEvent evt) {
        jBClienti.setForeground(new java.awt.Color(255,255,0));
    }
    private void jBClientiFocusGained(FocusEvent evt) {
        jBClienti.setForeground(new java.awt.Color(255,255,0));
    }
    private void jBClientiMouseExited(MouseEvent evt) {
        jBClienti.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBClientiFocusLost(FocusEvent evt) {
        jBClienti.setForeground(new java.awt.Color(255,255,255));
    }

    private void JBAmministrazioneMouseExited(MouseEvent evt) {
        JBAmministrazione.setForeground(new java.awt.Color(255,255,255));
    }
    private void JBAmministrazioneFocusLost(FocusEvent evt) {
        JBAmministrazione.setForeground(new java.awt.Color(255,255,255));
    }
    private void JBAmministrazioneMouseEntered(MouseEvent evt) {
        JBAmministrazione.setForeground(new java.awt.Color(255,255,0));
    }
    private void JBAmministrazioneFocusGained(FocusEvent evt) {
        JBAmministrazione.setForeground(new java.awt.Color(255,255,0));
    }

    private void jBBackupMouseExited(MouseEvent evt) {
        jBBackup.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBBackupFocusLost(FocusEvent evt) {
        jBBackup.setForeground(new java.awt.Color(255,255,255));
    }
    private void jBBackupMouseEntered(MouseEvent evt) {
        jBBackup.setForeground(new java.awt.Color(255,255,0));
    }
    private void jBBackupFocusGained(FocusEvent evt) {
        jBBackup.setForeground(new java.awt.Color(255,255,0));
    }

    /**
     * Statistics, administration, backup, operations and prints share one pattern: record this
     * frame with GuiMenager, hide it, then construct and show a new submenu window on each click.
     */
    private void JBStatisticheActionPerformed(ActionEvent evt) {
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiMenuStatistiche().setVisible(true);
    }
    private void JBAmministrazioneActionPerformed(ActionEvent evt) {
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiMenuAmministrazione().setVisible(true);
    }
    private void jBBackupActionPerformed(ActionEvent evt) {
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiMenuBackup().setVisible(true);
    }
    private void jBOperazioniActionPerformed(ActionEvent evt) {
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiMenuOperazioni().setVisible(true);
    }
    private void jBStampeActionPerformed(ActionEvent evt) {
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new GuiMenuStampe().setVisible(true);
    }
    /**
     * Unlike the other entries, the customer window is the instance returned by
     * GuiMenager.getGuiGestioneCliente, and setUtenteAttivo is called on it before each showing.
     */
    private void jBClientiActionPerformed(ActionEvent evt) {
        // Modifica dati Clienti
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        GuiMenager.getGuiGestioneCliente().setUtenteAttivo();
        GuiMenager.getGuiGestioneCliente().setVisible(true);
    }
    /**
     * Asks for confirmation with a Yes/No warning dialog owned by this frame before quitting.
     */
    private void jBEsciActionPerformed(ActionEvent evt) {
        // tasto Esci
        int button = JOptionPane.showConfirmDialog(this,
                "Attenzione, si vuole veramente uscire da Evoluzione? \n (Ti sei ricordato di salvare i TUOI dati?)",
                "Uscita?",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        // showConfirmDialog returns YES_OPTION only for Yes; choosing No or closing the dialog,
        // which gives CLOSED_OPTION, leaves the application running.
        if (button==JOptionPane.YES_OPTION) {
            this.exit();
        }
    }
    private void jButton1MouseClicked(MouseEvent evt) {
    }

    private void jBInfoFocusGained(FocusEvent evt) {
        jBInfo.setForeground(new java.awt.Color(255,255,0));
    }
    private void jButton1MouseEntered(MouseEvent evt) {
    }
    /**
     * Bound to windowClosing in initComponents, so the title-bar close quits with no confirmation.
     */
    private void exitForm(WindowEvent evt) {
        // Exit application
        this.exit();
    }

    /**
     * Permissions are recomputed only when status is true, so each setVisible(true), whether at
     * construction, after logout or after a submenu, reflects the current user. Hiding skips the
     * block and goes straight to the superclass.
     */
    @Override
    public void setVisible(boolean status){
        if (status) {
            //Inizializza i permessi dell'utente su tutta la finestra
            int tipo_utente = Misc.getTipoUtenteAttuale();
            // Type codes outside 1 to 5 match no case, so these three buttons keep the enabled
            // state they already had: enabled on a fresh frame, otherwise whatever the previous
            // showing set.
            switch(tipo_utente){
                case 1: //solo se è in solo password non può amministrare
                    // The ternary equals the negation of Misc.getSoloPwUtenteAttuale(). Example:
                    // type 1 without the password-only flag enables all three buttons; with the
                    // flag all three are disabled.
                    JBAmministrazione.setEnabled(Misc.getSoloPwUtenteAttuale()?false:true);
                    jBBackup.setEnabled(Misc.getSoloPwUtenteAttuale()?false:true);
                    jBInvioDati.setEnabled(Misc.getSoloPwUtenteAttuale()?false:true);
                    break;
                case 2: //niente backup, no amministrazione
                    JBAmministrazione.setEnabled(false);
                    jBBackup.setEnabled(false);
                    jBInvioDati.setEnabled(false);
                    break;
                // Example: type 3 or 5 with the flag false leaves administration disabled but
                // backup and data transfer enabled; with the flag true all three are disabled.
                case 3:
                case 5: //no amministrazione
                    JBAmministrazione.setEnabled(false);
                    jBBackup.setEnabled(Misc.getSoloPwUtenteAttuale()?false:true);
                    jBInvioDati.setEnabled(Misc.getSoloPwUtenteAttuale()?false:true);
                    break;
                case 4: //niente backup, no amministrazione
                    JBAmministrazione.setEnabled(false);
                    jBBackup.setEnabled(false);
                    jBInvioDati.setEnabled(false);
                    break;
            }


            //Aggiorna nome utente loggato
            jLOperatore.setText(Misc.getNomeUtenteAttivo());

            //Può fare altre operazioni solo se non è in solo password
            jBClienti.setEnabled(Misc.getSoloPwUtenteAttuale()?false:true);
            // These four depend only on the flag and are set after the switch for every type.
            // Example: type 1 with the flag true disables seven buttons, leaving only password,
            // info, switch user and exit usable.
            jBOperazioni.setEnabled(Misc.getSoloPwUtenteAttuale()?false:true);
            JBStatistiche.setEnabled(Misc.getSoloPwUtenteAttuale()?false:true);
            jBStampe.setEnabled(Misc.getSoloPwUtenteAttuale()?false:true);
        }
        // Calling the superclass last makes the frame appear with its enabled states and operator
        // name already set.
        super.setVisible(status);
    }

    public void actionPerformed(ActionEvent actionEvent) {
    }

    /**
     * Closes the log before disconnecting, then ends the JVM with status 0. Exceptions from
     * Misc.disconnettiPG are printed and not rethrown, so System.exit is still reached and the
     * status stays 0 even when disconnection fails.
     */
    private void exit() {
        //Chiude il Log
        Misc.chiudiLog();
        //Disconnessione
        try {
            Misc.disconnettiPG();
        } catch (ClassNotFoundException e) { e.printStackTrace();
        } catch (SQLException es) { es.printStackTrace(); }
        System.exit(0);
    }

    private void jBInfoFocusLost(FocusEvent evt) {
        jBInfo.setForeground(new java.awt.Color(255,255,255));
    }

    private void jBLogoutFocusGained(FocusEvent evt) {
        jBLogout.setForeground(new java.awt.Color(255,255,0));
    }

    private void jBLogoutFocusLost(FocusEvent evt) {
        jBLogout.setForeground(new java.awt.Color(255,255,255));
    }

    /**
     * Esci, Cambio Utente and Info use the same yellow-on-hover-or-focus, white-otherwise scheme
     * as the column buttons.
     */
    private void jBEsciFocusGained(FocusEvent evt) {
        jBEsci.setForeground(new java.awt.Color(255,255,0));
    }

    private void jBEsciFocusLost(FocusEvent evt) {
        jBEsci.setForeground(new java.awt.Color(255,255,255));
    }

    private void jBInfoMouseEntered(MouseEvent evt) {
        // Cambio colore testo del tasto info
        jBInfo.setForeground(new java.awt.Color(255,255,0));
    }

    private void jBInfoMouseExited(MouseEvent evt) {
        // Cambio colore testo del tasto info
        jBInfo.setForeground(new java.awt.Color(255,255,255));
    }

    private void jBLogoutMouseEntered(MouseEvent evt) {
        // cambio colore testo
        jBLogout.setForeground(new java.awt.Color(255,255,0));
    }

    private void jBLogoutMouseExited(MouseEvent evt) {
        // cambio colore testo
        jBLogout.setForeground(new java.awt.Color(255,255,255));
    }

    private void jBEsciMouseEntered(MouseEvent evt) {
        // cambio colore testo
        jBEsci.setForeground(new java.awt.Color(255,255,0));
    }

    private void jBEsciMouseExited(MouseEvent evt) {
        // cambio colore testo
        jBEsci.setForeground(new java.awt.Color(255,255,255));
    }

    /**
     * Same modal pattern as the password dialog: the frame is recorded and hidden, the call blocks
     * until DialogInfoSol closes, and the handler then returns without showing the frame again.
     */
    private void jBInfoActionPerformed(ActionEvent evt) {
        // Mostro info generali
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new DialogInfoSol(this,true).setVisible(true);
    }
}
