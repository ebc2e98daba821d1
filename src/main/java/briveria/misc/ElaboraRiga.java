package briveria.misc;

/**
 * Interfaccia per l'elaborazione di una riga 
 * 
 */
public interface ElaboraRiga{
	
	/** Estrae dei tag contenuti nel template
	 * @param riga Riga da elaborare
	 */
	public void trovaTag(String riga);
	
}
