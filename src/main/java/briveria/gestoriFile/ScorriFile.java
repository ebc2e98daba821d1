package briveria.gestoriFile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Legge un file di testo (ISO-8859-1) riga per riga.
 * Il file viene letto tutto e chiuso nel costruttore; un file mancante
 * o illeggibile viene segnalato e trattato come vuoto.
 */
public class ScorriFile implements Lettore {

	private Vector righe = new Vector();
	private int posizione = 0;

	public ScorriFile(String path) {
		try {
			// The whole file is held in memory. ISO-8859-1 maps every byte to a character, so no
			// byte value causes a decoding error.
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "ISO-8859-1"));
			String riga;
			while ((riga = br.readLine()) != null) {
				righe.add(riga);
			}
			br.close();
		} catch (IOException e) {
			System.out.println("Errore lettura file " + path);
			e.printStackTrace();
		}
	}

	public boolean fineDocumentoRaggiunta() {
		return posizione >= righe.size();
	}

	/** A fine file restituisce "" */
	public String leggiRigaSuccessiva() {
		if (fineDocumentoRaggiunta())
			return "";
		return (String) righe.get(posizione++);
	}

}
