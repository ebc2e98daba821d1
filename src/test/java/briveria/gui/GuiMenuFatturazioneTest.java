/*
 * Creates the March 2005 invoices of two consignors through the Fatturazione menu once, before the
 * tests, then checks printing, summaries, the VAT register, archiving and the reimbursement
 * summary on them. Setup builds two sales with DatiStampe and moves them into March 2005. It then
 * aligns the invoice counter, runs Crea Fatture with date 31032005, waits for generation to end,
 * and answers the two messages about the period summary. The properties file is saved before and
 * rewritten afterwards whatever happens. All tests share the open menu and the numbers fatt1 and
 * fatt2 read back from the generated sales.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/**
 * Operazioni > Fatturazione (e il suo Registro IVA): le fatture di due mandanti create dal menu
 * fino al 31/03/2005 (vendite spostate a quel mese), poi stampa, riepiloghi, registro IVA e invio
 * in archiviazione di quel mese, e il riepilogo dei rimborsi del mese del rimborso.
 */
public class GuiMenuFatturazioneTest extends ProvaBase {

    /**
     * Relative path; read byte for byte before generation and written back in finally.
     */
    private static final Path CONF = Paths.get("briveria/etc/properties.conf");
    private static DatiStampe d;
    private static GestoreStampe stampe;
    private static GuiMenuFatturazione menu;
    /**
     * The two sale identifiers, and the invoice numbers generation later assigns to them.
     */
    private static String vendita1, vendita2, fatt1, fatt2;

    @BeforeClass
    public static void creaFattureDalMenu() throws Exception {
        connetti();
        // This first alignment covers invoices left by earlier runs; the second, after DatiStampe
        // and the sales, covers those DatiStampe has just invoiced.
        allineaContatore();
        d = DatiStampe.dati();
        stampe = new GestoreStampe();
        String oggi = Misc.getDataOdierna();
        // cli1: 1 x 50,00 (provvigione 40%: 20,00, rimborso sotto il minimo per il bollo);
        // cli2: 2 x 400,00 (provvigione 320,00, rimborso 480,00)
        String op1 = d.vendita("0", d.articolo(d.cli1, "1", "10", "J13 GIACCA", 1, "50.00", oggi), "1", "50.00", "1", "0");
        String op2 = d.vendita("0", d.articolo(d.cli2, "8", "84", "J13 CASSETTIERA", 2, "400.00", oggi), "2", "400.00", "1", "0");
        // Backdating both sales puts them in the month that the 31/03/2005 generation closes.
        esegui("update vendite set data_vendita = '2005-03-20' where id_operazione in (" + op1 + "," + op2 + ")");
        vendita1 = valore("select id_vendita from vendite where id_operazione = " + op1);
        vendita2 = valore("select id_vendita from vendite where id_operazione = " + op2);
        allineaContatore();
        byte[] conf = Files.readAllBytes(CONF);
        menu = new GuiMenuFatturazione();
        // setVisible runs on the event thread; invokeAndWait returns once it has been called.
        EventQueue.invokeAndWait(new Runnable() { public void run() { menu.setVisible(true); } });
        try {
            DatiStampe.premi(menu, "Crea Fatture");
            final DialogSceltaData data = DatiStampe.finestra(DialogSceltaData.class);
            // The date is typed as ddmmyyyy, without separators.
            testo(data, "jTData", "31032005");
            DatiStampe.premi(data, "Ok");
            DialogGenazioneFatture gen = DatiStampe.finestra(DialogGenazioneFatture.class);
            DatiStampe.premi(gen, "CREA");
            // The buttons are read by field name; generation counts as finished when create is
            // disabled and exit is enabled.
            JButton crea = DatiStampe.campo(gen, "jBOk"), esci = DatiStampe.campo(gen, "jBEsci");
            while (crea.isEnabled() || !esci.isEnabled()) Thread.sleep(100); // fine della generazione
            DatiStampe.premi(gen, "Esci");
            // The messages must arrive in this order, the connection notice and then the
            // confirmation, each answered with OK.
            assertEquals("Collegarsi a Internet per effettuare l'invio del Riepilogo Periodo.", DatiStampe.messaggio(DatiStampe.OK));
            assertEquals("Riepilogo inviato.", DatiStampe.messaggio(DatiStampe.OK));
        } finally {
            Files.write(CONF, conf); // un invio fallito vi lascerebbe il blocco all'avvio
        }
        // Generation assigns the numbers, so they are read back from the sales.
        fatt1 = valore("select numero_fattura from vendite where id_vendita = " + vendita1);
        fatt2 = valore("select numero_fattura from vendite where id_vendita = " + vendita2);
    }

    /**
     * DatiStampe fattura con Misc.newGeneraFatture, che non porta avanti il contatore (nel programma
     * lo rimette controllaAnno): lo si riporta all'ultima fattura dell'anno, come fa Crea Fatture
     * (le sue, con tst, e fino a 7 cifre: oltre, substring(5) dei numeri di fattura ne perde una).
     */
    private static void allineaContatore() throws Exception {
        // For year 2005 the base is 200500000000 and the range ends at 200509999999. If the
        // highest matching invoice is 200500000042, the counter is set to 42; with no match,
        // coalesce gives 1.
        long base = Long.parseLong(Misc.anno) * 100000000L;
        esegui("select setval('contatore_fatture', (select coalesce(max(numero_fattura) - " + base + ", 1) from fatture"
                + " where tst is not null and numero_fattura between " + base + " and " + (base + 9999999) + "))");
    }

    @AfterClass
    public static void chiudi() {
        if (menu != null) menu.dispose();
        if (stampe != null) stampe.removeListener();
    }

    @Test(timeout = 60000)
    public void creaFattureUnaPerMandanteColBolloSoloSopraIlMinimo() throws Exception {
        // One invoice per consignor: both numbers present and different.
        assertTrue(fatt1 != null && fatt2 != null && !fatt1.equals(fatt2));
        // Concatenating date, VAT and stamp duty lets one comparison check all three for fatt1.
        assertEquals("2005-03-31 22.00 0.00", valore("select data_fatturazione || ' ' || iva || ' ' || bollo from fatture where numero_fattura = " + fatt1));
        assertEquals("2.00", valore("select bollo from fatture where numero_fattura = " + fatt2));
        // The period summary zip and its PDF entry are named from anaCodice and 200503, the year
        // and month of the generation date.
        File zip = new File(Misc.outputPath + Misc.anaCodice + "_200503_Riepilogo_Periodo.zip");
        assertTrue(new ZipFile(zip).getEntry(Misc.anaCodice + "_200503_riepilogo_periodo.pdf") != null);
    }

    @Test(timeout = 60000)
    public void stampaFattureDelleDueESegnaStampate() throws Exception {
        DatiStampe.togliPdf("fatture_menu_operazioni");
        DatiStampe.premi(menu, "Stampa fatture");
        DialogRichiestaIntervalloFatture dri = DatiStampe.finestra(DialogRichiestaIntervalloFatture.class);
        // The range fields take the number without its four-digit year: 200500000007 becomes "7"
        // once parseLong drops the zeros. The year field gets the first four characters.
        testo(dri, "jTDa", "" + Long.parseLong(fatt1.substring(4)));
        testo(dri, "jTA", "" + Long.parseLong(fatt2.substring(4)));
        testo(dri, "jTAnno", fatt1.substring(0, 4));
        DatiStampe.premi(dri, "Ok");
        String fo = DatiStampe.stampa("fatture_menu_operazioni");
        // fattura 2: provvigioni 320,00 IVA compresa, imponibile 262,30, IVA 22% sull'imponibile 57,71
        // (totale 320,01), bollo 2,00, rimborso 800,00 - 320,00 - 2,00
        assertTrue(fo.contains(d.nome1) && fo.contains(d.nome2));
        // The taxable amount is the commission divided by 1.22: 320,00 / 1,22 = 262,295, which
        // rounds to 262,30. 22% of that is 57,706, rounding to 57,71, and 262,30 + 57,71 = 320,01.
        // The reimbursement is 800,00 - 320,00 - 2,00 = 478,00.
        assertTrue(fo.contains("262,30") && fo.contains("57,71") && fo.contains("320,01") && fo.contains("478,00"));
        // Printing must flag both invoices as printed.
        assertEquals("2", valore("select count(*) from fatture where stampato and numero_fattura in (" + fatt1 + "," + fatt2 + ")"));
    }

    @Test(timeout = 60000)
    public void riepilogoFattureCompletoEntroOltre() throws Exception {
        // Field names of the radio buttons; each choice is printed in its own pass, with the old
        // PDF removed first.
        String[] scelte = { "jRCompleto", "jREntro", "jROltre" };
        String[] fo = new String[3];
        for (int i = 0; i < 3; i++) {
            DatiStampe.togliPdf("riepilogo_fatture");
            DatiStampe.premi(menu, "Stampa Riepilogo Fatture");
            DialogRiepilogoFatture dlg = DatiStampe.finestra(DialogRiepilogoFatture.class);
            DatiStampe.premi(dlg, "Ok"); // ancora "---": non fa niente
            Thread.sleep(300);
            // Still showing after 300 ms means the Ok without year and month left the dialog open.
            assertTrue(dlg.isShowing());
            // March is index 3 of the months combo.
            annoMese(dlg, "2005", 3);
            DatiStampe.<JRadioButton>campo(dlg, scelte[i]).setSelected(true);
            DatiStampe.premi(dlg, "Ok");
            fo[i] = DatiStampe.stampa("riepilogo_fatture");
        }
        // The complete view lists both consignors under the month and VAT heading.
        assertTrue(fo[0].contains("Marzo 2005 - IVA 22%") && fo[0].contains(d.nome1) && fo[0].contains(d.nome2));
        assertTrue(fo[1].contains(d.nome1) && !fo[1].contains(d.nome2)); // totale 20,00
        assertTrue(!fo[2].contains(d.nome1) && fo[2].contains(d.nome2)); // totale 320,00
    }

    @Test(timeout = 60000)
    public void registroIvaDelMeseEIntestazioni() throws Exception {
        DatiStampe.premi(menu, "Registro IVA Fatture");
        GuiMenuRegIva reg = DatiStampe.finestra(GuiMenuRegIva.class);
        try {
            DatiStampe.togliPdf("regiva_fatture");
            DatiStampe.premi(reg, "Stampa");
            DialogRegIvaFatture dlg = DatiStampe.finestra(DialogRegIvaFatture.class);
            annoMese(dlg, "2005", 3);
            DatiStampe.premi(dlg, "Ok");
            String fo = DatiStampe.stampa("regiva_fatture");
            assertTrue(fo.contains(d.nome1) && fo.contains(d.nome2) && fo.contains("262,30"));

            DatiStampe.togliPdf("intesta_registro_iva");
            DatiStampe.premi(reg, "Intesta");
            DialogRichiestaIntervallo dri = DatiStampe.finestra(DialogRichiestaIntervallo.class);
            // A start page after the end page is refused; the dialog stays open, so only the end
            // page is changed to 4 below.
            testo(dri, "jTDa", "3");
            testo(dri, "jTA", "2");
            testo(dri, "jTAnno", "2005");
            DatiStampe.premi(dri, "Ok");
            assertEquals("Il valore di partenza NON puo' essere maggiore di quello finale.", DatiStampe.messaggio(DatiStampe.OK));
            testo(dri, "jTA", "4");
            DatiStampe.premi(dri, "Ok");
            fo = DatiStampe.stampa("intesta_registro_iva");
            // Exactly pages 3 and 4 are headed, with the year on the first.
            assertTrue(fo.contains("anno 2005 - pagina 3") && fo.contains("pagina 4") && !fo.contains("pagina 5"));
        } finally {
            // Exit returns to the Fatturazione menu; the loop waits until the menu is visible
            // again, so the other tests can use it.
            DatiStampe.premi(reg, "Esci"); // torna al menu Fatturazione
            while (!menu.isShowing()) Thread.sleep(100);
        }
    }

    @Test(timeout = 60000)
    public void invioArchiviazioneXmlZipPostaEFrontespizio() throws Exception {
        // Mail goes to an SMTP server on localhost, port 25.
        Misc.mailserver = "localhost";
        Misc.smtpport = "25";
        DatiStampe.togliPdf("invio_fatture_bon");
        DatiStampe.premi(menu, "Invio Archiviazione");
        DialogInvioFattureArchiviazione dlg = DatiStampe.finestra(DialogInvioFattureArchiviazione.class);
        annoMese(dlg, "2005", 3);
        testo(dlg, "jTNote1", "CORRIERE J13");
        DatiStampe.premi(dlg, "Ok");
        String fo = DatiStampe.stampa("invio_fatture_bon");
        assertEquals("Fatture inviate.", DatiStampe.messaggio(DatiStampe.OK));
        assertTrue(fo.contains("CORRIERE J13"));
        // The name is ARCH, then anaCodice, then yymm, here 0503 for March 2005.
        String base = Misc.pathBaseFileFatt + "ARCH" + Misc.anaCodice + "0503"; // pathFileFatt finisce con /
        // Only the zip must remain, not the xml it was built from.
        assertFalse(new File(base + ".xml").exists());
        ZipFile zip = new ZipFile(base + ".zip");
        // Reads the zip's first entry as UTF-8; it must hold an element for each of the two
        // invoices.
        String xml = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), "UTF-8");
        assertTrue(xml.contains("<fattura id=\"" + fatt1 + "\">") && xml.contains("<fattura id=\"" + fatt2 + "\">"));
        assertTrue(xml.contains(d.nome1) && xml.contains(d.nome2) && xml.contains("J13 CASSETTIERA"));
    }

    @Test(timeout = 60000)
    public void riepilogoRimborsiDelMese() throws Exception {
        // Reimburses fatt2 now, so it belongs to the current month's summary.
        Misc.rimborsaFattura(fatt2, 1); // come GuiFatture "Rimborsa"
        DatiStampe.togliPdf("riepilogo_rimborsi");
        DatiStampe.premi(menu, "Stampa Riepilogo Rimborsi");
        DialogRiepilogoRimborsi dlg = DatiStampe.finestra(DialogRiepilogoRimborsi.class);
        String oggi = Misc.getDataOdierna();
        // The date is yyyy-mm-dd: characters 0 to 4 give the year and 5 to 7 the month, which is
        // used directly as the combo index, so "04" becomes 4.
        annoMese(dlg, oggi.substring(0, 4), Integer.parseInt(oggi.substring(5, 7)));
        DatiStampe.premi(dlg, "Ok");
        String fo = DatiStampe.stampa("riepilogo_rimborsi");
        // 478,00 is fatt2's reimbursement; fatt1 must be absent.
        assertTrue(fo.contains(d.nome2) && fo.contains("478,00") && !fo.contains(d.nome1));
    }

    private static void testo(final Object finestra, final String campo, final String valore) throws Exception {
        final JTextComponent t = DatiStampe.campo(finestra, campo);
        // The text is set on the event thread; the field is found by name through
        // DatiStampe.campo.
        EventQueue.invokeAndWait(new Runnable() { public void run() { t.setText(valore); } });
    }

    /**
     * The year is chosen by its text and the month by its index, both in one event-thread task;
     * the index equals the month number, as with 3 for March.
     */
    private static void annoMese(final Window dlg, final String anno, final int mese) throws Exception {
        final JComboBox anni = DatiStampe.campo(dlg, "jComboAnni");
        final JComboBox mesi = DatiStampe.campo(dlg, "jComboMesi");
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                anni.setSelectedItem(anno);
                mesi.setSelectedIndex(mese);
            }
        });
    }
}
