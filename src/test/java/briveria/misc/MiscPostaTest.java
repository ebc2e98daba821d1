/*
 * Sends one message through Misc.sendMail, using the server fields set on Misc, and one through
 * Misc.sendGMail. Both messages are then found in the test server's mailbox directory by their
 * unique subject. For each message it checks the authenticated account, the sender, the attachment
 * name and the attachment content. It also checks the first message's recipient and that the
 * second arrived over authenticated SMTP with TLS.
 */
package briveria.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.ProvaBase;

/**
 * Posta (server di prova di stubs/avvia-servizi.sh): Misc.sendMail al server delle preferenze con
 * autenticazione e Misc.sendGMail a smtp.gmail.com:465 in SSL arrivano con l'allegato.
 */
public class MiscPostaTest extends ProvaBase {

    @BeforeClass
    public static void prepara() throws Exception {
        connetti();
    }

    @Test(timeout = 60000)
    public void sendMailESendGMailArrivanoConAllegato() throws Exception {
        // The nanoTime marker goes into both subjects and the attachment text, so messages from
        // earlier runs cannot match.
        String prova = "prova" + System.nanoTime();
        File allegato = File.createTempFile("riepilogo", ".txt");
        Files.write(allegato.toPath(), ("contenuto " + prova).getBytes(StandardCharsets.UTF_8));
        Misc.mailserver = "localhost";
        Misc.smtpport = "25";
        Misc.mailuser = "briveria";
        Misc.mailpass = "briveria";

        assertTrue(Misc.sendMail(allegato.getPath(), "Fatture " + prova, "fatturazione@fornitore.example"));
        assertTrue(Misc.sendGMail(allegato.getPath(), "Riepilogo " + prova, "riepilogo@negozio.example"));

        // The two arrays line up by index with the two sends: each message's subject prefix and
        // the account that authenticated it.
        String[] utenti = { "briveria", "riepilogo@mail.example" };
        String[] oggetti = { "Fatture ", "Riepilogo " };
        for (int i = 0; i < 2; i++) {
            MimeMessage m = ricevuto(oggetti[i] + prova);
            assertEquals(utenti[i], m.getHeader("X-Autenticato")[0]);
            // Part 1 of the multipart body is the attachment.
            BodyPart parte = ((Multipart) m.getContent()).getBodyPart(1);
            assertEquals(allegato.getName(), parte.getFileName());
            assertEquals("contenuto " + prova, new String(parte.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("negozio@localhost", m.getFrom()[0].toString());
        }
        assertEquals("fatturazione@fornitore.example", ricevuto("Fatture " + prova).getAllRecipients()[0].toString());
        // sendGMail va in SSL (esmtpsa) sulla 465
        assertTrue(ricevuto("Riepilogo " + prova).getHeader("Received")[0].contains("with esmtpsa"));
    }

    /** Il messaggio con l'oggetto dato nella casella del server di prova */
    private static MimeMessage ricevuto(String oggetto) throws Exception {
        // Rereads the directory on each of up to 100 passes, 200 ms apart (about 20 s). A null
        // listing, such as when the directory is absent, counts as empty.
        for (int i = 0; i < 100; i++) {
            File[] nuovi = new File("/srv/briveria/posta/new").listFiles();
            for (File f : nuovi == null ? new File[0] : nuovi) {
                FileInputStream in = new FileInputStream(f);
                MimeMessage m = new MimeMessage(null, in);
                in.close();
                if (oggetto.equals(m.getSubject())) {
                    return m;
                }
            }
            Thread.sleep(200);
        }
        // The assertion always fails here and reports which subject never arrived. The return that
        // follows only satisfies the compiler.
        assertNotNull("messaggio non arrivato: " + oggetto, null);
        return null;
    }
}
