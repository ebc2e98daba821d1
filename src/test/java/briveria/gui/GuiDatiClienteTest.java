/*
 * Drives the client card, GuiDatiCliente, from the client management window: viewing a client with
 * internal notes, creating one with a document, notes and prints, modifying one, printing the
 * privacy form, and checking that the document and information combo boxes hold one item per table
 * row. Clients are inserted and searched through helpers of GuiGestioneClienteTest, and most tests
 * end by waiting with attendi for the management window so that the next test can drive it. Fields
 * are written and combo boxes set on the event thread, and prompts are answered through
 * DatiStampe.messaggio. The class-wide GestoreStampe is made before the tests and detached after
 * them.
 */
package briveria.gui;

import static briveria.gui.DatiStampe.ANNULLA;
import static briveria.gui.DatiStampe.OK;
import static briveria.gui.DatiStampe.campo;
import static briveria.gui.DatiStampe.finestra;
import static briveria.gui.DatiStampe.messaggio;
import static briveria.gui.DatiStampe.premi;
import static briveria.gui.GuiGestioneClienteTest.attendi;
import static briveria.gui.GuiGestioneClienteTest.cerca;
import static briveria.gui.GuiGestioneClienteTest.cliente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/**
 * Le tendine del documento e del mezzo informativo hanno una voce per riga delle loro tabelle;
 * scheda cliente aperta dalla gestione clienti: visualizza, nuovo (con note interne e stampe),
 * modifica, stampa privacy.
 */
public class GuiDatiClienteTest extends ProvaBase {

    private static GestoreStampe stampe;

    @BeforeClass
    public static void prepara() throws Exception {
        // Prepared once, then the card data is initialised on the event thread before any test
        // opens a card.
        stampe = preparaStampe();
        EventQueue.invokeAndWait(() -> GuiMenager.inizializzaDatiClienti());
    }

    @AfterClass
    public static void chiudi() {
        // Detaches the print handler so it does not outlive this class.
        stampe.removeListener();
    }

    /** Scrive nei campi di testo della scheda, a coppie nome-valore. */
    private static void scrivi(GuiDatiCliente g, String... campiValori) throws Exception {
        // Pairs are read as a name and then a value, so ("jTCap", "40121") sets one field; an odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < campiValori.length; i += 2) {
            JTextField t = campo(g, campiValori[i]);
            String v = campiValori[i + 1];
            EventQueue.invokeAndWait(() -> t.setText(v));
        }
    }

    private static void scegli(GuiDatiCliente g, String tendina, int indice) throws Exception {
        JComboBox c = campo(g, tendina);
        // Selecting on the event thread fires the combo's listeners there, as a user's choice
        // would.
        EventQueue.invokeAndWait(() -> c.setSelectedIndex(indice));
    }

    private static boolean spunta(GuiDatiCliente g, String casella) throws Exception {
        return ((AbstractButton) campo(g, casella)).isSelected();
    }

    @Test(timeout = 60000)
    public void visualizzaCliente() throws Exception {
        // nanoTime modulo 1000000 adds up to six digits, so names rarely repeat between runs and a
        // later lookup by name finds one row.
        String nome = "J12A VEDI " + System.nanoTime() % 1000000;
        String id = cliente(nome);
        // The notes are set directly in the table, to check that the editor shows what is stored.
        esegui("update clienti set note_interne = 'Paga sempre in contanti' where id_cliente = " + id);
        GuiGestioneCliente gc = cerca(id);
        premi(gc, "Visualizza Dati");
        GuiDatiCliente g = finestra(GuiDatiCliente.class);
        assertEquals(nome, ((JTextField) campo(g, "jTNomeCognome")).getText());
        assertEquals("PASSAPAROLA", ((JTextField) campo(g, "jTInfo")).getText());
        // Both boxes must be ticked because the stored client has the mandate signed and the
        // telephone allowed.
        assertTrue(spunta(g, "jCMandato") && spunta(g, "jCTelefono")); // come nel database
        // In view mode the confirm button stays disabled.
        assertFalse(((AbstractButton) campo(g, "jBOk")).isEnabled());
        premi(g, "Note interne");
        GuiEditorNoteInterne ni = finestra(GuiEditorNoteInterne.class);
        assertEquals("Paga sempre in contanti", ni.getNoteInterne());
        premi(ni, "Esci");
        premi(g, "Esci");
        attendi(gc);
    }

    @Test(timeout = 120000)
    public void nuovoCliente() throws Exception {
        // prima si vede un cliente senza note interne: il nuovo deve poter scrivere provincia e note
        GuiGestioneCliente gc = cerca(cliente("J12A SENZA NOTE " + System.nanoTime() % 1000000));
        premi(gc, "Visualizza Dati");
        premi(finestra(GuiDatiCliente.class), "Esci");
        attendi(gc);
        premi(gc, "Nuovo Cliente");
        GuiDatiCliente g = finestra(GuiDatiCliente.class);
        assertTrue(((JTextField) campo(g, "jTProvincia")).isEditable());
        // With the form still empty, Registra is refused on the name first.
        premi(g, "Registra");
        assertEquals("Il campo NOME COGNOME deve essere riempito", messaggio(OK));

        String nome = "J12A NUOVO " + System.nanoTime() % 1000000;
        scrivi(g, "jTNomeCognome", nome, "jTIndirizzo", "VIA DEI MILLE 3", "jTCitta", "BOLOGNA", "jTProvincia", "BO",
                "jTCap", "40121", "jTCodiceF", "BNCLGU75C12A944B", "jTDataNasc", "12031975", "jTCell", "3331234567",
                "jTEmail", "bianchi@example.it", "jTTel", "051123456");
        // Index 1 in sex, profession and information leads to M, 1 and 1 in the stored row.
        scegli(g, "jCSesso", 1);
        scegli(g, "jCProf", 1);
        scegli(g, "jLInfo", 1);
        scegli(g, "jCDoc", 1);
        scegli(g, "jCDoc", 0); // "Altri": la descrizione del documento si scrive
        assertTrue(((JTextField) campo(g, "jTDescDoc")).isEditable());
        // Dates are typed as ddMMyyyy: 01022020 is stored as 2020-02-01 and printed as 01/02/2020.
        scrivi(g, "jTDescDoc", "TESSERA ORDINE", "jTEmessoDa", "ORDINE DI BOLOGNA", "jTDataDoc", "01022020", "jTNumDoc", "AX1234567");
        premi(g, "Note interne");
        GuiEditorNoteInterne ni = finestra(GuiEditorNoteInterne.class);
        JTextArea note = campo(ni, "jTTesto");
        EventQueue.invokeAndWait(() -> note.setText("Cliente affidabile"));
        premi(ni, "Ok");
        premi(g, "Note interne"); // Esci lascia le note confermate con Ok
        // Writes into the text area taken from the first opening of the editor, then leaves with
        // Esci; the stored note must still be the one confirmed with Ok.
        EventQueue.invokeAndWait(() -> note.setText("Da non registrare"));
        premi(finestra(GuiEditorNoteInterne.class), "Esci");
        // il clic su Registra toglie il fuoco al nome (controllo di omonimia) prima di registrare
        JTextField nomeCognome = campo(g, "jTNomeCognome");
        AbstractButton registra = campo(g, "jBOk");
        EventQueue.invokeAndWait(() -> registra.requestFocusInWindow());
        // Waits up to 50 × 100 ms for the name field to lose focus, then an empty task lets its
        // focus-lost handler finish before Registra.
        for (int i = 0; i < 50 && nomeCognome.isFocusOwner(); i++) Thread.sleep(100);
        EventQueue.invokeAndWait(() -> { });

        // Paired with DatiStampe.stampa of the same name once the mandate is printed.
        DatiStampe.togliPdf("mandato_vendita");
        premi(g, "Registra");
        // Both print prompts are answered with OK, in this order.
        assertEquals("Vuoi stampare il mandato di vendita del cliente ?", messaggio(OK));
        assertEquals("Vuoi stampare la card ?", messaggio(OK));
        attendi(gc);
        // The unique name finds the new id.
        String id = valore("select id_cliente from clienti where nome_cognome = '" + nome + "'");
        // One pipe-joined row: province, CAP, tax code, sex, profession, information code,
        // document code, description, issue date, mandate flag, notes and creating user.
        assertEquals("BO|40121|BNCLGU75C12A944B|M|1|1|0|TESSERA ORDINE|2020-02-01|true|Cliente affidabile|1",
                valore("select sigla_prov||'|'||cap||'|'||codicefiscale||'|'||sesso||'|'||codice_professione||'|'||codice_informativo||'|'"
                        + "||codice_documento||'|'||descrizione_documento||'|'||data_emissione_documento||'|'||firmato_mandato||'|'"
                        + "||note_interne||'|'||utente_creatore from clienti where id_cliente = " + id));
        String fo = DatiStampe.stampa("mandato_vendita");
        // The printed mandate must name the client by id and name and give the document typed
        // above.
        assertTrue(fo.contains("Cliente n. " + id + ": " + nome));
        assertTrue(fo.contains("Documento: TESSERA ORDINE n. AX1234567 rilasciato da ORDINE DI BOLOGNA il 01/02/2020"));
        assertTrue(GuiGestioneClienteTest.cardInCoda(id, nome));
    }

    @Test(timeout = 120000)
    public void modificaCliente() throws Exception {
        String id = cliente("J12A MODIFICA " + System.nanoTime() % 1000000);
        GuiGestioneCliente gc = cerca(id);
        // "solo Card" su un cliente esistente: rifiutato, la scheda si chiude senza lasciare la transazione aperta
        premi(gc, "Modifica Cliente");
        GuiDatiCliente g = finestra(GuiDatiCliente.class);
        premi(g, "solo Card");
        assertEquals("ATTENZIONE! Impossibile modificare un cliente esistente.", messaggio(OK));
        attendi(gc);
        // transaction_timestamp gives the start of the current transaction, so two separate
        // statements must report different starts.
        String inizio = "select transaction_timestamp()";
        assertNotEquals(valore(inizio), valore(inizio)); // ogni istruzione nella sua transazione

        premi(gc, "Modifica Cliente");
        g = finestra(GuiDatiCliente.class);
        // An email without @ makes Registra refuse the change.
        scrivi(g, "jTIndirizzo", "VIA NUOVA 7", "jTEmail", "bianchi");
        DatiStampe.chiudiEResta(g);
        premi(g, "Registra");
        assertEquals("Il campo email deve essere della forma xxx@yyy", messaggio(OK));
        scrivi(g, "jTEmail", "bianchi@example.it");
        premi(g, "Registra");
        // Both prompts are answered with ANNULLA; the change is stored all the same, as the query
        // below shows.
        assertEquals("Vuoi stampare il mandato di vendita del cliente ?", messaggio(ANNULLA));
        assertEquals("Vuoi stampare la card ?", messaggio(ANNULLA));
        attendi(gc);
        // The lowercase email comes back uppercase, and the update date must be today.
        assertEquals("VIA NUOVA 7|BIANCHI@EXAMPLE.IT|true", valore("select indirizzo||'|'||email||'|'||(aggiornato_in_data = current_date) "
                + "from clienti where id_cliente = " + id));
    }

    @Test(timeout = 120000)
    public void stampaPrivacy() throws Exception {
        String nome = "J12A PRIVACY " + System.nanoTime() % 1000000;
        String id = cliente(nome);
        // With telephone permission off, no authorisation is ticked, so the first privacy print is
        // refused.
        esegui("update clienti set autorizzazione_telefono = false where id_cliente = " + id);
        GuiGestioneCliente gc = cerca(id);
        premi(gc, "Modifica Cliente");
        GuiDatiCliente g = finestra(GuiDatiCliente.class);
        premi(g, "Stampa Privacy");
        assertEquals("ATTENZIONE! Nessuna autorizzazione selezionata, la card non verrà stampata.", messaggio(OK));
        // Ticking the mobile authorisation lets the second print go ahead.
        premi(g, "Autorizzazione Cellulare");
        DatiStampe.togliPdf("privacy");
        premi(g, "Stampa Privacy");
        assertEquals("Vuoi stampare la privacy del cliente ?", messaggio(OK));
        String fo = DatiStampe.stampa("privacy");
        assertTrue(fo.contains("Cliente n. " + id + ": " + nome));
        premi(g, "Esci");
        // Leaving after the change warns of unsaved data; OK then closes the card.
        assertTrue(messaggio(OK).startsWith("ATTENZIONE dati modificati e non memorizzati"));
        attendi(gc);
    }

    @Test(timeout = 60000)
    public void tendineConLeRigheDelleTabelle() throws Exception {
        // Runs on the test thread, without the event-thread setup done in prepara.
        connetti();
        GuiMenager.inizializzaDatiClienti();
        GuiDatiCliente g = GuiMenager.getGuiDatiCliente();
        // Item counts must equal the row counts of the two tables.
        assertEquals(Integer.parseInt(valore("select count(*) from tipi_documenti")), tendina(g, "jCDoc").getItemCount());
        assertEquals(Integer.parseInt(valore("select count(*) from mezzi_informativi")), tendina(g, "jLInfo").getItemCount());
        // The first item must be the description with the lowest document code.
        assertEquals(valore("select descrizione from tipi_documenti order by codice_documento limit 1"),
                tendina(g, "jCDoc").getItemAt(0).toString());
    }

    private static JComboBox tendina(GuiDatiCliente g, String nome) throws Exception {
        // Looks up the field on GuiDatiCliente itself, so the lookup does not depend on the
        // runtime class of g.
        Field f = GuiDatiCliente.class.getDeclaredField(nome);
        f.setAccessible(true);
        return (JComboBox) f.get(g);
    }
}
