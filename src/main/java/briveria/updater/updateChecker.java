/*
 * RMI client for updates. The constructor finds the remote "EvoUpdater" object, and the methods
 * query it or save the returned bytes under the fixed update folder, each call passing
 * Misc.anaCodice.
 */
package briveria.updater;

import java.io.FileOutputStream;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import briveria.misc.Misc;
import briveria.rmiStuff.FileTranfServer;

public class updateChecker {
  /**
   * Uses the "updateServer" property when it is set, otherwise a built-in fallback host.
   */
  public static final String updateServer=(Misc.propieta.getPropieta("updateServer")!=null)?Misc.propieta.getPropieta("updateServer"):"203.0.113.10";
  public static final String pathSalvaUpd="/evoluzione/update/";
  public static final String updinfofilename="upinfos.zip";
  public static final String updfilename="update.zip";
  FileTranfServer stub;

  public updateChecker() throws RemoteException,NotBoundException {
    // An RMI security manager is installed only if none exists, before the registry lookup; lookup
    // errors propagate.
    if (System.getSecurityManager() == null)
         System.setSecurityManager(new RMISecurityManager());
    Registry registry = LocateRegistry.getRegistry(updateServer,42333);
    stub = (FileTranfServer)registry.lookup("EvoUpdater");
  }

  public boolean checkRemoteVersion(){
    boolean aggiornamento;
    try{
        aggiornamento=stub.versionCheck(Misc.anaCodice,Misc.buildPrg);
        return aggiornamento;
    }
    catch (RemoteException rmiex){
      rmiex.printStackTrace();
      return false;
    }
  }


  public String getRemoteUpdFileInfo() {
  try{
        byte b[]=stub.getUpdateInfo(Misc.anaCodice);//ritorna il file di info degli updates
        FileOutputStream output=new FileOutputStream(pathSalvaUpd+updinfofilename);
        output.write(b);
        output.flush();
        output.close();
        return pathSalvaUpd+updinfofilename;
  }
  catch(Exception e){
      e.printStackTrace();
    }
    return null;
  }

  public void getRemoteUpdFile() {
  try{
        byte b[]=stub.getUpdate(Misc.anaCodice);//ritorna il file degli updates
        FileOutputStream output=new FileOutputStream(pathSalvaUpd+updfilename);
        output.write(b);
        output.flush();
        output.close();
  }
  catch(Exception e){
      e.printStackTrace();
    }
  }
  }
