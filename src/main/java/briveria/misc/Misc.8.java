package briveria.misc;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Misc {
   
   public static boolean statoPersonalizza;
   public static String nomePersonalizza;

   private static FileOutputStream outputFile;
   private static Connection con;
   private static PreparedStatement qCaparreAttive;
   private static PreparedStatement qDatiCaparra;
   private static PreparedStatement qNewDatiCaparra;
   private static PreparedStatement qValRitMese;
   private static PreparedStatement dArticolo;
   private static PreparedStatement annullaCaparra;

   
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

            // Integer.valueOf drops the leading zeros, so "0000042" becomes "42". A null NFT, when
            // no invoice is found, throws NumberFormatException that is not caught here.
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
}
