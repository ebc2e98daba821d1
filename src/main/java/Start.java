/*
 * Starts the application. main binds local port 44444, sets the look and feel, connects to the
 * database, reads the anagrafica, runs the daily update check and shows the login dialog, and any
 * of these failing ends the process. Only after a successful login does it construct Start. The
 * constructor then runs the remaining checks in a fixed order and finally opens MenuPrincipale.
 * The static w, ela and dl objects are shared by main, aggiornamentoGiornaliero and the
 * constructor, so the same dialog instances are reused across the whole startup.
 */
import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import briveria.gui.DialogAggiornamenti;
import briveria.gui.DialogEsecuzioneInCorso;
import briveria.gui.DialogLogin;
import briveria.gui.GuiMenager;
import briveria.gui.GuiStatVal;
import briveria.gui.MenuPrincipale;
import briveria.gui.StartProgress;
import briveria.misc.GestoreTag;
import briveria.misc.Misc;
import briveria.updater.evoUpdater;

public class Start {

    /**
     * Started with run() in main before login, started again at the top of the constructor, and
     * stopped only after storicoMagazzino.
     */
    static StartProgress w = new StartProgress();
    /**
     * Passed to connettiPG, the update routines and controllaAnno so that each long step reports
     * through the same dialog.
     */
    static DialogEsecuzioneInCorso ela = new DialogEsecuzioneInCorso();
    /**
     * Modal login dialog; main exits with status 0 when dl.ok() is false after it closes.
     */
    static DialogLogin dl = new DialogLogin(new Frame(), true);

    /**
     * Runs post-login initialisation; it depends on main having already connected to the database
     * and passed the login.
     */
    public Start() {
        w.run();
        new briveria.misc.GestoreStampe();
        Misc.stampanti();
        GestoreTag.inizializzaSelects();
        GuiMenager.inizializzaDatiClienti();
        // Code validation runs only while Misc.verificaCodici is false, and it gets w to report
        // progress.
        if (!Misc.verificaCodici) {
            Misc.validaCodici(w);
        }
        // On a clock mismatch the log and database connection are closed after the warning, and
        // the program exits.
        if (!Misc.verificaOraData()) {
            javax.swing.JOptionPane.showConfirmDialog(null, "La data o l'ora su questo terminale differisce da quella sul principale.\n Risolvere il problema per avviare Evoluzione", "ATTENZIONE", javax.swing.JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE);
            Misc.chiudiLog();
            try {
                Misc.disconnettiPG();
            } catch (java.lang.ClassNotFoundException e) {
                java.util.logging.Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, e);
            } catch (java.sql.SQLException es) {
                java.util.logging.Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, es);
            }
            System.exit(0);
        }
        Misc.storicoMagazzino(w);
        w.stop();
        // When controllaAnno returns false, a new JVM runs classloader, which in turn relaunches
        // Start, and this process exits; if exec throws, the stack trace is printed and startup
        // continues to the menu.
        if (!Misc.controllaAnno(ela)) {
            try {
                Runtime.getRuntime().exec(Misc.comandoJava("classloader"));
                System.exit(0);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        Misc.controllaInvioRiepilogo();
        if (!Misc.presentiValRit()) {
            new GuiStatVal();
        }
        // The data-transfer check needs both a server installation and a database host of exactly
        // "localhost".
        if (Misc.tipoInstallazione.equals("server") && Misc.getHostDB().equals("localhost")) {
            Misc.controllaPassaggioDati();
        }
        MenuPrincipale frame = new MenuPrincipale();
        // The width and height of the returned Dimension are used as the frame's x and y position.
        Dimension framePos = Misc.centraFinestra(frame.getSize());
        frame.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());

    }

    /** Il controllo giornaliero degli aggiornamenti dell'avvio. */
    static void aggiornamentoGiornaliero() {
        // The whole method is skipped when Misc.lastCheck equals today's date formatted as
        // yyyy-MM-dd.
        DialogAggiornamenti da;
        if (!Misc.lastCheck.equals(Misc.getOggi("yyyy-MM-dd"))) {
            da = new DialogAggiornamenti(new Frame(), true);
            // A server downloads only if checkCon succeeds, while a client updates without that
            // check; any other installation type runs neither branch but still reaches the tuttoOK
            // test.
            if (Misc.tipoInstallazione.equals("server")) {
                // controllo versione e scaricamento della stessa
                try {
                    if (Misc.checkCon()) {
                        ela.run();
                        evoUpdater.doUpdate(ela);
                        ela.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Misc.tuttoOK = false;
                }
            } else {
                if (Misc.tipoInstallazione.equals("client")) {
                    try {
                        ela.setTitle("Controllo Versione");
                        ela.run();
                        evoUpdater.doUpdateClient(ela);
                        ela.stop();
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                        Misc.tuttoOK = false;
                    }
                }
            }

            // When tuttoOK is true, the release notes are loaded from
            // /evoluzione/update/infoversione.rtf into the dialog, which is then shown.
            if (Misc.tuttoOK) {
                try {
                    java.net.URL url = new File("/evoluzione/update/infoversione.rtf").toURI().toURL();
                    da.inserisciDescrizione(url);
                    da.xRiavvio(true);
                    da.aggiungiTesto("aggiornamento riuscito correttamente! ");
                    da.abilitaOk();
                    da.setVisible(true);
                } catch (java.net.MalformedURLException urle) {
                    urle.printStackTrace();
                }
            } else {
                // Stops ela if an update call threw before reaching its own stop().
                ela.stop();
            }
        }
    }

    public static void main(String[] args) throws java.lang.InterruptedException, java.lang.ClassNotFoundException {


        try {
            // If the port cannot be bound, for example because another process holds it, the
            // program exits with status 0 before any UI appears.
            Misc.ss = new java.net.ServerSocket(44444);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
        try {
            javax.swing.UIManager.setLookAndFeel(new KunststoffLookAndFeel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Misc.caricaVersione();
        Misc.controllaDirs();


        try {
            // A false result exits with status 0; an SQLException anywhere in this block exits
            // with status 1.
            boolean b = Misc.connettiPG(ela);//connessione al server
            if (!b) {
                System.exit(0);
            }
            Misc.redirigiOutput();
            Misc.keyfoc();
            Misc.fchange();

            if (!Misc.legggiAna()) {
                javax.swing.JOptionPane.showConfirmDialog(null, "Errore Anagrafica, Contattare la Sede", "ERRORE", javax.swing.JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }

            // The update check runs after the database connection but before the login dialog.
            aggiornamentoGiornaliero();


            w.run();
            dl.setVisible(true);
            if (!dl.ok()) {
                System.exit(0);
            }
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            System.exit(1);
        }
        new Start();
    }
}
