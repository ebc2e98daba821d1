/*
 * Tests the client management window: search, notes, client and article history, protocolled
 * documents, the client card, exit and user change. Each test inserts its own client through
 * cliente, giving it a name with a time-based suffix so reruns do not collide. The test then
 * drives the window through cerca, which shows it, types the search text and presses Ricerca.
 * Window state is checked through selezionato and attendi, and queued labels through cardInCoda.
 * Setup prepares the shared print manager and loads client data on the event thread. Teardown
 * removes the print listener.
 */
package briveria.gui;

import static briveria.gui.DatiStampe.campo;
import static briveria.gui.DatiStampe.finestra;
import static briveria.gui.DatiStampe.premi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.eventi.GestoreListeners;
import briveria.gestoriEventi.GestoreVidimato;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreStampe;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/** Gestione Clienti: ricerca, note, storia cliente e articolo, documenti protocollati, card, uscite. */
public class GuiGestioneClienteTest extends ProvaBase {

    private static GestoreStampe stampe;

    @BeforeClass
    public static void prepara() throws Exception {
        stampe = preparaStampe();
        // Client data is initialised on the event thread before any window is opened.
        EventQueue.invokeAndWait(() -> GuiMenager.inizializzaDatiClienti());
    }

    @AfterClass
    public static void chiudi() {
        stampe.removeListener();
    }

    /** Un cliente col mandato firmato e l'autorizzazione al telefono; restituisce il codice. */
    static String cliente(String nome) throws Exception {
        String id = Misc.getNewIDCliente();
        // Inserts a client with fixed personal and document data and with both the mandate signed
        // and telephone consent set to true. Only the id and the name vary, and the name is placed
        // directly inside the SQL quotes.
        esegui("insert into clienti (id_cliente, nome_cognome, indirizzo, comune, sigla_prov, cap, codice_informativo, sesso, "
                + "data_nascita, telefono_fisso, firmato_mandato, autorizzazione_telefono, stato_n, codicefiscale, codice_professione, codice_documento, numero_documento, emesso_da, "
                + "data_emissione_documento, creato_in_data) values (" + id + ", '" + nome + "', 'VIA PO 3', 'BOLOGNA', 'BO', '40121', 1, 'F', "
                + "'1970-05-04', '051123456', true, true, '100', 'RSSNNA70E44A944O', 1, 1, 'AB123', 'COMUNE DI BOLOGNA', current_date, current_date)");
        return id;
    }

    /** La gestione clienti visibile, dopo la ricerca del testo dato col bottone Ricerca. */
    static GuiGestioneCliente cerca(String testo) throws Exception {
        GuiGestioneCliente g = GuiMenager.getGuiGestioneCliente();
        JTextField t = campo(g, "jTCerca");
        EventQueue.invokeAndWait(() -> { g.setVisible(true); t.setText(testo); });
        premi(g, "Ricerca");
        // An empty task on the event queue runs only after the events queued by the Ricerca press,
        // so the table is up to date when the caller reads it.
        EventQueue.invokeAndWait(() -> { });
        return g;
    }

    static String selezionato(GuiGestioneCliente g) throws Exception {
        EofBofTable t = campo(g, "jTabellaClienti");
        // Reads column 0, the client id, of whatever row the search left selected.
        return t.getValoreAt(t.getSelectedRow(), 0).toString();
    }

    /** Attende che la finestra torni visibile. */
    static void attendi(java.awt.Window w) throws Exception {
        // Polls up to 100 times at 100 ms intervals, about 10 seconds, before the assertion fails.
        for (int i = 0; i < 100 && !w.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(w.isShowing());
    }

    /** La card del cliente arrivata alla coda delle etichette (stubs/avvia-servizi.sh). */
    static boolean cardInCoda(String id, String nome) throws Exception {
        // Up to 100 rounds of 100 ms. Each round reads every spool file whose name starts with the
        // label queue name followed by "-", decoded as ISO-8859-1. A file matches only if it
        // contains both the quoted name and the quoted id.
        for (int i = 0; i < 100; i++) {
            for (File f : new File("/srv/briveria/stampe").listFiles((c, n) -> n.startsWith(Misc.getStEtichette() + "-"))) {
                String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
                if (s.contains("\"" + nome + "\"") && s.contains("\"" + id + "\"")) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test(timeout = 60000)
    public void trovaCliente() throws Exception {
        // nanoTime modulo 1000000 gives a suffix of at most six digits, so clients from earlier
        // runs do not match the search.
        String radice = "J12A TROVA " + System.nanoTime() % 1000000;
        // BEATRICE is created before ANNA, so finding ANNA selected and BEATRICE at row 2 shows
        // the list is ordered by name, not by creation.
        String b = cliente(radice + " BEATRICE"), a = cliente(radice + " ANNA");
        GuiGestioneCliente g = cerca(b);
        assertEquals(b, selezionato(g));
        g = cerca(radice);
        EofBofTable t = campo(g, "jTabellaClienti");
        assertEquals(3, t.getRowCount()); // l'acquirente standard e i due trovati, in ordine di nome
        assertEquals(a, selezionato(g));
        assertEquals(b, t.getValoreAt(2, 0).toString());
    }

    @Test(timeout = 60000)
    public void noteCliente() throws Exception {
        String id = cliente("J12A NOTE " + System.nanoTime() % 1000000);
        GuiGestioneCliente g = cerca(id);
        premi(g, "Note");
        GuiEditor ed = finestra(GuiEditor.class);
        JTextArea testo = campo(ed, "jTTesto");
        EventQueue.invokeAndWait(() -> testo.setText("Richiamare per il ritiro"));
        premi(ed, "Ok");
        attendi(g);
        assertEquals("Richiamare per il ritiro", valore("select note from clienti where id_cliente = " + id));
    }

    @Test(timeout = 90000)
    public void storiaClienteEArticolo() throws Exception {
        String nome = "J12A STORIA " + System.nanoTime() % 1000000;
        String id = cliente(nome);
        // un carico di 2 pezzi e una vendita, coi metodi e gli eventi delle schermate (giornale degli affari)
        GestoreVidimato gv = new GestoreVidimato();
        DatiStampe d = new DatiStampe();
        String art = d.articolo(id, "7", "6", "J12A LAMPADA", 2, "45.00", Misc.getDataOdierna());
        d.vendita("0", art, "1", "45.00", "1", "0");
        // Flushes the event queue so that events from the load and sale are handled before the
        // listeners are removed.
        EventQueue.invokeAndWait(() -> { });
        GestoreListeners.removeNuovoCaricoListener(gv);
        GestoreListeners.removeNuovaVenditaListener(gv);

        GuiGestioneCliente g = cerca(id);
        premi(g, "Storia cliente");
        newGuiStoriaCliente sc = finestra(newGuiStoriaCliente.class);
        String[] etichette = { "jLpzCaricati", "jLValCaricati", "jLpzVenduti", "jLValVenduti", "jLpzCarico", "jLValCarico", "jLpzResi" };
        String letto = "";
        for (String e : etichette) {
            letto += ((JLabel) campo(sc, e)).getText() + " ";
        }
        // Two pieces loaded at 45.00 give 90.00; one sold gives 45.00; one left in stock gives
        // 45.00; there are no returns. The trailing space comes from the loop appending one after
        // each label.
        assertEquals("2 90.00 1 45.00 1 45.00 0 ", letto);
        EofBofTable t = campo(sc, "jTabellaOggetti");
        assertEquals(2, t.getRowCount());
        // filtro per codice articolo che non c'e', poi filtro vuoto: di nuovo tutto
        JTextField filtro = campo(sc, "jTFiltro");
        // A code that matches no article must empty the table; an empty filter must then restore
        // both rows.
        EventQueue.invokeAndWait(() -> filtro.setText("999999999"));
        premi(sc, "FILTRA");
        EventQueue.invokeAndWait(() -> { });
        assertEquals(0, t.getRowCount());
        EventQueue.invokeAndWait(() -> filtro.setText(""));
        premi(sc, "FILTRA");
        EventQueue.invokeAndWait(() -> { });
        assertEquals(2, t.getRowCount());

        // doppio clic su una riga: la storia dell'articolo
        EventQueue.invokeLater(() -> {
            Rectangle r = t.getCellRect(0, 0, true);
            // Click count 2 at a point 2 pixels inside the first cell is treated by the table as a
            // double click.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false));
        });
        newGuiStoriaArticolo sa = finestra(newGuiStoriaArticolo.class);
        assertEquals(art + " - J12A LAMPADA", ((JLabel) campo(sa, "jLArticolo")).getText());
        assertEquals(id + " - " + nome, ((JLabel) campo(sa, "jLCliente")).getText());
        EofBofTable mov = campo(sa, "jTabellaMovimenti");
        assertEquals(2, mov.getRowCount());
        assertEquals("Preso in Conto Vendita", mov.getValoreAt(0, 2));
        assertEquals("Ceduto per Mandato", mov.getValoreAt(1, 2));
        premi(sa, "Esci");
        attendi(sc);
        premi(sc, "Esci");
        attendi(g);
    }

    @Test(timeout = 90000)
    public void ristampaDocumentoProtocollato() throws Exception {
        String nome = "J12A PROTOCOLLO " + System.nanoTime() % 1000000;
        String id = cliente(nome);
        // una privacy protocollata come da Misc.getOutputPathDocumento con protocolla_privacy=true
        String prot = Misc.getNewIDProtocollo();
        // Records the protocol entry for this client; the table later shows its type as PRIVACY.
        assertTrue(Misc.protocollaDocumento(prot, id, "2"));
        GestoreVariabiliTemplate.creaVariabile("idcliente", id);
        // The idcliente template variable must be set before the privacy template is filled, and
        // the output is written under the new protocol number.
        new SostituisciTag(Misc.templatePath + Misc.templatePrivacy, Misc.documentiProtocollatiPath + prot + Misc.estensioneOutputFiles);
        File pdf = new File(Misc.documentiProtocollatiPath + prot + ".pdf");

        GuiGestioneCliente g = cerca(id);
        premi(g, "Protocollo Doc.");
        GuiDocumentiProtocollati dp = finestra(GuiDocumentiProtocollati.class);
        EofBofTable t = campo(dp, "jTabellaDocumenti");
        assertEquals("cliente " + id, 1, t.getRowCount());
        assertEquals(prot + "|PRIVACY", t.getValoreAt(0, 0) + "|" + t.getValoreAt(0, 1));
        EventQueue.invokeAndWait(() -> t.setRowSelectionInterval(0, 0));
        premi(dp, "Stampa");
        // Waits up to 300 × 100 ms, 30 seconds, for a non-empty PDF; File.length returns 0 while
        // the file does not exist.
        for (int i = 0; i < 300 && pdf.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(pdf.length() > 0);
        premi(dp, "Esci");
        attendi(g);
    }

    @Test(timeout = 60000)
    public void card() throws Exception {
        String nome = "J12A CARD " + System.nanoTime() % 1000000;
        String id = cliente(nome);
        premi(cerca(id), "Card");
        assertTrue(cardInCoda(id, nome));
    }

    @Test(timeout = 60000)
    public void esciECambioUtente() throws Exception {
        // The registered frame stands for the previous window, which must become visible again
        // when Esci closes the client management window.
        JFrame prima = new JFrame("prima");
        GuiMenager.memorizzaFinestra(prima);
        GuiGestioneCliente g = cerca("0");
        premi(g, "Esci");
        attendi(prima);
        assertFalse(g.isShowing());
        EventQueue.invokeAndWait(() -> prima.dispose());

        g = cerca("0");
        // The user is logged out before Cambio Utente is pressed. Logging in as admin must then
        // close the login dialog and leave the current user pin at "1".
        Misc.simulaLogout();
        premi(g, "Cambio Utente");
        MenuPrincipaleTest.accedi("admin", "amministra");
        for (int i = 0; i < 100 && GuiMenager.dlgLogin.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertFalse(g.isShowing());
        assertEquals("1", Misc.getPinUtenteAttuale());
    }
}
