package briveria.misc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import briveria.gestoriFile.ScorriFile;
import briveria.gestoriFile.ScriviFile;
import briveria.gui.DialogCountdown;

public class Misc {


    public static GestorePropieta propieta = new GestorePropieta("briveria/etc/properties.conf");

    public static String anno;
    public static String outputPath;
    public static String fineLinea = "\n";

    public static int giorniMinimiPerPrescrizione;

    public static int giorniPrimaScadenza;
    public static int giorniSecondaScadenza;
    public static double percentualeIva;
    public static double bollo;
    public static double speseSpedizione;
    public static double importoMinimoPerBollo;
    public static String anaCodice;
    public static String anaMq;
    public static String anaMqAbbiglia;

    private static Color colorePulsanti = new Color(177,203,223);
    private static Color coloreSfondo = new Color(177, 217, 217);

    private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    public static String utenteAttuale;

    private static Connection con;

    public static PreparedStatement iFattura;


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
            // resta a 0 finche' non ci sono spese di spedizione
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
        String nfBU = "\\Evoluzione\\salvataggi";
        nfBU = nfBU + "\\" + Misc.anaCodice + "_" + Misc.getDataOraAttuale();
        try {
            // Writes a pg_dump custom-format backup of database briveria to a file named with
            // anaCodice and the current date and time.
            Process p = Runtime.getRuntime().exec("pg_dump -U postgres -Fc -f " + nfBU + ".backup briveria");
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

}
