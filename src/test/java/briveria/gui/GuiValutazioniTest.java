/*
 * Each test works on a valuation with three valued articles that apri inserts with SQL. apri then
 * opens the Operations menu and the valuation window, and double-clicks the new valuation so that
 * its articles load. The tests print the transport document, delete and restore one article, and
 * link the valuation to the fixture's same-named client before passing its articles to that
 * client's loads. esci closes the windows again after each test. The helpers find a row by its
 * first-column value, select it on the event thread, and send a double click to the table's mouse
 * listeners.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/**
 * Operazioni > Gestione Valutazioni, ogni prova su una valutazione di tre articoli come la scrive il
 * sito (qui con SQL): documento di trasporto, articolo eliminato e ripristinato, persona collegata al cliente
 * omonimo e articoli passati ai carichi di quel cliente.
 */
public class GuiValutazioniTest extends ProvaBase {

    /**
     * Shared fixture data; the valuation is made out to nome2 so that client cli2 is its namesake.
     */
    private static DatiStampe d;
    private static GestoreStampe stampe;
    /**
     * Id of the valuation this test inserted and id of its first article.
     */
    private String val, art1;
    /**
     * New windows for each test, opened in apri and closed in esci.
     */
    private GuiMenuOperazioni op;
    private GuiValutazioni g;

    @BeforeClass
    public static void prepara() throws Exception {
        d = DatiStampe.dati();
        stampe = new GestoreStampe();
    }

    @AfterClass
    public static void chiudi() {
        stampe.removeListener();
    }

    @Before
    public void apri() throws Exception {
        // The next free id is max + 1, which is 1 on an empty table.
        val = valore("select coalesce(max(id_valutazione), 0) + 1 from valutazioni");
        esegui("insert into valutazioni (id_valutazione, data_valutazione, nome_cognome, spese, note, id_valutatore, gestita,"
                + " tst, data_nascita, indirizzo, comune, telefono) values (" + val + ", current_date, '" + d.nome2
                + "', 5, 'J13 RITIRO', 1, false, now(), '1970-05-04', 'Via Po 3', 'Bologna', '051123456')");
        // The three articles take ids a, a+1 and a+2, so art1 is the comodino.
        long a = Long.parseLong(valore("select coalesce(max(id_articolo), 0) + 1 from articoli_valutati"));
        art1 = "" + a;
        // Each row gives description, value, category, subcategory and quantity. For example, the
        // mirror is worth 60.00 with a quantity of 2.
        String[][] art = {{"J13 COMO NOCE", "150.00", "2", "81", "1"}, {"J13 SPECCHIERA", "60.00", "7", "7", "2"},
            {"J13 SEDIA THONET", "40.00", "8", "84", "1"}};
        for (int i = 0; i < 3; i++)
            esegui("insert into articoli_valutati (id_articolo, id_valutazione, descrizione, descrizione_web, valore,"
                    + " codice_categoria, codice_sub_categoria, quantita, taglia, altezza, larghezza, profondita,"
                    + " descrizione_int, tst) values (" + (a + i) + ", " + val + ", '" + art[i][0] + "', '" + art[i][0]
                    + " web', " + art[i][1] + ", " + art[i][2] + ", " + art[i][3] + ", " + art[i][4] + ", '', '90', '60', '40', '"
                    + art[i][0] + " int', now())");
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                op = new GuiMenuOperazioni();
                op.setVisible(true);
            }
        });
        DatiStampe.premi(op, "Gestione Valutazioni");
        g = DatiStampe.finestra(GuiValutazioni.class);
        // The double click loads this valuation's articles into the lower table.
        doppioClic("jTabellaValutazioni", riga("jTabellaValutazioni", val));
    }

    @Test(timeout = 60000)
    public void stampaDocumentoDiTrasporto() throws Exception {
        DatiStampe.togliPdf("lista_ogg_valutati");
        DatiStampe.premi(g, "Stampa DDT");
        assertEquals("Vuoi stampare il documento di trasporto ?", DatiStampe.messaggio(DatiStampe.OK));
        String fo = DatiStampe.stampa("lista_ogg_valutati");
        assertTrue(fo.contains("valutazione n. " + val) && fo.contains(d.nome2) && fo.contains("J13 RITIRO"));
        // 310,00 is the value-times-quantity total: 150 + 60 × 2 + 40.
        assertTrue(fo.contains("J13 COMO NOCE") && fo.contains("J13 SPECCHIERA") && fo.contains("310,00"));
    }

    @Test(timeout = 60000)
    public void eliminaERipristinaUnArticolo() throws Exception {
        seleziona("jTabellaArticoliValutati", riga("jTabellaArticoliValutati", art1));
        DatiStampe.premi(g, "Canc.Articolo");
        // CHIUDI closes the confirmation without accepting, so the article must stay unchanged.
        assertEquals("Vuoi eliminare l'articolo selezionato ?", DatiStampe.messaggio(DatiStampe.CHIUDI));
        // An empty task on the event thread waits for queued work to finish before the database is
        // read.
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        assertEquals("false false", valore("select deleted || ' ' || gestita from articoli_valutati where id_articolo = " + art1));
        DatiStampe.premi(g, "Canc.Articolo");
        assertEquals("Vuoi eliminare l'articolo selezionato ?", DatiStampe.messaggio(DatiStampe.OK));
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        // Accepting marks the article both deleted and handled.
        assertEquals("true true", valore("select deleted || ' ' || gestita from articoli_valutati where id_articolo = " + art1));
        // The button switches the table to the deleted articles, where art1 now appears.
        DatiStampe.premi(g, "Non Eliminati"); // ora gli articoli eliminati
        doppioClic("jTabellaArticoliValutati", riga("jTabellaArticoliValutati", art1));
        assertEquals("Vuoi ripristinare l'articolo selezionato ?", DatiStampe.messaggio(DatiStampe.OK));
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        assertEquals("false false", valore("select deleted || ' ' || gestita from articoli_valutati where id_articolo = " + art1));
    }

    @Test(timeout = 90000)
    public void clienteOmonimoEArticoliAiCarichi() throws Exception {
        DatiStampe.premi(g, "Reg.Articoli");
        // Articles cannot be registered until a client is linked.
        assertEquals("ATTENZIONE! Cliente non Registrato.", DatiStampe.messaggio(DatiStampe.OK));
        DatiStampe.premi(g, "Reg.Cliente");
        DialogSceltaCli scelta = DatiStampe.finestra(DialogSceltaCli.class); // l'unico omonimo: d.cli2
        DatiStampe.premi(scelta, "Ok");
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        // The chosen client is saved on the valuation.
        assertEquals(d.cli2, valore("select id_cliente from valutazioni where id_valutazione = " + val));

        // Selecting the valuation again reloads it with its linked client.
        doppioClic("jTabellaValutazioni", riga("jTabellaValutazioni", val));
        DatiStampe.premi(g, "Reg.Articoli");
        GuiCarichi carichi = DatiStampe.finestra(GuiCarichi.class);
        DatiStampe.premi(carichi, "Registra");
        // ANNULLA declines both the label print and the load list print.
        assertEquals("Vuoi stampare le etichette ?", DatiStampe.messaggio(DatiStampe.ANNULLA));
        assertEquals("Vuoi stampare la lista degli oggetti in carico del cliente ?", DatiStampe.messaggio(DatiStampe.ANNULLA));
        DatiStampe.premi(carichi, "Esci");
        DatiStampe.finestra(GuiValutazioni.class); // di nuovo la valutazioni
        assertEquals("3", valore("select count(*) from articoli_presenti where id_cliente = " + d.cli2
                + " and descrizione in ('J13 COMO NOCE', 'J13 SPECCHIERA', 'J13 SEDIA THONET')"));
        // The mirror keeps its quantity of 2 and its value of 60.00 as the sale price.
        assertEquals("2 60.00", valore("select esistenza || ' ' || v.prezzo_unita from articoli_presenti a join variazioni_prezzi_vendita v"
                + " using (id_articolo) where id_cliente = " + d.cli2 + " and descrizione = 'J13 SPECCHIERA'"));
        assertEquals("3 true", valore("select count(*) || ' ' || bool_and(gestita) from articoli_valutati where id_valutazione = " + val));
        // The boolean is read back as the text "t" for true.
        assertEquals("t", valore("select gestita from valutazioni where id_valutazione = " + val));
    }

    @After
    public void esci() throws Exception {
        // Returns to the operations menu and disposes of it, so the next test's apri builds a
        // fresh one.
        DatiStampe.premi(g, "Esci");
        DatiStampe.finestra(GuiMenuOperazioni.class);
        op.dispose();
    }

    /** La riga della tabella (campo della finestra) con il valore dato nella prima colonna. */
    private int riga(Object finestra, String tabella, String valore) throws Exception {
        EventQueue.invokeAndWait(new Runnable() { public void run() { } }); // tabella gia' (ri)caricata
        JTable t = DatiStampe.campo(finestra, tabella);
        for (int i = 0; i < t.getRowCount(); i++)
            if (valore.equals("" + t.getValueAt(i, 0))) return i;
        // A missing value ends the test with the value and the table name.
        throw new IllegalStateException(valore + " non in " + tabella);
    }

    private int riga(String tabella, String valore) throws Exception {
        return riga(g, tabella, valore);
    }

    private void seleziona(Object finestra, String tabella, final int r) throws Exception {
        final JTable t = DatiStampe.campo(finestra, tabella);
        // Selection is set on the event thread.
        EventQueue.invokeAndWait(new Runnable() { public void run() { t.setRowSelectionInterval(r, r); } });
    }

    private void seleziona(String tabella, int r) throws Exception {
        seleziona(g, tabella, r);
    }

    /** Il doppio clic dell'utente sulla riga: va agli ascoltatori del mouse della tabella. */
    private void doppioClic(String tabella, final int r) throws Exception {
        seleziona(tabella, r);
        final JTable t = DatiStampe.campo(g, tabella);
        // Posted with invokeLater so the test thread is not held if the listener opens a modal
        // dialog, as at the restore step, and stays free to answer it.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                Rectangle c = t.getCellRect(r, 0, true);
                // A click count of 2 at two pixels inside the row's first cell is what a
                // double-click listener reads.
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        c.x + 2, c.y + 2, 2, false));
            }
        });
        // Waits until the posted click has been dispatched before the caller goes on.
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
    }
}
