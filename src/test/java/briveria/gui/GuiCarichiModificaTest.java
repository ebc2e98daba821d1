/*
 * One client, one article with quantity 2 at 28.00, and a single GuiCarichi window are set up once
 * in prepara and shared by all three tests. Setup also logs in as admin, prepares the tag selects,
 * and attaches the journal and print handlers, which chiudi detaches. One test edits the
 * registered article and follows the change into the items-received list, carichi_merce, stock,
 * the journal, the product properties file and a label print file. Another adds a pending load and
 * deletes it before it is registered. The third prints the client's list of items on load.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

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

/**
 * GuiCarichi oltre al carico nuovo (GuiCarichiTest): modifica di un articolo registrato con le
 * etichette e la lista degli oggetti ricevuti, eliminazione di un carico da confermare, stampa.
 */
public class GuiCarichiModificaTest extends ProvaBase {

    /**
     * Static so that prepara and chiudi, which run once per class, can reach them; every test
     * shares the same window and article.
     */
    private static GestoreVidimato gv;
    private static GestoreStampe stampe;
    private static GuiCarichi carichi;
    private static String cli, art;

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
        Misc.controllaPwd("admin", "amministra");
        GestoreTag.inizializzaSelects();
        gv = new GestoreVidimato();
        stampe = new GestoreStampe();
        cli = Misc.getNewIDCliente();
        // The new client is given a document and firmato_mandato true, so an article can be loaded
        // for it.
        esegui("insert into clienti (id_cliente, nome_cognome, indirizzo, comune, sigla_prov, cap, codice_documento, data_emissione_documento, firmato_mandato)"
                + " values (" + cli + ", 'J12B MODIFICA " + cli + "', 'VIA PO 1', 'BOLOGNA', 'BO', '40100', 1, current_date, true)");
        // The starting quantity 2 and price 28.00 differ from the 3 and 26 set in the edit test,
        // so each later check shows the edit took effect.
        art = new DatiStampe().articolo(cli, "3", "2", "J12B LAMPADA " + cli, 2, "28.00", Misc.getDataOdierna());
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                GuiMenager.memorizzaFinestra(new JFrame());
                // getNewIDCliente returns the id as text, while the window's constructor takes a
                // long.
                carichi = new GuiCarichi(Long.parseLong(cli));
            }
        });
    }

    @AfterClass
    public static void chiudi() {
        stampe.removeListener();
        GestoreListeners.removeNuovoCaricoListener(gv);
        GestoreListeners.removeModificatoCaricoListener(gv);
        GestoreListeners.removeRitiratoCaricoListener(gv);
        GestoreListeners.removeNuovaVenditaListener(gv);
        GestoreListeners.removeListenerAnnullatoVendita(gv);
    }

    /** C10b e le stampe di C10d: l'articolo registrato cambia quantita' e prezzo. */
    @Test(timeout = 90000)
    public void modificaRegistraStampaEtichetteELista() throws Exception {
        final EofBofTable t = DatiStampe.campo(carichi, "jTabellaCarichi");
        // Looks the article up by code in column 0; if it is not found the index is -1 and
        // setRowSelectionInterval throws, failing the test there.
        final int riga = t.findRow(art, 0);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                t.setRowSelectionInterval(riga, riga);
            }
        });
        DatiStampe.premi(carichi, "Modifica");
        DialogInsertCarico d = DatiStampe.finestra(DialogInsertCarico.class);
        ((JTextField) DatiStampe.campo(d, "jTQuantita")).setText("3");
        ((JTextField) DatiStampe.campo(d, "jTPrezzo")).setText("26");
        ((JTextField) DatiStampe.campo(d, "jTEtichette")).setText("1");
        DatiStampe.premi(d, "Modifica");
        // Waits up to about 10 seconds for the edited row to reach the pending-loads table before
        // Registra is pressed.
        for (int i = 0; i < 100 && ((EofBofTable) DatiStampe.campo(carichi, "jTabNuoviCarichi")).getRowCount() == 0; i++) Thread.sleep(100);
        DatiStampe.togliPdf("lista_ogg_ricevuti");
        DatiStampe.premi(carichi, "Registra");
        // The first message asks about labels; the second, read and ignored, is the one shown once
        // the print has started.
        assertEquals("Vuoi stampare le etichette ?", DatiStampe.messaggio(DatiStampe.OK));
        DatiStampe.messaggio(DatiStampe.OK);
        String lista = DatiStampe.stampa("lista_ogg_ricevuti");
        assertTrue(lista, lista.contains("J12B LAMPADA " + cli) && lista.contains("26,00"));
        assertEquals("3 26.00", valore("select quantita || ' ' || prezzo from carichi_merce where id_articolo = " + art));
        assertEquals("3", valore("select esistenza from articoli_presenti where id_articolo = " + art));
        // Only the newest journal row for the article, by idv_operazione, is checked; it must
        // record the edit with the new quantity and price.
        assertEquals("Variazione Conto Vendita 3 26.00", valore("select causale || ' ' || quantita || ' ' || prezzo from vidimato where id_articolo = "
                + art + " order by idv_operazione desc limit 1"));
        // il sito (sostituto Zendelia) riceve il prezzo nuovo, non quello del carico dello stesso giorno
        File prodotto = new File("/srv/briveria/zendelia/" + Misc.anaCodice + "/" + art + ".properties");
        // The properties file is written asynchronously, so the test polls up to about 10 seconds
        // for it to appear.
        for (int i = 0; i < 100 && !prodotto.exists(); i++) Thread.sleep(100);
        assertTrue(new String(Files.readAllBytes(prodotto.toPath()), "ISO-8859-1").contains("prezzo=26.00"));
        // This is the fixed label line containing the quoted article code; each pass scans every
        // file in the print folder for it, and the first file that has it must also show the new
        // price.
        String etichetta = "B20,140,0,1,2,4,80,B,\"" + art + "\"";
        for (int i = 0; i < 100; i++) {
            for (File f : new File("/srv/briveria/stampe").listFiles()) {
                String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
                if (s.contains(etichetta)) {
                    assertTrue(s, s.contains("EUR 26,00"));
                    return;
                }
            }
            Thread.sleep(100);
        }
        // This is reached only when about 10 seconds of scans never found the label line, and it
        // fails with that message.
        assertTrue("etichetta non stampata", false);
    }

    /** C10c: il carico da confermare eliminato non viene registrato. */
    @Test(timeout = 60000)
    public void eliminaCaricoDaConfermare() throws Exception {
        DatiStampe.premi(carichi, "Carico");
        DialogInsertCarico d = DatiStampe.finestra(DialogInsertCarico.class);
        ((JTextField) DatiStampe.campo(d, "jTDescrizione")).setText("J12B DA TOGLIERE");
        ((JTextField) DatiStampe.campo(d, "jTQuantita")).setText("1");
        ((JTextField) DatiStampe.campo(d, "jTPrezzo")).setText("5");
        DatiStampe.premi(d, "Inserisci");
        final EofBofTable nuovi = DatiStampe.campo(carichi, "jTabNuoviCarichi");
        // Inserting adds the row through events, so the test polls until the pending table is no
        // longer empty before selecting row 0.
        for (int i = 0; i < 100 && nuovi.getRowCount() == 0; i++) Thread.sleep(100);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                nuovi.setRowSelectionInterval(0, 0);
            }
        });
        DatiStampe.premi(carichi, "Elimina");
        assertEquals("Vuoi eliminare il carico selezionato ?", DatiStampe.messaggio(DatiStampe.OK));
        // Flushing the event queue lets the deletion update the table before its row count is
        // read.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(0, nuovi.getRowCount());
        // The Vector behind the pending table must also be empty, so the deleted load cannot be
        // registered later.
        assertEquals(0, ((Vector) DatiStampe.campo(carichi, "VnuoviCarichi")).size());
    }

    /** C10e: la lista degli oggetti in carico del cliente. */
    @Test(timeout = 60000)
    public void stampaListaOggettiInCarico() throws Exception {
        // Removes any earlier lista_ogg_ricevuti output, including the one from the edit test, so
        // the read below sees only this print.
        DatiStampe.togliPdf("lista_ogg_ricevuti");
        DatiStampe.premi(carichi, "Stampa");
        DatiStampe.messaggio(DatiStampe.OK);
        String lista = DatiStampe.stampa("lista_ogg_ricevuti");
        assertTrue(lista, lista.contains("J12B MODIFICA " + cli) && lista.contains("J12B LAMPADA " + cli));
    }
}
