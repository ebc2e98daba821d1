// Avvia i sostituti Java dei server esterni per le prove (argomento: la cartella dei dati, di norma
// /srv/briveria): porta 80 = servizio SOAP Zendelia in /ws/service.asmx e risposta HTTP alla prova di
// connessione di Misc.checkCon (google.it); porta 8080 = immagini WebMerc; porta 42333 = registro RMI
// con EvoUpdater. Tutto solo su 127.0.0.1.
package servizi;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.concurrent.Executors;

import javax.xml.ws.Endpoint;

import com.sun.net.httpserver.HttpServer;

public class AvviaServizi {

    public static void main(String[] args) throws Exception {
        File radice = new File(args.length > 0 ? args[0] : "/srv/briveria");
        final InetAddress locale = InetAddress.getByName("127.0.0.1");
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");

        HttpServer web = HttpServer.create(new InetSocketAddress(locale, 80), 0);
        Endpoint.create(new ServizioZendelia(cartella(radice, "zendelia"))).publish(web.createContext("/ws/service.asmx"));
        web.createContext("/", ex -> {
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        web.setExecutor(Executors.newCachedThreadPool());
        web.start();

        HttpServer immagini = HttpServer.create(new InetSocketAddress(locale, 8080), 0);
        immagini.createContext(ServizioImmagini.PERCORSO, new ServizioImmagini(cartella(radice, "immagini")));
        immagini.setExecutor(Executors.newCachedThreadPool());
        immagini.start();

        RMIServerSocketFactory presa = porta -> new ServerSocket(porta, 0, locale);
        Registry registro = LocateRegistry.createRegistry(42333, null, presa);
        registro.rebind("EvoUpdater", new ServizioAggiornamenti(cartella(radice, "aggiornamenti"), presa));
        System.out.println("Servizi avviati in " + radice);
    }

    private static File cartella(File radice, String nome) {
        File f = new File(radice, nome);
        f.mkdirs();
        return f;
    }
}
