// Sostituto del servizio REST delle immagini "WebMerc" di GlassFish
// (http://<hostDB>:<glassfishPort>/WebMerc/resources/processimage/<nome>) per le prove:
// POST multipart (parte "uploaded") salva l'immagine in <cartella>/<nome>, GET la restituisce,
// GET <nome>/delete/ la cancella con quelle dell'articolo <nome>_N (i chiamanti passano l'id dell'articolo).
package servizi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class ServizioImmagini implements HttpHandler {

    public static final String PERCORSO = "/WebMerc/resources/processimage/";

    private File cartella;

    public ServizioImmagini(File cartella) {
        this.cartella = cartella;
    }

    public void handle(HttpExchange ex) throws IOException {
        String resto = ex.getRequestURI().getPath().substring(PERCORSO.length());
        boolean cancella = resto.matches("[^/]+/delete/?");
        String nome = cancella ? resto.substring(0, resto.indexOf('/')) : resto;
        byte[] risposta = new byte[0];
        int stato = 200;
        File f = new File(cartella, nome);
        if (!nome.matches("[A-Za-z0-9_.-]+") || nome.startsWith(".")) {
            stato = 400;
        } else if (ex.getRequestMethod().equals("POST")) {
            byte[] immagine = parte(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), "uploaded");
            if (immagine == null) {
                stato = 400;
            } else {
                Files.write(f.toPath(), immagine);
            }
        } else if (cancella) {
            // <nome>/delete/ toglie l'immagine <nome> e quelle dell'articolo <nome>_1.._3
            File[] immagini = cartella.listFiles((c, n) -> n.equals(nome) || n.startsWith(nome + "_"));
            for (File i : immagini) {
                i.delete();
            }
            stato = immagini.length > 0 ? 200 : 404;
        } else if (!f.isFile()) {
            stato = 404;
        } else {
            risposta = Files.readAllBytes(f.toPath());
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        }
        ex.sendResponseHeaders(stato, risposta.length == 0 ? -1 : risposta.length);
        ex.getResponseBody().write(risposta);
        ex.close();
    }

    /** Il contenuto della parte di nome dato di un corpo multipart/form-data, o null */
    static byte[] parte(String tipo, byte[] corpo, String nome) {
        if (tipo == null || !tipo.contains("boundary=")) {
            return null;
        }
        String confine = "--" + tipo.substring(tipo.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String testo = new String(corpo, StandardCharsets.ISO_8859_1);
        int i = testo.indexOf(confine);
        while (i >= 0 && !testo.startsWith("--", i + confine.length())) {
            int fineTesta = testo.indexOf("\r\n\r\n", i);
            int fine = testo.indexOf("\r\n" + confine, fineTesta);
            if (fineTesta < 0 || fine < 0) {
                return null;
            }
            if (testo.substring(i, fineTesta).contains("name=\"" + nome + "\"")) {
                return Arrays.copyOfRange(corpo, fineTesta + 4, fine);
            }
            i = fine + 2;
        }
        return null;
    }
}
