/*
 * Returns articles to the client who left them, through GuiRitiri. The client has two articles,
 * three pieces of the first and one of the second, and a deposit holds one piece of the first.
 * Asking for more pieces than are free is capped with a warning, Registra prints the return list,
 * and the test then checks stock, the return table and the journal rows. connetti, controllaPwd,
 * the selects, the GestoreVidimato listener and the print handler are set up once for the class,
 * and the handlers are detached after it.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.eventi.GestoreListeners;
import briveria.gestoriEventi.GestoreVidimato;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreStampe;
import briveria.misc.GestoreTag;
import briveria.misc.Misc;

/** Reso: due articoli resi al mandante, uno con un pezzo in caparra; registro e lista dei resi. */
public class GuiRitiriTest extends ProvaBase {

    /**
     * Journal listener, removed from every listener list in chiudi.
     */
    private static GestoreVidimato gv;
    private static GestoreStampe stampe;

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
        // Runs before any window is built.
        Misc.controllaPwd("admin", "amministra");
        GestoreTag.inizializzaSelects();
        gv = new GestoreVidimato();
        stampe = new GestoreStampe();
    }

    @AfterClass
    public static void chiudi() {
        stampe.removeListener();
        // Five removals, one per list, so the listener does not carry over into later test
        // classes.
        GestoreListeners.removeNuovoCaricoListener(gv);
        GestoreListeners.removeModificatoCaricoListener(gv);
        GestoreListeners.removeRitiratoCaricoListener(gv);
        GestoreListeners.removeNuovaVenditaListener(gv);
        GestoreListeners.removeListenerAnnullatoVendita(gv);
    }

    /** Seleziona la riga dell'articolo e preme Rendi; nella richiesta della quantita' scrive quella data. */
    private static void rendi(final GuiRitiri r, final String art, String quantita) throws Exception {
        // The row is selected on the event thread, found by the article id in column 0.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    EofBofTable t = DatiStampe.campo(r, "jTabellaCarichi");
                    int riga = t.findRow(art, 0);
                    t.setRowSelectionInterval(riga, riga);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        DatiStampe.premi(r, "Rendi");
        // Rendi asks for the quantity in a single-entry dialog.
        DialogSingleEntry d = DatiStampe.finestra(DialogSingleEntry.class);
        ((JTextField) DatiStampe.campo(d, "jTInput")).setText(quantita);
        DatiStampe.premi(d, "Ok");
        // Waits up to 100 × 50 ms for the dialog to close before the caller reads any message.
        for (int i = 0; i < 100 && d.isShowing(); i++) Thread.sleep(50);
    }

    @Test(timeout = 90000)
    public void resoConCaparraERegistro() throws Exception {
        final String cli = GuiVenditaTest.cliente("J12B RESO");
        String acq = GuiVenditaTest.cliente("J12B CAPARRA RESO");
        DatiStampe d = new DatiStampe();
        String oggi = Misc.getDataOdierna();
        String a1 = d.articolo(cli, "7", "6", "J12B SOPRAMMOBILE " + cli, 3, "10.00", oggi);
        String a2 = d.articolo(cli, "6", "31", "J12B BICCHIERE " + cli, 1, "20.00", oggi);
        // With 3 pieces and 1 on deposit, at most 2 pieces of a1 can be returned.
        DatiStampe.caparra(acq, a1, "10.00", "2.00"); // un pezzo di a1 in caparra
        // A one-slot array hands the window built on the event thread back to the test thread.
        final GuiRitiri[] g = new GuiRitiri[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                GuiMenager.memorizzaFinestra(new JFrame());
                g[0] = new GuiRitiri(Long.parseLong(cli));
            }
        });
        GuiRitiri r = g[0];
        // 3 asked and 2 free: the warning appears and 2 are returned.
        rendi(r, a1, "3");
        assertTrue(DatiStampe.messaggio(DatiStampe.OK).contains("Rendo la massima quantità possibile"));
        // A second request finds only the deposit piece, so the warning repeats and the returned
        // count stays at 2.
        rendi(r, a1, "1"); // il pezzo rimasto in tabella e' quello in caparra
        assertTrue(DatiStampe.messaggio(DatiStampe.OK).contains("Rendo la massima quantità possibile"));
        rendi(r, a2, "1");
        // An empty task, so the return table is filled before it is read.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        EofBofTable resi = DatiStampe.campo(r, "jTabellaRitiri");
        // Column 2 holds the returned quantity: 2 for a1 and 1 for a2.
        assertEquals("2 1", resi.getValoreAt(resi.findRow(a1, 0), 2) + " " + resi.getValoreAt(resi.findRow(a2, 0), 2));
        DatiStampe.chiudiEResta(r);
        DatiStampe.togliPdf("lista_ogg_ritirati");
        DatiStampe.premi(r, "Registra");
        String lista = DatiStampe.stampa("lista_ogg_ritirati");
        assertTrue(lista, lista.contains("J12B SOPRAMMOBILE " + cli) && lista.contains("J12B BICCHIERE " + cli));
        // Stock ordered by article id: a1 keeps its deposit piece and a2 has none left.
        assertEquals("1 0", valore("select string_agg(esistenza::text, ' ' order by id_articolo) from articoli_presenti where id_cliente = " + cli));
        assertEquals("2 1", valore("select string_agg(quantita::text, ' ' order by id_articolo) from merce_ritornata where id_articolo in (" + a1 + ", " + a2 + ")"));
        // Flushes the events queued by Registra before the journal rows are read.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("Reso da Conto Vendita 2 | Reso da Conto Vendita 1", valore("select string_agg(causale || ' ' || quantita, ' | ' order by id_articolo) from vidimato where causale like 'Reso%' and id_articolo in ("
                + a1 + ", " + a2 + ")"));
    }
}
