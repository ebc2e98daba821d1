package briveria.misc;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import briveria.gui.DialogEsecuzioneInCorso;
import briveria.gui.GuiNuovoAnno;

public class Misc {

    public static String pathBaseFileBU;

    public static String nomePersonalizza;
    public static boolean statoPersonalizza;

    public static String outputPath;

  public static GestorePropietaDb propietaDb;

    public static String utenteAttuale;

    private static Connection con;

    private static PreparedStatement beginTrans;
    private static PreparedStatement commitTrans;

    private static PreparedStatement iCarico_carichi;
    private static PreparedStatement iRitiro;

    private static PreparedStatement iVarPrezzi;
    private static PreparedStatement iVarCarichi;
    private static PreparedStatement uVarCarichi;

    private static PreparedStatement iWeb;
    private static PreparedStatement uWeb;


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

}
