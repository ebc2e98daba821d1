package briveria;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import briveria.gui.DialogEsecuzioneInCorso;
import briveria.misc.GestoreStampe;
import briveria.misc.GestoreTag;
import briveria.misc.Misc;

/**
 * Base delle prove: il database di db/setup.sh, i dati del negozio impostati da se' (dietro il
 * controllo dell'anagrafica) e un aiuto per premere i bottoni dei dialoghi modali.
 */
public abstract class ProvaBase {

    private static boolean connesso = false;

    /** I dati del negozio di prova, al posto di quelli del file della sede. */
    public static void impostaNegozio() {
        Misc.anaRagSoc = "Negozio di Prova";
        Misc.anaRagSocII = "di Mario Rossi";
        Misc.anaIndirizzo = "Via Roma 1";
        Misc.anaCap = "40100";
        Misc.anaCitta = "Bologna";
        Misc.anaProvincia = "BO";
        Misc.anaCodice = "PROVA";
        Misc.anaPartitaIva = "01234567890";
        Misc.anaTelefono = "051000000";
        Misc.anaFax = "051000001";
        Misc.anaEMail = "negozio@localhost";
        Misc.anaMq = "100";
        Misc.anaMqAbbiglia = "50";
        Misc.anaSito = "";
    }

    /** Prepara le cartelle e connette al database come fa Start.main, una volta per JVM. */
    public static synchronized void connetti() throws Exception {
        // Synchronized with the flag, so the connection is made once per JVM even when several
        // test classes call this.
        if (!connesso) {
            Misc.controllaDirs();
            if (!Misc.connettiPG(new DialogEsecuzioneInCorso())) {
                throw new IllegalStateException("connessione al database fallita");
            }
            impostaNegozio();
            connesso = true;
        }
    }

    /** Connette, entra come admin e prepara gli oggetti dei modelli e il gestore delle stampe, come l'avvio. */
    public static GestoreStampe preparaStampe() throws Exception {
        connetti();
        Misc.controllaPwd("admin", "amministra");
        GestoreTag.inizializzaSelects();
        return new GestoreStampe();
    }

    /** Primo valore della prima riga di una query. */
    public static String valore(String sql) throws Exception {
        Statement st = Misc.getConnection().createStatement();
        ResultSet rs = st.executeQuery(sql);
        // Null when the query returns no rows. Closing the statement also closes its ResultSet.
        String v = rs.next() ? rs.getString(1) : null;
        st.close();
        return v;
    }

    public static void esegui(String sql) throws Exception {
        Statement st = Misc.getConnection().createStatement();
        st.execute(sql);
        st.close();
    }

    /**
     * Avvia un filo che, entro i secondi dati, preme il bottone col testo dato nel primo dialogo
     * visibile che lo contiene (per i dialoghi modali e i JOptionPane aperti dal codice provato).
     * Restituisce il filo: join() per attenderlo.
     */
    public static Thread premiQuandoAppare(final String testoBottone, final int secondi) {
        Thread t = new Thread() {
            public void run() {
                // secondi * 1000L is computed as a long, so a large number of seconds cannot
                // overflow int.
                long fine = System.currentTimeMillis() + secondi * 1000L;
                while (System.currentTimeMillis() < fine) {
                    for (Window w : Window.getWindows()) {
                        // Only showing JDialogs are searched; buttons in frames are never pressed.
                        if (w instanceof JDialog && w.isShowing()) {
                            final AbstractButton b = trovaBottone(w, testoBottone);
                            if (b != null) {
                                try {
                                    // The click runs on the event thread, as Swing requires.
                                    SwingUtilities.invokeAndWait(new Runnable() {
                                        public void run() {
                                            b.doClick();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Presses at most one button, then the thread ends.
                                return;
                            }
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait without pressing anything.
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    public static AbstractButton trovaBottone(Container c, String testo) {
        // Depth-first search; matches only a showing button whose text equals testo exactly.
        // Returns null if none is found.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && testo.equals(((AbstractButton) k).getText()) && k.isShowing()) {
                return (AbstractButton) k;
            }
            if (k instanceof Container) {
                AbstractButton b = trovaBottone((Container) k, testo);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
