/*
 * Tests the deposit window for one buyer: a deposit above the total price is refused, a valid one
 * is saved, the list is printed, and the deposit is cancelled. The insert form is filled on the
 * event thread. Its private focus-lost handlers are called by reflection because setting the text
 * alone does not run them. After each action the test waits, either by flushing the event queue or
 * by polling until the form closes. It then checks database rows, the total label and the table
 * contents. The print handler is created once per class and released at the end.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import au.com.intsysdev.DBGui.isdDBJDataComboBox;
import briveria.ProvaBase;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/** Caparre: nuova (prima con un importo troppo alto), stampa della lista, annullo. */
public class GuiCaparreTest extends ProvaBase {

    /**
     * Shared by the class setup and teardown, so the print listener is registered once before the
     * test and removed after it.
     */
    private static GestoreStampe stampe;

    @BeforeClass
    public static void prepara() throws Exception {
        stampe = preparaStampe();
    }

    @AfterClass
    public static void chiudi() {
        stampe.removeListener();
    }

    /** Riempie la scheda come l'utente: importo e modo di pagamento; codice e quantita' solo se dati. */
    private static void scheda(final GuiInsertCaparra s, final String codice, final String quantita, final String importo, final String pagamento) throws Exception {
        // Each call runs in a single event-thread task, so the form never shows a half-filled
        // state to its own handlers.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // With a null code, code and quantity are left alone, so the second call below
                    // only changes the amount and the payment mode on a form that already holds
                    // the article.
                    if (codice != null) {
                        ((JTextField) DatiStampe.campo(s, "jTCodice")).setText(codice);
                        // The code handler runs before the quantity is set, the same order a user
                        // moving from field to field would cause.
                        Method m = GuiInsertCaparra.class.getDeclaredMethod("jTCodiceFocusLost");
                        m.setAccessible(true);
                        m.invoke(s);
                        ((JTextField) DatiStampe.campo(s, "jTQuantita")).setText(quantita);
                        m = GuiInsertCaparra.class.getDeclaredMethod("jTQuantitaFocusLost", FocusEvent.class);
                        m.setAccessible(true);
                        // The cast makes null the single FocusEvent argument instead of a null
                        // argument array.
                        m.invoke(s, (Object) null);
                    }
                    ((JTextField) DatiStampe.campo(s, "jTImpCaparra")).setText(importo);
                    ((isdDBJDataComboBox) DatiStampe.campo(s, "jCModPagamento")).setDBValue(pagamento);
                } catch (Exception e) {
                    // Wrapping lets the checked reflection exceptions leave run(); invokeAndWait
                    // then rethrows the failure in the test thread, so the test fails.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Seleziona la prima riga della tabella, ricaricata dagli eventi delle caparre. */
    private static void selezionaPrima(final GuiCaparre gc) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    ((EofBofTable) DatiStampe.campo(gc, "jTabellaCaparre")).setRowSelectionInterval(0, 0);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test(timeout = 120000)
    public void nuovaStampaAnnulla() throws Exception {
        // Separate seller and buyer clients; the buyer's id becomes the deposit window's client
        // and the filter on id_cliente_acq.
        String cli = GuiVenditaTest.cliente("J12B MANDANTE");
        final String acq = GuiVenditaTest.cliente("J12B CAPARRA");
        String art = new DatiStampe().articolo(cli, "7", "6", "J12B BROCCA " + cli, 2, "50.00", Misc.getDataOdierna());
        final GuiCaparre[] g = new GuiCaparre[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                GuiMenager.memorizzaFinestra(new JFrame());
                g[0] = new GuiCaparre(acq);
            }
        });
        GuiCaparre gc = g[0];
        String vendita = "from vendite where id_cliente_acq = " + acq;
        // C12a
        DatiStampe.premi(gc, "Nuova");
        GuiInsertCaparra s = DatiStampe.finestra(GuiInsertCaparra.class);
        // A deposit of 60 for one piece priced 50.00 exceeds the total, so Registra must be
        // refused and the form must stay open.
        scheda(s, art, "1", "60", "1");
        DatiStampe.premi(s, "Registra");
        assertEquals("La caparra non puo essere maggiore del prezzo totale", DatiStampe.messaggio(DatiStampe.OK));
        scheda(s, null, null, "10", "1");
        DatiStampe.premi(s, "Registra");
        // Polls for up to 100 times 100 ms, so about 10 seconds, until the form closes after
        // saving.
        for (int i = 0; i < 100 && s.isShowing(); i++) Thread.sleep(100);
        // Expected: 1 piece at 50.00, sale still open, deposit 10.00, payment type 1. The replace
        // swaps the plain table for a join with caparre on id_caparra.
        assertEquals("1 50.00 false 10.00 1", valore("select quantita_venduta || ' ' || prezzo_vendita || ' ' || chiusa || ' ' || imp_caparra || ' ' || c.tipo_pagamento "
                + vendita.replace("from vendite", "from vendite join caparre c using (id_caparra)")));
        // The empty task waits for the deposit events queued by saving, so the table and the total
        // label are reloaded before they are read.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("Totale caparre per il cliente: 10,00", ((javax.swing.JLabel) DatiStampe.campo(gc, "jLTotale")).getText());
        selezionaPrima(gc);
        assertEquals(valore("select descrizione from modo_pagamento where tipo_pagamento = 1"),
                ((EofBofTable) DatiStampe.campo(gc, "jTabellaCaparre")).getValoreAt(0, 6));
        // C12d
        selezionaPrima(gc);
        DatiStampe.togliPdf("lista_caparre");
        DatiStampe.premi(gc, "Stampa");
        // The message shown after Stampa is dismissed; its text is not checked.
        DatiStampe.messaggio(DatiStampe.OK);
        String lista = DatiStampe.stampa("lista_caparre");
        assertTrue(lista, lista.contains("J12B BROCCA " + cli) && lista.contains("10,00"));
        // C12c
        selezionaPrima(gc);
        DatiStampe.premi(gc, "Annulla");
        assertEquals("Vuoi annullare la caparra selezionata ?", DatiStampe.messaggio(DatiStampe.OK));
        // The ::text cast yields true or false in words, which is why the expected value is "true"
        // and not "t".
        assertEquals("true", valore("select annullata::text " + vendita));
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // No rows remain after the cancellation, so the table no longer shows cancelled deposits.
        assertEquals(0, ((EofBofTable) DatiStampe.campo(gc, "jTabellaCaparre")).getRowCount());
    }
}
