package briveria.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.Misc;

/**
 * Pubblicazione sul sito (servizio SOAP Zendelia, sostituto di stubs/servizi): setArticoloOnline
 * manda le foto per FTP e il prodotto con setProduct, removeArticoloOnline lo toglie quando
 * l'articolo non c'e' piu'.
 */
public class setArticoloOnlineTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
    }

    @Test(timeout = 120000)
    public void pubblicaERitiraArticolo() throws Exception {
        // The id is 7000000000000 plus the clock modulo 10^12, so it always has 13 digits and
        // starts with 7. For example, a remainder of 123456789012 gives 7123456789012, which keeps
        // reruns from reusing earlier rows.
        String id = Long.toString(7000000000000L + System.currentTimeMillis() % 1000000000000L);
        esegui("insert into articoli_presenti (id_articolo, codice_categoria, codice_sub_categoria, codice_merce, codice_oggetto,"
                + " descrizione, esistenza, taglia) values (" + id + ", 1, 2, 99999, 99999, 'Vaso di vetro', 1, '')");
        esegui("insert into carichi_merce (id_articolo, data_carico, quantita) values (" + id + ", current_date, 1)");
        esegui("insert into variazioni_prezzi_vendita (id_articolo, data_variazione, prezzo_unita, provvigioni_articolo)"
                + " values (" + id + ", current_date, 12.50, 30)");
        esegui("insert into articoli_web (id_articolo, descrizione, altezza, larghezza, profondita, pic_1)"
                + " values (" + id + ", 'Vaso blu soffiato a mano', '30', '10', '10', true)");
        new File(Misc.getOutputPath() + "immagini").mkdirs();
        File jpg = File.createTempFile("foto", ".jpg");
        // Only the presence of the files is asserted, so a blank image is enough.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "JPEG", jpg);
        Misc.putWebImage(jpg.getPath(), id + "_1");

        new setArticoloOnline(id).run();

        String foto = Misc.anaCodice + "_" + id + "_1.jpg";
        assertTrue(new File("/srv/briveria/ftp/" + foto).isFile());
        assertTrue(new File("/srv/briveria/ftp/mini-" + foto).isFile());
        // The path follows ServizioZendelia's layout, zendelia/<shop code>/<product
        // code>.properties, with the article id as the product code.
        File prodotto = new File("/srv/briveria/zendelia/" + Misc.anaCodice + "/" + id + ".properties");
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(prodotto);
        p.load(in);
        in.close();
        assertEquals(foto, p.getProperty("foto"));
        assertEquals("Vaso di vetro", p.getProperty("shortDesc"));
        assertEquals("Vaso blu soffiato a mano", p.getProperty("longDesc"));
        assertEquals("3", p.getProperty("idCat"));
        assertEquals("12.50", p.getProperty("prezzo"));
        // Both flags are read as a single string by concatenating them in SQL.
        assertEquals("true true", valore("select online || ' ' || sync from articoli_web where id_articolo = " + id));

        esegui("update articoli_presenti set esistenza = 0 where id_articolo = " + id);
        new removeArticoloOnline(id).run();

        assertFalse(prodotto.exists());
        assertFalse(new File("/srv/briveria/immagini/" + id + "_1").exists());
        assertEquals("false true", valore("select online || ' ' || deleted from articoli_web where id_articolo = " + id));
    }
}
