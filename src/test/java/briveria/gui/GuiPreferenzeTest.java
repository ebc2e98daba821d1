/*
 * Checks that Registra in the preferences window saves the registered office and the external
 * backup path to the preferences table. With personalisation ticked but no name given, it must
 * show a notice and save personalisation switched off in properties.conf. The file's bytes and the
 * two preference values are captured first and restored in a finally, whatever the outcome. A
 * reflection helper reaches the window's private fields.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;

/**
 * Personalizzazioni: Registra scrive le preferenze (il percorso del backup esterno cosi' come e'
 * scritto) e, con la personalizzazione senza nome, avvisa e la salva spenta in properties.conf.
 */
public class GuiPreferenzeTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
    }

    @Test(timeout = 60000)
    public void registraPreferenze() throws Exception {
        // The path is relative to the working directory the tests run in.
        Path conf = Paths.get("briveria/etc/properties.conf");
        byte[] confPrima = Files.readAllBytes(conf);
        String sede = valore("select valore from preferences where nome = 'sede_legale'");
        String percorso = valore("select valore from preferences where nome = 'pathFileBackupEx'");
        // The nanoTime suffix gives a different office each run, so the assertion cannot pass on a
        // value left over from before.
        String nuovaSede = "Via J15 " + System.nanoTime() % 100000;
        try {
            // A frame is registered with GuiMenager before the preferences window is created.
            GuiMenager.memorizzaFinestra(new JFrame());
            final GuiPreferenze gp = new GuiPreferenze();
            // The fields are filled on the event thread: the name is left empty with
            // personalisation ticked.
            SwingUtilities.invokeAndWait(() -> {
                gp.setVisible(true);
                ((JTextField) campo(gp, "jTSedeLegale")).setText(nuovaSede);
                ((JTextField) campo(gp, "jTpathBaseFileBUEx")).setText("briveria/salvataggi_esterni/");
                ((JCheckBox) campo(gp, "jCPersonalizza")).setSelected(true);
                ((JTextField) campo(gp, "jTPersonalizza")).setText("");
            });
            // Started before the click so that it can press OK on the notice. If the thread is
            // still alive after the 5-second join, no notice appeared.
            Thread ok = premiQuandoAppare("OK", 30);
            SwingUtilities.invokeAndWait(() -> trovaBottone(gp, "Registra").doClick());
            ok.join(5000);
            assertTrue("avviso del nome mancante", !ok.isAlive());
            assertEquals(nuovaSede, valore("select valore from preferences where nome = 'sede_legale'"));
            assertEquals("briveria/salvataggi_esterni/", valore("select valore from preferences where nome = 'pathFileBackupEx'"));
            // The empty name must make the saved file record personalisation as off.
            assertTrue(new String(Files.readAllBytes(conf)).contains("statoPersonalizza=false"));
            assertTrue(!gp.isVisible());
        } finally {
            // The captured values are written back even if an assertion failed.
            Files.write(conf, confPrima);
            esegui("update preferences set valore = '" + sede + "' where nome = 'sede_legale'");
            esegui("update preferences set valore = '" + percorso + "' where nome = 'pathFileBackupEx'");
        }
    }

    /**
     * Reads a field declared on the object's own class, even a private one; inherited fields are
     * not found. Any failure is rethrown unchecked.
     */
    private static Object campo(Object o, String nome) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(nome);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
