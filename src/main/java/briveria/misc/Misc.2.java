package briveria.misc;
import com.sun.net.ssl.internal.ssl.Provider;
import java.awt.Cursor;
import java.security.Security;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Misc {

    public static String buildPrg;
    public static String versPrg;
    public static GestorePropieta verprop = new GestorePropieta("briveria/etc/versione");
    public static String lastCheck;
    public static String lastUpdate;
    public static String anaEMail;
    private static String ultimoClienteModificato;
    private static Connection con;

    private static String gmailhost = "smtp.gmail.com";
    private static String gsmtpuser = "mailer@shop.example";
    private static String gsmtppwd = "<SMTP_PASSWORD>";

   /**
    * Ids of web items not yet synced and not deleted, as decimal strings; an empty list means
    * none, null means the query failed.
    */
   public static ArrayList<String> oggettiDaAggiornare() {
        ArrayList<String> s = new ArrayList<String>();
        try {
            PreparedStatement ps = con.prepareStatement("select id_articolo as IDART from articoli_web where sync = false and deleted = false;");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                s.add(Long.toString(rs.getLong("IDART")));
            }
            return s;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return null;
        }
    }

    /**
     * Returns null for an unparsable id or a database error. An id with no row makes getBoolean
     * fail after next() returns false, which also ends in null.
     */
    public static Boolean isArticoloValutatoGestito(String idArt) {
        try {
            PreparedStatement ps = con.prepareStatement("select gestita from articoli_valutati where id_articolo = ?");
            ps.setLong(1, Long.parseLong(idArt));
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getBoolean("gestita");
        } catch (SQLException | NumberFormatException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public static Boolean setOnline(String idArticolo, Boolean stato) {
        try {
            // The flag is written as the text 'true' or 'false' and the timestamp is quoted,
            // relying on the database to cast both; a null stato writes 'null'. Returns false on a
            // bad id or SQL error; an id matching no row still returns true.
            PreparedStatement ps = con.prepareStatement("update articoli_web set online = '" + stato + "', tst = '" + getTimestamp() + "' where id_articolo = ? ;");
            ps.setLong(1, Long.parseLong(idArticolo));
            ps.executeUpdate();
            return true;
        } catch (SQLException | NumberFormatException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }

    public static Boolean setDeleted(String idArticolo, Boolean stato) {
        try {
            // Same contract as setOnline, applied to the deleted flag.
            PreparedStatement ps = con.prepareStatement("update articoli_web set deleted = '" + stato + "', tst = '" + getTimestamp() + "' where id_articolo = ? ;");
            ps.setLong(1, Long.parseLong(idArticolo));
            ps.executeUpdate();
            return true;
        } catch (SQLException | NumberFormatException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }
    
    public static Boolean setSincronizzato(String idArticolo, Boolean stato) {
        try {
            // Same contract as setOnline, applied to the sync flag; clearing it puts the item back
            // into oggettiDaAggiornare.
            PreparedStatement ps = con.prepareStatement("update articoli_web set sync = '" + stato + "', tst = '" + getTimestamp() + "' where id_articolo = ? ;");
            ps.setLong(1, Long.parseLong(idArticolo));
            ps.executeUpdate();
            return true;
        } catch (SQLException | NumberFormatException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }
    

   /**
    * Sends one mail whose body is an empty text part plus the file at attachment as a second part;
    * true only if Transport.send returned, false on any exception, which is only logged.
    */
   public static synchronized boolean sendGMail(String  attachment, String subject, String recipients) {
       try {
           Security.addProvider(new Provider());
           // Setup mail server
           Properties props = new Properties();
           props.setProperty("mail.transport.protocol", "smtp");
           props.setProperty("mail.host", gmailhost);
           props.put("mail.smtp.auth", "true");
           props.put("mail.smtp.port", "465");
           props.put("mail.smtp.socketFactory.port", "465");
           props.put("mail.smtp.socketFactory.class",
                   "javax.net.ssl.SSLSocketFactory");
           props.put("mail.smtp.socketFactory.fallback", "false");
           props.setProperty("mail.smtp.quitwait", "false");

           // getDefaultInstance returns the JVM-wide session, so only the first call's properties
           // and authenticator take effect; later calls reuse them.
           Session session = Session.getDefaultInstance(props,
                   new Authenticator() {
                       protected PasswordAuthentication getPasswordAuthentication() {
                           return new PasswordAuthentication(gsmtpuser, gsmtppwd);
                       }
           });
           // Define message
           MimeMessage message = new MimeMessage(session);
           // anaEMail must be set before sending; a null or malformed value throws here and the
           // method returns false.
           message.setSender(new InternetAddress(anaEMail));
           message.setFrom(new InternetAddress(anaEMail));
           message.setSubject(subject);
           message.setContent("", "text/plain");

           // create and fill the first message part
           BodyPart messageBodyPart = new MimeBodyPart();
           messageBodyPart.setText("");

           // collect the parts in a multipart
           Multipart multipart = new MimeMultipart();
           multipart.addBodyPart(messageBodyPart);

           // Part two is attachment
           messageBodyPart = new MimeBodyPart();
           FileDataSource source = new FileDataSource( attachment );
           messageBodyPart.setDataHandler( new DataHandler( source ) );
           messageBodyPart.setFileName(source.getName());
           multipart.addBodyPart(messageBodyPart);

           // Put parts in message
           message.setContent(multipart);
           // Headers are finalized before recipients are added; Transport.send saves changes
           // again, so the recipients still reach the message.
           message.saveChanges();

           // A comma past position zero means a list, parsed into several TO addresses; otherwise
           // the whole string is a single address, so a leading comma goes to the single-address
           // path.
           if (recipients.indexOf(',') > 0) {
               message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
           } else {
               message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));
           }
           Transport.send(message);
           return true;
       } catch (Exception ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return false;
       }
   }

   /**
    * Expects data as month and year digits, e.g. "032024" for March 2024, matching the MMYYYY
    * format. Returns the first rounded VAT rate among that month's invoices; if several rates
    * exist, which one comes first is not ordered. An empty month or a query error gives an empty
    * string.
    */
   public static String getIvaMese(String data) {
       try {
           PreparedStatement ps = con.prepareStatement("select DISTINCT round (iva,0) as IVA from fatture where to_char(data_fatturazione,'MMYYYY') = ? ;");
           ps.setString(1, data);
           ResultSet rs = ps.executeQuery();
           rs.next();
           return rs.getString("IVA");
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
           return "";
       }
   }
   /**
    * @return the con
    */
   public static Connection getConnection() {
       return con;
   }

   public static Cursor waitingCursor() {
       // Set the cursor to the waiting cursor
       Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
       return hourglassCursor;
   }

   public static Cursor normalCursor() {
       // Set the cursor to the default cursor
       Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);

       return normalCursor;
   }

   /**
    * @return the ultimoClienteModificato
    */
   public static String getClienteModificato() {
       // An empty value maps to "0"; calling this before setClienteModificato, or after setting
       // null, throws a NullPointerException.
       if (ultimoClienteModificato.length() > 0) {
           return ultimoClienteModificato;
       } else {
           return "0";
       }
   }

   /**
    * @param cli the ultimoClienteModificato to set
    */
   public static void setClienteModificato(String cli) {
       ultimoClienteModificato = cli;
   }

   /**
    * Must run before versPrg is read; with versione 57, versPrg becomes "1.2.57", and a missing
    * key yields "1.2.null".
    */
   public static void caricaVersione() {
       buildPrg = verprop.getPropieta("versione");
       versPrg = "1.2." + buildPrg;
       lastCheck = verprop.getPropieta("lastCheck");
       lastUpdate = verprop.getPropieta("lastUpdate");
   }

   
   
}
