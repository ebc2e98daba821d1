/*
 * Writes a uniquely marked label file, prints it through StampaEtichette, and expects the source
 * file to be removed. It then polls the print spool directory until a job for the label queue
 * contains exactly the same bytes.
 */
package briveria.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;

/**
 * Stampa diretta delle etichette (Misc.stampaFile, PrintJobWatcher) sulla coda CUPS stEtichette di
 * properties.conf: i byte arrivano cosi' come sono nel file della coda (stubs/avvia-servizi.sh).
 */
public class StampaEtichetteTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
    }

    @Test(timeout = 60000)
    public void etichettaArrivaAllaCoda() throws Exception {
        // nanoTime makes the label content unique, so only this run's job can match byte for byte.
        String etichetta = "^XA^FO20,20^FDprova" + System.nanoTime() + "^FS^XZ\n";
        File f = File.createTempFile("etichetta", ".prn");
        Files.write(f.toPath(), etichetta.getBytes(StandardCharsets.ISO_8859_1));

        new StampaEtichette().stampaEtichette(f.getPath());

        assertFalse(f.exists());
        for (int i = 0; i < 100; i++) {
            // Spool files for the queue are named with the queue name followed by "-". Up to 100
            // passes, 200 ms apart, allow about 20 s.
            File[] stampati = new File("/srv/briveria/stampe").listFiles((c, n) -> n.startsWith(Misc.getStEtichette() + "-"));
            for (File s : stampati) {
                if (new String(Files.readAllBytes(s.toPath()), StandardCharsets.ISO_8859_1).equals(etichetta)) {
                    return;
                }
            }
            Thread.sleep(200);
        }
        // Reached only when no job matched, so the test fails with the queue name.
        assertTrue("etichetta non arrivata alla coda " + Misc.getStEtichette(), false);
    }
}
