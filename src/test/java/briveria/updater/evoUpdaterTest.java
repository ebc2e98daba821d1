/*
 * Publishes an update archive and an info archive in the directory served to the updater.
 * Misc.checkCon and evoUpdater.doUpdate then replace a file in a temporary install directory and
 * raise the build number by one. The build number and the version file are saved first and
 * restored in finally, together with the removal of the two archives.
 */
package briveria.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.gui.DialogEsecuzioneInCorso;
import briveria.misc.Misc;

/**
 * Aggiornamento del principale: Misc.checkCon e evoUpdater.doUpdate contro il server RMI EvoUpdater
 * (sostituto di stubs/servizi, che serve gli zip di /srv/briveria/aggiornamenti) installano il file
 * nuovo e portano avanti la versione.
 */
public class evoUpdaterTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
    }

    @Test(timeout = 120000)
    public void installaAggiornamentoDalServer() throws Exception {
        Path versione = Paths.get("briveria/etc/versione");
        byte[] versionePrima = Files.readAllBytes(versione);
        Misc.caricaVersione();
        String vecchia = Misc.buildPrg;
        // The build is trimmed and incremented, for example " 41" gives "42".
        String nuova = Integer.toString(Integer.parseInt(vecchia.trim()) + 1);
        // update.xml names /evoluzione/update/ as the source path, so these directories must exist
        // before the update runs.
        new File("/evoluzione/update").mkdirs();
        new File("/evoluzione/trash").mkdirs();
        File installazione = Files.createTempDirectory("installazione").toFile();
        Files.write(new File(installazione, "nota.txt").toPath(), "vecchia".getBytes());
        String testo = "nuova " + System.nanoTime();
        File update = new File("/srv/briveria/aggiornamenti/update.zip");
        File upinfos = new File("/srv/briveria/aggiornamenti/upinfos.zip");
        // The archive holds the instructions, copy nota.txt from the source path to the install
        // directory, and the new nota.txt itself.
        zip(update, "update.xml", "<update><fileToUpdate><nome>nota.txt</nome><sourcePath>/evoluzione/update/</sourcePath><targetPath>"
                + installazione + "/</targetPath></fileToUpdate></update>", "nota.txt", testo);
        CRC32 crc = new CRC32();
        // The CRC32 of the whole update archive is published in the info archive, next to the new
        // version number.
        crc.update(Files.readAllBytes(update.toPath()));
        zip(upinfos, "versioninfo.ini", "versione=" + nuova + "\ncrcupdatefile=" + crc.getValue() + "\n");
        try {
            // tuttoOK is reset first, so the later assertion shows that this update set it.
            Misc.tuttoOK = false;
            assertTrue(Misc.checkCon());
            evoUpdater.doUpdate(new DialogEsecuzioneInCorso());

            assertTrue(Misc.tuttoOK);
            assertEquals(testo, new String(Files.readAllBytes(new File(installazione, "nota.txt").toPath())));
            assertEquals(nuova, Misc.buildPrg);
            assertTrue(new String(Files.readAllBytes(versione)).contains("versione=" + nuova));
        } finally {
            update.delete();
            upinfos.delete();
            // The build is restored both in memory and in the version properties, as well as in
            // the file bytes, so later tests see the old version.
            Misc.buildPrg = vecchia;
            Misc.verprop.setPropieta("versione", vecchia);
            Files.write(versione, versionePrima);
        }
    }

    /**
     * Arguments come in name/content pairs, and each content is written as UTF-8. An odd count
     * fails with an index error on the last name.
     */
    private static void zip(File zip, String... nomiEContenuti) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (int i = 0; i < nomiEContenuti.length; i += 2) {
            out.putNextEntry(new ZipEntry(nomiEContenuti[i]));
            out.write(nomiEContenuti[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        out.close();
    }
}
