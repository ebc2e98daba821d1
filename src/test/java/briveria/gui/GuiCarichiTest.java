/*
 * Loads two articles for a newly inserted client through the GuiCarichi window, pressing its
 * buttons and filling its load dialog by reflection, then checks the stored rows and the article
 * history window. The client and the window live in static fields that caricaDue fills once per
 * JVM, and each test calls it first, so either test can run alone or after the other and both see
 * the same data. Clicks that open prompts or windows are queued with invokeLater, and the test
 * thread then answers them or polls for them.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import briveria.ProvaBase;
import briveria.gestoriEventi.GestoreVidimato;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;

/** Carico di due articoli e storia di uno di essi, attraverso i bottoni di GuiCarichi. */
public class GuiCarichiTest extends ProvaBase {

    private static String idCliente;
    /**
     * Non-null once caricaDue has finished its setup; both tests reuse this window instead of
     * loading again.
     */
    private static GuiCarichi carichi;

    /**
     * Reads a private field by name; getDeclaredField looks only in the runtime class of o, not
     * its superclasses, so a field declared higher up throws NoSuchFieldException.
     */
    private static Object campo(Object o, String nome) throws Exception {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Blocks the test thread until r has run on the event dispatch thread;
     * SwingUtilities.invokeAndWait throws an Error if called from that thread itself.
     */
    private static void sulEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static void premi(final Object o, final String bottone) throws Exception {
        sulEdt(new Runnable() {
            public void run() {
                // Runnable.run cannot throw checked exceptions, so reflection failures are
                // wrapped, and invokeAndWait hands them back as an InvocationTargetException.
                try {
                    ((AbstractButton) campo(o, bottone)).doClick();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    // il bottone Carico apre la scheda, la conferma passa l'articolo a GuiCarichi
    private static void articolo(String descrizione, String quantita, String prezzo) throws Exception {
        premi(carichi, "jBNuovo");
        // The dialog is taken from the static field of GuiMenager after the click, not from a
        // return value.
        DialogInsertCarico d = GuiMenager.dialogInsertCarico;
        ((JTextField) campo(d, "jTDescrizione")).setText(descrizione);
        ((JTextField) campo(d, "jTQuantita")).setText(quantita);
        ((JTextField) campo(d, "jTPrezzo")).setText(prezzo);
        premi(d, "jBConferma");
    }

    /** Un cliente nuovo e i suoi due articoli registrati con Registra, una volta per JVM. */
    private static synchronized void caricaDue() throws Exception {
        // With the synchronized guard, a second call does nothing, so the client and its articles
        // are inserted only once.
        if (carichi != null)
            return;
        connetti();
        new GestoreVidimato();
        idCliente = Misc.getNewIDCliente();
        // The client id is part of the name, which keeps names distinct between runs.
        esegui("insert into clienti (id_cliente, nome_cognome, indirizzo, comune, sigla_prov, cap, codice_documento, data_emissione_documento, firmato_mandato) values ("
                + idCliente + ", 'PROVA CARICHI " + idCliente + "', 'VIA ROMA 1', 'BOLOGNA', 'BO', '40100', 1, current_date, true)");
        sulEdt(new Runnable() {
            public void run() {
                // A frame is registered with GuiMenager before GuiCarichi is built, both on the
                // event thread.
                GuiMenager.memorizzaFinestra(new JFrame());
                carichi = new GuiCarichi(Long.parseLong(idCliente));
            }
        });
        // Quantities 2 and 1 and prices 30.00 and 12.50 give the values checked later: two load
        // rows summing to 3.
        articolo("GIACCA PROVA", "2", "30.00");
        articolo("SCIARPA PROVA", "1", "12.50");
        DatiStampe.chiudiEResta(carichi);
        // invokeLater, not premi, so the test thread stays free to answer the prompts that
        // Registra opens.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((AbstractButton) trovaBottone(carichi.getContentPane(), "Registra")).doClick();
            }
        });
        // The Cancel text comes from the look and feel, so it matches the button label whatever
        // the locale.
        String annulla = UIManager.getString("OptionPane.cancelButtonText");
        premiQuandoAppare(annulla, 20).join(); // niente etichette
        premiQuandoAppare(annulla, 20).join(); // niente lista oggetti ricevuti
        // An empty task returns only after the events queued before it, so registration has ended
        // before the tests query.
        sulEdt(new Runnable() {
            public void run() {
            }
        });
    }

    @Test(timeout = 60000)
    public void registraIlCaricoDiDueArticoli() throws Exception {
        caricaDue();
        // Subquery of the client's article ids, used with in.
        String art = "(select id_articolo from articoli_presenti where id_cliente = " + idCliente + ")";
        // Ordered by description, so GIACCA PROVA with 2 in stock comes before SCIARPA PROVA with
        // 1.
        assertEquals("GIACCA PROVA 2 | SCIARPA PROVA 1", valore("select string_agg(descrizione || ' ' || esistenza, ' | ' order by descrizione) from articoli_presenti where id_cliente = " + idCliente));
        assertEquals("2 3", valore("select count(*) || ' ' || sum(quantita) from carichi_merce where data_carico = current_date and id_articolo in " + art));
        // Sorted by price: 12.50 before 30.00.
        assertEquals("12.50 30.00", valore("select string_agg(prezzo_unita::text, ' ' order by prezzo_unita) from variazioni_prezzi_vendita where id_articolo in " + art));
    }

    @Test(timeout = 60000)
    public void laStoriaDellArticoloElencaIlCarico() throws Exception {
        caricaDue();
        final EofBofTable tabella = (EofBofTable) campo(carichi, "jTabellaCarichi");
        // Finds the row whose column 0 holds the GIACCA PROVA id.
        final int riga = tabella.findRow(valore("select id_articolo from articoli_presenti where descrizione = 'GIACCA PROVA' and id_cliente = " + idCliente), 0);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tabella.setRowSelectionInterval(riga, riga);
                ((AbstractButton) trovaBottone(carichi.getContentPane(), "Storia articolo")).doClick();
            }
        });
        // Polls every 100 ms for a showing history window; only the test timeout bounds the loop.
        newGuiStoriaArticolo storia = null;
        while (storia == null) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof newGuiStoriaArticolo && w.isShowing())
                    storia = (newGuiStoriaArticolo) w;
        }
        EofBofTable movimenti = (EofBofTable) campo(storia, "jTabellaMovimenti");
        // Row 0, columns 2 to 4, must hold the load's causale, its quantity 2 and its price 30.00.
        assertEquals("Preso in Conto Vendita 2 30.00", movimenti.getValoreAt(0, 2) + " " + movimenti.getValoreAt(0, 3) + " " + movimenti.getValoreAt(0, 4));
        premiQuandoAppare("Esci", 10).join();
    }
}
