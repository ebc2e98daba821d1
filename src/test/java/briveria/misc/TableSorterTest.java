/*
 * Loads three customers with mixed-case names into an EofBofTable backed by TableSorter, then
 * clicks the name column header twice. The first click sorts ascending and ignores case: ALDO,
 * Bruno, Carlo. The second click reverses the order: Carlo, Bruno, ALDO.
 */
package briveria.misc;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.SwingUtilities;

import org.junit.Test;

import briveria.ProvaBase;

/** Ordinamento col click sull'intestazione, come nella tabella clienti di GuiGestioneCliente. */
public class TableSorterTest extends ProvaBase {

    @Test(timeout = 60000)
    public void ordinaAlClickSullIntestazione() throws Exception {
        connetti();
        String[] nomi = { "t3 sorter Bruno", "T3 SORTER ALDO", "t3 Sorter Carlo" };
        String[] id = new String[3];
        for (int i = 0; i < 3; i++) {
            id[i] = Misc.getNewIDCliente();
            esegui("insert into clienti (id_cliente, nome_cognome) values (" + id[i] + ", '" + nomi[i] + "')");
        }
        final EofBofTable t = new EofBofTable(new TableSorter());
        t.addColumnDef(new ColumnDef(0, "CODICE", 90, new RightAlignTableColumn()));
        t.addColumnDef(new ColumnDef(1, "COGNOME NOME", 180));
        // The table and header are given sizes, so getHeaderRect returns a real area for the click
        // to land in.
        t.setSize(270, 200);
        t.loadDbData("select id_cliente, nome_cognome from clienti where id_cliente in (" + id[0] + "," + id[1] + "," + id[2]
                + ") order by id_cliente");
        t.getTableHeader().setSize(270, 20);
        // Before any click, rows follow the query's order by id_cliente.
        assertEquals(nomi[0], t.getValoreAt(0, 1));

        clic(t.getTableHeader(), 1);
        assertEquals(nomi[1], t.getValoreAt(0, 1));
        assertEquals(nomi[0], t.getValoreAt(1, 1));
        // The code column moves with its row: Carlo's id is last in ascending order.
        assertEquals(id[2], t.getValoreAt(2, 0));

        clic(t.getTableHeader(), 1);
        assertEquals(nomi[2], t.getValoreAt(0, 1));
        // In descending order the uppercase ALDO comes last, which shows the comparison ignores
        // case.
        assertEquals(id[1], t.getValoreAt(2, 0));
    }

    private static void clic(final JTableHeader h, int col) throws Exception {
        final Rectangle r = h.getHeaderRect(col);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The click is aimed at the centre of the header cell and dispatched on the event
                // thread, with no modifiers and a click count of 1.
                h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }
}
