package briveria.gui;

import static briveria.gui.DatiStampe.OK;
import static briveria.gui.DatiStampe.campo;
import static briveria.gui.DatiStampe.finestra;
import static briveria.gui.DatiStampe.messaggio;
import static briveria.gui.DatiStampe.premi;
import static briveria.gui.DatiStampe.stampa;
import static briveria.gui.DatiStampe.togliPdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.Vector;

import javax.swing.JLabel;

import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/**
 * Giornale degli Affari > Stampa: la conferma mostra le pagine complete; con "anche le linee
 * dell'ultima pagina incompleta" si stampano tutte le righe non stampate e, confermata la stampa,
 * restano segnate stampate.
 */
public class ConfermaStampaRegistroAffariTest extends ProvaBase {

    @Test(timeout = 120000)
    public void stampaESegnaTutteLeRighe() throws Exception {
        DatiStampe d = DatiStampe.dati();
        // almeno una riga da stampare, scritta come la scrive GestoreVidimato
        assertTrue(Misc.inserisciDatiInVidimato("Preso in Conto Vendita", d.cli1, d.art1, "1", "45.00", "40.00",
                Misc.getOraCorrenteDB(), Misc.getTimestamp()));
        // The two strings bound the idv_operazione range of the print; da and a are checked in the
        // .fo text and in the final count.
        Vector intervallo = Misc.getIntervalloStampa("idv_operazione", "vidimato");
        long da = Long.parseLong((String) intervallo.get(0)), a = Long.parseLong((String) intervallo.get(1));
        GestoreStampe stampe = new GestoreStampe();
        GuiMenuGAffari menu = new GuiMenuGAffari();
        try {
            EventQueue.invokeAndWait(() -> menu.setVisible(true));
            togliPdf("vidimato");
            premi(menu, "Stampa");
            ConfermaStampaRegistroAffari c = finestra(ConfermaStampaRegistroAffari.class);
            // Only complete pages are shown, so the division truncates: with a - da = 95 and 40
            // lines per page the label reads "2".
            assertEquals("" + (a - da) / Long.parseLong(Misc.numeroLineePerPaginaVidimato), ((JLabel) campo(c, "jLPagine")).getText());
            premi(c, "Stampa anche le linee dell'ultima pagina incompleta");
            premi(c, "Ok");
            assertEquals("Stampe effettuate correttamente ?", messaggio(OK));
            // Lets the handler started by the message's button finish before the test waits for
            // the PDF.
            EventQueue.invokeAndWait(() -> { });
            String fo = stampa("vidimato");
            assertTrue(fo.contains("da " + da + " a " + a) && fo.contains("<fo:block>" + a + "</fo:block>"));
        } finally {
            stampe.removeListener();
            menu.dispose();
        }
        // After the confirmed print, no row up to a may still be unprinted.
        assertEquals("0", valore("select count(*) from vidimato where not stampato and idv_operazione <= " + a));
    }
}
