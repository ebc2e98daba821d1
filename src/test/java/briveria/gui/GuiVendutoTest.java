/*
 * Creates a customer with two sold, uninvoiced articles through DatiStampe, then opens the
 * customer's sold-goods window on the event thread. It checks three things: the table has one row
 * per sale, the totals shown in the reimbursement dialog, and that printing the list produces
 * output naming both articles. The print setup from ProvaBase is prepared once per class, and its
 * listener is removed after the tests.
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

/** Venduto del mandante: le vendite non fatturate, il riepilogo del rimborso e la stampa della lista. */
public class GuiVendutoTest extends ProvaBase {

    private static GestoreStampe stampe;

    @BeforeClass
    public static void prepara() throws Exception {
        stampe = preparaStampe();
    }

    @AfterClass
    public static void chiudi() {
        stampe.removeListener();
    }

    @Test(timeout = 60000)
    public void elencoRimborsoEStampa() throws Exception {
        final String cli = GuiVenditaTest.cliente("J12B VENDUTO");
        DatiStampe d = new DatiStampe();
        String oggi = Misc.getDataOdierna();
        String a1 = d.articolo(cli, "7", "6", "J12B CORNICE " + cli, 2, "25.00", oggi);
        String a2 = d.articolo(cli, "6", "31", "J12B CALICE " + cli, 1, "15.00", oggi);
        d.vendita("0", a1, "2", "25.00", "1", "0");
        d.vendita("0", a2, "1", "15.00", "2", "0");
        // A one-slot array lets the code run on the event thread hand the built window back to the
        // test thread.
        final GuiVenduto[] g = new GuiVenduto[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // A frame is stored in GuiMenager before the window is built and shown, all inside
                // invokeAndWait, so the window exists when the next line reads it.
                GuiMenager.memorizzaFinestra(new JFrame());
                g[0] = new GuiVenduto(cli);
                g[0].setVisible(true);
            }
        });
        GuiVenduto v = g[0];
        assertEquals(2, ((EofBofTable) DatiStampe.campo(v, "jTable1")).getRowCount());
        DatiStampe.premi(v, "Info rimborso");
        DialogDettaglioVendite r = DatiStampe.finestra(DialogDettaglioVendite.class);
        // 65,00 venduti al 40%: 26,00 di provvigioni, 39,00 al mandante
        assertEquals("65.00 26.00 39.00 3", ((JLabel) DatiStampe.campo(r, "jLTotVendita")).getText() + " " + ((JLabel) DatiStampe.campo(r, "jLTotProvv")).getText()
                + " " + ((JLabel) DatiStampe.campo(r, "jLTotRimborso")).getText() + " " + ((JLabel) DatiStampe.campo(r, "jLNumArt")).getText());
        DatiStampe.premi(r, "Esci");
        // The old PDF is cleared before Stampa is pressed, so the text read back at the end comes
        // from this press.
        DatiStampe.togliPdf("lista_ogg_venduti");
        DatiStampe.premi(v, "Stampa");
        // The confirmation is answered with OK, and only then is the print output awaited.
        assertEquals("Vuoi stampare la lista degli oggetti venduti dal cliente ?", DatiStampe.messaggio(DatiStampe.OK));
        String lista = DatiStampe.stampa("lista_ogg_venduti");
        assertTrue(lista, lista.contains("J12B CORNICE " + cli) && lista.contains("J12B CALICE " + cli));
    }
}
