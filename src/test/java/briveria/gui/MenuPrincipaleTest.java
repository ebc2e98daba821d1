/*
 * Drives the main menu through its buttons, acting as a type-2 user created in the database just
 * for this class. Setup checks the admin credentials, builds the menu on the event thread and
 * detaches its ledger handler from the load and sale events. Teardown checks the admin credentials
 * again, deletes the user and disposes the menu. Login goes through accedi, which fills
 * DialogLogin on the event thread, and attendiMenu, which waits for the menu to come back. The
 * tests share this one menu and rely on it being showing when each starts.
 */
package briveria.gui;

import static briveria.gui.DatiStampe.OK;
import static briveria.gui.DatiStampe.campo;
import static briveria.gui.DatiStampe.finestra;
import static briveria.gui.DatiStampe.messaggio;
import static briveria.gui.DatiStampe.premi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.eventi.GestoreListeners;
import briveria.gestoriEventi.GestoreVidimato;
import briveria.misc.Misc;

/** Menu principale: Cambio Utente, Password (con un secondo utente, tipo 2), Info, Esci. */
public class MenuPrincipaleTest extends ProvaBase {

    private static MenuPrincipale menu;
    private static String login, id;

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
        // The suffix keeps the login unique across runs: nanoTime modulo 1000000 gives up to six
        // digits, for example "j12a123456".
        login = "j12a" + System.nanoTime() % 1000000;
        id = valore("select nextval('contatore_utenti')");
        // The password was last changed 30 days ago, and the user type is 2.
        esegui("insert into utenti (id_utente, nome, cognome, login, passwd, abilitato, ultimo_cambio_pw, tipo_utente) values ("
                + id + ", 'PAOLA', 'PROVA MENU', '" + login + "', 'vecchiapw1', true, current_date - 30, 2)");
        Misc.controllaPwd("admin", "amministra");
        EventQueue.invokeAndWait(() -> menu = new MenuPrincipale());
        // il giornale degli affari lo provano altri: il gestore del menu non resta in ascolto
        GestoreVidimato gv = campo(menu, "gestVidimato");
        GestoreListeners.removeNuovoCaricoListener(gv);
        GestoreListeners.removeModificatoCaricoListener(gv);
        GestoreListeners.removeRitiratoCaricoListener(gv);
        GestoreListeners.removeNuovaVenditaListener(gv);
        GestoreListeners.removeListenerAnnullatoVendita(gv);
    }

    @AfterClass
    public static void chiudi() throws Exception {
        Misc.controllaPwd("admin", "amministra");
        esegui("delete from utenti where id_utente = " + id);
        // The menu reference in GuiMenager is cleared before the window is disposed.
        GuiMenager.setMenuPrincipale(null);
        EventQueue.invokeAndWait(() -> menu.dispose());
    }

    /** Riempie il dialogo di login (o quello passato) e preme Ok. */
    static void accedi(String utente, String pwd) throws Exception {
        finestra(DialogLogin.class);
        // The dialog is read from GuiMenager.dlgLogin after finestra has waited for it to appear.
        DialogLogin dl = GuiMenager.dlgLogin;
        JTextField l = campo(dl, "jTLogin"), p = campo(dl, "jPPwd");
        EventQueue.invokeAndWait(() -> { l.setText(utente); p.setText(pwd); });
        premi(dl, "Ok");
    }

    /** Attende il menu di nuovo visibile, dopo il login. */
    private static void attendiMenu() throws Exception {
        // Polls at most 100 times, 100 ms apart (about 10 s), then asserts, so a menu that never
        // returns fails the test instead of hanging it.
        for (int i = 0; i < 100 && !menu.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(menu.isShowing());
    }

    @Test(timeout = 60000)
    public void cambioUtente() throws Exception {
        premi(menu, "Cambio Utente");
        // A wrong password must leave the login dialog open with an error, so the correct password
        // can then be entered in the same flow.
        accedi(login, "sbagliata");
        assertEquals("Nome utente o Password errata", messaggio(OK));
        accedi(login, "vecchiapw1");
        attendiMenu();
        assertEquals(id, Misc.getPinUtenteAttuale());
        // As a type-2 user, administration stays disabled while customers are enabled.
        assertFalse(((JButton) campo(menu, "JBAmministrazione")).isEnabled());
        assertTrue(((JButton) campo(menu, "jBClienti")).isEnabled());
    }

    @Test(timeout = 90000)
    public void password() throws Exception {
        // The password dialog acts on the current user, so this user's credentials are checked
        // first.
        Misc.controllaPwd(login, "vecchiapw1");
        // Each row holds old password, new, confirmation and expected message. The cases are: a
        // mismatch; 5 characters against the minimum of 8; and a new password equal to the current
        // one, which is still rejected even though the two entries differ in case. The last case
        // is a wrong old password.
        String[][] rifiuti = { { "vecchiapw1", "nuovapw12", "nuovapw13", "Le due password non coincidono" },
                { "vecchiapw1", "corta", "corta", "Password troppo breve, Almeno 8 caratteri" },
                { "vecchiapw1", "VecchiaPW1", "vecchiapw1", "Password non modificata" },
                { "sbagliata1", "nuovapw12", "nuovapw12", "Aggiornamento Fallito" } };
        premi(menu, "Password");
        for (String[] r : rifiuti) {
            cambia(r[0], r[1], r[2]);
            assertEquals(r[3], messaggio(OK));
            // After every rejection the stored password must still be the original one.
            assertEquals("vecchiapw1", valore("select passwd from utenti where id_utente = " + id));
        }
        // The two entries differ only in case and are accepted; the next check shows the lowercase
        // form is stored and the change date is set to today.
        cambia("vecchiapw1", "NuovaPW12", "nuovapw12");
        assertEquals("Password Modificata", messaggio(OK));
        assertEquals("nuovapw12|true", valore("select passwd||'|'||(ultimo_cambio_pw = current_date) from utenti where id_utente = " + id));
        accedi(login, "nuovapw12");
        attendiMenu();
        assertEquals(id, Misc.getPinUtenteAttuale());
        // The original password is written back directly, so cambioUtente can still log in with it
        // whatever order the tests run in.
        esegui("update utenti set passwd = 'vecchiapw1' where id_utente = " + id);
    }

    private static void cambia(String vecchia, String nuova, String verifica) throws Exception {
        DialogPasswd d = finestra(DialogPasswd.class);
        JTextField a = campo(d, "jPOldPwd"), b = campo(d, "jPNewPwd1"), c = campo(d, "jPNewPwd2");
        EventQueue.invokeAndWait(() -> { a.setText(vecchia); b.setText(nuova); c.setText(verifica); });
        premi(d, "Ok");
    }

    @Test(timeout = 60000)
    public void info() throws Exception {
        premi(menu, "Info");
        DialogInfoSol info = finestra(DialogInfoSol.class);
        // The menu is hidden while the info dialog is open, and attendiMenu waits for it to return
        // after Esci.
        assertFalse(menu.isShowing());
        premi(info, "Esci");
        attendiMenu();
    }

    @Test(timeout = 60000)
    public void esciRispostaNo() throws Exception {
        premi(menu, "Esci");
        // The confirmation is answered with the look-and-feel's own "No" button label.
        assertTrue(messaggio(javax.swing.UIManager.getString("OptionPane.noButtonText")).startsWith("Attenzione, si vuole veramente uscire"));
        // An empty task on the event thread flushes the pending events, so the menu has handled
        // the "No" before it is checked.
        EventQueue.invokeAndWait(() -> { });
        assertTrue(menu.isShowing());
    }
}
