/*
 * Uploads a 64×48 JPEG for a fresh article code, reads it back with the same size, then deletes by
 * the bare article code and expects the suffixed image to be gone.
 */
package briveria.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;

/**
 * Servizio delle immagini WebMerc (sostituto di stubs/servizi): un'immagine caricata con
 * putWebImage torna con getWebImage e sparisce con deleteWebImage dell'articolo.
 */
public class MiscImmaginiWebTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
    }

    @Test(timeout = 30000)
    public void caricaLeggeCancellaImmagine() throws Exception {
        // The current time in milliseconds serves as an article code not used by earlier runs.
        String articolo = Long.toString(System.currentTimeMillis());
        File jpg = File.createTempFile("foto", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "JPEG", jpg);

        Misc.putWebImage(jpg.getPath(), articolo + "_1");
        ImageIcon letta = Misc.getWebImage(articolo + "_1");
        assertEquals(64, letta.getIconWidth());
        assertEquals(48, letta.getIconHeight());

        // The delete takes only the article code, yet it removes the image stored under the "_1"
        // suffix, and a later read returns null.
        Misc.deleteWebImage(articolo);
        assertNull(Misc.getWebImage(articolo + "_1"));
    }
}
