/*
 * Tests the checks run at startup: the daily update, the change of year and the monthly summary
 * still waiting to be sent. Each test saves what it touches (configuration and version files,
 * static fields of Misc, the invoice counter) and puts it back in finally. While the code under
 * test blocks on dialogs, a background "user" thread waits for the windows and presses their
 * buttons. The helpers build sales to invoice and update packages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;
import briveria.gui.DialogAggiornamenti;
import briveria.gui.GuiNuovoAnno;
import briveria.misc.GestoreTag;
import briveria.misc.Misc;

/**
 * I controlli dell'avvio (Start, dopo il login): l'aggiornamento una volta al giorno, il cambio
 * d'anno (fatture dell'anno chiuso, riepilogo per posta, contatore delle fatture da capo) e il
 * riepilogo mensile rimasto da spedire.
 */
public class StartControlliTest extends ProvaBase {

    /**
     * Rewritten by the code under test, so tests restore its bytes.
     */
    private static final Path CONF = Paths.get("briveria/etc/properties.conf");
    /**
     * Overwritten by a successful update.
     */
    private static final Path VERSIONE = Paths.get("briveria/etc/versione");

    /**
     * Runs once before all tests: connects, checks the admin password and loads the selects.
     */
    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
        Misc.controllaPwd("admin", "amministra");
        GestoreTag.inizializzaSelects();
    }

    @Test(timeout = 120000)
    public void aggiornamentoUnaVoltaAlGiorno() throws Exception {
        // Saved so that finally can undo the installed update.
        byte[] versionePrima = Files.readAllBytes(VERSIONE);
        String tipo = Misc.tipoInstallazione, build = Misc.buildPrg;
        File installazione = Files.createTempDirectory("installazione").toFile();
        try {
            Misc.tipoInstallazione = "server";
            // A check date long past makes today's check due.
            Misc.lastCheck = "2000-01-01";
            // One build above the current one, so the package counts as newer.
            pacchetto(installazione, Integer.parseInt(build.trim()) + 1, "prima");
            final String[] esito = new String[1];
            // Waits for the update dialog, reads the outcome text from its private field by
            // reflection and closes it.
            Thread utente = new Thread(() -> {
                try {
                    DialogAggiornamenti d = finestra(DialogAggiornamenti.class);
                    java.lang.reflect.Field f = DialogAggiornamenti.class.getDeclaredField("jTAEsito");
                    f.setAccessible(true);
                    esito[0] = ((JTextArea) f.get(d)).getText();
                    SwingUtilities.invokeAndWait(() -> d.dispose()); // "Riavvia" riavvierebbe
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            utente.start();
            // The join after this makes sure esito is filled before the assertion.
            Start.aggiornamentoGiornaliero();
            utente.join();
            assertEquals("aggiornamento riuscito correttamente! \n", esito[0]);
            assertEquals("prima", new String(Files.readAllBytes(new File(installazione, "nota.txt").toPath())));
            // lo stesso giorno non si controlla di nuovo
            pacchetto(installazione, Integer.parseInt(Misc.buildPrg.trim()) + 1, "seconda");
            // Called again the same day with a newer package "seconda": nota.txt must still say
            // "prima".
            Start.aggiornamentoGiornaliero();
            assertEquals("prima", new String(Files.readAllBytes(new File(installazione, "nota.txt").toPath())));
        } finally {
            // Removes both packages this test put on the server.
            new File("/srv/briveria/aggiornamenti/update.zip").delete();
            new File("/srv/briveria/aggiornamenti/upinfos.zip").delete();
            Misc.tipoInstallazione = tipo;
            Misc.buildPrg = build;
            // Puts the old build back in memory, in the properties and in the version file.
            Misc.verprop.setPropieta("versione", build);
            Files.write(VERSIONE, versionePrima);
        }
    }

    @Test(timeout = 300000)
    public void cambioAnno() throws Exception {
        // Saved because the test points Misc.anno at a closed year.
        String annoPrima = Misc.anno;
        // un anno chiuso tutto di questa prova, con le fatture numerate da 1: via quelle dei giri prima
        String vecchio = "2001";
        // The year is the integer quotient of the invoice number by 100000000, so this removes
        // only rows of that year left by earlier runs.
        esegui("delete from vendite where numero_fattura / 100000000 = " + vecchio);
        esegui("delete from fatture where numero_fattura / 100000000 = " + vecchio);
        // Saved as "last_value,is_called" so finally can restore the sequence.
        String contatore = valore("select last_value || ',' || is_called from contatore_fatture");
        byte[] confPrima = Files.readAllBytes(CONF);
        // Snapshot of the mail folder, so that only messages added by this test are checked.
        List<String> posta = Arrays.asList(new File("/srv/briveria/posta/new").list());
        // Two sales in November and December of the closed year, still to invoice.
        String a1 = vendita(vecchio + "-11-20", "120.00"), a2 = vendita(vecchio + "-12-15", "80.00");
        try {
            Misc.anno = vecchio; // la preferenza annoCorrente di un anno passato, letta all'avvio
            // Chooses the second entry of the confirmation combo, presses Registra, cancels the
            // first question, presses Registra again and then keeps pressing OK until interrupted.
            // The InterruptedException thrown by join ends the loop.
            Thread utente = new Thread(() -> {
                try {
                    final GuiNuovoAnno g = finestra(GuiNuovoAnno.class);
                    java.lang.reflect.Field f = GuiNuovoAnno.class.getDeclaredField("jCConferma");
                    f.setAccessible(true);
                    SwingUtilities.invokeAndWait(() -> ((JComboBox) campo(f, g)).setSelectedIndex(1));
                    // prima Annulla alla domanda (la finestra resta), poi OK
                    SwingUtilities.invokeLater(() -> trovaBottone(g, "Registra").doClick());
                    premiQuandoAppare("Cancel", 30).join();
                    SwingUtilities.invokeLater(() -> trovaBottone(g, "Registra").doClick());
                    while (true) {
                        premiQuandoAppare("OK", 2).join();
                    }
                } catch (InterruptedException e) {
                    return; // l'anno e' cambiato
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Daemon so that a thread still waiting for OK does not keep the JVM alive.
            utente.setDaemon(true);
            utente.start();
            // controllaAnno must return false once the year has changed.
            assertFalse(Misc.controllaAnno(new briveria.gui.DialogEsecuzioneInCorso()));
            utente.interrupt();
            // Each sale must be invoiced with a number of the closed year, dated December 31 of
            // that year.
            for (String art : new String[]{a1, a2}) {
                String f = valore("select numero_fattura || ' ' || data_fatturazione from fatture where numero_fattura ="
                        + " (select numero_fattura from vendite where id_articolo = " + art + ")");
                assertTrue(f, f.startsWith(vecchio) && f.endsWith(vecchio + "-12-31"));
            }
            // Counter reset to 1 and not yet called, so the next invoice starts again from 1.
            assertEquals("1,false", valore("select last_value || ',' || is_called from contatore_fatture"));
            assertEquals(Misc.getOggi("YYYY"), valore("select valore from preferences where nome = 'annoCorrente'"));
            boolean riepilogo = false;
            // A new message must carry the subject of the December summary of the closed year.
            for (File m : new File("/srv/briveria/posta/new").listFiles()) {
                riepilogo |= !posta.contains(m.getName()) && new String(Files.readAllBytes(m.toPath())).contains(
                        "Subject: " + Misc.anaCodice + " Invio Riepilogo Periodo dal " + vecchio + "-12-01 al " + vecchio + "-12-31");
            }
            assertTrue("riepilogo di dicembre per posta", riepilogo);
        } finally {
            Misc.anno = annoPrima;
            // il contatore com'era, o piu' avanti se intanto altri hanno fatturato
            esegui("select setval('contatore_fatture', greatest(" + contatore.split(",")[0] + ", (select coalesce(max(numero_fattura)"
                    + " % 100000000, 0) from fatture where numero_fattura / 100000000 = " + Misc.getOggi("YYYY") + ")))");
            Files.write(CONF, confPrima);
        }
    }

    @Test(timeout = 120000)
    public void riepilogoRimastoDaSpedire() throws Exception {
        byte[] confPrima = Files.readAllBytes(CONF);
        // nanoTime keeps the name unique between runs.
        String nome = Misc.anaCodice + "_j15_" + System.nanoTime() + "_Riepilogo_Periodo.zip";
        File zip = new File(Misc.outputPath + nome);
        // A small zip in the output folder stands for the pending summary.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("riepilogo.txt"));
        out.write("riepilogo di prova".getBytes());
        out.close();
        List<String> posta = Arrays.asList(new File("/srv/briveria/posta/new").list());
        // The send date, three days ago, comes from the database so that it agrees with the
        // server's clock.
        String tre = valore("select to_char(current_date - 3, 'YYYY-MM-DD')");
        try {
            // A past send date and a file name in the properties mark the summary as still to
            // send.
            Misc.propieta.setPropieta("invioRiepilogo", tre);
            Misc.propieta.setPropieta("nomeRiepilogo", nome);
            Thread utente = new Thread(() -> {
                try {
                    premiQuandoAppare("OK", 30).join(); // "collegarsi a internet"
                    premiQuandoAppare("OK", 60).join(); // esito
                } catch (InterruptedException e) {
                    return;
                }
            });
            utente.start();
            // The join after this waits until both OK dialogs have been pressed.
            Misc.controllaInvioRiepilogo();
            utente.join();
            boolean spedito = false;
            // The subject's start date is one month before the send date.
            for (File m : new File("/srv/briveria/posta/new").listFiles()) {
                String s = new String(Files.readAllBytes(m.toPath()));
                spedito |= !posta.contains(m.getName()) && s.contains(nome) && s.contains("Subject: " + Misc.anaCodice
                        + " Invio Riepilogo Periodo dal " + valore("select to_char(date '" + tre + "' - interval '1 month', 'YYYY-MM-DD')"));
            }
            assertTrue("riepilogo per posta", spedito);
            // After sending, the zip is deleted and the pending date is cleared.
            assertFalse(zip.exists());
            assertEquals("", Misc.propieta.getPropieta("invioRiepilogo"));
        } finally {
            Misc.propieta.setPropieta("invioRiepilogo", "");
            Misc.propieta.setPropieta("nomeRiepilogo", "");
            Files.write(CONF, confPrima);
            zip.delete();
        }
    }

    /** Un articolo di un nuovo mandante venduto (vendita chiusa, da fatturare) nel giorno dato. */
    private static String vendita(String giorno, String prezzo) throws Exception {
        // A fresh client and article, so the sale does not clash with existing data.
        String cliente = Misc.getNewIDCliente(), articolo = Misc.getNewIDArticolo();
        esegui("insert into clienti (id_cliente, nome_cognome) values (" + cliente + ", 'J15 ANNO " + cliente + "')");
        esegui("insert into articoli_presenti (id_articolo, id_cliente, codice_categoria, codice_sub_categoria, descrizione, esistenza)"
                + " values (" + articolo + ", " + cliente + ", 7, 6, 'J15 VENDUTO', 0)");
        // Closed and not cancelled, so the change of year invoices it; the returned article id
        // leads to that invoice.
        esegui("insert into vendite (id_vendita, id_cliente_acq, id_articolo, tipo_pagamento, data_vendita, quantita_venduta,"
                + " prezzo_vendita, provvigione_vendita, chiusa, annullata) values (" + Misc.getNewIDVendite() + ", 0, " + articolo
                + ", 1, '" + giorno + "', 1, " + prezzo + ", 40, true, false)");
        return articolo;
    }

    /** Un aggiornamento sul server RMI: nota.txt col testo dato, nella cartella data. */
    private static void pacchetto(File cartella, int versione, String testo) throws Exception {
        // update.xml sends nota.txt to the given folder, and nota.txt travels in the same zip.
        File update = new File("/srv/briveria/aggiornamenti/update.zip");
        zip(update, "update.xml", "<update><fileToUpdate><nome>nota.txt</nome><sourcePath>/evoluzione/update/</sourcePath><targetPath>"
                + cartella + "/</targetPath></fileToUpdate></update>", "nota.txt", testo);
        // The CRC of the whole update.zip goes into versioninfo.ini, next to the version, inside
        // upinfos.zip.
        CRC32 crc = new CRC32();
        crc.update(Files.readAllBytes(update.toPath()));
        zip(new File("/srv/briveria/aggiornamenti/upinfos.zip"), "versioninfo.ini", "versione=" + versione + "\ncrcupdatefile=" + crc.getValue() + "\n");
    }

    /**
     * Arguments alternate entry name and UTF-8 content, so their count must be even.
     */
    private static void zip(File zip, String... nomiEContenuti) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (int i = 0; i < nomiEContenuti.length; i += 2) {
            out.putNextEntry(new ZipEntry(nomiEContenuti[i]));
            out.write(nomiEContenuti[i + 1].getBytes("UTF-8"));
        }
        out.close();
    }

    /**
     * Turns the checked exception into an unchecked one so it can be used inside a lambda.
     */
    private static Object campo(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls every 100 ms, up to 300 times (about 30 seconds), for a visible window of the class,
     * and throws if none appears.
     */
    private static <T extends Window> T finestra(Class<T> classe) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (classe.isInstance(w) && w.isShowing()) {
                    return classe.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("finestra " + classe.getSimpleName());
    }
}
