/*
 * Points the anagrafica preferences first at a file that does not exist and then at a corrupt
 * file, and checks that Misc.legggiAna returns false in both cases. The shop name loaded earlier
 * must be kept. Each change is written to the preferences table and reloaded through the private
 * leggiPropDb, and the original paths are restored in finally.
 */
package briveria.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;

import briveria.ProvaBase;

/** Misc.legggiAna rifiuta un file anagrafica mancante o illeggibile (solo i rifiuti). */
public class MiscAnagraficaTest extends ProvaBase {

    @Test(timeout = 60000)
    public void rifiutaFileMancanteOGuasto() throws Exception {
        connetti();
        // Both current values are saved so that finally can put them back even if an assertion
        // fails.
        String ana = valore("select valore from preferences where nome = 'fileAnagrafica'");
        String anaBk = valore("select valore from preferences where nome = 'fileAnagraficaBk'");
        File guasto = new File("/tmp/t3/anagrafica.dat");
        File guastoBk = new File("/tmp/t3/anagrafica.bak");
        guasto.getParentFile().mkdirs();
        Files.write(guasto.toPath(), "non e' un'anagrafica".getBytes("ISO-8859-1"));
        // The backup is given fixed text as well, so neither file can supply a valid anagrafica.
        Files.write(guastoBk.toPath(), "QUJDREVGR0hJSktMTU5PUFFSU1RVVldYWVo=".getBytes("ISO-8859-1"));
        try {
            impostaFile("/tmp/t3/manca.dat", guastoBk.getPath());
            assertFalse("file mancante", Misc.legggiAna());
            impostaFile(guasto.getPath(), guastoBk.getPath());
            assertFalse("contenuto guasto", Misc.legggiAna());
            // A failed read leaves the previously loaded shop name unchanged.
            assertEquals("Negozio di Prova", Misc.anaRagSoc);
        } finally {
            impostaFile(ana, anaBk);
        }
    }

    /** Scrive le preferenze e le fa rileggere come all'avvio (leggiPropDb). */
    private static void impostaFile(String ana, String anaBk) throws Exception {
        esegui("update preferences set valore = '" + ana + "' where nome = 'fileAnagrafica'");
        esegui("update preferences set valore = '" + anaBk + "' where nome = 'fileAnagraficaBk'");
        // leggiPropDb is private and static, so it is reached by reflection and invoked with a
        // null target.
        Method m = Misc.class.getDeclaredMethod("leggiPropDb");
        m.setAccessible(true);
        m.invoke(null);
        assertEquals(ana, Misc.fileAna);
    }
}
