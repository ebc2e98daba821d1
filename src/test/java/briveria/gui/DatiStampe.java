package briveria.gui;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import briveria.ProvaBase;
import briveria.eventi.GeneraEventoNuovaVendita;
import briveria.eventi.GeneraEventoNuovoCarico;
import briveria.eventi.GestoreListeners;
import briveria.gestoriEventi.GestoreVidimato;
import briveria.misc.GestoreTag;
import briveria.misc.Misc;

/**
 * Dati di prova delle stampe e delle statistiche, fatti coi metodi di Misc che usano le schermate
 * (GuiDatiCliente, GuiCarichi, GuiVendita, GuiInsertCaparra, GuiMenuFatturazione, GuiMenuAmministrazione).
 * Nomi con un suffisso unico per giro: tre mandanti e un acquirente, otto articoli, quattro vendite,
 * una caparra, due articoli scaduti e una fattura prescritta. Piu' gli aiuti per guidare le finestre.
 */
public class DatiStampe {

    private static DatiStampe dati;

    public String sfx, vecchia, cli1, cli2, cli3, acq, nome1, nome2, nome3, nomeAcq;
    public static final String PRESCRITTA = "1990-01-15";
    public String art1, art2, art3, art4, art5, art6, art7, art8, opVendita, opQuadro;

    /** Una volta per JVM: il login dell'amministratore e i dati. */
    public static synchronized DatiStampe dati() throws Exception {
        if (dati == null) {
            ProvaBase.connetti();
            Misc.controllaPwd("admin", "amministra");
            GestoreTag.inizializzaSelects();
            GestoreVidimato gv = new GestoreVidimato(); // il giornale degli affari, come da MenuPrincipale
            dati = new DatiStampe();
            try {
                dati.crea();
            } finally {
                GestoreListeners.removeNuovoCaricoListener(gv);
                GestoreListeners.removeModificatoCaricoListener(gv);
                GestoreListeners.removeRitiratoCaricoListener(gv);
                GestoreListeners.removeNuovaVenditaListener(gv);
                GestoreListeners.removeListenerAnnullatoVendita(gv);
            }
        }
        return dati;
    }

    private void crea() throws Exception {
        sfx = Misc.getNewIDCliente();
        nome1 = "J14 ROSSI ANNA " + sfx;
        nome2 = "J14 BIANCHI LUCA " + sfx;
        nome3 = "J14 VERDI CARLA " + sfx;
        nomeAcq = "J14 NERI PAOLO " + sfx;
        cli1 = cliente(nome1, "1", "40121", "Chiamare dopo le 18");
        cli2 = cliente(nome2, "2", "40121", "");
        cli3 = cliente(nome3, "2", "40033", "Preferisce il bonifico");
        acq = cliente(nomeAcq, "3", "40033", "");
        String oggi = Misc.getDataOdierna();
        // un giorno di piu' di un anno fa, diverso per giro: quel giorno ha solo i dati di questo giro
        vecchia = ProvaBase.valore("select cast(current_date - 400 - " + sfx + " % 3000 as text)");
        art1 = articolo(cli1, "7", "6", "J14 LAMPADA OTTONE", 2, "45.00", oggi);
        art2 = articolo(cli1, "8", "84", "J14 SEDIA IMPAGLIATA", 1, "30.00", vecchia);
        art3 = articolo(cli2, "7", "7", "J14 QUADRO AD OLIO", 1, "3500.00", oggi);
        art4 = articolo(cli3, "1", "10", "J14 GIACCA LANA", 1, "12.00", vecchia);
        art5 = articolo(cli2, "6", "31", "J14 VASO MURANO", 1, "20.00", oggi);
        art6 = articolo(cli3, "1", "11", "J14 CAPPOTTO", 1, "80.00", oggi);
        art8 = articolo(cli2, "10", "91", "J14 RADIO", 1, "25.00", oggi);
        opVendita = vendita("0", art1, "1", "45.00", "1", "1");
        opQuadro = vendita(acq, art3, "1", "3500.00", "4", "2");
        caparra(acq, art5, "20.00", "5.00"); // caparra di 5,00 sul vaso
        // il tempo passato si simula spostando solo la data delle vendite: il cappotto venduto quel
        // giorno; la sciarpa venduta nel 1990, fatturata e prescritta col programma (cosi' la
        // fatturazione e la prescrizione, che valgono per tutto il negozio, toccano solo lei)
        String op = vendita("0", art6, "1", "80.00", "1", "0");
        ProvaBase.esegui("update vendite set data_vendita = '" + vecchia + "' where id_operazione = " + op);
        art7 = articolo(cli3, "1", "11", "J14 SCIARPA", 1, "80.00", oggi);
        op = vendita("0", art7, "1", "80.00", "1", "0");
        ProvaBase.esegui("update vendite set data_vendita = '" + PRESCRITTA + "' where id_operazione = " + op);
        // il contatore all'ultima fattura dell'anno, se indietro, come lo lascia DialogGenazioneFatture
        ProvaBase.esegui("select setval('contatore_fatture', m) from (select max(numero_fattura) % 100000000 as m from fatture where numero_fattura / 100000000 = "
                + Misc.anno + ") x where m > (select last_value from contatore_fatture)");
        check(Misc.newGeneraFatture(PRESCRITTA), "fatture");
        check(Misc.prescriviFatture(PRESCRITTA) > 0, "prescrizione");
        EventQueue.invokeAndWait(new Runnable() { public void run() { } }); // vidimato scritto
    }

    private static void check(boolean ok, String cosa) {
        if (!ok) throw new IllegalStateException("dati di prova: " + cosa);
    }

    /** Come GuiDatiCliente.getDatiCliente: 32 valori. */
    private String cliente(String nome, String informato, String cap, String note) {
        String id = Misc.getNewIDCliente();
        Vector v = new Vector();
        v.add(id); v.add(informato); v.add("1"); v.add(nome); v.add("1970-05-04"); v.add("Via Po 3");
        v.add("Bologna"); v.add("BO"); v.add(cap); v.add("Comune"); v.add("2015-01-02"); v.add("AB123");
        v.add(""); v.add("051123456"); v.add(""); v.add("3331234567"); v.add(""); v.add("");
        for (int i = 0; i < 5; i++) v.add(Boolean.TRUE);
        v.add(""); v.add("RSSNNA70E44A944X"); v.add("Bologna"); v.add("BO"); v.add("IT"); v.add(0);
        v.add("F"); v.add(Boolean.FALSE); v.add(Boolean.FALSE);
        check(Misc.insertCliente(v), "cliente");
        if (!note.equals("")) check(Misc.updateNote(id, note), "note"); // l'editor delle note (GuiGestioneCliente)
        return id;
    }

    /** Come DialogInsertCarico e GuiCarichi.jBMemorizza: il carico e il suo evento (vidimato). */
    String articolo(String cli, String cat, String sub, String descr, int q, String prezzo, String data) {
        String id = Misc.getNewIDArticolo();
        Vector v = new Vector();
        v.add(id); v.add(cat); v.add(sub); v.add("99999"); v.add("99999"); v.add(cli); v.add(descr); v.add("" + q);
        v.add(""); v.add(Boolean.FALSE); v.add(data); v.add("" + q); v.add(prezzo); v.add("40.00"); v.add("");
        v.add(""); v.add(""); v.add(""); v.add(""); v.add("0"); v.add(""); v.add("0"); v.add("0"); v.add("0");
        v.add(""); v.add(""); v.add(""); v.add("0");
        String ora = Misc.getOraCorrenteDB();
        Timestamp tst = Misc.getTimestamp();
        check(Misc.insertNuovoArticolo(v, null, ora, tst), "articolo");
        new GeneraEventoNuovoCarico(id, "" + q, prezzo, "40.00", ora, tst);
        return id;
    }

    /** Come GuiInsertCaparra.getDatiInputCaparra: un pezzo dell'articolo in caparra. */
    static void caparra(String acq, String art, String prezzo, String importo) {
        Vector c = new Vector();
        c.add(Misc.getNewIDVendite()); c.add(acq); c.add(art); c.add("1"); c.add("1"); c.add(prezzo);
        c.add("40.00"); c.add(Boolean.FALSE); c.add(importo); c.add(Misc.getNewIDCaparre());
        check(Misc.insertCaparra(c, null), "caparra");
    }

    /** Come GuiVendita.jBSalva: la vendita, il suo evento e la statistica del mezzo informativo. */
    String vendita(String cli, String art, String q, String prezzo, String pag, String informato) {
        String op = Misc.getNewIDOpVendita();
        String idv = Misc.getNewIDVendite();
        Vector v = new Vector();
        v.add(idv); v.add(cli); v.add(art); v.add(pag); v.add(q); v.add(prezzo); v.add("40.00"); v.add(Boolean.TRUE);
        String ora = Misc.getOraCorrenteDB();
        Timestamp tst = Misc.getTimestamp();
        check(Misc.insertVendita(v, null, op, ora, tst), "vendita");
        new GeneraEventoNuovaVendita(idv, q, prezzo, "40.00", ora, tst);
        if (!informato.equals("0")) Misc.insertStatisticheVendita(informato, op);
        return op;
    }

    /** Preme il bottone dal filo degli eventi senza attendere: il gestore puo' aprire un dialogo modale. */
    public static void premi(Container c, String testo) {
        final AbstractButton b = ProvaBase.trovaBottone(c, testo);
        if (b == null) throw new IllegalStateException("bottone " + testo);
        EventQueue.invokeLater(new Runnable() { public void run() { b.doClick(); } });
    }

    /** Attende la finestra visibile della classe data, e che l'evento che l'ha aperta sia finito. */
    public static <T extends Window> T finestra(Class<T> classe) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && classe.isInstance(w)) {
                    EventQueue.invokeAndWait(new Runnable() { public void run() { } }); // finito l'evento che l'ha aperta
                    return (T) w;
                }
            Thread.sleep(100);
        }
        throw new IllegalStateException("finestra " + classe);
    }

    public static final String OK = javax.swing.UIManager.getString("OptionPane.okButtonText");
    public static final String ANNULLA = javax.swing.UIManager.getString("OptionPane.cancelButtonText");
    /** Nessun bottone: la finestra del messaggio si chiude dalla sua barra. */
    public static final String CHIUDI = null;

    /** Il messaggio del primo JOptionPane che appare, chiuso col bottone dato (OK, ANNULLA, CHIUDI). */
    public static String messaggio(String bottone) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    String m = "" + ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    if (bottone == CHIUDI) {
                        chiudi(w);
                    } else {
                        premi(w, bottone);
                    }
                    for (int j = 0; j < 100 && w.isShowing(); j++) Thread.sleep(50);
                    return m;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("nessun messaggio");
    }

    /** La finestra chiusa dalla sua barra, come l'utente. */
    static void chiudi(final Window w) {
        EventQueue.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    /** Con dati non registrati la finestra chiusa dalla barra resta aperta, se la domanda e' chiusa o annullata. */
    public static void chiudiEResta(Window w) throws Exception {
        for (String bottone : new String[] {CHIUDI, ANNULLA}) {
            chiudi(w);
            if (!messaggio(bottone).startsWith("ATTENZIONE"))
                throw new IllegalStateException("domanda d'uscita");
            EventQueue.invokeAndWait(() -> { });
            if (!w.isShowing())
                throw new AssertionError("finestra chiusa anche con la domanda " + (bottone == CHIUDI ? "chiusa" : "annullata"));
        }
    }

    /** Il campo privato della finestra, per riempirla come l'utente. */
    public static <T> T campo(Object o, String nome) throws Exception {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Scrive nel campo di testo della finestra. */
    public static void testo(Object finestra, String campo, String valore) throws Exception {
        final JTextField t = campo(finestra, campo);
        final String v = valore;
        EventQueue.invokeAndWait(new Runnable() { public void run() { t.setText(v); } });
    }

    /** Toglie il PDF del documento: la prova attende poi quello nuovo. */
    public static void togliPdf(String nomeDoc) {
        new File(Misc.outputPath + nomeDoc + ".pdf").delete();
    }

    /** Attende il PDF del documento e restituisce il testo del .fo da cui e' fatto; chiude le anteprime. */
    public static String stampa(String nomeDoc) throws Exception {
        File pdf = new File(Misc.outputPath + nomeDoc + ".pdf");
        for (int i = 0; i < 300 && pdf.length() == 0; i++) Thread.sleep(100);
        if (pdf.length() == 0) throw new IllegalStateException("PDF " + pdf);
        for (Window w : Window.getWindows())
            if (w.getClass().getName().startsWith("org.apache.fop")) w.dispose();
        return new String(Files.readAllBytes(new File(Misc.outputPath + nomeDoc + Misc.estensioneOutputFiles).toPath()), "ISO-8859-1");
    }
}
