/*
 * Runs the update sequence in two variants, reporting progress through the dialog and leaving the
 * outcome in Misc.tuttoOK. doUpdate gets the version check and both archives from the RMI server
 * through updateChecker. doUpdateClient compares the local build with a version file on the shared
 * host and copies both archives from there. Both then follow the same steps: read versioninfo.ini
 * from the info archive, verify the update archive's checksum, unpack it, back up the files named
 * in update.xml to a trash folder with updateInstaller, install, and only then record the new
 * version and update date in Misc.verprop.
 */
package briveria.updater;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;

import briveria.gui.DialogEsecuzioneInCorso;
import briveria.misc.GestorePropieta;
import briveria.misc.Misc;
import briveria.misc.ZipFile;

public class evoUpdater {
  /**
   * The lastCheck and lastUpdate values use this pattern: a four-digit year, month and day
   * separated by hyphens.
   */
  static DateFormat df=new SimpleDateFormat("yyyy-MM-dd");

  /**
   * If the updateChecker constructor fails the RMI lookup, the exception propagates to the caller;
   * later failures are caught, and Misc.tuttoOK is set true only after a full install.
   */
  public static void doUpdate(DialogEsecuzioneInCorso da)
      throws RemoteException, NotBoundException {
    da.setTitolo("Controllo Versione");
    updateChecker updchk = new updateChecker();
    // The check date is saved before the server is contacted, so it changes even when the check
    // finds nothing or fails.
    String s=df.format(new Date());
    Misc.lastCheck=s;
    Misc.verprop.setPropieta("lastCheck",s);
    Misc.verprop.scriviPropieta();
    try {

      // A remote error inside checkRemoteVersion also comes back as false, so it lands in this "no
      // update" branch.
      if (! (updchk.checkRemoteVersion())) {
        da.setStatus("nessun nuovo aggiornamento trovato");
        Misc.tuttoOK=false;
        Thread.sleep(1000);
        return;
      }
      //***** Ripulisco la cartella degli update per evitare incongruenze ****/
      Misc.deleteInDir(updateChecker.pathSalvaUpd);
      da.setTitolo("Nuovi Aggiornamenti disponibili.");
      da.setStatus("Recupero informazioni su aggiornamento");
      String infofile = updchk.getRemoteUpdFileInfo();
      Thread.sleep(1000);
      if (infofile == null)
        return;
      //***********Decomprimo il file di info ********************************//
      ZipFile zf = new ZipFile();
      // Unpacking the info archive must produce versioninfo.ini, which is read next; the update
      // folder was emptied just before, so a file left by an earlier run cannot be picked up.
      zf.unzippa(updateChecker.pathSalvaUpd, infofile);

      try {
        GestorePropieta propieta = new GestorePropieta(updateChecker.pathSalvaUpd +
            "versioninfo.ini");
        // versione becomes the build saved after a successful install, and crcupdatefile is the
        // expected checksum of the update archive.
        Misc.nuovaVersione = (propieta.getPropieta("versione"));
        Misc.crcUpd = (propieta.getPropieta("crcupdatefile"));
        da.setStatus("Inizio download...");
        updchk.getRemoteUpdFile();
        String fileupdate = updateChecker.pathSalvaUpd + updateChecker.updfilename;

        // The archive is accepted only if the decimal string of its checksum equals crcupdatefile
        // exactly; otherwise nothing from it is unpacked.
        if (Misc.crcUpd.equals(new Long(Misc.getChecksumValue(fileupdate)).
                               toString())) {
          da.setStatus("Download completato correttamente...");
          Thread.sleep(1000);
          // Unpacking the verified archive is what supplies update.xml, which both installer calls
          // below read.
          zf.unzippa(updateChecker.pathSalvaUpd, fileupdate);
          // The trimmed value of Misc.getDataOdierna names the backup folder under
          // /evoluzione/trash.
          String uninstDir = Misc.getDataOdierna();
          updateInstaller updI = new updateInstaller();
          da.setStatus("inizio installazione nuovi aggiornamenti...");
          Thread.sleep(1000);
          try {
           File dir=new File("/evoluzione/trash/" + uninstDir.trim() + "/");
           if(!dir.exists())  dir.mkdir();
          }
          catch (Exception ex) {
            Misc.logga("Errore nella creazione della Dir di unistall");
            ex.printStackTrace();
            Misc.tuttoOK=false;
            return;
          }          
          da.setStatus("creazione file di backup in corso...");
          Thread.sleep(1000);
          // Installation runs only after the backup returns true, so each target file that already
          // existed has a copy in the trash folder before it is overwritten.
          if (!updI.creaUninstFile(updateChecker.pathSalvaUpd + "update.xml",
                                   "/evoluzione/trash/" + uninstDir.trim())) {
            Misc.tuttoOK=false;
            return;
          }
          da.setStatus("backup file da aggiornare effettuato");
          Thread.sleep(1000);
          da.setStatus("inizio copia nuovi files");
          Thread.sleep(1000);
          if (!updI.installaAggiornamenti(updateChecker.pathSalvaUpd + "update.xml")){
            Misc.tuttoOK=false;
            return ;
          }
          da.setStatus("nuovi files installati correttamente");
          Misc.tuttoOK=true;
          // The new version is stored only at this point, so a run that fails earlier keeps the
          // old build number.
          Misc.verprop.setPropieta("versione",Misc.nuovaVersione);
          Misc.verprop.scriviPropieta();
          Misc.buildPrg=Misc.nuovaVersione;
          s=df.format(new Date());
          Misc.lastUpdate=s;
          Misc.verprop.setPropieta("lastUpdate",s);
          Misc.verprop.scriviPropieta();
          return ;

        }
        else{
          Misc.logga("   ERRORE CRC");
          // On a checksum mismatch the user sees a modal error dialog.
          JOptionPane.showConfirmDialog(new Frame(),
                                        "Errore !!!!",
                                        "ERRORE",
                                        JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.ERROR_MESSAGE);
          Misc.tuttoOK=false;
          return ;
        }
      } catch (MalformedURLException urlEx) {
        urlEx.printStackTrace();
        Misc.tuttoOK=false;
         return ;
      }
      catch (Exception e) {
        e.printStackTrace();
        Misc.tuttoOK=false;
        return;
      }

    }
    catch (InterruptedException ie) {
      ie.printStackTrace();
      Misc.tuttoOK=false;
      return ;
    }
  }


  /**
   * Client variant with no RMI: the reference version and both archives are read from the host
   * given by Misc.getHostDB.
   */
  public static void doUpdateClient(DialogEsecuzioneInCorso da)throws MalformedURLException{
  da.setTitolo("Controllo Versione");
  try{
   String  principale=checkVerServer();
    String s=df.format(new Date());
        Misc.lastCheck=s;
        Misc.verprop.setPropieta("lastCheck",s);
        Misc.verprop.scriviPropieta();
        // Both versions are parsed as integers, and the update goes ahead only when the local
        // build is strictly lower: 12 against 15 continues, 15 against 15 stops. A missing or
        // non-numeric value throws NumberFormatException, which the outer handler reports with an
        // error dialog.
        if(!(Integer.valueOf(Misc.buildPrg).intValue()<Integer.valueOf(principale).intValue())){
          da.setStatus("nessun nuovo aggiornamento trovato");
          Misc.tuttoOK=false;
          Thread.sleep(1000);
          return;
        }

    da.setTitolo("Nuovi Aggiornamenti disponibili.");
    Misc.deleteInDir(updateChecker.pathSalvaUpd);
    // The update archive is fetched before the info archive; if this copy fails the method returns
    // at once.
    if(!Misc.copyFromFileUrl("file:///////"+Misc.getHostDB()+"/evoluzione/update/"+updateChecker.updfilename,updateChecker.pathSalvaUpd+updateChecker.updfilename))
       return ;

    // When the info archive cannot be copied, this block is skipped and control reaches the
    // tuttoOK=false at the end.
    if (Misc.copyFromFileUrl("file:///////"+Misc.getHostDB()+"/evoluzione/update/"+updateChecker.updinfofilename,updateChecker.pathSalvaUpd+updateChecker.updinfofilename)){
    da.setStatus("aggiornamenti copiati correttamente dal principale...");
    Thread.sleep(1000);
    ZipFile zf=new ZipFile();
    zf.unzippa(updateChecker.pathSalvaUpd,updateChecker.pathSalvaUpd + updateChecker.updinfofilename);

    GestorePropieta propieta=new GestorePropieta(updateChecker.pathSalvaUpd+"versioninfo.ini");
    Misc.nuovaVersione=(propieta.getPropieta("versione"));
    Misc.crcUpd=(propieta.getPropieta("crcupdatefile"));

    // This is the same checksum gate as in doUpdate: the decimal string of the archive's checksum
    // must equal crcupdatefile, or nothing is unpacked.
    if(!Misc.crcUpd.equals(new Long(Misc.getChecksumValue(updateChecker.pathSalvaUpd+updateChecker.updfilename)).toString())){
      Misc.logga("   ERRORE CRC");
      JOptionPane.showConfirmDialog(new Frame(),
                                    "Errore !!!!",
                                    "ERRORE",
                                    JOptionPane.DEFAULT_OPTION,
                                          JOptionPane.ERROR_MESSAGE);
      Misc.tuttoOK=false;
      return ;
    }
    zf.unzippa(updateChecker.pathSalvaUpd,updateChecker.pathSalvaUpd+updateChecker.updfilename);
    String uninstDir=Misc.getDataOdierna();
    da.setStatus("inizio Installazione nuovi files");
    Thread.sleep(1000);
    updateInstaller updI=new updateInstaller();
    try {
     File dir=new File("/evoluzione/trash/" + uninstDir.trim() + "/");
     if(!dir.exists())  dir.mkdir();
    }
    catch (Exception ex) {
      Misc.logga("Errore nella creazione della Dir di unistall");
      ex.printStackTrace();
      Misc.tuttoOK=false;
      return;
    }          
    da.setStatus("creazione file di backup in corso...");
    Thread.sleep(1000);
    // As in doUpdate, the install is attempted only after the backup returns true.
    if (!updI.creaUninstFile(updateChecker.pathSalvaUpd + "update.xml", "/evoluzione/trash/" + uninstDir.trim()))
      {
        Misc.tuttoOK=false;
        return;
      }
      da.setStatus("backup dei file da aggiornare effettuato.");
      Thread.sleep(1000);
      da.setStatus("inizio copia nuovi files");
      Thread.sleep(1000);
      if (!updI.installaAggiornamenti(updateChecker.pathSalvaUpd + "update.xml")){
        Misc.tuttoOK=false;
        return ;
      }
      da.setStatus("nuovi files installati correttamente");
       Misc.tuttoOK=true;
      // The version and lastUpdate are saved only after a successful install.
      Misc.verprop.setPropieta("versione",Misc.nuovaVersione);
          Misc.verprop.scriviPropieta();
          Misc.buildPrg=Misc.nuovaVersione;
          s=df.format(new Date());
          Misc.lastUpdate=s;
          Misc.verprop.setPropieta("lastUpdate",s);
          Misc.verprop.scriviPropieta();
      return ;}
    Misc.tuttoOK=false;
    return ;

  }
  catch(Exception ex){
    Misc.tuttoOK=false;
    ex.printStackTrace();
     JOptionPane.showConfirmDialog(new Frame(),
        "Errore nel processo di aggiornamento!!!",
        "ERRORE",
        JOptionPane.DEFAULT_OPTION,
              JOptionPane.ERROR_MESSAGE);
    return ;
  }
}
  /**
   * Reads the reference version as the "versione" property of a properties file on the shared
   * host; a missing key returns null, which makes the integer parse in doUpdateClient throw.
   */
  private static String checkVerServer() throws MalformedURLException,IOException{
    URL versione=new URL("file:///////"+Misc.getHostDB()+"/evoluzione/briveria/briveria/etc/versione");
    URLConnection conn=versione.openConnection();
    InputStream is=conn.getInputStream();
    Properties ver=new Properties();
    ver.load(is);
    return ver.getProperty("versione");
  }
}
