/*
 * Checks the Prenota button of the invoice booking window. With no total it must show a notice and
 * add no row to altre_fatture. With a total it must book the next invoice number and store the
 * entered amounts. The same window is used for both clicks, and each click is paired with a helper
 * thread that presses OK on the dialog it raises.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.Misc;

/**
 * Prenota Fattura: senza totale avvisa e non prenota; poi prenota il numero successivo del
 * contatore delle fatture in altre_fatture.
 */
public class GuiPrenotaFatturaTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
        // Called with the administrator's credentials before any window is opened.
        Misc.controllaPwd("admin", "amministra");
    }

    @Test(timeout = 60000)
    public void prenotaNumero() throws Exception {
        // A per-run client name keeps the count and the lookups below to this run's row.
        String cliente = "J15 CLIENTE " + System.nanoTime() % 100000;
        GuiMenager.memorizzaFinestra(new JFrame());
        final GuiPrenotaFattura gp = new GuiPrenotaFattura();
        SwingUtilities.invokeAndWait(() -> {
            gp.setVisible(true);
            scrivi(gp, "jTRagioneSociale", cliente);
            scrivi(gp, "jTDescrizione", "allestimento vetrina");
            scrivi(gp, "jTImponibile", "100.00");
            scrivi(gp, "jTImposta", "22.00");
            scrivi(gp, "jTPercentualeIVA", "22");
        });
        Thread ok = premiQuandoAppare("OK", 30);
        SwingUtilities.invokeAndWait(() -> trovaBottone(gp, "Prenota").doClick());
        ok.join(5000);
        // The helper thread must have finished, which means a notice was shown and answered.
        assertTrue("avviso del totale mancante", !ok.isAlive());
        assertEquals("0", valore("select count(*) from altre_fatture where ragione_sociale = '" + cliente + "'"));

        // Read before booking, so it is the number the booking should take.
        long atteso = Long.parseLong(Misc.getidProxFattura());
        SwingUtilities.invokeAndWait(() -> scrivi(gp, "jTTotale", "122.00"));
        ok = premiQuandoAppare("OK", 30);
        SwingUtilities.invokeAndWait(() -> trovaBottone(gp, "Prenota").doClick());
        // Waits without a limit; only the test's 60-second timeout bounds it.
        ok.join();
        String numero = valore("select numero_fattura from altre_fatture where ragione_sociale = '" + cliente + "'");
        // The first four characters of the stored number are dropped, and the rest must equal the
        // expected counter value.
        assertEquals(atteso, Long.parseLong(numero.substring(4)));
        // The description is stored in upper case, and the amounts with two decimals.
        assertEquals("ALLESTIMENTO VETRINA|122.00|100.00|22.00",
                valore("select descrizione||'|'||totale||'|'||imponibile||'|'||imposta from altre_fatture where numero_fattura = " + numero));
        assertTrue(!gp.isVisible());
    }

    /**
     * Sets the text of a private text field declared on the object's own class. Any failure is
     * rethrown unchecked.
     */
    private static void scrivi(Object o, String campo, String testo) {
        try {
            Field f = o.getClass().getDeclaredField(campo);
            f.setAccessible(true);
            ((JTextField) f.get(o)).setText(testo);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
