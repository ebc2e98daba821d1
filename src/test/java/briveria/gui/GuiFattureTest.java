/*
 * Checks refunding and reprinting an invoice end to end. The test creates a client with two sold
 * articles and backdates both sales so that invoice generation at that date picks up only them. It
 * then opens the invoice window and confirms that printing is refused while the invoice is unpaid.
 * Next it refunds the invoice through the invoice-data dialog and the payment dialog, checking the
 * printed text and the settled row. Finally it clears the "to settle" filter and prints again. The
 * print manager is shared across the class: it is prepared once before the tests and its listener
 * is removed after them.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/**
 * Rimborso fatture: la fattura fatta da Misc.newGeneraFatture (Crea Fatture) sulle vendite del
 * mandante, rimborsata in contanti con la stampa, poi ristampata.
 */
public class GuiFattureTest extends ProvaBase {

    /**
     * Set by preparaStampe before any test runs; its listener is removed in chiudi after all tests
     * finish.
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

    private static void selezionaPrima(final GuiFatture f) throws Exception {
        // Selection runs on the event thread and the caller waits for it to finish; a reflection
        // failure is wrapped in RuntimeException because run cannot throw checked exceptions, and
        // invokeAndWait rethrows it as InvocationTargetException.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    ((EofBofTable) DatiStampe.campo(f, "jTabellaFatture")).setRowSelectionInterval(0, 0);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test(timeout = 90000)
    public void rimborsoEStampaFattura() throws Exception {
        // The returned code is used both as the client id (parsed to a long when the window is
        // built) and as a suffix that makes the article descriptions unique.
        final String cli = GuiVenditaTest.cliente("J12B FATTURA");
        DatiStampe d = new DatiStampe();
        String oggi = Misc.getDataOdierna();
        String a1 = d.articolo(cli, "7", "6", "J12B TAPPETO " + cli, 1, "100.00", oggi);
        String a2 = d.articolo(cli, "6", "31", "J12B BOCCALE " + cli, 1, "50.00", oggi);
        d.vendita("0", a1, "1", "100.00", "1", "0");
        d.vendita("0", a2, "1", "50.00", "1", "0");
        // vendite di molti anni fa: la fatturazione a quella data prende solo queste
        String data = "1980-03-15";
        // Both article ids go into one IN list, so exactly these two sales are backdated.
        esegui("update vendite set data_vendita = '" + data + "' where id_articolo in (" + a1 + ", " + a2 + ")");
        // il contatore sull'ultima fattura dell'anno, come lo lascia DialogGenazioneFatture
        esegui("select setval('contatore_fatture', (select max(numero_fattura) % 100000000 from fatture where numero_fattura / 100000000 = " + Misc.anno + "))");
        assertTrue(Misc.newGeneraFatture(data));
        String fattura = valore("select numero_fattura from vendite where id_articolo = " + a1);
        // Both sales must carry the same invoice number, so the two articles were billed on one
        // invoice.
        assertEquals(fattura, valore("select numero_fattura from vendite where id_articolo = " + a2));
        // A one-element array carries the window out of the Runnable, because an anonymous class
        // can only capture effectively final locals.
        final GuiFatture[] g = new GuiFatture[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                GuiMenager.memorizzaFinestra(new JFrame());
                g[0] = new GuiFatture(Long.parseLong(cli));
            }
        });
        GuiFatture f = g[0];
        selezionaPrima(f);
        DatiStampe.premi(f, "Stampa");
        // Printing before any refund must raise this message instead of producing a document.
        assertEquals("Impossibile Stampare una Fattura non rimborsata", DatiStampe.messaggio(DatiStampe.OK));
        // C14a: dati della fattura, OK, contanti (primo del contesto R), Registra
        DatiStampe.togliPdf("fattura");
        DatiStampe.premi(f, "Rimborsa");
        DialogDatiFattura df = DatiStampe.finestra(DialogDatiFattura.class);
        // The sold total is the two sale prices added: 100.00 + 50.00 = 150.00.
        assertEquals("150.00 60.00", ((JLabel) DatiStampe.campo(df, "jLTotVenduto")).getText() + " " + ((JLabel) DatiStampe.campo(df, "jLProvv")).getText());
        DatiStampe.premi(df, "OK");
        DatiStampe.premi(DatiStampe.finestra(GuiGetModalitaPagamento.class), "Registra");
        String stampa = DatiStampe.stampa("fattura");
        assertTrue(stampa, stampa.contains("J12B TAPPETO " + cli) && stampa.contains("J12B BOCCALE " + cli));
        // Concatenates settlement date, payment type and liquidator id, which must be today, 1 and
        // 1 after the cash refund.
        assertEquals(oggi + " 1 1", valore("select data_saldo || ' ' || tipo_pagamento || ' ' || id_liquidatore from fatture where numero_fattura = " + fattura));
        // C14b: la ristampa della fattura rimborsata, che si vede togliendo il filtro "da saldare"
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    ((javax.swing.JCheckBox) DatiStampe.campo(g[0], "jCheckBox1")).doClick();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // The first row is selected again after the filter checkbox changes the list, before
        // Stampa is pressed.
        selezionaPrima(f);
        DatiStampe.togliPdf("fattura");
        DatiStampe.premi(f, "Stampa");
        stampa = DatiStampe.stampa("fattura");
        assertTrue(stampa, stampa.contains("J12B TAPPETO " + cli));
    }
}
