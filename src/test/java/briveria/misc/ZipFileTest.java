/*
 * Creates three files in a work directory: accented UTF-8 text, XML, and binary bytes including 0
 * and -1. It archives one file with creaZipFile and two with zippa, extracts both archives into an
 * emptied directory, and compares every file byte for byte.
 */
package briveria.misc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Lo zip del salvataggio (creaZipFile), quello dell'esportazione (zippa) e lo scompattamento. */
public class ZipFileTest {

    @Test(timeout = 30000)
    public void comprimeEScompatta() throws Exception {
        File dir = new File("/tmp/t3/zip");
        File dest = new File("/tmp/t3/unzip");
        dir.mkdirs();
        dest.mkdirs();
        // The target is emptied first, so leftovers from earlier runs cannot satisfy the
        // comparisons.
        for (File f : dest.listFiles()) {
            f.delete();
        }
        Files.write(new File(dir, "Eb2024").toPath(), "salvataggio àè".getBytes("UTF-8"));
        Files.write(new File(dir, "a.xml").toPath(), "<fattura/>".getBytes("UTF-8"));
        Files.write(new File(dir, "b.pdf").toPath(), new byte[] { 37, 80, 68, 70, 0, -1 });

        ZipFile zf = new ZipFile();
        zf.creaZipFile(dir + "/Eb2024", "backup");
        zf.zippa(dir + "/export.zip", new String[] { "a.xml", "b.pdf" });
        // creaZipFile wrote the archive next to the source, named with the source name plus the
        // given extension.
        zf.unzippa(dest.getPath(), dir + "/Eb2024.backup");
        zf.unzippa(dest.getPath(), dir + "/export.zip");

        for (String n : new String[] { "Eb2024", "a.xml", "b.pdf" }) {
            // Decoding with ISO-8859-1 maps each byte to one char, so equal strings mean identical
            // bytes, including the accented and binary content.
            assertEquals(n, new String(Files.readAllBytes(new File(dir, n).toPath()), "ISO-8859-1"),
                    new String(Files.readAllBytes(new File(dest, n).toPath()), "ISO-8859-1"));
        }
    }
}
