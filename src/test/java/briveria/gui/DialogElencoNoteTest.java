/*
 * Opens the notes dialog from the print menu, prints with the client range the dialog proposes,
 * and checks the resulting print text. The expected range ends come from the database, so the
 * check does not depend on which clients the fixtures created. Client 1 and client 3 must appear
 * with their notes and client 2 must not. The print handler and the menu are released in the
 * finally block even when an assertion fails.
 */
package briveria.gui;

import static briveria.gui.DatiStampe.campo;
import static briveria.gui.DatiStampe.finestra;
import static briveria.gui.DatiStampe.premi;
import static briveria.gui.DatiStampe.stampa;
import static briveria.gui.DatiStampe.togliPdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import javax.swing.JTextField;

import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/** Stampe > Note Clienti con l'intervallo proposto (dal primo all'ultimo cliente): il .fo con le note e il PDF. */
public class DialogElencoNoteTest extends ProvaBase {

    @Test(timeout = 120000)
    public void stampaLeNoteDiTuttiIClienti() throws Exception {
        DatiStampe d = DatiStampe.dati();
        GestoreStampe stampe = new GestoreStampe();
        GuiMenuStampe menu = new GuiMenuStampe();
        try {
            EventQueue.invokeAndWait(() -> menu.setVisible(true));
            // Done before the print is triggered, so that the later read of elenco_note comes from
            // this run and not from an earlier one.
            togliPdf("elenco_note");
            premi(menu, "Note Clienti");
            DialogElencoNote dn = finestra(DialogElencoNote.class);
            // Both range fields hold upper-cased names, so the queries apply upper() to min and
            // max; the id_cliente > 0 filter keeps non-positive ids out of the range.
            assertEquals(valore("select upper(min(nome_cognome)) from clienti where id_cliente > 0"),
                    ((JTextField) campo(dn, "jTDaCli")).getText());
            assertEquals(valore("select upper(max(nome_cognome)) from clienti where id_cliente > 0"),
                    ((JTextField) campo(dn, "jTACli")).getText());
            premi(dn, "Ok");
            String fo = stampa("elenco_note");
            assertTrue(fo.contains(d.nome1) && fo.contains("Chiamare dopo le 18"));
            assertTrue(fo.contains(d.nome3) && fo.contains("Preferisce il bonifico"));
            assertFalse(fo.contains(d.nome2)); // senza note
        } finally {
            stampe.removeListener();
            menu.dispose();
        }
    }
}
