/*
 * Exercises the Statistics menu window through its buttons on the fixture data from DatiStampe,
 * checking the reports, messages, mail and zip archive each button produces. One menu window is
 * built on the event thread in prepara and shared by every test. Each test presses a menu button,
 * finds the dialog that opens and fills its fields. Where a print follows, the test reads the
 * print's formatting-objects text through stampa. riga matches consecutive report cells in that
 * text. conta checks that a printed count lies between database counts taken before and after the
 * print. The GestoreStampe made in prepara has its listener removed in chiudi.
 */
package briveria.gui;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/** Le stampe e le finestre del menu Statistiche, dai bottoni del menu, sui dati di DatiStampe. */
public class GuiMenuStatisticheTest extends ProvaBase {

    /**
     * Shared fixture data; its vecchia field is the past day whose movements the period summary
     * test checks.
     */
    private static DatiStampe d;
    /**
     * Print manager created before any test prints; its listener is removed once all tests have
     * run.
     */
    private static GestoreStampe stampe;
    /**
     * The single statistics menu window that every test starts from, so each test must leave it
     * showing.
     */
    private static GuiMenuStatistiche menu;
    /**
     * Both dates are in database form: the year is in characters 0 to 3 and the month in
     * characters 5 to 6, which later tests cut out with substring.
     */
    private static String oggi, vecchia;

    @AfterClass
    public static void chiudi() {
        // The null check covers a prepara that failed before the print manager was created.
        if (stampe != null) stampe.removeListener();
    }

    @BeforeClass
    public static void prepara() throws Exception {
        d = DatiStampe.dati();
        stampe = new GestoreStampe();
        oggi = Misc.getDataOdierna();
        vecchia = d.vecchia;
        // The window is built and shown on the event thread, and the test thread waits for it, so
        // it is visible before any test presses a button.
        EventQueue.invokeAndWait(() -> {
            menu = new GuiMenuStatistiche();
            menu.setVisible(true);
        });
    }

    /**
     * Turns a database-form date into the plain form typed into the dialogs' date fields.
     */
    private static String gg(String pg) {
        return Misc.dataPgToPlainUser(pg);
    }

    /** Una riga di tabella FO con le celle date, come la scrivono i modelli delle statistiche. */
    private static boolean riga(String fo, String... celle) {
        // Dropping the end-alignment attribute lets right-aligned number cells match as well. The
        // cells must then appear consecutively, from the start of one block to the end of the
        // last. For example, riga(fo, "A", "1") looks for
        // ">A</fo:block></fo:table-cell><fo:table-cell><fo:block>1<".
        return fo.replace(" text-align=\"end\"", "").contains(">" + String.join("</fo:block></fo:table-cell><fo:table-cell><fo:block>", celle) + "<");
    }

    /**
     * Il numero nella riga dell'etichetta data; i conteggi del database prima e dopo la stampa lo
     * racchiudono (altre prove possono aggiungere dati nel frattempo).
     */
    private static int conta(String fo, String etichetta, int prima, String sql) throws Exception {
        // The value cell's block may carry attributes, hence [^>]*; only the digits right after it
        // are captured.
        Matcher m = Pattern.compile(">" + etichetta + "</fo:block></fo:table-cell><fo:table-cell><fo:block[^>]*>(\\d+)<").matcher(fo);
        assertTrue(etichetta, m.find());
        int n = Integer.parseInt(m.group(1));
        // Rerunning the query after the print gives the upper bound. For example, prima 3, printed
        // 4 and a count of 5 now passes, while a printed 2 fails.
        assertTrue(etichetta + ": " + prima + " <= " + n, prima <= n && n <= Integer.parseInt(valore(sql)));
        return n;
    }

    private static String euro(double x) {
        // Italian grouping with two decimals, as in the reports, so 3500 becomes "3.500,00" and
        // 1400 becomes "1.400,00".
        return String.format(java.util.Locale.ITALY, "%,.2f", x);
    }

    /** Il messaggio arrivato al server di posta di prova (stubs/avvia-servizi.sh) col soggetto dato. */
    private static String posta(String soggetto) throws Exception {
        // Polls the mail directory up to 100 times with 100 ms pauses, about ten seconds in all,
        // and returns the first message whose header contains the subject. Bytes are read as
        // ISO-8859-1 so that any content decodes.
        for (int i = 0; i < 100; i++) {
            for (File f : new File("/srv/briveria/posta/new").listFiles()) {
                String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
                if (s.contains("Subject: " + soggetto)) return s;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("nessuna posta: " + soggetto);
    }

    /**
     * Invalid input is rejected first; then the old day is summarised, printed and mailed.
     */
    @Test(timeout = 60000)
    public void riepilogoPeriodoEInvio() throws Exception {
        // The PDF name is prefixed with the shop code, and any earlier file of that name is
        // removed before the print is read.
        String pdf = Misc.anaCodice + "_riepilogo_periodo";
        togliPdf(pdf);
        premi(menu, "Riepilogo Periodo");
        DialogRiepilogoPeriodo dr = finestra(DialogRiepilogoPeriodo.class);
        // Day 32 is not a real date, so Ok must give the format message instead of printing.
        testo(dr, "jTDaData", "32122025");
        premi(dr, "Ok");
        assertEquals("Formato della DATA DATA errato (ggmmaaaa )", messaggio(OK));
        testo(dr, "jTDaData", gg(vecchia));
        testo(dr, "jTAData", gg(vecchia));
        // Selected straight on the event thread, so the following Ok also sends the summary
        // electronically.
        EventQueue.invokeAndWait(() -> ((AbstractButton) trovaBottone(dr, "Invio Elettronico")).setSelected(true));
        premi(dr, "Ok");
        assertEquals("Per effettuare l'invio collegarsi a internet e POI premere OK.", messaggio(OK));
        // Two messages follow in order: the prompt to connect and then the confirmation.
        assertEquals("Riepilogo inviato.", messaggio(OK));
        String fo = stampa(pdf);
        // quel giorno: un carico da 12,00 e una vendita da 80,00 (provvigione 32,00) in
        // abbigliamento, un carico da 30,00 in piccolo mobilio
        assertTrue(riga(fo, "ABBIGLIAMENTO", "1", "12,00", "1", "80,00", "32,00"));
        assertTrue(riga(fo, "PICCOLO MOBILIO", "1", "30,00", "0", "0,00", "0,00"));
        assertTrue(riga(fo, "OGGETTISTICA", "0", "0,00", "0", "0,00", "0,00"));
        // The mail subject quotes the day in database form, not the form typed into the dialog.
        String mail = posta(Misc.anaCodice + " Invio Riepilogo Periodo dal " + vecchia + " al " + vecchia);
        // The message must go to the summary address and carry the PDF as a named attachment.
        assertTrue(mail.contains("To: riepiloghi@negozio.example") && mail.contains("filename=" + pdf + ".pdf"));
    }

    @Test(timeout = 60000)
    public void cassaGiornalieraELocale() throws Exception {
        // Clears any earlier daily cash print so that the one read below comes from this run.
        togliPdf("cassa_giornaliera");
        premi(menu, "Cassa Giornaliera");
        DialogCassaGiornaliera dc = finestra(DialogCassaGiornaliera.class);
        // A far future date must be refused with a message that quotes today's date.
        testo(dc, "jTData", "01012099");
        premi(dc, "Ok");
        assertEquals("La data deve essere minore del " + Misc.dataPgToUser(oggi), messaggio(OK));
        testo(dc, "jTData", gg(oggi));
        premi(dc, "Ok");
        String fo = stampa("cassa_giornaliera");
        // Each expected row holds the article code, description, quantity, amount and payment
        // type.
        assertTrue(riga(fo, d.art1, "J14 LAMPADA OTTONE", "1", "45,00", "CONTANTI"));
        assertTrue(riga(fo, d.art3, "J14 QUADRO AD OLIO", "1", "3.500,00", "ASSEGNO"));
        assertTrue(fo.contains(">" + d.art5 + "<") && fo.contains(">5,00<")); // la caparra del vaso
        // la cassa di un locale personalizzato: solo le sue vendite
        Misc.statoPersonalizza = true;
        Misc.nomePersonalizza = "J14L";
        String art;
        try {
            // Creates and sells a new article while the locale is active, so the locale's cash has
            // a sale of its own.
            art = d.articolo(d.cli1, "7", "6", "J14 CORNICE", 1, "15.00", oggi);
            d.vendita("0", art, "1", "15.00", "2", "0");
            togliPdf("cassa_giornaliera");
            premi(menu, "Cassa Giornaliera");
            DialogCassaGiornaliera dl = finestra(DialogCassaGiornaliera.class);
            // Ticking Cassa Locale limits the print to the personalised locale.
            EventQueue.invokeAndWait(() -> ((AbstractButton) trovaBottone(dl, "Cassa Locale")).setSelected(true));
            premi(dl, "Ok");
            fo = stampa("cassa_giornaliera");
        } finally {
            Misc.statoPersonalizza = false;
        }
        // The heading names the locale and lists its own sale.
        assertTrue(fo.contains("- cassa J14L") && riga(fo, art, "J14 CORNICE", "1", "15,00", "BANCOMAT"));
        // The lamp sale from the fixture must not appear in the locale's cash.
        assertFalse(fo.contains("J14 LAMPADA OTTONE"));
    }

    @Test(timeout = 60000)
    public void acquisizioneClientiEAcquirenti() throws Exception {
        // Each case gives the button label, the PDF name and the count query for rows dated today
        // with information code 2, which the report shows on its INTERNET line.
        String[][] casi = {{"Acquisizione Clienti", "statistica_acquisizione",
                "select count(*) from clienti where id_cliente > 0 and codice_informativo = 2 and creato_in_data = '" + oggi + "'"},
                {"Acquisizione Acquirenti", "statistica_vendita",
                "select count(*) from statistiche_vendita where codice_informativo = 2 and data_operazione = '" + oggi + "'"}};
        for (String[] c : casi) {
            // The count before printing is the lower bound that conta checks against.
            int prima = Integer.parseInt(valore(c[2]));
            togliPdf(c[1]);
            premi(menu, c[0]);
            DialogIntervalloDate di = finestra(DialogIntervalloDate.class);
            testo(di, "jTDaData", gg(oggi));
            // An end date after today must be refused before anything prints.
            testo(di, "jTAData", "01012099");
            premi(di, "Ok");
            assertEquals("La data deve essere minore del " + Misc.dataPgToUser(oggi), messaggio(OK));
            testo(di, "jTAData", gg(oggi));
            premi(di, "Ok");
            // The INTERNET count must fall between the counts taken before and after the print.
            conta(stampa(c[1]), "INTERNET", prima, c[2]);
        }
    }

    @Test(timeout = 60000)
    public void statisticaCap() throws Exception {
        togliPdf("statistica_cap");
        premi(menu, "CAP");
        DialogCap dc = finestra(DialogCap.class);
        testo(dc, "jTDaData", gg(oggi));
        testo(dc, "jTAData", gg(oggi));
        // An empty limit field is the case under test.
        testo(dc, "jTLimite", "");
        // Clicked directly rather than through premi because no print follows; the dialog must
        // simply stay open.
        EventQueue.invokeAndWait(() -> ((AbstractButton) trovaBottone(dc, "Ok")).doClick());
        assertTrue(dc.isShowing()); // senza limite: nulla
        // Counts clients created today with the postcode that the report lists.
        String q = "select count(*) from clienti where cap = '40121' and creato_in_data = '" + oggi + "'";
        int prima = Integer.parseInt(valore(q));
        // With a limit of 2, only postcodes with at least two clients are listed, and the heading
        // says so.
        testo(dc, "jTLimite", "2");
        premi(dc, "Ok");
        String fo = stampa("statistica_cap");
        conta(fo, "40121", prima, q);
        assertTrue(fo.contains("(almeno 2 clienti)"));
    }

    @Test(timeout = 60000)
    public void visualizzaOggettiStoriaEEtichetta() throws Exception {
        premi(menu, "Visualizza Oggetti");
        GuiVisualizzaOggetti gv = finestra(GuiVisualizzaOggetti.class);
        EofBofTable t = campo(gv, "jTabellaOggetti");
        JComboBox scelte = campo(gv, "jComboScelte");
        // il quadro e' venduto: esistenza 0, nessuna etichetta
        EventQueue.invokeAndWait(() -> scelte.setSelectedIndex(1)); // cod ARTICOLO
        testo(gv, "jTTrova", d.art3);
        testo(gv, "jTesistenza", "0");
        EventQueue.invokeAndWait(() -> ((AbstractButton) trovaBottone(gv, "Cerca")).doClick());
        // Exactly one row is expected for that code, and row 0 is selected for printing.
        assertEquals(1, t.getRowCount());
        EventQueue.invokeAndWait(() -> t.setRowSelectionInterval(0, 0));
        premi(gv, "Stampa");
        // A label print for an article with no stock is refused with this message.
        assertEquals("Quantità articolo uguale a 0", messaggio(OK));
        // la lampada per descrizione: una di due rimasta
        EventQueue.invokeAndWait(() -> scelte.setSelectedIndex(0));
        testo(gv, "jTTrova", "J14 LAMPADA");
        testo(gv, "jTesistenza", "");
        EventQueue.invokeAndWait(() -> ((AbstractButton) trovaBottone(gv, "Cerca")).doClick());
        int r = -1;
        // Finds the fixture's lamp by the code in column 0; if the code appears more than once,
        // the last match is kept.
        for (int i = 0; i < t.getRowCount(); i++) if (d.art1.equals("" + t.getValoreAt(i, 0))) r = i;
        assertTrue(r >= 0);
        // Columns 3, 4 and 1 hold the remaining quantity, the price and the owning client.
        assertEquals("1|45.00|" + d.cli1, t.getValoreAt(r, 3) + "|" + t.getValoreAt(r, 4) + "|" + t.getValoreAt(r, 1));
        final int riga = r;
        EventQueue.invokeAndWait(() -> t.setRowSelectionInterval(riga, riga));
        premi(gv, "Stampa");
        // The printed label must carry the lamp's price.
        assertTrue(GuiMenuStampeTest.etichetta(d.art1).contains("EUR 45,00"));
        premi(gv, "Dettagli");
        newGuiStoriaArticolo st = finestra(newGuiStoriaArticolo.class);
        EofBofTable mov = campo(st, "jTabellaMovimenti");
        String causali = "";
        for (int i = 0; i < mov.getRowCount(); i++) causali += mov.getValoreAt(i, 2) + "|";
        // The history must begin with the take-in on consignment and later include the mandate
        // sale.
        assertTrue(causali, causali.startsWith("Preso in Conto Vendita|") && causali.contains("|Ceduto per Mandato|"));
        assertTrue(((javax.swing.JLabel) campo(st, "jLCliente")).getText().contains(d.nome1));
        // Each Esci must return to the previous window, so the shared menu is left showing for the
        // other tests.
        premi(st, "Esci");
        finestra(GuiVisualizzaOggetti.class);
        premi(gv, "Esci");
        finestra(GuiMenuStatistiche.class);
    }

    @Test(timeout = 60000)
    public void vendutoSottocategorie() throws Exception {
        togliPdf("statistica_subcat");
        premi(menu, "Venduto Sottocategorie");
        DialogSceltaAnnoMese ds = finestra(DialogSceltaAnnoMese.class);
        // With the year and month still on "---", Ok does nothing and the dialog stays open.
        EventQueue.invokeAndWait(() -> ((AbstractButton) trovaBottone(ds, "Ok")).doClick());
        assertTrue(ds.isShowing()); // "---": nulla
        JComboBox anni = campo(ds, "jComboAnni");
        JComboBox mesi = campo(ds, "jComboMesi");
        EventQueue.invokeAndWait(() -> {
            anni.setSelectedItem(oggi.substring(0, 4));
            // The month number from today is used as the index because index 0 holds the "---"
            // entry. For example, month "03" selects index 3.
            mesi.setSelectedIndex(Integer.parseInt(oggi.substring(5, 7)));
        });
        premi(ds, "Ok");
        String fo = stampa("statistica_subcat");
        // i quadri venduti nel mese: per giro uno da 3.500,00 al 40%
        int n = conta(fo, "QUADRI", 1, "select count(*) from vendite ve join articoli_presenti ap using (id_articolo) where ap.codice_sub_categoria = 7"
                + " and ve.chiusa and not ve.annullata and to_char(ve.data_vendita, 'YYYYMM') = '" + oggi.substring(0, 4) + oggi.substring(5, 7) + "'");
        // Each painting sells at 3.500,00 with 40% commission, so n = 2 gives "7.000,00" and
        // "2.800,00".
        assertTrue(riga(fo, "OGGETTISTICA", "QUADRI", "" + n, euro(3500 * n), euro(1400 * n)));
    }

    @Test(timeout = 120000)
    public void invioRiepilogoMese() throws Exception {
        premi(menu, "Invio Riepilogo Periodo Mese");
        DialogSceltaAnnoMese ds = finestra(DialogSceltaAnnoMese.class);
        JComboBox anni = campo(ds, "jComboAnni");
        JComboBox mesi = campo(ds, "jComboMesi");
        EventQueue.invokeAndWait(() -> {
            anni.setSelectedItem(oggi.substring(0, 4));
            mesi.setSelectedIndex(Integer.parseInt(oggi.substring(5, 7)));
        });
        premi(ds, "Ok");
        // Two messages follow in order: the prompt to connect and then the confirmation.
        assertEquals("Collegarsi a Internet per effettuare l'invio del Riepilogo Periodo.", messaggio(OK));
        assertEquals("Riepilogo inviato.", messaggio(OK));
        // Year and month run together, as used in the archive and entry names.
        String mese = oggi.substring(0, 4) + oggi.substring(5, 7);
        String zip = Misc.anaCodice + "_" + mese + "_Riepilogo_Periodo.zip";
        // The subject starts at the first of the month; its end date is not checked.
        String mail = posta(Misc.anaCodice + " Invio Riepilogo Periodo dal " + oggi.substring(0, 8) + "01 al ");
        assertTrue(mail.contains("To: statistiche@negozio.example") && mail.contains("filename=" + zip));
        // The archive in the output folder must hold both the period summary PDF and the
        // statistics file, each non-empty.
        try (ZipFile z = new ZipFile(Misc.outputPath + zip)) {
            assertTrue(z.getEntry(Misc.anaCodice + "_" + mese + "_riepilogo_periodo.pdf").getSize() > 0);
            assertTrue(z.getEntry(Misc.anaCodice + "_" + mese + "_statistiche.stt").getSize() > 0);
        }
        // The separate monthly PDF must not be left in the output folder.
        assertFalse(new File(Misc.outputPath + Misc.anaCodice + "_" + mese + "_riepilogo_periodo.pdf").exists());
    }
}
