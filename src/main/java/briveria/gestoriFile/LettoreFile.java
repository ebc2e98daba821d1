package briveria.gestoriFile;

/**
 * Interfaccia di chi riceve le righe lette da un file
 * 
 */
public interface LettoreFile {

	/** Chiamata per ogni riga letta
	 * @param riga Riga letta, senza il fine linea
	 */
	public void rigaLetta(String riga);

}
