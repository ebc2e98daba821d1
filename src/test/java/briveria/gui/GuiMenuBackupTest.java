/*
 * Runs the internal and external backups from the backup menu and proves that each new dump can be
 * restored. A test lists the .backup files starting with Misc.anaCodice and arranges an OK press.
 * It then clicks the button on the event thread, takes the one file missing from the earlier list,
 * and restores it with pg_restore into a scratch database where user 1 must have login admin.
 * backupEsterno first points the external path at a missing folder, checks that the folder is not
 * created, and puts the path back in finally before the real run.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.Misc;

/**
 * Salvataggi: il backup interno e quello esterno (pg_dump) finiscono nelle cartelle delle
 * preferenze e si ripristinano in un database di prova; un percorso esterno sbagliato e' segnalato.
 */
public class GuiMenuBackupTest extends ProvaBase {

    private static GuiMenuBackup menu;

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
        SwingUtilities.invokeAndWait(() -> {
            menu = new GuiMenuBackup();
            menu.setVisible(true);
        });
    }

    @Test(timeout = 120000)
    public void backupInterno() throws Exception {
        // The snapshot is taken before the click, so nuovo can tell the new file apart.
        List<String> prima = elenco(Misc.pathBaseFileBU);
        premiQuandoAppare("OK", 60);
        SwingUtilities.invokeAndWait(() -> trovaBottone(menu, "Interno").doClick());
        ripristinabile(nuovo(Misc.pathBaseFileBU, prima));
    }

    @Test(timeout = 180000)
    public void backupEsterno() throws Exception {
        String esterno = Misc.pathBaseFileBUEx;
        try {
            // A relative path that does not exist; it is reset in finally, so later steps and
            // tests use the real folder.
            Misc.pathBaseFileBUEx = "briveria/non_esiste_j15";
            Thread ok = premiQuandoAppare("OK", 60);
            SwingUtilities.invokeAndWait(() -> trovaBottone(menu, "Esterno").doClick());
            // Waits until the OK on the error message has been pressed.
            ok.join();
            assertTrue(!new File(Misc.pathBaseFileBUEx).exists());
        } finally {
            Misc.pathBaseFileBUEx = esterno;
        }
        Thread.sleep(1000); // un altro nome, che porta data e ora
        List<String> prima = elenco(esterno);
        premiQuandoAppare("OK", 60);
        SwingUtilities.invokeAndWait(() -> trovaBottone(menu, "Esterno").doClick());
        File copia = nuovo(esterno, prima);
        // The external copy must also exist, under the same name, in the internal backup folder.
        assertTrue(new File(Misc.pathBaseFileBU, copia.getName()).isFile());
        // Older external backups are pruned, leaving at most numeroFileBE files plus the new one.
        assertTrue(elenco(esterno).size() <= Misc.numeroFileBE + 1);
        ripristinabile(copia);
    }

    private static List<String> elenco(String cartella) {
        return Arrays.asList(new File(cartella).list((c, n) -> n.startsWith(Misc.anaCodice) && n.endsWith(".backup")));
    }

    /**
     * Returns the first name missing from the snapshot, in the order File.list gives.
     */
    private static File nuovo(String cartella, List<String> prima) {
        for (String n : elenco(cartella)) {
            if (!prima.contains(n)) {
                return new File(cartella, n);
            }
        }
        throw new AssertionError("nessun backup nuovo in " + cartella);
    }

    /** Il dump si ripristina in un database di prova che ha l'amministratore. */
    private static void ripristinabile(File dump) throws Exception {
        String db = "j15_ripristino";
        // Dropping first clears a database left by an aborted run, which would otherwise make
        // createdb fail; the database is dropped again in finally.
        esegui(new String[]{"dropdb", "-U", "postgres", "--if-exists", db});
        esegui(new String[]{"createdb", "-U", "postgres", db});
        try {
            esegui(new String[]{"pg_restore", "-U", "postgres", "-d", db, dump.getPath()});
            // -At prints unaligned rows with no header or footer, so the output is just the login.
            Process p = new ProcessBuilder("psql", "-U", "postgres", "-At", "-d", db, "-c", "select login from utenti where id_utente = 1").start();
            String admin = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            assertEquals("admin", admin);
        } finally {
            esegui(new String[]{"dropdb", "-U", "postgres", "--if-exists", db});
        }
    }

    private static void esegui(String[] comando) throws Exception {
        Process p = new ProcessBuilder(comando).inheritIO().start();
        // The command line serves as the failure message; any non-zero exit code fails the test.
        assertEquals(String.join(" ", comando), 0, p.waitFor());
    }
}
