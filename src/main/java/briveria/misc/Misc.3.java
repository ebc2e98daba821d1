package briveria.misc;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * In questa classe sono presenti i metodi e le variabili globali che
 * possono servire a tutte le classi del progetto, a partire dalla versione del
 * programma per finire a tutti i nomi e i path dei template.
 *
 * L'aggiunta di un path o di un campo viene effettuata in questa classe dalla
 * quale dovranno essere richiamati/utilizzati negli altri punti dell'applicativo.
 *
 */
public class Misc {

    public static String buildPrg;
    public static String versPrg;

    /**
     * These files are loaded when the class initializes, before any setting is read from the
     * database.
     */
    public static GestorePropieta propieta = new GestorePropieta("briveria/etc/properties.conf");
    public static GestorePropieta verprop = new GestorePropieta("briveria/etc/versione");
    public static GestorePropietaDb propietaDb;
    public static String anno;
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
    public static String nomePersonalizza;
    public static String estensioneOutputFiles;
    public static String documentiProtocollatiPath;
    public static String stampaNoteCliente;
    public static double limiteContante;
    public static String templatePath;
    public static String outputPath;
    private static String logPath;
    public static String programmiPath;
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

    public static String numeroStampeRicVendita;
    public static String tipoAmministrazione;

    public static int giorniMinimiPerPrescrizione;
    public static int giorniPrimaScadenza;
    public static int giorniSecondaScadenza;
    public static double maxPrimaDiminuzione;
    public static int alertNogg;
    public static double alertVogg;
    public static double alertVtot;
    public static double percentualeIva;
    public static double bollo;
    public static double speseSpedizione;
    public static double importoMinimoPerBollo;

    public static String fileAna;
    public static String fileAnaBk;
    public static String anaREA;
    public static String anaRegImprese;
    public static String sedeLgl;
    public static String capSoc = "0";

    public static boolean visualizzaNote;

    /**
     * The shared connection used by all the date and time queries; those methods need it to be
     * open.
     */
    private static Connection con;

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

}
