package briveria.misc;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import briveria.eventi.GeneraEventoStampa;
import briveria.gestoriFile.ScriviFile;

/**
 * Static holder for shop data, template settings and one shared connection with prepared
 * statements; all methods use con and the statements, which must be set before any call.
 */
public class Misc {

    public static String anno,  templatePath;
    public static String templateInvioFattureBon, tipoStampaListaOggettiRicevuti;
    // se true si esportano solo le fatture con spese di spedizione > 0
    public static boolean bloccoSpeseSped;
        
    
    public static String anaRagSoc,anaRagSocII, anaIndirizzo, anaCap, anaCitta, anaProvincia, anaCodice, anaPartitaIva, anaTelefono,
               anaFax, anaMq, anaMqAbbiglia;


    

    private static Vector backupTabelle = new Vector();

    //partirà con un connessione vuota
    private static Connection con;
    private static PreparedStatement beginTrans,  commitTrans,  rollTrans,
            idVidimato,  idOpVendite,  idOpResi,  idOpBackup,  idUtente,  iPropieta,  uPropieta;

    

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

            dir = new File("/evoluzione/briveria/briveria/tmp/immagini");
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
}
