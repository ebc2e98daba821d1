package briveria.misc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import briveria.gui.GuiValutazioni;
import briveria.gui.StartProgress;

/**
 * Metodi di utilità per l'accesso al database, la gestione di fatture e
 * magazzino, il controllo di data e ora e la gestione dei file.
 */
public class Misc {
    private static Connection con;
    private static Vector backupTabelle = new Vector();
    
    
    /*QUERY*/
    private static PreparedStatement uSaldoFattura;
    private static PreparedStatement qCliente;
    private static PreparedStatement qCapPr;
    private static PreparedStatement qProvincia;

    private static PreparedStatement qgiaMagazzino;

    private static PreparedStatement qgiaValRit;

    private static PreparedStatement iStatisticaVendita;

    private static PreparedStatement iValRit;

    private static PreparedStatement iMagazzino;
    private static PreparedStatement uMagazzinoSca;
    private static PreparedStatement qArticoliMagazz;
    private static PreparedStatement qTotArticoliMagazz;

    public static boolean statoPersonalizza;
    public static String nomePersonalizza;
    public static boolean bloccoSpeseSped;

    public static String utenteAttuale;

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

  
}
