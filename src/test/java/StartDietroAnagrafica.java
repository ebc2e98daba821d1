import briveria.ProvaBase;
import briveria.misc.Misc;
import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

/**
 * Avvio di prova dietro il controllo dell'anagrafica (Misc.legggiAna resta in vigore nel programma):
 * imposta da se' i dati del negozio che legggiAna leggerebbe dal file della sede, poi fa quello che
 * Start.main fa dopo il controllo.
 */
public class StartDietroAnagrafica {

    /** I passi di Start.main fino alla connessione, senza la lettura dell'anagrafica. */
    public static void preparaAvvio() throws Exception {
        // Throws if port 44444 is already bound; StartTest closes Misc.ss in finally so a later
        // start can bind it again.
        Misc.ss = new java.net.ServerSocket(44444);
        javax.swing.UIManager.setLookAndFeel(new KunststoffLookAndFeel());
        Misc.caricaVersione();
        Misc.controllaDirs();
        // Stops the start here, since the following steps need the database.
        if (!Misc.connettiPG(Start.ela)) {
            throw new IllegalStateException("connessione al database fallita");
        }
        Misc.redirigiOutput();
        Misc.keyfoc();
        Misc.fchange();
        ProvaBase.impostaNegozio();
    }

    public static void main(String[] args) throws Exception {
        preparaAvvio();
        Start.aggiornamentoGiornaliero();
        Start.w.run();
        Start.dl.setVisible(true);
        new Start();
    }
}
