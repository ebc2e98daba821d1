package briveria.misc;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import briveria.gui.GuiMenager;

public class Misc {

    public static boolean statoPersonalizza;
    public static String nomePersonalizza;
    public static String outputPath;
    public static String utenteAttuale; //contiene l'utente connesso
    private static Connection con;
    private static PreparedStatement uCliente; //update cliente
    private static PreparedStatement uCaparra; //update caparra
    private static PreparedStatement iCliente; //insert cliente
    private static PreparedStatement iCarico_articoli; //insert articoli caricati
    private static PreparedStatement iCarico_carichi; //insert carico
    private static PreparedStatement iCarico_prezzi; //insert listino
    private static PreparedStatement iVendita; //insert vendita
    private static PreparedStatement iCaparra; //insert caparra
    private static PreparedStatement iWeb;

    /**
     * Records one sale and then lowers the article's stock by the quantity sold. The vector must
     * hold at least 8 items. Item 7 must be a Boolean, and item 4 must parse as a whole number.
     */
    public static boolean insertVendita(Vector vec, JFrame parent, String idOperazione, String ora, Timestamp tst) {
        //VEC INSERT VENDITA
        // 0 idvendita
        // 1 idcliente
        // 2 idarticolo
        // 3 modalità pagamento
        // 4 quantità venduta
        // 5 prezzo ven
        // 6 note
        // 7 acconto

        String u = Misc.utenteAttuale; //l'utente corrente

        try {
            iVendita.setString(1, vec.get(0).toString());   //id vendita
            iVendita.setString(2, vec.get(1).toString());   //id cliente acquirente
            iVendita.setString(3, vec.get(2).toString());   //id articolo
            // Owner and deposit are left null because a plain sale is not tied to a caparra.
            // insertCaparra fills parameter 6 instead.
            iVendita.setNull(4, 0); //id proprietario
            iVendita.setString(5, u);//id utente
            iVendita.setNull(6, 0); //id caparra
            iVendita.setString(7, vec.get(3).toString());   //tipo pagamento
            iVendita.setTimestamp(8, tst);   //timestamp
            iVendita.setString(9, Misc.getDataOdierna());   //data vendita
            iVendita.setString(10, vec.get(4).toString());  //quantita venduta
            iVendita.setString(11, vec.get(5).toString()); //prezzo ven
            iVendita.setString(12, vec.get(6).toString()); //note
            iVendita.setBoolean(13, (Boolean) vec.get(7)); //presenza di acconto
            iVendita.setBoolean(14, false);
            iVendita.setNull(15, 0);
            iVendita.setString(16, idOperazione);
            iVendita.setString(17, ora);
            // The shop name is stored only when personalisation is on. Otherwise an empty string
            // is stored, so the column always gets a value.
            if(statoPersonalizza==true) iVendita.setString(18, nomePersonalizza);//locale
            else iVendita.setString(18, ""); //non è personalizzato
            iVendita.executeUpdate();

            //nella vendita è compreso l'update della quantità disponibile dell'articolo
            long esistenza = Misc.getEsistenzaArticolo(vec.get(2).toString()) - Long.parseLong(vec.get(4).toString());
            boolean val = Misc.updateEsistenza(vec.get(2).toString(), esistenza);
            Misc.logga("aggiornamento esistenza da vendita, articolo: "+vec.get(2).toString()+" esistenza: "+esistenza);

            // The result reflects only the stock update, since the insert has already succeeded by
            // this point.
            if (val) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), parent);
            // Logs enough of the vector to rebuild the failed sale by hand.
            Misc.logga("INSERIMENTO VENDITA FALLITA: "+vec.get(2).toString() + " utente: "+u+" tipo pag: "+ vec.get(3).toString()+" quantita: "+vec.get(4).toString()+" prezzo ven: "+vec.get(5).toString());
            return false;
        }
    }

    /**
     * Marks a sale as cancelled and gives the quantity back to stock, e.g. stock 3 plus 2
     * cancelled gives 5. Setting scaricato to false flags the row as changed again.
     */
    public static boolean annullaVendita(String idVendita, String idArticolo, int quantita, String ora, Timestamp tst) {
        String loc;
        if (statoPersonalizza == true) {
            //se è abilitato il flag di personalizzazione, memorizza il nome del locale
            loc = nomePersonalizza;
        } else {
            loc = ""; //altrimenti memorizza una stringa vuota
        }
        try {
            PreparedStatement ps = con.prepareStatement("update vendite set annullata = true, "
                    + "scaricato = false, data_annullamento = ?, tst = ?"
                    + ", id_utente_agg = ?, locale=? where id_vendita = ?;");
            ps.setString(1, getDataOdierna());
            ps.setTimestamp(2, tst);
            ps.setString(3, utenteAttuale);
            ps.setString(4, loc);
            ps.setString(5, idVendita);
            ps.executeUpdate();

            //nell'annulla vendita è compreso l'update della quantità disponibile dell'articolo
            int newEsistenza = Misc.getEsistenzaArticolo(idArticolo) + quantita;
            System.out.println("aggiornamento esistenza da annulla vendita: "+quantita);
            return Misc.updateEsistenza(idArticolo, newEsistenza);
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

    }

    /**
     * Writes the deposit first and then a sale row carrying the same deposit id (item 9) in
     * parameter 6, which links the two. Stock is not touched here. Open deposits are subtracted in
     * getEsistenzaRealeArticolo, and stock only drops when chiudiVendita closes the sale.
     */
    public static boolean insertCaparra(Vector vec, JFrame parent) {
        try {
            iCaparra.setString(1, vec.get(9).toString());
            iCaparra.setString(2, utenteAttuale);
            iCaparra.setString(3, vec.get(3).toString());
            iCaparra.setString(4, Misc.getDataOdierna());
            // Item 8 of the vector goes into the deposit row.
            iCaparra.setString(5, vec.get(8).toString());
            iCaparra.setTimestamp(6, getTimestamp());
            iCaparra.setBoolean(7, false);
            iCaparra.setString(8, getOraCorrenteDB());
            if(statoPersonalizza==true) iCaparra.setString(9, nomePersonalizza);
            else iCaparra.setString(9, ""); //inserisce una stringa vuota se non è abilitata la personalizzazione
            iCaparra.executeUpdate();

            //diventa il secondo insert
            iVendita.setString(1, vec.get(0).toString());
            iVendita.setString(2, vec.get(1).toString());
            iVendita.setString(3, vec.get(2).toString());
            iVendita.setNull(4, 0);//metto null come utente proprietario
            iVendita.setString(5, utenteAttuale);
            // The same id as parameter 1 of the deposit insert, which links sale and deposit.
            iVendita.setString(6, vec.get(9).toString());
            iVendita.setString(7, vec.get(3).toString());
            iVendita.setTimestamp(8, Misc.getTimestamp());
            iVendita.setString(9, Misc.getDataOdierna());
            iVendita.setString(10, vec.get(4).toString());
            iVendita.setString(11, vec.get(5).toString());
            iVendita.setString(12, vec.get(6).toString());
            iVendita.setBoolean(13, (Boolean) vec.get(7));//acconto!
            iVendita.setBoolean(14, false);
            iVendita.setNull(15, 0);
            // No operation id yet. chiudiVendita sets it when the deposit sale is closed.
            iVendita.setNull(16, 0);
            iVendita.setString(17, getOraCorrenteDB());
            if(statoPersonalizza==true) iVendita.setString(18, nomePersonalizza);
            else iVendita.setString(18, ""); //stringa vuota se non è abilitata la personalizzazione
            iVendita.executeUpdate();

            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), parent);
            return false;
        }
    }

    /**
     * Updates a deposit and its linked sale, using item 3 as the id_caparra for both. Item 0 is
     * the new quantity, and items 1 and 2 are the price and the notes.
     */
    public static boolean updateCaparra(Vector vec, JFrame parent) {
        try {
            // This matches on id_caparra, so every sale row linked to the deposit gets the new
            // quantity.
            PreparedStatement ps = con.prepareStatement("update vendite set scaricato = false, "
                    + "tst = ?, quantita_venduta = ? where id_caparra = ? ;");
            ps.setTimestamp(1, getTimestamp());
            ps.setString(2, vec.get(0).toString());
            ps.setString(3, vec.get(3).toString());
                    
            ps.executeUpdate();

            uCaparra.setString(1, vec.get(1).toString()); //aggiorno prezzo vendita
            uCaparra.setString(2, vec.get(2).toString()); //aggiorno note vendita
            uCaparra.setTimestamp(3, getTimestamp()); //aggiorno tst
            if(statoPersonalizza==true) uCaparra.setString(4, nomePersonalizza);
            else uCaparra.setString(4, "");
            uCaparra.setString(5, vec.get(3).toString()); //idcaparra
            uCaparra.executeUpdate();

            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), parent);
            return false;
        }
    }

    /**
     * Rewrites every client field. The stored mondo_riusare state is read first so that the
     * affiliation date can be decided below. This relies on the client row already existing,
     * because the result of rs.next() is not checked.
     */
    public static boolean updateCliente(Vector vec) {
        try {
            PreparedStatement ps = con.prepareStatement("select mondo_riusare, data_affiliazione_mondo_riusare as DATA from clienti where id_cliente = ?");
            ps.setString(1, vec.get(0).toString());
            ResultSet rs = ps.executeQuery();
            rs.next();
            boolean mondo = rs.getBoolean("mondo_riusare");
            
            
            // The parameter order does not follow the vector order. The id goes last (36), and
            // item 23 goes to parameter 1.
            uCliente.setString(36, vec.get(0).toString()); //id cliente
            uCliente.setString(2, vec.get(1).toString());
            uCliente.setString(3, utenteAttuale); //utente
            uCliente.setString(4, vec.get(2).toString());
            uCliente.setTimestamp(5, getTimestamp());
            uCliente.setString(6, getDataOdierna());
            uCliente.setString(7, vec.get(3).toString());
            uCliente.setString(8, vec.get(4).toString());
            uCliente.setString(9, vec.get(5).toString());
            uCliente.setString(10, vec.get(6).toString());
            uCliente.setString(11, vec.get(7).toString());
            uCliente.setString(12, vec.get(8).toString());
            uCliente.setString(13, vec.get(9).toString());
            uCliente.setString(14, vec.get(10).toString());
            uCliente.setString(15, vec.get(11).toString());
            uCliente.setString(16, vec.get(12).toString());
            uCliente.setString(17, vec.get(13).toString());
            uCliente.setString(18, vec.get(14).toString());
            uCliente.setString(19, vec.get(15).toString());
            uCliente.setString(20, vec.get(16).toString());
            uCliente.setString(21, vec.get(17).toString());
            uCliente.setBoolean(22, (Boolean) vec.get(18));
            uCliente.setBoolean(23, (Boolean) vec.get(19));
            uCliente.setBoolean(24, (Boolean) vec.get(20));
            uCliente.setBoolean(25, (Boolean) vec.get(21));
            uCliente.setBoolean(26, (Boolean) vec.get(22));
            uCliente.setString(27, vec.get(24).toString());
            uCliente.setString(28, vec.get(25).toString());
            uCliente.setString(29, vec.get(26).toString());
            uCliente.setString(30, vec.get(27).toString());
            uCliente.setString(31, vec.get(28).toString());
            uCliente.setString(32, vec.get(29).toString());
            // Item 23 maps to parameter 1 here, while insertCliente sends it to parameter 30.
            uCliente.setString(1, vec.get(23).toString());
            uCliente.setBoolean(33, (Boolean) vec.get(30));
            uCliente.setBoolean(34, (Boolean) vec.get(31)); //diventato socio
            
            // Sets the affiliation date from the change in state. Joining sets today's date,
            // leaving clears it, staying a member keeps the stored date, and staying out keeps
            // null.
            if(mondo!=(Boolean)vec.get(31)) {
                //è cambiato il valore sullo stato di mondo riusare 
                if(mondo==true) uCliente.setString(35, null);
                else uCliente.setString(35, getDataOdierna());
            }
            else {
                //non è cambiato niente sullo stato di mondo riusare 
                if(mondo==true) {
                    // The stored date is copied as yyyy-mm-dd text, as produced by
                    // java.sql.Date.toString().
                    uCliente.setString(35, rs.getDate("DATA").toString());
                }
                else uCliente.setString(35, null);
            }
            
            uCliente.executeUpdate();
            
            return true;
        } catch (SQLException uce) {
            SqlErrorManager.error(uce.getMessage(), GuiMenager.getGuiDatiCliente());
            return false;
        }
    }

    /**
     * Returns the sum of open, not cancelled deposits for the buyer, formatted as euro text. It
     * returns "0" when there is no row or on any exception, so an error looks the same as a zero
     * total.
     */
    public static String totCaparreCliente(String idCliente) {
        String sql = "Select coalesce(sum(imp_caparra),0) from caparre as ca join vendite as ve on (ca.id_caparra=ve.id_caparra) where chiusa=false and annullata=false and id_cliente_acq=?";
        try {
            PreparedStatement stmt = con.prepareStatement(sql);
            stmt.setString(1, idCliente);
            ResultSet rst = stmt.executeQuery();
            if (rst.next()) {
                return doubleToEuroIt(rst.getDouble(1));
            } else {
                return "0";
            }
        } catch (Exception ex) {
            Misc.logga("errore nel ricalcolo totale");
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return "0";
        }
    }

    /**
     * Inserts a new client with the current user as both creator and updater. It expects at least
     * 32 vector items, with items 18–22, 30 and 31 as Booleans.
     */
    public static boolean insertCliente(Vector vec) {
        try {
            iCliente.setString(1, vec.get(0).toString());  //ID
            iCliente.setString(2, vec.get(1).toString()); //Nome Cognome
            iCliente.setString(3, utenteAttuale); //ID Utente inserimento
            iCliente.setString(4, utenteAttuale);  //ID Utente aggiornamento
            iCliente.setString(5, vec.get(2).toString());
            iCliente.setTimestamp(6, getTimestamp());  //TST
            iCliente.setString(7, getDataOdierna());
            iCliente.setString(8, getDataOdierna());
            iCliente.setString(9, vec.get(3).toString());
            iCliente.setString(10, vec.get(4).toString());
            iCliente.setString(11, vec.get(5).toString());
            iCliente.setString(12, vec.get(6).toString());
            iCliente.setString(13, vec.get(7).toString());
            iCliente.setString(14, vec.get(8).toString());
            iCliente.setString(15, vec.get(9).toString());
            iCliente.setString(16, vec.get(10).toString());
            iCliente.setString(17, vec.get(11).toString());
            iCliente.setString(18, vec.get(12).toString());
            iCliente.setString(19, vec.get(13).toString());
            iCliente.setString(20, vec.get(14).toString());
            iCliente.setString(21, vec.get(15).toString());
            iCliente.setString(22, vec.get(16).toString());
            iCliente.setString(23, vec.get(17).toString());
            // Parameter 24 is always empty on insert and is not taken from the vector.
            iCliente.setString(24, "");
            iCliente.setBoolean(25, (Boolean) vec.get(18));
            iCliente.setBoolean(26, (Boolean) vec.get(19));
            iCliente.setBoolean(27, (Boolean) vec.get(20));
            iCliente.setBoolean(28, (Boolean) vec.get(21));
            iCliente.setBoolean(29, (Boolean) vec.get(22));
            iCliente.setString(30,  vec.get(23).toString());
            iCliente.setString(31, vec.get(24).toString());
            iCliente.setString(32, vec.get(25).toString());
            iCliente.setString(33, vec.get(26).toString());
            iCliente.setString(34, vec.get(27).toString());
            iCliente.setString(35, vec.get(28).toString());
            iCliente.setString(36, vec.get(29).toString());
            iCliente.setBoolean(37, (Boolean) vec.get(30));
            iCliente.setBoolean(38, (Boolean) vec.get(31)); //diventato socio
            //la data di affiliazione viene impostata solo se il cliente è diventato socio
            if((Boolean) vec.get(31)) iCliente.setString(39, getDataOdierna());
            else iCliente.setString(39, null);
            iCliente.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), GuiMenager.getGuiDatiCliente());
            return false;
        }
    }

    /**
     * Reads the client's solo_card flag. It returns false on an SQL error, the same value as a
     * client without the flag.
     */
    public static boolean getStatoClienteSoloCard(String idCliente) {
        try {
            PreparedStatement ps = con.prepareStatement("select solo_card as BOOL from clienti where id_cliente = ?;");
            ps.setString(1, idCliente);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getBoolean("BOOL");
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Re-encodes the source image as JPEG, whatever its original format. The file goes under a
     * path relative to the working directory, named exactly imgName with no extension added.
     */
    public static boolean salvaImmagine(String src, String imgName) {
        try {
            File imgDest = new File("briveria/web/immagini/" + imgName);
            BufferedImage imgSrc = ImageIO.read(new File(src));
            ImageIO.write(imgSrc, "jpg", imgDest);
            return true;
        } catch (IOException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

    }

    /**
     * Any SQL error is passed to the caller. It is true when at least one web row exists for the
     * article.
     */
    public static boolean esisteRigaWeb(String idArticolo) throws SQLException {
        PreparedStatement ps = con.prepareStatement("select * from articoli_web where id_articolo = ?;");
        ps.setString(1, idArticolo);
        ResultSet rs = ps.executeQuery();
        return rs.next();
    }

    /**
     * Loads a new article into four tables with the same timestamp and time. Items 20–26 of the
     * vector hold the web text and up to three image paths, beyond the documented 0–14.
     */
    public static boolean insertNuovoArticolo(Vector v, JFrame parent, String oraCarico, Timestamp tst) {
        //0 id_articolo
        //1 persona rif
        //2 descrizione
        //3 dimensioni
        //4 esistenza
        //5 prezzo
        //6 prezzo_di_uscita
        //7 prezzo_di_vendita
        //8 descrizione prolungata
        //9 già caricato
        //10 prima persona del carico
        //11 tipo carico
        //12 note carico
        //13 note prezzo
        //14 disponibile
        try {

            iCarico_articoli.setString(1, v.get(0).toString());
            iCarico_articoli.setString(2, v.get(1).toString());
            iCarico_articoli.setString(3, v.get(2).toString());
            iCarico_articoli.setString(4, v.get(3).toString());
            iCarico_articoli.setString(5, v.get(4).toString());
            iCarico_articoli.setString(6, v.get(5).toString());
            iCarico_articoli.setTimestamp(7, tst);
            iCarico_articoli.setString(8, v.get(6).toString());
            iCarico_articoli.setString(9, v.get(7).toString());
            iCarico_articoli.setNull(10, 0);
            iCarico_articoli.setString(11, v.get(8).toString()); //descrizione prolungata
            iCarico_articoli.setBoolean(12, (Boolean) v.get(9));
            iCarico_articoli.setString(13, v.get(14).toString());

            iCarico_carichi.setString(1, v.get(0).toString());
            iCarico_carichi.setString(2, v.get(10).toString());
            iCarico_carichi.setString(3, utenteAttuale);
            iCarico_carichi.setString(4, v.get(11).toString());
            iCarico_carichi.setTimestamp(5, tst);
            iCarico_carichi.setString(6, oraCarico);
            iCarico_carichi.setString(7, v.get(12).toString());

            iCarico_prezzi.setString(1, v.get(0).toString());
            iCarico_prezzi.setString(2, v.get(10).toString());
            iCarico_prezzi.setString(3, v.get(12).toString());
            iCarico_prezzi.setString(4, utenteAttuale);
            iCarico_prezzi.setString(5, v.get(13).toString());
            iCarico_prezzi.setTimestamp(6, tst);
            iCarico_prezzi.setString(7, oraCarico);
            iCarico_prezzi.setString(8, v.get(7).toString());

            iWeb.setString(1, v.get(0).toString()); //idarticolo
            iWeb.setString(2, v.get(20).toString());
            iWeb.setString(3, v.get(21).toString());
            iWeb.setString(4, v.get(22).toString());
            iWeb.setString(5, v.get(23).toString());
            // An empty path means no image. The flag is false and nothing is copied.
            if (v.get(24).toString().equals("")) {
                iWeb.setBoolean(6, Boolean.FALSE);
            } //img1
            else {
                iWeb.setBoolean(6, Boolean.TRUE);
                String tmp = v.get(24).toString();
                // The image is stored as <id>_1. Any same-named jpg under outputPath is then
                // deleted.
                putWebImage(tmp, v.get(0).toString() + "_1");
                File f = new File(Misc.outputPath+v.get(0).toString() + "_1.jpg");
                if (f.exists()) {
                    f.delete();
                }
            }
            if (v.get(25).toString().equals("")) {
                iWeb.setBoolean(7, Boolean.FALSE);
            } //img2
            else {
                iWeb.setBoolean(7, Boolean.TRUE);
                String tmp = v.get(25).toString();
                putWebImage(tmp, v.get(0).toString() + "_2");
                File f = new File(Misc.outputPath+v.get(0).toString() + "_2.jpg");
                if (f.exists()) {
                    f.delete();
                }
            }
            if (v.get(26).toString().equals("")) {
                iWeb.setBoolean(8, Boolean.FALSE);
            } //img3
            else {
                iWeb.setBoolean(8, Boolean.TRUE);
                String tmp = v.get(26).toString();
                putWebImage(tmp, v.get(0).toString() + "_3");
                File f = new File(Misc.outputPath+v.get(0).toString() + "_3.jpg");
                if (f.exists()) {
                    f.delete();
                }
            }
            iWeb.setTimestamp(9, tst);
            iWeb.setString(10, Misc.utenteAttuale); //utente

            // All parameters, and all image copies, are handled before any statement runs. A
            // failure while binding therefore writes no rows, but a failure between these executes
            // leaves the earlier tables already written.
            iCarico_articoli.executeUpdate();
            iCarico_carichi.executeUpdate();
            iCarico_prezzi.executeUpdate();
            iWeb.executeUpdate();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            SqlErrorManager.error(ex.getMessage(), parent);
            return false;
        }

    }

    /**
     * Returns the stored stock, or -1 on an SQL error, with no dialog window.
     */
    public static int getEsistenzaArticolo(String id_articolo) {
        //restituisce l'esistenza di un articolo
        try {
            PreparedStatement ps = con.prepareStatement("select esistenza from " + "articoli_presenti" + " where id_articolo = ?;");
            ps.setString(1, id_articolo);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1); //ottiene l'esistenza
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return -1;
        }
    }

    /**
     * Stock minus the quantities held by open, not cancelled deposits, e.g. stock 10 with 3 on
     * deposit gives 7. It returns -1 on error.
     */
    public static int getEsistenzaRealeArticolo(String id_articolo) {
        //restituisce l'esistenza di un articolo, al netto delle caparre

        try {
            PreparedStatement ps = con.prepareStatement("select esistenza from " + "articoli_presenti" + " where id_articolo = ?;");
            ps.setString(1, id_articolo);
            ResultSet rs = ps.executeQuery();
            rs.next();
            int esi = rs.getInt(1); //ottiene l'esistenza
            ps = con.prepareStatement("select coalesce(sum(quantita_venduta),0) from vendite where id_caparra is not null and chiusa=false and annullata=false and id_articolo = ?;");
            ps.setString(1, id_articolo);
            rs = ps.executeQuery();
            rs.next();
            return esi - rs.getInt(1);
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return -1;
        }
    }

    /**
     * Doubles every apostrophe so the text can go inside an SQL literal, e.g. "D'Amico" gives
     * "D''Amico". An empty input returns an empty string, and null throws.
     */
    public static String controllaApostrofo(String nomeCognome) {
        String stringa = "";
        char apice = '\'';
        for (int i = 0; i < nomeCognome.length(); i++) {
            if (nomeCognome.charAt(i) == apice) //ho trovato l'apice
            {
                stringa += "'" + nomeCognome.substring(i, i + 1);
            } else {
                stringa += nomeCognome.substring(i, i + 1);
            }

        }
        return stringa;
    }

    /**
     * Reports only the first client found with exactly the same name, with the birth date as
     * dd.mm.yy. An empty string means no match or an error.
     */
    public static String controllaOmonimia(String nomeCognome) {
        try {
            PreparedStatement ps = con.prepareStatement("select id_cliente,to_char(data_nascita,'dd.mm.yy') from clienti where nome_cognome = ?;");
            ps.setString(1, nomeCognome);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return new String("Codice " + rs.getString(1) + " Nato il " + rs.getString(2));
            } else {
                return "";
            }
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return "";
        }
    }

    /**
     * Returns null both when the article is missing and on error.
     */
    public static String getIDPropietarioArticolo(String id_articolo) {
        try {
            PreparedStatement ps = con.prepareStatement("select id_cliente from " + "articoli_presenti" + " where id_articolo = ?;");
            ps.setString(1, id_articolo);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) { //ottiene il proprietario
                return rs.getString(1);
            } else {
                return null;
            }
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return null;
        }
    }

    /**
     * This relies on the sale existing. A missing row makes getString throw, and the method then
     * returns null.
     */
    public static String getIDAcquirente(String idVendita) {
        try {
            PreparedStatement ps = con.prepareStatement("select id_cliente_acq from vendite where id_vendita = ?;");
            ps.setString(1, idVendita);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1); 
        } catch (SQLException sqle) {
            //non viene aperta un'altra finestra per l'errore
            SqlErrorManager.error(sqle.getMessage());
            return null;
        }
    }


    /**
     * Closes a sale, typically one opened as a deposit. It sets the payment, date, time and
     * operation id, then lowers stock, e.g. 7 minus 2 gives 5.
     */
    public static boolean chiudiVendita(String idvendita, String idarticolo, String quantita, int modalitaPagamento,
             String idOperazione, String ora, Timestamp tst) {

        String loc;
        if (statoPersonalizza == true) {
            //se è abilitato il flag di personalizzazione, memorizza il nome del locale
            loc = nomePersonalizza;
        } else {
            loc = ""; //altrimenti memorizza una stringa vuota
        }

        try {
            PreparedStatement ps = con.prepareStatement("update vendite set scaricato = false, "
                    + "chiusa = true, id_utente_agg = ?"
                    + ", tipo_pagamento = ?"
                    + ", tst = ?, data_vendita=?, ora_vendita=?"
                    + ", id_operazione = ?, "
                    + "locale = ? where id_vendita = ?;");
            ps.setString(1, utenteAttuale);
            ps.setInt(2, modalitaPagamento);
            ps.setTimestamp(3, tst);
            ps.setString(4, getDataOdierna());
            ps.setString(5, ora);
            ps.setString(6, idOperazione);
            ps.setString(7, loc);
            ps.setString(8, idvendita);

            //devo segnare a vendita chiusa
            ps.executeUpdate();
            ps.close();
            long esistenza = getEsistenzaArticolo(idarticolo) - Long.parseLong(quantita);
             // The update's result is ignored, so the method returns true once the sale row is
             // closed.
             updateEsistenza(idarticolo,esistenza);
            System.out.println("aggiornamento esistenza da chiudi vendita: "+esistenza);
            return true;
        } catch (SQLException sqle) {
            // Only logged, with no dialog, unlike insertVendita.
            Misc.logga("ERRORE CHIUSURA VENDITA: "+idvendita+"idArt: "+idarticolo+ "qta: "+quantita +"mod pag: "+modalitaPagamento);
            return false;
        }

    }

}
