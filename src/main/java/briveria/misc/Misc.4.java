package briveria.misc;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.Checksum;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import briveria.gestoriFile.ScorriFile;
import briveria.gui.DialogFtp;

import org.apache.fop.apps.Driver;
import org.xml.sax.InputSource;

/**
 * Static utility holder shared by the whole program: configuration, the shop's registry fields
 * filled by legggiAna, and one shared database connection used by every query method here.
 */
public class Misc {
    public static GestorePropieta propieta = new GestorePropieta("briveria/etc/properties.conf");
    public static GestorePropietaDb propietaDb;
    public static String templatePath;
    public static String outputPath; //path di default per la scrittura degli output.
    public static String numeroLineePerPaginaVidimato;
    public static String templateRiepilogoPeriodo;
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
    /**
     * Every query method dereferences this connection; it must be assigned before any of them
     * runs, or they fail with a NullPointerException.
     */
    private static Connection con;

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
}
