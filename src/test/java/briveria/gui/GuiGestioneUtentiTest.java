/*
 * Tests the user management window in one sequential scenario. A new user is rejected without a
 * role and then saved with one, and a second user whose login differs only in case is refused. The
 * user is then edited, and a badge print is refused without a selected row and then reaches the
 * label queue. The helpers scrivi and ruolo set text fields and the role combo on the event
 * thread. The scenario finds fields through campo by reflection, waits for windows with finestra
 * and finds queued badges with badgeInCoda. campo and finestra are package-visible and reused by
 * other tests.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.Misc;

/**
 * Gestione Utenti: nuovo utente (rifiutato senza ruolo e con un login gia' usato in altre
 * maiuscole), modifica, e badge sulla coda CUPS delle etichette (rifiutato senza riga scelta).
 */
public class GuiGestioneUtentiTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
    }

    @Test(timeout = 120000)
    public void nuovoModificaEBadge() throws Exception {
        String login = "j15u" + System.nanoTime() % 1000000;
        final GuiGestioneUtenti gu = new GuiGestioneUtenti();
        SwingUtilities.invokeAndWait(() -> gu.setVisible(true));

        // nuovo: prima senza ruolo (messaggio), poi Operatore 1
        SwingUtilities.invokeAndWait(() -> trovaBottone(gu, "Nuovo").doClick());
        GuiDatiUtente gdu = finestra(GuiDatiUtente.class);
        scrivi(gdu, "jTCognome", "rossi");
        scrivi(gdu, "jTNome", "anna");
        scrivi(gdu, "jTLogin", login);
        // The dismissing thread is started before the Ok click so it is already waiting for the
        // message dialog that the click raises; join waits until the message has been closed.
        Thread ok = premiQuandoAppare("OK", 30);
        SwingUtilities.invokeAndWait(() -> trovaBottone(gdu, "Ok").doClick());
        ok.join();
        // A count of zero shows that nothing was saved without a role.
        assertEquals("0", valore("select count(*) from utenti where login = '" + login + "'"));
        // Role index 3 is saved as tipo_utente 3, as the next assertion shows.
        ruolo(gdu, 3);
        SwingUtilities.invokeAndWait(() -> trovaBottone(gdu, "Ok").doClick());
        String id = valore("select id_utente from utenti where login = '" + login + "'");
        // Surname and name are stored in upper case, the password column equals the login, and the
        // new user is not admin but is enabled.
        assertEquals("ROSSI|ANNA|" + login + "|false|true|3",
                valore("select cognome||'|'||nome||'|'||passwd||'|'||admin||'|'||abilitato||'|'||tipo_utente from utenti where id_utente = " + id));

        // nuovo con lo stesso login in maiuscolo: rifiutato
        SwingUtilities.invokeAndWait(() -> trovaBottone(gu, "Nuovo").doClick());
        GuiDatiUtente doppio = finestra(GuiDatiUtente.class);
        scrivi(doppio, "jTCognome", "bianchi");
        scrivi(doppio, "jTNome", "ugo");
        // The same login in upper case must be refused, so the count of the original login stays
        // at 1.
        scrivi(doppio, "jTLogin", login.toUpperCase());
        ruolo(doppio, 3);
        DatiStampe.premi(doppio, "Ok");
        assertEquals("Login gia' utilizzato.", DatiStampe.messaggio(DatiStampe.OK));
        assertEquals("1", valore("select count(*) from utenti where login = '" + login + "'"));
        SwingUtilities.invokeAndWait(() -> trovaBottone(doppio, "Esci").doClick());

        // modifica: nome e ruolo
        scegli(gu, id);
        SwingUtilities.invokeAndWait(() -> trovaBottone(gu, "Modifica").doClick());
        GuiDatiUtente mod = finestra(GuiDatiUtente.class);
        scrivi(mod, "jTNome", "anna maria");
        // Index 1 is saved as tipo_utente 1, and admin becomes true in the assertion below.
        ruolo(mod, 1);
        SwingUtilities.invokeAndWait(() -> trovaBottone(mod, "Ok").doClick());
        assertEquals("ANNA MARIA|true|1", valore("select nome||'|'||admin||'|'||tipo_utente from utenti where id_utente = " + id));

        // badge: senza riga scelta un messaggio, poi l'etichetta con nome e login arriva alla coda
        final GuiGestioneUtenti nuova = new GuiGestioneUtenti();
        SwingUtilities.invokeAndWait(() -> nuova.setVisible(true));
        ok = premiQuandoAppare("OK", 30);
        SwingUtilities.invokeAndWait(() -> trovaBottone(nuova, "Stampa Badge").doClick());
        ok.join();
        scegli(nuova, id);
        SwingUtilities.invokeAndWait(() -> trovaBottone(nuova, "Stampa Badge").doClick());
        // Polls up to 100 times at 200 ms intervals, about 20 seconds.
        for (int i = 0; i < 100 && !badgeInCoda(login); i++) {
            Thread.sleep(200);
        }
        assertTrue("badge nella coda " + Misc.getStEtichette(), badgeInCoda(login));
        SwingUtilities.invokeAndWait(() -> { gu.dispose(); nuova.dispose(); });
    }

    private static boolean badgeInCoda(String login) throws Exception {
        for (File f : new File("/srv/briveria/stampe").listFiles((c, n) -> n.startsWith(Misc.getStEtichette() + "-"))) {
            String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
            // The name is the one after the edit, so only a badge printed after the modification
            // matches.
            if (s.contains("ROSSI ANNA MARIA") && s.contains(login)) {
                return true;
            }
        }
        return false;
    }

    /** La riga dell'utente, come un clic del mouse sulla tabella. */
    private static void scegli(final GuiGestioneUtenti gu, String id) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Every row whose first column equals the id is marked, the way a mouse click would
            // mark it; the loop does not stop at the first match.
            for (int r = 0; r < gu.tbUtenti.getRowCount(); r++) {
                if (gu.tbUtenti.getValueAt(r, 0).toString().equals(id)) {
                    gu.tbUtenti.setLastSelectedValue(r, 0);
                }
            }
        });
    }

    private static void scrivi(Object o, String campo, String testo) throws Exception {
        final JTextField t = (JTextField) campo(o, campo);
        SwingUtilities.invokeAndWait(() -> t.setText(testo));
    }

    private static void ruolo(Object o, int indice) throws Exception {
        final JComboBox c = (JComboBox) campo(o, "jCTipoUtente");
        SwingUtilities.invokeAndWait(() -> c.setSelectedIndex(indice));
    }

    static Object campo(Object o, String nome) throws Exception {
        // getDeclaredField sees only fields declared by the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }

    /** La finestra visibile della classe data. */
    static <T extends Window> T finestra(Class<T> classe) throws Exception {
        // Polls up to 200 times at 100 ms, about 20 seconds, and returns the first showing window
        // of the class in Window.getWindows order.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (classe.isInstance(w) && w.isShowing()) {
                    return classe.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("finestra " + classe.getSimpleName());
    }
}
