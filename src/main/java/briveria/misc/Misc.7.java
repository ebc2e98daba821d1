package briveria.misc;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import briveria.gui.DialogEsecuzioneInCorso;

public class Misc {

    public static GestorePropietaDb propietaDb;
    public static String pathBaseFileBU;
    public static String pathBaseFileBUEx;
    public static String pathBaseFileFatt; //path fatture
    public static String tipoInstallazione = Misc.propieta.getPropieta("tipoInstallazione");
    public static String outputPath;
    private final static String nomeDB = Misc.propieta.getPropieta("nomeDB");
    private final static String hostDB = Misc.propieta.getPropieta("hostDB");
    private static Vector backupTabelle = new Vector<>(); // le tabelle di cui effettuare il backup, lette da propietaDb
    private static Vector backupContatori = new Vector<>(); // i contatori di cui effettuare il backup, letti da propietaDb
    private static Connection con;
    private static PreparedStatement beginTrans;
    private static PreparedStatement commitTrans;
    private static PreparedStatement rollTrans;
    private static PreparedStatement uCliente;
    private static PreparedStatement iCliente;
    private static PreparedStatement qArticolo;
    private static PreparedStatement idCliente;
    private static PreparedStatement idArticolo;
    private static PreparedStatement idCaparre;
    private static PreparedStatement idFatture;
    private static PreparedStatement idProxFatture;
    private static PreparedStatement idVendite;
    private static PreparedStatement idVidimato;
    private static PreparedStatement idOpVendite;
    private static PreparedStatement idOpResi;
    private static PreparedStatement idOpBackup;
    private static PreparedStatement idUtente;
    private static PreparedStatement idProtocollo;

    public static boolean connettiPG(DialogEsecuzioneInCorso ela) throws InterruptedException, ClassNotFoundException, SQLException {
        boolean connesso = false;
        int tentativi = 1;
        while (tentativi < 100) {
            try {
                Class.forName("org.postgresql.Driver");
                // Up to 99 attempts are made, one second apart, so startup waits roughly a hundred
                // seconds for the database before giving up and returning false.
                con = DriverManager.getConnection("jdbc:postgresql://" + hostDB + "/" + nomeDB,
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

}
