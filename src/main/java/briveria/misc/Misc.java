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
import com.sun.net.ssl.internal.ssl.Provider;
import java.awt.Cursor;
import java.security.Security;
import java.util.Date;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.File;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import briveria.gestoriFile.ScorriFile;
import briveria.gui.DialogFtp;
import org.apache.fop.apps.Driver;
import org.xml.sax.InputSource;
import briveria.gestoriFile.ScriviFile;
import briveria.gui.DialogCountdown;
import com.google.api.client.googleapis.services.GoogleKeyInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.books.Books;
import com.google.api.services.books.model.Volumes;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.swing.KeyStroke;
import briveria.gui.StartProgress;
import scriptella.execution.EtlExecutor;
import scriptella.execution.EtlExecutorException;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.sql.DriverManager;
import java.util.StringTokenizer;
import briveria.gui.DialogEsecuzioneInCorso;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Statement;
import java.sql.Time;
import briveria.gui.GuiValutazioni;
import javax.swing.JFrame;
import briveria.gui.GuiMenager;
import briveria.gui.GuiNuovoAnno;
import java.net.HttpURLConnection;
import briveria.eventi.GeneraEventoStampa;
import java.io.FileFilter;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import zendelia.ArrayOfString;
import zendelia.SetProductResponse;
import zendelia.Zendelia;
import zendelia.ZendeliaSoap;

/*
 *
 * @--questa classe contiene le variabili e i metodi di infrastruttura per tutto il programma--
 */
/**
 * In questa classe sono presenti i metodi e le variabili globali che
 * possono servire a tutte le classi del progetto, a partire dalla versione del
 * programma per finire a tutti i nomi e i path dei template.
 *
 * L'aggiunta di un path o di un campo viene effettuata in questa classe dalla
 * quale dovranno essere richiamati/utilizzati negli altri punti dell'applicativo.
 *
 */
/**
 * Static utility holder shared by the whole program: configuration, the shop's registry fields
 * filled by legggiAna, and one shared database connection used by every query method here.
 */
/**
 * Utility methods: database queries and updates for users, customers, stock
 * and printing helpers, plus login and fiscal-code checks.
 */
/**
 * Metodi di utilità per l'accesso al database, la gestione di fatture e
 * magazzino, il controllo di data e ora e la gestione dei file.
 */
/*
 * Holds the static database connection state, the prepared statements for
 * updates, inserts, selects and deletes, and helper methods that lock tables
 * and rows, generate new IDs and check for network access.
 */
/**
 * Static holder for shop data, template settings and one shared connection with prepared
 * statements; all methods use con and the statements, which must be set before any call.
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
                session = Session.getInstance(props, new Authenticator() {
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

   /**
    * Ids of web items not yet synced and not deleted, as decimal strings; an empty list means
    * none, null means the query failed.
    */
   public static ArrayList<String> oggettiDaAggiornare() {
        ArrayList<String> s = new ArrayList<String>();
        try {
            PreparedStatement ps = con.prepareStatement("select id_articolo as IDART from articoli_web where sync = false and deleted = false;");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                s.add(Long.toString(rs.getLong("IDART")));
            }
            return s;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return null;
        }
    }

    /**
     * Returns null for an unparsable id or a database error. An id with no row makes getBoolean
     * fail after next() returns false, which also ends in null.
     */
    public static Boolean isArticoloValutatoGestito(String idArt) {
        try {
            PreparedStatement ps = con.prepareStatement("select gestita from articoli_valutati where id_articolo = ?");
            ps.setLong(1, Long.parseLong(idArt));
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getBoolean("gestita");
        } catch (SQLException | NumberFormatException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public static Boolean setOnline(String idArticolo, Boolean stato) {
        try {
            // The flag is written as the text 'true' or 'false' and the timestamp is quoted,
            // relying on the database to cast both; a null stato writes 'null'. Returns false on a
            // bad id or SQL error; an id matching no row still returns true.
            PreparedStatement ps = con.prepareStatement("update articoli_web set online = '" + stato + "', tst = '" + getTimestamp() + "' where id_articolo = ? ;");
            ps.setLong(1, Long.parseLong(idArticolo));
            ps.executeUpdate();
            return true;
        } catch (SQLException | NumberFormatException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }

    public static Boolean setDeleted(String idArticolo, Boolean stato) {
        try {
            // Same contract as setOnline, applied to the deleted flag.
            PreparedStatement ps = con.prepareStatement("update articoli_web set deleted = '" + stato + "', tst = '" + getTimestamp() + "' where id_articolo = ? ;");
            ps.setLong(1, Long.parseLong(idArticolo));
            ps.executeUpdate();
            return true;
        } catch (SQLException | NumberFormatException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }
    
    public static Boolean setSincronizzato(String idArticolo, Boolean stato) {
        try {
            // Same contract as setOnline, applied to the sync flag; clearing it puts the item back
            // into oggettiDaAggiornare.
            PreparedStatement ps = con.prepareStatement("update articoli_web set sync = '" + stato + "', tst = '" + getTimestamp() + "' where id_articolo = ? ;");
            ps.setLong(1, Long.parseLong(idArticolo));
            ps.executeUpdate();
            return true;
        } catch (SQLException | NumberFormatException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }
    

   /**
    * Sends one mail whose body is an empty text part plus the file at attachment as a second part;
    * true only if Transport.send returned, false on any exception, which is only logged.
    */
   public static synchronized boolean sendGMail(String  attachment, String subject, String recipients) {
       try {
           Security.addProvider(new Provider());
           // Setup mail server
           Properties props = new Properties();
           props.setProperty("mail.transport.protocol", "smtp");
           props.setProperty("mail.host", gmailhost);
           props.put("mail.smtp.auth", "true");
           props.put("mail.smtp.port", "465");
           props.put("mail.smtp.socketFactory.port", "465");
           props.put("mail.smtp.socketFactory.class",
                   "javax.net.ssl.SSLSocketFactory");
           props.put("mail.smtp.socketFactory.fallback", "false");
           props.setProperty("mail.smtp.quitwait", "false");

           Session session = Session.getInstance(props,
                   new Authenticator() {
                       protected PasswordAuthentication getPasswordAuthentication() {
                           return new PasswordAuthentication(gsmtpuser, gsmtppwd);
                       }
           });
           // Define message
           MimeMessage message = new MimeMessage(session);
           // anaEMail must be set before sending; a null or malformed value throws here and the
           // method returns false.
           message.setSender(new InternetAddress(anaEMail));
           message.setFrom(new InternetAddress(anaEMail));
           message.setSubject(subject);
           message.setContent("", "text/plain");

           // create and fill the first message part
           BodyPart messageBodyPart = new MimeBodyPart();
           messageBodyPart.setText("");

           // collect the parts in a multipart
           Multipart multipart = new MimeMultipart();
           multipart.addBodyPart(messageBodyPart);

           // Part two is attachment
           messageBodyPart = new MimeBodyPart();
           FileDataSource source = new FileDataSource( attachment );
           messageBodyPart.setDataHandler( new DataHandler( source ) );
           messageBodyPart.setFileName(source.getName());
           multipart.addBodyPart(messageBodyPart);

           // Put parts in message
           message.setContent(multipart);
           // Headers are finalized before recipients are added; Transport.send saves changes
           // again, so the recipients still reach the message.
           message.saveChanges();

           // A comma past position zero means a list, parsed into several TO addresses; otherwise
           // the whole string is a single address, so a leading comma goes to the single-address
           // path.
           if (recipients.indexOf(',') > 0) {
               message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
           } else {
               message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));
           }
           Transport.send(message);
           return true;
       } catch (Exception ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return false;
       }
   }

   /**
    * Expects data as month and year digits, e.g. "032024" for March 2024, matching the MMYYYY
    * format. Returns the first rounded VAT rate among that month's invoices; if several rates
    * exist, which one comes first is not ordered. An empty month or a query error gives an empty
    * string.
    */
   public static String getIvaMese(String data) {
       try {
           PreparedStatement ps = con.prepareStatement("select DISTINCT round (iva,0) as IVA from fatture where to_char(data_fatturazione,'MMYYYY') = ? ;");
           ps.setString(1, data);
           ResultSet rs = ps.executeQuery();
           rs.next();
           return rs.getString("IVA");
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return "";
       }
   }
   /**
    * @return the con
    */
   public static Connection getConnection() {
       return con;
   }

   public static Cursor waitingCursor() {
       // Set the cursor to the waiting cursor
       Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
       return hourglassCursor;
   }

   public static Cursor normalCursor() {
       // Set the cursor to the default cursor
       Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);

       return normalCursor;
   }

   /**
    * @return the ultimoClienteModificato
    */
   public static String getClienteModificato() {
       // An empty value maps to "0"; calling this before setClienteModificato, or after setting
       // null, throws a NullPointerException.
       if (ultimoClienteModificato.length() > 0) {
           return ultimoClienteModificato;
       } else {
           return "0";
       }
   }

   /**
    * @param cli the ultimoClienteModificato to set
    */
   public static void setClienteModificato(String cli) {
       ultimoClienteModificato = cli;
   }

   /**
    * Must run before versPrg is read; with versione 57, versPrg becomes "1.2.57", and a missing
    * key yields "1.2.null".
    */
   public static void caricaVersione() {
       buildPrg = verprop.getPropieta("versione");
       versPrg = "1.2." + buildPrg;
       lastCheck = verprop.getPropieta("lastCheck");
       lastUpdate = verprop.getPropieta("lastUpdate");
   }

    /**
     *
     * leggiPropDb() legge tutti i valori delle impostazioni dell'applicativo
     * dalle preferenze e li assegna alle variabili static della classe, in
     * modo che siano usati da tutte le altre classi del programma.
     *
     */
    private static void leggiPropDb() {
        // Every call creates a new GestorePropietaDb over "preferences" and overwrites all static
        // settings, so values read earlier by other classes are replaced only when this method
        // runs again.
        propietaDb = new GestorePropietaDb("preferences");
        anno = propietaDb.getPropietaDb("annoCorrente");

        mailserver = propietaDb.getPropietaDb("mailserver");
        emailcommercialista = propietaDb.getPropietaDb("emailcommercialista");
        mailda = propietaDb.getPropietaDb("mailda");
        mailper = propietaDb.getPropietaDb("mailper");
        mailuser = propietaDb.getPropietaDb("mailuser");
        mailpass = propietaDb.getPropietaDb("mailpass");
        smtpport = propietaDb.getPropietaDb("smtpport");

        // statoPersonalizza and nomePersonalizza come from the local properties file, not the
        // preferences table. When a key is missing the NullPointerException is taken as "absent":
        // a default is written back to the file, so the next start finds it.
        try {
            statoPersonalizza = Misc.getValoreBoolean(propieta.getPropieta("statoPersonalizza"));
        } catch (NullPointerException e) {
            propieta.setPropieta("statoPersonalizza", String.valueOf(false));
            statoPersonalizza = false;
            propieta.scriviPropieta();
        }
        try {
            nomePersonalizza = propieta.getPropieta("nomePersonalizza");
        } catch (NullPointerException e) {
            propieta.setPropieta("nomePersonalizza", "");
            nomePersonalizza = "";
            propieta.scriviPropieta();
        }

        // An empty usaCliente means 0. Any other value must be a valid integer or parseInt throws
        // and the rest of the loading stops.
        if (propietaDb.getPropietaDb("usaCliente").equals("")) {
            usaCliente = 0;
        } else {
            usaCliente = Integer.parseInt(propietaDb.getPropietaDb("usaCliente"));
        }
        scaricoAutomatico = Misc.getValoreBoolean(propietaDb.getPropietaDb("scaricoAutomatico"));

        orarioriga1 = propietaDb.getPropietaDb("orario_riga1");
        orarioriga2 = propietaDb.getPropietaDb("orario_riga2");
        orarioriga3 = propietaDb.getPropietaDb("orario_riga3");

        glassfishPort = propietaDb.getPropietaDb("glassfishPort");

        pathBaseFileBU = propietaDb.getPropietaDb("pathFileBackup");
        pathBaseFileBUEx = propietaDb.getPropietaDb("pathFileBackupEx");
        pathBaseFileFatt = propietaDb.getPropietaDb("pathFileFatt");

        estensioneOutputFiles = propietaDb.getPropietaDb("estensioneOutputFiles");
        documentiProtocollatiPath = propietaDb.getPropietaDb("pathFileProtocollo");
        stampaNoteCliente = propietaDb.getPropietaDb("stampaNoteCliente");
        
        
        templatePath = propietaDb.getPropietaDb("templatePath");
        outputPath = propietaDb.getPropietaDb("outputPath");
        programmiPath = propietaDb.getPropietaDb("programmiPath");
        logPath = propietaDb.getPropietaDb("logPath");

         // buildPrg must be read before versPrg is built. For example, versione "45" gives versPrg
         // "1.2.45".
         buildPrg = verprop.getPropieta("versione");
        numeroStampeRicVendita = propietaDb.getPropietaDb("numeroStampeRicVendita");
        tipoAmministrazione = propietaDb.getPropietaDb("tipoAmministrazione");

        versPrg = "1.2." + buildPrg;

        templateListaOggettiRicevuti = propietaDb.getPropietaDb("templateListaOggettiRicevuti");
        templateDocumentoTrasporto = propietaDb.getPropietaDb("templateDocumentoTrasporto");
        templateMandatoVendita = propietaDb.getPropietaDb("templateMandatoVendita");
        templateMandatoVenditaCompilabile = propietaDb.getPropietaDb("templateMandatoVenditaCompilabile");
        templateStampaLista3000 = propietaDb.getPropietaDb("templateStampaLista3000");
        templateMondoRiusare = propietaDb.getPropietaDb("templateMondoRiusare");
        templatePrivacy = propietaDb.getPropietaDb("templatePrivacy");

        templateArticoliVenduti = propietaDb.getPropietaDb("templateArticoliVenduti");
        templateNuovaCaparra = propietaDb.getPropietaDb("templateNuovaCaparra");
        templateEtichettaArticolo = propietaDb.getPropietaDb("templateEtichettaArticolo");
        templateEtichettaUtente = propietaDb.getPropietaDb("templateEtichettaUtente");
        templateEtichettaCliente = propietaDb.getPropietaDb("templateEtichettaCliente");
        templateArticoliRitirati = propietaDb.getPropietaDb("templateArticoliRitirati");
        templateListaOggettiVenduti = propietaDb.getPropietaDb("templateListaOggettiVenduti");
        templateListaCaparre = propietaDb.getPropietaDb("templateListaCaparre");
        templateTesserinoCliente = propietaDb.getPropietaDb("templateTesserinoCliente");
        templateStampaFattureMenuOperazioni = propietaDb.getPropietaDb("templateStampaFattureMenuOperazioni");
        templateStampaVidimato = propietaDb.getPropietaDb("templateStampaVidimato");
        templateStampaFattura = propietaDb.getPropietaDb("templateStampaFattura");
        templateStampaCap = propietaDb.getPropietaDb("templateStampaCap");
        templateStampaAcquisizione = propietaDb.getPropietaDb("templateStampaAcquisizione");
        templateStatisticaAcquisizioneVendita = propietaDb.getPropietaDb("templateStatisticaAcquisizioneVendita");
        // The key name differs from the field name (templateStampaVendutoSubCat); keep the key as
        // written so it matches the stored preference.
        templateStatisticaVendutoSubCat = propietaDb.getPropietaDb("templateStampaVendutoSubCat");
        templateStampaInventario = propietaDb.getPropietaDb("templateStampaInventario");
        numeroLineePerPaginaVidimato = propietaDb.getPropietaDb("numeroLineePerPaginaVidimato");
        templateRiepilogoPeriodo = propietaDb.getPropietaDb("templateRiepilogoPeriodo");
        templateRiepilogoPeriodoAbb = propietaDb.getPropietaDb("templateRiepilogoPeriodoAbb");
        templateCassaGiornaliera = propietaDb.getPropietaDb("templateCassaGiornaliera");
        // The key uses a lowercase "locale" suffix; the lookup must match the stored key exactly.
        templateCassaGiornalieraLocale = propietaDb.getPropietaDb("templateCassaGiornalieralocale");

        templateInvioFattureBon = propietaDb.getPropietaDb("templateInvioFattureBon");
        templateSuntoFatture = propietaDb.getPropietaDb("templateSuntoFatture");
        templateRiepilogoFatture = propietaDb.getPropietaDb("templateRiepilogoFatture");
        templateRegIvaFatture = propietaDb.getPropietaDb("templateRegIvaFatture");

        templatePreparaRegistroAffari = propietaDb.getPropietaDb("templatePreparaRegistroAffari");
        templatePreparaRegistroIva = propietaDb.getPropietaDb("templatePreparaRegistroIva");

        templateRiepilogoRimborsi = propietaDb.getPropietaDb("templateRiepilogoRimborsi");

        parametriFOP = propietaDb.getPropietaDb("parametriFOP");

        templateListaFatturePrescritte = propietaDb.getPropietaDb("templateListaFatturePrescritte");
        templateListaOggettiScaduti = propietaDb.getPropietaDb("templateListaOggettiScaduti");
        templateElencoCaparre = propietaDb.getPropietaDb("templateElencoCaparre");
        templateElencoNote = propietaDb.getPropietaDb("templateElencoNote");

        tipoStampaLista3000 = propietaDb.getPropietaDb("tipoStampaLista3000");
        tipoStampaMandatoVendita = propietaDb.getPropietaDb("tipoStampaMandatoVendita");
        tipoStampaArticoliVenduti = propietaDb.getPropietaDb("tipoStampaArticoliVenduti");
        tipoStampaListaCaparre = propietaDb.getPropietaDb("tipoStampaListaCaparre");
        tipoStampaStampaVidimato = propietaDb.getPropietaDb("tipoStampaStampaVidimato");
        tipoStampaCassaGiornaliera = propietaDb.getPropietaDb("tipoStampaCassaGiornaliera");
        tipoStampaStampaFattureMenuOperazioni = propietaDb.getPropietaDb("tipoStampaStampaFattureMenuOperazioni");
        tipoStampaPreparaRegistroAffari = propietaDb.getPropietaDb("tipoStampaPreparaRegistroAffari");
        // limite_rimborso_contanti is parsed with no default, so it must be present and numeric. A
        // failure here aborts the loading of all tipoStampa and company fields that follow.
        limiteContante = Double.parseDouble(propietaDb.getPropietaDb("limite_rimborso_contanti"));

        tipoStampaArticoliRitirati = propietaDb.getPropietaDb("tipoStampaArticoliRitirati");
        tipoStampaListaOggettiVenduti = propietaDb.getPropietaDb("tipoStampaListaOggettiVenduti");
        tipoStampaListaOggettiRicevuti = propietaDb.getPropietaDb("tipoStampaListaOggettiRicevuti");
        tipoStampaStampaFattura = propietaDb.getPropietaDb("tipoStampaStampaFattura");
        tipoStampaRiepilogoPeriodo = propietaDb.getPropietaDb("tipoStampaRiepilogoPeriodo");

        tipoStampaNuovaCaparra = propietaDb.getPropietaDb("tipoStampaNuovaCaparra");
        tipoStampaOggettiScaduti = propietaDb.getPropietaDb("tipoStampaOggettiScaduti");
        tipoStampaElencoCaparre = propietaDb.getPropietaDb("tipoStampaElencoCaparre");
        tipoStampaElencoNote = propietaDb.getPropietaDb("tipoStampaElencoNote");

        tipoStampaSuntoFatture = propietaDb.getPropietaDb("tipoStampaSuntoFatture");
        tipoStampaRiepilogoFatture = propietaDb.getPropietaDb("tipoStampaRiepilogoFatture");
        tipoStampaRegIvaFatture = propietaDb.getPropietaDb("tipoStampaRegIvaFatture");
        tipoStampaInvioFattureBon = propietaDb.getPropietaDb("tipoStampaInvioFattureBon");
        tipoStampaCap = propietaDb.getPropietaDb("tipoStampaCap");
        tipoStampaAcquisizione = propietaDb.getPropietaDb("tipoStampaAcquisizione");
        tipoStampaInventario = propietaDb.getPropietaDb("tipoStampaInventario");
        tipoStampaListaFatturePrescritte = propietaDb.getPropietaDb("tipoStampaListaFatturePrescritte");

        anaREA = propietaDb.getPropietaDb("REA");
        // capSoc starts as "0" but is overwritten here with whatever the preferences hold,
        // including an empty string.
        capSoc = propietaDb.getPropietaDb("capitale_sociale");
        sedeLgl = propietaDb.getPropietaDb("sede_legale");
        anaRegImprese = propietaDb.getPropietaDb("regImprese");

        
        // From here on, the numeric settings have no fallback. A missing or non-numeric value
        // throws NumberFormatException and leaves every later field unassigned, so keys must exist
        // in preferences with parseable values.
        giorniMinimiPerPrescrizione = Integer.parseInt(propietaDb.getPropietaDb("giorniMinimiPerPrescrizione"));
        giorniPrimaScadenza = Integer.parseInt(propietaDb.getPropietaDb("giorniPrimaScadenza"));
        giorniSecondaScadenza = Integer.parseInt(propietaDb.getPropietaDb("giorniSecondaScadenza"));
        maxPrimaDiminuzione = Double.parseDouble(propietaDb.getPropietaDb("maxPrimaDiminuzione"));
        percentualeIva = Double.parseDouble(propietaDb.getPropietaDb("percentualeIva"));
        bollo = Double.parseDouble(propietaDb.getPropietaDb("bollo"));
        bloccoSpeseSped = Misc.getValoreBoolean(propietaDb.getPropietaDb("bloccoSpeseSped"));
        storiaArtAbbP = Misc.getValoreBoolean(propietaDb.getPropietaDb("storiaArtAbbP"));
        autoLogin = Misc.getValoreBoolean(propietaDb.getPropietaDb("autoLogin"));
        speseSpedizione = Double.parseDouble(propietaDb.getPropietaDb("speseSpedizione"));
        importoMinimoPerBollo = Double.parseDouble(propietaDb.getPropietaDb("importoMinimoPerBollo"));
        fileAna = propietaDb.getPropietaDb("fileAnagrafica");
        fileAnaBk = propietaDb.getPropietaDb("fileAnagraficaBk");
        visualizzaNote = Misc.getValoreBoolean(propietaDb.getPropietaDb("visualizzaNote"));
        visualizzaAllarmeArticoliScaduti = Misc.getValoreBoolean(propietaDb.getPropietaDb("visualizzaAllarmeArticoliScaduti"));
        richiestaLogin = Misc.getValoreBoolean(propietaDb.getPropietaDb("richiestaLogin"));
        bloccaMandato = Misc.getValoreBoolean(propietaDb.getPropietaDb("bloccaMandato"));
        verificaCodici = Misc.getValoreBoolean(propietaDb.getPropietaDb("verificaCodici"));
        alertNogg = Integer.parseInt(propietaDb.getPropietaDb("alertNogg"));
        alertVogg = Double.parseDouble(propietaDb.getPropietaDb("alertVogg"));
        alertVtot = Double.parseDouble(propietaDb.getPropietaDb("alertVtot"));

        // colore di sfondo nel formato "R,G,B"
        String coloreSt = propietaDb.getPropietaDb("coloreSfondo");
        // An empty or blank value leaves coloreSfondo as it was. Otherwise the value must hold at
        // least two commas: the first part is red, the text between the first and last comma is
        // green, and the rest is blue, each trimmed before parsing. For example, "240, 230, 200"
        // gives Color(240, 230, 200). With only one comma, the middle substring has a start index
        // past its end and throws; non-numeric parts or values outside 0..255 also throw.
        if (coloreSt.trim().length() > 0) {
            coloreSfondo = new Color(Integer.parseInt(coloreSt.substring(0, coloreSt.indexOf(",")).trim()),
                    Integer.parseInt(coloreSt.substring(coloreSt.indexOf(",") + 1, coloreSt.lastIndexOf(",")).trim()),
                    Integer.parseInt(coloreSt.substring(coloreSt.lastIndexOf(",") + 1).trim()));
        }

    }

    /**
     * Informazioni sulla data odierna
     *
     * @return String data
     *
     */
    public static String getDataOdierna() {
        // The date comes from the local clock through java.sql.Date, whose toString gives
        // "yyyy-mm-dd". It can differ from getDataOdiernaDB when the two clocks disagree.
        Date today = new Date();
        java.sql.Date sqlToday = new java.sql.Date(today.getTime());
        return sqlToday.toString().trim();
    }
    
    /**
     * Builds the date from the database clock, not the local one, as "YYYY-MM-DD". For example, 2
     * March gives "...-03-02". The trailing space added before trim has no effect on the result.
     * The method needs con to be open; on SQLException it logs and returns null, so callers must
     * handle null.
     */
    public static String getDataOdiernaDB() {
        
        try {
            PreparedStatement ps = con.prepareStatement("select to_char(now(),'YYYY') as anno, to_char(now(),'MM') as mese, to_char(now(),'DD') as giorno;");
            
            ResultSet rs = ps.executeQuery();
            rs.next();
            String yyyy = rs.getString(1);
            String mese = rs.getString(2);
            String giorno= rs.getString(3);
            String dataOggi = yyyy+"-"+mese+"-"+giorno + " ";
            return dataOggi.trim();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Returns the database time as YYMMDD_HH24MISS, e.g. "240302_143005" for 14:30:05, a form
     * usable in file names. It returns null on SQLException.
     */
    public static String getDataOraAttuale() {

        try {
            PreparedStatement ps = con.prepareStatement("select to_char(now(),'YYMMDD_HH24MISS') as adesso;");
            ResultSet rs = ps.executeQuery();
            rs.next();
            String adesso = rs.getString("adesso");
            return adesso;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    /**
     * Returns the annoCorrente value as last loaded from preferences, not the calendar year. It is
     * null before leggiPropDb has run.
     */
    public static String getAnnoCorrente (){
        return anno;
    }
    
    /**
     * formato is passed as a bound parameter to to_char, so any PostgreSQL pattern works without
     * string concatenation, e.g. "DD/MM/YYYY". An invalid pattern or a database error gives null.
     */
    public static String getOggi(String formato) {

        try {
            PreparedStatement ps = con.prepareStatement("select to_char(now(),?) as gg;");
            ps.setString(1, formato);
            ResultSet rs = ps.executeQuery();
            rs.next();
            String gg = rs.getString(1);
            return gg;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Database time as HH:MM:SS in 24-hour form. It returns null on SQLException.
     */
    public static String getOraCorrenteDB() {

        try {
            PreparedStatement ps = con.prepareStatement("select to_char(now(),'HH24:MI:SS') as ora;");
            ResultSet rs = ps.executeQuery();
            rs.next();
            String ora = rs.getString(1);
            return ora.trim();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Restituisce le informazioni sulla data odierna in formato YYYYMM
     *
     *
     * @return String YYYYMM
     *
     */
    public static String getAAAAMM() {
        try {
            // timestamp 'now' is evaluated by the database, so the month follows the server clock.
            // For example, March gives "YYYY03". It returns null on SQLException.
            PreparedStatement ps = con.prepareStatement("select to_char(timestamp 'now','YYYYMM') as OGGI;");
            ResultSet rs = ps.executeQuery();
            rs.next();
            String data = rs.getString("OGGI");
            return data;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Pads one-digit months to two digits, e.g. 3 gives "03" and 11 gives "11". Zero and negative
     * values are also prefixed, so 0 gives "00" and -1 gives "0-1".
     */
    private static String numero2mese(int mese) {
        if (mese < 10) {
            return "0" + Integer.toString(mese);
        }
        return Integer.toString(mese);
    }

    public static boolean invioRiepilogoAnno(String anno) {
        try {
            for (int i = 1; i <= 12; i++) {
                String da = anno + "-" + numero2mese(i) + "-01";

                // Returns the last day of the month containing the parameter: truncate to the
                // month, add one month, subtract one day. For 2024-02-01 this gives 2024-02-29.
                PreparedStatement ps = con.prepareStatement("select (date_trunc('month', cast(? as date) + interval '0 hour' + '1 month'::interval) - '1 day'::interval)::date;");
                ps.setString(1, da);
                ResultSet rs = ps.executeQuery();
                rs.next();
                String a = rs.getDate(1).toString();

                GestoreVariabiliTemplate.creaVariabile("dadata", da);
                GestoreVariabiliTemplate.creaVariabile("adata", a);

                int pagine = 0;
                Vector intervallo = getIntervalloStampa("idv_operazione", "vidimato");
                // An empty first element is how getIntervalloStampa signals no range; in that case
                // the page count stays 0.
                if (!intervallo.get(0).equals("")) {
                    long dav = Long.parseLong((String) intervallo.get(0));
                    long av = Long.parseLong((String) intervallo.get(1));
                    // The division is between longs, so it truncates before Math.round sees it.
                    // With 130 lines and 50 lines per page the result is 2, not 3.
                    pagine = Math.round((av - dav) / Long.parseLong(numeroLineePerPaginaVidimato));
                }

                GestoreVariabiliTemplate.creaVariabile("pagvid", Integer.toString(pagine));
                // tmpdata is the year and month without separator, for example 202403; it keys
                // every file name produced for this month.
                String tmpdata = convertiData(da, "YYYY-MM-DD", "YYYYMM");
                String outFile = getOutputPathDocumento(anaCodice + "_" + tmpdata + "_riepilogo_periodo", null);
                new SostituisciTag((templatePath + templateRiepilogoPeriodo), outFile);

                // The FO file written by SostituisciTag just above is the input to the PDF
                // renderer, so the template substitution must finish first.
                InputSource foFile = new InputSource(new FileInputStream(outFile));
                Driver pdf = new Driver(foFile, null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                String nomePDF = anaCodice + "_" + tmpdata + "_riepilogo_periodo.pdf";
                String pdfFile = outputPath + nomePDF; //con il path
                FileOutputStream pdfFOS = new FileOutputStream(pdfFile); //scrive nella directory 		
                pdf.setRenderer(Driver.RENDER_PDF);
                pdf.setOutputStream(out);
                // The whole PDF is rendered into memory and only then written out, so pdfFile
                // stays empty if rendering throws.
                pdf.run();
                byte[] content = out.toByteArray();
                pdfFOS.write(content);
                pdfFOS.flush();

                //cancello il file FO		
                File f = new File(outFile);
                f.delete();

                //comprimo il PDF
                creaFileAppoggioStatistiche(da);
                String tmp[] = new String[2];
                tmp[0] = nomePDF;
                tmp[1] = anaCodice + "_" + tmpdata + "_statistiche.stt";
                ZipFile zf = new ZipFile();
                zf.zippa(outputPath + anaCodice + "_" + tmpdata + "_Riepilogo_Periodo.zip", tmp);
                pdfFOS.close();
            }
        } catch (Exception ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

    public static boolean invioRiepilogoMese(String data, boolean setta_propieta) {
        boolean ok = false;
        try {
            // Assumes data is in YYYY-MM-DD form; the first eight characters keep "YYYY-MM-" and
            // the day is replaced by 01.
            String da = data.substring(0, 8) + "01";
            PreparedStatement ps = con.prepareStatement("select (date_trunc('month', cast(? as date) + interval '0 hour' + '1 month'::interval) - '1 day'::interval)::date;");
            ps.setString(1, data);

            ResultSet rs = ps.executeQuery();
            rs.next();
            String a = rs.getDate(1).toString();

            GestoreVariabiliTemplate.creaVariabile("dadata", da);
            GestoreVariabiliTemplate.creaVariabile("adata", a);

            int pagine = 0;
            Vector intervallo = getIntervalloStampa("idv_operazione", "vidimato");
            if (!intervallo.get(0).equals("")) {
                long dav = Long.parseLong((String) intervallo.get(0));
                long av = Long.parseLong((String) intervallo.get(1));
                pagine = Math.round((av - dav) / Long.parseLong(numeroLineePerPaginaVidimato));
            }

            GestoreVariabiliTemplate.creaVariabile("pagvid", Integer.toString(pagine));
            String tmpdata = convertiData(data, "YYYY-MM-DD", "YYYYMM");
            String outFile = getOutputPathDocumento(anaCodice + "_" + tmpdata + "_riepilogo_periodo", null);
            new SostituisciTag((templatePath + templateRiepilogoPeriodo), outFile);

            InputSource foFile = new InputSource(new FileInputStream(outFile));
            Driver pdf = new Driver(foFile, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String nomePDF = anaCodice + "_" + tmpdata + "_riepilogo_periodo.pdf";
            String pdfFile = outputPath + nomePDF; //con il path
            FileOutputStream pdfFOS = new FileOutputStream(pdfFile); //scrive nella directory 		
            pdf.setRenderer(Driver.RENDER_PDF);
            pdf.setOutputStream(out);
            pdf.run();
            byte[] content = out.toByteArray();
            pdfFOS.write(content);
            pdfFOS.flush();

            //cancello il file FO		
            File f = new File(outFile);
            f.delete();

            //comprimo il PDF
            creaFileAppoggioStatistiche(a);
            String tmp[] = new String[2];
            tmp[0] = nomePDF;
            tmp[1] = anaCodice + "_" + tmpdata + "_statistiche.stt";
            ZipFile zf = new ZipFile();
            zf.zippa(outputPath + anaCodice + "_" + tmpdata + "_Riepilogo_Periodo.zip", tmp);
            pdfFOS.close();

            String email;
            // setta_propieta selects both the recipient and whether the pending-send properties
            // are updated; only that path records a failed send for a later retry.
            if (setta_propieta) {
                email = "riepilogo@negozio.example";
            } else {
                email = "statistiche@negozio.example";
            }
            if (sendGMail(outputPath + anaCodice + "_" + tmpdata + "_Riepilogo_Periodo.zip", anaCodice + " Invio Riepilogo Periodo dal " + da + " al " + a, email)) {
                ok = true;
            } else {
                ok = false;
            }
            if (setta_propieta) {
                if (ok) {
                    propieta.setPropieta("invioRiepilogo", "");
                    propieta.setPropieta("nomeRiepilogo", "");
                } else {
                    // On failure the month and archive name are stored so that invioFileRiepilogo
                    // can resend the same zip later.
                    propieta.setPropieta("invioRiepilogo", getPrimoGiornoMese(data));
                    propieta.setPropieta("nomeRiepilogo", anaCodice + "_" + tmpdata + "_Riepilogo_Periodo.zip");
                }
                propieta.scriviPropieta();
            }

            //cancello i file temporanei
            Misc.cancellaFile(outFile.substring(0, outFile.length() - 3) + ".pdf");
            Misc.cancellaFile(outFile.substring(0, outFile.length() - 21) + "_statistiche.stt");

        } catch (Exception ex) {

            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            ok = false;
        }

        return ok;
    }

    public static Timestamp getTimestamp() {
        try {
            PreparedStatement ps = con.prepareStatement("select now();");
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getTimestamp(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Returns true when the date does not survive a round trip through to_date and to_char with
     * the same mask, so for example a date written in a different form than the mask is rejected.
     * Database errors also count as a bad date.
     */
    public static boolean isBadDate(String data, String mask) {
        try {
            PreparedStatement ps = con.prepareStatement("select to_char(to_date(?,?),?);");
            ps.setString(1, data);
            ps.setString(2, mask);
            ps.setString(3, mask);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getString(1).equals(data)) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return true;
        }
    }

    /**
     * Returns an empty string when the database rejects the input, so callers get "" instead of an
     * exception.
     */
    public static String convertiData(String data, String maskIn, String maskOut) {
        try {
            PreparedStatement ps = con.prepareStatement("select to_char(to_date(?,?),?);");
            ps.setString(1, data);
            ps.setString(2, maskIn);
            ps.setString(3, maskOut);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return "";
        }
    }

    public static void copyFile(File in, File out)
            throws Exception {
        FileInputStream fis = new FileInputStream(in);
        FileOutputStream fos = new FileOutputStream(out);
        byte[] buf = new byte[4096];
        int i;
        while ((i = fis.read(buf)) != -1) {
            fos.write(buf, 0, i);
        }
        fis.close();
        fos.close();
    }

    /**
     * Reads the registry file and its backup, decrypts each with its own key, and accepts the data
     * only when both decrypt to the same text. The decrypted text must hold at least 13 fields
     * separated by "{%}"; a fourteenth, optional field is the website.
     */
    public static boolean legggiAna() {
        try {
            Crypto encrypter = new Crypto("ANA_CRYPTO_KEY_PLACEHOLDER");
            Crypto encrypterBk = new Crypto("ANA_BK_CRYPTO_KEY_PLACEHOLDER");
            File fAna = new File(fileAna);
            if (!fAna.canRead() || !fAna.isFile()) {
                return false;
            }
            ScorriFile anaF = new ScorriFile(fileAna);
            String ana = "";
            while (!anaF.fineDocumentoRaggiunta()) {
                ana += anaF.leggiRigaSuccessiva();
            }

            fAna = new File(fileAnaBk);
            if (!fAna.canRead() || !fAna.isFile()) {
                return false;
            }

            anaF = new ScorriFile(fileAnaBk);
            String anaBk = "";
            while (!anaF.fineDocumentoRaggiunta()) {
                anaBk += anaF.leggiRigaSuccessiva();
            }

            String fullAna = encrypter.decrypt(ana);
            if (!fullAna.equals(encrypterBk.decrypt(anaBk))) {
                System.out.println("Ana Error");
                return false;
            }

            // The \Q...\E quoting makes the braces and percent sign match literally instead of
            // being read as regex syntax.
            String[] anagrafica = fullAna.split("\\Q{%}\\E");
            anaRagSoc = anagrafica[0];
            anaRagSocII = anagrafica[1];
            anaIndirizzo = anagrafica[2];
            anaCap = anagrafica[3];
            anaCitta = anagrafica[4];
            anaProvincia = anagrafica[5];
            anaCodice = anagrafica[6];
            anaPartitaIva = anagrafica[7];
            anaTelefono = anagrafica[8];
            anaFax = anagrafica[9];
            anaEMail = anagrafica[10];
            anaMq = anagrafica[11];
            anaMqAbbiglia = anagrafica[12];
            // Fewer than 13 fields throws ArrayIndexOutOfBoundsException, which the catch turns
            // into a false return.
            if (anagrafica.length == 14) {
                anaSito = anagrafica[13];
            } else {
                anaSito = "";
            }

            //inizializzo la propietà del database
            propietaDb = new GestorePropietaDb("preferences");
            propietaDb.setPropietaDb("briveriaRagioneSociale", anaRagSoc);
            propietaDb.setPropietaDb("briveriaRagioneSocialeII", anaRagSocII);
            propietaDb.setPropietaDb("briveriaIndirizzo", anaIndirizzo);
            propietaDb.setPropietaDb("briveriaCap", anaCap);
            propietaDb.setPropietaDb("briveriaCitta", anaCitta);
            propietaDb.setPropietaDb("briveriaProvincia", anaProvincia);
            propietaDb.setPropietaDb("briveriaCodice", anaCodice);
            propietaDb.setPropietaDb("briveriaPartitaIva", anaPartitaIva);
            propietaDb.setPropietaDb("briveriaTelefono", anaTelefono);
            propietaDb.setPropietaDb("briveriaEmail", anaEMail);
            propietaDb.setPropietaDb("briveriaMq", anaMq);
            propietaDb.setPropietaDb("briveriaMqAbb", anaMqAbbiglia);
            propietaDb.setPropietaDb("briveriaSito", anaSito);
        } catch (Exception ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

    /**
     * Rounds to a whole number. If the second-to-last digit of the two-decimal form is 5 (for
     * example 2.50), a small amount is added before the final rounding. This pushes exact halves
     * away from the formatter's default HALF_EVEN rounding, so 2.5 becomes 3 instead of 2.
     */
    public static String doubleToInt(double d) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        String str = numberFormat.format(d);
        if (str.charAt(str.length() - 2) == '5') {
            d += 0.001;
        }

        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(0);
        str = numberFormat.format(d);
        return str;
    }

    /**
     * Same nudge as doubleToInt, taken from the fourth-decimal form and then formatted to two
     * decimals with the Italian comma separator, for example 1.0050 gives "1,01".
     */
    public static String doubleToEuroIt(double d) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ITALY);
        numberFormat.setGroupingUsed(false);
        numberFormat.setMinimumFractionDigits(4);
        numberFormat.setMaximumFractionDigits(4);
        String str = numberFormat.format(d);
        if (str.charAt(str.length() - 2) == '5') {
            d += 0.001;
        }

        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        str = numberFormat.format(d);
        return str;
    }

    /**
     * US-format variant of doubleToEuroIt; on any error it returns the last string it formatted,
     * or "" if none.
     */
    public static String doubleToEuro(double d) {
        String str = "";
        try {
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            numberFormat.setGroupingUsed(false);

            numberFormat.setMinimumFractionDigits(4);
            numberFormat.setMaximumFractionDigits(4);
            str = numberFormat.format(d);
            if (str.charAt(str.length() - 2) == '5') {
                d += 0.001;
            }

            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            str = numberFormat.format(d);
        } catch (Exception e) {
            System.out.println("Errore nella trasformazione del numero " + d);
        }
        return str;
    }

    public static long getChecksumValue(String fname)
            throws Exception {
        return getChecksumValue(new File(fname));
    }

    /**
     * Resitituisce il valore false se il numero di connessioni è maggiore di 1
     */
    public static boolean controllaNumConnessioni() {
        try {
            PreparedStatement ps = con.prepareStatement("select count(datid) as NUM from pg_stat_activity where usename='tino' ;");
            ResultSet rs = ps.executeQuery();
            rs.next();
            int conn = rs.getInt("NUM");

            if (conn > 1) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return true;
        }
    }

    /**
     * CRC32 of the whole file. It returns -1 when the file cannot be opened or read, which callers
     * must not mistake for a real checksum.
     */
    public static long getChecksumValue(File fname)
            throws Exception {
        Checksum checksum = new CRC32();
        checksum.reset();
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(fname));
            byte[] bytes = new byte[1024];
            int len = 0;

            while ((len = inputStream.read(bytes)) >= 0) {
                checksum.update(bytes, 0, len);
            }
        } catch (Exception ex) {
            long l = 0L;
            try {
                l = -1L;
                inputStream.close();
            } catch (Exception exception1) {
            }
            return l;
        } finally {
            try {
                inputStream.close();
            } catch (Exception exception) {
            }
        }


        return checksum.getValue();
    }

    public static Vector getIntervalloFattureAnnoMese(String datafatt) {
        Vector intervallo = new Vector();
        try {
            // Takes each invoice number as a 12-digit zero-padded string and drops the leading
            // characters. to_char adds a sign position, so the substring keeps the last seven
            // digits. It returns "0" when the month has no invoices; datafatt must be in YYYYMM
            // form.
            PreparedStatement ps = con.prepareStatement("select coalesce(min(substring(to_char(fa.numero_fattura,'000000000000'),6)),'0') as NMIN, coalesce(max(substring(to_char(fa.numero_fattura,'000000000000'),6)),'0') as NMAX from fatture fa where to_char(data_fatturazione,'YYYYMM') between ? and ? ");
            ps.setString(1, datafatt);
            ps.setString(2, datafatt);
            ResultSet rs = ps.executeQuery();
            rs.next();
            // Parsing to a long and back removes the leading zeros left by the substring.
            intervallo.add(String.valueOf(Long.parseLong(rs.getString("NMIN"))));
            intervallo.add(String.valueOf(Long.parseLong(rs.getString("NMAX"))));
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            intervallo.add("");
            intervallo.add("");
        }
        return intervallo;
    }

    /**
     * Selects the cell and scrolls so that it sits near the middle of the viewport. An
     * out-of-range row or column leaves the table unchanged instead of throwing.
     */
    public static void visualizzaRigaColonnaTabella(int row, int column, JTable table) {
        try {
            table.clearSelection();
            table.setRowSelectionInterval(row, row);
            table.setColumnSelectionInterval(column, column);
        } catch (Exception e) {
            return;
        }

        table.requestFocus();
        if (!(table.getParent() instanceof JViewport)) {
            return;
        }
        JViewport viewport = (JViewport) table.getParent();
        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = table.getCellRect(row, column, true);
        // The location of the view relative to the table
        Rectangle viewRect = viewport.getViewRect();
        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);
        // Calculate location of rect if it were at the center of view
        int centerX = (viewRect.width - rect.width) / 2;
        int centerY = (viewRect.height - rect.height) / 2;
        // Fake the location of the cell so that scrollRectToVisible
        // will move the cell to the center
        if (rect.x < centerX) {
            // Negating the offset makes scrollRectToVisible move the view the other way, so the
            // cell ends up centered from either side.
            centerX = -centerX;
        }
        if (rect.y < centerY) {
            centerY = -centerY;
        }
        rect.translate(centerX, centerY);
        // Scroll the area into view.
        viewport.scrollRectToVisible(rect);
    }

    /**
     * True only if the trimmed text starts with t or T, so "true", "T" and "test" all count as
     * true; str must not be null.
     */
    public static boolean getValoreBoolean(String str) {
        str = str.trim();
        //se passano una stringa vuota restituisco false
        if (str.length() == 0) {
            return false;
        }
        if (str.substring(0, 1).toLowerCase().compareTo("t") == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String getDataCreazioneArticolo(String id_articolo) {
        try {
            PreparedStatement ps = con.prepareStatement("select min(data_carico) from carichi_merce where id_articolo = ? ;");
            ps.setObject(1, id_articolo, Types.OTHER);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * restituisce prima conta il numero di presenze di un articolo in variazioni_prezzi e poi restituisce il valore del numero di riportine dell'articolo togliendo 1.
     * in quanto è il numero di cambiamenti di prezzo di quell'articolo.
     */
    public static int getNumeroVariazioniPrezzo(String idArticolo) {
        try {
            PreparedStatement ps = con.prepareStatement("select count(id_articolo) from variazioni_prezzi_vendita where id_articolo = ? ;");
            ps.setObject(1, idArticolo, Types.OTHER);
            ResultSet rs = ps.executeQuery();
            rs.next();
            // One row is the initial price, so changes equal rows minus one; an article with no
            // rows yields -1.
            return rs.getInt(1) - 1;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return 0;
        }
    }

    public static boolean aggiornaValutazione(String idValutazione, String idCliente) {
        try {
            PreparedStatement ps = con.prepareStatement("update valutazioni set id_cliente = ?, tst = ? where id_valutazione = ? ;");
            ps.setObject(1, idCliente, Types.OTHER);
            // The timestamp comes from the database clock, not the local machine; if that query
            // fails, a null timestamp is written.
            ps.setTimestamp(2, Misc.getTimestamp());
            ps.setObject(3, idValutazione, Types.OTHER);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

    public static void invioFileRiepilogo() {
        try {
            JOptionPane.showConfirmDialog(null, "Per effettuare l'invio del riepilogo collegarsi a internet e POI premere OK.", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            String allegato = outputPath + propieta.getPropieta("nomeRiepilogo");
            String data = propieta.getPropieta("invioRiepilogo");
            // The stored date is the first day of the month after the report, so A is the day
            // before it and DA is one month before it. For 2024-04-01 the range is 2024-03-01 to
            // 2024-03-31.
            PreparedStatement ps = con.prepareStatement("select (cast(? as date) - integer '1') as A, (cast(? as date) - interval '1 month')::date as DA ");
            ps.setString(1, data);
            ps.setString(2, data);
            ResultSet rs = ps.executeQuery();
            rs.next();
            String da = rs.getString("DA");
            String a = rs.getString("A");
            if (Misc.sendGMail(allegato, Misc.anaCodice + " Invio Riepilogo Periodo dal " + da + " al " + a, "riepilogo@negozio.example")) {
                JOptionPane.showConfirmDialog(null, "Riepilogo inviato.", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

                // Pending-send properties are cleared and the zip is deleted only after a
                // successful send; on failure they stay for a later retry.
                propieta.setPropieta("invioRiepilogo", "");
                propieta.setPropieta("nomeRiepilogo", "");

                File p = new File(allegato);
                p.delete();

                propieta.scriviPropieta();
            } else {
                JOptionPane.showConfirmDialog(null, "Invio Riepilogo FALLITO.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static boolean clienteAffiliatoMondoRiusare(String idcliente) {
        try {
            PreparedStatement ps = con.prepareStatement("select mondo_riusare from clienti where id_cliente = ? ;");
            ps.setObject(1, idcliente, Types.OTHER);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getBoolean(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    public static void controllaPassaggioDati() {
        String data;
        try {
            data = propieta.getPropieta("passaggioDati");
        } catch (NullPointerException e) {
            data = null;
        }
        // Offers a full transfer when no transfer date is stored or the last one is more than 30
        // days old. Thanks to the short-circuit, getDifferenzaFraDate is only reached with a
        // non-empty date.
        if (data == null || data.equals("") || Integer.parseInt(getDifferenzaFraDate(Misc.getOggi("YYYY-MM-DD"), data)) > 30) {
            String tempo;
            if (data == null || data.equals("")) {
                tempo = "non determinabile";
            } else {
                tempo = getDifferenzaFraDate(Misc.getOggi("YYYY-MM-DD"), data) + " giorni";
            }
            if (JOptionPane.showConfirmDialog(null, "Effettuare il passaggio dati completo ora?\nTempo trascorso dall'ultimo trasferimento: " + tempo
                    + ".\nDurante il passaggio dati si può continuare col lavoro.\n(assicurarsi che la connessione a internet sia attiva.)",
                    "Passaggio Dati", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                DialogFtp f = new DialogFtp(null, false, anaCodice);
                f.setVisible(true);
            }
        }
    }


    // In base ai giorni trascorsi dalla data "invioRiepilogo" invia il riepilogo,
    // con un'attesa sempre piu' lunga, fino a bloccare il programma
    public static void controllaInvioRiepilogo() {
        String data;
        try {
            data = Misc.propieta.getPropieta("invioRiepilogo");
        } catch (NullPointerException e) {
            data = null;
        }
        if (data == null || data.equals("")) {
            return;
        }
        // Positive means invioRiepilogo lies in the past. The result is today minus that date, in
        // days.
        int differenza = Integer.parseInt(Misc.getDifferenzaFraDate(Misc.getOggi("YYYY-MM-DD"), data));
        if (differenza <= 0) {
            return;
        }
        if (differenza > 0 && differenza < 5) {
            Misc.invioFileRiepilogo();
        }
        if (differenza == 5) {
            DialogCountdown c = new DialogCountdown(null, true, 0, 3, 0);
            c.setVisible(true);
            Misc.invioFileRiepilogo();
        }
        if (differenza == 6) {
            DialogCountdown c = new DialogCountdown(null, true, 0, 5, 0);
            c.setVisible(true);
            Misc.invioFileRiepilogo();
        }
        if (differenza == 7) {
            DialogCountdown c = new DialogCountdown(null, true, 0, 7, 0);
            c.setVisible(true);
            Misc.invioFileRiepilogo();
        }
        if (differenza == 8) {
            DialogCountdown c = new DialogCountdown(null, true, 0, 10, 0);
            c.setVisible(true);
            Misc.invioFileRiepilogo();
        }
        if (differenza == 9) {
            DialogCountdown c = new DialogCountdown(null, true, 0, 15, 0);
            c.setVisible(true);
            Misc.invioFileRiepilogo();
        }
        if (differenza > 9 && differenza < 15) {
            DialogCountdown c = new DialogCountdown(null, true, 0, 30, 0);
            // Days left before the block. For example, differenza 10 gives 15 - 11 = 4, and
            // differenza 14 gives 0.
            int tmp = 15 - (differenza + 1);
            if (tmp == 1) {
                c.setMsgGiorni("Ti rimane " + tmp + " giorno prima che Evoluzione si blocchi");
            } else {
                c.setMsgGiorni("Ti rimangono " + tmp + " giorni prima che Evoluzione si blocchi");
            }
            c.setVisible(true);
            Misc.invioFileRiepilogo();
        }
        if (differenza >= 15) {
            // Once the limit is reached, the dialog is shown and the process ends with status 0.
            JOptionPane.showConfirmDialog(null, "CONTATTARE L'ASSISTENZA AL: 0123456789", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

    }


  
    /**
     * Uses the same filters as newGeneraFatture: closed, not cancelled, without a number, dated on
     * or before data. Returns false on a database error as well as on zero.
     */
    public static boolean verificaVenditeDaFatturare(String data) {
        int i = 0;
        try {
            PreparedStatement ps = con.prepareStatement("select count (id_vendita) from vendite where numero_fattura is null and chiusa = true and annullata = false and data_vendita <= ?;");
            ps.setObject(1, data, Types.OTHER);
            ResultSet rs = ps.executeQuery();
            rs.next();
            i = rs.getInt(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (i == 0) {
            return false;
        }
        return true;
    }


    public static String getIDArticoloVenduto(String idVendita) {
        try {
            PreparedStatement ps = con.prepareStatement("select id_articolo from vendite where id_vendita = ? ;");
            ps.setObject(1, idVendita, Types.OTHER);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Returns null if there are no invoices (max is null) or if the query fails.
     */
    public static String getIDUltimaFattura() {
        try {
            PreparedStatement ps = con.prepareStatement("select max(numero_fattura) from fatture;");
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static String getIDUltimaFatturaPrenotata() {
        try {
            PreparedStatement ps = con.prepareStatement("select max(numero_fattura) from altre_fatture;");
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }


    /**
     * Chooses the first number for a new invoicing run. Ids are read as a 4-character year at
     * positions 0-3, with the number parsed from position 5 onward. If the gap between idFatt and
     * the highest existing number (in fatture, or in altre_fatture when that is higher and from
     * the same year) is more than 1, it returns that highest number + 1. Otherwise it returns
     * idFatt.
     */
    public static String verificaPrimoIDFatturazione(String idFatt) {
        String idUltFatt = getIDUltimaFattura();
        // When there are no invoices yet, idFatt itself is the reference, so the gap is 0 and
        // idFatt is kept.
        if (idUltFatt == null) {
            idUltFatt = idFatt;
        }
        String tmp;
        String annoFatt = idUltFatt.substring(0, 4);
        // If the latest invoice is from a different year than anno, the reference is reset. The
        // number part of this literal parses to 0, so numbering restarts from 1.
        if (!annoFatt.equals(anno)) {
            idUltFatt = "2009000000000";
        }
        String idUltFattPre = getIDUltimaFatturaPrenotata();
        int numUltFatt = 0;
        // The number part is read through Long and then narrowed to int. It must fit in an int, or
        // valueOf throws.
        numUltFatt = Integer.valueOf(String.valueOf(Long.parseLong(idUltFatt.substring(5))));
        int numFatt = Integer.valueOf(String.valueOf(Long.parseLong(idFatt.substring(5))));
        if (idUltFattPre != null) {
            String annoPre = idUltFattPre.substring(0, 4);
            int numUltPreFatt = Integer.valueOf(String.valueOf(Long.parseLong(idUltFattPre.substring(5))));
            if (annoPre.equals(anno)) {
                if (numUltPreFatt > numUltFatt) {
                    // Reserved numbers in altre_fatture count as used only when they are above the
                    // highest invoice in fatture for the current year.
                    if (numFatt - numUltPreFatt > 1) {
                        tmp = new Long(numUltPreFatt + 1).toString();
                        return trasformaId(tmp, 12, anno);
                    } else {
                        tmp = new Long(numFatt).toString();
                        return trasformaId(tmp, 12, anno);
                    }
                } else if (numFatt - numUltFatt > 1) {
                    tmp = new Long(numUltFatt + 1).toString();
                    return trasformaId(tmp, 12, anno);
                } else {
                    tmp = new Long(numFatt).toString();
                    return trasformaId(tmp, 12, anno);
                }
            } else if (numFatt - numUltFatt > 1) {
                tmp = new Long(numUltFatt + 1).toString();
                return trasformaId(tmp, 12, anno);
            } else {
                tmp = new Long(numFatt).toString();
                return trasformaId(tmp, 12, anno);
            }
        } else {
            if (numFatt - numUltFatt > 1) {
                tmp = new Long(numUltFatt + 1).toString();
                return trasformaId(tmp, 12, anno);
            }
            tmp = new Long(numFatt).toString();
            return trasformaId(tmp, 12, anno);
        }
    }

    /**
     * Assigns invoice numbers to sales that are closed, not cancelled, not yet invoiced and dated
     * on or before pgData, issuing one invoice per client. Numbers are consecutive and start from
     * the value chosen by verificaPrimoIDFatturazione. Returns true only if the final check finds
     * no invoice number shared by more than one client. Any SQLException returns false.
     */
    public static boolean newGeneraFatture(String pgData) {
        try {
            // creo un vettore per mettere i singoli clienti da fatturare
            Vector v = new Vector();
            // This lists every invoice number linked to more than one distinct client. It runs
            // only after all numbers have been assigned.
            PreparedStatement pscheck = con.prepareStatement("select numero_fattura,count(id_cliente) as clienti  from (select distinct numero_fattura,id_cliente " +
                                                             " from vendite join articoli_presenti on (vendite.id_articolo=articoli_presenti.id_articolo) where numero_fattura is not null " +
                                                             " ) as pippo group by numero_fattura having count(id_cliente)>1");

            // ora seleziono i clienti da fatturare
            PreparedStatement ps = con.prepareStatement("select id_cliente from vendite as ve join articoli_presenti " +
                    "as ap on (ve.id_articolo = ap.id_articolo) " +
                    "where numero_fattura is null and chiusa = true and annullata = false  " +
                    "and ve.data_vendita <= ? group by id_cliente;");
            ps.setObject(1, pgData, Types.OTHER);
            ResultSet rs = ps.executeQuery();
            // Li memorizzo nel vector
            while (rs.next()) {
                v.add(rs.getString(1));
            }
            //chiudo il ResultSet
            rs.close();
            // preparo il PreparedStatement per assegnare il numero di fattura alle vendite
            ps = con.prepareStatement("update vendite set numero_fattura = ?, scaricato = false, tst = '" + getTimestamp() + "' where id_vendita = ?;");
            // preparo il PreparedStatement per rileggere le singole vendite del cliente
            PreparedStatement ps2 = con.prepareStatement("select ve.id_vendita from vendite as ve join articoli_presenti " +
                    "as ap on (ve.id_articolo = ap.id_articolo) " +
                    "where numero_fattura is null and chiusa = true and annullata = false and ap.id_cliente = ? " +
                    "and ve.data_vendita <= ?;");
            // Parameter 2 (the date limit) stays the same for every client, so it is set once
            // here. Parameter 1 is set inside the loop.
            ps2.setObject(2, pgData, Types.OTHER);

            // valore delle spese di spedizione da togliere dal totale rimborsi,
            // riportato a 0 per ogni cliente: resta a 0 se non ci sono spese di spedizione
            double spedizioneIvata = 0;
            String idFattura = getNewIDFatture();
            idFattura = verificaPrimoIDFatturazione(idFattura);
            int tmp;
            for (int i = 0; i < v.size(); i++) {
                // The invoice header row is inserted before the client's sales are linked to it.
                // The later updates to spese_spedizione and bollo depend on that row already
                // existing.
                iFattura.setString(1, idFattura);
                iFattura.setString(2, pgData);
                iFattura.setString(3, utenteAttuale);
                iFattura.setDouble(4, percentualeIva);
                iFattura.setDouble(5, bollo);
                iFattura.setDouble(6, speseSpedizione);
                iFattura.setDouble(7, importoMinimoPerBollo);
                iFattura.setTimestamp(8, Misc.getTimestamp());
                iFattura.setString(9, Misc.getOraCorrenteDB());
                iFattura.executeUpdate();

                // Reads only this client's sales that are still without a number. Each one is then
                // stamped with idFattura through ps.
                ps2.setString(1, v.get(i).toString());
                rs = ps2.executeQuery();
                // totali di provvigioni e rimborsi delle vendite del cliente
                double totProvv = 0;
                double totRimb = 0;
                spedizioneIvata = 0;
                while (rs.next()) {
                    ps.setString(1, idFattura);
                    ps.setString(2, rs.getString(1));
                    ps.executeUpdate();
                    Vector valori = calcolaImportoVenditaDaFatturare(rs.getString(1));
                    totProvv += Double.parseDouble(valori.get(0).toString());
                    totRimb += Double.parseDouble(valori.get(1).toString());
                }
                rs.close();
                // Quando ho il totale di totProvv e di totRimb posso fare
                // i dovuti calcoli
                double iva =  (totProvv * percentualeIva/(100 + percentualeIva));
                double spedizione = speseSpedizione;
                // If a client's refunds total less than rimborsoMinimo(), the invoice carries no
                // shipping cost, and the later bollo threshold ignores shipping.
                if (totRimb < Misc.rimborsoMinimo()) {
                    // Se il totale rimborsi di un cliente in una fattura e' minore di Misc.rimborsoMinimo()
                    // azzero le spese di spedizione in fattura
                    PreparedStatement aggiornaSpe = con.prepareStatement("update fatture set spese_spedizione = 0 where numero_fattura = ?;");
                    aggiornaSpe.setString(1, idFattura);
                    aggiornaSpe.executeUpdate();
                    // Rendo zero il valore delle spese di spedizione per gli altri calcoli
                    spedizione = 0;
                }
                if (spedizione > 0) {
                    spedizioneIvata = Double.parseDouble(doubleToEuro(spedizione));
                }
                // The threshold for bollo compares the refunds net of shipping. spedizioneIvata is
                // the rounded amount given by doubleToEuro.
                if ((totRimb - spedizioneIvata) < Misc.importoMinimoPerBollo) {
                    // Se il totale rimborsi al netto della spedizione e' sotto
                    // Misc.importoMinimoPerBollo azzero il bollo in fattura
                    PreparedStatement aggiornaBollo = con.prepareStatement("update fatture set bollo = 0, scaricato = false, tst = '" + getTimestamp() + "' where numero_fattura = ?;");
                    aggiornaBollo.setString(1, idFattura);
                    aggiornaBollo.executeUpdate();
                }
                // Incremento la fattura
                tmp = Integer.valueOf(String.valueOf(Long.parseLong(idFattura.substring(5))));
                tmp++;
                idFattura = Misc.trasformaId(new Long(tmp).toString(), 12, anno);
                rs.close();
            }
            // Controllo che nessuna fattura sia associata a piu' clienti
            rs = pscheck.executeQuery();
            if (rs.next() == false) {
                return true;
            }

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }


    public static String getIDprimaFattMese(String mese) {
        try {
            // to_char with the '000000000000' mask puts a sign column first. Taking the substring
            // from position 2 removes it, leaving 12 zero-padded digits. The coalesce gives '0'
            // when the month has no invoices.
            PreparedStatement ps = con.prepareStatement("select coalesce(min(" +
                    "substring(to_char(fa.numero_fattura,'000000000000'),2)),'0') " +
                    "as NMIN from fatture fa where to_char(data_fatturazione,'YYYYMM') " +
                    "between ? and ?;");
            // The same yyyyMM value is used for both ends of the between, so the range is one
            // month.
            ps.setString(1, mese);
            ps.setString(2, mese);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString("NMIN");
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Ritorna una stringa con il carattere c ripetuto numero volte
     * @param numero numero di ripetizioni
     * @param c carattere da ripetere
     * @return la stringa ottenuta
     */
    public static String numero2simbolo(int numero,char c){
        // If numero is 0 or negative, the result is an empty string.
        String str = "";
        for(int i=0;i<numero;i++)
            str+=c;
        return str;
    }

    public static String getDataPrimaScadenzaArticolo(String id_articolo) {
        try {
            PreparedStatement ps = con.prepareStatement("select data_prima_scadenza from articoli_presenti where id_articolo = ? ;");
            ps.setObject(1, id_articolo, Types.OTHER);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static String getDifferenzaFraDate(String d1, String d2) {
        try {
            PreparedStatement ps = con.prepareStatement("select to_date(?,'YYYY-MM-DD') - to_date(?,'YYYY-MM-DD') as d;");
            ps.setString(1, d1);
            ps.setString(2, d2);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1).trim();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Subtracts the day of the month from the date. For example, 2024-03-15 minus 15 gives
     * 2024-02-29. This expects data as YYYY-MM-DD, with the day starting at position 8.
     */
    public static String getUltimoGiornoMesePrecedente(String data) {
        try {
            String giorni = data.substring(8);
            PreparedStatement ps = con.prepareStatement("select (to_date(?,'YYYY-MM-DD') - cast(? as integer));");
            ps.setString(1, data);
            ps.setString(2, giorni);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static String getUltimoGiornoMese(String data) {
        try {
            data.substring(8);
            // Adds one month and subtracts one day. For a first-of-month date such as 2024-01-01,
            // this gives 2024-01-31.
            PreparedStatement ps = con.prepareStatement("select (to_date(?,'YYYY-MM-DD')+ interval '1 mon' - interval '1 day')::date;");
            ps.setString(1, data);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static void creaFileAppoggioStatistiche(String data) {
        try {
            // Eseguo una select per sfilarmi il massimo giorno disponibile dentro la tabella storico_magazzino
            PreparedStatement ps = con.prepareStatement("select coalesce(to_char(max(giorno),'YYYY-MM-DD'),'0') as DMAX from storico_magazzino as smd " +
                    "where smd.giorno <=to_date(?,'YYYY-MM-DD')");
            ps.setString(1, data);
            ResultSet rs = ps.executeQuery();
            rs.next();
            // mi salvo il risultato
            String tmp = rs.getString(1);
            // Prendo i valori di quel giorno ordinati per categoria,
            // con outer join in modo da prendere anche tutte
            // le categorie vuote
            PreparedStatement ps1 = con.prepareStatement("select coalesce(scavalore,0) as SCAVALORE " +
                                                         "from (select stotvalore as SCAVALORE, codice_categoria as CODCAT from storico_magazzino where giorno = to_date(?,'YYYY-MM-DD') " +
                                                         "order by codice_categoria) as sm " +
                                                         "RIGHT OUTER JOIN categorie_merceologiche as cm on(sm.codcat = cm.codice_categoria) " +
                                                         "order by cm.codice_categoria");
            ps1.setString(1, tmp);
            rs = ps1.executeQuery();
            rs.next();
            // Mi salvo il giorno in versione mese e anno
            String mese = Misc.convertiData(data, "YYYY-MM-DD", "YYYYMM");
            // The file name is built from outputPath, anaCodice and the yyyyMM month. outputPath
            // is expected to end with a separator.
            File f = new File(Misc.outputPath+ Misc.anaCodice + "_" + mese + "_statistiche.stt");
            GestorePropieta statistiche = new GestorePropieta(f.getPath());
            statistiche.setPropieta("cod_mer", Misc.anaCodice);
            statistiche.setPropieta("mq", Misc.anaMq);
            statistiche.setPropieta("mqAbb", Misc.anaMqAbbiglia);
            statistiche.setPropieta("mese",mese);
            // Each successive row goes to a fixed key. This works only if categorie_merceologiche,
            // ordered by code, lists the categories in exactly this sequence of ten.
            statistiche.setPropieta("ScadutiValAbb",rs.getString(1));
            rs.next();
            statistiche.setPropieta("ScadutiValM40",rs.getString(1));
            rs.next();
            statistiche.setPropieta("ScadutiValEle",rs.getString(1));
            rs.next();
            statistiche.setPropieta("ScadutiValLud",rs.getString(1));
            rs.next();
            statistiche.setPropieta("ScadutiValM35",rs.getString(1));
            rs.next();
            statistiche.setPropieta("ScadutiValVeA",rs.getString(1));
            rs.next();
            statistiche.setPropieta("ScadutiValOgg",rs.getString(1));
            rs.next();
            statistiche.setPropieta("ScadutiValPiM",rs.getString(1));
            rs.next();
            statistiche.setPropieta("ScadutiValSeH",rs.getString(1));
            rs.next();
            statistiche.setPropieta("ScadutiValHiT",rs.getString(1));
            statistiche.scriviPropieta();

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static String getPrimoGiornoMese(String data) {
        try {
            // For example, 2024-03-15 minus 14 gives 2024-03-01, and adding one month gives
            // 2024-04-01. The result is the first day of the following month.
            String g = Integer.toString(Integer.parseInt(data.substring(8)) - 1);
            PreparedStatement ps = con.prepareStatement("select (to_date(?,'YYYY-MM-DD') - cast(? as integer) + interval '1 month')::date;");
            ps.setString(1, data);
            ps.setString(2, g);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    public static String getDataMassimaPrescrizione(String data) {
        try {
            // giorniMinimiPerPrescrizione is put directly into the SQL as an integer. The result
            // is data minus that many days.
            PreparedStatement ps = con.prepareStatement("select (to_date(?,'YYYY-MM-DD') - " + giorniMinimiPerPrescrizione + ");");
            ps.setString(1, data);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Imposta come scaduto un dato articolo e ne setta anche la data di prima scadenza
     * @param idArticolo articolo da aggiornare
     * @param data nuova data di prima scadenza
     * @param tst timestamp dell'aggiornamento
     * @return true se ha aggiornato l'articolo
     */
    public static boolean impostaDataScaduto(String idArticolo,String data, Timestamp tst) {
        try {
            PreparedStatement ps=con.prepareStatement("update articoli_presenti set scaricato = false, tst = ?, data_prima_scadenza = ? where id_articolo = ?;");
            ps.setTimestamp(1, tst);
            ps.setObject(2, data, Types.OTHER);
            ps.setObject(3, idArticolo, Types.OTHER);
            ps.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }


    /**
     * Returns '1' when an article never marked as expired has been kept longer than
     * giorniPrimaScadenza days since it was created. Returns '2' when more than
     * giorniSecondaScadenza days have passed since its first expiry. Returns '0' in every other
     * case.
     */
    public static char articoloScaduto(String id_articolo) {
        String primaScadenza = getDataPrimaScadenzaArticolo(id_articolo);
        String dataOdierna = getDataOdierna();
        if (primaScadenza == null) {
            // articoli mai considerati scaduti
            String dataCreazione = getDataCreazioneArticolo(id_articolo);
            int giorniPermanenza = Integer.parseInt(getDifferenzaFraDate(dataOdierna, dataCreazione));
            if (giorniPermanenza > giorniPrimaScadenza) {
                return '1';
            }
        } else {
            // articoli gia' considerati scaduti
            int giorniPermanenza = Integer.parseInt(getDifferenzaFraDate(dataOdierna, primaScadenza));
            if (giorniPermanenza > giorniSecondaScadenza) {
                return '2';
            }
        }
        return '0';
    }

    /**
     * Converts "2024-03-15" to "15/03/2024". The input must have fixed YYYY-MM-DD positions.
     */
    public static String dataPgToUser(String str) {
        return str.substring(8, 10) + '/' + str.substring(5, 7) + '/' + str.substring(0, 4);
    }

    public static String dataPgToPlainUser(String str) {
        return str.substring(8, 10) + str.substring(5, 7) + str.substring(0, 4);
    }

    /**
     * Converts "15/03/2024" to "15032024" and then to "2024-03-15". It also accepts the same date
     * without slashes.
     */
    public static String dataUserToPg(String str) {
        str.trim();
        while (str.indexOf('/') > -1) {
            str = str.substring(0, 2) + str.substring(3, 5) + str.substring(6);
        }
        return str.substring(4) + '-' + str.substring(2, 4) + '-' + str.substring(0, 2);
    }

    ///////////////////////////////////////////////
    // Metodi per la centratura degli oggetti    //
    ///////////////////////////////////////////////
    /**
     * center an object on the screen
     * @param d dimension of the object to center
     */
    public static Dimension centraFinestra(Dimension d) {
        // Returns the top-left corner for centring, as a Dimension. Values are negative if d is
        // larger than the screen.
        return new Dimension((screenSize.width - d.width) /2, (screenSize.height - d.height) /2);
    }


    /**
     * @return the coloreSfondo
     */
    public static Color getColoreSfondo() {
        return coloreSfondo;
    }

    public static void setColoreSfondo() {
        coloreSfondo = new Color(10, 10, 10);
    }

    public static Color getColorePulsanti() {
        return colorePulsanti;
    }

    /**
     * Riscrive nel file l'etichetta di un articolo per il numero di volte indicato
     * @param inputFile file su cui lavorare
     * @param numeroEtichette num di copie da scrivere
     */
    public static void copiaEtichettaArticolo(String inputFile, int numeroEtichette) {
        // Reads the whole file into memory before ScriviFile reopens the same path.
        ScorriFile sf = new ScorriFile(inputFile);
        StringBuilder sb = new StringBuilder();
        while (sf.fineDocumentoRaggiunta() == false) {
            sb.append(sf.leggiRigaSuccessiva());
            sb.append(Misc.fineLinea);
        }

        ScriviFile wf = new ScriviFile(inputFile);
        // Drops the last line break, so each copy is written as one block by appendiLinea.
        String testoDaScrivere = sb.toString().substring(0, sb.toString().lastIndexOf(Misc.fineLinea));
        for (int i = 0; i < numeroEtichette; i++) {
            wf.appendiLinea(testoDaScrivere);
        }
        wf.chiudiFile();
    }



    /**
     * Rotates only ASCII letters by 13 and leaves every other character unchanged. Applying it
     * twice gives back the input.
     */
    public static String rot13(String s) {
        String rot = "";
        char c;
        for (int i = 0; i < s.length(); ++i) {
            c = s.charAt(i);
            if (c >= 'a' && c <= 'm') {
                c += 13;
            } else if (c >= 'n' && c <= 'z') {
                c -= 13;
            } else if (c >= 'A' && c <= 'M') {
                c += 13;
            } else if (c >= 'A' && c <= 'Z') {
                c -= 13;
            }
            rot += c;
        }
        return rot;
    }

    public static boolean eseguiSalvataggioInterno() {
        String nfBU = Misc.pathBaseFileBU;
        nfBU = nfBU + "/" + Misc.anaCodice + "_" + Misc.getDataOraAttuale();
        try {
            // Writes a pg_dump custom-format backup of database briveria to a file named with
            // anaCodice and the current date and time.
            Process p = Runtime.getRuntime().exec(new String[] {"pg_dump", "-U", "postgres", "-Fc", "-f", nfBU + ".backup", "briveria"});
            // Waits for the dump to finish. Returns true only if it exits with status 0.
            if (p.waitFor() == 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Il comando per avviare la classe data con la JVM, le opzioni e il classpath di questo
     * programma (il riavvio dopo un aggiornamento o il cambio d'anno).
     */
    public static String[] comandoJava(String classe) {
        java.util.List<String> c = new ArrayList<String>(java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments());
        c.add(0, System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        c.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), classe));
        return c.toArray(new String[0]);
    }

    /**
     * str is put directly into the SQL as a table name. The table must have a descrizione column.
     * Returns an empty Vector on error.
     */
    public static Vector getListaElementi(String str) {
        Vector v = new Vector();
        try {
            PreparedStatement listaElementi = con.prepareStatement(
                    "select descrizione from " + str + ";");
            ResultSet rs = listaElementi.executeQuery();
            int i = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                v.add(rs.getString(1));
            }
            listaElementi.close();
            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return v;
    }
    
    
    public static long getQuantitaArticoloConCaparra(String idarticolo){
        Vector v= new Vector();
        try{
            PreparedStatement totCaparre =
                    con.prepareStatement("select quantita_venduta "+
                    "from vendite as v join caparre as c on (v.id_caparra = c.id_caparra) "+
                    "where v.chiusa = false and v.annullata = false and v.id_articolo = ?;" );
                    totCaparre.setString(1, idarticolo);
                    ResultSet rs = totCaparre.executeQuery();
                    long quantita = 0;
                    while(rs.next()){
                        quantita = quantita + rs.getLong(1);
                    }
                    totCaparre.close();
                    rs.close();
                    return quantita;
        }catch(SQLException ex){
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0;
    }
    
    
    public static void keyfoc(){
        Set s = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        s.clear();
        s.add(KeyStroke.getKeyStroke("ENTER"));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, s);
    }
  
    public static Volumes queryGoogleBooks(JsonFactory jsonFactory,
      String query) throws Exception {
    // Set up Books client.
    final Books books = Books.builder(new NetHttpTransport(), jsonFactory)
        .setApplicationName("Google-BooksSample/1.0")
        .setJsonHttpRequestInitializer(new GoogleKeyInitializer(googleAPIKey))
        .build();
    System.out.println("Query: [" + query + "]");
    // Set query string.
    Books.Volumes.List volumesList = books.volumes().list(query);
    // Execute the query.
    Volumes volumes = volumesList.execute();
    if (volumes.getTotalItems() == 0 || volumes.getItems() == null) {
      return null;
    }
    return volumes;
  }
    
    
    public static void fchange(){
        KeyboardFocusManager.getCurrentKeyboardFocusManager().
            addPropertyChangeListener(
                    new FocusMan()
            );
    }
    
    
    public static void stampanti(){
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        
    }
    
    
    
    public static void stampaFile(String stampante,String fName){
        logga("Stampo" + fName);
        AttributeSet aset = new HashAttributeSet();
        PrintService[] services;
        aset.add(new PrinterName(stampante,null));
        services = PrintServiceLookup.lookupPrintServices(null, aset);
        if (services.length <= 0){
            logga("Stampante " + stampante + " non trovata");
            return;
        }
        DocPrintJob job;
        PrintService service;
        try{
            InputStream is = new BufferedInputStream(new FileInputStream(fName));

             DocFlavor flavor = new DocFlavor.INPUT_STREAM("application/octet-stream");
             service = services[0];
             job = service.createPrintJob();
                Doc doc = new SimpleDoc(is, flavor,null);
                PrintJobWatcher pjDone = new PrintJobWatcher(job);
             job.print(doc,null);
                 pjDone.waitForDone();
             is.close();
                }catch (PrintException ex) {
              Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
          } catch (IOException ex) {
              Logger.getLogger(Misc.class.getName()).
                      log(Level.SEVERE, null, ex);
          }
          File eti =  new File(fName);
          eti.delete();

    }
    
    public static String getStEtichette(){
        return stEtichette;
    }
    
    
    public static String getCodaStampa(String tipoTemplate){
        if (tipoTemplate.equals("direttaStandard")){
            return stDocumenti;
        }
        else if (tipoTemplate.equals("direttaVidimato")){
            return stVidimato;
        }
        else if (tipoTemplate.equals("direttaPreparaVidimato")){
            return stPreparaV;
        }
       return "";
   }
    
   public static ImageIcon getScaledImage(ImageIcon tmpIcon,int pixels){
	ImageIcon thumbnail=null;
	// scala l'immagine in auyomatico 
	if(tmpIcon.getIconWidth()>=tmpIcon.getIconHeight()){
                if (tmpIcon != null) {
                if (tmpIcon.getIconWidth() > pixels){
                thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(pixels, -1,
                  Image.SCALE_DEFAULT));
                } else { //no need to miniaturize
                      thumbnail = tmpIcon;
                }
                } 	
        }else{
            if (tmpIcon != null) {
                if (tmpIcon.getIconHeight() > pixels){
                thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance (-1, pixels,
                  Image.SCALE_DEFAULT));
                } else { //no need to miniaturize
                      thumbnail = tmpIcon;
                }
                }
        }
    	return thumbnail;
       }
   
   public static boolean getPreview(String tipoTemplate){
       String tipi1 = "direttaStandard,direttaVidimato,direttaPreparaVidimato";
       String tipi2 = "anteprima";
       if (tipi1.indexOf(tipoTemplate) > -1){
           return false;
       }
       else if (tipi2.indexOf(tipoTemplate) > -1){
           return true;
       }
       return false;
   }
   
   public static void setStampanti(String etichette,String documenti,String vidimato,String preparaV,String cartaDoc,String cartaVidi,String tipoEti, String foglioS){
       stEtichette = etichette;
       stDocumenti = documenti;
       stVidimato = vidimato;
       stPreparaV = preparaV;
       lunghezzaPagina = cartaDoc;
       lunghezzaPaginaV = cartaVidi;
       tipoStEti = tipoEti;
       foglioSingolo = foglioS;
       propieta.setPropieta("stEtichette", etichette);
       propieta.setPropieta("stDocumenti", documenti);
       propieta.setPropieta("stVidimato", vidimato);
       propieta.setPropieta("stPreparaV", preparaV);
       propieta.setPropieta("lunghezzaPagina", cartaDoc);
       propieta.setPropieta("lunghezzaPaginaV", cartaVidi);
       propieta.setPropieta("tipoStEti", tipoEti);
       propieta.setPropieta("foglioSingolo", foglioS);
       propieta.scriviPropieta();
   }
    
   public static Vector getStati(){
       Vector v = new Vector();
       
       try {
           ResultSet rs = qStati.executeQuery();
           int i=0;
           while(rs.next()) {
               v.add(rs.getString("NAME"));
           }
           rs.close();
           return v;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       
       return v;
   }
   
   public static Vector getProfessioni(){
       Vector v = new Vector();
       
       try {
           ResultSet rs = qProfessioni.executeQuery();
           int i=0;
           while(rs.next()) {
               v.add(rs.getString("DESCRIZIONE"));
           }
           rs.close();
           return v;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       
       return v;
   }
   
   public static String getNomeStato(String code){
       String s = "";       
       try {
           qNomeStato.setString(1,code);
           ResultSet rs = qNomeStato.executeQuery();
           rs.next();
           s = rs.getString("NAME");
           
           rs.close();
           return s;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return s;    
   }
   
   
   public static String getCodeStato(String name){
       String s = "";       
       try {
           qCodeStato.setString(1,name);
           ResultSet rs = qCodeStato.executeQuery();
           rs.first();
           s = rs.getString("CODE");
           
           rs.close();
           return s;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return s;    
   }
   
   public static Vector getDatiArticoloPerVendita(String idarticolo){
       Vector v = new Vector();
       try {
           qArticoliPerVendita.setString(1, idarticolo);
           ResultSet rs =  qArticoliPerVendita.executeQuery();
           int c =rs.getMetaData().getColumnCount();
           while(rs.next()){
               for (int i=1;i<=c;i++){
                   v.add(rs.getString(i));
                   
               }
           }
           v.add("0");
           rs.close();
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return v;       
   }
   
   public static boolean updateEsistenza(String idArticolo,long quantita){
       try {
           PreparedStatement ps = con.prepareStatement("update articoli_presenti set esistenza = ? where id_articolo = ?;");
           ps.setLong(1, quantita);
           ps.setString(2, idArticolo);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }   
       return false;
   }

   public static boolean modificaEsistenza(String idArticolo,long quantita){
       try {
           PreparedStatement ps = con.prepareStatement("update articoli_presenti set esistenza = esistenza + ? where id_articolo = ?;");
           ps.setLong(1, quantita);
           ps.setString(2, idArticolo);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   
   public static boolean insertUtente(String cognome,String nome,String login,boolean admin,boolean abilitato,String tipo_utente){
       try {
           PreparedStatement ps = con.prepareStatement("insert into utenti(id_utente,nome,cognome,login,passwd,admin,abilitato,ultimo_login,ultimo_cambio_pw,tipo_utente) values(?,?, ?, ?, ?, ?, ?, now(),now(),?);");
           ps.setString(1, getNewIDUtente());
           ps.setString(2, nome);
           ps.setString(3, cognome);
           ps.setString(4, login);
           ps.setString(5, login);
           ps.setBoolean(6, admin);
           ps.setBoolean(7, abilitato);
           ps.setString(8, tipo_utente);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   public static boolean updateUtente(String cognome,String nome,String login,boolean admin,boolean abil,String id,String tipo_utente){
       try {
           PreparedStatement ps = con.prepareStatement("update utenti set cognome = ?, nome = ?, login = ?, admin=?, abilitato=?, tipo_utente=? where id_utente = ?;");
           ps.setString(1, cognome);
           ps.setString(2, nome);
           ps.setString(3, login);
           ps.setBoolean(4, admin);
           ps.setBoolean(5, abil);
           ps.setString(7, id);
           ps.setString(6, tipo_utente);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   public static boolean resetPw(String id){
      try {
           PreparedStatement ps = con.prepareStatement("update utenti set passwd = login where id_utente = ?;");
           ps.setString(1, id);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   
   public static boolean deleteUtente(String id){
        try {
           PreparedStatement ps = con.prepareStatement("update utenti set codifica_permessi = 'Z' where id_utente = ?;");
           ps.setString(1, id);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       } 
       return false;
   }
   
   public static Vector getDatiUtente(String id){
        try {
           PreparedStatement psDU =
            con.prepareStatement("select cognome, nome, login, admin,abilitato, passwd, tipo_utente from utenti where id_utente = ?;");		 		
            psDU.setString(1, id);
            ResultSet rsDU = psDU.executeQuery();		
            Vector v = new Vector();
            rsDU.next();
            for (int i=1;i<8;i++){
                v.add(rsDU.getString(i));
            }
            rsDU.close();
            psDU.close();
            return v;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return null;
   }

   public static Hashtable getListaCodiciMerce(String codice,PreparedStatement ps){
        Hashtable ht = new Hashtable();
        try {
            ps.setString(1, codice);
            ResultSet rs =  ps.executeQuery();
            int c =rs.getMetaData().getColumnCount();
            
            
            while(rs.next()){
               ht.put(rs.getString(2).toUpperCase(), new JComboItemProperties(0,rs.getString(1),rs.getString(2)));
               
            }
            rs.close();
            return ht;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return ht;       
   }
   
   
   
   public static String getPinUtenteAttuale(){
       return utenteAttuale;
   }
   
   public static boolean getAbilitatoUtenteAttuale(){
       return utenteAbilitato;
   }
   
   public static boolean getAdminUtenteAttuale(){
       return utenteAdmin;
   }
   
   public static int getTipoUtenteAttuale(){
       return tipoUtenteAttuale;
   }
   
   public static void simulaLogout(){
       utenteAttuale = "0";
   }
   
   public static boolean getSoloPwUtenteAttuale(){
       return utenteSoloPw;
   }
   
   
   public static boolean controllaPwd(String login,String pwd){
       try {
           pin.setString(1, login);
           pin.setString(2, pwd);
           ResultSet rs = pin.executeQuery();
           boolean ok = false;
           if (rs.next()){
               ok = true;
               utenteAttuale = rs.getString("id_utente");
               utenteAbilitato = rs.getBoolean("abilitato");
               utenteAdmin = rs.getBoolean("admin");
               utenteSoloPw = false;
               tipoUtenteAttuale = rs.getInt("tipo_utente");
               if (rs.getInt("ggpasswd") > 180 && !utenteAttuale.equals("0")) {
                  JOptionPane.showConfirmDialog(null, "Password Scaduta", "Login",
				  JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                  utenteSoloPw = true;
                }
               if (login.equals(pwd)) {
                  JOptionPane.showConfirmDialog(null, "Password Debole", "Login",
				  JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                  utenteSoloPw = true;
                   
               }
            rs.close();
            if (!utenteAbilitato){
                 JOptionPane.showConfirmDialog(null, "Utente non Abilitato", "Login",
				  JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                   return false;
            }
            return true;
            } else {
		JOptionPane.showConfirmDialog(null, "Nome utente o Password errata", "Login",
				  JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                return false;
            }
            
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   public static boolean aggiornaPwd(String oldPwd,String newPwd){
       try {
           
           PreparedStatement psVerifyUser =
           con.prepareStatement("select cognome, nome from utenti where id_utente = ? and passwd=?");
           psVerifyUser.setInt(1, new Integer(utenteAttuale));
           psVerifyUser.setString(2, oldPwd);
		ResultSet rsVerifyUser = psVerifyUser.executeQuery();
		if (!rsVerifyUser.next()){
		    return false;
		}
		PreparedStatement psAggPwdUser = con.prepareStatement("update utenti set ultimo_cambio_pw=current_date, passwd=? where id_utente = ?");
		psAggPwdUser.setString(1,newPwd);
		psAggPwdUser.setInt(2,new Integer(utenteAttuale));
		int codice = psAggPwdUser.executeUpdate();
		if (codice > 0){
		    psAggPwdUser.close();
		    rsVerifyUser.close();
		    psVerifyUser.close();
		    
		}
		else {
		    return false;
		    }
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       } 
       return false;
   }

   public static void beginTrans(){
		try {
			beginTrans.executeUpdate();
		} catch (Exception ex) {
                        System.out.println(ex.getMessage());
			Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
		}		
	}
	
	public static void commitTrans(){
		try {
			commitTrans.executeUpdate();
		} catch (SQLException sqle) {
			SqlErrorManager.error(sqle.getMessage());
		}
	}
	
	public static void rollTrans(){
		try {
			rollTrans.executeUpdate();
		} catch (SQLException sqle) {
			SqlErrorManager.error(sqle.getMessage());
		}
	}
        
    
        public static boolean eseguiSqlScript(File f){
            try {
                EtlExecutor.newExecutor(f).execute();
                return true;
            } catch (EtlExecutorException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            } 
        }
        
        public static String controllaCF(String cf){
            int setdisp[]={1,0,5,7,9,13,15,17,19,21,2,4,18,20,11,3,6,8,12,14,16,10,22,25,24,23};
	    if (cf.length()!=16) 
		return "La lunghezza del codice fiscale non e'\n"+
		"corretta: il codice fiscale deve essere lungo\n"+
		"esattamente 16 caratteri.";
	    String cf2=cf.toUpperCase();
	    	for (int i=0; i<16; i++) {
		    int c=cf2.charAt(i);
		    if (! ((c>='0' && c<='9') || (c>='A' && c<='Z')) )
			return "Il codice fiscale contiene dei caratteri non validi:\n"+
			"i soli caratteri validi sono le lettere e le cifre.";
		    }
		int s=0;
		for (int i=1; i<=13; i+=2) {
		    int c=cf2.charAt(i);
		    if (c>='0' && c<='9') s+=c-'0'; else s+=c-'A';
		    }
		for (int i=0; i<=14; i+=2) {
		    int c=cf2.charAt(i);
		    if (c>='0' && c<='9') c=c-'0'+'A';
		    s+=setdisp[c-'A' ];
		    }
		if (s%26+'A'!=cf2.charAt(15))
		    return "Il codice fiscale non e' corretto.";
                return "";
        }
        
        public static void validaCodici(StartProgress w){
            
            w.setMessaggio("Validazione CF esistenti in corso..");
            
            try {
                PreparedStatement ps = con.prepareStatement("select id_cliente as CLI, codicefiscale as CF from clienti where codicefiscale is not null and codicefiscale <> '';");
                ResultSet rs = ps.executeQuery();
                while(rs.next()){
                    String cli = rs.getString("CLI");
                    String cf = rs.getString("CF");
                    if(!controllaCF(cf).equals("")){
                        PreparedStatement psu = con.prepareStatement("update clienti set codicefiscale = '' where id_cliente = ?;");
                        psu.setString(1,cli);
                        psu.executeUpdate();
                        logga("Annullato codice fiscale cliente " + cli + " " + cf);
                    }
                }
                propietaDb = new GestorePropietaDb("preferences");
                verificaCodici = true;
                propietaDb.setPropietaDb("verificaCodici", String.valueOf(verificaCodici));
                
                
                
            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            } 
        }
        
        public static boolean clienteHaCodiceF(String cli){
            try {
                PreparedStatement ps = con.prepareStatement("select codicefiscale as CF from clienti where id_cliente = ?;");
                ps.setString(1, cli);
                ResultSet rs = ps.executeQuery();
                if (rs.next()){
                    String cf = rs.getString("CF");
                    if (cf.equals("")){
                        return false;
                    }
                    if (controllaCF(cf).equals("")){
                        return true;
                    }
                    else{
                        return false;
                    }
                }
                else{
                    return false;
                }
            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            }
            return false;
        }

    public static boolean connettiPG(DialogEsecuzioneInCorso ela) throws InterruptedException, ClassNotFoundException, SQLException {
        boolean connesso = false;
        int tentativi = 1;
        while (tentativi < 100) {
            try {
                Class.forName("org.postgresql.Driver");
                // Up to 99 attempts are made, one second apart, so startup waits roughly a hundred
                // seconds for the database before giving up and returning false.
                con = DriverManager.getConnection("jdbc:postgresql://" + hostDB + "/" + nomeDB + "?stringtype=unspecified",
                        "DB_USER", "DB_PASSWORD");
                con.setAutoCommit(true);
                connesso = true;
                break;
            } catch (SQLException ex) {
                if (tentativi == 100) {
                    Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                }
                connesso = false;
                Thread.sleep(1000);
                tentativi++;
            }
        }
        if (!connesso) {
            return connesso;
        }
        // A pending etl.xml script is applied only on a server installation. It runs after the
        // connection is open and before any statement is prepared, so the prepared statements see
        // the updated schema.
        File f = new File("/evoluzione/update/etl.xml");
        if (f.exists() && tipoInstallazione.equals("server")) {
            ela.setTitolo("Modifiche in Corso, atterndere...");
            ela.setStatus("Salvataggio Interno in corso...");
            ela.run();
            // An internal backup must succeed before the script runs. If it fails, the process
            // exits with status 1 and the script file is left in place, so the update is tried
            // again at the next start.
            if (!Misc.eseguiSalvataggioInterno()) {
                ela.stop();
                JOptionPane.showConfirmDialog(null, "Backup Interno FALLITO.\n Controllare che " + Misc.pathBaseFileBU + " esista", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
            ela.stop();
            ela.setStatus("L'Operazione potrebbe richiedere alcuni minuti, NON SPEGNERE!");
            ela.run();
            // The script file is deleted only after it runs successfully. On failure the process
            // exits and the file stays, so a later start retries it.
            if (Misc.eseguiSqlScript(f)) {
                Misc.cancellaFile("/evoluzione/update/etl.xml");
            } else {
                JOptionPane.showConfirmDialog(null, "Problema SQL, Contattare la Sede", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
            ela.setTitolo("");
            ela.setStatus("");
            ela.stop();
        }
        // leggiPropDb comes before the prepared statements and the property reads below. The
        // backup lists and path checks depend on propietaDb, and the path fields are tested with
        // equals here, so they must not be null at this point.
        leggiPropDb();
        beginTrans = con.prepareStatement("begin transaction;");
        commitTrans = con.prepareStatement("commit ;");
        rollTrans = con.prepareStatement("rollback ;");
        idCliente = con.prepareStatement("select nextval('contatore_clienti');");
        idArticolo = con.prepareStatement("select nextval('contatore_articoli');");
        idFatture = con.prepareStatement("select nextval('contatore_fatture');");
        // This reads the next invoice number without consuming the sequence. With last_value 41 it
        // returns 42, while idFatture's nextval actually advances the counter.
        idProxFatture = con.prepareStatement("SELECT last_value+1 FROM contatore_fatture");
        idCaparre = con.prepareStatement("select nextval('contatore_caparre');");
        idVendite = con.prepareStatement("select nextval('contatore_vendite');");
        idVidimato = con.prepareStatement("select nextval('contatore_vidimato');");
        idOpVendite = con.prepareStatement("select nextval('contatore_op_vendita');");
        idOpResi = con.prepareStatement("select nextval('contatore_op_reso');");
        idOpBackup = con.prepareStatement("select nextval('contatore_op_backup');");
        idUtente = con.prepareStatement("select nextval('contatore_utenti');");
        idProtocollo = con.prepareStatement("select nextval('contatore_protocollo');");
        preparaUpdate();
        preparaInsert();
        preparaSelect();
        preparaDelete();
        // The lists are split on commas and each name is trimmed. For example, "utenti, clienti"
        // gives "utenti" and "clienti". Empty tokens never appear, because StringTokenizer skips
        // consecutive separators.
        String bt = propietaDb.getPropietaDb("backupTabelle");
        StringTokenizer st = new StringTokenizer(bt, ",");
        while (st.hasMoreTokens()) {
            backupTabelle.add(st.nextToken().trim());
        }
        String bc = propietaDb.getPropietaDb("backupContatori");
        st = new StringTokenizer(bc, ",");
        while (st.hasMoreTokens()) {
            backupContatori.add(st.nextToken().trim());
        }
        // When no external backup path is stored, both backup path properties are reset together,
        // so the internal path gets its default.
        if (pathBaseFileBUEx.equals("")) {
            propietaDb.setPropietaDb("pathFileBackupEx", "");
            propietaDb.setPropietaDb("pathFileBackup", "\\Evoluzione\\salvataggi");
        }
        if (pathBaseFileFatt.equals("")) {
            propietaDb.setPropietaDb("pathFileFatt", "\\Evoluzione\\fatture");
        }
        // Each missing or empty property gets a default, and any value already stored is left
        // unchanged. To add a new setting, add another pair of lines of the same form.
        if (propietaDb.getPropietaDb("bloccoSpeseSped").equals("")) {
            propietaDb.setPropietaDb("bloccoSpeseSped", "false");
        }
        if (propietaDb.getPropietaDb("storiaArtAbbP").equals("")) {
            propietaDb.setPropietaDb("storiaArtAbbP", "false");
        }
        if (propietaDb.getPropietaDb("templateInvioFattureBon").equals("")) {
            propietaDb.setPropietaDb("templateInvioFattureBon", "inviofatturebon.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaInvioFattureBon").equals("")) {
            propietaDb.setPropietaDb("tipoStampaInvioFattureBon", "direttaStandard");
        }
        if (propietaDb.getPropietaDb("templateSuntoFatture").equals("")) {
            propietaDb.setPropietaDb("templateSuntoFatture", "suntofatture.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaSuntoFatture").equals("")) {
            propietaDb.setPropietaDb("tipoStampaSuntoFatture", "anteprima");
        }
        if (propietaDb.getPropietaDb("templateRiepilogoFatture").equals("")) {
            propietaDb.setPropietaDb("templateRiepilogoFatture", "riepilogofatture.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaRiepilogoFatture").equals("")) {
            propietaDb.setPropietaDb("tipoStampaRiepilogoFatture", "anteprima");
        }
        if (propietaDb.getPropietaDb("templateRegIvaFatture").equals("")) {
            propietaDb.setPropietaDb("templateRegIvaFatture", "regivafatture.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaRegIvaFatture").equals("")) {
            propietaDb.setPropietaDb("tipoStampaRegIvaFatture", "anteprima");
        }
        if (propietaDb.getPropietaDb("templateListaOggettiScaduti").equals("")) {
            propietaDb.setPropietaDb("templateListaOggettiScaduti", "oggettiscaduti.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaOggettiScaduti").equals("")) {
            propietaDb.setPropietaDb("tipoStampaOggettiScaduti", "anteprima");
        }
        if (propietaDb.getPropietaDb("templateElencoCaparre").equals("")) {
            propietaDb.setPropietaDb("templateElencoCaparre", "elencocaparre.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaElencoCaparre").equals("")) {
            propietaDb.setPropietaDb("tipoStampaElencoCaparre", "anteprima");
        }
        if (propietaDb.getPropietaDb("templateElencoNote").equals("")) {
            propietaDb.setPropietaDb("templateElencoNote", "elenconote.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaElencoNote").equals("")) {
            propietaDb.setPropietaDb("tipoStampaElencoNote", "anteprima");
        }
        if (propietaDb.getPropietaDb("templateStampaCap").equals("")) {
            propietaDb.setPropietaDb("templateStampaCap", "statisticacap.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaCap").equals("")) {
            propietaDb.setPropietaDb("tipoStampaCap", "anteprima");
        }
        if (propietaDb.getPropietaDb("templateStampaAcquisizione").equals("")) {
            propietaDb.setPropietaDb("templateStampaAcquisizione", "statisticaacquisizione.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaAcquisizione").equals("")) {
            propietaDb.setPropietaDb("tipoStampaAcquisizione", "anteprima");
        }
        if (propietaDb.getPropietaDb("templateStampaInventario").equals("")) {
            propietaDb.setPropietaDb("templateStampaInventario", "statisticainventario.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaInventario").equals("")) {
            propietaDb.setPropietaDb("tipoStampaInventario", "anteprima");
        }
        if (propietaDb.getPropietaDb("bloccaMandato").equals("")) {
            propietaDb.setPropietaDb("bloccaMandato", "true");
        }
        if (propietaDb.getPropietaDb("mailuser").equals("")) {
            propietaDb.setPropietaDb("mailuser", "");
        }
        if (propietaDb.getPropietaDb("mailpass").equals("")) {
            propietaDb.setPropietaDb("mailpass", "");
        }
        if (propietaDb.getPropietaDb("usaCliente").equals("")) {
            propietaDb.setPropietaDb("usaCliente", "0");
        }
        if (propietaDb.getPropietaDb("scaricoAutomatico").equals("")) {
            propietaDb.setPropietaDb("scaricoAutomatico", "true");
        }
        if (propietaDb.getPropietaDb("logPath").equals("")) {
            propietaDb.setPropietaDb("logPath", "briveria/logs");
        }
        if (propietaDb.getPropietaDb("alertNogg").equals("")) {
            propietaDb.setPropietaDb("alertNogg", "100");
        }
        if (propietaDb.getPropietaDb("alertVogg").equals("")) {
            propietaDb.setPropietaDb("alertVogg", "1000");
        }
        if (propietaDb.getPropietaDb("alertVtot").equals("")) {
            propietaDb.setPropietaDb("alertVtot", "2000");
        }
        if (propietaDb.getPropietaDb("templateListaFatturePrescritte").equals("")) {
            propietaDb.setPropietaDb("templateListaFatturePrescritte", "listafattureprescritte.fo");
        }
        if (propietaDb.getPropietaDb("tipoStampaListaFatturePrescritte").equals("")) {
            propietaDb.setPropietaDb("tipoStampaListaFatturePrescritte", "anteprima");
        }
        if (propietaDb.getPropietaDb("coloreSfondo").equals("")) {
            propietaDb.setPropietaDb("coloreSfondo", "177, 217, 217");
        }

        // The two backup lists are rewritten on every connect, after the current values have been
        // loaded into backupTabelle and backupContatori. Edits made directly in the database
        // therefore last for only one session.
        propietaDb.setPropietaDb("backupTabelle", "utenti, clienti, articoli_presenti, merce_ritornata, caparre, fatture, vendite,"
                + " altre_fatture, carichi_merce, protocollo_documenti, storico_magazzino, valutazioni_ritiri,"
                + " variazioni_prezzi_vendita, vidimato");
        propietaDb.setPropietaDb("backupContatori", "contatore_articoli, contatore_caparre, contatore_clienti,"
                + " contatore_fatture, contatore_op_backup, contatore_op_reso, contatore_op_vendita, contatore_protocollo,"
                + " contatore_utenti, contatore_vendite, contatore_vidimato");
        // Reaching this point means the connection is open, the statements are prepared and the
        // defaults are stored.
        return true;
    }

    public static String getHostDB() {
        return hostDB;
    }

    public static String getNomeDB() {
        return nomeDB;
    }

    public static String getNomeUtenteDB() {
        return "DB_USER";
    }

    public static String getPasswordDB() {
        return "DB_PASSWORD";
    }

    /**
     * Returns false if closing any statement or the connection throws. The connection is not
     * closed when closing a statement fails first.
     */
    public static boolean disconnettiPG() throws ClassNotFoundException, SQLException {
        try {
            uCliente.close();
            iCliente.close();
            con.close();
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Aligns the contatore_vidimato sequence with the current highest id, so the next nextval
     * returns a value above every existing row. The maximum is read once for the log and again for
     * setval.
     */
    public static void controllaIndiceVidimato() {
        try {
            logga(new Long(getMaxIdVidimato()).toString());
            PreparedStatement ps = con.prepareStatement("select setval('contatore_vidimato'," + new Long(getMaxIdVidimato()).toString()
                    + ");");
            ps.execute();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the icon as a JPEG file and returns false only on an I/O error.
     */
    public static boolean salvaImageIcon(ImageIcon icon, File f) {
        try {
            Image image = icon.getImage();
            RenderedImage rendered;

            // An image that is already a RenderedImage is written directly. Otherwise it is
            // painted onto an RGB buffer of the icon's size, because ImageIO.write needs a
            // RenderedImage and TYPE_INT_RGB has no alpha channel for JPEG.
            if (image instanceof RenderedImage) {
                rendered = (RenderedImage) image;
            } else {
                BufferedImage buffered = new BufferedImage(
                        icon.getIconWidth(),
                        icon.getIconHeight(),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = buffered.createGraphics();
                g.drawImage(image, 0, 0, null);
                g.dispose();
                rendered = buffered;
            }

            ImageIO.write(rendered, "JPEG", f);
        } catch (IOException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

    /**
     * Returns three file paths, one for each picture slot of the article. A slot is an empty
     * string when its flag is false or when downloading or saving fails. The method returns null
     * on an SQL error.
     */
    public static String[] trovaImmagini(String idArticolo) {
        try {
            String i1 = "";
            String i2 = "";
            String i3 = "";
            PreparedStatement ps = con.prepareStatement("select pic_1, pic_2, pic_3 from articoli_web where id_articolo= ?");
            ps.setString(1, idArticolo);
            ResultSet rs = ps.executeQuery();
            // The article is expected to have a row in articoli_web. When there is none, reading
            // the flags throws SQLException and the method returns null.
            rs.next();
            if (rs.getBoolean("pic_1")) {
                ImageIcon ii1 = getWebImage(idArticolo + "_1");
                File f = new File(outputPath + "immagini/" + idArticolo + "_1.jpg");
                File minif = new File(outputPath + "immagini/mini-" + idArticolo + "_1.jpg");

                // The full image and a 110-pixel preview prefixed with "mini-" are both saved. The
                // path is recorded only when both writes succeed. For article 7, slot 1 gives
                // immagini/7_1.jpg and immagini/mini-7_1.jpg under outputPath.
                if ((ii1 != null) && (f != null) && salvaImageIcon(ii1, f) && salvaImageIcon(getScaledImage(ii1, 110), minif)) {
                    i1 = f.getPath();
                }
            }
            if (rs.getBoolean("pic_2")) {
                ImageIcon ii2 = getWebImage(idArticolo + "_2");
                File f = new File(outputPath + "immagini/" + idArticolo + "_2.jpg");
                File minif = new File(outputPath + "immagini/mini-" + idArticolo + "_2.jpg");
                if ((ii2 != null) && (f != null) && salvaImageIcon(ii2, f) && salvaImageIcon(getScaledImage(ii2, 110), minif)) {
                    i2 = f.getPath();
                }
            }
            if (rs.getBoolean("pic_3")) {
                ImageIcon ii3 = getWebImage(idArticolo + "_3");
                File f = new File(outputPath + "immagini/" + idArticolo + "_3.jpg");
                File minif = new File(outputPath + "immagini/mini-" + idArticolo + "_3.jpg");
                if ((ii3 != null) && (f != null) && salvaImageIcon(ii3, f) && salvaImageIcon(getScaledImage(ii3, 110), minif)) {
                    i3 = f.getPath();
                }
            }
            String[] array = new String[3];
            array[0] = i1;
            array[1] = i2;
            array[2] = i3;
            return array;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Same as trovaImmagini, but it reads articoli_valutati and fetches images named with a "v_"
     * prefix. The local file names carry no prefix, so they share names with the web images of the
     * same id.
     */
    public static String[] trovaImmaginiVal(String idArticolo) {
        try {
            String i1 = "";
            String i2 = "";
            String i3 = "";
            PreparedStatement ps = con.prepareStatement("select pic_1, pic_2, pic_3 from articoli_valutati where id_articolo= ?");
            ps.setString(1, idArticolo);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getBoolean("pic_1")) {
                ImageIcon ii1 = getWebImage("v_" + idArticolo + "_1");
                File f = new File(outputPath + "immagini/" + idArticolo + "_1.jpg");
                File minif = new File(outputPath + "immagini/mini-" + idArticolo + "_1.jpg");

                if ((ii1 != null) && (f != null) && salvaImageIcon(ii1, f) && salvaImageIcon(getScaledImage(ii1, 110), minif)) {
                    i1 = f.getPath();
                }
            }
            if (rs.getBoolean("pic_2")) {
                ImageIcon ii2 = getWebImage("v_" + idArticolo + "_2");
                File f = new File(outputPath + "immagini/" + idArticolo + "_2.jpg");
                File minif = new File(outputPath + "immagini/mini-" + idArticolo + "_2.jpg");
                if ((ii2 != null) && (f != null) && salvaImageIcon(ii2, f) && salvaImageIcon(getScaledImage(ii2, 110), minif)) {
                    i2 = f.getPath();
                }
            }
            if (rs.getBoolean("pic_3")) {
                ImageIcon ii3 = getWebImage("v_" + idArticolo + "_3");
                File f = new File(outputPath + "immagini/" + idArticolo + "_3.jpg");
                File minif = new File(outputPath + "immagini/mini-" + idArticolo + "_3.jpg");
                if ((ii3 != null) && (f != null) && salvaImageIcon(ii3, f) && salvaImageIcon(getScaledImage(ii3, 110), minif)) {
                    i3 = f.getPath();
                }
            }
            String[] array = new String[3];
            array[0] = i1;
            array[1] = i2;
            array[2] = i3;
            return array;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Returns the columns of qArticolo as strings. Column 4 and column 5 are replaced by their
     * names. After them come seven web fields: description, three dimensions and three image
     * paths.
     */
    public static ArrayList<Object> getProprietaArticolo(long c, String dataCarico) {
        ArrayList<Object> v = new ArrayList<>();
        ResultSet rs;
        try {
            qArticolo.setString(1, new Long(c).toString());
            qArticolo.setString(2, dataCarico);
            rs = qArticolo.executeQuery();
            int i;
            int numCol = rs.getMetaData().getColumnCount();
            // A matching row is assumed. With no row, the first getString throws and v is returned
            // empty.
            rs.next();
            for (i = 1; i <= numCol; i++) {
                v.add(rs.getString(i));
            }
            rs.close();
            // Each remove and add at the same index swaps the numeric code for its name while
            // keeping the positions of the other columns. The codes must be integer text,
            // otherwise NumberFormatException propagates to the caller.
            v.add(3, getNomeItemCombox("tipi_merce", "codice_merce", new Integer(v.remove(3).toString().trim()).intValue()));
            v.add(4, getNomeItemCombox("oggetti", "codice_oggetto", new Integer(v.remove(4).toString().trim()).intValue()));
            PreparedStatement ps = con.prepareStatement("select descrizione, altezza, larghezza, profondita, pic_1, pic_2, pic_3 from articoli_web where id_articolo = ?;");
            ps.setString(1, new Long(c).toString());
            ResultSet rrs = ps.executeQuery();
            if (rrs.next()) {
                v.add(rrs.getString("descrizione"));
                v.add(rrs.getString("altezza"));
                v.add(rrs.getString("larghezza"));
                v.add(rrs.getString("profondita"));
                String[] img = trovaImmagini(Long.toString(c));
                v.add(img[0]);
                v.add(img[1]);
                v.add(img[2]);
            } else {
                v.add("");
                v.add("0");
                v.add("0");
                v.add("0");
                v.add("");
                v.add("");
                v.add("");
            }
            return v;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return v;
    }

    /**
     * Like getProprietaArticolo, but it also replaces the sub-category code in the third column,
     * so columns 3 to 5 all hold names.
     */
    public static Vector getArticolo(long c, String dataCarico) {
        Vector v = new Vector<>();
        ResultSet rs;
        try {
            qArticolo.setString(1, new Long(c).toString());
            qArticolo.setString(2, dataCarico);
            rs = qArticolo.executeQuery();
            int i;
            int numCol = rs.getMetaData().getColumnCount();
            rs.next();
            for (i = 1; i <= numCol; i++) {
                v.add(rs.getString(i));
            }
            rs.close();
            v.add(2, getNomeItemCombox("sub_categorie_merceologiche", "codice_sub_categoria", new Integer(v.remove(2).toString().trim()).intValue()));
            v.add(3, getNomeItemCombox("tipi_merce", "codice_merce", new Integer(v.remove(3).toString().trim()).intValue()));
            v.add(4, getNomeItemCombox("oggetti", "codice_oggetto", new Integer(v.remove(4).toString().trim()).intValue()));
            // controlla se e' abbinato a un dato web ed in quel caso aggiunge alla fine del vettore la descrittiva
            PreparedStatement ps = con.prepareStatement("select descrizione, altezza, larghezza, profondita, pic_1, pic_2, pic_3 from articoli_web where id_articolo = ?;");
            ps.setString(1, new Long(c).toString());
            ResultSet rrs = ps.executeQuery();
            if (rrs.next()) {
                v.add(rrs.getString("descrizione"));
                v.add(rrs.getString("altezza"));
                v.add(rrs.getString("larghezza"));
                v.add(rrs.getString("profondita"));
                // trovaImmagini runs its own query on articoli_web. The row found just above
                // ensures that query has a row to read.
                String[] img = trovaImmagini(Long.toString(c));
                v.add(img[0]);
                v.add(img[1]);
                v.add(img[2]);
            } else {
                v.add("");
                v.add("0");
                v.add("0");
                v.add("0");
                v.add("");
                v.add("");
                v.add("");
            }

            return v;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return v;
    }

   
   public static Vector getDatiArticolo(String idArticolo) {
      ResultSet rs;
      Vector v = new Vector();
      try {
         PreparedStatement ps = con.prepareStatement("select " +
                 "id_articolo, " +
                 "codice_categoria, " +
                 "codice_sub_categoria, " +
                 "codice_merce, " +
                 "codice_oggetto, " +
                 "descrizione, " +
                 "taglia, " +
                 "valutazione_ext, " +
                 "esistenza " +
                 "from articoli_presenti " +
                 "where id_articolo = ?;");
         ps.setString(1, idArticolo);
         rs = ps.executeQuery();
         int numCol = rs.getMetaData().getColumnCount();
         // The result of next() is ignored, so an unknown id makes getString throw SQLException
         // and the caller gets an empty vector instead of one with nine columns.
         rs.next();
         for (int i = 1; i <= numCol; i++) {
            v.add(rs.getString(i));
         }
         rs.close();
         // replace the numeric codes with their descriptions
         v.add(2, Misc.getNomeItemCombox("sub_categorie_merceologiche", "codice_sub_categoria", new Integer(v.remove(2).toString().trim()).intValue()));
         v.add(3, Misc.getNomeItemCombox("tipi_merce", "codice_merce", new Integer(v.remove(3).toString().trim()).intValue()));
         v.add(4, Misc.getNomeItemCombox("oggetti", "codice_oggetto", new Integer(v.remove(4).toString().trim()).intValue()));
         return v;
      } catch (SQLException ex) {
         Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
         return v;
      }
   }
   
   public static Vector getNValRitMese() {
      ResultSet rs;
      Vector v = new Vector();
      try {
         rs = qValRitMese.executeQuery();
         int numCol = rs.getMetaData().getColumnCount();
         rs.next();
         for (int i = 1; i <= numCol; i++) {
            v.add(rs.getString(i));
         }
         rs.close();
         return v;
      } catch (SQLException ex) {
         Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
         return v;
      }
   }

   public static boolean eliminaArticolo(long idArticolo) {
      try {
         dArticolo.setString(1, new Long(idArticolo).toString());
         dArticolo.executeUpdate();
         return true;
      } catch (SQLException ex) {
         Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
         return false;
      }
   }
   public static boolean eliminaCaparra(String idCaparra) {
      try {
         // Parameters are set by index and not in order; index 4 is the id in the WHERE clause and
         // indices 1 to 3 are the cancellation timestamp, date and user.
         annullaCaparra.setTimestamp(1, Misc.getTimestamp());
         annullaCaparra.setString(4, idCaparra);
         annullaCaparra.setString(2, getDataOdierna());
         if (Misc.statoPersonalizza) {
            // When personalization is off, an empty string is stored instead of null.
            annullaCaparra.setString(3, Misc.nomePersonalizza);
         } else {
            annullaCaparra.setString(3, "");
         }
         annullaCaparra.executeUpdate();
         return true;
      } catch (SQLException ex) {
         Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
         return false;
      }
   }
      
   public static boolean articoloInVidimato (String art){
       try {
           PreparedStatement ps = con.prepareStatement ("select id_articolo from vidimato where id_articolo = ?;");
           ps.setString(1, art);
           ResultSet rs = ps.executeQuery();
           return rs.next();
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           // On a database error this returns true, as if the article were already in vidimato, so
           // callers lean toward refusing the operation.
           return true;
       }
   }   
   
   public static boolean loginEsistente (String login){
       try {
           PreparedStatement ps = con.prepareStatement ("select cognome || ' ' || nome as cn from utenti where login = ?;");
           ps.setString(1, login);
           ResultSet rs = ps.executeQuery();
           return rs.next();
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           // On error the login counts as existing, which keeps a duplicate from being created.
           return true;
       }
   }
   
   public static boolean articoloHaCaparre (String idArticolo){
       try {
           PreparedStatement ps = con.prepareStatement ("select id_caparra from vendite  where id_articolo = ? and chiusa = false and annullata = false;");
           ps.setString(1, idArticolo);
           ResultSet rs = ps.executeQuery();
           return rs.next();
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           // On error the article counts as having no active deposits, which is the opposite
           // leaning of the two checks above.
           return false;
       }
   }
   
   public static Vector getIntervalloStampa(String campo, String tabella){
       Vector intervallo = new Vector();
       try {
           // The column and table names are joined into the SQL text, so callers must pass only
           // fixed identifiers.
           PreparedStatement ps = con.prepareStatement ("select min("+campo+"), max("+campo+") from "+tabella+" where stampato = false;");
           ResultSet rs = ps.executeQuery();
           rs.next();
           // min and max on an empty set both return one row of nulls, so a null first column
           // means nothing is waiting to be printed; the caller then gets two empty strings, the
           // same shape as on error.
           if (rs.getString(1)==null){
               intervallo.add("");
               intervallo.add("");
               return intervallo;
           }
           if (campo.equals("numero_fattura")){
              // Invoice numbers carry a five-character prefix before the sequence part; for a
              // stored value like "2023A000042" the substring from index 5 is "000042" and parsing
              // gives "42". A value shorter than five characters or with non-digits after the
              // prefix throws an unchecked exception that the handler does not catch.
              intervallo.add(String.valueOf(Long.parseLong(rs.getString(1).substring(5))));
              intervallo.add(String.valueOf(Long.parseLong(rs.getString(2).substring(5))));
           }
           else{
               intervallo.add(rs.getString(1));
               intervallo.add(rs.getString(2));
           }
           return intervallo;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           intervallo.add("");
           intervallo.add("");
           return intervallo;
       }
   }
   
   public static Vector getIntervalloStampaMeseAnno(String campo, String tabella, int mese, int anno){
       Vector intervallo = new Vector();
       int anno2 = anno;
       // The upper bound is the first day of the following month, exclusive; December (12) rolls
       // over to January of the next year, so mese 12, anno 2024 gives the range 20241201 up to
       // 20250101.
       int mese2 = mese + 1;
       if (mese2>12){
           mese2 = 1;
           anno2 = anno2 + 1;
       }
       String m1 = ""+mese;
       String m2 = ""+mese2;
       // Months are padded to two digits so the concatenated string matches YYYYMMDD, e.g. 3
       // becomes "03" and gives "20240301".
       if (m1.length()==1){
           m1 = "0"+m1;
       }
       if (m2.length()==1){
           m2 = "0"+m2;
       }
       try {
           PreparedStatement ps = con.prepareStatement ("select min("+campo+"), max("+campo+") from "+tabella+" where data_fatturazione >= to_date('"+String.valueOf(anno).concat(m1)+"01','YYYYMMDD') and data_fatturazione < to_date('"+String.valueOf(anno2).concat(m2)+"01','YYYYMMDD');");
           
           // This prints a readable copy of the query without to_date, which goes to the daily log
           // once output has been redirected; it is not the statement that runs.
           System.out.println ("select min("+campo+"), max("+campo+") from "+tabella+" where data_fatturazione >= "+String.valueOf(anno).concat(m1)+"01 and data_fatturazione < "+String.valueOf(anno2).concat(m2)+"01;");
           ResultSet rs = ps.executeQuery();
           rs.next();
           if (rs.getString(1)==null){
               intervallo.add("");
               intervallo.add("");
               return intervallo;
           }
           if (campo.equals("numero_fattura")){
              intervallo.add(String.valueOf(Long.parseLong(rs.getString(1).substring(5))));
              intervallo.add(String.valueOf(Long.parseLong(rs.getString(2).substring(5))));
           }
           else{
               intervallo.add(rs.getString(1));
               intervallo.add(rs.getString(2));
           }
           return intervallo;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           intervallo.add("");
           intervallo.add("");
           return intervallo;
       }
   }
   
   public static void chiudiLog (){
        try {
             logga("00-Fine Programma");
            outputFile.close();
        } catch (Exception ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public static void redirigiOutput(){
        // The log path is built as year/month/date.log, and mkdirs creates the missing year and
        // month folders before the stream is opened.
        String fileOut = getLogPath() + "/" + getOggi("YYYY") + "/" + getOggi("MM") + "/" + Misc.getOggi("YYYY-MM-DD") + ".log";
        File of = new File(fileOut);
        of.getParentFile().mkdirs();
        boolean appendi = false;
        if (of.exists()) {
            GregorianCalendar modidata = new GregorianCalendar();
            modidata.setTimeInMillis(of.lastModified());
            // Appending happens only when the existing file was last modified in the current
            // month. Because the file name already holds the full date, this normally holds for
            // the same day's file, so a restart adds to it instead of wiping it.
            if (String.valueOf(modidata.get(GregorianCalendar.MONTH)+1).equals(getOggi("FMMM"))) {
                appendi = true;
            }
        }
        try {
            outputFile = new FileOutputStream(fileOut, appendi);
            PrintStream ps = new PrintStream(outputFile);
            // Both stderr and stdout go to the same file, so logga output and uncaught stack
            // traces end up interleaved there. chiudiLog has to close this same stream when the
            // program ends.
            System.setErr(ps);
            System.setOut(ps);
            logga("00-Avvio Programma");
        } catch (Exception ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
   /**
    * This is synchronized so that lines from concurrent callers are not interleaved on the shared
    * stream.
    */
   public static synchronized void logga(String s){
       System.out.println(Misc.getOggi("dd.MM.yyyy HH24:MI:SS") + " -- " + s);
   }
   
   public static String getDescrizioneInternaArticolo(String idArticolo){
        try {
            PreparedStatement ps = con.prepareStatement ("select descrizione_int from articoli_presenti where id_articolo = ?;");
            ps.setString(1, idArticolo);
            ResultSet rs = ps.executeQuery();
            // A missing row and a blank description both give null; a description stored as NULL
            // would throw NullPointerException from trim.
            if (!rs.next() || rs.getString(1).trim().equals("")) {
                return null;
            }
            else {
                return rs.getString(1);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
           
   }

   public static String getDescrizioneArticolo(String idArticolo){
        try {
            PreparedStatement ps = con.prepareStatement ("select descrizione from articoli_presenti where id_articolo = ?;");
            ps.setString(1, idArticolo);
            ResultSet rs = ps.executeQuery();
            if (!rs.next() || rs.getString(1).trim().equals("")) {
                return null;
            }
            else {
                return rs.getString(1);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
           
   }

   public static boolean clienteHaCaparreArticoli (String idcliente){
       boolean ok = false;
       try {
           PreparedStatement ps = con.prepareStatement ("select id_articolo from vendite as ve join caparre as ca on (ve.id_caparra = ca.id_caparra) where id_cliente_acq = ? and chiusa = false and annullata = false;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           if (rs.next()) {
               ok = true;
           }
           return ok;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return ok;
       }
   }

 public static boolean clienteHaOggettiInCarico (String idcliente){
       boolean ok = false;
       try {
           PreparedStatement ps = con.prepareStatement ("select ap.id_articolo from articoli_presenti as ap where id_cliente = ? and esistenza > 0;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           if (rs.next()) {
               ok = true;
           }
           return ok;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return ok;
       }
   }

 public static boolean clienteHaFirmatoMandato (String idcliente){
       boolean ok = false;
       try {
           PreparedStatement ps = con.prepareStatement ("select firmato_mandato from clienti where id_cliente = ? ;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           rs.next();
           // An unknown client makes getBoolean fail once next() has returned false; that error is
           // caught and the method returns false.
           ok = rs.getBoolean(1);
           return ok;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return ok;
       }
   }

public static boolean clienteHaFattureDaIncassare (String idcliente){
       boolean ok = false;
       try {
           PreparedStatement ps = con.prepareStatement ("select ve.numero_fattura from fatture as fa join vendite as ve on (fa.numero_fattura = ve.numero_fattura) join articoli_presenti as ap on (ap.id_articolo = ve.id_articolo) where ap.id_cliente = ? and data_saldo is null;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           if (rs.next()) {
               ok = true;
           }
           return ok;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return ok;
       }
   }

public static java.sql.Date ultimoCaricoCliente (String idcliente){
       java.sql.Date data;
       try {
           PreparedStatement ps = con.prepareStatement ("select max(data_carico) from carichi_merce as cm join articoli_presenti as ap on (cm.id_articolo = ap.id_articolo) where ap.id_cliente = ? ;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           if (!rs.next()) {
               return null;
           }
            data = rs.getDate(1);
            return data;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return null;
       }
   }

public static java.sql.Date ultimoAcquistoCliente (String idcliente){
       java.sql.Date data;
       try {
           PreparedStatement ps = con.prepareStatement ("select max(data_vendita) from vendite where id_cliente_acq = ? and chiusa = true and annullata = false;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           if (!rs.next()) {
               return null;
           }
            data = rs.getDate(1);
            return data;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return null;
       }
   }

public static java.sql.Date ultimoIncassoFatturaCliente (String idcliente){
       java.sql.Date data;
       try {
           PreparedStatement ps = con.prepareStatement ("select max(data_saldo) from fatture as fa join vendite as ve on (fa.numero_fattura = ve.numero_fattura) join articoli_presenti as ap on (ap.id_articolo = ve.id_articolo) where ap.id_cliente = ? ;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           if (!rs.next()) {
               return null;
           }
            data = rs.getDate(1);
            return data;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return null;
       }
   }

public static boolean clienteHaDocumentoValido (String idcliente){
       int periodoVal, periodoTrascorso;
       try {
           PreparedStatement ps = con.prepareStatement ("select periodo_validita, data_emissione_documento from clienti as cl join tipi_documenti as td on (cl.codice_documento = td.codice_documento) where id_cliente = ?;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           rs.next();
           // se non c'è alcuna data di validità lo considera OK!
           if (rs.getString(1)==null) {
               return true;
           } else {
               periodoVal = rs.getInt(1);
               // The elapsed period is compared inclusively, so a document expires only once the
               // elapsed count exceeds periodo_validita.
               periodoTrascorso = Integer.parseInt(Misc.getDifferenzaFraDate(Misc.getDataOdierna(),rs.getString(2)));
               if (periodoTrascorso<=periodoVal) {
                   return true;
               } else {
                   return false;
               }
           }
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return false;
       }
   }
public static boolean clienteHaArticoliScaduti (String idcliente){
       char stato;
       boolean scaduto = false;
       try {
           PreparedStatement ps = con.prepareStatement ("select id_articolo from articoli_presenti where id_cliente = ? and esistenza > 0;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           // The loop stops at the first article whose state is not '0', so later articles are not
           // checked.
           while (rs.next() && !scaduto) {
               stato = Misc.articoloScaduto(rs.getString(1));
               if (stato != '0') {
                   scaduto = true;
               }
           }
           return scaduto;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return false;
       }
   }

public static boolean clienteHaCodFisc (String idcliente){
        try {
            PreparedStatement ps = con.prepareStatement ("select codicefiscale as CODFIS from clienti where id_cliente = ?;");
            ps.setString(1, idcliente);
            ResultSet rs = ps.executeQuery();
            rs.next();
            String codfisc = rs.getString(1);
            // wasNull is tested first so that equals is never called on a null value.
            if (rs.wasNull() || codfisc.equals("") || codfisc==null)
                return false;
            else
                return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
   }

public static boolean clienteHaNote (String idcliente){
        try {
            PreparedStatement ps = con.prepareStatement ("select note from clienti where id_cliente = ?;");
            ps.setString(1, idcliente);
            ResultSet rs = ps.executeQuery();
            rs.next();
            String Note = rs.getString(1);
            // A NULL note is treated as empty, and trim makes notes that hold only whitespace
            // count as absent.
            if (rs.wasNull())
                Note="";
            if (Note.trim().length()<=0)
                return false;
            else
                return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
   }
public static boolean clienteHaCodiceFiscale (String idcliente){

        try {
            PreparedStatement ps = con.prepareStatement ("select cdicefiscale from clienti where id_cliente = ?;");
            ps.setString(1, idcliente);
            ResultSet rs = ps.executeQuery();
            // first() needs a scrollable result set; with the default forward-only cursor the
            // driver may throw, and that lands in the false branch.
            rs.first();
            if (rs.getString(1).length()<=0)
                return false;
            else
                return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
   }

public static boolean clienteHaNoteInterne (String idcliente){
       boolean scaduto = false;
       try {
           PreparedStatement ps = con.prepareStatement ("select note_interne from clienti where id_cliente = ?;");
           ps.setString(1, idcliente);
           ResultSet rs = ps.executeQuery();
           rs.next();
           // A NULL note_interne makes length() throw NullPointerException, which the SQLException
           // handler does not catch.
           if (rs.getString(1).length()<=0)
                return false;
            else
                return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return false;
       }
   }

public static Vector getCaparreAttive(String idcliente) {
      ResultSet rs;
      Vector v = new Vector();
      try {
         qCaparreAttive.setString(1, idcliente);
         rs = qCaparreAttive.executeQuery();
         int numCol = rs.getMetaData().getColumnCount();
         // The result is flattened row by row into one vector, so callers must split it by the
         // column count; with no rows it comes back empty.
         while (rs.next()) {
            for (int i = 1; i <= numCol; i++) {
               v.add(rs.getString(i));
            }
         }
         rs.close();
         return v;
      } catch (SQLException ex) {
         Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
         return v;
      }
   }

public static Vector getDatiCaparra(String idvendita) {
      ResultSet rs;
      Vector v = new Vector();
      try {
         qDatiCaparra.setString(1, idvendita);
         rs = qDatiCaparra.executeQuery();
         int numCol = rs.getMetaData().getColumnCount();
         while (rs.next()) {
            for (int i = 1; i <= numCol; i++) {
               v.add(rs.getString(i));
            }
         }
         rs.close();
         return v;
      } catch (SQLException ex) {
         Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
         return v;
      }
   }
public static Vector getNewDatiCaparra(String idArticolo) {
      ResultSet rs;
      Vector v = new Vector();
      try {
         qNewDatiCaparra.setString(1, idArticolo);
         rs = qNewDatiCaparra.executeQuery();
         int numCol = rs.getMetaData().getColumnCount();
         while (rs.next()) {
            for (int i = 1; i <= numCol; i++) {
               v.add(rs.getString(i));
            }
         }
         rs.close();
         return v;
      } catch (SQLException ex) {
         Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
         return v;
      }
   }

public static boolean caricoPresenteInData(String data) {
      try {
         // The user-format date is converted to the database format before it is bound, because
         // the parameter is passed as text.
         data = Misc.dataUserToPg(data);
         PreparedStatement ps = con.prepareStatement ("select data_carico from carichi_merce where data_carico = ?;");
         ps.setString(1, data);
         ResultSet rs = ps.executeQuery();
         return rs.next();
      } catch (SQLException ex) {
         Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
         return false;
      }
}

public static boolean todayIsAfter(String data) throws ParseException
   {
       //yyyy-mm-dd
      DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
      // Both dates are formatted and parsed back at day precision, so the time of day is dropped
      // and the same day never counts as after.
      Date d1 = df.parse(df.format(new Date()));
      // java.sql.Date.valueOf expects yyyy-mm-dd and throws IllegalArgumentException on any other
      // format.
      Date d2 = df.parse(df.format(java.sql.Date.valueOf(data)));
      if (d1.after(d2))
         return true;
      else
         return false;
   }

public static String getMaxFattData(String data){
        String nft = "";
        try {
            PreparedStatement ps = con.prepareStatement ("select max(data_fatturazione) as DATAFATT from fatture where data_fatturazione <= ?;");
            ps.setString(1, data);
            ResultSet rs = ps.executeQuery();
            rs.next();
            String dataFatt = rs.getString("DATAFATT");
            // to_char with twelve zero digits puts a leading sign space before the number;
            // substring from index 6 skips that space plus the first five digits, leaving the last
            // seven digits of the sequence.
            ps = con.prepareStatement ("select max (substring(to_char(vendite.numero_fattura,'000000000000'),6)) as NFT from vendite join fatture on ("+
                                       "vendite.numero_fattura = fatture.numero_fattura) "
                                      +"where data_fatturazione = ?;");
            ps.setString(1, dataFatt);

            rs = ps.executeQuery();
            rs.next();
            nft = rs.getString("NFT");

            // Integer.valueOf drops the leading zeros, so "0000042" becomes "42". With no invoice
            // up to that date the caller gets "" (its "no previous month" case).
            if (nft == null) return "";
            int intero = Integer.valueOf(nft);
                 // The Italian number format set up here is never applied to the value that is
                 // returned.
                 NumberFormat numberFormat = NumberFormat.getInstance(Locale.ITALY);
                 numberFormat.setGroupingUsed(true);
                 numberFormat.setMinimumFractionDigits(0);
                 numberFormat.setMaximumFractionDigits(0);
                 return (new Integer (intero)).toString();

           } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return nft;
           }
}


public static String getDescrCategoriaArticolo(String idArticolo) {
      String rt = "";
      try {
         PreparedStatement ps = con.prepareStatement (
                 "select cm.descrizione as DESCR " +
                 "from (select codice_categoria from " +
                 "articoli_presenti where id_articolo = ?) as tmp " +
                 "join categorie_merceologiche as cm on (tmp.codice_categoria = cm.codice_categoria);");
         ps.setString(1, idArticolo);
         ResultSet rs = ps.executeQuery();
         rs.next();
         // An article with no row or no matching category throws inside getString, so the caller
         // gets the empty string.
         rt = rs.getString("DESCR");
         return rt;
      } catch (SQLException ex) {
         Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
         return rt;
      }
   }

    public static Vector getDatiCliente(String c) {
        Vector v = new Vector();
        PreparedStatement ps;
        try {
            ps = con.prepareStatement("select nome_cognome, data_nascita, indirizzo, " +
                    "cap, sigla_prov, id_cliente, telefono_fisso, cellulare, data_emissione_documento, " +
                    "numero_documento, emesso_da, comune, td.descrizione from clienti left join tipi_documenti as td on (td.codice_documento = clienti.codice_documento) where id_cliente = ?;");
            ps.setString(1, c);
            ResultSet rs = ps.executeQuery();
            rs.next();
            for (int i = 1; i < 14; i++) {
                v.add(rs.getString(i));
            }
            return v;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return v;
    }

    public static String getNoteCliente(String c) {
        PreparedStatement ps;

        String n;
        try {
            ps = con.prepareStatement("select note from clienti where id_cliente = ?;");
            ps.setString(1, c);
            ResultSet rs = ps.executeQuery();
            rs.next();
            n = rs.getString(1);
            return n;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static String getNoteInterneCliente(String c) {
        PreparedStatement ps;

        String n;
        try {
            ps = con.prepareStatement("select note_interne from clienti where id_cliente = ?;");
            ps.setString(1, c);
            ResultSet rs = ps.executeQuery();
            rs.next();
            n = rs.getString(1);
            return n;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static Vector calcolaImportoVenditaDaFatturare(String idVendita) {
        Vector result = new Vector();
        PreparedStatement ps;

        try {
            ps = con.prepareStatement("select (quantita_venduta * prezzo_vendita) as VENDUTO, " +
                    "round((quantita_venduta * prezzo_vendita * provvigione_vendita) / 100,2) as PROVV from vendite where id_vendita = ?;");
            ps.setString(1, idVendita);
            logga("Elaboro IDVendita " + idVendita);
            ResultSet rs = ps.executeQuery();
            rs.next();

            result.add(rs.getString(1));
            result.add(String.valueOf((rs.getDouble(1) - rs.getDouble(2))));
            return result;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    //tabella, nome colonna con su l'id, il valore qui .r /.e, da start, a end
    public static boolean setStampato(String tabella, String nomeCampo,
            String valoreCampo, String da, String a) {
        PreparedStatement ps;

        try {
            ps = con.prepareStatement("update " + tabella + " set stampato = ? where " +
                    nomeCampo + "<= ? and " + nomeCampo + " >= ?;");
            ps.setString(1, valoreCampo);
            ps.setString(2, a);
            ps.setString(3, da);
            ps.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    public static String getProvvigione(String idCat) {
        PreparedStatement ps;

        try {
            ps = con.prepareStatement("select provvigione_categoria as provv from categorie_merceologiche " +
                    "where codice_categoria = ?;");
            ps.setString(1, idCat);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString("provv");
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }

    public static double calcolaTotaleVenditeFatturate(String idFattura) {
        PreparedStatement ps;

        double totaleFattura = 0;
        try {
            ps = con.prepareStatement("select quantita_venduta * prezzo_vendita as prezzo_totale from vendite as ve join fatture as fa on (ve.numero_fattura = fa.numero_fattura) where ve.numero_fattura = ?;");
            ps.setString(1, idFattura);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                totaleFattura += Double.parseDouble(doubleToEuro(rs.getDouble(1)));
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return -1;
        }
        return totaleFattura;
    }

    public static boolean gestisciValutazione(String idVal) {
        PreparedStatement ps;
        int i;

        try {
            ps = getConnection().prepareStatement("update valutazioni set gestita = true, tst = '" +
                    Misc.getTimestamp() + "' where id_valutazione = ?;");
            ps.setString(1, idVal);

            i = ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE,
                    null, ex);
            return false;
        }
        if (i > 0) {
            return true;
        }
        return false;
    }

    public static boolean gestisciArticoliValutati(String idVal) {
        PreparedStatement ps;

        try {
            ps = con.prepareStatement("update articoli_valutati set gestita = true, tst = '"
                    + Misc.getTimestamp() + "' where deleted = false and id_valutazione = ?;");
            ps.setString(1, idVal);

            ps.executeUpdate();

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

    /**
     * @return Il totale delle provvigioni della fattura indicata.
     */
    public static double calcolaTotaleFattura(String idFattura) {

        return calcolaTotaleProvvigioni(idFattura);
    }

    public static String getNomeUtenteAttivo() {
        PreparedStatement ps;

        String s = "";
        try {
            ps = con.prepareStatement("select cognome || ' ' || nome as operatore from utenti where id_utente ='" +
                    getPinUtenteAttuale() + "'");
            ResultSet rs = ps.executeQuery();
            rs.next();
            s = rs.getString("operatore");
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return s;
    }

    public static double calcolaTotaleProvvigioni(String idFattura) {

        PreparedStatement ps;
        double totaleProvvigioni = 0;
        try {
            ps = con.prepareStatement("select quantita_venduta, prezzo_vendita, provvigione_vendita from vendite as ve join fatture as fa on (ve.numero_fattura = fa.numero_fattura) where ve.numero_fattura = ?;");
            ps.setString(1, idFattura);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                double quantita = rs.getDouble(1);
                double prezzo = rs.getDouble(2);
                double percentuale = rs.getDouble(3);
                totaleProvvigioni += Double.parseDouble(doubleToEuro(Double.parseDouble(
                        Misc.doubleToEuro(Double.parseDouble(doubleToEuro(quantita * prezzo)) *
                                percentuale)) / 100));

            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return -1;
        }
        return totaleProvvigioni;
    }

    public static int calcolaNumeroArticoliInFattura(String idFattura) {
        PreparedStatement ps;

        int nf;
        try {
            ps = con.prepareStatement("select sum(quantita_venduta) from vendite as ve where ve.numero_fattura = ?;");
            ps.setString(1, idFattura);
            ResultSet rs = ps.executeQuery();
            rs.next();
            nf = rs.getInt(1);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return 0;
        }
        return nf;
    }

    //nel vector 1 lid
    //2 tipo pag
    //3 d fatt
    //4 d saldo
    //5 o saldo
    //6 iva
    //7 bool bollo
    //8 sped
    public static Vector getDatiFattura(String idFattura) {
        PreparedStatement ps;

        try {
            ps = con.prepareStatement("select id_liquidatore, descrizione, data_fatturazione, data_saldo, ora_saldo, iva, bollo, spese_spedizione from fatture as fa left join modo_pagamento as mp on (fa.tipo_pagamento = mp.tipo_pagamento) where fa.numero_fattura = ?;");
            ps.setString(1, idFattura);
            ResultSet rs = ps.executeQuery();

            Vector v = new Vector();

            rs.next();
            for (int i = 1; i < 9; i++) {
                v.add(rs.getString(i));
            }
            return v;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * @return il minimo rimborsabile
     */
    public static double rimborsoMinimo() {
        if (bloccoSpeseSped) {
            return 2.5;
        }
        return 1.3;
    }

    //restituisce true se le date coincidono e i due orari sono simili
    public static boolean verificaOraData() {
        try {
            String d1 = Misc.getDataOdierna();
            String d2 = Misc.getDataOdiernaDB();

            //ora attuale locale
            String o1 = Misc.getOraCorrente();
            //ora su server
            String o2 = Misc.getOraCorrenteDB();

            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date date1 = format.parse(o1);
            Date date2 = format.parse(o2);

            long difference = date2.getTime() - date1.getTime();

            if (!d1.equals(d2)) {
                return false;
            }

            if (Math.abs(difference) < 600000) {
                return true;
            }
        } catch (ParseException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * @return Stringa dell'ora corrente tipo 9:50:11 --> 09:50:11
     */
    public static String getOraCorrente() {
        Date today = new Date();
        Time time = new Time(today.getTime());
        return time.toString().trim();
    }

    /**
     * @return il numero delle fatture su cui è stata eseguita la
     * prescrizione. ritorna -1 se ci sono stati errori
     */
    public static int prescriviFatture(String pgData) {
        int n = 0;
        String codiceFattura;
        PreparedStatement ps;

        try {
            ps = con.prepareStatement(
                    //setto saldata le fatture che hanno data saldo null e che hanno data fatturazione inferiore al
                    //periodo di garanzia
                    "select numero_fattura from fatture where data_saldo is null and data_fatturazione <= ?;");
            ps.setString(1, pgData);
            ResultSet rs = ps.executeQuery();
            ps = con.prepareStatement("update fatture set tipo_pagamento = 3," +
                    " scaricato = false, id_liquidatore = " + utenteAttuale +
                    ",data_saldo='" + getDataOdierna() + "', ora_saldo='" +
                    getOraCorrenteDB() + "',tst = '" + Misc.getTimestamp() +
                    "' where numero_fattura = ?;");

            while (rs.next()) {
                codiceFattura = rs.getString(1);
                ps.setString(1, codiceFattura);
                ps.executeUpdate();
                n++;
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return -1;
        }
        return n;
    }

    public static boolean rimborsaFattura(String nf, int rimborsaModalita) {
        try {
            uSaldoFattura.setString(1,
                    getDataOdierna());
            uSaldoFattura.setString(2, getOraCorrenteDB());
            uSaldoFattura.setInt(3, rimborsaModalita);
            uSaldoFattura.setString(4,
                    utenteAttuale);
            uSaldoFattura.setTimestamp(5, Misc.getTimestamp());
            uSaldoFattura.setString(7, nf);
            if (statoPersonalizza) {
                uSaldoFattura.setString(6, nomePersonalizza);
            } else {
                uSaldoFattura.setString(6, "");
            }
            uSaldoFattura.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    public static boolean prenotaFattura(String ragioneSociale, String totale,
            String descrizione, String imponibile, String imposta, String percentuale) {
        try {

            String idFattura = getNewIDFatture();
            idFattura = Misc.verificaPrimoIDFatturazione(idFattura);
            PreparedStatement ps = con.prepareStatement(
                    "insert into altre_fatture values ('" +
                    idFattura + "', '" + getDataOdierna() + "', '" + getOraCorrenteDB() +
                    "', ?, ?, '" + utenteAttuale +
                    "', ?, ?, ?, ?, '" + getTimestamp() + "', false" + ");");
            ps.setString(1, descrizione);
            ps.setString(2, ragioneSociale);
            ps.setString(3, totale);
            ps.setString(4, percentuale);
            ps.setString(5, imposta);
            ps.setString(6, imponibile);

            ps.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * @return Il numero dell'ultima Fattura prenotata dall'utente attivo
     */
    public static String getUltimaFattPrenotata() {
        try {
            PreparedStatement ps = con.prepareStatement(
                    "select max(numero_fattura) as nf from altre_fatture where utente_creatore=" +
                    utenteAttuale + ";");
            ResultSet rs = ps.executeQuery();
            rs.getMetaData().getColumnCount();
            rs.next();

            return rs.getString(1);

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        //in caso di errori
        return "0";
    }

    /**
     * @return l'ultimo id segnato sul file vidimato
     */
    public static long getMaxIdVidimato() {
        try {
            PreparedStatement ps = con.prepareStatement(
                    //potrebbero esserci degl errori di importazione quindi devo
                    //analizzare solo a causale != importazione
                    "select max(idv_operazione) as IDV from vidimato where causale != 'Importazione';");
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getLong(1);

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        //in caso di errori
        return 0;
    }

    /**
     * @return nome documento,se ci sono errori torna null
     */
    public static String getNomeItemCombox(String tabella,
            String nomeIndice,
            int indice) {
        try {
            PreparedStatement ps = con.prepareStatement(
                    "select descrizione from " + tabella + " where " + nomeIndice + " = '" +
                    indice + "' ;");
            ResultSet rs = ps.executeQuery();
            rs.getMetaData().getColumnCount();
            rs.next();
            return rs.getString(1);

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        //in caso di errori
        return null;
    }

    /**
     * Cancella tutti i file in una directory, senza toccare le sottodirectory.
     * @return false se la directory non esiste o un file non è cancellabile
     */
    public static boolean deleteInDir(String path) {
        File dir = new File(path);

        if (!dir.exists()) {
            return false;
        }

        File n;
        String[] info = dir.list();

        for (int i = 0; i < info.length; i++) {
            n = new File(path + File.separator + info[i]);
            if (n.isFile()) {
                //è un file sicuro
                if (!n.delete()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Raccoglie il file identificato da source, e lo copia in dest
     * @return true al termine dell'operazione
     */
    public static boolean copyFromFileUrl(String source, String dest) throws
            MalformedURLException, IOException {
        URL file = new URL(source);
        File out = new File(dest);

        URLConnection conn = file.openConnection();
        InputStream is = conn.getInputStream();
        FileOutputStream fos = new FileOutputStream(out);

        try {
            byte[] buf = new byte[4096];
            int i;
            while ((i = is.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
        } catch (Throwable e) {
            //gli errori durante la copia vengono ignorati
        } finally {
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
        return true;
    }

    public static Vector getCliente(long c) {
        Vector v = new Vector();
        try {
            qCliente.setString(1, new Long(c).toString());
            ResultSet rs = qCliente.executeQuery();
            int numCol = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                for (int i = 1; i <= numCol; i++) {
                    v.add(rs.getObject(i));
                }
            }
            rs.close();
        } catch (SQLException sqle) {
            return v;
        }
        return v;
    }

    public static Vector getCapPr(String pr) {
        Vector v = new Vector();
        try {
            qCapPr.setString(1, pr);
            ResultSet rs = qCapPr.executeQuery();
            int numCol = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                for (int i = 1; i <= numCol; i++) {
                    v.add(rs.getString(i));
                }
            }
            rs.close();
        } catch (SQLException sqle) {
            return v;
        }
        return v;
    }

    public static int getNomi(String nome) {
        int i = 0;
        try {
            PreparedStatement p = con.prepareStatement("select * from clienti where nome_cognome like ?;");
            p.setString(1, nome.toUpperCase());
            ResultSet rs = p.executeQuery();
            while (rs.next()) {
                i++;
            }
            rs.close();
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
        return i;
    }

    public static boolean getProvincia(String pr) {
        try {
            qProvincia.setString(1, pr);
            ResultSet rs = qProvincia.executeQuery();
            boolean trovato = rs.next();
            rs.close();
            return trovato;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
        return false;
    }

    public static void storicoMagazzino(StartProgress w) {
        try {
            ResultSet rs = qgiaMagazzino.executeQuery();
            boolean trovato = rs.next();
            rs.close();
            if (trovato) {
                return;
            }
            Misc.logga("Inizio Calcolo Magazzino");
            w.setMessaggio("Valore Magazzino");
            iMagazzino.executeUpdate();
            Misc.logga("Fine Calcolo Magazzino");
            //faccio la verifica articoli scaduti
            String codcat = "";
            Misc.logga("Inizio Articoli Scaduti");
            w.setMessaggio("Articoli Scaduti");
            rs = qTotArticoliMagazz.executeQuery();
            rs.first();
            w.setMassimo(rs.getInt(1));
            rs.close();
            rs = qArticoliMagazz.executeQuery();
            double scaVal = 0;
            long scaPez = 0;
            int contatore = 0;
            while (rs.next()) {
                if (!codcat.equals(rs.getString("codice_categoria"))) {
                    if (!codcat.equals("")) {
                        uMagazzinoSca.setString(3, codcat);
                        uMagazzinoSca.setDouble(2, scaVal);
                        uMagazzinoSca.setLong(1, scaPez);
                        uMagazzinoSca.execute();
                        Misc.logga("Articoli Scaduti Categoria " + codcat);
                    }
                    scaVal = 0;
                    scaPez = 0;
                    codcat = rs.getString("codice_categoria");
                }

                if (articoloScaduto(rs.getString("id_articolo")) != '0') {
                    scaVal = scaVal + rs.getDouble("prezzo_unita") * rs.getLong("esi");
                    scaPez = scaPez + rs.getLong("esi");
                }
                contatore++;
                w.setValore(contatore);
            }
            uMagazzinoSca.setString(3, codcat);
            uMagazzinoSca.setDouble(2, scaVal);
            uMagazzinoSca.setLong(1, scaPez);
            uMagazzinoSca.execute();
            Misc.logga("Fine Articoli Scaduti");
            w.setMessaggio("Verifica Archivio");
            //faccio il vacuum analyze delle tabelle di backup
            String sql = "vacuum analyze ";
            Statement stmt = con.createStatement();
            for (int i = 0; i < backupTabelle.size(); i++) {
                stmt.execute(sql + backupTabelle.get(i));
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static boolean presentiValRit() {
        try {
            ResultSet rs = qgiaValRit.executeQuery();
            boolean trovato = rs.next();
            rs.close();
            if (trovato) {
                return true;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    public static void aggValRit(String valutazioni, String ritiri) {
        try {
            ResultSet rs = qgiaValRit.executeQuery();
            boolean trovato = rs.next();
            rs.close();
            if (trovato) {
                return;
            }
            iValRit.setLong(1,Long.parseLong(valutazioni.trim()));
            iValRit.setLong(2,Long.parseLong(ritiri.trim()));
            iValRit.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    public static boolean insertStatisticheVendita(String mezzoInformazione, String idOperazione) {
        try {

                iStatisticaVendita.setString(1, mezzoInformazione);
                iStatisticaVendita.setString(2, Misc.getDataOdierna());
                iStatisticaVendita.setString(3, idOperazione);
                //utente attuale
                iStatisticaVendita.setString(4, utenteAttuale);
                iStatisticaVendita.setTimestamp(5, Misc.getTimestamp());
                iStatisticaVendita.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Records one sale and then lowers the article's stock by the quantity sold. The vector must
     * hold at least 8 items. Item 7 must be a Boolean, and item 4 must parse as a whole number.
     */
    public static boolean insertVendita(Vector vec, JFrame parent, String idOperazione, String ora, Timestamp tst) {
        //VEC INSERT VENDITA
        // 0 idvendita
        // 1 idcliente
        // 2 idarticolo
        // 3 modalità pagamento
        // 4 quantità venduta
        // 5 prezzo ven
        // 6 note
        // 7 acconto

        String u = Misc.utenteAttuale; //l'utente corrente

        try {
            iVendita.setString(1, vec.get(0).toString());   //id vendita
            iVendita.setString(2, vec.get(1).toString());   //id cliente acquirente
            iVendita.setString(3, vec.get(2).toString());   //id articolo
            // Owner and deposit are left null because a plain sale is not tied to a caparra.
            // insertCaparra fills parameter 6 instead.
            iVendita.setNull(4, 0); //id proprietario
            iVendita.setString(5, u);//id utente
            iVendita.setNull(6, 0); //id caparra
            iVendita.setString(7, vec.get(3).toString());   //tipo pagamento
            iVendita.setTimestamp(8, tst);   //timestamp
            iVendita.setString(9, Misc.getDataOdierna());   //data vendita
            iVendita.setString(10, vec.get(4).toString());  //quantita venduta
            iVendita.setString(11, vec.get(5).toString()); //prezzo ven
            iVendita.setString(12, vec.get(6).toString()); //note
            iVendita.setBoolean(13, (Boolean) vec.get(7)); //presenza di acconto
            iVendita.setBoolean(14, false);
            iVendita.setNull(15, 0);
            iVendita.setString(16, idOperazione);
            iVendita.setString(17, ora);
            // The shop name is stored only when personalisation is on. Otherwise an empty string
            // is stored, so the column always gets a value.
            if(statoPersonalizza==true) iVendita.setString(18, nomePersonalizza);//locale
            else iVendita.setString(18, ""); //non è personalizzato
            iVendita.executeUpdate();

            //nella vendita è compreso l'update della quantità disponibile dell'articolo
            long esistenza = Misc.getEsistenzaArticolo(vec.get(2).toString()) - Long.parseLong(vec.get(4).toString());
            boolean val = Misc.updateEsistenza(vec.get(2).toString(), esistenza);
            Misc.logga("aggiornamento esistenza da vendita, articolo: "+vec.get(2).toString()+" esistenza: "+esistenza);

            // The result reflects only the stock update, since the insert has already succeeded by
            // this point.
            if (val) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), parent);
            // Logs enough of the vector to rebuild the failed sale by hand.
            Misc.logga("INSERIMENTO VENDITA FALLITA: "+vec.get(2).toString() + " utente: "+u+" tipo pag: "+ vec.get(3).toString()+" quantita: "+vec.get(4).toString()+" prezzo ven: "+vec.get(5).toString());
            return false;
        }
    }

    /**
     * Marks a sale as cancelled and gives the quantity back to stock, e.g. stock 3 plus 2
     * cancelled gives 5. Setting scaricato to false flags the row as changed again.
     */
    public static boolean annullaVendita(String idVendita, String idArticolo, int quantita, String ora, Timestamp tst) {
        String loc;
        if (statoPersonalizza == true) {
            //se è abilitato il flag di personalizzazione, memorizza il nome del locale
            loc = nomePersonalizza;
        } else {
            loc = ""; //altrimenti memorizza una stringa vuota
        }
        try {
            PreparedStatement ps = con.prepareStatement("update vendite set annullata = true, "
                    + "scaricato = false, data_annullamento = ?, tst = ?"
                    + ", id_utente_agg = ?, locale=? where id_vendita = ?;");
            ps.setString(1, getDataOdierna());
            ps.setTimestamp(2, tst);
            ps.setString(3, utenteAttuale);
            ps.setString(4, loc);
            ps.setString(5, idVendita);
            ps.executeUpdate();

            //nell'annulla vendita è compreso l'update della quantità disponibile dell'articolo
            int newEsistenza = Misc.getEsistenzaArticolo(idArticolo) + quantita;
            System.out.println("aggiornamento esistenza da annulla vendita: "+quantita);
            return Misc.updateEsistenza(idArticolo, newEsistenza);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

    }

    /**
     * Writes the deposit first and then a sale row carrying the same deposit id (item 9) in
     * parameter 6, which links the two. Stock is not touched here. Open deposits are subtracted in
     * getEsistenzaRealeArticolo, and stock only drops when chiudiVendita closes the sale.
     */
    public static boolean insertCaparra(Vector vec, JFrame parent) {
        try {
            iCaparra.setString(1, vec.get(9).toString());
            iCaparra.setString(2, utenteAttuale);
            iCaparra.setString(3, vec.get(3).toString());
            iCaparra.setString(4, Misc.getDataOdierna());
            // Item 8 of the vector goes into the deposit row.
            iCaparra.setString(5, vec.get(8).toString());
            iCaparra.setTimestamp(6, getTimestamp());
            iCaparra.setBoolean(7, false);
            iCaparra.setString(8, getOraCorrenteDB());
            if(statoPersonalizza==true) iCaparra.setString(9, nomePersonalizza);
            else iCaparra.setString(9, ""); //inserisce una stringa vuota se non è abilitata la personalizzazione
            iCaparra.executeUpdate();

            //diventa il secondo insert
            iVendita.setString(1, vec.get(0).toString());
            iVendita.setString(2, vec.get(1).toString());
            iVendita.setString(3, vec.get(2).toString());
            iVendita.setNull(4, 0);//metto null come utente proprietario
            iVendita.setString(5, utenteAttuale);
            // The same id as parameter 1 of the deposit insert, which links sale and deposit.
            iVendita.setString(6, vec.get(9).toString());
            iVendita.setString(7, vec.get(3).toString());
            iVendita.setTimestamp(8, Misc.getTimestamp());
            iVendita.setString(9, Misc.getDataOdierna());
            iVendita.setString(10, vec.get(4).toString());
            iVendita.setString(11, vec.get(5).toString());
            iVendita.setString(12, vec.get(6).toString());
            iVendita.setBoolean(13, (Boolean) vec.get(7));//acconto!
            iVendita.setBoolean(14, false);
            iVendita.setNull(15, 0);
            // No operation id yet. chiudiVendita sets it when the deposit sale is closed.
            iVendita.setNull(16, 0);
            iVendita.setString(17, getOraCorrenteDB());
            if(statoPersonalizza==true) iVendita.setString(18, nomePersonalizza);
            else iVendita.setString(18, ""); //stringa vuota se non è abilitata la personalizzazione
            iVendita.executeUpdate();

            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), parent);
            return false;
        }
    }

    /**
     * Updates a deposit and its linked sale, using item 3 as the id_caparra for both. Item 0 is
     * the new quantity, and items 1 and 2 are the price and the notes.
     */
    public static boolean updateCaparra(Vector vec, JFrame parent) {
        try {
            // This matches on id_caparra, so every sale row linked to the deposit gets the new
            // quantity.
            PreparedStatement ps = con.prepareStatement("update vendite set scaricato = false, "
                    + "tst = ?, quantita_venduta = ? where id_caparra = ? ;");
            ps.setTimestamp(1, getTimestamp());
            ps.setString(2, vec.get(0).toString());
            ps.setString(3, vec.get(3).toString());
                    
            ps.executeUpdate();

            uCaparra.setString(1, vec.get(1).toString()); //aggiorno prezzo vendita
            uCaparra.setString(2, vec.get(2).toString()); //aggiorno note vendita
            uCaparra.setTimestamp(3, getTimestamp()); //aggiorno tst
            if(statoPersonalizza==true) uCaparra.setString(4, nomePersonalizza);
            else uCaparra.setString(4, "");
            uCaparra.setString(5, vec.get(3).toString()); //idcaparra
            uCaparra.executeUpdate();

            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), parent);
            return false;
        }
    }

    /**
     * Rewrites every client field. The stored mondo_riusare state is read first so that the
     * affiliation date can be decided below. This relies on the client row already existing,
     * because the result of rs.next() is not checked.
     */
    public static boolean updateCliente(Vector vec) {
        try {
            PreparedStatement ps = con.prepareStatement("select mondo_riusare, data_affiliazione_mondo_riusare as DATA from clienti where id_cliente = ?");
            ps.setString(1, vec.get(0).toString());
            ResultSet rs = ps.executeQuery();
            rs.next();
            boolean mondo = rs.getBoolean("mondo_riusare");
            
            
            // The parameter order does not follow the vector order. The id goes last (36), and
            // item 23 goes to parameter 1.
            uCliente.setString(36, vec.get(0).toString()); //id cliente
            uCliente.setString(2, vec.get(1).toString());
            uCliente.setString(3, utenteAttuale); //utente
            uCliente.setString(4, vec.get(2).toString());
            uCliente.setTimestamp(5, getTimestamp());
            uCliente.setString(6, getDataOdierna());
            uCliente.setString(7, vec.get(3).toString());
            uCliente.setString(8, vec.get(4).toString());
            uCliente.setString(9, vec.get(5).toString());
            uCliente.setString(10, vec.get(6).toString());
            uCliente.setString(11, vec.get(7).toString());
            uCliente.setString(12, vec.get(8).toString());
            uCliente.setString(13, vec.get(9).toString());
            uCliente.setString(14, vec.get(10).toString());
            uCliente.setString(15, vec.get(11).toString());
            uCliente.setString(16, vec.get(12).toString());
            uCliente.setString(17, vec.get(13).toString());
            uCliente.setString(18, vec.get(14).toString());
            uCliente.setString(19, vec.get(15).toString());
            uCliente.setString(20, vec.get(16).toString());
            uCliente.setString(21, vec.get(17).toString());
            uCliente.setBoolean(22, (Boolean) vec.get(18));
            uCliente.setBoolean(23, (Boolean) vec.get(19));
            uCliente.setBoolean(24, (Boolean) vec.get(20));
            uCliente.setBoolean(25, (Boolean) vec.get(21));
            uCliente.setBoolean(26, (Boolean) vec.get(22));
            uCliente.setString(27, vec.get(24).toString());
            uCliente.setString(28, vec.get(25).toString());
            uCliente.setString(29, vec.get(26).toString());
            uCliente.setString(30, vec.get(27).toString());
            uCliente.setString(31, vec.get(28).toString());
            uCliente.setString(32, vec.get(29).toString());
            // Item 23 maps to parameter 1 here, while insertCliente sends it to parameter 30.
            uCliente.setString(1, vec.get(23).toString());
            uCliente.setBoolean(33, (Boolean) vec.get(30));
            uCliente.setBoolean(34, (Boolean) vec.get(31)); //diventato socio
            
            // Sets the affiliation date from the change in state. Joining sets today's date,
            // leaving clears it, staying a member keeps the stored date, and staying out keeps
            // null.
            if(mondo!=(Boolean)vec.get(31)) {
                //è cambiato il valore sullo stato di mondo riusare 
                if(mondo==true) uCliente.setString(35, null);
                else uCliente.setString(35, getDataOdierna());
            }
            else {
                //non è cambiato niente sullo stato di mondo riusare 
                if(mondo==true) {
                    // The stored date is copied as yyyy-mm-dd text, as produced by
                    // java.sql.Date.toString().
                    uCliente.setString(35, rs.getDate("DATA").toString());
                }
                else uCliente.setString(35, null);
            }
            
            uCliente.executeUpdate();
            
            return true;
        } catch (SQLException uce) {
            SqlErrorManager.error(uce.getMessage(), GuiMenager.getGuiDatiCliente());
            return false;
        }
    }

    /**
     * Returns the sum of open, not cancelled deposits for the buyer, formatted as euro text. It
     * returns "0" when there is no row or on any exception, so an error looks the same as a zero
     * total.
     */
    public static String totCaparreCliente(String idCliente) {
        String sql = "Select coalesce(sum(imp_caparra),0) from caparre as ca join vendite as ve on (ca.id_caparra=ve.id_caparra) where chiusa=false and annullata=false and id_cliente_acq=?";
        try {
            PreparedStatement stmt = con.prepareStatement(sql);
            stmt.setString(1, idCliente);
            ResultSet rst = stmt.executeQuery();
            if (rst.next()) {
                return doubleToEuroIt(rst.getDouble(1));
            } else {
                return "0";
            }
        } catch (Exception ex) {
            Misc.logga("errore nel ricalcolo totale");
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return "0";
        }
    }

    /**
     * Inserts a new client with the current user as both creator and updater. It expects at least
     * 32 vector items, with items 18–22, 30 and 31 as Booleans.
     */
    public static boolean insertCliente(Vector vec) {
        try {
            iCliente.setString(1, vec.get(0).toString());  //ID
            iCliente.setString(2, vec.get(1).toString()); //Nome Cognome
            iCliente.setString(3, utenteAttuale); //ID Utente inserimento
            iCliente.setString(4, utenteAttuale);  //ID Utente aggiornamento
            iCliente.setString(5, vec.get(2).toString());
            iCliente.setTimestamp(6, getTimestamp());  //TST
            iCliente.setString(7, getDataOdierna());
            iCliente.setString(8, getDataOdierna());
            iCliente.setString(9, vec.get(3).toString());
            iCliente.setString(10, vec.get(4).toString());
            iCliente.setString(11, vec.get(5).toString());
            iCliente.setString(12, vec.get(6).toString());
            iCliente.setString(13, vec.get(7).toString());
            iCliente.setString(14, vec.get(8).toString());
            iCliente.setString(15, vec.get(9).toString());
            iCliente.setString(16, vec.get(10).toString());
            iCliente.setString(17, vec.get(11).toString());
            iCliente.setString(18, vec.get(12).toString());
            iCliente.setString(19, vec.get(13).toString());
            iCliente.setString(20, vec.get(14).toString());
            iCliente.setString(21, vec.get(15).toString());
            iCliente.setString(22, vec.get(16).toString());
            iCliente.setString(23, vec.get(17).toString());
            // Parameter 24 is always empty on insert and is not taken from the vector.
            iCliente.setString(24, "");
            iCliente.setBoolean(25, (Boolean) vec.get(18));
            iCliente.setBoolean(26, (Boolean) vec.get(19));
            iCliente.setBoolean(27, (Boolean) vec.get(20));
            iCliente.setBoolean(28, (Boolean) vec.get(21));
            iCliente.setBoolean(29, (Boolean) vec.get(22));
            iCliente.setString(30,  vec.get(23).toString());
            iCliente.setString(31, vec.get(24).toString());
            iCliente.setString(32, vec.get(25).toString());
            iCliente.setString(33, vec.get(26).toString());
            iCliente.setString(34, vec.get(27).toString());
            iCliente.setString(35, vec.get(28).toString());
            iCliente.setString(36, vec.get(29).toString());
            iCliente.setBoolean(37, (Boolean) vec.get(30));
            iCliente.setBoolean(38, (Boolean) vec.get(31)); //diventato socio
            //la data di affiliazione viene impostata solo se il cliente è diventato socio
            if((Boolean) vec.get(31)) iCliente.setString(39, getDataOdierna());
            else iCliente.setString(39, null);
            iCliente.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), GuiMenager.getGuiDatiCliente());
            return false;
        }
    }

    /**
     * Reads the client's solo_card flag. It returns false on an SQL error, the same value as a
     * client without the flag.
     */
    public static boolean getStatoClienteSoloCard(String idCliente) {
        try {
            PreparedStatement ps = con.prepareStatement("select solo_card as BOOL from clienti where id_cliente = ?;");
            ps.setString(1, idCliente);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getBoolean("BOOL");
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Re-encodes the source image as JPEG, whatever its original format. The file goes under a
     * path relative to the working directory, named exactly imgName with no extension added.
     */
    public static boolean salvaImmagine(String src, String imgName) {
        try {
            File imgDest = new File("briveria/web/immagini/" + imgName);
            BufferedImage imgSrc = ImageIO.read(new File(src));
            ImageIO.write(imgSrc, "jpg", imgDest);
            return true;
        } catch (IOException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

    }

    /**
     * Any SQL error is passed to the caller. It is true when at least one web row exists for the
     * article.
     */
    public static boolean esisteRigaWeb(String idArticolo) throws SQLException {
        PreparedStatement ps = con.prepareStatement("select * from articoli_web where id_articolo = ?;");
        ps.setString(1, idArticolo);
        ResultSet rs = ps.executeQuery();
        return rs.next();
    }

    /**
     * Loads a new article into four tables with the same timestamp and time. Items 20–26 of the
     * vector hold the web text and up to three image paths, beyond the documented 0–14.
     */
    public static boolean insertNuovoArticolo(Vector v, JFrame parent, String oraCarico, Timestamp tst) {
        //0 id_articolo
        //1 persona rif
        //2 descrizione
        //3 dimensioni
        //4 esistenza
        //5 prezzo
        //6 prezzo_di_uscita
        //7 prezzo_di_vendita
        //8 descrizione prolungata
        //9 già caricato
        //10 prima persona del carico
        //11 tipo carico
        //12 note carico
        //13 note prezzo
        //14 disponibile
        try {

            iCarico_articoli.setString(1, v.get(0).toString());
            iCarico_articoli.setString(2, v.get(1).toString());
            iCarico_articoli.setString(3, v.get(2).toString());
            iCarico_articoli.setString(4, v.get(3).toString());
            iCarico_articoli.setString(5, v.get(4).toString());
            iCarico_articoli.setString(6, v.get(5).toString());
            iCarico_articoli.setTimestamp(7, tst);
            iCarico_articoli.setString(8, v.get(6).toString());
            iCarico_articoli.setString(9, v.get(7).toString());
            iCarico_articoli.setNull(10, 0);
            iCarico_articoli.setString(11, v.get(8).toString()); //descrizione prolungata
            iCarico_articoli.setBoolean(12, (Boolean) v.get(9));
            iCarico_articoli.setString(13, v.get(14).toString());

            iCarico_carichi.setString(1, v.get(0).toString());
            iCarico_carichi.setString(2, v.get(10).toString());
            iCarico_carichi.setString(3, utenteAttuale);
            iCarico_carichi.setString(4, v.get(11).toString());
            iCarico_carichi.setTimestamp(5, tst);
            iCarico_carichi.setString(6, oraCarico);
            iCarico_carichi.setString(7, v.get(12).toString());

            iCarico_prezzi.setString(1, v.get(0).toString());
            iCarico_prezzi.setString(2, v.get(10).toString());
            iCarico_prezzi.setString(3, v.get(12).toString());
            iCarico_prezzi.setString(4, utenteAttuale);
            iCarico_prezzi.setString(5, v.get(13).toString());
            iCarico_prezzi.setTimestamp(6, tst);
            iCarico_prezzi.setString(7, oraCarico);
            iCarico_prezzi.setString(8, v.get(7).toString());

            iWeb.setString(1, v.get(0).toString()); //idarticolo
            iWeb.setString(2, v.get(20).toString());
            iWeb.setString(3, v.get(21).toString());
            iWeb.setString(4, v.get(22).toString());
            iWeb.setString(5, v.get(23).toString());
            // An empty path means no image. The flag is false and nothing is copied.
            if (v.get(24).toString().equals("")) {
                iWeb.setBoolean(6, Boolean.FALSE);
            } //img1
            else {
                iWeb.setBoolean(6, Boolean.TRUE);
                String tmp = v.get(24).toString();
                // The image is stored as <id>_1. Any same-named jpg under outputPath is then
                // deleted.
                putWebImage(tmp, v.get(0).toString() + "_1");
                File f = new File(Misc.outputPath+v.get(0).toString() + "_1.jpg");
                if (f.exists()) {
                    f.delete();
                }
            }
            if (v.get(25).toString().equals("")) {
                iWeb.setBoolean(7, Boolean.FALSE);
            } //img2
            else {
                iWeb.setBoolean(7, Boolean.TRUE);
                String tmp = v.get(25).toString();
                putWebImage(tmp, v.get(0).toString() + "_2");
                File f = new File(Misc.outputPath+v.get(0).toString() + "_2.jpg");
                if (f.exists()) {
                    f.delete();
                }
            }
            if (v.get(26).toString().equals("")) {
                iWeb.setBoolean(8, Boolean.FALSE);
            } //img3
            else {
                iWeb.setBoolean(8, Boolean.TRUE);
                String tmp = v.get(26).toString();
                putWebImage(tmp, v.get(0).toString() + "_3");
                File f = new File(Misc.outputPath+v.get(0).toString() + "_3.jpg");
                if (f.exists()) {
                    f.delete();
                }
            }
            iWeb.setTimestamp(9, tst);
            iWeb.setString(10, Misc.utenteAttuale); //utente

            // All parameters, and all image copies, are handled before any statement runs. A
            // failure while binding therefore writes no rows, but a failure between these executes
            // leaves the earlier tables already written.
            iCarico_articoli.executeUpdate();
            iCarico_carichi.executeUpdate();
            iCarico_prezzi.executeUpdate();
            iWeb.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), parent);
            return false;
        }

    }

    /**
     * Returns the stored stock, or -1 on an SQL error, with no dialog window.
     */
    public static int getEsistenzaArticolo(String id_articolo) {
        //restituisce l'esistenza di un articolo
        try {
            PreparedStatement ps = con.prepareStatement("select esistenza from " + "articoli_presenti" + " where id_articolo = ?;");
            ps.setString(1, id_articolo);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1); //ottiene l'esistenza
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return -1;
        }
    }

    /**
     * Stock minus the quantities held by open, not cancelled deposits, e.g. stock 10 with 3 on
     * deposit gives 7. It returns -1 on error.
     */
    public static int getEsistenzaRealeArticolo(String id_articolo) {
        //restituisce l'esistenza di un articolo, al netto delle caparre

        try {
            PreparedStatement ps = con.prepareStatement("select esistenza from " + "articoli_presenti" + " where id_articolo = ?;");
            ps.setString(1, id_articolo);
            ResultSet rs = ps.executeQuery();
            rs.next();
            int esi = rs.getInt(1); //ottiene l'esistenza
            ps = con.prepareStatement("select coalesce(sum(quantita_venduta),0) from vendite where id_caparra is not null and chiusa=false and annullata=false and id_articolo = ?;");
            ps.setString(1, id_articolo);
            rs = ps.executeQuery();
            rs.next();
            return esi - rs.getInt(1);
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return -1;
        }
    }

    /**
     * Doubles every apostrophe so the text can go inside an SQL literal, e.g. "D'Amico" gives
     * "D''Amico". An empty input returns an empty string, and null throws.
     */
    public static String controllaApostrofo(String nomeCognome) {
        String stringa = "";
        char apice = '\'';
        for (int i = 0; i < nomeCognome.length(); i++) {
            if (nomeCognome.charAt(i) == apice) //ho trovato l'apice
            {
                stringa += "'" + nomeCognome.substring(i, i + 1);
            } else {
                stringa += nomeCognome.substring(i, i + 1);
            }

        }
        return stringa;
    }

    /**
     * Reports only the first client found with exactly the same name, with the birth date as
     * dd.mm.yy. An empty string means no match or an error.
     */
    public static String controllaOmonimia(String nomeCognome) {
        try {
            PreparedStatement ps = con.prepareStatement("select id_cliente,to_char(data_nascita,'dd.mm.yy') from clienti where nome_cognome = ?;");
            ps.setString(1, nomeCognome);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return new String("Codice " + rs.getString(1) + " Nato il " + rs.getString(2));
            } else {
                return "";
            }
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return "";
        }
    }

    /**
     * Returns null both when the article is missing and on error.
     */
    public static String getIDPropietarioArticolo(String id_articolo) {
        try {
            PreparedStatement ps = con.prepareStatement("select id_cliente from " + "articoli_presenti" + " where id_articolo = ?;");
            ps.setString(1, id_articolo);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) { //ottiene il proprietario
                return rs.getString(1);
            } else {
                return null;
            }
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return null;
        }
    }

    /**
     * This relies on the sale existing. A missing row makes getString throw, and the method then
     * returns null.
     */
    public static String getIDAcquirente(String idVendita) {
        try {
            PreparedStatement ps = con.prepareStatement("select id_cliente_acq from vendite where id_vendita = ?;");
            ps.setString(1, idVendita);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1); 
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return null;
        }
    }


    /**
     * Closes a sale, typically one opened as a deposit. It sets the payment, date, time and
     * operation id, then lowers stock, e.g. 7 minus 2 gives 5.
     */
    public static boolean chiudiVendita(String idvendita, String idarticolo, String quantita, int modalitaPagamento,
             String idOperazione, String ora, Timestamp tst) {

        String loc;
        if (statoPersonalizza == true) {
            //se è abilitato il flag di personalizzazione, memorizza il nome del locale
            loc = nomePersonalizza;
        } else {
            loc = ""; //altrimenti memorizza una stringa vuota
        }

        try {
            PreparedStatement ps = con.prepareStatement("update vendite set scaricato = false, "
                    + "chiusa = true, id_utente_agg = ?"
                    + ", tipo_pagamento = ?"
                    + ", tst = ?, data_vendita=?, ora_vendita=?"
                    + ", id_operazione = ?, "
                    + "locale = ? where id_vendita = ?;");
            ps.setString(1, utenteAttuale);
            ps.setInt(2, modalitaPagamento);
            ps.setTimestamp(3, tst);
            ps.setString(4, getDataOdierna());
            ps.setString(5, ora);
            ps.setString(6, idOperazione);
            ps.setString(7, loc);
            ps.setString(8, idvendita);

            //devo segnare a vendita chiusa
            ps.executeUpdate();
            ps.close();
            long esistenza = getEsistenzaArticolo(idarticolo) - Long.parseLong(quantita);
             // The update's result is ignored, so the method returns true once the sale row is
             // closed.
             updateEsistenza(idarticolo,esistenza);
            System.out.println("aggiornamento esistenza da chiudi vendita: "+esistenza);
            return true;
        } catch (SQLException sqle) {
            // Only logged, with no dialog, unlike insertVendita.
            Misc.logga("ERRORE CHIUSURA VENDITA: "+idvendita+"idArt: "+idarticolo+ "qta: "+quantita +"mod pag: "+modalitaPagamento);
            return false;
        }

    }


    /**
     * Types.OTHER lets PostgreSQL convert the string to the column's own type instead of treating
     * it as varchar. Every update here also resets scaricato and refreshes tst.
     */
    public static boolean aggiornaValExt(String valutazione, String idarticolo) {
        try {
            PreparedStatement ps = con.prepareStatement("update articoli_presenti set scaricato = false, valutazione_ext = ?, tst = ? where id_articolo = ?;");
            ps.setObject(1, valutazione, Types.OTHER);
            ps.setTimestamp(2, Misc.getTimestamp());
            ps.setString(3, idarticolo);
            ps.executeUpdate();

            ps.close();

            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

     public static boolean aggiornaDescInt(String desc, String idarticolo) {
        try {
            PreparedStatement ps = con.prepareStatement("update articoli_presenti set scaricato = false, descrizione_int = ?, tst = ? where id_articolo = ?;");
            ps.setString(1, desc);
            ps.setTimestamp(2, Misc.getTimestamp());
            ps.setString(3, idarticolo);
            ps.executeUpdate();

            ps.close();

            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * pathOrigine is joined to nomeFile without a separator, so it must already end with one. The
     * file keeps its name in pathDest, and a false result from renameTo (for example, a move
     * across file systems or an existing target) is returned as is.
     */
    public static boolean spostaFile(String nomeFile, String pathOrigine, String pathDest) {

        File file = new File(pathOrigine + nomeFile);

        // Destination directory
        File dir = new File(pathDest);

        // Move file to new directory
        boolean success = file.renameTo(new File(dir, file.getName()));

        if (!success) {
            // File was not successfully moved
            return false;
        }

        return true;
    }

    /**
     * Returns true if the path names an existing file or directory.
     */
    public static boolean controllaEsistenzaFile(String nome) {
        boolean exists = (new File(nome)).exists();

        if (exists) {
            return true;
        }

        return false;

    }

    /**
     * Deletes the named file; returns false if it could not be deleted.
     */
    public static boolean cancellaFile(String nome) {
        return (new File(nome)).delete();
    }

    public static void azzeraAmbienteCreaTemplate() {
        GestoreVariabiliTemplate.azzeraVariabili();
        GestoreTag.distruggiOggetti();
    }

  /**
   * Adds a new load row for the article with quantity v[11] and date v[10]. It then raises the
   * article's stock by the same amount. For example, a stock of 4 plus a load of 3 gives 7.
   */
  public static boolean insertAggiuntaArticolo(Vector v, JFrame parent) {
    try {

        int newQuantita = (Integer.parseInt(v.get(11).toString()));
         String id_articolo = v.get(0).toString();
         iCarico_carichi.setString(1, id_articolo);
         iCarico_carichi.setString(2, v.get(10).toString());
         iCarico_carichi.setString(3, utenteAttuale);
         iCarico_carichi.setInt(4, newQuantita);
         iCarico_carichi.setTimestamp(5, getTimestamp());
         iCarico_carichi.executeUpdate();

         // The stock is read and written back in two separate statements, so the new value is
         // computed in Java rather than by the database.
         int esistenza = getEsistenzaArticolo(id_articolo);

         esistenza += newQuantita;

         PreparedStatement ps = con.prepareStatement("update articoli_presenti set scaricato = false, tst = ?, esistenza = ? where id_articolo = ?;");
         ps.setTimestamp(1, getTimestamp());
         ps.setInt(2, esistenza);
         ps.setString(3, id_articolo);
         ps.executeUpdate();

        return true;
    } catch (SQLException sqle) {
        SqlErrorManager.error(sqle.getMessage(), parent);
        return false;
    }
  }

    /**
     * Adds v[11] to both the existing load row and the article's stock. For example, with oldQ 5,
     * a new amount of 2 and a stock of 10, the load row becomes 7 and the stock becomes 12.
     */
    public static boolean incrementaCarico(Vector v, JFrame parent, String oldQ) {
         try {
        String id_articolo = v.get(0).toString();
        int esistenza = getEsistenzaArticolo(id_articolo);
        
        int oldQuantita = Integer.parseInt(oldQ);

        int newQuantita = (Integer.parseInt(v.get(11).toString()));

        esistenza += newQuantita;
        // This runs after the stock sum, so the stock grows only by the new amount, not by the
        // combined total.
        newQuantita += oldQuantita;

        // The load row is matched by article and load date v[10], so a row must already exist for
        // that date.
        PreparedStatement ps = con.prepareStatement("update carichi_merce set scaricato = false, tst = ?, quantita = ? where id_articolo = ? and data_carico = ?;");
        ps.setTimestamp(1, getTimestamp());
        ps.setInt(2, newQuantita);
        ps.setString(3, id_articolo);
        ps.setString(4, v.get(10).toString());
        ps.executeUpdate();

        ps = con.prepareStatement("update articoli_presenti set scaricato = false, tst = ?, esistenza = ? where id_articolo = ?;");
        ps.setTimestamp(1, getTimestamp());
        ps.setInt(2, esistenza);
        ps.setString(3, id_articolo);
        ps.executeUpdate();

        return true;
    } catch (SQLException sqle) {
        SqlErrorManager.error(sqle.getMessage(), parent);
        return false;
    }

    }


 /**
  * v is the article row: 0 is the id, 8 the size, 9 the external rating, 11 the quantity, 12 the
  * price, 13 the commission, 14 the internal description, 20 to 23 the web text fields, and 24 to
  * 26 the paths of up to three images. It returns false at the first failing step, and steps
  * already done are not undone.
  */
 public static boolean modificaCarico(Vector v, JFrame parent, String oldEsistenza, String oldDataCarico, String oldPrezzo, String oldProvvigioni, String ora, Timestamp tst) {

        String id_articolo = v.get(0).toString();

        // If the article was created today, today's load row is overwritten and the stock moves by
        // the difference. For example, going from 5 to 8 adds 3.
        if ((Long.parseLong(oldEsistenza) != Long.parseLong(v.get(11).toString())) && (getDataCreazioneArticolo(id_articolo).equals(getDataOdierna().trim()))) {
            if (!modificaEsistenza(id_articolo, ((Long.parseLong(v.get(11).toString())) - (Long.parseLong(oldEsistenza))))) {
                return false;
            } else {

                if (!cambiaCarico(v, parent, ora, tst)) {
                    return false;
                }
            }
        }

        // If the article was created on an earlier day, a new load row holding only the difference
        // is added instead. Index 11 of the caller's vector is replaced with that difference, for
        // example 8 − 5 = 3.
        if ((Long.parseLong(oldEsistenza) != Long.parseLong(v.get(11).toString())) && !(getDataCreazioneArticolo(id_articolo).equals(getDataOdierna().trim()))) {

            long newEsistenza = Long.parseLong(v.remove(11).toString()) - Long.parseLong(oldEsistenza);

            v.add(11, new Long(newEsistenza));

            if (!modificaEsistenza(id_articolo, Long.parseLong(v.get(11).toString()))) {
                return false;
            } else {

                if (!insertNuovoCarico(v, parent, ora, tst)) {
                    return false;
                }
            }
        }

        // Any change to price or commission writes a new price row dated today. Values are
        // compared as strings, so "10" and "10.0" count as different.
        if ((oldPrezzo.compareTo(v.get(12).toString()) != 0) || (oldProvvigioni.compareTo(v.get(13).toString()) != 0)) {
          logga("V12 " +  v.get(12).toString());
          logga("Oldpr " +  oldPrezzo);
          logga("V13 " +  v.get(13).toString());
           logga("Oldpr " +  oldProvvigioni);


            if (!insertNuovoPrezzo(v, parent, ora, tst)) {
                return false;
            }
        }


    try {

        // If a web row exists it is updated, otherwise one is inserted. The two statements put the
        // same fields at different parameter positions.
        if (esisteRigaWeb(id_articolo)) {
            try {
                bloccaRigaTabella("articoli_web", "id_articolo", "" + id_articolo);

                PreparedStatement ps = con.prepareStatement("update articoli_presenti set taglia = ? where id_articolo = ?;");
                ps.setString(1, v.get(8).toString());
                ps.setString(2, id_articolo);
                ps.executeUpdate();

                uWeb.setString(2, v.get(20).toString());

                    uWeb.setString(1, Misc.utenteAttuale);
                    uWeb.setTimestamp(3, tst);
                    uWeb.setString(4, v.get(21).toString());
                    uWeb.setString(5, v.get(22).toString());
                    uWeb.setString(6, v.get(23).toString());

                    // An empty path clears the picture flag. Otherwise the image is uploaded and
                    // the local copy in outputPath named "<id>_<n>.jpg" is deleted.
                    if (v.get(24).toString().equals("")) {
                        uWeb.setBoolean(7, Boolean.FALSE);
                    } else {
                        uWeb.setBoolean(7, Boolean.TRUE);
                        Misc.putWebImage(v.get(24).toString(), v.get(0).toString() + "_1");

                        File f = new File(Misc.outputPath + v.get(0).toString() + "_1.jpg");

                        if (f.exists()) {
                            f.delete();
                        }

                    }
                    if (v.get(25).toString().equals("")) {
                        uWeb.setBoolean(8, Boolean.FALSE);
                    } else {
                        uWeb.setBoolean(8, Boolean.TRUE);
                        Misc.putWebImage(v.get(25).toString(), v.get(0).toString() + "_2");

                        File f = new File(Misc.outputPath + v.get(0).toString() + "_2.jpg");

                        if (f.exists()) {
                            f.delete();
                        }

                    }
                    if (v.get(26).toString().equals("")) {
                        uWeb.setBoolean(9, Boolean.FALSE);
                    } else {
                        uWeb.setBoolean(9, Boolean.TRUE);
                        Misc.putWebImage(v.get(26).toString(), v.get(0).toString() + "_3");

                        File f = new File(Misc.outputPath + v.get(0).toString() + "_3.jpg");

                        if (f.exists()) {
                            f.delete();
                        }

                    }
                    uWeb.setString(10, v.get(0).toString());
                             
                uWeb.executeUpdate();

            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }

        } else {
            try {
                iWeb.setString(1, v.get(0).toString());
                iWeb.setString(2, v.get(20).toString());
                    iWeb.setString(3, v.get(21).toString());
                    iWeb.setString(4, v.get(22).toString());
                    iWeb.setString(5, v.get(23).toString());

                    if (v.get(24).toString().equals("")) {
                        iWeb.setBoolean(6, Boolean.FALSE);
                    } else {
                        iWeb.setBoolean(6, Boolean.TRUE);
                        Misc.putWebImage(v.get(24).toString(), v.get(0).toString() + "_1");

                        File f = new File(Misc.outputPath + v.get(0).toString() + "_1.jpg");

                        if (f.exists()) {
                            f.delete();
                        }

                    }
                    if (v.get(25).toString().equals("")) {
                        iWeb.setBoolean(7, Boolean.FALSE);
                    } else {
                        iWeb.setBoolean(7, Boolean.TRUE);
                        Misc.putWebImage(v.get(25).toString(), v.get(0).toString() + "_2");

                        File f = new File(Misc.outputPath + v.get(0).toString() + "_2.jpg");

                        if (f.exists()) {
                            f.delete();
                        }

                    }
                    if (v.get(26).toString().equals("")) {
                        iWeb.setBoolean(8, Boolean.FALSE);
                    } else {
                        iWeb.setBoolean(8, Boolean.TRUE);
                        Misc.putWebImage(v.get(26).toString(), v.get(0).toString() + "_3");

                        File f = new File(Misc.outputPath + v.get(0).toString() + "_3.jpg");

                        if (f.exists()) {
                            f.delete();
                        }

                    }
                    iWeb.setTimestamp(9, tst);
                    iWeb.setString(10, utenteAttuale);

                iWeb.executeUpdate();
            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }


        }
    } catch (SQLException ex) {
        Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        return false;
    }


    // The description and the rating are saved last, each through its own statement. Each also
    // resets scaricato and tst.
    if (!aggiornaDescInt(v.get(14).toString(), id_articolo)) {
        return false;
    }

    if (!aggiornaValExt(v.get(9).toString(), id_articolo)) {
        return false;
    }


    return true;

}

/**
 * Only codes 1, 2 and 3 choose a picture column. The row also gets sync=false and a new tst.
 */
public static boolean updateImgDB(String id_articolo, int codice) {
    String sqlpart = "";
    switch (codice) {
        case 1:
            sqlpart = "pic_1=false";
            break;
        case 2:
            sqlpart = "pic_2=false";
            break;
        case 3:
            sqlpart = "pic_3=false";
            break;
    }

    String sql = "update articoli_web set " + sqlpart + ", sync=false, tst=? where id_articolo=?";
    try {
        PreparedStatement ps = con.prepareCall(sql);
        ps.setTimestamp(1, getTimestamp());
        ps.setString(2, id_articolo);
        ps.executeUpdate();
        return true;
    } catch (SQLException ex) {
        Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        return false;
    }
}

    /**
     * The price row is dated with today's date. ora and tst are supplied by the caller so that
     * related rows share the same time.
     */
    public static boolean insertNuovoPrezzo(Vector v, JFrame parent, String ora, Timestamp tst) {
          try {
                    iVarPrezzi.setString(1, v.get(0).toString());
                    iVarPrezzi.setString(2, getDataOdierna());
                    iVarPrezzi.setString(3, v.get(12).toString());
                    iVarPrezzi.setString(4, utenteAttuale);
                    iVarPrezzi.setString(5, v.get(13).toString());
                    iVarPrezzi.setTimestamp(6, tst);
                    iVarPrezzi.setString(7, ora);
                    iVarPrezzi.setString(8, v.get(7).toString());

                    iVarPrezzi.executeUpdate();

              return true;
            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                SqlErrorManager.error(ex.getMessage(), parent);

                return false;
            }    
    }

   /**
    * v[11] is stored as the loaded quantity. When called from modificaCarico's earlier-day branch,
    * it holds the difference, not the total.
    */
   public static boolean insertNuovoCarico(Vector v, JFrame parent, String ora, Timestamp tst){
       try {
                    iVarCarichi.setString(1, v.get(0).toString());
                    iVarCarichi.setString(2, getDataOdierna());
                    iVarCarichi.setString(3, utenteAttuale);
                    iVarCarichi.setString(4, v.get(11).toString());
                    iVarCarichi.setTimestamp(5, tst);
                    iVarCarichi.setString(6, ora);
                    iVarCarichi.setString(7, v.get(12).toString());

                    iVarCarichi.executeUpdate();

              return true;
            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                SqlErrorManager.error(ex.getMessage(), parent);

                return false;
            }    
   }

   /**
    * Rewrites the load row for this article that is dated today, setting the quantity to v[11] and
    * the price to v[12].
    */
   public static boolean cambiaCarico(Vector v, JFrame parent, String ora, Timestamp tst) {
       try {
                   uVarCarichi.setString(1, utenteAttuale);
                   uVarCarichi.setString(2, v.get(11).toString());
                   uVarCarichi.setTimestamp(3, tst);
                   uVarCarichi.setString(4, ora);
                   uVarCarichi.setString(5, v.get(12).toString());
                   uVarCarichi.setString(6, v.get(0).toString());
                   uVarCarichi.setString(7, getDataOdierna());

                   uVarCarichi.executeUpdate();

                   return true;
               } catch (SQLException ex) {
                   Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                   SqlErrorManager.error(ex.getMessage(), parent);

                   return false;
               }    }

    
    /**
     * Records a return and lowers stock by quantita. The personalisation name is stored only when
     * statoPersonalizza is set, and an empty string otherwise. It returns false if the insert
     * fails.
     */
    public static boolean ritiraArticolo(long idArticolo, int quantita, double prezzo, String idOperazione, String ora, Timestamp tst) {
        try {
            iRitiro.setString(1, (new Long(idArticolo)).toString());
            iRitiro.setString(2, getDataOdierna());
            iRitiro.setString(3, utenteAttuale);
            iRitiro.setInt(4, quantita);
            iRitiro.setTimestamp(5, tst);
            iRitiro.setString(6, idOperazione);
            iRitiro.setString(7, ora);
            iRitiro.setDouble(8, prezzo);
            if(statoPersonalizza) {
                iRitiro.setString(9, nomePersonalizza);
            } else {
            iRitiro.setString(9, "");
            }

            iRitiro.executeUpdate();



            int newEsistenza = getEsistenzaArticolo("" + idArticolo) - quantita;
            System.out.println("aggiornamento esistenza da reso: " + quantita);
            return updateEsistenza("" + idArticolo, newEsistenza);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);

        }

        return false;
    }

    public static boolean updateNote(String idCliente, String testo) {
        try {
            PreparedStatement ps = con.prepareStatement("update clienti set scaricato = false, tst = ?, note = ?, pin_utente_agg = ? where id_cliente = ?;");
            ps.setTimestamp(1, getTimestamp());
            ps.setString(2, testo);
            ps.setString(3, utenteAttuale);
            ps.setString(4, idCliente);

            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        return true;
    }

     /**
      * SELECT ... FOR UPDATE holds its row locks only until the current transaction ends. It
      * therefore has to run after beginTrans, and its result set is discarded. The selected rows
      * are closed, not cancelled, sales without an invoice number up to the given date.
      */
     public static void bloccaVenditeFatt(String data) {
       try {
            PreparedStatement ps = con.prepareStatement(
                 "select * from vendite where data_vendita <= ? and annullata =false and chiusa = true and numero_fattura is null for update;");
            ps.setString(1, data);

            ps.executeQuery();

            ps.close();

           } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
         
    }

    /**
     * Returns true when the stored year equals the current one. It returns false if the clock is
     * behind the stored year, and also after a year change has been run. The year values are
     * compared as four-digit strings.
     */
    public static boolean controllaAnno(DialogEsecuzioneInCorso ela) {

         if (Misc.getAnnoCorrente().compareTo(Misc.getOggi("YYYY")) > 0) {
          JOptionPane.showConfirmDialog(null, "L'anno attuale è inferiore a quello dell'ultimo uso.\nContattare L'assistenza.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
         return false;
          }
            // si salva il backup interno
            // genera le fatture
            // invia un riepilogo al server

         if (!Misc.getAnnoCorrente().equals(Misc.getOggi("YYYY"))) {

              GuiNuovoAnno ga = new GuiNuovoAnno();

              if (GuiNuovoAnno.getConferma()) {

                        ela.setTitolo("Cambio Anno in Corso, atterndere...");

                       ela.setStatus("Salvataggio Interno in corso...");
                       ela.run();

                      if (!Misc.eseguiSalvataggioInterno()) {
                          ela.stop();
                          JOptionPane.showConfirmDialog(null, "Backup Interno FALLITO.\n Controllare che " + Misc.pathBaseFileBU + " esista", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                          System.exit(1);
                      }

                       ela.stop();
                      // GENERA LE FATTURE
                      ela.setStatus("Generazione fatture in Corso, attendere...");
                      ela.run();
                        
                      
                      // The invoice generation and the row locks share one transaction, so no
                      // closed sale can change while invoices are numbered.
                      Misc.beginTrans();

                      // mette il lock sulle righe
                      Misc.bloccaVenditeFatt(Misc.getAnnoCorrente() + "-12-31");

                      String primaFattura = Misc.getIDUltimaFattura();

                      if (primaFattura == null) {
                          // With no previous invoice, the counter starts from a 12-character id
                          // built from "0" and the stored year.
                          primaFattura = Misc.trasformaId("0", 12, Misc.getAnnoCorrente());
                      }

                      String oldPrimaFaattura = primaFattura;

                      // The last six characters are the progressive number. For example, a number
                      // ending "000041" makes the first new invoice end "000042".
                      primaFattura = Misc.trasformaId(((Long.parseLong(primaFattura.substring(primaFattura.length() - 6)) + (long) 1) + ""), 12, Misc.getAnnoCorrente());

                      if (Misc.newGeneraFatture(Misc.dataUserToPg("3112" + Misc.getAnnoCorrente()))) {

                          Misc.commitTrans();
                          ela.stop();
                          
                          String ultimaFattura = getIDUltimaFattura();

                           if (ultimaFattura == null) {
                              ultimaFattura = Misc.trasformaId("0", 12, Misc.getAnnoCorrente());
                           }

                          // If the last id is unchanged, no invoice was created.
                          if (ultimaFattura.compareTo(oldPrimaFaattura) != 0) {
                          JOptionPane.showConfirmDialog(ga, "Generate fatture dalla " + primaFattura + " alla " + ultimaFattura, "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                         }
                          else {
                             JOptionPane.showConfirmDialog(ga, "Nessuna fattura da generare", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                          }

                       } // fine generazione fatture
                      ela.stop();

                      // invio riepilogo

                      JOptionPane.showConfirmDialog(null, "Collegarsi a Internet per effettuare l'invio del Riepilogo Periodo.", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

                      if (Misc.invioRiepilogoMese(Misc.dataUserToPg("3112" + Misc.getAnnoCorrente()), true)) {
                          JOptionPane.showConfirmDialog(null, "Riepilogo inviato.", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                      } else {
                          JOptionPane.showConfirmDialog(null, "Invio Riepilogo FALLITO.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                      }

                      // si azzera il contatore fatture
                      try {
                          Statement st = con.createStatement();

                          // setval with is_called false makes the next nextval return 1, so the
                          // new year's numbering starts again at 1.
                          st.execute("select setval('contatore_fatture',1,false)");

                      } catch (SQLException ex) {
                          Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                          return false;
                      }
                      
                      // The year is saved only after the counter reset. An early return before
                      // this point leaves the old year stored, and the change is offered again on
                      // the next check.
                      Misc.propietaDb.setPropietaDb("annoCorrente", Misc.getOggi("YYYY"));

                      JOptionPane.showConfirmDialog(null, "Aggiornamento Effettuato", "Cambio Anno", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

                      
                      return false;
            }  // if getConferma
         }  // if getAnnoCorrente()
         return true;

    } // fine controllo anno
    

    /**
     * All these statements are prepared on the one shared connection con, so they must be prepared
     * again if con is replaced.
     */
    private static void preparaUpdate() throws SQLException
    {
        uCliente = con.prepareStatement("update clienti set note_interne = ?, codice_informativo = ?, pin_utente_agg = ?, codice_documento = ?, tst = ?, aggiornato_in_data = ?, nome_cognome = ?, data_nascita = ?, indirizzo = ?, comune = ?, sigla_prov = ?, cap = ?, emesso_da = ?, data_emissione_documento = ?, numero_documento = ?, descrizione_documento = ?, telefono_fisso = ?, note_tel_fisso = ?, cellulare = ?, note_cellulare = ?, email = ?, autorizzazione_posta = ?, autorizzazione_sms = ?, autorizzazione_email = ?, autorizzazione_telefono = ?, firmato_mandato = ?, codicefiscale=?, comune_n=?, provincia_n=?, stato_n=?, codice_professione=?, sesso=?, scaricato = false, solo_card = ?, mondo_riusare = ?, data_affiliazione_mondo_riusare = ? where id_cliente = ?;");
        uCarico = con.prepareStatement("update carichi_merce set pin_utente_agg = ?, tst = ?, scaricato = false, valutazione_ext = ? where id_articolo = ?;");
        uArticolo = con.prepareStatement("update articoli_presenti set codice_categoria = ?, codice_sub_categoria = ?, codice_merce = ?, codice_oggetto = ?, tst = ?, descrizione = ?, esistenza = ?, taglia = ?, valutazione_ext = ?, scaricato = false where id_articolo = ?;");
        // The old data_variazione and prezzo_unita are bound again in the where clause to pick the
        // exact price row being replaced, so the caller must pass the values as they were before
        // the change.
        uPrezzo = con.prepareStatement("update variazioni_prezzi_vendita set data_variazione = ?, prezzo_unita = ?, pin_utente_agg = ?, provvigioni_articolo = ?, tst = ?, scaricato = false where id_articolo = ? and data_variazione = ? and prezzo_unita = ?;");        
        annullaCaparra = con.prepareStatement("update vendite set annullata = true, scaricato = false, tst = ?, data_annullamento = ?, locale = ? where id_caparra = ? ;");
        uCaparra = con.prepareStatement("update caparre set tipo_pagamento = ?, imp_caparra = ?, tst = ?, scaricato = false, locale = ? where id_caparra = ?;");
        uSaldoFattura = con.prepareStatement("update fatture set data_saldo = ?, ora_saldo = ?, tipo_pagamento = ? ,id_liquidatore = ?, scaricato = false, tst = ?, locale = ? where numero_fattura = ?;");
        uPropieta = con.prepareStatement("update preferences set valore=? where nome=?;");
        // Updates only today's row for one category. If no snapshot exists for today, it changes
        // nothing, so the caller checks and inserts first.
        uMagazzinoSca = con.prepareStatement("update storico_magazzino set snarticoli=?, stotvalore=? where giorno=date 'now'  and codice_categoria =?;");
        uVarCarichi = con.prepareStatement("update carichi_merce set pin_utente_agg=?, quantita=?, scaricato=false, idopbackup=null, tst=?, ora_carico=?, prezzo=? where id_articolo=? and data_carico=?;");
        uWeb = con.prepareStatement("update articoli_web set pin_utente_agg=?, descrizione=?, idopbackup=null, tst=?, sync=false, altezza=?, larghezza=?,profondita=?, pic_1=?,pic_2=?,pic_3=? where id_articolo=? ;");
    }

    private static void preparaInsert() throws SQLException
    {
        // clienti
        iCliente = con.prepareStatement("insert into clienti values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, false, null, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        // carico 
        iCarico_articoli = con.prepareStatement("insert into articoli_presenti values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, false);");
        iCarico_carichi = con.prepareStatement("insert into carichi_merce values (?, ?, ?, ?, ?, false, null, ?,?);");
        iCarico_prezzi = con.prepareStatement("insert into variazioni_prezzi_vendita values (?, ?, ?, ?, ?, ?, false, null, ?,?);");
        // vendita
        iVendita = con.prepareStatement("insert into vendite values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, false, ?, ?, null, ?, ?);");
        iStatisticaVendita = con.prepareStatement("insert into statistiche_vendita values(?,?,?,?,?)");
        // valutazioni e ritiri
        iValRit = con.prepareStatement("insert into valutazioni_ritiri values (date 'now',?,?,"+anaMq+","+anaMqAbbiglia+");");
        // prezzi
        iVarPrezzi = con.prepareStatement("insert into variazioni_prezzi_vendita values(?, ?, ?, ?, ?, ?, false, null, ?,?);");
        // carichi
        iVarCarichi = con.prepareStatement("insert into carichi_merce values(?, ?, ?, ?, ?, false, null, ?,?);");
        // caparra
        iCaparra = con.prepareStatement("insert into caparre values(?, ?, ?, ?, ?, ?, ?, null, ?, ?);");
        // magazzino 
        iRitiro = con.prepareStatement("insert into merce_ritornata values(?, ?, ?, ?, ?, false, ?, null, ?, ?, ?);");
        // fatture
        iFattura = con.prepareStatement("insert into fatture values(?, null, null, ?, null, null, ?, ?, ?, ?, ?, false, ?, false, null, ?);");
        //vidimato
        iVidimato = con.prepareStatement("insert into vidimato values( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, false, false)");
        iProtocollo = con.prepareStatement("insert into protocollo_documenti values( ?, ?, ?, ?, ?, ?, false, null, ?);");
        // Each article's current price row is the one whose tst is the latest for that
        // id_articolo. If two price rows share that tst, the article is counted twice in the
        // totals. Running this more than once on the same day inserts duplicate daily rows, so
        // callers check qgiaMagazzino first and use uMagazzinoSca to update instead.
        iMagazzino = con.prepareStatement("insert into storico_magazzino select date 'now' as giorno, ap.codice_categoria as codice_categoria, sum(ap.esistenza) as narticoli, sum(prezzo_unita*ap.esistenza) as totvalore, sum(provvigioni_articolo*ap.esistenza) as percprov  from articoli_presenti as ap join (select id_articolo as ida,  max(tst) as tst from variazioni_prezzi_vendita  group by ida) as ttmp on (ttmp.ida = ap.id_articolo) join variazioni_prezzi_vendita as vpv on (vpv.id_articolo = ap.id_articolo) where vpv.tst = ttmp.tst and ap.esistenza > 0 group by codice_categoria, giorno;");
        iValutazioni = con.prepareStatement("insert into valutazioni_ritiri values(?,?,?,?,?);");
        iPropieta = con.prepareStatement("insert into preferences (nome,valore) values(?,?);");
        //SCADUTI
        iScaduto = con.prepareStatement("insert into tmp_scaduti(id_articolo,id_cliente,nome_cognome,data_carico,prezzo,modifiche,gg) values (?,?,?,?,?,?,?);");
        //ARTICOLI_WEB
        iWeb = con.prepareStatement("insert into articoli_web values (?,?,?,?,?,?,?,?,false,?,null,?,false);");
    }

    private static void preparaSelect() throws SQLException
    {
        //select
        pin = con.prepareStatement("select *, CURRENT_DATE-ultimo_cambio_pw as ggpasswd from utenti where login = ? and passwd=?");
        selectCategorie = con.prepareStatement("SELECT descrizione, provvigione_categoria,codice_categoria from categorie_merceologiche order by codice_categoria;");
        selectSubCategorie = con.prepareStatement("SELECT codice_sub_categoria, descrizione from "
                + "( SELECT codice_categoria as cc, codice_sub_categoria as cs "
                + "from cat_subcat as tcs  where tcs.codice_categoria = ?) as trel join "
                + "sub_categorie_merceologiche on (trel.cs = sub_categorie_merceologiche.codice_sub_categoria)"
                + " order by codice_sub_categoria "
                + " ;");
//            tipi merce
        selectTipiMerce = con.prepareStatement("SELECT codice_merce, descrizione from "
                + "( SELECT codice_sub_categoria as cc, codice_merce as cs "
                + "from subcat_tipi as tcs  where tcs.codice_sub_categoria = ?) as trel join "
                + "tipi_merce on (trel.cs = tipi_merce.codice_merce)"
                + " order by codice_merce ;");
// oggetti
        selectOggetti = con.prepareStatement("SELECT codice_oggetto, descrizione from "
                + "( SELECT codice_merce as cc, codice_oggetto as cs "
                + "from tipi_ogg as tcs  where tcs.codice_merce = ?) as trel join "
                + "oggetti on (trel.cs = oggetti.codice_oggetto)"
                + " order by codice_oggetto ;");
        // "for update" locks the client row until the surrounding transaction ends. It only holds
        // a lock if autocommit is off on con.
        qCliente = con.prepareStatement("select * from clienti where id_cliente = ? for update;");
        qCapPr = con.prepareStatement("select cap, provincia from comuni where comune = ?;");
        qProvincia = con.prepareStatement("select descrizione from province where descrizione = ?;");
        qArticolo = con.prepareStatement("select ap.id_articolo, codice_categoria, codice_sub_categoria, codice_merce, codice_oggetto, descrizione, taglia, valutazione_ext, data_carico, esistenza  as esi, prezzo_unita, provvigioni_articolo, descrizione_int, vpv.data_variazione from "
                + "articoli_presenti as ap join carichi_merce as cm on (ap.id_articolo = cm.id_articolo) join variazioni_prezzi_vendita as vpv on (ap.id_articolo = vpv.id_articolo) "
                + " where ap.id_articolo = ? and cm.data_carico = ? ORDER BY vpv.data_variazione DESC, vpv.tst DESC;");
        // The latest price row must match both the latest data_variazione and the latest tst of
        // the article. If those two maxima come from different rows, no row is returned.
        qArticoliPerVendita = con.prepareStatement("select ap.descrizione, ap.esistenza, cm.descrizione as categoria, vpv.prezzo_unita, vpv.provvigioni_articolo from "
                + "(select id_articolo as ida, max(data_variazione) as maxd, max(tst) as tst "
                + " from variazioni_prezzi_vendita group by ida) as ttmp join articoli_presenti as ap on (ttmp.ida = ap.id_articolo)"
                + " join categorie_merceologiche as cm on (cm.codice_categoria = ap.codice_categoria) "
                + "join variazioni_prezzi_vendita as vpv on (vpv.id_articolo = ap.id_articolo) where vpv.data_variazione = ttmp.maxd and ap.id_articolo = ? and ttmp.tst = vpv.tst;");
        qCaparreAttive = con.prepareStatement("select ap.id_articolo, ap.descrizione, quantita_venduta, provvigione_vendita, prezzo_vendita, imp_caparra, id_vendita from vendite as ve join articoli_presenti as ap on (ve.id_articolo = ap.id_articolo) join caparre as cp on (cp.id_caparra = ve.id_caparra) where ve.id_cliente_acq = ? and ve.chiusa = false and ve.annullata = false;");
        qDatiCaparra = con.prepareStatement("select ap.id_articolo, ap.descrizione, quantita_venduta, provvigione_vendita, prezzo_vendita, imp_caparra, id_vendita from vendite as ve join articoli_presenti as ap on (ve.id_articolo = ap.id_articolo) join caparre as cp on (cp.id_caparra = ve.id_caparra) where ve.id_vendita = ? and ve.chiusa = false and ve.annullata = false;");
        // The full joins keep caparre rows without a user or client, but the where conditions on
        // v.annullata and v.id_caparra drop any row with no matching sale.
        qNewDatiCaparra = con.prepareStatement("select to_char(data_caparra,'DD/MM/YYYY') as data_c, to_char(ora_caparra,'HH24:MI') as ora_c, quantita_venduta, imp_caparra, nome_cognome, u.cognome || ' ' || u.nome as operatore, v.chiusa from caparre as c full join utenti as u on (c.pin_ricevente = u.id_utente) full join vendite as v on (v.id_caparra = c.id_caparra ) full join clienti as cl on (cl.id_cliente = v.id_cliente_acq) where id_articolo = ? and v.annullata = false and v.id_caparra > 0 order by data_caparra;");
        qgiaMagazzino = con.prepareStatement("select * from storico_magazzino where giorno =date 'now';");
        qgiaValRit = con.prepareStatement("select * from valutazioni_ritiri where giorno =date 'now';");
        qValRitMese = con.prepareStatement("select sum(nvalutazioni) as val, sum(nritiri) as rit from valutazioni_ritiri where extract(month from giorno) =extract(month from now()) and extract(year from giorno) =extract(year from now());");
        // Computes the same per-category totals as iMagazzino but only returns them, so today's
        // snapshot can be compared or used to update storico_magazzino.
        qTotMagazzino = con.prepareStatement("select date 'now' as giorno, sum(ap.esistenza) as narticoli, sum(prezzo_unita*ap.esistenza) as totvalore, sum(provvigioni_articolo*ap.esistenza) as percprovv, ap.codice_categoria as codice_categoria "
                + " from articoli_presenti as ap join (select id_articolo as ida,  max(tst) as tst from variazioni_prezzi_vendita  group by ida) as ttmp on (ttmp.ida = ap.id_articolo) join variazioni_prezzi_vendita as vpv on (vpv.id_articolo = ap.id_articolo) where vpv.tst = ttmp.tst and ap.esistenza > 0 group by codice_categoria, giorno;");
        qMq = con.prepareStatement("select mq,mq_abbigliamento from briveria;");
        selectModPagamento = con.prepareStatement("select tipo_pagamento, descrizione from modo_pagamento");
        // Returns each distinct data_saldo of invoices paid with tipo_pagamento '3', oldest first,
        // formatted as DD/MM/YYYY.
        listaDateFatturePrescritte = con.prepareStatement("select to_char(data_saldo,'DD/MM/YYYY') from (select distinct data_saldo from fatture where tipo_pagamento = '3' order by data_saldo) as tmp;");
        // id_cliente greater than 0 leaves out rows with zero or negative IDs. primoCliente and
        // ultimoCliente return the alphabetically first and last client names.
        primoCliente = con.prepareStatement("select min(nome_cognome) as cli from clienti where id_cliente >0 ;");
        ultimoCliente = con.prepareStatement("select max(nome_cognome) as cli from clienti where id_cliente >0 ;");
        qArticoliMagazz=con.prepareStatement("select ap.id_articolo, codice_categoria, descrizione, taglia, valutazione_ext,  esistenza  as esi, prezzo_unita, provvigioni_articolo, descrizione_int "
                + " from articoli_presenti as ap join (select id_articolo as ida,  max(tst) as tst from variazioni_prezzi_vendita  group by ida) as ttmp on (ttmp.ida = ap.id_articolo) join variazioni_prezzi_vendita as vpv on (vpv.id_articolo = ap.id_articolo)"
                + " where vpv.tst = ttmp.tst and ap.esistenza > 0 order by ap.codice_categoria");
        qTotArticoliMagazz=con.prepareStatement("select count(*) from articoli_presenti where esistenza > 0", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
       
        qStati=con.prepareStatement("select name from stati_esteri order by name");
        qProfessioni=con.prepareStatement("select descrizione from professioni order by codice_professione");
        qNomeStato=con.prepareStatement("select name from stati_esteri where code=?");
        qCodeStato=con.prepareStatement("select code from stati_esteri where name=?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }

    private static void preparaDelete() throws SQLException
    {
        dArticolo = con.prepareStatement("delete from articoli_presenti where articoli_presenti.id_articolo = ? ;");
    }

    public static void bloccaTabella(String nomeTabella)
    {
        try
        {
            // The table name is concatenated into the SQL, so it must be a known table name and
            // never user input. The lock lasts only until the current transaction ends, and a
            // failure is only logged, so the caller cannot tell that no lock was taken.
            PreparedStatement ps = con.prepareStatement("select * from " + nomeTabella + " for update;");
            ps.executeQuery();
            ps.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void newBloccaTabella(String nomeTabella)
    {
        try
        {
            // ACCESS EXCLUSIVE blocks even readers of the table until the transaction ends.
            // executeUpdate is used because LOCK TABLE returns no result set.
            PreparedStatement ps = con.prepareStatement("lock table " + nomeTabella + " in ACCESS EXCLUSIVE mode;");
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void bloccaRigaTabella(String nomeTabella, String nomeCampo, String valoreCampo)
    {
        try
        {
            // Only the value is bound as a parameter. The table and field names are concatenated
            // into the SQL, so they must come from code, never from input.
            PreparedStatement ps = con.prepareStatement("select * from " + nomeTabella + " where " + nomeCampo + " = ? for update;");
            ps.setString(1, valoreCampo);
            ps.executeQuery();
            ps.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /* antepone l'anno all'id e riempie di zeri fino alla lunghezza data
     * (l'anno conta come quattro caratteri)
     */
    public static String trasformaId(final String id, final int lunghezza, final String annoID)
    {
        // The year prefix is counted as four characters whatever annoID really holds, so padding
        // is computed as lunghezza minus id length minus 4. Example: id "57", lunghezza 12, annoID
        // "2024" gives 12-6 = 6 zeros, "2024000000" + "57" = "202400000057". If id plus four
        // already reaches lunghezza, no zeros are added and the result can be longer than
        // lunghezza.
        int lungId = id.length() + 4;
        String tmp = annoID;
        for (int i = lungId; i < lunghezza; i++)
        {
            tmp = tmp + "0";
        }
        return (tmp + id);
    }

    public static String getNewIDCliente()
    {
        long nextId;
        try
        {
            ResultSet rs = idCliente.executeQuery();
            // The result of next() is not checked: an empty result makes getLong throw, which is
            // caught and turns into a null return. Callers must handle null.
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        // Returns null when the query fails; callers that concatenate or parse the ID without a
        // null check will fail later.
        return new Long(nextId).toString();
    }

    public static String getNewIDArticolo()
    {
        long nextId;
        try
        {
            ResultSet rs = idArticolo.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return new Long(nextId).toString();
    }

    public static String getNewIDCaparre()
    {
        long nextId;
        try
        {
            ResultSet rs = idCaparre.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        // Caparre, fatture and protocollo IDs are year-prefixed and zero-padded to 12 characters;
        // clienti, articoli and vendite IDs are returned as the bare sequence value.
        return trasformaId(new Long(nextId).toString(), 12, anno);
    }

    public static String getNewIDVendite()
    {
        long nextId;
        try
        {
            ResultSet rs = idVendite.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return new Long(nextId).toString();
    }

    public static String getNewIDFatture()
    {
        long nextId;
        try
        {
            ResultSet rs = idFatture.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return trasformaId(new Long(nextId).toString(), 12, anno);
    }

    public static String getidProxFattura()
    {
        long nextId;

        try
        {
            ResultSet rs = idProxFatture.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        return String.valueOf(nextId);

    }

    public static String getNewIDProtocollo()
    {
        long nextId;
        try
        {
            ResultSet rs = idProtocollo.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return trasformaId(new Long(nextId).toString(), 12, anno);
    }

    public static String ricercaOperazionePrecedenteInVidimato(String idArticolo)
    {
        try
        {
            // max() always returns exactly one row, so next() is true even when the article has no
            // operations. In that case the value is SQL NULL and the method returns null. The same
            // null is returned when the query fails.
            PreparedStatement ps = con.prepareStatement("select max(idv_operazione) from vidimato where id_articolo = ?;");
            ps.setString(1, idArticolo);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                return rs.getString(1);
            }
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Checks network access by opening an HTTP connection to a public site. Any failure, including
     * a wrong URL, clears the global tuttoOK flag, and a later success never sets it back to true.
     */
    public static boolean checkCon()
    {
        String google = "http://google.it";
        try
        {
            URL url = new URL(google);
            // Opening the connection does not send a request by itself; connect() does. The
            // connection is never closed.
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.connect();
            return true;
        } catch (Exception ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            tuttoOK = false;
        }
        return false;
    }

    

    /**
     * Resets print flags on both sides of an operation number: rows above it (except imports)
     * become unprinted, rows up to it printed. Two separate updates, not one transaction; false if
     * either fails.
     */
    public static boolean annullaStampeVidimatoDalla(String numeroOperazione) {
        try {
            PreparedStatement ps;
            // Rows with causale 'Importazione' above the number keep their flags; the second
            // update does not exclude them, so at or below the number they are still marked
            // printed.
            ps = con.prepareStatement("update vidimato set scaricato = false, tst ='" + getTimestamp() + "', stampato = false where idv_operazione > ? and causale<>'Importazione';");
            ps.setString(1, numeroOperazione);
            ps.executeUpdate();
            ps = con.prepareStatement("update vidimato set scaricato = true, tst ='" + getTimestamp() + "', stampato = true where idv_operazione <= ?;");
            ps.setString(1, numeroOperazione);
            ps.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }


        return false;
    }

    /**
     * Returns the next id from idVidimato as a plain decimal string, or null on SQL error; callers
     * must check for null.
     */
    public static String getNewIDVidimato() {
        try {
            ResultSet rs;
            rs = idVidimato.executeQuery();
            // The result of next() is ignored: the query is expected to return exactly one row.
            rs.next();
            long nextId = rs.getLong(1);
            return (Long.toString(nextId).toString());
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Sale operation ids are passed through trasformaId with width 9 and the current anno, unlike
     * vidimato, backup and user ids which are returned raw.
     */
    public static String getNewIDOpVendita() {
        try {
            ResultSet rs;
            rs = idOpVendite.executeQuery();
            rs.next();
            long nextId = rs.getLong(1);
            return (trasformaId(Long.toString(nextId).toString(), 9, anno));
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Same formatting as sale ids, width 9 plus anno, but read from the returns sequence.
     */
    public static String getNewIDOpResi() {
        try {
            ResultSet rs;
            rs = idOpResi.executeQuery();
            rs.next();
            long nextId = rs.getLong(1);
            return (trasformaId(Long.toString(nextId).toString(), 9, anno));
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static String getNewIDOpBackup() {
        try {
            ResultSet rs;
            rs = idOpBackup.executeQuery();
            rs.next();
            long nextId = rs.getLong(1);
            return (Long.toString(nextId));
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static String getNewIDUtente() {
        try {
            ResultSet rs;
            rs = idUtente.executeQuery();
            rs.next();
            long nextId = rs.getLong(1);
            return (Long.toString(nextId));
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Upsert of a property: update first, insert only if no row matched, all inside one
     * transaction.
     */
    public static boolean RegistraPropieta(String name, String value) {
        beginTrans();
        try {
            int fatto = 0;
            uPropieta.setString(1, value);
            uPropieta.setString(2, name);
            fatto = uPropieta.executeUpdate();

            // Zero updated rows means the name is new; inserting without this check could
            // duplicate the property.
            if (fatto == 0) {
                iPropieta.setString(1, name);
                iPropieta.setString(2, value);
                iPropieta.executeUpdate();
            }
            commitTrans();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only after an SQLException; the successful path commits and returns earlier.
        rollTrans();
        return false;
    }

 
    /**
     * Marks every not yet downloaded row of the table as belonging to this backup operation and as
     * downloaded. The table name and id are concatenated into the SQL text.
     */
    private static boolean setBackup(String idOperazione, String tabella) {
        try {
            PreparedStatement ps = con.prepareStatement("update " + tabella + " set idOpBackup = '" + idOperazione + "', scaricato = true  where scaricato = false;");
            ps.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Applies setBackup to each registered table in order and stops at the first failure, leaving
     * earlier tables already marked. With no tables registered it returns true.
     */
    public static boolean dumpTabelle(String idOperazione) {
        int numTab = backupTabelle.size();
        boolean esito = true;
        for (int i = 0; i < numTab; i++) {
            esito = setBackup(idOperazione, backupTabelle.get(i).toString());
            if (esito == false) {
                break;
            }
        }
        return esito;
    }

    /**
     * Left-aligns to a fixed width: trims, then cuts or pads with spaces on the right. Example:
     * ("ab", 4) gives "ab  "; ("abcdef", 4) gives "abcd". Width below 1 gives "". A null str
     * throws NullPointerException.
     */
    public static String stringPad(String str, int length) {
        if (length < 1) {
            return "";
        }

        str = str.trim();

        if (str.length() >= length) {
            return str.substring(0, length);
        }
        while (str.length() < length) {
            str += " ";
        }

        return str;
    }

    /**
     * Right-aligns to a fixed width with leading spaces, for numeric fields. Example: (42, 5)
     * gives "   42". Values too long are cut from the right, so ("123456", 5) gives "12345",
     * dropping low digits.
     */
    public static String numPad(Object o, int length) {
        if (length < 1) {
            return "";
        }

        String str = o.toString();

        str = str.trim();

        if (str.length() >= length) {
            return str.substring(0, length);
        }
        while (str.length() < length) {
            str = " " + str;
        }

        return str;
    }

    /**
     * Writes a fixed-width record file of invoices for a month (types 00 header, 01 customer, 02
     * items, 03 totals, 04 VAT, 05 notes), then fills template variables and prints a summary.
     * False only on SQL error.
     */
    public static boolean creaInviaFattureFile(String nomeFile, String note1, String note2, String note3, String anno, int mese) {
        int numPost = 0;
        double spedUnit = 0;
        ScriviFile sf = new ScriviFile(nomeFile);

        // devo trasformare il mese
        String meseQuery = String.valueOf(mese);
        // Pads the month to two digits so it matches to_char(...,'YYYYMM'), e.g. 2024 and 3 give
        // "202403".
        if (mese < 10) {
            meseQuery = "0" + meseQuery;
        }

        String filtro = "";
        // When set, only invoices with shipping costs above zero are exported; numTot still counts
        // all invoices of the month.
        if (bloccoSpeseSped) {
            filtro = " and fa.spese_spedizione>0 ";
        }

        int numTot;
        try {
             System.out.println(anno + meseQuery);
            // Line commission = price * quantity * percentage / 100, rounded to 2 decimals; e.g.
            // 10.00 * 2 * 30 / 100 = 6.00.
            PreparedStatement psArt = con.prepareStatement("select round(prezzo_vendita * quantita_venduta * provvigione_vendita / 100,2) as TOTPROV, prezzo_vendita as PREZZO, quantita_venduta as QT, round(prezzo_vendita * quantita_venduta,2) as TOTRIGA,  vendite.id_articolo as IDA, ap.descrizione  as DESC from vendite join articoli_presenti as ap on (vendite.id_articolo=ap.id_articolo) where numero_fattura=? order by vendite.id_articolo");
            // Each invoice's customer comes from the owner of its lowest article id, so one
            // customer per invoice is assumed.
            PreparedStatement ps = con.prepareStatement("select clienti.id_cliente as IDCLIENTE, nome_cognome as NOME, indirizzo as INDIRIZZO, cap as CAP, comune as COMUNE, sigla_prov as PROVINCIA, " +
                    "coalesce(fa.bollo,0) as BOLLO, coalesce(fa.spese_spedizione,0) as SPEDIZIONE, " +
                    "fa.iva as PERCIVA, fa.numero_fattura as NFATT, substring(to_char(fa.numero_fattura,'000000000000'),6) as NFT,to_char(data_fatturazione,'DD/MM/YYYY') as DATAFATT from fatture as fa  join (select min(id_articolo) as IDA, numero_fattura from vendite group by numero_fattura) as ve on (ve.numero_fattura=fa.numero_fattura) join articoli_presenti as ap on (ap.id_articolo=ve.IDA) join clienti on (clienti.id_cliente=ap.id_cliente) where to_char(data_fatturazione,'YYYYMM')=? " + filtro + " order by NFATT;");
            ps.setString(1, anno + meseQuery);
            PreparedStatement psConta = con.prepareStatement("select count(*) as NUMTOT from fatture  where to_char(data_fatturazione,'YYYYMM')=? ;");
            psConta.setString(1, anno + meseQuery);
            ResultSet rs;
            ResultSet rsArt;
            ResultSet rsConta;
            double spedizione;
            double percIva;
            double imponibile;
            double iva;
            double ivaSped;
            rs = ps.executeQuery();
            rsConta = psConta.executeQuery();
            rsConta.next();
            // numTot counts every invoice of the month and numPost only exported ones; their
            // difference becomes "numman".
            numTot = rsConta.getInt("NUMTOT");
            while (rs.next()) {
                numPost++;
                String linea = "";
                // testata
                linea =         "00";                       //  00 -  1
                linea = linea + stringPad(anaRagSoc+" "+anaRagSocII, 105);       // 105 -  2
                linea = linea + stringPad(anaIndirizzo, 35);//    35 -  3
                linea = linea + stringPad(anaCap+" "+anaCitta+" "+anaProvincia,35);
                linea = linea + stringPad(anaPartitaIva,35);
                linea = linea + stringPad(anaTelefono,35);
                linea = linea + stringPad(anaFax,35);
                sf.appendiLinea(linea);

                // cliente
                linea =         "";
                linea = linea + "01";                                     //   01 -  1
                linea = linea + numPad(rs.getString("IDCLIENTE"), 5);           //    5 -  2
                linea = linea + stringPad(rs.getString("NOME"), 35);            //   35 -  3
                linea = linea + stringPad(rs.getString("INDIRIZZO"), 35);       //   35 -  4
                linea = linea + stringPad(rs.getString("CAP") + " " + 
                        rs.getString("COMUNE") + " " + rs.getString("PROVINCIA"), 35);// 35 -5
                linea = linea + numPad(String.valueOf(rs.getInt("NFT")), 5);    //    5 - 6
                linea = linea + stringPad(rs.getString("DATAFATT"), 10);        //   10 - 7

                sf.appendiLinea(linea);

                // Reuses the same prepared statement for each invoice's articles, replacing the
                // parameter each time.
                psArt.setLong(1, rs.getLong("NFATT"));
                rsArt = psArt.executeQuery();
                double totVenduto = 0;
                double totProvv = 0;


                while (rsArt.next()) {
                    linea =         "";
                    linea = linea + "02";
                    linea = linea + numPad(rsArt.getString("IDA"), 6);              //    6 -  2
                    linea = linea + stringPad(rsArt.getString("DESC"), 30);       //   30 -  3
                    linea = linea + stringPad(rsArt.getString("QT"), 6);        //    6 -  4
                    linea = linea + numPad(doubleToEuroIt(rsArt.getDouble("PREZZO")), 11);  //  11 -  5
                    linea = linea + numPad(doubleToEuroIt(rsArt.getDouble("TOTRIGA")), 11); //  11 -  6
                    linea = linea + numPad(doubleToEuroIt(rsArt.getDouble("TOTPROV")), 11); //  11 -  7
                    linea = linea + numPad(doubleToEuroIt(rsArt.getDouble("TOTRIGA") - rsArt.getDouble("TOTPROV")), 11);    //  11 -  8

                    sf.appendiLinea(linea);
                    totVenduto += rsArt.getDouble("TOTRIGA");
                    totProvv += rsArt.getDouble("TOTPROV");

                }


                linea =         "";
                linea = linea + "03";                                       //  03 - 1
                linea = linea + numPad(doubleToEuroIt(totVenduto), 11);       //  11 - 2
                linea = linea + numPad(doubleToEuroIt(totProvv), 11);         //  11 - 3

                sf.appendiLinea(linea);


                linea =         "";
                linea = linea + "04";                                       //  04 - 1
                percIva = rs.getDouble("PERCIVA");
                // Commission is treated as VAT inclusive: taxable = commission * 100 / (100 +
                // rate). Example: 122 at 22% gives 100.00.
                imponibile = Double.parseDouble(doubleToEuro(totProvv * 100 / (100 + percIva)));

                spedizione = rs.getDouble("SPEDIZIONE");
                // VAT is rounded separately on taxable and shipping and then summed, so totals may
                // differ by a cent from VAT on the sum.
                iva = (Double.parseDouble(doubleToEuro(imponibile * percIva / 100)) + Double.parseDouble(doubleToEuro(spedizione * percIva / 100)));
                ivaSped = (Double.parseDouble(doubleToEuro(spedizione * percIva / 100)));


                linea = linea + numPad(doubleToEuroIt(imponibile), 11);  //  11 - 2
                linea = linea + numPad(doubleToEuroIt(spedizione), 11);  //  11 - 3
                linea = linea + numPad(doubleToEuroIt(imponibile + spedizione), 11); // 11 - 4  imponibile + spedizione
                linea = linea + numPad(doubleToEuroIt(percIva), 5);        // 5 - 5  percIva
                linea = linea + numPad(doubleToEuroIt(iva), 11);           // 11- 6 iva
                linea = linea + numPad(doubleToEuroIt(imponibile + spedizione + iva), 11); //11 - 7 totale
                // Amount left to the customer: sold total minus commission, shipping, shipping VAT
                // and stamp duty.
                linea = linea + numPad(doubleToEuroIt(totVenduto - totProvv - spedizione - ivaSped - rs.getDouble("BOLLO")), 11); //11 - 8 presso cliente

                sf.appendiLinea(linea);



                // Unit shipping (shipping plus its VAT) is taken from the first invoice with
                // shipping and assumed equal for all exported invoices.
                if (spedUnit == 0 && spedizione > 0) {
                    spedUnit = (spedizione + Double.parseDouble(doubleToEuro(spedizione * percIva / 100)));
                }


                // riga note

                linea =         "";
                linea = linea + "05";                           //  05 - 1
                linea = linea + stringPad(note1, 60);      //  60 - 2

                sf.appendiLinea(linea);

                linea =         "";
                linea = linea + "05";                           //  05 - 1
                linea = linea + stringPad(note2, 60);      //  60 - 2

                sf.appendiLinea(linea);

                linea =         "";
                linea = linea + "05";                           //  05 - 1 
                linea = linea + stringPad(note3, 60);      //  60 - 2
                
                sf.appendiLinea(linea);

            }

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }



        sf.chiudiFile();

        // scrittura template stampa
        double spedTot = spedUnit * numPost;
        GestoreVariabiliTemplate.creaVariabile("mese", "" + meseQuery);
        GestoreVariabiliTemplate.creaVariabile("anno", "" + anno);
        GestoreVariabiliTemplate.creaVariabile("numtot", "" + numTot);
        GestoreVariabiliTemplate.creaVariabile("numpost", "" + numPost);
        GestoreVariabiliTemplate.creaVariabile("numman", "" + (numTot - numPost));
        GestoreVariabiliTemplate.creaVariabile("spedunit", "" + spedUnit);
        GestoreVariabiliTemplate.creaVariabile("spedtot", "" + spedTot);
        GestoreVariabiliTemplate.creaVariabile("spednote1", "" + note1);
        GestoreVariabiliTemplate.creaVariabile("spednote2", "" + note2);
        GestoreVariabiliTemplate.creaVariabile("spednote3", "" + note3);



        // The template is filled and printing is started here; the objects are not used further,
        // so their constructors do the work.
        String outfile = getOutputPathDocumento("invio_fatture_bon", "");
        SostituisciTag st = new SostituisciTag(templatePath + templateInvioFattureBon, outfile);
        GeneraEventoStampa ges = new GeneraEventoStampa(outfile, Integer.decode("1"), tipoStampaListaOggettiRicevuti);



        return true;
    }


    

    /**
     * Writes a comma-separated monthly report: one MM line with shop and customer counts, then DD
     * lines per category for closed, not cancelled sales.
     */
    public static boolean creaInviaRiePeriFile(String nomeFile, String anno, int mese) {
        int numPost = 0;
        double spedUnit = 0;
        ScriviFile sf = new ScriviFile(nomeFile);

        // devo trasformare il mese
        String meseQuery = String.valueOf(mese);
        if (mese < 10) {
            meseQuery = "0" + meseQuery;
        }

        // The period runs from the first to the last day of the month; between includes both ends.
        String Datai = anno + "-" + meseQuery + "-01";
        String Dataf = getUltimoGiornoMese(Datai);

        try {
            PreparedStatement psValRit = con.prepareStatement("select coalesce (sum (nvalutazioni),0) as TOTVAL, coalesce (sum (nritiri),0) as TOTRIT from valutazioni_ritiri where giorno between to_date(?,'YYYY-MM-DD') and to_date(?,'YYYY-MM-DD');");
            //per i nuovi clienti mi basta un due select per il periodo datai a dataf
            PreparedStatement psCard = con.prepareStatement("select count(*) as NCLIENTIN from clienti where creato_in_data between to_date(?,'YYYY-MM-DD') and to_date(?,'YYYY-MM-DD');");

            psValRit.setString(1, Datai);
            psValRit.setString(2, Dataf);
            ResultSet rsValRit = psValRit.executeQuery();
            rsValRit.next();

            psCard.setString(1, Datai);
            psCard.setString(2, Dataf);
            ResultSet rsCard = psCard.executeQuery();
            rsCard.next();
            //interrogazioni riguardanti i clienti
            String nClientiN = rsCard.getString("NCLIENTIN");




            // Total customers created up to the end of the period, unlike the earlier query
            // limited to the period.
            psCard = con.prepareStatement("select count(*) as NCLIENTI from clienti where creato_in_data <= to_date(?,'YYYY-MM-DD');");
            psCard.setString(1, Dataf);
            rsCard= psCard.executeQuery();
            rsCard.next();
            //interrogazioni riguardanti i clienti
            String nClienti = rsCard.getString("NCLIENTI");



            // creo la riga MM
            String linea = "MM,";
            linea+=meseQuery + ",";//mese
            linea+=anaMq + ",";//anaMQ
            linea+=anaMqAbbiglia + ",";//anaMQABBIGLIAMENTO
            linea+=rsValRit.getString("TOTVAL") + ",";//TOTVAL.ritiri
            linea+=rsValRit.getString("TOTRIT") + ",";//TOTNUMRITIRI
            linea+=nClientiN + ",";//ClientiNUOVINELPERIODO
            linea+=nClienti + ",";//tuttiIclientiinbaseilperido
            linea+=anno + ",";//anno
            linea+=anaCodice;//cod.

            sf.appendiLinea(linea);



            // righe DD per categoria
            PreparedStatement ps = con.prepareStatement("select cat.codice_categoria as CODCAT, cat.descrizione as CATEGORIA, ven.TOTVAL as TOTVAL, ven.TOTNUM as TOTNUM, round(ven.PERCPROV/ven.TOTNUM,2) as PERCPROV, round(ven.VALPROV) as VALPROV from categorie_merceologiche as cat join (select sum (ve.quantita_venduta*ve.prezzo_vendita) as TOTVAL,sum(ve.quantita_venduta) as TOTNUM, sum(ve.quantita_venduta*ve.provvigione_vendita) as PERCPROV, sum(ve.quantita_venduta*ve.prezzo_vendita*ve.provvigione_vendita/100) as VALPROV,art.codice_categoria as CODCAT from vendite as ve left join articoli_presenti as art on (ve.id_articolo=art.id_articolo) where ve.data_vendita between to_date(?,'YYYY-MM-DD') and to_date(?,'YYYY-MM-DD') and ve.chiusa=true and ve.annullata=false group by  art.codice_categoria) as ven on (cat.codice_categoria=ven.CODCAT)");
            ps.setString(1, Datai);
            ps.setString(2, Dataf);
            ResultSet rs;

            rs = ps.executeQuery();
            while (rs.next()) {
                String categoria = rs.getString("CATEGORIA");
                linea = "";
                linea+="DD,";//DD fisso
                // Only the first letter of the description, uppercased, is written; an empty
                // description gives an empty field.
                linea+=categoria.substring(0, Math.min(1, categoria.length())).toUpperCase() + ",";//categoria in maiuscole primo carattere
                linea+="VE,";//venduto
                linea+=rs.getString("TOTNUM") + ",";//quantita venduta
                linea+=rs.getString("PERCPROV") + ",";//provvigione media percentuale
                linea+=rs.getString("TOTVAL") + ",";//totale venduto
                linea+=rs.getString("VALPROV");//provvigione arrotondata

                sf.appendiLinea(linea);

            }



            // Runs the same query and writes the same DD lines a second time, so every category
            // appears twice in the file.
            ps = con.prepareStatement("select cat.codice_categoria as CODCAT, cat.descrizione as CATEGORIA, ven.TOTVAL as TOTVAL, ven.TOTNUM as TOTNUM, round(ven.PERCPROV/ven.TOTNUM,2) as PERCPROV, round(ven.VALPROV) as VALPROV from categorie_merceologiche as cat join (select sum (ve.quantita_venduta*ve.prezzo_vendita) as TOTVAL,sum(ve.quantita_venduta) as TOTNUM, sum(ve.quantita_venduta*ve.provvigione_vendita) as PERCPROV, sum(ve.quantita_venduta*ve.prezzo_vendita*ve.provvigione_vendita/100) as VALPROV,art.codice_categoria as CODCAT from vendite as ve left join articoli_presenti as art on (ve.id_articolo=art.id_articolo) where ve.data_vendita between to_date(?,'YYYY-MM-DD') and to_date(?,'YYYY-MM-DD') and ve.chiusa=true and ve.annullata=false group by  art.codice_categoria) as ven on (cat.codice_categoria=ven.CODCAT)");
            ps.setString(1, Datai);
            ps.setString(2, Dataf);

            rs = ps.executeQuery();

            while (rs.next()) {
                String categoria = rs.getString("CATEGORIA");
                linea = "";
                linea+="DD,";//DD fisso
                linea+=categoria.substring(0, Math.min(1, categoria.length())).toUpperCase() + ",";//categoria
                linea+="VE,";//venduto
                linea+=rs.getString("TOTNUM") + ",";//quantita venduta
                linea+=rs.getString("PERCPROV") + ",";//provvigione media percentuale
                linea+=rs.getString("TOTVAL") + ",";//totale venduto
                linea+=rs.getString("VALPROV");//provvigione arrotondata

                sf.appendiLinea(linea);

            }

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }



        sf.chiudiFile();

        // spedUnit and numPost are never changed here, so this value is always zero and is not
        // used.
        double spedTot = spedUnit * numPost;
        
        return true;
    }

    

    /**
     * Conta le email dei clienti che hanno autorizzato l'invio
     * @return il numero di email, stringa vuota in caso di errore
     */
    public static String conteggioNumMailAut() {
        try {
            // Counts customers with email authorisation stored as 'true' and a non-empty email;
            // NULL emails are excluded by both COUNT and the comparison.
            PreparedStatement ptca = con.prepareStatement("select COUNT(email) as TOTMAIL from clienti where (autorizzazione_email = 'true') and (email != '');");
            ResultSet rsa = ptca.executeQuery();
            rsa.next();
            return new Integer(rsa.getInt("TOTMAIL")).toString();

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }


        return "";
    }

    /**
     * Conta le email di tutti i clienti che hanno l'email impostata
     * @return il numero di email, stringa vuota in caso di errore
     */
    public static String conteggioNumMail() {
        try {
            PreparedStatement ptc = con.prepareStatement("select COUNT(email) as TOTMAIL from clienti where (email != '');");
            ResultSet rs = ptc.executeQuery();
            rs.next();
            return new Integer(rs.getInt("TOTMAIL")).toString();

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }


        return "";
    }


    /**
     * Creates working directories if missing and deletes temporary label and image files. Errors
     * are only logged.
     */
    public static void controllaDirs() {
        try {
            // crea cartella logs
            File logs = new File("/evoluzione/briveria/briveria/logs/");
            if (logs.exists() == false) {
                logs.mkdir();
            }

            /// dir trash
            File trash = new File("/evoluzione/trash/");
            if (trash.exists() == false) {
                trash.mkdir();
            }

            // dir update
            File update = new File("/evoluzione/update/");
            if (update.exists() == false) {
                update.mkdir();
            }

            // dir per le immagini del file Web
            File dir = new File("/evoluzione/briveria/briveria/web");
            if (dir.exists() == false) {
                dir.mkdir();
            }
            dir = new File("/evoluzione/briveria/briveria/web/immagini");
            if (dir.exists() == false) {
                dir.mkdir();
            }

            dir = new File("/evoluzione/briveria/briveria/web/vimmagini");
            if (dir.exists() == false) {
                dir.mkdir();
            }

            dir = new File("briveria/tmp/immagini");
            if (dir.exists() == false) {
                dir.mkdirs();
            }

            // pulizia dei file temporanei di etichette e immagini
            ProcessBuilder eti, img;
            // The deletions run through the Windows shell in the tmp folders and are not awaited,
            // so they may finish after this method returns.
            eti = new ProcessBuilder("cmd", "/c", "del", "etichette.fo*");
            img = new ProcessBuilder("cmd", "/c", "del", "*.jpg");

            File f = new File("c:\\evoluzione\\mercatino\\mercatino\\tmp\\");
            File ff = new File("c:\\evoluzione\\mercatino\\mercatino\\tmp\\immagini\\");
            eti.directory(f);
            img.directory(ff);

            eti.start();
            img.start();
        } catch (Exception ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    

   

    

    /**
     * Counts customers with SMS authorisation stored as 'true' and a non-empty mobile number;
     * returns "" on error.
     */
    public static String conteggioNumCellAut() {
        try {
            PreparedStatement ptca = con.prepareStatement("select COUNT(cellulare) as TOTCELL from clienti where (autorizzazione_sms = 'true') and (cellulare != '');");
            ResultSet rsa = ptca.executeQuery();
            rsa.next();
            return new Integer(rsa.getInt("TOTCELL")).toString();

        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }


        return "";
    }
    /**
     * FUNZIONI INTERFACCIA BRIVERIA
     **/

 /**
     * restituisce il numero dei clienti con cellulare
     */
    public static String conteggioNumCell() {
        try {
            // The query counts non-empty numbers only. COUNT skips NULL values, and the != ''
            // filter drops empty strings.
            PreparedStatement ptc = con.prepareStatement("select COUNT(cellulare) as TOTCELL from clienti where (cellulare != '');");
            ResultSet rs = ptc.executeQuery();
            // An aggregate COUNT always returns exactly one row, so next() is not checked here.
            rs.next();
            return (new Integer(rs.getInt("TOTCELL")).toString());
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            // On a database error an empty string is returned instead of a count, so callers must
            // handle "" as well as a number.
            return "";
        }
    }
    
    
    /*
     * crea uno o più file in formato testo (al massimo 5000 righe ciascuno)
     * che contengono solo i numeri di telefono abilitati all'invio massivo di SMS
     */
    public static boolean creaTXTfileItaliaSMS(String nomeFile) {
        int contafile = 0;
        int contalinee = 0;

        // The single sms.txt is removed, but sms_N.txt files from a previous run are not. If an
        // earlier run wrote more parts, they remain next to the new ones.
        File f = new File("/evoluzione/sms.txt");
        if (f.exists()) {
            f.delete();
        }
        // nomeFile is not used here. Output always goes to sms_0.txt, sms_1.txt and so on under
        // the fixed folder.
        ScriviFile sf = new ScriviFile("/evoluzione/sms_" + contafile + ".txt");

        try {
            PreparedStatement ps = con.prepareStatement("select cellulare as CELL from clienti where "
                    + "(cellulare like '3%') and (autorizzazione_sms = 'true') and (cellulare != '') and (cellulare is not null);");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                sf.appendiLinea("+39" + rs.getString("CELL"));
                // After every 5000 numbers the current file is closed and the next one is opened.
                // If the total is an exact multiple of 5000, the last file opened stays empty.
                if (++contalinee >= 5000) {
                    sf.chiudiFile();
                    contafile++;
                    contalinee = 0;
                    sf = new ScriviFile("/evoluzione/sms_" + contafile + ".txt");
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            // The file is closed on failure as well. Rows written before the error stay in the
            // file, and false reports the failure.
            sf.chiudiFile();
            return false;
        }
        sf.chiudiFile();
        return true;
    }

    /*
     * crea uno o più file in formato testo (al massimo 5000 righe ciascuno,
     * ognuno con l'intestazione) che contengono i numeri di telefono
     * abilitati all'invio massivo di SMS e il nome del cliente.
     */
    public static boolean creaTXTfilePubblLocSMS(String nomeFile) {
        int contafile = 0;
        int contalinee = 0;

        File f = new File("/evoluzione/sms.txt");
        if (f.exists()) {
            f.delete();
        }
        ScriviFile sf = new ScriviFile("/evoluzione/sms_" + contafile + ".txt");
        String intestazione = "Nome Cliente;Num Tel;";

        try {
            PreparedStatement ps = con.prepareStatement("select cellulare as CELL, nome_cognome as NOME from clienti where "
                    + "(cellulare like '3%') and (autorizzazione_sms = 'true') and (cellulare != '') and (cellulare is not null);");
            ResultSet rs = ps.executeQuery();
            // The header is written before the first data row and repeated after each 5000-row
            // split, so every part file starts with it. The header does not count toward the 5000
            // data lines.
            sf.appendiLinea(intestazione);
            while (rs.next()) {
                // Fields are separated by semicolons, with a trailing semicolon, in the same order
                // as the header: name first, then number. A NULL name is written as the text
                // "null".
                sf.appendiLinea(rs.getString("NOME") + ";" + "+39" + rs.getString("CELL") + ";");
                if (++contalinee >= 5000) {
                    sf.chiudiFile();
                    contafile++;
                    contalinee = 0;
                    sf = new ScriviFile("/evoluzione/sms_" + contafile + ".txt");
                    sf.appendiLinea(intestazione);
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }
        sf.chiudiFile();
        return true;
    }

    /**
     * crea un file testo con le email al quale può interessare l'invio massivo
     * di email
     *
     */
    public static boolean creaTXTfileMail(String nomeFile) {
        // Unlike the SMS exports, this one writes to the name passed in. Only addresses with email
        // consent stored as 'true' and not empty are written, one per line.
        ScriviFile sf = new ScriviFile(nomeFile);
        try {
            PreparedStatement ps = con.prepareStatement("select email as MAIL from clienti where (autorizzazione_email = 'true') and (email != '');");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                sf.appendiLinea(rs.getString("MAIL"));
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }
        sf.chiudiFile();
        return true;
    }

    /**
     * crea il file dati relativo alle fatture del mese passato come parametro.
     * Deve essere fornito l'anno in formato YYYY e il mese in formato numerico
     * senza lo zero provvede la funzione a modificare il mese in forma testuale
     * per renderlo idoneo alla query
     *
     */
    public static boolean creaEsportaFattureFile(String nomeFile, String anno, int mese) {
        ScriviFile sf = new ScriviFile(nomeFile);
        // trasforma il mese in formato numerico dato come parametro in formato testuale
        // come es. 5 diventa 05
        String meseQuery = String.valueOf(mese);
        // Months 1 to 9 get a leading zero, so that 5 becomes 05 and matches 'YYYYMM'. Values of
        // 10 or more are used as they are, and values below 1 still give a string that matches no
        // row.
        if (mese < 10) {
            meseQuery = "0" + meseQuery;
        }
        try {
            System.out.println(anno + meseQuery);
            // psArt is prepared once and reused with a new parameter for each invoice.
            PreparedStatement psArt = con.prepareStatement("select round(prezzo_vendita * quantita_venduta * provvigione_vendita / 100,2) as TOTPROV, "
                    + "prezzo_vendita as PREZZO, quantita_venduta as QT, round(prezzo_vendita * quantita_venduta,2) as TOTRIGA,  vendite.id_articolo as IDA, ap.descrizione  as DESC "
                    + "from vendite join articoli_presenti as ap on (vendite.id_articolo=ap.id_articolo) where numero_fattura=? order by vendite.id_articolo");
            // The customer is found through the invoice's lowest article id: each invoice is tied
            // to the owner of that article. This assumes every article in an invoice belongs to
            // the same customer.
            PreparedStatement ps = con.prepareStatement("select clienti.id_cliente as IDCLIENTE, nome_cognome as NOME, indirizzo as INDIRIZZO, "
                    + "cap as CAP, comune as COMUNE, sigla_prov as PROVINCIA, coalesce(fa.bollo,0) as BOLLO, "
                    + "coalesce(fa.spese_spedizione,0) as SPEDIZIONE, fa.iva as PERCIVA, fa.numero_fattura as NFATT, "
                    + "substring(to_char(fa.numero_fattura,'000000000000'),6) as NFT,to_char(data_fatturazione,'DD/MM/YY') as DATAFATT,"
                    + "to_char(data_nascita,'DD/MM/YYYY') as DATANASC, codicefiscale, comune_n, provincia_n, stato_n, "
                    + "sta.name as nome_stato, sta.sigla as sigla_stato from fatture as fa  "
                    + "join (select min(id_articolo) as IDA, numero_fattura from vendite group by numero_fattura) as ve "
                    + "on (ve.numero_fattura=fa.numero_fattura) join articoli_presenti as ap on (ap.id_articolo=ve.IDA) "
                    + "join clienti on (clienti.id_cliente=ap.id_cliente) "
                    + "left join stati_esteri as sta on (clienti.stato_n=sta.code) where to_char(data_fatturazione,'YYYYMM')=? "
                    + "order by NFATT;");
            ps.setString(1, anno + meseQuery);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String linea = "";
                linea += numPad(String.valueOf(rs.getInt("NFT")), 6);   // aggiunge al numero fattura gli zero per renderlo a 6 cifre
                linea += ",";
                linea += stringPad(rs.getString("DATAFATT"), 8);
                linea += ",";
                // Fixed-width layout: each field is padded to its width, and most fields are
                // separated by commas. CAP, COMUNE and PROVINCIA are joined with no separator, so
                // together they form one 35-character field.
                linea += numPad(rs.getString("IDCLIENTE"), 5);
                linea += ",";
                linea += stringPad(rs.getString("NOME"), 35);          // prende il nome e rende la stringa di 35 caratteri
                linea += ",";
                linea += stringPad(rs.getString("INDIRIZZO"), 35);
                linea += ",";
                linea += stringPad(rs.getString("CAP"), 6);
                linea += stringPad(rs.getString("COMUNE"), 27);
                linea += stringPad(rs.getString("PROVINCIA"), 2);
                linea += ",";
                // prende tutti gli articoli per calcolare il totale
                psArt.setLong(1, rs.getLong("NFATT"));
                ResultSet rsArt = psArt.executeQuery();
                // Sums are per invoice: psArt is re-executed for each invoice row with that
                // invoice's NFATT, so both totals must restart at zero here.
                double totVenduto = 0;
                double totProvv = 0;
                while (rsArt.next()) {
                    totVenduto = totVenduto + rsArt.getDouble("TOTRIGA");
                    totProvv = totProvv + rsArt.getDouble("TOTPROV");
                }
                // calcola l'iva
                double percIva = rs.getDouble("PERCIVA");
                // The commission total is treated as VAT-inclusive and taken back to a net base,
                // rounded to cents through doubleToEuro. Example: totProvv 122.00 at 22% gives 122
                // * 100 / 122 = 100.00.
                double imponibile = (Double.parseDouble(doubleToEuro(totProvv * 100 / (100 + percIva))));
                double spedizione = rs.getDouble("SPEDIZIONE");
                // VAT is computed and rounded separately on the net base and on shipping, then the
                // two rounded parts are added, so the total can differ by a cent from rounding the
                // combined amount once. Example: base 100.00 and shipping 10.00 at 22% give 22.00
                // + 2.20 = 24.20.
                double iva = (Double.parseDouble(doubleToEuro(imponibile * percIva / 100))) + (Double.parseDouble(doubleToEuro(spedizione * percIva / 100)));

                // Amounts are written as whole cents, zero-padded to 9 digits, with no decimal
                // separator. Example: base 100.00 plus shipping 10.00 gives 11000, written as
                // 000011000.
                linea += numPad(String.valueOf(Math.round((imponibile + spedizione) * 100)), 9);    // somma l'imponibile alla spedizione
                linea += ",";
                linea += numPad(String.valueOf(Math.round(iva * 100)), 9);
                linea += ",";
                linea += numPad(String.valueOf(Math.round((imponibile + spedizione + iva) * 100)), 9); //  somma l'imponibile all'iva e alla spedizione
                linea += ",";
                // se li trova aggiunge i dati del cliente nello stato estero
                String comuneN = rs.getString("comune_n");
                // wasNull refers to the column read just before, so each check must come right
                // after its getString. Foreign-address fields that are absent, such as those from
                // a left join with no match, become a single space before padding.
                if (rs.wasNull()) {
                    comuneN = " ";
                }
                linea += stringPad(comuneN, 26);
                linea += ",";
                String proN = rs.getString("provincia_n");
                if (rs.wasNull()) {
                    proN = " ";
                }
                linea += stringPad(proN, 2);
                linea += ",";
                String statoN = rs.getString("nome_stato");
                if (rs.wasNull()) {
                    statoN = " ";
                }
                linea += stringPad(statoN, 23);
                linea += ",";
                String codStatoN = rs.getString("sigla_stato");
                if (rs.wasNull()) {
                    codStatoN = " ";
                }
                linea += stringPad(codStatoN, 5);
                linea += ",";
                // The birth date is padded without a null check, unlike the nearby fields.
                linea += stringPad(rs.getString("datanasc"), 10);
                linea += ",";
                String codFisc = rs.getString("codicefiscale");
                if (rs.wasNull()) {
                    codFisc = " ";
                }
                linea += stringPad(codFisc, 16);
                sf.appendiLinea(linea);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }
        sf.chiudiFile();
        return true;
    }

    /**
     * crea il file dati relativo alle fatture del mese passato come parametro.
     * Deve essere fornito l'anno in formato YYYY e il mese in formato numerico
     * senza lo zero provvede la funzione a modificare il mese in forma testuale
     * per renderlo idoneo alla query Il file creato è in formato ORDINARIO
     *
     */
    public static boolean creaEsportaFattureFileOrdinaria(String nomeFile, String anno, int mese) {
        ScriviFile sf = new ScriviFile(nomeFile);
        // trasforma il mese in formato numerico dato come parametro in formato testuale
        // come es. 5 diventa 05
        String meseQuery = String.valueOf(mese);
        if (mese < 10) {
            meseQuery = "0" + meseQuery;
        }
        try {
            System.out.println(anno + meseQuery);
            PreparedStatement psArt = con.prepareStatement("select round(prezzo_vendita * quantita_venduta * provvigione_vendita / 100,2) as TOTPROV, "
                    + "prezzo_vendita as PREZZO, quantita_venduta as QT, round(prezzo_vendita * quantita_venduta,2) as TOTRIGA,  vendite.id_articolo as IDA, ap.descrizione  as DESC "
                    + "from vendite join articoli_presenti as ap on (vendite.id_articolo=ap.id_articolo) where numero_fattura=? order by vendite.id_articolo");
            PreparedStatement ps = con.prepareStatement("select clienti.id_cliente as IDCLIENTE, nome_cognome as NOME, indirizzo as INDIRIZZO, "
                    + "cap as CAP, comune as COMUNE, sigla_prov as PROVINCIA, coalesce(fa.bollo,0) as BOLLO, "
                    + "coalesce(fa.spese_spedizione,0) as SPEDIZIONE, fa.iva as PERCIVA, fa.numero_fattura as NFATT, "
                    + "substring(to_char(fa.numero_fattura,'000000000000'),6) as NFT,to_char(data_fatturazione,'DD/MM/YY') as DATAFATT,to_char(data_nascita,'DD/MM/YYYY') as DATANASC, "
                    + "codicefiscale, comune_n, provincia_n, stato_n, sta.name as nome_stato, sta.sigla as sigla_stato from fatture as fa  "
                    + "join (select min(id_articolo) as IDA, numero_fattura from vendite group by numero_fattura) as ve "
                    + "on (ve.numero_fattura=fa.numero_fattura) join articoli_presenti as ap on (ap.id_articolo=ve.IDA) "
                    + "join clienti on (clienti.id_cliente=ap.id_cliente) "
                    + "left join stati_esteri as sta on (clienti.stato_n=sta.code) where to_char(data_fatturazione,'YYYYMM')=? "
                    + "order by NFATT;");
            ps.setString(1, anno + meseQuery);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String linea = "";
                linea += numPad(String.valueOf(rs.getInt("NFT")), 6);   // aggiunge al numero fattura gli zero per renderlo a 6 cifre
                linea += ",";
                linea += stringPad(rs.getString("DATAFATT"), 8);
                linea += ",";
                linea += numPad(rs.getString("IDCLIENTE"), 5);
                linea += ",";
                linea += stringPad(rs.getString("NOME"), 35);          // prende il nome e rende la stringa di 35 caratteri
                linea += ",";
                linea += stringPad(rs.getString("INDIRIZZO"), 35);
                linea += ",";
                linea += stringPad(rs.getString("CAP"), 6);
                linea += stringPad(rs.getString("COMUNE"), 27);
                linea += stringPad(rs.getString("PROVINCIA"), 2);
                linea += ",";
                // prende tutti gli articoli per calcolare il totale
                psArt.setLong(1, rs.getLong("NFATT"));
                ResultSet rsArt = psArt.executeQuery();
                double totVenduto = 0;
                double totProvv = 0;
                while (rsArt.next()) {
                    totVenduto = totVenduto + rsArt.getDouble("TOTRIGA");
                    totProvv = totProvv + rsArt.getDouble("TOTPROV");
                }
                // calcola l'iva
                double percIva = rs.getDouble("PERCIVA");
                double imponibile = (Double.parseDouble(doubleToEuro(totProvv * 100 / (100 + percIva))));
                double spedizione = rs.getDouble("SPEDIZIONE");
                double iva = (Double.parseDouble(doubleToEuro(imponibile * percIva / 100))) + (Double.parseDouble(doubleToEuro(spedizione * percIva / 100)));

                linea += numPad(String.valueOf(Math.round((imponibile + spedizione) * 100)), 9);
                linea += ",";
                linea += numPad(String.valueOf(Math.round(iva * 100)), 9);
                linea += ",";
                linea += numPad(String.valueOf(Math.round((imponibile + spedizione + iva) * 100)), 9);
                linea += ",";
                // The ordinary format ends after the totals with the tax code only, without the
                // foreign-address fields used in the other invoice export.
                String codFisc = rs.getString("codicefiscale");
                if (rs.wasNull()) {
                    codFisc = " ";
                }
                linea += stringPad(codFisc, 16);
                sf.appendiLinea(linea);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }
        sf.chiudiFile();
        return true;
    }

    /**
     * crea il file dati relativo ai rimborsi del mese passato come parametro.
     * Deve essere fornito l'anno in formato YYYY e il mese in formato numerico
     * senza lo zero provvede la funzione a modificare il mese in forma testuale
     * per renderlo idoneo alla query e a fornire i rimborsi in centesimi.
     * Fornisce i dati del cliente e come ultimo campo il totale della fattura.
     *
     */
    public static boolean creaEsportaRimborsiFileSemplificata(String nomeFile, String anno, int mese) {
        ScriviFile sf = new ScriviFile(nomeFile);
        // trasforma il mese in formato numerico dato come parametro in formato testuale
        // come es. 5 diventa 05
        String meseQuery = String.valueOf(mese);
        if (mese < 10) {
            meseQuery = "0" + meseQuery;
        }
        try {
            System.out.println(anno + meseQuery);
            PreparedStatement psArt = con.prepareStatement("select round(prezzo_vendita * quantita_venduta * provvigione_vendita / 100,2) as TOTPROV, "
                    + "prezzo_vendita as PREZZO, quantita_venduta as QT, round(prezzo_vendita * quantita_venduta,2) as TOTRIGA,  vendite.id_articolo as IDA, ap.descrizione  as DESC "
                    + "from vendite join articoli_presenti as ap on (vendite.id_articolo=ap.id_articolo) where numero_fattura=? order by vendite.id_articolo");
            PreparedStatement ps = con.prepareStatement("select clienti.id_cliente as IDCLIENTE, nome_cognome as NOME, indirizzo as INDIRIZZO, "
                    + "cap as CAP, comune as COMUNE, sigla_prov as PROVINCIA, coalesce(fa.bollo,0) as BOLLO, "
                    + "coalesce(fa.spese_spedizione,0) as SPEDIZIONE, fa.iva as PERCIVA, fa.numero_fattura as NFATT, "
                    + "substring(to_char(fa.numero_fattura,'000000000000'),6) as NFT,to_char(data_saldo,'DD/MM/YY') as DATASALDO, to_char(data_fatturazione,'DD/MM/YY') as DATAFATT, "
                    + "mp.descrizione as PAGAMENTO from fatture as fa  "
                    + "join modo_pagamento as mp on (fa.tipo_pagamento=mp.tipo_pagamento) "
                    + "join (select min(id_articolo) as IDA, numero_fattura from vendite group by numero_fattura) as ve on (ve.numero_fattura=fa.numero_fattura) "
                    + "join articoli_presenti as ap on (ap.id_articolo=ve.IDA) "
                    + "join clienti on (clienti.id_cliente=ap.id_cliente) "
                    + "where to_char(data_saldo,'YYYYMM')=? order by data_saldo;");
            ps.setString(1, anno + meseQuery);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String linea = "";
                linea += stringPad(rs.getString("DATASALDO"), 8);
                linea += ",";
                // Only the first character of the payment description is written, as a
                // one-character code. An empty description makes substring throw
                // StringIndexOutOfBoundsException, which this catch does not handle.
                linea += stringPad(rs.getString("PAGAMENTO").substring(0, 1), 1);
                linea += ",";
                // prende tutti gli articoli per calcolare il totale e l'iva
                psArt.setLong(1, rs.getLong("NFATT"));
                ResultSet rsArt = psArt.executeQuery();
                double totVenduto = 0;
                double totProvv = 0;
                while (rsArt.next()) {
                    totVenduto = totVenduto + rsArt.getDouble("TOTRIGA");
                    totProvv = totProvv + rsArt.getDouble("TOTPROV");
                }
                double percIva = rs.getDouble("PERCIVA");
                // Here VAT is first taken out of the VAT-inclusive commission, and the net base is
                // what remains. Example: 122.00 at 22% gives VAT 22.00 and base 100.00. VAT is
                // then recomputed below on base and shipping.
                double iva = (Double.parseDouble(doubleToEuro(totProvv * percIva / (100 + percIva))));
                double imponibile = totProvv - iva;
                double spedizione = rs.getDouble("SPEDIZIONE");
                iva = (Double.parseDouble(doubleToEuro(imponibile * percIva / 100))) + (Double.parseDouble(doubleToEuro(spedizione * percIva / 100)));
                // totFatt is already in cents, rounded to a whole number, and the refund is
                // computed in cents as well.
                double totFatt = Math.round((imponibile + spedizione + iva) * 100);
                // The refund is the gross sold amount minus the invoiced total, both in cents.
                // Example: sold 500.00 and invoice 134.20 give 50000 - 13420 = 36580.
                double rimborso = (totVenduto * 100) - totFatt;
                linea += numPad(String.valueOf(Math.round(rimborso)), 9);
                linea += ",";
                linea += numPad(String.valueOf(rs.getInt("NFT")), 6);   // aggiunge al numero fattura gli zero per renderlo a 6 cifre
                linea += ",";
                linea += stringPad(rs.getString("DATAFATT"), 8);
                linea += ",";
                linea += numPad(rs.getString("IDCLIENTE"), 5);
                linea += ",";
                linea += stringPad(rs.getString("NOME"), 35);          // prende il nome e rende la stringa di 35 caratteri
                linea += ",";
                linea += stringPad(rs.getString("INDIRIZZO"), 35);
                linea += ",";
                linea += stringPad(rs.getString("CAP"), 6);
                linea += stringPad(rs.getString("COMUNE"), 27);
                linea += stringPad(rs.getString("PROVINCIA"), 2);
                linea += ",";
                linea += numPad(String.valueOf(Math.round(totFatt)), 9);  // mostra l'importo totale della fattura
                sf.appendiLinea(linea);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }
        sf.chiudiFile();
        return true;
    }

    /**
     * crea il file dati relativo ai rimborsi del mese passato come parametro.
     * Deve essere fornito l'anno in formato YYYY e il mese in formato numerico
     * senza lo zero provvede la funzione a modificare il mese in forma testuale
     * per renderlo idoneo alla query e a fornire i rimborsi in centesimi.
     * Fornisce come ultimo campo il totale della fattura, senza i dati
     * anagrafici del cliente.
     *
     */
    public static boolean creaEsportaRimborsiFileOrdinaria(String nomeFile, String anno, int mese) {
        ScriviFile sf = new ScriviFile(nomeFile);
        // trasforma il mese in formato numerico dato come parametro in formato testuale
        // come es. 5 diventa 05
        String meseQuery = String.valueOf(mese);
        if (mese < 10) {
            meseQuery = "0" + meseQuery;
        }
        try {
            System.out.println(anno + meseQuery);
            PreparedStatement psArt = con.prepareStatement("select round(prezzo_vendita * quantita_venduta * provvigione_vendita / 100,2) as TOTPROV, "
                    + "prezzo_vendita as PREZZO, quantita_venduta as QT, round(prezzo_vendita * quantita_venduta,2) as TOTRIGA,  vendite.id_articolo as IDA, ap.descrizione  as DESC "
                    + "from vendite join articoli_presenti as ap on (vendite.id_articolo=ap.id_articolo) where numero_fattura=? order by vendite.id_articolo");
            PreparedStatement ps = con.prepareStatement("select clienti.id_cliente as IDCLIENTE, nome_cognome as NOME, indirizzo as INDIRIZZO, "
                    + "cap as CAP, comune as COMUNE, sigla_prov as PROVINCIA, coalesce(fa.bollo,0) as BOLLO, "
                    + "coalesce(fa.spese_spedizione,0) as SPEDIZIONE, fa.iva as PERCIVA, fa.numero_fattura as NFATT, "
                    + "substring(to_char(fa.numero_fattura,'000000000000'),6) as NFT,to_char(data_saldo,'DD/MM/YY') as DATASALDO, to_char(data_fatturazione,'DD/MM/YY') as DATAFATT, "
                    + "mp.descrizione as PAGAMENTO from fatture as fa  "
                    + "join modo_pagamento as mp on (fa.tipo_pagamento=mp.tipo_pagamento) "
                    + "join (select min(id_articolo) as IDA, numero_fattura from vendite group by numero_fattura) as ve on (ve.numero_fattura=fa.numero_fattura) "
                    + "join articoli_presenti as ap on (ap.id_articolo=ve.IDA) "
                    + "join clienti on (clienti.id_cliente=ap.id_cliente) "
                    + "where to_char(data_saldo,'YYYYMM')=? order by data_saldo;");
            ps.setString(1, anno + meseQuery);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String linea = "";
                linea += stringPad(rs.getString("DATASALDO"), 8);
                linea += ",";
                linea += stringPad(rs.getString("PAGAMENTO").substring(0, 1), 1);
                linea += ",";
                // prende tutti gli articoli per calcolare il totale e l'iva
                psArt.setLong(1, rs.getLong("NFATT"));
                ResultSet rsArt = psArt.executeQuery();
                double totVenduto = 0;
                double totProvv = 0;
                while (rsArt.next()) {
                    totVenduto = totVenduto + rsArt.getDouble("TOTRIGA");
                    totProvv = totProvv + rsArt.getDouble("TOTPROV");
                }
                double percIva = rs.getDouble("PERCIVA");
                double iva = (Double.parseDouble(doubleToEuro(totProvv * percIva / (100 + percIva))));
                double imponibile = totProvv - iva;
                double spedizione = rs.getDouble("SPEDIZIONE");
                iva = (Double.parseDouble(doubleToEuro(imponibile * percIva / 100))) + (Double.parseDouble(doubleToEuro(spedizione * percIva / 100)));
                double totFatt = Math.round((imponibile + spedizione + iva) * 100);
                double rimborso = (totVenduto * 100) - totFatt;
                linea += numPad(String.valueOf(Math.round(rimborso)), 9);
                linea += ",";

                linea += numPad(String.valueOf(rs.getInt("NFT")), 6);   // aggiunge al numero fattura gli zero per renderlo a 6 cifre
                linea += ",";
                linea += stringPad(rs.getString("DATAFATT"), 8);
                linea += ",";
                linea += numPad(rs.getString("IDCLIENTE"), 5);
                linea += ",";
                // This variant writes only the invoice, date and customer id before the total,
                // with no name or address fields.
                linea += numPad(String.valueOf(Math.round(totFatt)), 9);  // mostra l'importo totale della fattura
                sf.appendiLinea(linea);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }
        sf.chiudiFile();
        return true;
    }
    
    public static boolean creaVendutoFileOrdinaria(String nomeFile, String anno, int mese) {
        ScriviFile sf = new ScriviFile(nomeFile);
        String linea = "";
        String meseQuery = String.valueOf(mese);
        // Month is zero-padded so it matches the 'YYYYMM' format in the query, e.g. 2024 and 3
        // give "202403".
        if (mese < 10) {
            meseQuery = "0" + meseQuery;
        }
        try {
            System.out.println(anno+meseQuery);
            PreparedStatement psArt = con.prepareStatement("select to_char(v.data_vendita,'DD/MM/YY') as DATA, sum(round(v.quantita_venduta*v.prezzo_vendita,2)) as VENDITE, coalesce(va.ANNULLATE,0) as ANNULLATE from vendite as v left outer join (select data_annullamento, sum(round(quantita_venduta*prezzo_vendita,2)) as ANNULLATE from vendite where to_char(data_annullamento, 'YYYYMM') = ? and  annullata ='true' and id_caparra is null group by data_annullamento order by data_annullamento  ) as va on (v.data_vendita = va.data_annullamento) where to_char(v.data_vendita, 'YYYYMM') = ? and  v.chiusa ='true' group by v.data_vendita,va.ANNULLATE order by v.data_vendita");
            psArt.setString(1, anno + meseQuery);
            psArt.setString(2, anno + meseQuery);
            ResultSet rsArt = psArt.executeQuery();
            while (rsArt.next()) {
                linea = "";
                // Each row is one sale day of the month: closed sales minus cancellations made on
                // that same day, with layaway sales (id_caparra set) left out of the
                // cancellations.
                double totVenduto = rsArt.getDouble("VENDITE") - rsArt.getDouble("ANNULLATE");
                linea += stringPad(rsArt.getString("DATA"), 8);
                linea += ",";
                // Amounts go out in cents, padded to 9: 12.34 becomes 1234 before padding.
                linea += numPad(String.valueOf(Math.round(totVenduto * 100)), 9);
                sf.appendiLinea(linea);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }
        sf.chiudiFile();
        return true;
    }
    
    public static boolean creaVendutoAnaliticoFileOrdinaria(String nomeFile, String anno, int mese) {
        ScriviFile sf = new ScriviFile(nomeFile);
        String linea = "";
        String meseQuery = String.valueOf(mese);
        if (mese < 10) {
            meseQuery = "0" + meseQuery;
        }
        try {
            System.out.println(anno+meseQuery);
            // Takes the day-of-month part of the last day of the month (characters 8-10 of a
            // yyyy-mm-dd value) as the loop bound, e.g. "31".
            String fine = Misc.getUltimoGiornoMese(anno + "-" + meseQuery + "-" + 1).substring(8, 10);
            String data = anno + "-" + meseQuery + "-";
            PreparedStatement psCli = con.prepareStatement("select distinct ap.id_cliente as CLIENTE from vendite as v join articoli_presenti as ap on (v.id_articolo = ap.id_articolo) where to_char(v.data_vendita, 'YYYYMM') = ? and  v.chiusa ='true' order by CLIENTE");
            psCli.setString(1, anno + meseQuery);
            ResultSet rsCli = psCli.executeQuery();
            Vector<String> clienti = new Vector<String>();
            while (rsCli.next()) {
                clienti.add(rsCli.getString("cliente"));
            }
            // When there are no clients with closed sales in the month, the file is left empty and
            // the method still reports success.
            if (clienti.isEmpty()) {
                return true;
            }
            // Walks every calendar day of the month and every client, running three queries per
            // pair, so the cost grows as days times clients.
            for (int i = 1; i <= Integer.valueOf(fine); i++) {
                String giorno;
                if (i < 10) {
                    giorno = data + "0" + Integer.toString(i);
                } else {
                    giorno = data + Integer.toString(i);
                }
                // Only reformats the day as DD/MM/YY through the database for the date column.
                PreparedStatement psData = con.prepareStatement("select to_char(to_date(?,'YYYY-MM-DD'),'DD/MM/YY')as DATA;");
                psData.setString(1, giorno);
                ResultSet rs = psData.executeQuery();
                rs.next();
                for (int j = 0; j < clienti.size(); j++) {
                    linea = "";
                    PreparedStatement psDatiCli = con.prepareStatement("select nome_cognome as NOME, indirizzo as INDIRIZZO, cap as CAP, comune as COMUNE, sigla_prov as PROVINCIA,to_char(data_nascita,'DD/MM/YYYY') as DATANASC, codicefiscale, comune_n, provincia_n, stato_n, sta.name as nome_stato, sta.sigla as sigla_stato from clienti left join stati_esteri as sta on (clienti.stato_n=sta.code) where id_cliente = ?;");
                    // Types.OTHER leaves the typing of the string parameter to the database, so it
                    // can be compared with non-text columns.
                    psDatiCli.setObject(1, clienti.elementAt(j), Types.OTHER);
                    PreparedStatement psVenduto = con.prepareStatement("select coalesce(sum(round(v.quantita_venduta*v.prezzo_vendita,2)),0) as VENDUTO from vendite as v join articoli_presenti as ap on (v.id_articolo=ap.id_articolo) where v.data_vendita = ? and ap.id_cliente = ? and  v.chiusa ='true'");
                    psVenduto.setObject(1, giorno, Types.OTHER);
                    psVenduto.setObject(2, clienti.elementAt(j), Types.OTHER);
                    PreparedStatement psAnnullato = con.prepareStatement("select coalesce(sum(round(v.quantita_venduta*v.prezzo_vendita,2)),0) as ANNULLATE from vendite as v join articoli_presenti as ap on (v.id_articolo=ap.id_articolo) where data_annullamento = ? and ap.id_cliente = ?  and  annullata ='true' and id_caparra is null ;");
                    psAnnullato.setObject(1, giorno, Types.OTHER);
                    psAnnullato.setObject(2, clienti.elementAt(j), Types.OTHER);
                    ResultSet rsVen = psVenduto.executeQuery();
                    ResultSet rsAnn = psAnnullato.executeQuery();
                    ResultSet rsDatiCli = psDatiCli.executeQuery();
                    rsVen.next();
                    rsAnn.next();
                    rsDatiCli.next();
                    double totVenduto = rsVen.getDouble("VENDUTO") - rsAnn.getDouble("ANNULLATE");
                    // Pairs of day and client whose net is exactly zero produce no line.
                    if (totVenduto != 0) {
                        // Fixed-width fields are separated by commas, except CAP, comune and
                        // provincia, which are written next to each other without separators.
                        linea += stringPad(rs.getString("DATA"), 8);      //data
                        linea += ",";
                        linea += numPad(clienti.elementAt(j), 5);        //codice cli
                        linea += ",";
                        linea += stringPad(rsDatiCli.getString("NOME"), 35);    //nome
                        linea += ",";
                        linea += stringPad(rsDatiCli.getString("INDIRIZZO"), 35);    //indirizzo
                        linea += ",";
                        linea += stringPad(rsDatiCli.getString("CAP"), 6);      //cap
                        linea += stringPad(rsDatiCli.getString("COMUNE"), 27);  //comune
                        linea += stringPad(rsDatiCli.getString("PROVINCIA"), 2);  //provincia
                        linea += ",";
                        linea += numPad(String.valueOf(Math.round(totVenduto * 100)), 9);   //venduto
                        linea += ",";
                        String comuneN = rsDatiCli.getString("comune_n");
                        // wasNull applies to the column read just before it, so each check must
                        // follow its own getString directly.
                        if(rsDatiCli.wasNull())
                            comuneN = " ";
                        linea += stringPad(comuneN,26);     //comune nascita
                        linea += ",";
                        String proN = rsDatiCli.getString("provincia_n");
                        if(rsDatiCli.wasNull())
                            proN = " ";
                        linea += stringPad(proN,2);         //prov. nascita
                        linea += ","; 
                        String statoN = rsDatiCli.getString("nome_stato");
                        if(rsDatiCli.wasNull())
                            statoN = " ";
                        linea += stringPad(statoN,23);      //stato nascita
                        linea += ",";
                        String codStatoN = rsDatiCli.getString("sigla_stato");
                        if(rsDatiCli.wasNull())
                            codStatoN = " ";
                        linea += stringPad(codStatoN,5);      //cod.stato nascita
                        linea += ",";
                        // The birth date has no null check, unlike the fields around it.
                        linea += stringPad(rsDatiCli.getString("datanasc"),10);     //data nascita
                        linea += ",";
                        String codFisc = rsDatiCli.getString("codicefiscale");
                        if(rsDatiCli.wasNull())
                            codFisc = " ";
                        linea += stringPad(codFisc,16);       //codice fiscale
                        sf.appendiLinea(linea);
                    }
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            sf.chiudiFile();
            return false;
        }
        sf.chiudiFile();
        return true;
    }
    
    public static boolean creaBackupFile(String nomeFileBU, String idOperazione) {
        ScriviFile sf = new ScriviFile(nomeFileBU);

        // Tables are dumped first and counters after them, each in the order of its Vector.
        int numTab = backupTabelle.size();
        boolean esito = true;
        for (int i = 0; i < numTab; i++) {
            String nomiCampi = "";
            try {
                // The table name is concatenated into the SQL as it stands, so the entries in
                // backupTabelle must be plain table identifiers.
                PreparedStatement ps = con.prepareStatement("select * from " + backupTabelle.get(i).toString() + ";");
                ResultSet rs = ps.executeQuery();
                int numColonne = rs.getMetaData().getColumnCount();
                for (int z = 1; z <= numColonne; z++) {
                    nomiCampi += rs.getMetaData().getColumnName(z) + ",";
                }
                // Assumes at least one column, otherwise substring gets a negative end and throws.
                nomiCampi = nomiCampi.substring(0, nomiCampi.length() - 1);
                sf.appendiLinea("--");
                sf.appendiLinea("-- Tabella " + backupTabelle.get(i).toString());
                sf.appendiLinea("-- Campi " + nomiCampi);
                sf.appendiLinea("--");
                String linea = "";
                while (rs.next()) {
                    linea = "insert into " + backupTabelle.get(i).toString() + " values (";
                    for (int c = 1; c <= numColonne; c++) {
                        // This read only primes wasNull; the value is read again below when it is
                        // not null.
                        rs.getString(c);
                        if (rs.wasNull()) {
                            linea += "null,";
                        } else {
                            // Each value is quoted as text, with embedded single quotes prefixed
                            // by a backslash in the output, so the insert lines rely on a database
                            // that reads backslash escapes in literals.
                            linea += "'"+rs.getString(c).replaceAll("'","\\\\'") +"',";
                        }
                    }
                    // Drops the trailing comma left by the column loop and closes the values list.
                    linea = linea.substring(0, linea.length() - 1) + ");";
                    sf.appendiLinea(linea);
                }
            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                // A failure on any table stops the whole backup and leaves a partial file, and the
                // method reports false.
                sf.chiudiFile();
                return false;
            }
        }
        int numCont = backupContatori.size();
        esito = true;
        for (int i = 0; i < numCont; i++) {
            try {
                Statement st = con.createStatement();
                ResultSet rs = st.executeQuery("SELECT last_value FROM " + backupContatori.get(i).toString() + ";");
                String linea = "";
                while (rs.next()) {
                    // Counters whose last_value is 0 or 1 are skipped, so restoring such a
                    // sequence keeps its default starting point.
                    if (rs.getInt(1)>1) {
                        sf.appendiLinea("--");
                        sf.appendiLinea("-- Contatore " + backupContatori.get(i).toString());
                        sf.appendiLinea("--");
                        // Emits a setval call so that a restore continues numbering after the
                        // saved value.
                        linea = "select setval('" + backupContatori.get(i).toString() + "'," + rs.getInt(1) + ");";
                        sf.appendiLinea(linea);
                    }
                }
            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                sf.chiudiFile();
                return false;
            }
        }
        sf.chiudiFile();
        return true;
    }

    public static boolean copiaBackupFile(String nomeFile, String extFile, String destDir) {
        File f = new File(nomeFile);
        File destD = new File(destDir);
        if (destD.exists() && destD.isDirectory() && destD.canWrite()) {
            // Uses a backslash separator, so destDir is treated as a Windows-style path.
            if (!destDir.endsWith("\\")) {
                destDir += "\\";
            }
            String destName = f.getName();
            // The copy keeps only the file name of nomeFile and adds extFile to it in destDir.
            if (copiaFile(nomeFile + "." + extFile, destDir + destName + "." + extFile)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean copiaFile(String Src, String Dest) {

        try {
            FileChannel srcChannel = new FileInputStream(Src).getChannel();
            FileChannel dstChannel = new FileOutputStream(Dest).getChannel();

            // Copies the whole source in a single transferFrom starting at position 0.
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());

            srcChannel.close();
            dstChannel.close();
        } catch (IOException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

    public static boolean killBackupFile(String nomeFileBU) {
        File f = new File(nomeFileBU);
        // Returns true whenever the file existed, even if delete returned false.
        if (f.exists() && f.isFile()) {
            try{
            f.delete();
            }catch (Exception ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            }
            return true;
        } else {
            return false;
        }

    }

    public static boolean killBackupFiles(String nomeFileBU, int numeroGiorni) {
        File dir = new File(nomeFileBU);
        FileFilter filter = new FileFilter() {

            @Override
            public boolean accept(File file) {
                // anaCodice is static and read at call time, so the filter follows whatever value
                // it has when the listing runs.
                return file.getName().startsWith(anaCodice) && file.getName().endsWith(nomeFileBUEnd) && file.isFile();
            }

        };

        // listFiles returns null when the path is not a readable directory, and the sort below
        // would then throw.
        File[] children = dir.listFiles(filter);
        // The sort is by full path, so "oldest first" holds only while names carry a sortable date
        // part between the anaCodice prefix and the backup suffix.
        Arrays.sort(children);
        if (children.length > numeroGiorni) {
            // Keeps numeroGiorni + 1 of the newest files, not numeroGiorni: with 10 files and
            // numeroGiorni 7 only indices 0..1 are deleted, so 8 remain. Returns false, deleting
            // nothing, when the count is not above numeroGiorni.
            for (int i = 0; i < children.length - numeroGiorni - 1; i++) {
                try{
                    children[i].delete();
                }catch (Exception ex) {
                    Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the shared Vector itself, so a caller can change the set of tables that
     * creaBackupFile will dump.
     */
    public static Vector getTabelleBU() {
        return backupTabelle;
    }

    /**
     * Loads the client and article data first, then finds the previous operation on the same
     * article, which goes into parameter 2, or SQL NULL when there is none.
     */
    public static boolean inserisciDatiInVidimato(String messaggio, String idCliente, String idArticolo, String quantita, String prezzo, String provv, String ora, Timestamp tst) {
        Vector datiCliente = getDatiCliente(idCliente);
        Vector datiArticolo = getDatiArticolo(idArticolo);
        String idv = "";
        String ultimaOp = ricercaOperazionePrecedenteInVidimato(idArticolo);

        try {
            idv = getNewIDVidimato();
            iVidimato.setString(1, idv);
            if (ultimaOp == null) {
                iVidimato.setNull(2, Types.NULL);
            } else {
                iVidimato.setString(2, ultimaOp);
            }
            iVidimato.setString(3, idArticolo);
            // Parameters are taken from fixed positions in the vectors returned by getDatiCliente
            // and getDatiArticolo; if the order there changes, these indexes must change too.
            iVidimato.setString(4, datiArticolo.get(5).toString());
            iVidimato.setString(5, quantita);
            iVidimato.setString(6, prezzo);
            iVidimato.setString(7, provv);
            iVidimato.setString(8, messaggio);
            iVidimato.setString(9, datiCliente.get(0).toString());
            iVidimato.setString(10, datiCliente.get(2).toString());
            iVidimato.setString(11, datiCliente.get(11).toString());
            iVidimato.setString(12, datiCliente.get(3).toString());
            iVidimato.setString(13, datiCliente.get(4).toString());
            iVidimato.setString(14, datiCliente.get(12).toString());
            iVidimato.setString(15, datiCliente.get(8).toString());
            iVidimato.setString(16, datiCliente.get(9).toString());
            iVidimato.setString(17, datiCliente.get(10).toString());
            iVidimato.setString(18, getDataOdierna());
            iVidimato.setString(19, ora);
            iVidimato.setTimestamp(20, tst);
            iVidimato.executeUpdate();
            logga("inserita riga vidimato: " + idv + " " + idArticolo + " " + messaggio + " " + datiCliente.get(0).toString());
            return true;
        } catch (SQLException ex) {
            // This log line reads datiCliente again; if the failure came from missing client data,
            // it can throw here as well.
            logga("INSERIMENTO IN VIDIMATO FALLITO: " + idv + " " + idArticolo + " " + messaggio + datiCliente.get(0).toString());
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    public static String ricercaOperazionePrecedenteInProtocollo(String idCliente) {
        try {
            // max returns a single row even when the client has no documents, so a client with no
            // documents gets null through getString, not through the else branch.
            PreparedStatement ps = con.prepareStatement("select max(id_operazione) from protocollo_documenti where id_cliente = ?;");
            ps.setString(1, idCliente);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getString(1);
            } else {
                return null;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public static boolean protocollaDocumento(String id_op, String id_cliente, String cod_stampa) {
        // The previous operation is looked up before the insert, so the new row links to the
        // client's last document before this one.
        String id_op_prec = ricercaOperazionePrecedenteInProtocollo(id_cliente);

        try {
            iProtocollo.setString(1, id_op);
            iProtocollo.setString(2, id_cliente);
            iProtocollo.setString(3, cod_stampa);
            if (id_op_prec != null) {
                iProtocollo.setString(4, id_op_prec);
            } else {
                iProtocollo.setNull(4, Types.NULL);
            }
            iProtocollo.setString(5, getDataOdierna());
            iProtocollo.setTimestamp(6, getTimestamp());
            iProtocollo.setString(7, getOraCorrenteDB());
            iProtocollo.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }
    
    public static String getOutputPathDocumento(String nomeDoc, String id_cliente){
        // No property, or any value other than "true", gives the plain output path; only "true"
        // uses up a new protocol ID and names the file after it.
        String protocolla = propietaDb.getPropietaDb("protocolla_" + nomeDoc.trim());
        if (protocolla == null) {
            return outputPath + nomeDoc + estensioneOutputFiles;
        } else {
            if (protocolla.trim().equals("true")) {
                String id_op = getNewIDProtocollo();
                // The template variable is set before protocolling, so it holds the ID even when
                // the insert then fails and null is returned.
                GestoreVariabiliTemplate.creaVariabile("idprotocollo", "" + id_op);
                if (protocollaDocumento(id_op, id_cliente, propietaDb.getPropietaDb("cod_stampa_" + nomeDoc.trim()))) {
                    return documentiProtocollatiPath + id_op + estensioneOutputFiles;
                } else {
                    return null;
                }
            } else {
                return outputPath + nomeDoc + estensioneOutputFiles;
            }
        }
    }

    public static String getOutputPath() {
        return outputPath;
    }
    
    public static String getLogPath() {
        return logPath;
    }

    public static void setUtenteAttuale(String cod){
        utenteAttuale = cod;
    }    
    
    public static SetProductResponse.SetProductResult setProduct(String codBriveria, int op, ArrayOfString foto, int idCat, String codProdotto, String shortDesc, String longDesc, String h, String w, String z, BigDecimal prezzo, String email, String cittaBriveria) {
        // Builds a new service client on every call, so no SOAP port is shared between calls.
        Zendelia service = new Zendelia();
        ZendeliaSoap port = service.getZendeliaSoap();
        return port.setProduct(codBriveria, op, foto, idCat, codProdotto, shortDesc, longDesc, h, w, z, prezzo, email, cittaBriveria);
    }
}
