/*
 * Synchronizes the local article list with a remote web service from a Swing dialog, in two passes
 * run on a SwingWorker. The first pass walks the articles flagged online and withdraws those whose
 * stock is zero or less. The second pass walks the articles needing an update, uploads their
 * images and thumbnails over FTP in a nested worker, then sends each one to the service. Every
 * reply is parsed by valutaRisposta, and only a "1" in its success slot lets the local flags
 * change. Progress goes to two bars and three static text fields, so the static setters act on the
 * components of the most recently built dialog.
 */
package briveria.gui;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FileTransferClient;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import briveria.ftp.ftpAquest;
import briveria.misc.Misc;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zendelia.ArrayOfString;
import zendelia.SetProductResponse;

/**
 * The dialog builds the UI and starts Task from the Avvia button. Task starts one TaskFtp per
 * article that has images and waits for it. The three share the static successo flag and the
 * static text fields.
 */
public class DialogSincronizza extends javax.swing.JDialog {

    String codmerc;
    static String backupFile;
    /**
     * Result of the most recent TaskFtp run, written in its done() and read through getSuccesso().
     * Because it is static it is shared by every dialog instance, and each constructor resets it
     * to false.
     */
    static boolean successo;
    DialogSincronizza me;
    /**
     * FTP client read only by dirExists. TaskFtp declares its own ftp field, which shadows this
     * one inside the worker.
     */
    FileTransferClient ftp = null;

    /**
     * Worker that uploads the article images (and their thumbnails) via FTP
     * in the background.
     */
    class TaskFtp extends SwingWorker<Boolean, Void> {

        String codmerc;
        /**
         * Local image paths given through setToUpload. They must be set before execute(), because
         * doInBackground reads them on the worker thread.
         */
        private ArrayOfString toUpload;
        FileTransferClient ftp = null;

        /**
         * Opens one FTP connection, uploads each image and thumbnail pair in toUpload in list
         * order, then disconnects. Only an exception yields false. When the connection check
         * fails, the method logs and still returns true with nothing uploaded.
         */
        @Override
        public Boolean doInBackground() {
            try {
                ftp = new FileTransferClient();
                ftp.setRemoteHost(ftpAquest.host);
                ftp.setUserName(ftpAquest.username);
                ftp.setPassword(ftpAquest.password);
                // Buffer size and notify interval are set before connect, so they apply to every
                // transfer of this session.
                ftp.getAdvancedSettings().setTransferBufferSize(500);
                ftp.getAdvancedSettings().setTransferNotifyInterval(1000);
                // Passive mode: the client opens the data connections itself, which is the usual
                // setting when the client sits behind a firewall or NAT.
                ftp.getAdvancedFTPSettings().setConnectMode(FTPConnectMode.PASV);

                // connect() uses the host and credentials set above. Any error here goes to the
                // catch, and the worker returns false.
                ftp.connect();
                if (ftp.isConnected()) {
                    Misc.logga("#### FTP connesso"+ftp.getRemoteHost());
                    // If one upload throws, the remaining entries are not tried, because the
                    // exception leaves the loop and the method returns false.
                    for (int i = 0; i < toUpload.getString().size(); i++) {

                        File f = new File(toUpload.getString().get(i));

                        // The thumbnail must sit in the same folder as the image, named "mini-"
                        // plus the image name. If either file is missing, the pair is skipped
                        // without any log entry.
                        String mini = f.getParent() + File.separator + "mini-" + f.getName();
                        File minif = new File(mini);

                        if ((f.exists()) && (minif.exists())) {

                            Misc.logga("Upload immagine: " + f.getName());
                            // The remote name is the client code, an underscore and the local
                            // name. With code "A1" and file "x.jpg" this gives "A1_x.jpg" and the
                            // thumbnail "mini-A1_x.jpg". The names sent to the service by Task
                            // must be built the same way.
                            ftp.uploadFile(f.getAbsolutePath(), Misc.anaCodice + "_" + f.getName());
                            ftp.uploadFile(minif.getAbsolutePath(), "mini-" + Misc.anaCodice + "_" + f.getName());
                        }

                    }
                    ftp.disconnect();
                } else {
                    Misc.logga("#### Non connesso");
                }

            } catch (Exception e) {
                e.printStackTrace();
                return (false);
            }

            return (true);
        }

        /**
         * Must be called before execute(). With a null list, doInBackground throws inside the try,
         * and the catch turns that into false.
         */
        public void setToUpload(ArrayOfString toUp) {
            toUpload = toUp;
        }

        /**
         * Runs after doInBackground ends. get() returns its Boolean, which becomes the shared
         * successo flag. If get() throws, for example on cancellation, the flag keeps its previous
         * value and only a log entry is written.
         */
        @Override
        public void done() {
            try {

                if (get()) {
                    successo = true;
                } else {
                    successo = false;
                }
            } catch (Exception e) {
                Logger.getLogger(TaskFtp.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    /**
     * Worker that synchronizes the articles with the web sites in the
     * background.
     */
    class Task extends SwingWorker<Boolean, Void> {

        /*
         *  Main task.Executed in background thread.
         */
        @Override
        public Boolean doInBackground() {

            // Both counters are method-wide because i is reused later in the update pass, when the
            // remote image names are built.
            int i, j;
            List<String> online;

            // First pass. Every id returned here advances the bar and the dots animation, but only
            // ids with stock of zero or less cause a service call. A null or empty list skips this
            // pass with a message, and the update pass still runs.
            online = Misc.oggettiOnline();

            if (online != null && online.size() > 0) {

                // The bar maximum equals the number of online articles. Inside the loop the value
                // is set to i after item i, so the bar stays one step behind until the full value
                // is set after the loop.
                setMassimoCanc(online.size());

                setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso");
                // base is the length of the message without dots. lunghezzaInfo() minus base then
                // counts the dots currently shown, and that count drives the animation switch
                // below.
                int base = "aggiornamento siti mercatinousato e mercatinobazar in corso".length();

                setInfoCanc("Verifica articoli venduti in corso...");
                Misc.logga("numero articoli online: " + online.size());

                SetProductResponse.SetProductResult pres;
                for (i = 0; i < online.size(); i++) {

                    // Verifico se sono vendute
                    long isea = Misc.getEsistenzaArticolo(online.get(i).toString());
                    // se sono <=0 vuol dire che sono vendute.
                    if (isea <= 0) {
                        //Setto la categoria 0 per decidere dove spostarli
                        // nella chiamata al servizio.
                        Misc.logga("Tentativo di cancellazione: " + Misc.anaCodice + " " + online.get(i).toString() + " " + Misc.getDescrizioneArticolo(online.get(i).toString()));
                        // Sends the article with second argument 0, no image list, category
                        // argument 0 and a price of zero. Besides Misc.anaCodice and
                        // Misc.anaEMail, only the id and the description carry data.
                        pres = Misc.setProduct(Misc.anaCodice, 0, null,
                                0, online.get(i).toString(), Misc.getDescrizioneArticolo(online.get(i).toString()), null, null, null,
                                null, new BigDecimal("0"), Misc.anaEMail, null);

                        // Non devono esserci immagini da caricare in questo caso.
                        String[] risposta = valutaRisposta((Node) pres.getContent().get(0));

                        // The reply's first content node is parsed. risposta[1] is filled only
                        // when the success value is "0", so a successful call logs "1 null".
                        Misc.logga("Risposta dal server: " + risposta[0] + " " + risposta[1]);

                        // Any success value other than "1" only logs the error text and leaves all
                        // local flags of the article untouched.
                        if (risposta[0].equals("1")) {
                            // articolo cancellato online.
                            //le immagini sono cancellate nel metodo.
                            Misc.deleteWebImage(online.get(i).toString());

                            // The three updates are chained with &&, so once one returns false the
                            // later ones are skipped. The error log names the article but not
                            // which update failed.
                            if (Misc.setOnline(online.get(i).toString(), false) && Misc.setDeleted(online.get(i).toString(), true)
                                    && Misc.setSincronizzato(online.get(i).toString(), true)) {

                                Misc.logga("Articolo " + online.get(i).toString() + " cancellato");
                            } else {
                                Misc.logga("ERRORE nell'aggiornamento proprieta " + online.get(i).toString());
                            }
                        } else {
                            Misc.logga("ERRORE: " +risposta[1] +" "+online.get(i).toString());
                        }

                    }
                    // Dots animation. With two dots shown the difference is 2, so case 2 sets
                    // three dots. With three dots, case 3 resets to none. The text therefore
                    // cycles through zero to three dots, one step per article. Any other
                    // difference matches no case and leaves the text as it is.
                    switch (DialogSincronizza.lunghezzaInfo() - base) {
                        case 0:
                            setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso.");
                            break;
                        case 1:
                            setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso..");
                            break;
                        case 2:
                            setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso...");
                            break;
                        case 3:
                            setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso");
                            break;
                    }

                    setValoreCanc(i);
                }
                // Sets the bar to its maximum, because the loop leaves it one step short.
                setValoreCanc(online.size());

                setInfoCanc("Verifica articoli online completata.");

            } else {
                setInfoCanc("nessun oggetto online");
            }

            // Second pass. A null result is handled like an empty list.
            List<String> toSync = Misc.oggettiDaAggiornare();

            if (toSync != null && toSync.size() > 0) {

                setMassimoAgg(toSync.size());

                setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso");
                int base = "aggiornamento siti mercatinousato e mercatinobazar in corso".length();

                setInfoAgg("aggiunta nuovi articoli in corso...");
                for (j = 0; j < toSync.size(); j++) {

                    Misc.logga("#### articoli da aggiornare: " + toSync.size());
                    String idArticolo = toSync.get(j).toString();
                    Misc.logga("#### Inzio aggiornamento articolo: " + idArticolo);

                    // Articles with positive stock go through upload and a service call. Those
                    // with zero or less go to the else branch and are only marked synchronized.
                    long isea = Misc.getEsistenzaArticolo(idArticolo);

                    if (isea > 0) {

                        // A positional list. This pass reads index 2 (trimmed, parsed as int,
                        // mapped by Misc.mappaCategorie), 5 and 15 to 17 (sent as text), 10
                        // (parsed as BigDecimal), 14 (empty string sent as null) and 18 to 20
                        // (image paths, null when absent). The indices must match the order that
                        // Misc.getProprietaArticolo fills.
                        ArrayList<Object> v = Misc.getProprietaArticolo(Long.valueOf(idArticolo), Misc.getDataCreazioneArticolo(idArticolo));
                        // Inizio upload immagini

                        ArrayOfString toUpload = new ArrayOfString();

                        // Each non-null slot adds one path, so the list holds zero to three
                        // entries. Paths are not checked here; TaskFtp skips pairs whose files are
                        // missing.
                        if (v.get(18) != null) {

                            toUpload.getString().add(v.get(18).toString());
                        }

                        if (v.get(19) != null) {
                            toUpload.getString().add(v.get(19).toString());
                        }

                        if (v.get(20) != null) {
                            toUpload.getString().add(v.get(20).toString());
                        }

                        // Starts as true, so an article with no images goes straight to the
                        // service call.
                        boolean caricato = true;
                        if (toUpload.getString().size() > 0) {
                            TaskFtp up = new TaskFtp();
                            up.setToUpload(toUpload);
                            up.execute();
                            // Polls every 500 ms and blocks this background thread. Uploads
                            // therefore run one article at a time, and the service call below
                            // waits for them. An interrupt is logged and the loop keeps waiting.
                            while (!up.isDone()) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException ex) {
                                    Logger.getLogger(Task.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                            try {
                                // get() returns the worker's Boolean. An exception from get counts
                                // as a failed upload, so the article is not sent and stays
                                // unsynchronized.
                                caricato = up.get();
                            } catch (Exception ex) {
                                Logger.getLogger(Task.class.getName()).log(Level.SEVERE, null, ex);
                                caricato = false;
                            }
                        }

                        // The upload result is read only after the wait above has ended. If
                        // nothing needed uploading, the article is sent.
                        if (caricato) {
                            // Devo costruire l'array delle immagini
                            ArrayOfString tmp = new ArrayOfString();
                            if (toUpload.getString().size() > 0) {

                                // A name is added whenever the main image exists locally, even if
                                // its thumbnail was missing and TaskFtp skipped the pair. i is
                                // free here because the first pass has finished with it.
                                for (i = 0; i < toUpload.getString().size(); i++) {
                                    File f = new File(toUpload.getString().get(i));
                                    if (f.exists()) {
                                        tmp.getString().add(Misc.anaCodice + "_" + f.getName());
                                    }
                                }
                            }

                            String descrE = null;
                            // An empty string at index 14 is sent as null. Any other value is sent
                            // as its toString().
                            if (!v.get(14).equals("")) {
                                descrE = v.get(14).toString();
                            }
                            SetProductResponse.SetProductResult pres;
                            try {
                                // Misc.isOnline picks the second argument: 1 when the article is
                                // not yet online, 2 when it is. Both calls are otherwise
                                // identical. An SQLException from here or from the flag setters
                                // goes to the catch below.
                                if (!Misc.isOnline(idArticolo)) {

                                    Misc.logga("Chiamata al server : " + Misc.anaCodice + " " + 1 + " " + " tmp " + Misc.mappaCategorie(Integer.parseInt(v.get(2).toString().trim()))
                                            + " " + idArticolo + " " + v.get(5).toString() + " " + descrE
                                            + " " + v.get(15).toString() + " " + v.get(16).toString()
                                            + " " + v.get(17).toString() + " " + new BigDecimal(v.get(10).toString())
                                            + " " + Misc.anaEMail + " " + "null");

                                    // Parse errors in the index 2 or index 10 values are not
                                    // SQLExceptions. They leave doInBackground and reach the log
                                    // through get() in done().
                                    pres = Misc.setProduct(Misc.anaCodice, 1, tmp,
                                            Misc.mappaCategorie(Integer.parseInt(v.get(2).toString().trim())), idArticolo, v.get(5).toString(), descrE, v.get(15).toString(),
                                            v.get(16).toString(), v.get(17).toString(), new BigDecimal(v.get(10).toString()),
                                            Misc.anaEMail, null);
                                } else {

                                    Misc.logga("Chiamata al server : " + Misc.anaCodice + " " + 2 + " " + " tmp " + Misc.mappaCategorie(Integer.parseInt(v.get(2).toString().trim()))
                                            + " " + idArticolo + " " + v.get(5).toString() + " " + descrE
                                            + " " + v.get(15).toString() + " " + v.get(16).toString()
                                            + " " + v.get(17).toString() + " " + new BigDecimal(v.get(10).toString())
                                            + " " + Misc.anaEMail + " " + "null");

                                    pres = Misc.setProduct(Misc.anaCodice, 2, tmp,
                                            Misc.mappaCategorie(Integer.parseInt(v.get(2).toString().trim())), idArticolo, v.get(5).toString(), descrE, v.get(15).toString(),
                                            v.get(16).toString(), v.get(17).toString(), new BigDecimal(v.get(10).toString()), Misc.anaEMail, null);
                                }

                                String[] risposta = valutaRisposta((Node) pres.getContent().get(0));

                                Misc.logga("Risposta dal server: " + risposta[0] + " " + risposta[1]);
                                // On "1" the article is flagged online and synchronized. The two
                                // setters are chained with &&, so a false from setOnline skips
                                // setSincronizzato.
                                if (risposta[0].equals("1")) {

                                    if (Misc.setOnline(idArticolo, true) && Misc.setSincronizzato(idArticolo, true)) {
                                        Misc.logga("Articolo " + idArticolo + " inserito");
                                    } else {
                                        Misc.logga("ERRORE nell'aggiornamento proprieta");
                                    }
                                } else {
                                    Misc.logga("ERRORE: " +risposta[1] +" "+idArticolo);
                                }
                            } catch (SQLException ex) {
                                // Only this article is skipped. It keeps its unsynchronized state,
                                // and the loop continues with the next one.
                                Logger.getLogger(DialogSincronizza.class.getName()).log(Level.SEVERE, null, ex);
                                Misc.logga("Saltato articolo: " + idArticolo);
                            }
                        } else {
                            Misc.logga("#### FTP fallito.");
                        }

                        switch (DialogSincronizza.lunghezzaInfo() - base) {
                            case 0:
                                setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso.");
                                break;
                            case 1:
                                setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso..");
                                break;
                            case 2:
                                setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso...");
                                break;
                            case 3:
                                setInfo("aggiornamento siti mercatinousato e mercatinobazar in corso");
                                break;
                        }
                        // The bar advances only for articles with positive stock. For the others
                        // it is not moved until it is set to full after the loop.
                        setValoreAgg(j);
                    } else {
                        /* Non ha nessun aggiornamento perche' non esistono di fatto
                         * quindi metto sincronizzato perche tanto tanto vale. */
                        Misc.setSincronizzato(idArticolo, true);
                    }

                }
                setInfoAgg("Aggiornamento completato.");

                setValoreAgg(toSync.size());
            } else {
                setInfoAgg("nessun nuovo oggetto da aggiungere.");
            }

            // Returns true on every path that reaches it. Failures of single articles only go to
            // the log.
            return true;

        }

        @Override
        public void done() {
            // Re-enables Chiudi only. Avvia stays disabled, so one dialog runs the sync at most
            // once. get() rethrows any exception from doInBackground as an ExecutionException,
            // which is logged here.
            jBEsci.setEnabled(true);
            try {
                get();
            } catch (Exception e) {
                Logger.getLogger(Task.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    /**
     * Reports the outcome of the last TaskFtp, across all dialog instances.
     */
    public static boolean getSuccesso() {
        return successo;
    }

    /**
     * Stores the code, builds the UI, and resets the shared successo flag and the shared info
     * text. Other open dialogs see the reset too.
     */
    public DialogSincronizza(java.awt.Frame parent, boolean modal, String codice) {
        super(parent, modal);
        codmerc = codice;
        me = this;
        initComponents();
        jPCanc.setStringPainted(false);
        successo = false;
        jBAvvia.setBackground(new Color(177, 203, 223));
        jBEsci.setBackground(new Color(177, 203, 223));
        setInfo("");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jBAvvia = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jTCancella = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jPCanc = new javax.swing.JProgressBar();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextInfo = new javax.swing.JTextArea();
        jPanel5 = new javax.swing.JPanel();
        jTAggiorna = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jPAgg = new javax.swing.JProgressBar();

        // The window close button does nothing. Because Chiudi is disabled while Task runs, the
        // dialog cannot be closed until the sync ends.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Sincronizzazione Web");
        setBackground(new java.awt.Color(177, 217, 217));
        setResizable(false);
        // Null layout: each panel is placed with setBounds. From the top, the stack is title (0 to
        // 60), info (61 to 109), withdrawal bar (110 to 170), update bar (170 to 230) and buttons
        // (230 to 270).
        getContentPane().setLayout(null);

        jPanel1.setBackground(getBackground());
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jBAvvia.setText("Avvia");
        jBAvvia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAvviaActionPerformed(evt);
            }
        });
        jPanel1.add(jBAvvia);

        jBEsci.setText("Chiudi");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel1.add(jBEsci);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 230, 400, 40);

        jPanel4.setBackground(new java.awt.Color(177, 217, 217));
        jPanel4.setPreferredSize(new java.awt.Dimension(449, 100));
        jPanel4.setRequestFocusEnabled(false);
        jPanel4.setLayout(new java.awt.BorderLayout());

        jTCancella.setBackground(new java.awt.Color(177, 217, 217));
        jTCancella.setFont(new java.awt.Font("Dialog", 1, 12));
        jTCancella.setForeground(new java.awt.Color(0, 0, 204));
        jTCancella.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTCancella.setBorder(null);
        jTCancella.setFocusable(false);
        jTCancella.setMinimumSize(new java.awt.Dimension(0, 0));
        jTCancella.setOpaque(false);
        jTCancella.setPreferredSize(new java.awt.Dimension(89, 22));
        jTCancella.setRequestFocusEnabled(false);
        jPanel4.add(jTCancella, java.awt.BorderLayout.NORTH);

        jLabel9.setPreferredSize(new java.awt.Dimension(34, 22));
        jPanel4.add(jLabel9, java.awt.BorderLayout.SOUTH);

        jPCanc.setBackground(new java.awt.Color(255, 255, 255));
        jPCanc.setForeground(new java.awt.Color(0, 102, 204));
        jPCanc.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPCanc.setMaximumSize(new java.awt.Dimension(32767, 25));
        jPCanc.setMinimumSize(new java.awt.Dimension(0, 0));
        jPCanc.setPreferredSize(new java.awt.Dimension(120, 5));
        jPCanc.setRequestFocusEnabled(false);
        jPCanc.setString("");
        jPanel4.add(jPCanc, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel4);
        jPanel4.setBounds(0, 110, 400, 60);

        jPanel2.setBackground(getBackground());
        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel1.setBackground(new java.awt.Color(177, 217, 217));
        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 51, 51));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Sincronizzazione");
        jLabel1.setMaximumSize(new java.awt.Dimension(129, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(129, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(129, 20));
        jPanel2.add(jLabel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(0, 0, 400, 60);

        jPanel3.setBackground(getBackground());
        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBackground(new java.awt.Color(117, 217, 217));
        jScrollPane1.setBorder(null);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(210, 64));

        jTextInfo.setBackground(new java.awt.Color(177, 217, 217));
        jTextInfo.setColumns(20);
        jTextInfo.setEditable(false);
        jTextInfo.setFont(new java.awt.Font("Dialog", 1, 12));
        jTextInfo.setLineWrap(true);
        jTextInfo.setRows(4);
        jTextInfo.setBorder(null);
        jTextInfo.setFocusable(false);
        jScrollPane1.setViewportView(jTextInfo);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 61, 405, 48);

        jPanel5.setBackground(new java.awt.Color(177, 217, 217));
        jPanel5.setPreferredSize(new java.awt.Dimension(449, 100));
        jPanel5.setRequestFocusEnabled(false);
        jPanel5.setLayout(new java.awt.BorderLayout());

        jTAggiorna.setBackground(new java.awt.Color(177, 217, 217));
        jTAggiorna.setFont(new java.awt.Font("Dialog", 1, 12));
        jTAggiorna.setForeground(new java.awt.Color(0, 0, 204));
        jTAggiorna.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTAggiorna.setBorder(null);
        jTAggiorna.setFocusable(false);
        jTAggiorna.setMinimumSize(new java.awt.Dimension(0, 0));
        jTAggiorna.setOpaque(false);
        jTAggiorna.setPreferredSize(new java.awt.Dimension(89, 22));
        jTAggiorna.setRequestFocusEnabled(false);
        jPanel5.add(jTAggiorna, java.awt.BorderLayout.NORTH);

        jLabel12.setPreferredSize(new java.awt.Dimension(34, 22));
        jPanel5.add(jLabel12, java.awt.BorderLayout.SOUTH);

        jPAgg.setBackground(new java.awt.Color(255, 255, 255));
        jPAgg.setForeground(new java.awt.Color(0, 102, 204));
        jPAgg.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPAgg.setMaximumSize(new java.awt.Dimension(32767, 25));
        jPAgg.setMinimumSize(new java.awt.Dimension(0, 0));
        jPAgg.setPreferredSize(new java.awt.Dimension(120, 5));
        jPAgg.setRequestFocusEnabled(false);
        jPAgg.setString("");
        jPanel5.add(jPAgg, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel5);
        jPanel5.setBounds(0, 170, 400, 60);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 408 by 299 dialog. On a 1280-pixel-wide screen, x = (1280 - 408) / 2 = 436.
        setBounds((screenSize.width-408)/2, (screenSize.height-299)/2, 408, 299);
    }

    private void jBAvviaActionPerformed(java.awt.event.ActionEvent evt) {

        // Only the "server" installation type runs the sync. Others get a warning box;
        // showConfirmDialog with DEFAULT_OPTION is used only as a message and its result is
        // ignored.
        if (Misc.tipoInstallazione.equals("server")) {
            // Both buttons are disabled before the worker starts, so a second Task cannot be
            // launched while one runs.
            jBEsci.setEnabled(false);
            jBAvvia.setEnabled(false);
            Task t = new Task();
            t.execute();

        }
        else {
            JOptionPane.showConfirmDialog(this, 
                    "ATTENZIONE! Eseguire la sincronizzazione dal principale.", "Attenzione", 
                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        }
    }

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        // After dispose the static text fields still refer to this dialog's components until
        // another dialog is built.
        setVisible(false);
        dispose();
    }

    /**
     * The pattern yields 13 characters: two-digit year, month and day, an underscore, then 24-hour
     * hours, minutes and seconds. A new SimpleDateFormat is made on each call because instances
     * are not thread-safe.
     */
    private static String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Static, so the workers can call it without a dialog reference. It replaces the whole text of
     * the shared info area.
     */
    public static void setInfo(String txt) {
        jTextInfo.setText(txt);
    }

    public static void setInfoCanc(String txt) {
        jTCancella.setText(txt);
    }

    public static void setInfoAgg(String txt) {
        jTAggiorna.setText(txt);
    }

    /**
     * Lets the dots animation measure how many dots follow the base message.
     */
    public static int lunghezzaInfo() {
        return jTextInfo.getText().length();
    }

    public void setMassimoCanc(int max) {
        jPCanc.setMaximum(max);
    }

    /**
     * JProgressBar's default model clamps a value outside the range to the minimum or maximum.
     */
    public void setValoreCanc(int act) {
        jPCanc.setValue(act);
    }

    public void setMassimoAgg(int max) {
        jPAgg.setMaximum(max);
    }

    public void setValoreAgg(int act) {
        jPAgg.setValue(act);
    }

    /**
     * Walks the direct children of nodo and matches names ignoring case. Slot 0 gets the text of a
     * "success" child. Slot 1 gets the text of an "error" child only when slot 0 already reads
     * "0", so success must come before error in the reply. Example: success 0 and error x give
     * {"0", "x"}; success 1 alone gives {"1", null}. If an element repeats, the last one wins.
     */
    public static String[] valutaRisposta(Node nodo) {
        NodeList properties = nodo.getChildNodes();
        String[] risposta = new String[2];

        for (int j = 0; j < properties.getLength(); j++) {
            Node property = properties.item(j);
            String name = property.getNodeName();

            if ((name.equalsIgnoreCase("success")) && (nodo.hasChildNodes())) {
                risposta[0] = property.getFirstChild().getNodeValue();
            }

            if ((name.equalsIgnoreCase("error")) && (risposta[0].equals("0")) && (nodo.hasChildNodes())) {
                risposta[1] = property.getFirstChild().getNodeValue();
            }
        }
        return risposta;
    }

    /**
     * Probes by trying to enter remoteDirectory. Any exception returns false and leaves the
     * working directory unchanged. On success it changes to workdir, so the caller passes the
     * directory to return to. The dialog's ftp field must already be connected, and errors from
     * the second change propagate as declared.
     */
    public boolean dirExists(String remoteDirectory, String workdir) throws FTPException, IOException {

        try {
            ftp.changeDirectory(remoteDirectory);
        } catch (Exception e) {
            return false;
        }

        ftp.changeDirectory(workdir);
        return true;
    }
    // Variables declaration - do not modify
    private javax.swing.JButton jBAvvia;
    private javax.swing.JButton jBEsci;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JProgressBar jPAgg;
    private javax.swing.JProgressBar jPCanc;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * These three are static so the static setters can reach them. Each dialog's initComponents
     * replaces them, so they always point at the most recently built dialog.
     */
    private static javax.swing.JTextField jTAggiorna;
    private static javax.swing.JTextField jTCancella;
    private static javax.swing.JTextArea jTextInfo;
    // End of variables declaration
}
