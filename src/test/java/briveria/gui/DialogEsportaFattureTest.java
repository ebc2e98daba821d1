/*
 * Creates a closed sale for client 3, dates it in February 2004 and generates invoices for that
 * date before the export dialog is opened. Year and month are chosen on the event thread, export
 * is confirmed, and the confirmation text must name the export folder. The two output files are
 * named from the base path, the ana code and 200402. They are deleted before the dialog runs, so
 * finding them afterwards shows this run wrote them. The invoice file must contain client 3's name
 * padded to 35 characters between commas.
 */
package briveria.gui;

import static briveria.gui.DatiStampe.OK;
import static briveria.gui.DatiStampe.campo;
import static briveria.gui.DatiStampe.finestra;
import static briveria.gui.DatiStampe.messaggio;
import static briveria.gui.DatiStampe.premi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;

import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.Misc;

/**
 * Fatturazione > Esporta Fatture (amministrazione semplificata): per il mese di una fattura fatta
 * qui scrive il file delle fatture, con la riga del suo cliente, e quello dei rimborsi.
 */
public class DialogEsportaFattureTest extends ProvaBase {

    /**
     * Used both as the sale date and as the date passed to invoice generation; its year and month
     * give the 200402 part of the file names.
     */
    private static final String FATTURATA = "2004-02-16";

    @Test(timeout = 120000)
    public void esportaLeFattureDelMese() throws Exception {
        DatiStampe d = DatiStampe.dati();
        // una vendita chiusa del febbraio 2004 (primo anno della tendina), fatturata col programma
        String art = d.articolo(d.cli3, "1", "11", "T4 GILET", 1, "60.00", Misc.getDataOdierna());
        esegui("update vendite set data_vendita = '" + FATTURATA + "' where id_operazione = " + d.vendita("0", art, "1", "60.00", "1", "0"));
        // Invoice numbers hold the year times 100000000 plus a progressive. For 202400000012,
        // dividing gives 2024 and the remainder gives 12. If last_value is 5 the counter moves to
        // 12; if it is 20 the outer filter leaves no row and the counter stays unchanged.
        esegui("select setval('contatore_fatture', m) from (select max(numero_fattura) % 100000000 as m from fatture where numero_fattura / 100000000 = "
                + Misc.anno + ") x where m > (select last_value from contatore_fatture)");
        assertTrue(Misc.newGeneraFatture(FATTURATA));
        String base = Misc.pathBaseFileFatt + Misc.anaCodice + "_200402";
        File fatture = new File(base + "_fatture.txt");
        File rimborsi = new File(base + "_rimborsi.txt");
        fatture.delete();
        rimborsi.delete();
        GuiMenuFatturazione menu = new GuiMenuFatturazione();
        try {
            EventQueue.invokeAndWait(() -> menu.setVisible(true));
            premi(menu, "Esporta Fatture");
            DialogEsportaFatture de = finestra(DialogEsportaFatture.class);
            JComboBox anni = campo(de, "jComboAnni"), mesi = campo(de, "jComboMesi");
            // Both combos change in one event-thread task, so the dialog holds year and month
            // together before Ok is pressed.
            EventQueue.invokeAndWait(() -> {
                anni.setSelectedItem("2004");
                mesi.setSelectedIndex(2);
            });
            premi(de, "Ok");
            assertEquals("File esportati in " + new File(Misc.pathBaseFileFatt).getPath() + ".", messaggio(OK));
        } finally {
            menu.dispose();
        }
        // The file is decoded as ISO-8859-1, and the name is padded with stringPad to width 35 so
        // it matches the fixed-width field exactly.
        String testo = new String(Files.readAllBytes(fatture.toPath()), "ISO-8859-1");
        assertTrue(testo.contains("," + Misc.stringPad(d.nome3, 35) + ","));
        assertTrue("file dei rimborsi", rimborsi.exists());
    }
}
