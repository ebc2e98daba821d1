package briveria.misc;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import briveria.gestoriFile.ScriviFile;

import zendelia.ArrayOfString;
import zendelia.SetProductResponse;
import zendelia.Zendelia;
import zendelia.ZendeliaSoap;

public class Misc {
    public static GestorePropietaDb propietaDb;
    public static String nomeFileBUEnd = "backup";
    public static String estensioneOutputFiles;
    public static String documentiProtocollatiPath;
    public static String outputPath;
    private static String logPath;
    // per limitare i file di backup
    public static String anaCodice;
    public static String utenteAttuale;
    private static Vector backupTabelle = new Vector();
    private static Vector backupContatori = new Vector();

    private static Connection con;
    private static PreparedStatement iVidimato;
    private static PreparedStatement iProtocollo;
    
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
