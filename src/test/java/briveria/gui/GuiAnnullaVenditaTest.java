/*
 * Creates an article with quantity 2 for client 3 and closes a sale of one piece, then opens the
 * cancel-sales window from the operations menu. A search for an unknown code must report that the
 * article was not found. A search by the article code must select the row whose column 7 holds the
 * sale id. After the cancellation is confirmed, the database must show the sale annulled, stock
 * back at 2 and one journal row with quantity, price and client name.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;

import javax.swing.JTextField;

import org.junit.Test;

import briveria.ProvaBase;
import briveria.gestoriEventi.GestoreVidimato;
import briveria.eventi.GestoreListeners;
import briveria.misc.Misc;

/**
 * Operazioni > Annulla vendite: trovata col codice la vendita (chiusa, non fatturata), la si annulla:
 * vendita annullata, pezzo tornato in esistenza e riga "Annullata Cessione per Mandato" nel giornale.
 */
public class GuiAnnullaVenditaTest extends ProvaBase {

    @Test(timeout = 60000)
    public void annullaLaVenditaTrovata() throws Exception {
        DatiStampe d = DatiStampe.dati();
        final String art = d.articolo(d.cli3, "7", "6", "J13 ZUCCHERIERA", 2, "30.00", Misc.getDataOdierna());
        String vendita = d.vendita(d.acq, art, "1", "30.00", "1", "0");
        String idv = valore("select id_vendita from vendite where id_operazione = " + vendita);
        // Created before the window opens so that the cancellation event reaches it and writes the
        // journal row; the finally block detaches it from all five listener lists so later tests
        // do not write through it.
        GestoreVidimato gv = new GestoreVidimato(); // il giornale degli affari, come da MenuPrincipale
        final GuiMenuOperazioni op = new GuiMenuOperazioni();
        EventQueue.invokeAndWait(new Runnable() { public void run() { op.setVisible(true); } });
        DatiStampe.premi(op, "Annulla vendite");
        GuiAnnullaVendita g = DatiStampe.finestra(GuiAnnullaVendita.class);
        try {
            final JTextField cerca = DatiStampe.campo(g, "jTCerca");
            // The number is assumed to match no article code, so Trova must end in the not-found
            // message.
            EventQueue.invokeAndWait(new Runnable() { public void run() { cerca.setText("999999999"); } });
            DatiStampe.premi(g, "Trova");
            assertEquals("Articolo non trovato", DatiStampe.messaggio(DatiStampe.OK));
            EventQueue.invokeAndWait(new Runnable() { public void run() { cerca.setText(art); } });
            DatiStampe.premi(g, "Trova");
            // An empty task waits until events queued by Trova have run, so the grid is filled and
            // a row selected before it is read.
            EventQueue.invokeAndWait(new Runnable() { public void run() { } });
            javax.swing.JTable dg = DatiStampe.campo(g, "dg");
            // Concatenating with an empty string turns the cell object into text of the same form
            // that valore returns.
            assertEquals(idv, "" + dg.getValueAt(dg.getSelectedRow(), 7));
            DatiStampe.premi(g, "Annulla vendita");
            assertEquals("Vuoi annullare la vendita selezionata ?", DatiStampe.messaggio(DatiStampe.OK));
            // Two flushes are needed: the first lets the cancel handler finish, and the second
            // runs the event that writes the journal row, before the assertions below read it.
            for (int i = 0; i < 2; i++) // la fine del gestore, poi l'evento che scrive il giornale
                EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        } finally {
            GestoreListeners.removeNuovoCaricoListener(gv);
            GestoreListeners.removeModificatoCaricoListener(gv);
            GestoreListeners.removeRitiratoCaricoListener(gv);
            GestoreListeners.removeNuovaVenditaListener(gv);
            GestoreListeners.removeListenerAnnullatoVendita(gv);
            DatiStampe.premi(g, "Esci");
            DatiStampe.finestra(GuiMenuOperazioni.class);
            op.dispose();
        }
        assertEquals("t", valore("select annullata from vendite where id_vendita = " + idv));
        // Two pieces were loaded and one sold, so the cancellation must bring the stock back from
        // 1 to 2.
        assertEquals("2", valore("select esistenza from articoli_presenti where id_articolo = " + art));
        assertEquals("1 30.00 " + d.nome3, valore("select quantita || ' ' || prezzo || ' ' || cognome_nome from vidimato"
                + " where causale = 'Annullata Cessione per Mandato' and id_articolo = " + art));
    }
}
