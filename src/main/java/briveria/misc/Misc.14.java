package briveria.misc;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import briveria.gestoriFile.ScriviFile;

public class Misc {

    private static Connection con;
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
        File f = new File("\\evoluzione\\sms.txt");
        if (f.exists()) {
            f.delete();
        }
        // nomeFile is not used here. Output always goes to sms_0.txt, sms_1.txt and so on under
        // the fixed folder.
        ScriviFile sf = new ScriviFile("\\evoluzione\\sms_" + contafile + ".txt");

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
                    sf = new ScriviFile("\\evoluzione\\sms_" + contafile + ".txt");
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

        File f = new File("\\evoluzione\\sms.txt");
        if (f.exists()) {
            f.delete();
        }
        ScriviFile sf = new ScriviFile("\\evoluzione\\sms_" + contafile + ".txt");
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
                    sf = new ScriviFile("\\evoluzione\\sms_" + contafile + ".txt");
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
    
    
}
