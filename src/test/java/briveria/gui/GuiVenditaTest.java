/*
 * Sells articles to a buyer through GuiVendita. Three articles of one client are entered by code,
 * the last is removed, the total is checked, and the sale is confirmed with a printed receipt.
 * Afterwards the test checks the sale rows, the stock, the journal, the sale statistics and the
 * web record of the article that was online. connetti, controllaPwd, the selects, the
 * GestoreVidimato listener and the print handler are set up once for the class and detached after
 * it. cliente is package-private and also makes the clients used by GuiRitiriTest.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.lang.reflect.Method;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import au.com.intsysdev.DBGui.isdDBJDataComboBox;
import briveria.ProvaBase;
import briveria.eventi.GestoreListeners;
import briveria.gestoriEventi.GestoreVidimato;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreStampe;
import briveria.misc.GestoreTag;
import briveria.misc.Misc;
import briveria.web.setArticoloOnline;

/** Scarico: tre articoli in tabella, uno tolto, il totale; la conferma con ricevuta e il ritiro dal sito. */
public class GuiVenditaTest extends ProvaBase {

    /**
     * Journal listener, removed from every listener list in chiudi.
     */
    private static GestoreVidimato gv;
    private static GestoreStampe stampe;

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
        Misc.controllaPwd("admin", "amministra");
        GestoreTag.inizializzaSelects();
        gv = new GestoreVidimato();
        stampe = new GestoreStampe();
    }

    @AfterClass
    public static void chiudi() {
        stampe.removeListener();
        GestoreListeners.removeNuovoCaricoListener(gv);
        GestoreListeners.removeModificatoCaricoListener(gv);
        GestoreListeners.removeRitiratoCaricoListener(gv);
        GestoreListeners.removeNuovaVenditaListener(gv);
        GestoreListeners.removeListenerAnnullatoVendita(gv);
    }

    /**
     * Inserts a client with the fields the insert needs and returns the new id; the stored name is
     * the given text, a space and the id.
     */
    static String cliente(String nome) throws Exception {
        String id = Misc.getNewIDCliente();
        esegui("insert into clienti (id_cliente, nome_cognome, indirizzo, comune, sigla_prov, cap, codice_documento, data_emissione_documento, firmato_mandato)"
                + " values (" + id + ", '" + nome + " " + id + "', 'VIA PO 1', 'BOLOGNA', 'BO', '40100', 1, current_date, true)");
        return id;
    }

    /** Il codice digitato e l'uscita dal campo (con una sola unita' la riga entra da sola). */
    private static void codice(final GuiVendita v, final String codice) throws Exception {
        final JTextField c = DatiStampe.campo(v, "jTCodice");
        // The private focus-lost handler is called directly with a null event, so it runs without
        // the field really losing focus.
        final Method m = GuiVendita.class.getDeclaredMethod("jTCodiceFocusLost", FocusEvent.class);
        m.setAccessible(true);
        // invokeLater leaves the test thread free, and callers wait for the table row themselves.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    c.setText(codice);
                    m.invoke(v, (Object) null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test(timeout = 120000)
    public void scaricoConRicevutaETolto() throws Exception {
        String cli = cliente("J12B MANDANTE");
        final String acq = cliente("J12B ACQUIRENTE");
        DatiStampe d = new DatiStampe();
        String oggi = Misc.getDataOdierna();
        String a1 = d.articolo(cli, "7", "6", "J12B TAZZA " + cli, 1, "10.00", oggi);
        String a2 = d.articolo(cli, "6", "31", "J12B SPECCHIO " + cli, 1, "20.00", oggi);
        String a3 = d.articolo(cli, "7", "6", "J12B PIATTO " + cli, 1, "5.00", oggi);
        // Runs synchronously on this thread, so a2 is online before the sale starts.
        new setArticoloOnline(a2).run();
        assertEquals("true", valore("select online::text from articoli_web where id_articolo = " + a2));
        // A one-slot array hands the window built on the event thread back to the test thread.
        final GuiVendita[] g = new GuiVendita[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                GuiMenager.memorizzaFinestra(new JFrame());
                g[0] = new GuiVendita(acq);
                g[0].setVisible(true);
            }
        });
        GuiVendita v = g[0];
        final EofBofTable t = DatiStampe.campo(v, "jTable1");
        String[] codici = {a1, a2, a3};
        // After each code, waits up to 100 × 100 ms for the table to exceed r rows, so the rows
        // are a1, a2 and a3 in order.
        for (int r = 0; r < 3; r++) {
            codice(v, codici[r]);
            for (int i = 0; i < 100 && t.getRowCount() <= r; i++) Thread.sleep(100);
        }
        // C11a: tolta la terza riga, il totale delle due rimaste
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // Row 2 is a3, the 5.00 article.
                t.setRowSelectionInterval(2, 2);
            }
        });
        DatiStampe.premi(v, "Rimuovi articolo");
        // The removal prompt is answered with OK.
        assertEquals("Vuoi eliminare la riga selezionata ?", DatiStampe.messaggio(DatiStampe.OK));
        DatiStampe.chiudiEResta(v);
        DatiStampe.premi(v, "Totale");
        DialogDettaglioVendite tot = DatiStampe.finestra(DialogDettaglioVendite.class);
        // 10.00 + 20.00 gives 30.00 over 2 articles.
        assertEquals("30.00 2", ((JLabel) DatiStampe.campo(tot, "jLTotVendita")).getText() + " " + ((JLabel) DatiStampe.campo(tot, "jLNumArt")).getText());
        DatiStampe.premi(tot, "Esci");
        // C11b: conferma con ricevuta; prima un numero di copie sbagliato
        DatiStampe.togliPdf("lista_ogg_venduti");
        DatiStampe.premi(v, "Registra");
        final DialogConfermaVendita c = DatiStampe.finestra(DialogConfermaVendita.class);
        // On the event thread: printing ticked, 3 copies and information code 2.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    ((JCheckBox) DatiStampe.campo(c, "jCStampa")).doClick();
                    ((JTextField) DatiStampe.campo(c, "jTCopie")).setText("3");
                    ((isdDBJDataComboBox) DatiStampe.campo(c, "jCInformato")).setDBValue("2");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        DatiStampe.premi(c, "Si");
        // Three copies are refused, and the dialog is pressed again after the count is corrected.
        assertEquals("ATTENZIONE! Digitare un numero di copie corrette (1 o 2).", DatiStampe.messaggio(DatiStampe.OK));
        ((JTextField) DatiStampe.campo(c, "jTCopie")).setText("1");
        // With one copy the sale is confirmed and the receipt is printed.
        DatiStampe.premi(c, "Si");
        String ricevuta = DatiStampe.stampa("lista_ogg_venduti");
        // The receipt must list the two sold articles and not the removed one.
        assertTrue(ricevuta, ricevuta.contains("J12B TAZZA " + cli) && ricevuta.contains("J12B SPECCHIO " + cli) && !ricevuta.contains("J12B PIATTO"));
        // Two closed sale rows, one operation, total 30.00.
        assertEquals("2 1 30.00", valore("select count(*) || ' ' || count(distinct id_operazione) || ' ' || sum(prezzo_vendita) from vendite where chiusa and id_cliente_acq = " + acq));
        // Stock by article id: a1 and a2 sold, a3 still 1.
        assertEquals("0 0 1", valore("select string_agg(esistenza::text, ' ' order by id_articolo) from articoli_presenti where id_cliente = " + cli));
        assertEquals("2", valore("select count(*) from vidimato where causale = 'Ceduto per Mandato' and id_articolo in (" + a1 + ", " + a2 + ")"));
        // The statistic keeps the information code chosen in the dialog.
        assertEquals("2", valore("select codice_informativo from statistiche_vendita where id_operazione = (select id_operazione from vendite where id_articolo = " + a1 + ")"));
        // Polls up to 100 × 100 ms until the web record of a2 is no longer online and is marked
        // deleted.
        for (int i = 0; i < 100 && !"false true".equals(valore("select online || ' ' || deleted from articoli_web where id_articolo = " + a2)); i++) Thread.sleep(100);
        assertEquals("false true", valore("select online || ' ' || deleted from articoli_web where id_articolo = " + a2));
    }
}
