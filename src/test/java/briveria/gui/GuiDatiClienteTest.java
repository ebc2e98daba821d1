package briveria.gui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.swing.JComboBox;

import org.junit.Test;

import briveria.ProvaBase;

/** Le tendine del documento e del mezzo informativo hanno una voce per riga delle loro tabelle. */
public class GuiDatiClienteTest extends ProvaBase {

    @Test(timeout = 60000)
    public void tendineConLeRigheDelleTabelle() throws Exception {
        connetti();
        GuiMenager.inizializzaDatiClienti();
        GuiDatiCliente g = GuiMenager.getGuiDatiCliente();
        assertEquals(Integer.parseInt(valore("select count(*) from tipi_documenti")), tendina(g, "jCDoc").getItemCount());
        assertEquals(Integer.parseInt(valore("select count(*) from mezzi_informativi")), tendina(g, "jLInfo").getItemCount());
        assertEquals(valore("select descrizione from tipi_documenti order by codice_documento limit 1"),
                tendina(g, "jCDoc").getItemAt(0).toString());
    }

    private static JComboBox tendina(GuiDatiCliente g, String nome) throws Exception {
        Field f = GuiDatiCliente.class.getDeclaredField(nome);
        f.setAccessible(true);
        return (JComboBox) f.get(g);
    }
}
