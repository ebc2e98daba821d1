/*
 * Runs the preparation and restore actions of the Giornale degli Affari menu on DatiStampe data.
 * prepara creates that data, a print manager and the shown menu, and chiudi removes the listener
 * and disposes the menu. Each test first presses Ok with a field empty to check the error message.
 * It then fills the dialog and checks the produced .fo text or the stampato flags in vidimato.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/**
 * Operazioni > Giornale degli Affari: "Prepara" (pagine numerate del registro) e "Ripristina"
 * (stampe annullate dopo l'ultima riga stampata bene). "Stampa" e' in ConfermaStampaRegistroAffariTest.
 */
public class GuiMenuGAffariTest extends ProvaBase {

    private static GuiMenuGAffari menu;
    private static GestoreStampe stampe;

    @BeforeClass
    public static void prepara() throws Exception {
        // Only its effect on the database is needed; the returned data are not kept.
        DatiStampe.dati();
        stampe = new GestoreStampe();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                menu = new GuiMenuGAffari();
                menu.setVisible(true);
            }
        });
    }

    @AfterClass
    public static void chiudi() {
        stampe.removeListener();
        menu.dispose();
    }

    @Test(timeout = 60000)
    public void preparaPagineNumerateDelRegistro() throws Exception {
        DatiStampe.togliPdf("prepara_registro_affari");
        DatiStampe.premi(menu, "Prepara");
        DialogPreparaVidimato dlg = DatiStampe.finestra(DialogPreparaVidimato.class);
        DatiStampe.premi(dlg, "Ok");
        assertEquals("Il numero di pagine DEVE essere specificato.", DatiStampe.messaggio(DatiStampe.OK));
        // 100 pages in total, printing pages 2 to 3 of register 4: the output must hold pages 2
        // and 3 and no others.
        testo(dlg, "jTPagine", "100");
        testo(dlg, "jTDa", "2");
        testo(dlg, "jTA", "3");
        testo(dlg, "jTRegistro", "4");
        DatiStampe.premi(dlg, "Ok");
        String fo = DatiStampe.stampa("prepara_registro_affari");
        assertTrue(fo.contains("registro n. 4 anno " + Misc.anno + " - pagina 2 di 100"));
        assertTrue(fo.contains("pagina 3 di 100") && !fo.contains("pagina 1 di") && !fo.contains("pagina 4 di"));
    }

    @Test(timeout = 60000)
    public void ripristinaLeStampeDopoLaRigaData() throws Exception {
        // riga is the highest operation id minus one; rows above it are flagged printed, so
        // restoring after riga must clear exactly those.
        String riga = valore("select max(idv_operazione) - 1 from vidimato");
        esegui("update vidimato set stampato = true where idv_operazione > " + riga);
        DatiStampe.premi(menu, "Ripristina");
        DialogSingleEntry dse = DatiStampe.finestra(DialogSingleEntry.class);
        DatiStampe.premi(dse, "Ok");
        assertEquals("Il campo deve essere riempito", DatiStampe.messaggio(DatiStampe.OK));
        testo(dse, "jTInput", riga);
        DatiStampe.premi(dse, "Ok");
        assertEquals("Stampe annullate correttamente.", DatiStampe.messaggio(DatiStampe.OK));
        // PostgreSQL's text form of booleans: "t" for riga, which is kept, and "f" for the next
        // row, which is reset.
        assertEquals("t", valore("select stampato from vidimato where idv_operazione = " + riga));
        assertEquals("f", valore("select stampato from vidimato where idv_operazione = " + riga + " + 1"));
    }

    private static void testo(Object finestra, String campo, final String valore) throws Exception {
        final JTextComponent t = DatiStampe.campo(finestra, campo);
        EventQueue.invokeAndWait(new Runnable() { public void run() { t.setText(valore); } });
    }
}
