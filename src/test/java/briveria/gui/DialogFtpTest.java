/*
 * Runs a full data transfer through DialogFtp under a unique code and accepts the OK message it
 * shows. It then looks in the FTP folder for exactly one zip named with that code. The first entry
 * of that zip must be an .sql file containing insert statements. The properties file is copied
 * before the run and written back in finally, because the run may change it.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;

/**
 * Passaggio dati "Totale" (DialogFtp): il pacchetto dei dati arriva al server FTP della sede (vsftpd
 * di stubs/avvia-servizi.sh, utente briveria, cartella /srv/briveria/ftp).
 */
public class DialogFtpTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
    }

    @Test(timeout = 120000)
    public void pacchettoDatiArrivaAlServerFtp() throws Exception {
        Path conf = Paths.get("briveria/etc/properties.conf");
        byte[] confPrima = Files.readAllBytes(conf);
        // The millisecond timestamp makes the code unique, so the listing below can require
        // exactly one matching zip even when earlier runs left files behind.
        String codice = "FTP" + System.currentTimeMillis();
        final DialogFtp d = new DialogFtp(null, false, codice);
        try {
            SwingUtilities.invokeAndWait(() -> d.setVisible(true));
            // The helper thread is started before Avvia is clicked so it is already waiting when
            // the message appears; join then blocks until it has pressed OK.
            Thread ok = premiQuandoAppare("OK", 100);
            SwingUtilities.invokeAndWait(() -> trovaBottone(d, "Avvia").doClick());
            ok.join();
        } finally {
            Files.write(conf, confPrima);
            SwingUtilities.invokeAndWait(() -> d.dispose());
        }

        File[] arrivati = new File("/srv/briveria/ftp").listFiles((c, n) -> n.startsWith(codice + "_") && n.endsWith(".zip"));
        assertEquals(1, arrivati.length);
        ZipFile zip = new ZipFile(arrivati[0]);
        // Only the first entry is checked; the zip is expected to start with the SQL dump.
        ZipEntry sql = zip.entries().nextElement();
        assertTrue(sql.getName().endsWith(".sql"));
        assertTrue(new String(zip.getInputStream(sql).readAllBytes(), "UTF-8").contains("insert into "));
        zip.close();
    }
}
