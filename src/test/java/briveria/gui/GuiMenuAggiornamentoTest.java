/*
 * Tests the update menu. One test checks that release notes are shown and that a message appears
 * when the notes file is missing. Another runs a client update from a shared update archive. A
 * third synchronises articles with the website. The menu is built once on the event thread and
 * shared by all tests. Each dialog is read from a separate thread that finds it with finestra
 * while the event thread handles the menu click. The client update test changes static fields of
 * Misc and the version file, and restores them in a finally block.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.Misc;

/**
 * Menu Aggiornamento: note di rilascio, aggiornamento di un'installazione client dalla cartella
 * condivisa del principale, e sincronizzazione degli articoli col sito (FTP e setProduct).
 */
public class GuiMenuAggiornamentoTest extends ProvaBase {

    /**
     * Built and shown once before the tests and used by every test to press menu buttons.
     */
    private static GuiMenuAggiornamento menu;

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
        SwingUtilities.invokeAndWait(() -> {
            menu = new GuiMenuAggiornamento();
            menu.setVisible(true);
        });
    }

    @Test(timeout = 60000)
    public void noteDiRilascio() throws Exception {
        String nota = "Novita' J15 " + System.nanoTime();
        Path file = Paths.get("/evoluzione/update/infoversione.rtf");
        new File("/evoluzione/update").mkdirs();
        // Writes a minimal RTF document whose only text is the note, so the viewer's plain text
        // must contain it.
        Files.write(file, ("{\\rtf1\\ansi " + nota + "\\par }").getBytes());
        String testo = noteMostrate();
        assertTrue(testo, testo.contains(nota));
        // senza il file delle note, il messaggio
        Files.delete(file);
        assertEquals("Note di rilascio non disponibili.", noteMostrate());
    }

    /** Note di Rilascio dal menu: il testo che il visore mostra, poi Ok. */
    private static String noteMostrate() throws Exception {
        final String[] testo = new String[1];
        // The reader runs on its own thread, started before the menu click, and the caller joins
        // it after the click returns.
        Thread utente = new Thread(() -> {
            try {
                DialogAggiornamenti d = GuiGestioneUtentiTest.finestra(DialogAggiornamenti.class);
                JEditorPane p = (JEditorPane) campo(d, "jEPNote");
                // Retries up to 50 times at 100 ms until the viewer's document holds non-blank
                // text.
                for (int i = 0; i < 50 && (testo[0] == null || testo[0].trim().isEmpty()); i++) {
                    Thread.sleep(100);
                    testo[0] = p.getDocument().getText(0, p.getDocument().getLength());
                }
                SwingUtilities.invokeAndWait(() -> trovaBottone(d, "Ok").doClick());
            } catch (Exception e) {
                // Errors are only printed, leaving testo[0] null or blank so that the caller's
                // assertion fails.
                e.printStackTrace();
            }
        });
        utente.start();
        SwingUtilities.invokeAndWait(() -> trovaBottone(menu, "Note di Rilascio").doClick());
        utente.join();
        return testo[0];
    }

    @Test(timeout = 120000)
    public void controllaAggiornamentiDelClient() throws Exception {
        Path versione = Paths.get("briveria/etc/versione");
        byte[] versionePrima = Files.readAllBytes(versione);
        String tipo = Misc.tipoInstallazione, build = Misc.buildPrg;
        // il principale (hostDB) ha la versione del file versione condiviso, il client una precedente
        String nuova = new String(versionePrima).replaceAll("(?s).*versione=(\\d+).*", "$1");
        File installazione = Files.createTempDirectory("installazione").toFile();
        File update = new File("/srv/briveria/aggiornamenti/update.zip");
        File upinfos = new File("/srv/briveria/aggiornamenti/upinfos.zip");
        String testo = "nuova " + System.nanoTime();
        // update.zip holds update.xml, which describes one file, nota.txt, to be copied into the
        // temporary install directory, and nota.txt itself with a unique text.
        zip(update, "update.xml", "<update><fileToUpdate><nome>nota.txt</nome><sourcePath>/evoluzione/update/</sourcePath><targetPath>"
                + installazione + "/</targetPath></fileToUpdate></update>", "nota.txt", testo);
        CRC32 crc = new CRC32();
        // The CRC is taken from the finished update.zip bytes, so update.zip must be fully written
        // before this line.
        crc.update(Files.readAllBytes(update.toPath()));
        zip(upinfos, "versioninfo.ini", "versione=" + nuova + "\ncrcupdatefile=" + crc.getValue() + "\n");
        try {
            Misc.tipoInstallazione = "client";
            // The client is made one build behind the shared version: for example versione=120
            // gives buildPrg 119, and after the update buildPrg must be 120.
            Misc.buildPrg = Integer.toString(Integer.parseInt(nuova) - 1);
            Misc.tuttoOK = false;
            final String[] esito = new String[1];
            Thread utente = new Thread(() -> {
                try {
                    DialogAggiornamenti d = GuiGestioneUtentiTest.finestra(DialogAggiornamenti.class);
                    esito[0] = ((JTextArea) campo(d, "jTAEsito")).getText() + ((JButton) campo(d, "jBOk")).getText();
                    SwingUtilities.invokeAndWait(() -> d.dispose()); // "Riavvia" riavvierebbe il programma
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            utente.start();
            SwingUtilities.invokeAndWait(() -> trovaBottone(menu, "Controlla Aggiornamenti").doClick());
            utente.join();
            assertEquals("aggiornmento riuscito correttamente! \nRiavvia", esito[0]);
            assertEquals(testo, new String(Files.readAllBytes(new File(installazione, "nota.txt").toPath())));
            assertEquals(nuova, Misc.buildPrg);
        } finally {
            update.delete();
            upinfos.delete();
            Misc.tipoInstallazione = tipo;
            Misc.buildPrg = build;
            Misc.verprop.setPropieta("versione", build);
            Files.write(versione, versionePrima);
        }
    }

    @Test(timeout = 600000)
    public void sincronizzazioneWeb() throws Exception {
        // uno nuovo con la foto, da mettere sul sito; uno esaurito gia' sul sito, da togliere
        String nuovo = articolo(1, false), esaurito = articolo(0, true);
        File jpg = File.createTempFile("foto", ".jpg");
        // A plain 300 × 200 RGB image is saved as JPEG to act as the article photo.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "JPEG", jpg);
        new File(Misc.getOutputPath() + "immagini").mkdirs();
        Misc.putWebImage(jpg.getPath(), nuovo + "_1");
        File sito = new File("/srv/briveria/zendelia/" + Misc.anaCodice);
        sito.mkdirs();
        // A properties file on the site folder marks the sold-out article as already published, so
        // synchronisation has something to remove.
        Files.write(new File(sito, esaurito + ".properties").toPath(), "shortDesc=J15\n".getBytes());

        final DialogSincronizza ds = new DialogSincronizza(null, false, Misc.anaCodice);
        SwingUtilities.invokeAndWait(() -> {
            ds.setVisible(true);
            trovaBottone(ds, "Avvia").doClick();
        });
        JButton chiudi = (JButton) campo(ds, "jBEsci");
        // Polls every 500 ms until the close button is enabled again; only the test timeout limits
        // the wait.
        do {
            Thread.sleep(500);
        } while (!chiudi.isEnabled());

        Properties p = new Properties();
        p.load(Files.newInputStream(new File(sito, nuovo + ".properties").toPath()));
        assertEquals(Misc.anaCodice + "_" + nuovo + "_1.jpg", p.getProperty("foto"));
        assertEquals("J15 LAMPADA", p.getProperty("shortDesc"));
        assertTrue(new File("/srv/briveria/ftp/mini-" + Misc.anaCodice + "_" + nuovo + "_1.jpg").isFile());
        // The new article must end up online and synced, with its photo entry and its mini image
        // uploaded.
        assertEquals("true true", valore("select online || ' ' || sync from articoli_web where id_articolo = " + nuovo));
        assertFalse(new File(sito, esaurito + ".properties").exists());
        // The sold-out article must be taken offline, marked deleted and have its properties file
        // removed.
        assertEquals("false true", valore("select online || ' ' || deleted from articoli_web where id_articolo = " + esaurito));
        SwingUtilities.invokeAndWait(() -> chiudi.doClick());
    }

    /** Un articolo con la sua parte per il sito, non ancora sincronizzata. */
    private static String articolo(int esistenza, boolean online) throws Exception {
        String id = Misc.getNewIDArticolo();
        esegui("insert into articoli_presenti (id_articolo, codice_categoria, codice_sub_categoria, codice_merce, codice_oggetto,"
                + " descrizione, esistenza, taglia) values (" + id + ", 7, 6, 99999, 99999, 'J15 LAMPADA', " + esistenza + ", '')");
        esegui("insert into carichi_merce (id_articolo, data_carico, quantita) values (" + id + ", current_date, 1)");
        esegui("insert into variazioni_prezzi_vendita (id_articolo, data_variazione, prezzo_unita, provvigioni_articolo)"
                + " values (" + id + ", current_date, 45.00, 40)");
        esegui("insert into articoli_web (id_articolo, descrizione, altezza, larghezza, profondita, pic_1, online)"
                + " values (" + id + ", 'Lampada in ottone', '40', '20', '20', " + !online + ", " + online + ")");
        return id;
    }

    private static void zip(File zip, String... nomiEContenuti) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Arguments are read as name, content pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the missing content.
        for (int i = 0; i < nomiEContenuti.length; i += 2) {
            out.putNextEntry(new ZipEntry(nomiEContenuti[i]));
            out.write(nomiEContenuti[i + 1].getBytes("UTF-8"));
        }
        out.close();
    }

    private static Object campo(Window w, String nome) throws Exception {
        // Only fields declared by the window's own runtime class are found.
        Field f = w.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(w);
    }
}
