/*
 * Checks that the payment mode dialog for the refund context "R" lists as many modes as the table
 * has rows whose context contains R, and that pressing Registra returns the code of the first such
 * mode by zzordine.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.Test;

import briveria.ProvaBase;

/** L'elenco delle modalita' di pagamento per i rimborsi (GuiFatture, contesto "R"). */
public class GuiGetModalitaPagamentoTest extends ProvaBase {

    @Test(timeout = 60000)
    public void elencoConLeModalitaDelContesto() throws Exception {
        connetti();
        GuiGetModalitaPagamento g = new GuiGetModalitaPagamento(new JFrame(), true, "R");
        // The list is read by reflection from the private modPag field.
        Field f = GuiGetModalitaPagamento.class.getDeclaredField("modPag");
        f.setAccessible(true);
        JList l = (JList) f.get(g);
        assertEquals(Integer.parseInt(valore("select count(*) from modo_pagamento where contesto like '%R%'")), l.getModel().getSize());
        // Set up before setVisible so that the Registra press happens while the dialog is open.
        premiQuandoAppare("Registra", 20);
        g.setVisible(true);
        assertEquals(valore("select tipo_pagamento from modo_pagamento where contesto like '%R%' order by zzordine limit 1"), g.getIndiceScelto());
        g.dispose();
    }
}
