/*
 * Builds the users table through TableFactory and checks that its row count follows the database
 * before and after refreshDataAdapter. A click on the new user's row must fire exactly one action
 * event and make that row the last selected. Test users get ids of max+1, and they are deleted
 * again inside try and finally.
 */
package briveria.supertable.impl;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.Misc;
import briveria.supertable.TableFactory;

/** La tabella utenti di GuiGestioneUtenti: righe della query, ricarica e click su una riga. */
public class DataAdapterTest extends ProvaBase {

    /**
     * Column 0 is the user id and column 3 the login, aliased as utente. Rows with id 0 or below
     * are excluded, both here and in the counts.
     */
    private static final String SQL = "select id_utente as CODICE, COGNOME,NOME,login as utente,admin,abilitato from utenti where id_utente>0";

    @Test(timeout = 60000)
    public void caricaRicaricaESelezionaUnaRiga() throws Exception {
        connetti();
        String id = nuovoUtente("t3tab1");
        final Vector<ActionEvent> eventi = new Vector<ActionEvent>();
        final MyTable t = (MyTable) TableFactory.getJTable(Misc.getConnection(), SQL, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                eventi.add(e);
            }
        });
        try {
            assertEquals(Integer.parseInt(valore("select count(*) from utenti where id_utente>0")), t.getRowCount());
            String id2 = nuovoUtente("t3tab2");
            // The user inserted after the table was built appears only once the adapter reloads
            // the query.
            t.refreshDataAdapter();
            assertEquals(Integer.parseInt(valore("select count(*) from utenti where id_utente>0")), t.getRowCount());

            int riga = -1;
            // The row is found by id because the row position depends on how the query orders its
            // result.
            for (int i = 0; i < t.getRowCount(); i++) {
                if (id2.equals(t.getValueAt(i, 0).toString())) {
                    riga = i;
                }
            }
            assertEquals("t3tab2", t.getValueAt(riga, 3));
            // The table is sized to fit every row, so the cell rectangle of the chosen row lies
            // inside the component and the click reaches it.
            t.setSize(600, t.getRowHeight() * t.getRowCount());
            final Rectangle r = t.getCellRect(riga, 1, true);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                            r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
                }
            });
            assertEquals(1, eventi.size());
            // getLastSelectedRow gives the clicked row's values, and element 0 is the id.
            assertEquals(id2, t.getLastSelectedRow().get(0).toString());
            esegui("delete from utenti where id_utente = " + id2);
        } finally {
            esegui("delete from utenti where id_utente = " + id);
        }
    }

    private static String nuovoUtente(String login) throws Exception {
        // The next id is the current maximum plus one: 7 gives 8, and an empty table gives 1.
        String id = valore("select coalesce(max(id_utente), 0) + 1 from utenti");
        esegui("insert into utenti (id_utente, nome, cognome, login, passwd) values (" + id + ", 'Prova', 'T3', '" + login + "', 'x')");
        return id;
    }
}
