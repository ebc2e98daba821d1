package briveria.web;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import briveria.misc.Misc;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zendelia.SetProductResponse;

/**
*  questa classe serve a rimuovere in maniera transazionale un articolo dal
 * sito web, essa utilizza il web service per rimuovere l'articolo e
 * successivamente ne cancella le immagini web
 */
public class removeArticoloOnline implements Runnable {
    /**
     * Article key used both for local lookups and as the product code sent to the web service.
     */
    String idArticolo;

    public removeArticoloOnline(String idA) {
        idArticolo = idA;
    }

    //esegue il lavoro di rimozione in maniera transazionale
    @Override
    public void run() {
        // Any SQLException from the local lookups or updates skips this article; nothing is
        // retried here.
        try {
            //se online facciamo il lavoro
            if (Misc.isOnline(idArticolo)) {
                //se l'articolo non ha più esistenza
                if (Misc.getEsistenzaArticolo(idArticolo) <= 0) {
                    // The log mirrors the setProduct arguments below so a failed call can be
                    // matched to what was sent.
                    Misc.logga("#### Tentativo di cancellazione: " + Misc.anaCodice + " "
                            + 0 + " null 0" + idArticolo +" "+ Misc.getDescrizioneArticolo(idArticolo) + " null null"
                            + " null null "
                            + 0  + " " + Misc.anaEMail + " null");

                    //cancelliamo

                    SetProductResponse.SetProductResult pres = Misc.setProduct(Misc.anaCodice, 0, null, 0, idArticolo,
                            Misc.getDescrizioneArticolo(idArticolo), null, null, null, null, new BigDecimal("0"), Misc.anaEMail, null);
                    //valutiamo la risposta
                    String[] risposta = valutaRisposta((Node) pres.getContent().get(0));
                    // Either element can be null if the reply lacks the node; string concatenation
                    // prints "null" instead of failing.
                    Misc.logga("#### Risposta dal server: " + risposta[0] + " " + risposta[1]);
                    // A reply with no success node leaves risposta[0] null, and this equals call
                    // then throws NullPointerException.
                    if (risposta[0].equals("1")) {
                        // The && chain stops at the first false, so a failed setOnline leaves
                        // deleted and sincronizzato unchanged.
                        if (Misc.setOnline(idArticolo, false)
                                && Misc.setDeleted(idArticolo, true)
                                && Misc.setSincronizzato(idArticolo, true)) {
                            Misc.logga("#### Articolo " + idArticolo + " cancellato");
                            //provvediamo a rimuovere le immagini web
                            Misc.deleteWebImage(idArticolo);
                        } else {
                            // Reached when the server has already removed the article but the
                            // local flags are not all updated.
                            Misc.logga("#### ERRORE nell'aggiornamento proprieta " + idArticolo);
                        }
                    } else {
                        // Web images are kept when the server refuses, so the article can still be
                        // shown online.
                        Misc.logga("#### ERRORE: " + risposta[1] + " " + idArticolo);
                    }

                }

            }else if (Misc.getEsistenzaArticolo(idArticolo) <= 0
                && Misc.setDeleted(idArticolo, true)
                && Misc.setSincronizzato(idArticolo, true)) {
                // An article that is not online is only marked deleted locally, with no web
                // service call.
                Misc.logga("#### Articolo non online" + idArticolo + " cancellato");
                //provvediamo a rimuovere le immagini web
                Misc.deleteWebImage(idArticolo);
        }
        } catch (SQLException ex) {
            // The null message leaves the exception and its stack trace as the only detail logged.
            Logger.getLogger(removeArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
            Misc.logga("#### articolo saltato: " + idArticolo);
        }
    }

    /**
     * gestisce la risposta dal server riconoscendo l'opcode (setProduct)
     * @param nodo
     * @return
     */
     public static String[] valutaRisposta(Node nodo) {
        // Only direct children of the result node are scanned; deeper elements are ignored.
        NodeList properties = nodo.getChildNodes();
        // Index 0 holds the success text and index 1 the error text; either stays null if absent.
        String risposta[] = new String[2];
        for (int j = 0; j < properties.getLength(); j++) {
            Node property = properties.item(j);
            String name = property.getNodeName();
            if (name.equalsIgnoreCase("success")) {
                if (property.hasChildNodes()) {
                    risposta[0] = property.getFirstChild().getNodeValue();
                }
            }
            // The error is read only after success has been read as "0", so it is captured only
            // when success comes first in the reply.
            if (name.equalsIgnoreCase("error") && "0".equals(risposta[0])) {
                if (property.hasChildNodes()) {
                    risposta[1] = property.getFirstChild().getNodeValue();
                }
            }

        }
        return risposta;

     }
}
