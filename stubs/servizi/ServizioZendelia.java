// Sostituto del servizio web Zendelia (SOAP, http://www.shop-service.example/ws/service.asmx) per le
// prove: tiene i prodotti ricevuti con setProduct, uno per file in <cartella>/<codBriveria>/<codProdotto>.properties,
// e risponde come il servizio: un elemento con <success>1|0</success> e <error>motivo</error>.
package servizi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Properties;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import zendelia.ArrayOfString;
import zendelia.CanWorkResponse;
import zendelia.GetVersionResponse;
import zendelia.IsAbilitatoResponse;
import zendelia.SetProductResponse;
import zendelia.ZendeliaSoap;

@WebService(serviceName = "zendelia", portName = "zendeliaSoap", targetNamespace = "http://www.shop-service.example/",
        endpointInterface = "zendelia.ZendeliaSoap")
public class ServizioZendelia implements ZendeliaSoap {

    private File cartella;

    public ServizioZendelia(File cartella) {
        this.cartella = cartella;
    }

    /** op 0 cancella, 1 inserisce, 2 aggiorna il prodotto */
    public synchronized SetProductResponse.SetProductResult setProduct(String codBriveria, int op, ArrayOfString foto,
            int idCat, String codProdotto, String shortDesc, String longDesc, String h, String w, String z,
            BigDecimal prezzo, String email, String cittaBriveria) {
        String errore = null;
        try {
            if (!valido(codBriveria) || !valido(codProdotto)) {
                errore = "codice negozio o prodotto non valido";
            } else {
                File f = new File(new File(cartella, codBriveria), codProdotto + ".properties");
                if (op == 0) {
                    if (!f.delete()) {
                        errore = "prodotto " + codProdotto + " inesistente";
                    }
                } else if (op != 1 && op != 2) {
                    errore = "operazione sconosciuta: " + op;
                } else if (op == 1 && f.exists()) {
                    errore = "prodotto " + codProdotto + " gia' presente";
                } else if (op == 2 && !f.exists()) {
                    errore = "prodotto " + codProdotto + " inesistente";
                } else if (idCat <= 0) {
                    errore = "categoria non valida: " + idCat;
                } else {
                    Properties p = new Properties();
                    metti(p, "foto", foto == null ? null : String.join(",", foto.getString()));
                    metti(p, "idCat", Integer.toString(idCat));
                    metti(p, "shortDesc", shortDesc);
                    metti(p, "longDesc", longDesc);
                    metti(p, "h", h);
                    metti(p, "w", w);
                    metti(p, "z", z);
                    metti(p, "prezzo", prezzo == null ? null : prezzo.toPlainString());
                    metti(p, "email", email);
                    metti(p, "cittaBriveria", cittaBriveria);
                    f.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(f);
                    p.store(out, "prodotto " + codProdotto + " del negozio " + codBriveria);
                    out.close();
                }
            }
            return risposta(errore);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Here isAbilitato, getVersion and canWork all throw, and the client receives a SOAP fault.
     * The service behind ZendeliaSoap declares these operations and returns a result for them.
     */
    public IsAbilitatoResponse.IsAbilitatoResult isAbilitato(String sigla) {
        throw new UnsupportedOperationException("isAbilitato non gestita dal sostituto: il programma non la usa");
    }

    public GetVersionResponse.GetVersionResult getVersion(String versione) {
        throw new UnsupportedOperationException("getVersion non gestita dal sostituto: il programma non la usa");
    }

    public CanWorkResponse.CanWorkResult canWork(String imei) {
        throw new UnsupportedOperationException("canWork non gestita dal sostituto: il programma non la usa");
    }

    private static boolean valido(String codice) {
        return codice != null && codice.matches("[A-Za-z0-9_-]+");
    }

    private static void metti(Properties p, String chiave, String valore) {
        if (valore != null) {
            p.setProperty(chiave, valore);
        }
    }

    /** L'elemento della risposta, primo e solo contenuto del risultato (niente spazi davanti) */
    private static SetProductResponse.SetProductResult risposta(String errore) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element risultato = d.createElement("risultato");
        Element success = d.createElement("success");
        success.setTextContent(errore == null ? "1" : "0");
        risultato.appendChild(success);
        Element error = d.createElement("error");
        error.setTextContent(errore == null ? "" : errore);
        risultato.appendChild(error);
        SetProductResponse.SetProductResult r = new SetProductResponse.SetProductResult();
        r.getContent().add(risultato);
        return r;
    }
}
