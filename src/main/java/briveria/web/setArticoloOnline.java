/*
 * Publishes one article to the web shop. run() reads the article's properties and uploads up to
 * three images, each with its "mini-" thumbnail, through the inner FTP SwingWorker. Only if that
 * upload reports success does it call Misc.setProduct to insert or update the product. The worker
 * and run() share the successo flag, and run() polls the worker every 500 ms, so the web-service
 * call always follows the finished upload. A reply whose success value is "1" marks the article
 * online and synchronized locally; any other reply, a failed upload or an SQLException is only
 * logged.
 */
package briveria.web;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FileTransferClient;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import briveria.ftp.ftpAquest;
import briveria.misc.Misc;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zendelia.ArrayOfString;
import zendelia.SetProductResponse;

/**
 *  questa classe serve ad impostare in maniera transazionale le foto di un
 * articolo sul sito web, essa si compone di una parte che utilizza
 * l'ftp per l'upload attraverso un task worker e una parte che utilizza
 * il web server per segnalare che le foto sono state uplodate
 */
public class setArticoloOnline implements Runnable {

    /**
     * Numeric article id kept as text; run() parses it with Long.valueOf, so a non-numeric id
     * throws there.
     */
    String idArticolo;
    /**
     * Written by done() and by run() after the upload ends, and read by run().
     */
    volatile boolean successo=false;

    /**
     * classe che serve ad effettuare l'upload tramite ftp
     */
    class TaskFtp extends SwingWorker<Boolean, Void> {

        String codmerc;
        /**
         * Local image paths; must be set through setToUpload before execute(), because
         * doInBackground reads them.
         */
        private ArrayOfString toUpload;
        /**
         * A new client is created on every doInBackground call.
         */
        FileTransferClient ftp = null;
        
        
        /*
             * Main task. Executed in background thread.
             */
        @Override
        public Boolean doInBackground() {
            // Exceptions from connecting or uploading are caught below and become a false result,
            // so upload errors reach callers as false rather than as an exception.
            try {
                //connessione al server ftp
                ftp = new FileTransferClient();
                ftp.setRemoteHost(ftpAquest.host);
                ftp.setUserName(ftpAquest.username);
                ftp.setPassword(ftpAquest.password);
                ftp.getAdvancedSettings().setTransferBufferSize(500);
                ftp.getAdvancedSettings().setTransferNotifyInterval(1000);
                // Passive mode has the client open the data connections.
                ftp.getAdvancedFTPSettings().setConnectMode(FTPConnectMode.PASV);
                ftp.connect();
                if (ftp.isConnected()) {
                      // A path is uploaded only when both the image and its thumbnail exist;
                      // otherwise it is skipped silently and the result can still be true.
                      for (int i = 0; i < toUpload.getString().size(); i++) {
                        File f = new File(toUpload.getString().get(i));
                        // The thumbnail is expected beside the original with a "mini-" prefix.
                        String mini = f.getParent() + File.separator + "mini-" + f.getName();
                        File minif = new File(mini);
                        if (f.exists() && minif.exists()) {
                            Misc.logga("##### Upload immagine: " + f.getName());
                            // Remote names get the anaCodice prefix: with code C and local file
                            // /foto/a.jpg, the uploads are C_a.jpg and mini-C_a.jpg.
                            ftp.uploadFile(f.getAbsolutePath(), Misc.anaCodice + "_" + f.getName());
                            ftp.uploadFile(minif.getAbsolutePath(), "mini-" + Misc.anaCodice + "_" + f.getName());

                        }

                    }

                    ftp.disconnect();

                } else {
                    // A client that reports no connection after connect() counts as a failed
                    // upload.
                    Misc.logga("##### Non connesso");
                    return false;
                }
            } catch (Exception e) {
                Logger.getLogger(TaskFtp.class.getName()).log(Level.SEVERE, null, e);
                return false;
            }            
            // True means the connection worked and the loop ended, even if no file qualified for
            // upload.
            return true;
        }

        /**
         * permette di impostare le immagini dell'articolo che saranno
         * succcessivamente inviate al sito web
         * @param toUp
         */
        public void setToUpload(ArrayOfString toUp) {
            toUpload = toUp;
        }

        /*
         * Executed in event dispatching thread
         */
        @Override
        public void done() {
            try {
                // done() runs on the event dispatch thread after doInBackground, so get() returns
                // at once; if get() throws, the exception is logged and successo keeps its
                // previous value.
                if(get()==true){
                    successo=true;
                }else{
                    successo=false;
                }
                Misc.logga("##### ftp upload id: " + idArticolo+", eseguito: "+successo);
            } catch (Exception e) {
                Logger.getLogger(TaskFtp.class.getName()).log(Level.SEVERE, null, e);              
            }
        }
    }

    public setArticoloOnline(String idA) {
        idArticolo = idA;
    }

    @Override
    public void run() {
        //ottenimento delle immagini da uploadare
        Misc.logga("##### Inzio aggiornamento articolo: " + idArticolo);
        // Properties come back as a positional list; run() reads entries 2, 5, 10 and 14 to 20, so
        // the list must hold at least 21 entries.
        ArrayList<Object> proprieta = Misc.getProprietaArticolo(Long.valueOf(idArticolo),
                Misc.getDataCreazioneArticolo(idArticolo));
        ArrayOfString toUpload = new ArrayOfString();
        // Entries 18 to 20 each hold an image path or null; null entries are skipped, leaving zero
        // to three paths.
        if(proprieta.get(18)!=null)
            toUpload.getString().add(proprieta.get(18).toString());
        if(proprieta.get(19)!=null)
            toUpload.getString().add(proprieta.get(19).toString());
        if(proprieta.get(20)!=null)
            toUpload.getString().add(proprieta.get(20).toString());
        // With no paths no upload runs and successo stays false, so the article is skipped below.
        if(toUpload.getString().size()>0){
            //gestione upload immagini
            TaskFtp up = new TaskFtp();
            up.setToUpload(toUpload);
            // execute() runs doInBackground on a worker thread; run() blocks its own thread in the
            // loop below.
            up.execute();
            // An interrupt during the sleep is logged and the polling continues.
            while(!up.isDone()){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            try {
                // isDone() can turn true before done() has run on the event thread, so run() reads
                // the result itself; Boolean.TRUE.equals treats a null result as false.
                successo = Boolean.TRUE.equals(up.get());
            } catch (Exception ex) {
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        //è andato tutto a buon fine procediamo con la creazione sul sito web
        if(successo){
            // Remote names for the images that exist locally, built with the same anaCodice_
            // prefix the upload used, e.g. C_a.jpg.
            ArrayOfString tmp=new ArrayOfString();
            if(toUpload.getString().size()>0)
            for (int i = 0; i < toUpload.getString().size(); i++) {
                        File f = new File(toUpload.getString().get(i));
                        if(f.exists())
                        tmp.getString().add(Misc.anaCodice+"_"+f.getName());
            }
            // Entry 14 is sent as null when it is the empty string, otherwise as its text.
            String descrE=null;
            if(!proprieta.get(14).equals(""))
                descrE=proprieta.get(14).toString();
            //procediamo alla registrazione web dell'articolo
            try {
                SetProductResponse.SetProductResult pres;
                // The two calls differ only in op: 1 when the article is not yet online, 2 when it
                // already is. The category comes from entry 2, trimmed and parsed as an int, and
                // the price from entry 10's text as a BigDecimal.
                if(!Misc.isOnline(idArticolo)){
                    //inserimento                    
                    Misc.logga("##### Chiamata al server : " + Misc.anaCodice + " " + 1 + " " + " tmp " + 1 + " " + idArticolo + " " +
                            proprieta.get(5).toString() + " " + descrE + " " + proprieta.get(15).toString() + " " + proprieta.get(16).toString() + " " +
                            proprieta.get(17).toString() + " " + new BigDecimal(proprieta.get(10).toString()) + " " + Misc.anaEMail + " " + "null");
                    pres = Misc.setProduct(Misc.anaCodice, 1, tmp,
                            Misc.mappaCategorie(Integer.valueOf(proprieta.get(2).toString().trim())), idArticolo,
                            proprieta.get(5).toString(), descrE, proprieta.get(15).toString(), proprieta.get(16).toString(),
                            proprieta.get(17).toString(), new BigDecimal(proprieta.get(10).toString()), Misc.anaEMail, null);
                }else{
                     //updating
                     Misc.logga("##### Chiamata al server : " + Misc.anaCodice + " " + 2 + " " + " tmp "  + 1 + " " + idArticolo + " " +
                                proprieta.get(5).toString() + " " + descrE + " " + proprieta.get(15).toString() + " " + proprieta.get(16).toString() + " " +
                                proprieta.get(17).toString() + " " + new BigDecimal(proprieta.get(10).toString()) + " " + Misc.anaEMail + " " + "null");
                        pres = Misc.setProduct(Misc.anaCodice, 2, tmp,
                                Misc.mappaCategorie(Integer.valueOf(proprieta.get(2).toString().trim())), idArticolo,
                                proprieta.get(5).toString(), descrE, proprieta.get(15).toString(), proprieta.get(16).toString(),
                                proprieta.get(17).toString(), new BigDecimal(proprieta.get(10).toString()), Misc.anaEMail, null);
                         }
                //valutiamo la risposta
                    String[] risposta = valutaRisposta((Node) pres.getContent().get(0));
                    Misc.logga("##### Risposta dal server: " + risposta[0] + " " + risposta[1]);
                    // Only a success value of exactly "1" counts. Because of the && short-circuit,
                    // setSincronizzato runs only after setOnline returns true.
                    if (risposta[0].equals("1")) {
                        if (Misc.setOnline(idArticolo, true)
                                && Misc.setSincronizzato(idArticolo, true)) {
                            Misc.logga("##### Articolo " + idArticolo + " inserito");
                        } else {
                            Misc.logga("##### ERRORE nell'aggiornamento proprieta");
                        }
                    } else {
                        // risposta[1] is null unless the server's error element came after a
                        // success of "0".
                        Misc.logga("##### ERRORE: " + risposta[1] + " " + idArticolo);
                    }

                } catch (SQLException ex) {
                // An SQLException from the online check, the service call or the flag updates
                // skips the article without retrying.
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
                Misc.logga("##### Saltato articolo: " + idArticolo);
            }
        }else{
                // Reached when there were no images or the upload failed.
                Misc.logga("##### Saltato articolo: " + idArticolo+" per mancato upload immagini");
        }

    }

    /**
     * *
     * Handles the response of the server  (opcode setProduct)
     */
     public static String[] valutaRisposta(Node nodo) {
        // Scans the reply element's direct children. The text of "success" goes to slot 0, and the
        // text of "error" goes to slot 1 only if a success of "0" was already seen. Example:
        // success 0 then error "x" gives ["0","x"]; error before success leaves slot 1 null.
        NodeList properties = nodo.getChildNodes();
        String risposta[] = new String[2];
        for (int j = 0; j < properties.getLength(); j++) {
            Node property = properties.item(j);
            String name = property.getNodeName();
            if (name.equalsIgnoreCase("success")) {
                if (property.hasChildNodes()) {
                    risposta[0] = property.getFirstChild().getNodeValue();
                }
            }
            if (name.equalsIgnoreCase("error") && "0".equals(risposta[0])) {
                if (property.hasChildNodes()) {
                    risposta[1] = property.getFirstChild().getNodeValue();
                }
            }

        }
        return risposta;
     }
}
