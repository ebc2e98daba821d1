package briveria.misc;

import briveria.gestoriFile.LettoreFile;
import briveria.gestoriFile.ScorriFile;

/**
 * Classe che passa le righe lette da un file a un oggetto SostituisciTag
 */
public class copiaFileInScrittore implements LettoreFile {
    private SostituisciTag sostTag; // puntatore al SostituisciTag a cui passare le righe lette

    /**
     * Costruttore copiaFileInScrittore.
     *
     * @param nomeFileDaCuiCopiare Il nome del file da cui bisogna copiare i dati
     * @param sostTag Il puntatore dell'oggetto SostituisciTag, preso in ingresso
     */
    public copiaFileInScrittore(String nomeFileDaCuiCopiare, SostituisciTag sostTag) {
        this.sostTag = sostTag;
        ScorriFile sf = new ScorriFile(nomeFileDaCuiCopiare);
        while (!sf.fineDocumentoRaggiunta()) {
            rigaLetta(sf.leggiRigaSuccessiva());
        }
    }

    @Override
    public void rigaLetta(String riga) {
        // Each line is passed on as it arrives, in file order.
        sostTag.trovaTag(riga); // ogni riga letta passa a SostituisciTag
    }

}
