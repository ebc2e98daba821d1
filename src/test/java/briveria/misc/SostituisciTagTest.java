/*
 * Builds a template file that opens a CLIENTE object for a freshly inserted customer and prints a
 * shop variable, a template variable and a raw customer field. It then checks the exact output of
 * SostituisciTag.
 */
package briveria.misc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.Test;

import briveria.ProvaBase;

/** Un modello con una variabile e un oggetto CLIENTE di oggettiTag.def, scritto su file. */
public class SostituisciTagTest extends ProvaBase {

    @Test(timeout = 60000)
    public void sostituisceVariabiliECampiNelFile() throws Exception {
        connetti();
        // The tag selects are initialised before any template is processed.
        GestoreTag.inizializzaSelects();
        String id = Misc.getNewIDCliente();
        String nome = "T3 Rossi Sostituisci " + id;
        esegui("insert into clienti (id_cliente, nome_cognome, creato_in_data) values (" + id + ", '" + nome + "', current_date)");

        File modello = new File("/tmp/t3/modello.txt");
        modello.getParentFile().mkdirs();
        Writer w = new OutputStreamWriter(new FileOutputStream(modello), "ISO-8859-1");
        // The first five lines are directives and, according to the expected text, write nothing.
        // Only the last three lines reach the output.
        w.write("{CLIENTE cli}\n{PUSHVAR idcliente}\n{cli IMPOSTACAMPOINQUERY 1}\n{cli ESEGUIQUERY}\n{cli PROSSIMORECORD}\n"
                + "Negozio: {GETVAR anaRagSoc}\nCliente {GETVAR idcliente}: {cli GETCAMPORAW NOME_COGNOME}\nfine\n");
        w.close();
        File uscita = new File("/tmp/t3/uscita.txt");
        // The old output is deleted so a file left from an earlier run cannot pass the comparison.
        uscita.delete();

        // The variable must exist before the constructor runs, because the output is read straight
        // after construction.
        GestoreVariabiliTemplate.creaVariabile("idcliente", id);
        new SostituisciTag(modello.getPath(), uscita.getPath());

        // Each "\n" of the template comes out as Misc.fineLinea.
        String atteso = "Negozio: Negozio di Prova" + Misc.fineLinea + "Cliente " + id + ": " + nome + Misc.fineLinea + "fine" + Misc.fineLinea;
        assertEquals(atteso, new String(Files.readAllBytes(uscita.toPath()), "ISO-8859-1"));
    }
}
