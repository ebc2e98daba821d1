import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.PrintStream;

import org.junit.Test;

import briveria.ProvaBase;
import briveria.gui.DatiStampe;
import briveria.gui.DialogLogin;
import briveria.gui.MenuPrincipale;
import briveria.misc.Misc;

/**
 * L'avvio dietro il controllo dell'anagrafica, fino al menu principale: il login rifiuta una
 * password sbagliata col messaggio del codice e accetta admin/amministra.
 */
public class StartTest {

    @Test(timeout = 180000)
    public void avvioFinoAlMenuPrincipale() throws Exception {
        // preparaAvvio calls Misc.redirigiOutput; the original streams are put back in finally.
        PrintStream out = System.out, err = System.err;
        StartDietroAnagrafica.preparaAvvio();
        try {
            // con la riga di oggi GuiStatVal non si apre
            ProvaBase.esegui("insert into valutazioni_ritiri (giorno, nvalutazioni, nritiri) select current_date, 0, 0"
                    + " where not exists (select 1 from valutazioni_ritiri where giorno = current_date)");
            String[] messaggio = new String[1];
            // The login is modal, so a separate thread fills it in: first a wrong password, then
            // the right one.
            Thread utente = new Thread(() -> {
                try {
                    accedi("admin", "sbagliata");
                    // Read right after the rejected attempt, before the second login.
                    messaggio[0] = DatiStampe.messaggio(DatiStampe.OK);
                    accedi("admin", "amministra");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Daemon, so a login that never appears does not keep the JVM alive.
            utente.setDaemon(true);
            utente.start();
            Start.w.run();
            Start.dl.setVisible(true);
            assertEquals("Nome utente o Password errata", messaggio[0]);
            assertTrue(Start.dl.ok());

            // la domanda del passaggio dati, se properties.conf non ne ha uno recente
            ProvaBase.premiQuandoAppare("No", 60);
            new Start();
            MenuPrincipale mp = null;
            // Takes the showing MenuPrincipale that new Start() opened.
            for (Frame f : Frame.getFrames())
                if (f instanceof MenuPrincipale && f.isShowing()) mp = (MenuPrincipale) f;
            assertTrue("menu principale visibile", mp != null);
            // l'amministratore (tipo 1) ha tutti i bottoni
            assertEquals(1, Misc.getTipoUtenteAttuale());
            for (String b : new String[]{"Amministrazione", "Salvataggi", "Passaggio Dati", "Gestione Clienti",
                    "Operazioni", "Statistiche", "Stampe"})
                assertTrue(b, ProvaBase.trovaBottone(mp, b).isEnabled());
            mp.dispose();
        } finally {
            // Releases port 44444 for any later start in the same JVM.
            Misc.ss.close();
            System.setOut(out);
            System.setErr(err);
        }
    }

    /** Scrive utente e password nel dialogo di login e preme Ok. */
    private static void accedi(String login, String pwd) throws Exception {
        DatiStampe.finestra(DialogLogin.class);
        DatiStampe.testo(Start.dl, "jTLogin", login);
        DatiStampe.testo(Start.dl, "jPPwd", pwd);
        DatiStampe.premi(Start.dl, "Ok");
    }
}
