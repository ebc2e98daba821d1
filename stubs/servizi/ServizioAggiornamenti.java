// Sostituto del server RMI degli aggiornamenti "EvoUpdater" (briveria.rmiStuff.FileTranfServer) per le
// prove: serve gli aggiornamenti della cartella data, upinfos.zip (con versioninfo.ini: versione,
// crcupdatefile) e update.zip; c'e' un aggiornamento se la versione di upinfos.zip supera quella del negozio.
package servizi;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import briveria.rmiStuff.FileTranfServer;

public class ServizioAggiornamenti extends UnicastRemoteObject implements FileTranfServer {

    private File cartella;

    public ServizioAggiornamenti(File cartella, RMIServerSocketFactory presa) throws RemoteException {
        super(0, null, presa);
        this.cartella = cartella;
    }

    public boolean versionCheck(String code, String versione) throws RemoteException {
        File info = new File(cartella, "upinfos.zip");
        if (!info.isFile()) {
            return false;
        }
        try {
            ZipFile zip = new ZipFile(info);
            ZipEntry voce = zip.getEntry("versioninfo.ini");
            Properties p = new Properties();
            InputStream in = zip.getInputStream(voce);
            p.load(in);
            zip.close();
            return Integer.parseInt(p.getProperty("versione").trim()) > Integer.parseInt(versione.trim());
        } catch (Exception e) {
            throw new RemoteException("upinfos.zip o versione non leggibile", e);
        }
    }

    public byte[] getUpdateInfo(String code) throws RemoteException {
        return leggi("upinfos.zip");
    }

    public byte[] getUpdate(String code) throws RemoteException {
        return leggi("update.zip");
    }

    private byte[] leggi(String nome) throws RemoteException {
        try {
            return Files.readAllBytes(new File(cartella, nome).toPath());
        } catch (Exception e) {
            throw new RemoteException(nome + " non disponibile", e);
        }
    }
}
