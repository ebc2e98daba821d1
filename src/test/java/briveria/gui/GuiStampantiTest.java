/*
 * Checks the printer settings window. "Ripristina Zebra" must write the expected command bytes to
 * the label print queue, and Registra must save the chosen printers, paper length, label type and
 * copy mode to properties.conf and close the window. The static printer settings in Misc and the
 * file's bytes are captured first and restored in a finally.
 */
package briveria.gui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.Misc;

/**
 * Stampanti: "Ripristina Zebra" registra le scelte e manda i comandi EPL alla coda delle etichette;
 * Registra scrive stampanti, carta, tipo etichette e copie in properties.conf.
 */
public class GuiStampantiTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
    }

    @Test(timeout = 60000)
    public void ripristinaZebraERegistra() throws Exception {
        Path conf = Paths.get("briveria/etc/properties.conf");
        byte[] confPrima = Files.readAllBytes(conf);
        // Snapshot of the static printer settings, in the order setStampanti takes them for the
        // restore.
        String[] prima = {Misc.stEtichette, Misc.stDocumenti, Misc.stVidimato, Misc.stPreparaV,
            Misc.lunghezzaPagina, Misc.lunghezzaPaginaV, Misc.tipoStEti, Misc.foglioSingolo};
        // One second earlier than now, so a file written right at the start still counts despite
        // coarse modification times.
        long inizio = System.currentTimeMillis() - 1000;
        try {
            GuiMenager.memorizzaFinestra(new JFrame());
            final GuiStampanti gs = new GuiStampanti();
            SwingUtilities.invokeAndWait(() -> {
                gs.setVisible(true);
                // Combo items are chosen by value; setSelectedItem on a non-editable combo leaves
                // the selection unchanged if the value is not in the list.
                scegli(gs, "jCStampEtiche", "etichette");
                scegli(gs, "jCStampVidima", "documenti");
                scegli(gs, "jCCartaDoc", "11 Pollici");
                scegli(gs, "jCCartaVidi", "12 Pollici");
                scegli(gs, "jCTipoEti", "Aghi");
                scegli(gs, "jCCopieDoc", "Carta Chimica");
                trovaBottone(gs, "Ripristina Zebra").doClick();
            });
            File zebra = null;
            // Polls up to 100 times, 200 ms apart, about 20 seconds, for a label queue file
            // written since the start that begins with the expected bytes.
            for (int i = 0; i < 100 && zebra == null; i++) {
                Thread.sleep(200);
                for (File f : new File("/srv/briveria/stampe").listFiles((c, n) -> n.startsWith("etichette-"))) {
                    if (f.lastModified() >= inizio && new String(Files.readAllBytes(f.toPath())).startsWith("U\nq560\nQ292,16+0\n")) {
                        zebra = f;
                    }
                }
            }
            assertTrue("comandi EPL nella coda etichette", zebra != null);
            SwingUtilities.invokeAndWait(() -> trovaBottone(gs, "Registra").doClick());
            Properties p = new Properties();
            p.load(Files.newInputStream(conf));
            // The saved values show the mappings: "11 Pollici" becomes 27.9, "12 Pollici" becomes
            // 30.5, "Aghi" becomes A, and "Carta Chimica" sets foglioSingolo to 1.
            assertTrue(p.toString(), "etichette".equals(p.getProperty("stEtichette")) && "documenti".equals(p.getProperty("stVidimato"))
                    && "27.9".equals(p.getProperty("lunghezzaPagina")) && "30.5".equals(p.getProperty("lunghezzaPaginaV"))
                    && "A".equals(p.getProperty("tipoStEti")) && "1".equals(p.getProperty("foglioSingolo")));
            assertTrue(!gs.isVisible());
        } finally {
            // The static settings are restored before the file is written back.
            Misc.setStampanti(prima[0], prima[1], prima[2], prima[3], prima[4], prima[5], prima[6], prima[7]);
            Files.write(conf, confPrima);
        }
    }

    /**
     * Selects a combo box item in a private field declared on the object's own class. Any failure
     * is rethrown unchecked.
     */
    private static void scegli(Object o, String campo, String voce) {
        try {
            Field f = o.getClass().getDeclaredField(campo);
            f.setAccessible(true);
            ((JComboBox) f.get(o)).setSelectedItem(voce);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
