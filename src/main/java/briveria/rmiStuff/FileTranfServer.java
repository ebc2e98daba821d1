/*
 * RMI remote contract offering one boolean version query and two byte-array fetches, each taking a
 * code string.
 */
package briveria.rmiStuff;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FileTranfServer extends Remote {
  public boolean versionCheck(String code,String versione) throws RemoteException;
  public byte[] getUpdateInfo(String code) throws RemoteException;
  public byte[] getUpdate(String code) throws RemoteException;
}
