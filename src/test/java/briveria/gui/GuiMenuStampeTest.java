/*
 * Prints each report of the Stampe menu from its buttons, on the data DatiStampe prepares, and
 * checks the formatting output or the jobs written by the label print queue. prepara creates the
 * data, the print manager and the shown menu once, and chiudi removes the listener. Most tests
 * call togliPdf before pressing a button and try invalid input first to check the validation
 * message. They then fill the dialog with DatiStampe.testo or tab and read the .fo text that
 * stampa returns.
 */
package briveria.gui;

import static briveria.gui.DatiStampe.ANNULLA;
import static briveria.gui.DatiStampe.OK;
import static briveria.gui.DatiStampe.campo;
import static briveria.gui.DatiStampe.finestra;
import static briveria.gui.DatiStampe.messaggio;
import static briveria.gui.DatiStampe.premi;
import static briveria.gui.DatiStampe.stampa;
import static briveria.gui.DatiStampe.testo;
import static briveria.gui.DatiStampe.togliPdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/** Le stampe del menu Stampe, dai bottoni del menu, sui dati di DatiStampe. */
public class GuiMenuStampeTest extends ProvaBase {

    private static DatiStampe d;
    private static GestoreStampe stampe;
    private static GuiMenuStampe menu;

    @AfterClass
    public static void chiudi() {
        if (stampe != null) stampe.removeListener();
    }

    @BeforeClass
    public static void prepara() throws Exception {
        d = DatiStampe.dati();
        stampe = new GestoreStampe();
        EventQueue.invokeAndWait(() -> {
            menu = new GuiMenuStampe();
            menu.setVisible(true);
        });
    }

    /** Scrive nel campo e ne esce (Invio), come l'utente: scatta il gestore dell'uscita dal campo. */
    private static void tab(Object finestra, String campo, String valore) throws Exception {
        JTextField t = campo(finestra, campo);
        // Focus is requested, then polled for up to 50 × 50 ms, about 2.5 seconds.
        EventQueue.invokeAndWait(() -> t.requestFocusInWindow());
        for (int i = 0; i < 50 && !t.isFocusOwner(); i++) Thread.sleep(50);
        // Setting the text and moving focus in one event-thread task means the focus-leaving
        // handler sees the new value; the 300 ms pause below gives it time to run.
        EventQueue.invokeAndWait(() -> {
            t.setText(valore);
            t.transferFocus();
        });
        Thread.sleep(300);
    }

    /** Il lavoro arrivato alla coda di stampa che contiene il testo dato. */
    static String lavoro(String coda, String testo) throws Exception {
        // Up to 100 passes 100 ms apart, about 10 seconds. Each file is read as ISO-8859-1, and
        // the first whose name starts with the queue name and a hyphen and that contains the text
        // is returned; after the last pass an exception is thrown.
        for (int i = 0; i < 100; i++) {
            for (File f : new File("/srv/briveria/stampe").listFiles()) {
                String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
                if (f.getName().startsWith(coda + "-") && s.contains(testo)) return s;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("nessun lavoro con " + testo + " nella coda " + coda);
    }

    /** L'etichetta dell'articolo (Tetichettaarticolo): il suo codice a barre, non quello uguale di un'etichetta cliente. */
    static String etichetta(String articolo) throws Exception {
        return lavoro("etichette", "B20,140,0,1,2,4,80,B,\"" + articolo + "\"");
    }

    @Test(timeout = 60000)
    public void ristampaEtichette() throws Exception {
        premi(menu, "Ristampa Etichette");
        GuiStampaEtichette g = finestra(GuiStampaEtichette.class);
        // Leaving the field with a code that matches no article shows ARTICOLO INESISTENTE.
        tab(g, "jTCodice", "999999999");
        assertEquals("ARTICOLO INESISTENTE", messaggio(OK));
        // Two labels for art1, one for art2.
        for (String[] r : new String[][] {{d.art1, "2"}, {d.art2, "1"}}) {
            tab(g, "jTCodice", r[0]);
            tab(g, "jTNumeroEtichette", r[1]);
        }
        premi(g, "Stampa");
        assertEquals("Vuoi stampare le etichette ?", messaggio(OK));
        // la coda delle etichette (stubs/avvia-servizi.sh) scrive ogni lavoro in /srv/briveria/stampe
        String eti = etichetta(d.art1);
        // A description present twice splits the job into three parts, so length - 1 = 2 labels.
        assertEquals(2, eti.split("J14 LAMPADA OTTONE").length - 1);
        assertTrue(eti.contains("EUR 45,00"));
        assertTrue(etichetta(d.art2).contains("J14 SEDIA IMPAGLIATA"));
        premi(g, "Esci");
        finestra(GuiMenuStampe.class);
    }

    @Test(timeout = 60000)
    public void inventarioPerCategoria() throws Exception {
        togliPdf("inventario");
        premi(menu, "Inventario");
        DialogInventario di = finestra(DialogInventario.class);
        testo(di, "jTFiltro", "J14");
        JList l = campo(di, "jLEleCateg");
        EventQueue.invokeAndWait(() -> l.setSelectedIndex(1)); // ABBIGLIAMENTO, codice 1
        premi(di, "Ok");
        String fo = stampa("inventario");
        // One table row, in order: code, description, category, quantity 1 and price 12,00.
        assertTrue(fo.contains(d.art4 + "</fo:block></fo:table-cell><fo:table-cell><fo:block>J14 GIACCA LANA</fo:block></fo:table-cell><fo:table-cell><fo:block>ABBIGLIAMENTO</fo:block></fo:table-cell><fo:table-cell><fo:block text-align=\"end\">1</fo:block></fo:table-cell><fo:table-cell><fo:block text-align=\"end\">12,00"));
        assertFalse(fo.contains("J14 RADIO") || fo.contains("J14 SEDIA")); // codice 10, codice 8
    }

    @Test(timeout = 60000)
    public void oggettiScadutiRiempieTmpScaduti() throws Exception {
        togliPdf("lista_ogg_scaduti");
        premi(menu, "Oggetti Scaduti");
        DialogOggettiScaduti ds = finestra(DialogOggettiScaduti.class);
        testo(ds, "jTDaCli", "J14 ");
        testo(ds, "jTACli", "");
        EventQueue.invokeAndWait(() -> ((javax.swing.JButton) ProvaBase.trovaBottone(ds, "Ok")).doClick());
        assertTrue(ds.isShowing()); // cliente finale vuoto: nulla
        // J14 to J14 Z spans the customer names that start with "J14 ".
        testo(ds, "jTACli", "J14 Z");
        testo(ds, "jTPrezzoMin", "20");
        premi(ds, "Ok");
        String fo = stampa("lista_ogg_scaduti");
        // i giorni in carico meno i 60 della prima scadenza
        String gg = valore("select current_date - date '" + d.vecchia + "' - 60");
        assertEquals(gg, valore("select gg from tmp_scaduti where id_articolo = " + d.art2));
        assertEquals(gg, valore("select gg from tmp_scaduti where id_articolo = " + d.art4));
        // art1 and art3 must not be among the expired items.
        assertEquals("0", valore("select count(*) from tmp_scaduti where id_articolo in (" + d.art1 + "," + d.art3 + ")"));
        assertTrue(fo.contains(d.cli1 + " " + d.nome1) && fo.contains("J14 SEDIA IMPAGLIATA") && fo.contains("30,00"));
        assertFalse(fo.contains("J14 GIACCA LANA")); // sotto il prezzo minimo
    }

    /** Il dialogo stesso e' provato da DialogElencoNoteTest: qui il controllo dei clienti e un intervallo stretto. */
    @Test(timeout = 60000)
    public void noteClientiFraDueClienti() throws Exception {
        togliPdf("elenco_note");
        premi(menu, "Note Clienti");
        DialogElencoNote dn = finestra(DialogElencoNote.class);
        testo(dn, "jTDaCli", d.nome3);
        // nome3 to nome1 is a reversed range and is refused.
        testo(dn, "jTACli", d.nome1);
        premi(dn, "Ok");
        assertEquals("Il cliente iniziale NON puo' seguire quello finale.", messaggio(OK));
        testo(dn, "jTDaCli", d.nome1);
        // The same customer at both ends restricts the list to nome1.
        testo(dn, "jTACli", d.nome1);
        premi(dn, "Ok");
        String fo = stampa("elenco_note");
        assertTrue(fo.contains(d.nome1) && fo.contains("Chiamare dopo le 18"));
        assertFalse(fo.contains(d.nome3)); // fuori dall'intervallo
    }

    @Test(timeout = 60000)
    public void caparre() throws Exception {
        togliPdf("lista_caparre");
        premi(menu, "Caparre");
        DialogCaparre dc = finestra(DialogCaparre.class);
        testo(dc, "jTDaCli", d.nomeAcq);
        testo(dc, "jTACli", d.nomeAcq);
        // "123" is not a ddmmyyyy date.
        testo(dc, "jTDataDA", "123");
        premi(dc, "Ok");
        assertEquals("Formato della DATA DATA errato ( ggmmaaaa )", messaggio(OK));
        // Today's date, converted to the user's ddmmyyyy form, for both ends of the range.
        testo(dc, "jTDataDA", Misc.dataPgToPlainUser(Misc.getDataOdierna()));
        testo(dc, "jTDataA", Misc.dataPgToPlainUser(Misc.getDataOdierna()));
        premi(dc, "Ok");
        String fo = stampa("lista_caparre");
        assertTrue(fo.contains(d.nomeAcq) && fo.contains(d.art5) && fo.contains("J14 VASO MURANO"));
        // The 20,00 item and the 5,00 deposit total must both appear.
        assertTrue(fo.contains("20,00") && fo.contains("Totale caparre: 5,00"));
    }

    @Test(timeout = 60000)
    public void elencoPrescritti() throws Exception {
        togliPdf("lista_fatture_prescritte");
        premi(menu, "Elenco Prescritti");
        GuiStampaPrescritti gp = finestra(GuiStampaPrescritti.class);
        JComboBox c = campo(gp, "jComboDate");
        premi(gp, "Ok"); // "Selezionare": nulla
        // The item is matched by today's date in the user display format.
        EventQueue.invokeAndWait(() -> c.setSelectedItem(Misc.dataPgToUser(Misc.getDataOdierna())));
        premi(gp, "Ok");
        String fo = stampa("lista_fatture_prescritte");
        // to_char with twelve zeros leaves a leading sign space, so substring from 6 skips it and
        // the four year digits, and ltrim drops the leading zeros: 200500000042 gives "
        // 200500000042", then "00000042", then "42".
        String nf = valore("select ltrim(substring(to_char(numero_fattura, '000000000000'), 6), '0') from vendite where id_articolo = " + d.art7);
        // 80,00 venduti al 40%: provvigione 32,00 (26,23 + IVA 5,77), rimborso prescritto 48,00
        assertTrue(fo.contains("<fo:block>" + nf + "</fo:block></fo:table-cell><fo:table-cell><fo:block>" + Misc.dataPgToUser(DatiStampe.PRESCRITTA)
                + "</fo:block></fo:table-cell><fo:table-cell><fo:block>" + d.nome3 + "</fo:block></fo:table-cell><fo:table-cell><fo:block text-align=\"end\">26,23</fo:block></fo:table-cell><fo:table-cell><fo:block text-align=\"end\">5,77</fo:block></fo:table-cell><fo:table-cell><fo:block text-align=\"end\">32,00</fo:block></fo:table-cell><fo:table-cell><fo:block text-align=\"end\">48,00"));
        assertTrue(fo.contains("Elenco rimborsi prescritti il " + Misc.dataPgToUser(Misc.getDataOdierna())));
        premi(gp, "Esci");
        finestra(GuiMenuStampe.class);
    }

    @Test(timeout = 60000)
    public void mandatoCompilabile() throws Exception {
        togliPdf("mandato");
        premi(menu, "Stampa Mandato Compilabile");
        // The first press is answered with ANNULLA to check the question; the second is answered
        // with OK and prints.
        assertEquals("Vuoi stampare il mandato di vendita del cliente ?", messaggio(ANNULLA));
        premi(menu, "Stampa Mandato Compilabile");
        messaggio(OK);
        String fo = stampa("mandato");
        assertTrue(fo.contains("Mandato di vendita in conto terzi") && fo.contains("Negozio di Prova"));
    }

    @Test(timeout = 60000)
    public void listaSpesometro() throws Exception {
        togliPdf("lista3000");
        premi(menu, "Lista Spesometro");
        DialogSingleEntry ds = finestra(DialogSingleEntry.class);
        testo(ds, "jTInput", "20");
        premi(ds, "Ok");
        // A two-digit year is refused, so the menu button is pressed again for a new dialog.
        assertEquals("ATTENZIONE! Formato anno non valido.", messaggio(OK));
        premi(menu, "Lista Spesometro");
        DialogSingleEntry ds2 = finestra(DialogSingleEntry.class);
        testo(ds2, "jTInput", Misc.anno);
        premi(ds2, "Ok");
        String fo = stampa("lista3000");
        // With the current year, the buyer's operation above the threshold is listed.
        assertTrue(fo.contains(d.nomeAcq) && fo.contains("3.500,00") && fo.contains(d.opQuadro));
        assertFalse(fo.contains(d.opVendita)); // 45,00: sotto i 3.000
    }
}
