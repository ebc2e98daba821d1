package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import javax.swing.JTextField;

import org.junit.Test;

import briveria.ProvaBase;
import briveria.eventi.GestoreListeners;
import briveria.gestoriEventi.GestoreVidimato;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;

/**
 * Operazioni > Abbassa prezzi: rifiuta un articolo non scaduto, un prezzo non piu' basso e un articolo
 * tutto in caparra, resta aperta se l'uscita non e' confermata, poi registra i
 * ribassi di due articoli scaduti (prezzo nuovo, data di prima scadenza, riga del giornale) e ne
 * stampa le etichette col prezzo nuovo.
 */
public class GuiAbbassaPrezzoTest extends ProvaBase {

    private GuiAbbassaPrezzo g;

    @Test(timeout = 90000)
    public void registraIRibassiEStampaLeEtichette() throws Exception {
        DatiStampe d = DatiStampe.dati();
        String oggi = Misc.getDataOdierna();
        String caricato = Misc.getDataMassimaPrescrizione(oggi); // un anno fa: scaduto
        String nuovo = d.articolo(d.cli1, "7", "6", "J13 TEIERA", 1, "40.00", oggi);
        String art1 = d.articolo(d.cli1, "7", "6", "J13 SALIERA", 2, "80.00", caricato);
        String art2 = d.articolo(d.cli2, "8", "84", "J13 SGABELLO", 1, "20.00", caricato);
        String accaparrato = d.articolo(d.cli2, "7", "6", "J13 VASO", 1, "30.00", caricato);
        DatiStampe.caparra(d.acq, accaparrato, "30.00", "5.00"); // il solo pezzo in caparra
        GestoreVidimato gv = new GestoreVidimato(); // il giornale degli affari, come da MenuPrincipale
        final GuiMenuOperazioni op = new GuiMenuOperazioni();
        EventQueue.invokeAndWait(new Runnable() { public void run() { op.setVisible(true); } });
        DatiStampe.premi(op, "Abbassa prezzi");
        g = DatiStampe.finestra(GuiAbbassaPrezzo.class);
        try {
            articolo(nuovo);
            assertEquals("ARTICOLO NON SCADUTO", DatiStampe.messaggio(DatiStampe.OK));
            articolo(art1);
            ribasso("90.00", "2");
            assertEquals("Il prezzo deve essere inferiore a quello di origine.", DatiStampe.messaggio(DatiStampe.OK));
            ribasso("80.00", "2"); // lo stesso prezzo non e' un ribasso
            assertEquals("Il prezzo deve essere inferiore a quello di origine.", DatiStampe.messaggio(DatiStampe.OK));
            articolo(accaparrato); // rifiutato: i campi dell'articolo di prima non vanno in tabella
            assertTrue(DatiStampe.messaggio(DatiStampe.OK).contains("accaparrata"));
            ribasso("50.00", "2");
            assertEquals(0, ((EofBofTable) DatiStampe.campo(g, "jTabNuoviPrezzi")).getRowCount());
            articolo(art1);
            ribasso("50.00", "2");
            articolo(art2);
            ribasso("12.00", "1");
            DatiStampe.chiudiEResta(g);
            DatiStampe.premi(g, "Registra");
            assertEquals("Vuoi stampare le etichette ?", DatiStampe.messaggio(DatiStampe.OK));
            for (int i = 0; i < 2; i++) // la fine del gestore, poi gli eventi che scrivono il giornale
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
        for (String[] r : new String[][] {{art1, "50.00", "2"}, {art2, "12.00", "1"}}) {
            assertEquals(oggi, valore("select data_prima_scadenza from articoli_presenti where id_articolo = " + r[0]));
            assertEquals(r[1], valore("select prezzo_unita from variazioni_prezzi_vendita where id_articolo = " + r[0] + " order by data_variazione desc limit 1"));
            assertEquals(r[2] + " " + r[1], valore("select quantita || ' ' || prezzo from vidimato"
                    + " where causale = 'Variazione Conto Vendita' and id_articolo = " + r[0]));
        }
        String eti = GuiMenuStampeTest.etichetta(art1);
        assertTrue(eti.contains("EUR 50,00") && eti.split("J13 SALIERA").length == 3);
        assertTrue(GuiMenuStampeTest.etichetta(art2).contains("EUR 12,00"));
    }

    /** Il codice scritto e l'uscita dal campo col tasto Tab, come l'utente (jTCodiceFocusLost). */
    private void articolo(String codice) throws Exception {
        tab("jTCodice", codice);
    }

    /** Prezzo ed etichette scritti e l'uscita dall'ultimo campo (jTNumEtichetteFocusLost): la riga va in tabella. */
    private void ribasso(String prezzo, String etichette) throws Exception {
        tab("jTPrezzo", prezzo);
        tab("jTNumEtichette", etichette);
    }

    private void tab(String campo, final String valore) throws Exception {
        final JTextField t = DatiStampe.campo(g, campo);
        EventQueue.invokeAndWait(new Runnable() { public void run() { t.requestFocusInWindow(); } });
        for (int i = 0; i < 50 && !t.isFocusOwner(); i++) Thread.sleep(50);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                t.setText(valore);
                t.transferFocus();
            }
        });
        Thread.sleep(300);
    }
}
