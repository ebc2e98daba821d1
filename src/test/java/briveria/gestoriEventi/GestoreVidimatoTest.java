package briveria.gestoriEventi;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

import briveria.ProvaBase;
import briveria.eventi.GeneraEventoNuovoCarico;
import briveria.eventi.GestoreListeners;
import briveria.misc.Misc;

/** Un nuovo carico registrato come in GuiCarichi: l'evento scrive la riga del vidimato. */
public class GestoreVidimatoTest extends ProvaBase {

    @Test(timeout = 60000)
    public void nuovoCaricoScriveIlVidimato() throws Exception {
        connetti();
        String cli = Misc.getNewIDCliente();
        String nome = "T3 Verdi Vidimato " + cli;
        esegui("insert into clienti (id_cliente, nome_cognome, indirizzo, comune, creato_in_data) values (" + cli + ", '" + nome
                + "', 'Via Po 2', 'Bologna', current_date)");
        String art = Misc.getNewIDArticolo();
        Vector v = new Vector();
        v.add(art);
        v.add("3");
        v.add("2");
        v.add("99999");
        v.add("99999");
        v.add(cli);
        v.add("t3 lampada");
        v.add("2");
        v.add("");
        v.add(Boolean.FALSE);
        v.add(Misc.getDataOdierna());
        v.add("2");
        v.add("15.00");
        v.add("40");
        // Pads the row with empty strings up to 27 values, the length this test hands to
        // insertNuovoArticolo; every value after index 13 is blank.
        while (v.size() < 27) {
            v.add("");
        }
        String ora = Misc.getOraCorrenteDB();
        Timestamp tst = Misc.getTimestamp();
        assertEquals(true, Misc.insertNuovoArticolo(v, null, ora, tst));

        // From here until the finally block, carico events also pass through gv. The finally block
        // takes it out of all five listener lists, so later tests do not write vidimato rows
        // twice.
        GestoreVidimato gv = new GestoreVidimato();
        final String a = art, o = ora;
        final Timestamp t = tst;
        try {
            // sul filo degli eventi, come dal bottone Registra di GuiCarichi
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    new GeneraEventoNuovoCarico(a, "2", "15.00", "40", o, t);
                }
            });
            // An empty task returns only after everything queued on the event thread before it has
            // run, so the vidimato row exists before the query.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        } finally {
            GestoreListeners.removeNuovoCaricoListener(gv);
            GestoreListeners.removeModificatoCaricoListener(gv);
            GestoreListeners.removeRitiratoCaricoListener(gv);
            GestoreListeners.removeNuovaVenditaListener(gv);
            GestoreListeners.removeListenerAnnullatoVendita(gv);
        }
        // Fields joined with '|': causale, description, quantity, price, client name, address and
        // town. The order by with limit 1 takes the first row written for this article.
        assertEquals("Preso in Conto Vendita|t3 lampada|2|15.00|" + nome + "|Via Po 2|Bologna",
                valore("select causale || '|' || descrizione || '|' || quantita || '|' || prezzo || '|' || cognome_nome || '|' || indirizzo || '|' || comune from vidimato where id_articolo = "
                        + art + " order by idv_operazione limit 1"));
    }
}
