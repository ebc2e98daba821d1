package briveria.gestoriFile;

/**
 * Interfaccia per la lettura di un documento riga per riga
 * 
 */
public interface Lettore {

	/** Restituisce true quando non ci sono altre righe da leggere
	 */
	public boolean fineDocumentoRaggiunta();

	/** Restituisce la riga successiva, senza il fine linea
	 */
	public String leggiRigaSuccessiva();

}
