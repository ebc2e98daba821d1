/*
 * Drives the administration menu through its buttons and checks what each action leaves in the
 * database and in output files. prepara builds and shows the menu once on the Swing event thread
 * and keeps the print manager from preparaStampe, whose listener chiudi removes after the class.
 * Each test first seeds its own rows with fattura, vendita or a direct insert. It then starts a
 * thread that answers the expected dialogs, and only after that clicks the menu button through
 * invokeAndWait, so the dialogs the click opens can be answered while the event thread is busy
 * with it.
 */
package briveria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.misc.GestoreStampe;
import briveria.misc.Misc;

/**
 * Menu Amministrazione: prescrizione dei rimborsi, riepilogo contabile (anteprima e PDF) e file dei
 * cellulari e delle e-mail autorizzati.
 */
public class GuiMenuAmministrazioneTest extends ProvaBase {

    /**
     * Shared by every test; assigned inside the invokeAndWait task, so it is set before prepara
     * returns.
     */
    private static GuiMenuAmministrazione menu;
    private static GestoreStampe stampe;

    @AfterClass
    public static void chiudi() {
        stampe.removeListener();
    }

    @BeforeClass
    public static void prepara() throws Exception {
        stampe = preparaStampe();
        SwingUtilities.invokeAndWait(() -> {
            menu = new GuiMenuAmministrazione();
            menu.setVisible(true);
        });
    }

    @Test(timeout = 60000)
    public void prescrizioneDeiRimborsiVecchi() throws Exception {
        // Neither 2010 invoice has a settlement date, and both should be prescribed; the one dated
        // today must stay open.
        String vecchia = fattura("2010-01-10", null), vecchia2 = fattura("2010-02-10", null);
        String recente = fattura(Misc.getDataOdierna(), null);
        // Must start before the click. The thread presses a button labelled Ok, then one labelled
        // OK, each only after the previous press has finished; the labels must match the dialogs'
        // captions exactly.
        premiInOrdine("Ok", "OK");
        SwingUtilities.invokeAndWait(() -> trovaBottone(menu, "Prescrizione").doClick());
        // Expected "type|date" text: payment type 3 and today's date as Misc.getDataOdierna
        // returns it, matching the concatenation in the queries below.
        String saldo = "3|" + Misc.getDataOdierna();
        assertEquals(saldo, valore("select tipo_pagamento||'|'||data_saldo from fatture where numero_fattura = " + vecchia));
        assertEquals(saldo, valore("select tipo_pagamento||'|'||data_saldo from fatture where numero_fattura = " + vecchia2));
        // valore yields null for an SQL null, so an untouched invoice compares equal to null.
        assertEquals(null, valore("select data_saldo from fatture where numero_fattura = " + recente));
    }

    @Test(timeout = 120000)
    public void riepilogoContabileInPdf() throws Exception {
        // il 2009 e' solo di questa prova: via le fatture dei giri precedenti
        esegui("delete from vendite where numero_fattura between 200900000000 and 200999999999");
        esegui("delete from fatture where numero_fattura between 200900000000 and 200999999999");
        // vendita takes the invoice number, quantity, unit price and commission percent; the May
        // invoice is created with a settlement date, so its reimbursement already counts as paid.
        vendita(fattura("2009-03-10", null), 2, "50.00", "40");
        vendita(fattura("2009-05-20", "2009-05-25"), 1, "30.00", "50");
        File pdf = new File(Misc.outputPath + "sunto_fatture.pdf");
        // Removes a file left by an earlier run, so the length check below can only pass on a PDF
        // written now; delete on a missing file just returns false.
        pdf.delete();
        // The click opens the dialog on the event thread, so this thread obtains
        // DialogTotaliFatture through GuiGestioneUtentiTest.finestra. It then picks year 2009 and
        // month indices 3 and 5, which the assertions expect to mean March to May, and confirms
        // with Ok.
        Thread utente = new Thread(() -> {
            try {
                final DialogTotaliFatture d = GuiGestioneUtentiTest.finestra(DialogTotaliFatture.class);
                SwingUtilities.invokeAndWait(() -> {
                    combo(d, "jComboAnni").setSelectedItem("2009");
                    combo(d, "jComboDaMese").setSelectedIndex(3);
                    combo(d, "jComboAMese").setSelectedIndex(5);
                    trovaBottone(d, "Ok").doClick();
                });
            } catch (Exception e) {
                // Failures are only printed; the test then fails on the assertions below or on its
                // timeout.
                e.printStackTrace();
            }
        });
        utente.start();
        SwingUtilities.invokeAndWait(() -> trovaBottone(menu, "Riepilogo Contabile").doClick());
        String fo = new String(Files.readAllBytes(Paths.get(Misc.outputPath + "sunto_fatture.fo")), "UTF-8");
        assertTrue(fo, fo.contains("da Marzo a Maggio 2009") && fo.contains(">03/2009<") && fo.contains(">05/2009<"));
        // marzo: venduto 100, provvigioni 40, rimborso e da rimborsare 60; maggio: 30, 15, 15 gia' pagato
        assertTrue(fo, fo.contains(">100,00<") && fo.contains(">60,00<") && fo.contains(">15,00<") && fo.contains(">0,00<"));
        // Polls for up to 100 × 200 ms, about 20 seconds, until the PDF has content.
        for (int i = 0; i < 100 && pdf.length() == 0; i++) {
            Thread.sleep(200);
        }
        assertTrue(pdf.length() > 0);
        // Disposes, on the event thread, any frame whose title starts with FOP, so it does not
        // stay open for later tests.
        for (Frame f : Frame.getFrames()) {
            if (f.getTitle().startsWith("FOP")) {
                SwingUtilities.invokeAndWait(() -> f.dispose());
            }
        }
    }

    @Test(timeout = 60000)
    public void fileCellulariEEmailAutorizzati() throws Exception {
        // The last five digits of the nanosecond clock make names, phones and addresses unique to
        // this run: with n = 4217 the authorized phone is 347004217 and the address is
        // si4217@localhost.
        String n = "" + System.nanoTime() % 100000;
        esegui("insert into clienti (id_cliente, nome_cognome, cellulare, autorizzazione_sms, email, autorizzazione_email) values"
                + " (nextval('contatore_clienti'), 'J15 SI " + n + "', '34700" + n + "', true, 'si" + n + "@localhost', true),"
                + " (nextval('contatore_clienti'), 'J15 NO " + n + "', '34800" + n + "', false, 'no" + n + "@localhost', false)");
        // Four dialogs are answered in this order, starting with the Pubblicità Locale button.
        premiInOrdine("Pubblicit\u00e0 Locale", "Ok", "OK", "OK");
        SwingUtilities.invokeAndWait(() -> trovaBottone(menu, "Generazione File Sms/Email").doClick());
        String sms = new String(Files.readAllBytes(Paths.get("/evoluzione/sms_0.txt")), "UTF-8");
        // The file starts with its header and writes the phone with the +39 prefix, so 34700
        // followed by n becomes +3934700 followed by n.
        assertTrue(sms.startsWith("Nome Cliente;Num Tel;") && sms.contains("J15 SI " + n + ";+3934700" + n + ";"));
        // The customer inserted with both authorizations false must appear in neither file.
        assertTrue(!sms.contains("J15 NO " + n));
        String mail = new String(Files.readAllBytes(Paths.get("/evoluzione/email.txt")), "UTF-8");
        assertTrue(mail.contains("si" + n + "@localhost") && !mail.contains("no" + n + "@localhost"));
    }

    /**
     * Una fattura fatta senza vendite, con la data e l'eventuale saldo dati; il numero ha un anno
     * passato, per non spostare la numerazione delle fatture di quest'anno.
     */
    private static String fattura(String data, String saldo) throws Exception {
        // A date in the current year is numbered under 2008, any other under its own year.
        // "2010-01-10" gives prefix 2010 plus eight clock digits, a 12-digit number such as
        // 201000001234; year-2009 numbers therefore fall in the range the riepilogo test deletes.
        String anno = data.substring(0, 4).equals(Misc.getOggi("YYYY")) ? "2008" : data.substring(0, 4);
        String numero = anno + String.format("%08d", System.nanoTime() % 100000000);
        esegui("insert into fatture (numero_fattura, data_fatturazione, data_saldo, utente_creatore, iva, bollo, spese_spedizione)"
                + " values (" + numero + ", '" + data + "', " + (saldo == null ? "null" : "'" + saldo + "'") + ", 1, 22, 0, 0)");
        return numero;
    }

    /** Un articolo di un nuovo mandante venduto nella fattura data. */
    private static void vendita(String fattura, int quantita, String prezzo, String provvigione) throws Exception {
        // Fresh customer and article identifiers, so each call adds its own consignor and article.
        String cliente = Misc.getNewIDCliente(), articolo = Misc.getNewIDArticolo();
        esegui("insert into clienti (id_cliente, nome_cognome) values (" + cliente + ", 'J15 MANDANTE " + cliente + "')");
        esegui("insert into articoli_presenti (id_articolo, id_cliente, descrizione) values (" + articolo + ", " + cliente + ", 'J15 OGGETTO')");
        esegui("insert into vendite (id_vendita, id_articolo, numero_fattura, quantita_venduta, prezzo_vendita, provvigione_vendita)"
                + " values (" + Misc.getNewIDVendite() + ", " + articolo + ", " + fattura + ", " + quantita + ", " + prezzo + ", " + provvigione + ")");
    }

    /** Preme, uno dopo l'altro, i bottoni dati nei dialoghi che il codice provato apre. */
    private static void premiInOrdine(final String... bottoni) {
        // Runs off the caller's thread and joins each press before waiting for the next button, so
        // buttons go strictly in the given order; an interrupt drops the rest.
        new Thread(() -> {
            for (String b : bottoni) {
                try {
                    premiQuandoAppare(b, 30).join();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }

    private static JComboBox combo(Window w, String nome) {
        try {
            // getDeclaredField searches only the window's own class, not its superclasses, and
            // setAccessible lets the private field be read; any failure is rethrown unchecked.
            Field f = w.getClass().getDeclaredField(nome);
            f.setAccessible(true);
            return (JComboBox) f.get(w);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
