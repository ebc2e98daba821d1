package briveria.misc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.imageio.ImageIO;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.ImageIcon;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 *
 * @--questa classe contiene le variabili e i metodi di infrastruttura per tutto il programma--
 */
public class Misc {

    public static String buildPrg;      //--costante di versione--
    public static String versPrg;      //--costante di versione--
    /**
     * Both managers are created while the class is being initialized, and the getPropieta calls in
     * the static fields below depend on them, so these two declarations must stay above those
     * fields.
     */
    public static GestorePropieta propieta = new GestorePropieta("briveria/etc/properties.conf");     //--oggetto gestore del file di conf. user
    public static GestorePropieta verprop = new GestorePropieta("briveria/etc/versione");  //--oggetto gestore del file di conf. versione
    public static GestorePropietaDb propietaDb;
    public static final int lunghezzaData = 8;       //--rappresenta la lunghezza della data
    public static final int lunghezzaNumTel = 15;       //--rappresenta la lunghezza del numero di telefono del cliente
    public static final int lunghezzaPrezzo = 10;   //--rappresenta la lunghezza del prezzo formattato
    public static final int lunghezzaQuantita = 5;
    public static final int lunghezzaId = 12;      //--rappresenta la lunghezza del codice identificativo
    public static final char separatoreData = '/';  //--rappresenta il carattere separatore 
    public static final String imagePath = "briveria/image";
    public static final String imagePathWeb = "briveria/web/immagini/";
    public static final String uninstPath = "/evoluzione/trash/";
    public static final String updatePath = "/evoluzione/update/";
    public static String crcUpd;
    public static String nuovaVersione;
    public static boolean tuttoOK = true;
    public static final String nomeFileUpd = updatePath + "update.zip";
    public static final String iniFileInfo = updatePath + "versioninfo.ini";
    public static final String versionInfo = updatePath + "infoversione.rtf";
    public static final String nomeFilesms = "/evoluzione/sms.txt";
    public static final String nomeFilemail = "/evoluzione/email.txt";
    public static String anno;              //--rappresenta l'anno di gestione
    public static final String annoStart = "2004";   //--primo anno di gestione
    public static final int lunghezzaIdVidimato = 12;
    public static final int lunghezzaIdCliente = 9;
    public static final int lunghezzaIdVendite = 12;
    public static final int lunghezzaIdFatture = 12;
    public static final int lunghezzaIdCaparra = 12;
    public static final int lunghezzaIdArticolo = 12;
    public static final int lunghezzaIdProtocollo = 12;
    public static final int lunghezzaIdOpResi = 9;
    public static final int lunghezzaIdOpVendite = 9;
    /**
     * These values are read once, when the class is loaded; later changes to the configuration
     * file are not picked up until the program is restarted.
     */
    public static String foglioSingolo = Misc.propieta.getPropieta("foglioSingolo");
    public static String lunghezzaPagina = Misc.propieta.getPropieta("lunghezzaPagina");
    public static String lunghezzaPaginaV = Misc.propieta.getPropieta("lunghezzaPaginaV");
    private static String googleAPIKey = Misc.propieta.getPropieta("googleApiKey");
    
    public static String mailserver;
    public static String emailcommercialista;
    public static String mailda;
    public static String mailper;
    public static String mailuser;
    public static String mailpass;
    public static String smtpport;
    public static String orarioriga1;
    public static String orarioriga2;
    public static String orarioriga3;
    public static String glassfishPort;
    public static int usaCliente;
    public static boolean scaricoAutomatico;
    public static boolean statoPersonalizza;
    public static String pathBaseFileBU;
    public static String pathBaseFileBUEx;
    public static String pathBaseFileFatt;
    public static int numeroFileBI = 5;
    public static int numeroFileBE = 5;
    public static String nomeFileBUStart = "Eb";
    public static String nomeFileBUEnd = "backup";
    public static String tipoInstallazione = Misc.propieta.getPropieta("tipoInstallazione");
    public static String nomePersonalizza;
    public static String estensioneOutputFiles;
    public static String documentiProtocollatiPath;
    public static String stampaNoteCliente;
    
    public static ServerSocket ss;
    public static double limiteContante;
    public static String templatePath;
    public static String outputPath;
    private static String logPath;
    public static String programmiPath;
    public static String fineLinea = "\n";

    public static String templateListaOggettiRicevuti;
    public static String templateDocumentoTrasporto;
    public static String templateMandatoVendita;
    public static String templateMandatoVenditaCompilabile;
    public static String templateStampaLista3000;
    public static String templateMondoRiusare;
    public static String templatePrivacy;
    public static String templateArticoliVenduti;
    public static String templateNuovaCaparra;
    public static String templateEtichettaArticolo;
    public static String templateEtichettaCliente;
    public static String templateEtichettaUtente;
    public static String templateArticoliRitirati;
    public static String templateListaOggettiVenduti;
    public static String templateListaCaparre;
    public static String templateTesserinoCliente;
    public static String templateStampaFattureMenuOperazioni;
    public static String templateStampaVidimato;
    public static String templateStampaFattura;
    public static String templateStampaCap;
    public static String templateStampaAcquisizione;
    public static String templateStatisticaAcquisizioneVendita;
    public static String templateStatisticaVendutoSubCat;
    public static String templateStampaInventario;
    public static String numeroLineePerPaginaVidimato;
    public static String templateRiepilogoPeriodo;
    public static String templateRiepilogoPeriodoAbb;
    public static String templateCassaGiornaliera;
    public static String templateCassaGiornalieraLocale;
    public static String templatePreparaRegistroAffari;
    public static String templatePreparaRegistroIva;
    public static String templateRiepilogoRimborsi;
    public static String parametriFOP;
    public static String templateListaFatturePrescritte;
    public static String templateListaOggettiScaduti;
    public static String templateElencoCaparre;
    public static String templateElencoNote;
    public static String templateInvioFattureBon;
    public static String templateSuntoFatture;
    public static String templateRiepilogoFatture;
    public static String templateRegIvaFatture;
    public static String tipoStampaMandatoVendita;
    public static String tipoStampaLista3000;
    public static String tipoStampaArticoliVenduti;
    public static String tipoStampaListaCaparre;
    public static String tipoStampaStampaVidimato;
    public static String tipoStampaCassaGiornaliera;
    public static String tipoStampaStampaFattureMenuOperazioni;
    public static String tipoStampaPreparaRegistroAffari;
    public static String tipoStampaArticoliRitirati;
    public static String tipoStampaListaOggettiVenduti;
    public static String tipoStampaListaOggettiRicevuti;
    public static String tipoStampaStampaFattura;
    public static String tipoStampaRiepilogoPeriodo;
    public static String tipoStampaNuovaCaparra;
    public static String tipoStampaOggettiScaduti;
    public static String tipoStampaElencoCaparre;
    public static String tipoStampaElencoNote;
    public static String tipoStampaInvioFattureBon;
    public static String tipoStampaSuntoFatture;
    public static String tipoStampaRiepilogoFatture;
    public static String tipoStampaRegIvaFatture;
    public static String tipoStampaCap;
    public static String tipoStampaAcquisizione;
    public static String tipoStampaInventario;
    public static String tipoStampaListaFatturePrescritte;
    public static boolean bloccaMandato;
    public static boolean verificaCodici;
    public static boolean bloccoSpeseSped;
    public static boolean storiaArtAbbP;
    public static boolean autoLogin;
    private static FileOutputStream outputFile;
    public static final String dataMinima = "1900-01-01";
    public static String lastCheck;
    public static String lastUpdate;
    public static String numeroStampeRicVendita;

    public static String tipoAmministrazione;

    public static final int numeroMetaMese = 24;       //--costanti  per la gestione del carico
    public static int giorniMinimiPerPrescrizione;      //--costanti per la gestione delle notifiche di pagamento
    public static final int codicePagamentoPrescritto = 3;
    public static int giorniPrimaScadenza;
    public static int giorniSecondaScadenza;
    public static double maxPrimaDiminuzione;

    public static int alertNogg;
    public static double alertVogg;
    public static double alertVtot;
    public static double percentualeIva;        //--costanti per la stampa delle fatture
    public static double bollo;
    public static double speseSpedizione;
    public static double importoMinimoPerBollo;

    /**
     * hostDB is also the host of the web service built by getWebService.
     */
    private static final String nomeDB = Misc.propieta.getPropieta("nomeDB");
    private static final String nomeUtenteDB = "dbuser";
    private static final String passwordDB = "DB_PASSWORD_PLACEHOLDER";
    private static final String hostDB = Misc.propieta.getPropieta("hostDB");

    public static String fileAna;
    public static String fileAnaBk;
    public static String anaRagSoc;
    public static String anaRagSocII;
    public static String anaIndirizzo;
    public static String anaCap;
    public static String anaCitta;
    public static String anaProvincia;
    public static String anaCodice;
    public static String anaPartitaIva;
    public static String anaTelefono;
    public static String anaFax;
    public static String anaEMail;
    public static String anaSito;
    public static String anaMq;
    public static String anaMqAbbiglia;
    public static String anaREA;
    public static String anaRegImprese;
    public static String sedeLgl;
    public static String capSoc = "0";

    private static Color colorePulsanti = new Color(177, 203, 223);
    private static Color coloreSfondo = new Color(177, 217, 217);
    private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    public static boolean visualizzaNote;
    public static boolean visualizzaAllarmeArticoliScaduti;

    public static String utenteAttuale;
    private static boolean utenteAbilitato;
    private static boolean utenteAdmin;
    /**
     * When true, the "cambia utente" function changes the user only through a password change.
     */
    private static boolean utenteSoloPw;    // serve per la funzione "cambia utente". porta a true se chiamata cambia utenet attraverso il solo cambio password
    private static int tipoUtenteAttuale;
    private static String ultimoClienteModificato;

    public static String stEtichette = Misc.propieta.getPropieta("stEtichette");        // stampante dedicata alle etichette
    public static String stDocumenti = Misc.propieta.getPropieta("stDocumenti");        // stampante dedicata ai documenti 
    public static String stVidimato = Misc.propieta.getPropieta("stVidimato");       // stampante dedicata al vidimato
    public static String stPreparaV = Misc.propieta.getPropieta("stPreparaV");
    public static String tipoStEti = Misc.propieta.getPropieta("tipoStEti");
    public static boolean richiestaLogin;

    public static PreparedStatement selectCategorie;        // preparedstatement di categorie
    public static PreparedStatement selectSubCategorie;     // preparedstatement di subcategorie
    public static PreparedStatement selectTipiMerce;        // preparedstatement di tipi merci
    public static PreparedStatement selectOggetti;          // preparedstatement di oggetti
    public static PreparedStatement iScaduto;
    public static PreparedStatement selectModPagamento;     // preparedstatement di modalità di pagamento

    /**
     * Holds the names of the database tables whose sizes the automatic backup checks;
     * backupContatori holds the sizes seen at the previous check, one entry for each table.
     */
    private static Vector backupTabelle = new Vector();     // vector contenente i nomi delle tabelle del db le cui dimensioni saranno controllate dal backup automatico
    private static Vector backupContatori = new Vector();   // vector contenente i valori delle dimensioni delle tabelle alla riga x-1

    private static Connection con;          // connessione al database
    private static PreparedStatement beginTrans;
    private static PreparedStatement commitTrans;
    private static PreparedStatement rollTrans;

    private static PreparedStatement pin;
    private static PreparedStatement uCliente;
    private static PreparedStatement uCarico;
    private static PreparedStatement uArticolo;
    private static PreparedStatement uPrezzo;
    private static PreparedStatement uCaparra;
    private static PreparedStatement uSaldoFattura;
    private static PreparedStatement iCliente;
    private static PreparedStatement iCarico_articoli;
    private static PreparedStatement iCarico_carichi;
    private static PreparedStatement iCarico_prezzi;
    private static PreparedStatement iRitiro;
    private static PreparedStatement qCliente;
    private static PreparedStatement qCapPr;
    private static PreparedStatement qProvincia;
    private static PreparedStatement qArticoliPerVendita;
    private static PreparedStatement qArticolo;
    private static PreparedStatement qCaparreAttive;
    private static PreparedStatement qDatiCaparra;
    private static PreparedStatement qNewDatiCaparra;
    private static PreparedStatement qgiaMagazzino;
    private static PreparedStatement qgiaValRit;
    private static PreparedStatement qValRitMese;
    private static PreparedStatement qTotMagazzino;
    private static PreparedStatement qMq;

    private static PreparedStatement dArticolo;
    private static PreparedStatement annullaCaparra;

    private static PreparedStatement idCliente;
    private static PreparedStatement idArticolo;
    private static PreparedStatement idCaparre;
    private static PreparedStatement idFatture;
    private static PreparedStatement idProxFatture;
    private static PreparedStatement idVendite;
    private static PreparedStatement idVidimato;

    private static PreparedStatement iVendita;
    private static PreparedStatement iStatisticaVendita;
    private static PreparedStatement iValRit;
    private static PreparedStatement iCaparra;
    private static PreparedStatement iVarPrezzi;
    private static PreparedStatement iVarCarichi;
    private static PreparedStatement uVarCarichi;

    public static PreparedStatement iFattura;
    private static PreparedStatement iVidimato;
    private static PreparedStatement iMagazzino;
    private static PreparedStatement uMagazzinoSca;
    private static PreparedStatement iValutazioni;

    private static PreparedStatement idOpVendite;    // serve x creare l'id delle operazioni di vendita
    private static PreparedStatement idOpResi;
    private static PreparedStatement idOpBackup;      // serve x creare l'id delle operazioni di backup 

    private static PreparedStatement idUtente;
    private static PreparedStatement idProtocollo;
    private static PreparedStatement iProtocollo;
    private static PreparedStatement iPropieta;
    private static PreparedStatement iWeb;
    private static PreparedStatement uWeb;
    private static PreparedStatement uPropieta;
    private static PreparedStatement qArticoliMagazz;
    private static PreparedStatement qTotArticoliMagazz;

    public static PreparedStatement listaDateFatturePrescritte;      // serve x calcolare la data minima che verrà utilizzata per estrarre le fatture prescritte
    public static PreparedStatement primoCliente;
    public static PreparedStatement ultimoCliente;

    public static PreparedStatement qStati;     // isntruzioni per il popolamento della tabella stati
    public static PreparedStatement qProfessioni;     // isntruzioni per il popolamento della tabella professioni
    public static PreparedStatement qNomeStato;
    public static PreparedStatement qCodeStato;

    private static String gmailhost = "smtp.gmail.com";
    private static String gsmtpport = "465";
    private static String gsmtpuser = "riepilogo@mail.example";
    private static String gsmtppwd = "SMTP_PASSWORD_PLACEHOLDER";

    /**
     * Builds the base address of the REST service from the database host and the GlassFish port,
     * so it is only usable after glassfishPort has been loaded; with a null port the address
     * contains the text "null".
     */
    public static String getWebService() {
        return "http://" + hostDB + ":" + glassfishPort + "/WebMerc/resources/";
    }

    /**
     * Downloads an image from the web service and wraps it in an ImageIcon. Every failure,
     * including an unreadable image, ends in a null return, so callers must check for null.
     */
    public static ImageIcon getWebImage(String name) {
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(getWebService() + "processimage/" + name);
            HttpResponse response = client.execute(request);

            InputStream source = response.getEntity().getContent();
            // ImageIO.read returns null when no registered reader understands the stream; the
            // ImageIcon constructor then throws, and the generic catch below turns that into a
            // null return.
            return new ImageIcon(ImageIO.read(source));
        } catch (ClientProtocolException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Asks the web service to delete the image by issuing a GET on the ".../delete/" address of
     * the resource. The response is not examined, so a refusal by the server goes unnoticed.
     */
    public static void deleteWebImage(String name) {
        HttpClient client = null;
        try {
            logga("deleteWebImage - pre chiamata, parametro: " + name);
            client = new DefaultHttpClient();
            HttpGet request = new HttpGet(getWebService() + "processimage/" + name + "/delete/");
            client.execute(request);

        } catch (ClientProtocolException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns the "online" flag of the article's row in articoli_web. The statement is prepared on
     * every call and never closed.
     */
    public static boolean isOnline(String idArticolo) throws SQLException {
        PreparedStatement ps = con.prepareStatement("select online from articoli_web where id_articolo=?");
        ps.setString(1, idArticolo);
        ResultSet rs = ps.executeQuery();
        // The result of next() is ignored: with no row for the article, getBoolean throws
        // SQLException, which reaches the caller.
        rs.next();
        return rs.getBoolean("online");
    }

    /**
     * Returns three booleans in the order pic_1, pic_2, pic_3, telling which of the article's
     * three picture slots are filled. Returns null on any SQL error, including an article with no
     * row.
     */
    public static ArrayList haWebImage(String idArticolo) {
        try {
            PreparedStatement ps = con.prepareStatement("select pic_1 as PIC1, pic_2 as PIC2, pic_3 as PIC3 from articoli_web where id_articolo=?");
            ps.setString(1, idArticolo);
            ResultSet rs = ps.executeQuery();
            // As in isOnline, a missing row is not checked here; the getBoolean calls then throw,
            // and the catch turns that into a null return.
            rs.next();

            ArrayList<Boolean> pic = new ArrayList();

            pic.add(rs.getBoolean("PIC1"));
            pic.add(rs.getBoolean("PIC2"));
            pic.add(rs.getBoolean("PIC3"));
            return pic;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Reads the whole local file into memory and uploads it as the multipart part "uploaded" to
     * ".../processimage/<name>". The same name is used both in the address and as the part's file
     * name.
     */
    public static void putWebImage(String image, String name) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        HttpPost postRequest = null;
        try {
            fis = new FileInputStream(image);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            try {
                // Copies the file in 1 KB blocks until read returns -1. A read error is only
                // logged, and whatever bytes were read so far are still uploaded.
                for (int readNum; (readNum = fis.read(buf)) != -1;) {
                    bos.write(buf, 0, readNum);
                }
            } catch (IOException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            }
            byte[] bytes = bos.toByteArray();
            HttpClient httpClient = new DefaultHttpClient();
            postRequest = new HttpPost(getWebService() + "processimage/" + name);
            ByteArrayBody bab = new ByteArrayBody(bytes, name);
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            reqEntity.addPart("uploaded", bab);
            postRequest.setEntity(reqEntity);
            httpClient.execute(postRequest);

        } catch (ClientProtocolException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Sends the file named by attachment as a mail with an empty text part, using the SMTP
     * settings stored in the static fields. Returns true only when Transport.send completes; any
     * exception is logged and yields false. It is synchronized so concurrent callers do not build
     * sessions in parallel.
     */
    public static synchronized boolean sendMail(String attachment, String subject, String recipients) { 
        String mailhost = Misc.mailserver;
        String port = Misc.smtpport;
        String user = Misc.mailuser;
        String passwd = Misc.mailpass;
        try {
            Properties props = new Properties();
            props.setProperty("mail.transport.protocol", "smtp");
            // mailserver, smtpport, mailuser and mailpass must not be null: setProperty, equals
            // and length would throw, and the exception is caught as a generic failure.
            props.setProperty("mail.host", mailhost);

            // An empty port leaves the JavaMail default port in place.
            if (!port.equals("")) {
                props.put("mail.smtp.port", port);
            }
            Session session;
            // Authentication is enabled only when both the user name and the password are
            // non-empty; otherwise an unauthenticated session is used.
            if ((user.length() > 0) && (passwd.length() > 0)) {
                props.put("mail.smtp.auth", "true");
                // Session.getDefaultInstance returns the session that was created first in the JVM
                // and ignores the properties of later calls, so changing the server or credentials
                // at run time does not affect the authenticated path. The unauthenticated branch
                // uses getInstance, which builds a new session every time.
                session = Session.getDefaultInstance(props, new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(user, passwd);
                    }
                });
            } else {
                session = Session.getInstance(props);
            }

            MimeMessage message = new MimeMessage(session);

            // Sender and From are both the shop's address anaEMail, not mailda; a null or
            // malformed value makes the send fail.
            message.setSender(new InternetAddress(Misc.anaEMail));

            message.setFrom(new InternetAddress(Misc.anaEMail));

            message.setSubject(subject);
            // This plain-text content is replaced by the multipart set below; only the later
            // setContent takes effect.
            message.setContent("", "text/plain");
            // Create the message part
            BodyPart messageBodyPart = new MimeBodyPart();

// Fill the message
            messageBodyPart.setText("");

// Create a multipart message
            Multipart multipart = new MimeMultipart();

// Set text message part
            multipart.addBodyPart(messageBodyPart);

// Part two is attachment
            messageBodyPart = new MimeBodyPart();
            // The attachment path is not checked here. A missing file only shows up when the
            // message is written, so Transport.send throws and the method returns false.
            FileDataSource source = new FileDataSource(attachment);
            messageBodyPart.setDataHandler(new DataHandler(source));
            messageBodyPart.setFileName(source.getName());
            multipart.addBodyPart(messageBodyPart);

// Put parts in message
            message.setContent(multipart);

            // saveChanges runs before the recipients are set, so headers derived from the content
            // are fixed here; Transport.send saves the changes again anyway.
            message.saveChanges();

            if (recipients.indexOf(',') > 0) {
                message.setRecipients(Message.RecipientType.TO,
                        InternetAddress.parse(recipients));
            } else {
                message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));
            }

            Transport.send(message);
            return true;
        } catch (Exception ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }
    
    
// converte la gestione della categoria di Mercaetino in quella di emercatino
    public static int mappaCategorie(int subCat) {
        switch (subCat) {
            case 2:
                return 3;
            case 6:
                return 8;
            case 7:
                return 10;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return 1;
            case 31:
                return 14;
            case 32:
                return 6;
            case 33:
                return 11;
            case 41:
            case 101:
                return 7;
            case 42:
            case 102:
                return 13;
            case 51:
            case 52:
            case 53:
            case 54:
            case 91:
            case 92:
            case 93:
            case 94:
                return 9;
            case 81:
            case 83:
                return 2;
            case 82:
                return 15;
            case 84:
            case 85:
                return 4;
            default:
                logga("categoria non valida: " + subCat);
                return 0;
        }
    }

    /**
     * Returns the ids of all articles marked online, converted from the numeric column to strings.
     * The list is empty when none are online and null after an SQL error, so callers must handle
     * both cases.
     */
    public static ArrayList<String> oggettiOnline() {
        ArrayList<String> s = new ArrayList();
        try {
            // The trailing semicolon inside the SQL text is accepted by some JDBC drivers and
            // rejected by others.
            PreparedStatement ps = con.prepareStatement("select id_articolo as IDART from articoli_web where online = true;");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Converting through Long.toString drops any leading zeros, so these ids may
                // differ from padded ids of lunghezzaIdArticolo characters.
                s.add(Long.toString(rs.getLong("IDART")));
            }
            return s;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return null;
        }
    }
}
