package briveria.misc;

import com.google.api.client.googleapis.services.GoogleKeyInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.books.Books;
import com.google.api.services.books.model.Volumes;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import briveria.gui.StartProgress;

import scriptella.execution.EtlExecutor;
import scriptella.execution.EtlExecutorException;

/**
 * Utility methods: database queries and updates for users, customers, stock
 * and printing helpers, plus login and fiscal-code checks.
 */
public class Misc{
    public static GestorePropieta propieta = new GestorePropieta("briveria/etc/properties.conf");
    public static GestorePropietaDb propietaDb;
    public static String foglioSingolo = Misc.propieta.getPropieta("foglioSingolo");
    public static String lunghezzaPagina = Misc.propieta.getPropieta("lunghezzaPagina");
    public static String lunghezzaPaginaV = Misc.propieta.getPropieta("lunghezzaPaginaV");
    private static String googleAPIKey = Misc.propieta.getPropieta("googleApiKey");
    public static boolean verificaCodici;
    public static String utenteAttuale;
    private static boolean utenteAbilitato;
    private static boolean utenteAdmin;
    private static boolean utenteSoloPw;
    private static int tipoUtenteAttuale;
    public static String stEtichette = Misc.propieta.getPropieta("stEtichette");
    public static String stDocumenti = Misc.propieta.getPropieta("stDocumenti");
    public static String stVidimato = Misc.propieta.getPropieta("stVidimato");
    public static String stPreparaV = Misc.propieta.getPropieta("stPreparaV");
    public static String tipoStEti = Misc.propieta.getPropieta("tipoStEti");
    private static Connection con;
    private static PreparedStatement beginTrans;
    private static PreparedStatement commitTrans;
    private static PreparedStatement rollTrans;
    private static PreparedStatement pin;
    private static PreparedStatement qArticoliPerVendita;
    public static PreparedStatement qStati;
    public static PreparedStatement qProfessioni;
    public static PreparedStatement qNomeStato;
    public static PreparedStatement qCodeStato;
    
    
    public static long getQuantitaArticoloConCaparra(String idarticolo){
        Vector v= new Vector();
        try{
            PreparedStatement totCaparre =
                    con.prepareStatement("select quantita_venduta "+
                    "from vendite as v join caparre as c on (v.id_caparra = c.id_caparra) "+
                    "where v.chiusa = false and v.annullata = false and v.id_articolo = ?;" );
                    totCaparre.setString(1, idarticolo);
                    ResultSet rs = totCaparre.executeQuery();
                    long quantita = 0;
                    while(rs.next()){
                        quantita = quantita + rs.getLong(1);
                    }
                    totCaparre.close();
                    rs.close();
                    return quantita;
        }catch(SQLException ex){
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0;
    }
    
    
    public static void keyfoc(){
        Set s = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        s.clear();
        s.add(KeyStroke.getKeyStroke("ENTER"));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, s);
    }
  
    public static Volumes queryGoogleBooks(JsonFactory jsonFactory,
      String query) throws Exception {
    // Set up Books client.
    final Books books = Books.builder(new NetHttpTransport(), jsonFactory)
        .setApplicationName("Google-BooksSample/1.0")
        .setJsonHttpRequestInitializer(new GoogleKeyInitializer(googleAPIKey))
        .build();
    System.out.println("Query: [" + query + "]");
    // Set query string.
    Books.Volumes.List volumesList = books.volumes().list(query);
    // Execute the query.
    Volumes volumes = volumesList.execute();
    if (volumes.getTotalItems() == 0 || volumes.getItems() == null) {
      return null;
    }
    return volumes;
  }
    
    
    public static void fchange(){
        KeyboardFocusManager.getCurrentKeyboardFocusManager().
            addPropertyChangeListener(
                    new FocusMan()
            );
    }
    
    
    public static void stampanti(){
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        
    }
    
    
    
    public static void stampaFile(String stampante,String fName){
        logga("Stampo" + fName);
        AttributeSet aset = new HashAttributeSet();
        PrintService[] services;
        aset.add(new PrinterName(stampante,null));
        services = PrintServiceLookup.lookupPrintServices(null, aset);
        if (services.length <= 0){
            logga("Stampante " + stampante + " non trovata");
            return;
        }
        DocPrintJob job;
        PrintService service;
        try{
            InputStream is = new BufferedInputStream(new FileInputStream(fName));

             DocFlavor flavor = new DocFlavor.INPUT_STREAM("application/octet-stream");
             service = services[0];
             job = service.createPrintJob();
                Doc doc = new SimpleDoc(is, flavor,null);
                PrintJobWatcher pjDone = new PrintJobWatcher(job);
             job.print(doc,null);
                 pjDone.waitForDone();
             is.close();
                }catch (PrintException ex) {
              Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
          } catch (IOException ex) {
              Logger.getLogger(Misc.class.getName()).
                      log(Level.SEVERE, null, ex);
          }
          File eti =  new File(fName);
          eti.delete();

    }
    
    public static String getStEtichette(){
        return stEtichette;
    }
    
    
    public static String getCodaStampa(String tipoTemplate){
        if (tipoTemplate.equals("direttaStandard")){
            return stDocumenti;
        }
        else if (tipoTemplate.equals("direttaVidimato")){
            return stVidimato;
        }
        else if (tipoTemplate.equals("direttaPreparaVidimato")){
            return stPreparaV;
        }
       return "";
   }
    
   public static ImageIcon getScaledImage(ImageIcon tmpIcon,int pixels){
	ImageIcon thumbnail=null;
	// scala l'immagine in auyomatico 
	if(tmpIcon.getIconWidth()>=tmpIcon.getIconHeight()){
                if (tmpIcon != null) {
                if (tmpIcon.getIconWidth() > pixels){
                thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(pixels, -1,
                  Image.SCALE_DEFAULT));
                } else { //no need to miniaturize
                      thumbnail = tmpIcon;
                }
                } 	
        }else{
            if (tmpIcon != null) {
                if (tmpIcon.getIconHeight() > pixels){
                thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance (-1, pixels,
                  Image.SCALE_DEFAULT));
                } else { //no need to miniaturize
                      thumbnail = tmpIcon;
                }
                }
        }
    	return thumbnail;
       }
   
   public static boolean getPreview(String tipoTemplate){
       String tipi1 = "direttaStandard,direttaVidimato,direttaPreparaVidimato";
       String tipi2 = "anteprima";
       if (tipi1.indexOf(tipoTemplate) > -1){
           return false;
       }
       else if (tipi2.indexOf(tipoTemplate) > -1){
           return true;
       }
       return false;
   }
   
   public static void setStampanti(String etichette,String documenti,String vidimato,String preparaV,String cartaDoc,String cartaVidi,String tipoEti, String foglioS){
       stEtichette = etichette;
       stDocumenti = documenti;
       stVidimato = vidimato;
       stPreparaV = preparaV;
       lunghezzaPagina = cartaDoc;
       lunghezzaPaginaV = cartaVidi;
       tipoStEti = tipoEti;
       foglioSingolo = foglioS;
       propieta.setPropieta("stEtichette", etichette);
       propieta.setPropieta("stDocumenti", documenti);
       propieta.setPropieta("stVidimato", vidimato);
       propieta.setPropieta("stPreparaV", preparaV);
       propieta.setPropieta("lunghezzaPagina", cartaDoc);
       propieta.setPropieta("lunghezzaPaginaV", cartaVidi);
       propieta.setPropieta("tipoStEti", tipoEti);
       propieta.setPropieta("foglioSingolo", foglioS);
       propieta.scriviPropieta();
   }
    
   public static Vector getStati(){
       Vector v = new Vector();
       
       try {
           ResultSet rs = qStati.executeQuery();
           int i=0;
           while(rs.next()) {
               v.add(rs.getString("NAME"));
           }
           rs.close();
           return v;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       
       return v;
   }
   
   public static Vector getProfessioni(){
       Vector v = new Vector();
       
       try {
           ResultSet rs = qProfessioni.executeQuery();
           int i=0;
           while(rs.next()) {
               v.add(rs.getString("DESCRIZIONE"));
           }
           rs.close();
           return v;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       
       return v;
   }
   
   public static String getNomeStato(String code){
       String s = "";       
       try {
           qNomeStato.setString(1,code);
           ResultSet rs = qNomeStato.executeQuery();
           rs.next();
           s = rs.getString("NAME");
           
           rs.close();
           return s;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return s;    
   }
   
   
   public static String getCodeStato(String name){
       String s = "";       
       try {
           qCodeStato.setString(1,name);
           ResultSet rs = qCodeStato.executeQuery();
           rs.first();
           s = rs.getString("CODE");
           
           rs.close();
           return s;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return s;    
   }
   
   public static Vector getDatiArticoloPerVendita(String idarticolo){
       Vector v = new Vector();
       try {
           qArticoliPerVendita.setString(1, idarticolo);
           ResultSet rs =  qArticoliPerVendita.executeQuery();
           int c =rs.getMetaData().getColumnCount();
           while(rs.next()){
               for (int i=1;i<=c;i++){
                   v.add(rs.getString(i));
                   
               }
           }
           v.add("0");
           rs.close();
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return v;       
   }
   
   public static boolean updateEsistenza(String idArticolo,long quantita){
       try {
           PreparedStatement ps = con.prepareStatement("update articoli_presenti set esistenza = ? where id_articolo = ?;");
           ps.setLong(1, quantita);
           ps.setString(2, idArticolo);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }   
       return false;
   }

   public static boolean modificaEsistenza(String idArticolo,long quantita){
       try {
           PreparedStatement ps = con.prepareStatement("update articoli_presenti set esistenza = esistenza + ? where id_articolo = ?;");
           ps.setLong(1, quantita);
           ps.setString(2, idArticolo);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   
   public static boolean insertUtente(String cognome,String nome,String login,boolean admin,boolean abilitato,String tipo_utente){
       try {
           PreparedStatement ps = con.prepareStatement("insert into utenti(id_utente,nome,cognome,login,passwd,admin,abilitato,ultimo_login,ultimo_cambio_pw,tipo_utente) values(?,?, ?, ?, ?, ?, ?, now(),now(),?);");
           ps.setString(1, getNewIDUtente());
           ps.setString(2, nome);
           ps.setString(3, cognome);
           ps.setString(4, login);
           ps.setString(5, login);
           ps.setBoolean(6, admin);
           ps.setBoolean(7, abilitato);
           ps.setString(8, tipo_utente);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   public static boolean updateUtente(String cognome,String nome,String login,boolean admin,boolean abil,String id,String tipo_utente){
       try {
           PreparedStatement ps = con.prepareStatement("update utenti set cognome = ?, nome = ?, login = ?, admin=?, abilitato=?, tipo_utente=? where id_utente = ?;");
           ps.setString(1, cognome);
           ps.setString(2, nome);
           ps.setString(3, login);
           ps.setBoolean(4, admin);
           ps.setBoolean(5, abil);
           ps.setString(7, id);
           ps.setString(6, tipo_utente);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   public static boolean resetPw(String id){
      try {
           PreparedStatement ps = con.prepareStatement("update utenti set passwd = login where id_utente = ?;");
           ps.setString(1, id);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   
   public static boolean deleteUtente(String id){
        try {
           PreparedStatement ps = con.prepareStatement("update utenti set codifica_permessi = 'Z' where id_utente = ?;");
           ps.setString(1, id);
           ps.executeUpdate();
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       } 
       return false;
   }
   
   public static Vector getDatiUtente(String id){
        try {
           PreparedStatement psDU =
            con.prepareStatement("select cognome, nome, login, admin,abilitato, passwd, tipo_utente from utenti where id_utente = ?;");		 		
            psDU.setString(1, id);
            ResultSet rsDU = psDU.executeQuery();		
            Vector v = new Vector();
            rsDU.next();
            for (int i=1;i<8;i++){
                v.add(rsDU.getString(i));
            }
            rsDU.close();
            psDU.close();
            return v;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return null;
   }

   public static Hashtable getListaCodiciMerce(String codice,PreparedStatement ps){
        Hashtable ht = new Hashtable();
        try {
            ps.setString(1, codice);
            ResultSet rs =  ps.executeQuery();
            int c =rs.getMetaData().getColumnCount();
            
            
            while(rs.next()){
               ht.put(rs.getString(2).toUpperCase(), new JComboItemProperties(0,rs.getString(1),rs.getString(2)));
               
            }
            rs.close();
            return ht;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return ht;       
   }
   
   
   
   public static String getPinUtenteAttuale(){
       return utenteAttuale;
   }
   
   public static boolean getAbilitatoUtenteAttuale(){
       return utenteAbilitato;
   }
   
   public static boolean getAdminUtenteAttuale(){
       return utenteAdmin;
   }
   
   public static int getTipoUtenteAttuale(){
       return tipoUtenteAttuale;
   }
   
   public static void simulaLogout(){
       utenteAttuale = "0";
   }
   
   public static boolean getSoloPwUtenteAttuale(){
       return utenteSoloPw;
   }
   
   
   public static boolean controllaPwd(String login,String pwd){
       try {
           pin.setString(1, login);
           pin.setString(2, pwd);
           ResultSet rs = pin.executeQuery();
           boolean ok = false;
           if (rs.next()){
               ok = true;
               utenteAttuale = rs.getString("id_utente");
               utenteAbilitato = rs.getBoolean("abilitato");
               utenteAdmin = rs.getBoolean("admin");
               utenteSoloPw = false;
               tipoUtenteAttuale = rs.getInt("tipo_utente");
               if (rs.getInt("ggpasswd") > 180 && !utenteAttuale.equals("0")) {
                  JOptionPane.showConfirmDialog(null, "Password Scaduta", "Login",
				  JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                  utenteSoloPw = true;
                }
               if (login.equals(pwd)) {
                  JOptionPane.showConfirmDialog(null, "Password Debole", "Login",
				  JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                  utenteSoloPw = true;
                   
               }
            rs.close();
            if (!utenteAbilitato){
                 JOptionPane.showConfirmDialog(null, "Utente non Abilitato", "Login",
				  JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                   return false;
            }
            return true;
            } else {
		JOptionPane.showConfirmDialog(null, "Nome utente o Password errata", "Login",
				  JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                return false;
            }
            
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       }
       return false;
   }
   
   public static boolean aggiornaPwd(String oldPwd,String newPwd){
       try {
           
           PreparedStatement psVerifyUser =
           con.prepareStatement("select cognome, nome from utenti where id_utente = ? and passwd=?");
           psVerifyUser.setInt(1, new Integer(utenteAttuale));
           psVerifyUser.setString(2, oldPwd);
		ResultSet rsVerifyUser = psVerifyUser.executeQuery();
		if (!rsVerifyUser.next()){
		    return false;
		}
		PreparedStatement psAggPwdUser = con.prepareStatement("update utenti set ultimo_cambio_pw=current_date, passwd=? where id_utente = ?");
		psAggPwdUser.setString(1,newPwd);
		psAggPwdUser.setInt(2,new Integer(utenteAttuale));
		int codice = psAggPwdUser.executeUpdate();
		if (codice > 0){
		    psAggPwdUser.close();
		    rsVerifyUser.close();
		    psVerifyUser.close();
		    
		}
		else {
		    return false;
		    }
           return true;
       } catch (SQLException ex) {
           Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
       } 
       return false;
   }

   public static void beginTrans(){
		try {
			beginTrans.executeUpdate();
		} catch (Exception ex) {
                        System.out.println(ex.getMessage());
			Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
		}		
	}
	
	public static void commitTrans(){
		try {
			commitTrans.executeUpdate();
		} catch (SQLException sqle) {
			SqlErrorManager.error(sqle.getMessage());
		}
	}
	
	public static void rollTrans(){
		try {
			rollTrans.executeUpdate();
		} catch (SQLException sqle) {
			SqlErrorManager.error(sqle.getMessage());
		}
	}
        
    
        public static boolean eseguiSqlScript(File f){
            try {
                EtlExecutor.newExecutor(f).execute();
                return true;
            } catch (EtlExecutorException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            } 
        }
        
        public static String controllaCF(String cf){
            int setdisp[]={1,0,5,7,9,13,15,17,19,21,2,4,18,20,11,3,6,8,12,14,16,10,22,25,24,23};
	    if (cf.length()!=16) 
		return "La lunghezza del codice fiscale non e'\n"+
		"corretta: il codice fiscale deve essere lungo\n"+
		"esattamente 16 caratteri.";
	    String cf2=cf.toUpperCase();
	    	for (int i=0; i<16; i++) {
		    int c=cf2.charAt(i);
		    if (! ((c>='0' && c<='9') || (c>='A' && c<='Z')) )
			return "Il codice fiscale contiene dei caratteri non validi:\n"+
			"i soli caratteri validi sono le lettere e le cifre.";
		    }
		int s=0;
		for (int i=1; i<=13; i+=2) {
		    int c=cf2.charAt(i);
		    if (c>='0' && c<='9') s+=c-'0'; else s+=c-'A';
		    }
		for (int i=0; i<=14; i+=2) {
		    int c=cf2.charAt(i);
		    if (c>='0' && c<='9') c=c-'0'+'A';
		    s+=setdisp[c-'A' ];
		    }
		if (s%26+'A'!=cf2.charAt(15))
		    return "Il codice fiscale non e' corretto.";
                return "";
        }
        
        public static void validaCodici(StartProgress w){
            
            w.setMessaggio("Validazione CF esistenti in corso..");
            
            try {
                PreparedStatement ps = con.prepareStatement("select id_cliente as CLI, codicefiscale as CF from clienti where codicefiscale is not null and codicefiscale <> '';");
                ResultSet rs = ps.executeQuery();
                while(rs.next()){
                    String cli = rs.getString("CLI");
                    String cf = rs.getString("CF");
                    if(!controllaCF(cf).equals("")){
                        PreparedStatement psu = con.prepareStatement("update clienti set codicefiscale = '' where id_cliente = ?;");
                        psu.setString(1,cli);
                        psu.executeUpdate();
                        logga("Annullato codice fiscale cliente " + cli + " " + cf);
                    }
                }
                propietaDb = new GestorePropietaDb("preferences");
                verificaCodici = true;
                propietaDb.setPropietaDb("verificaCodici", String.valueOf(verificaCodici));
                
                
                
            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            } 
        }
        
        public static boolean clienteHaCodiceF(String cli){
            try {
                PreparedStatement ps = con.prepareStatement("select codicefiscale as CF from clienti where id_cliente = ?;");
                ps.setString(1, cli);
                ResultSet rs = ps.executeQuery();
                if (rs.next()){
                    String cf = rs.getString("CF");
                    if (cf.equals("")){
                        return false;
                    }
                    if (controllaCF(cf).equals("")){
                        return true;
                    }
                    else{
                        return false;
                    }
                }
                else{
                    return false;
                }
            } catch (SQLException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            }
            return false;
        }
} // fine classe
