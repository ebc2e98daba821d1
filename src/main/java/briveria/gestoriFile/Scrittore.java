package briveria.gestoriFile;

/**
 * Interfaccia per la scrittura di un documento
 * 
 */
public interface Scrittore {

	/** Scrive la linea seguita dal fine linea
	 * @param linea Linea da scrivere
	 */
	public void appendiLinea(String linea);

	/** Scrive il testo senza andare a capo
	 * @param testo Testo da scrivere
	 */
	public void appendiTesto(String testo);

}
