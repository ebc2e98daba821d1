package briveria.misc;

import java.util.HashMap;

/**
 * Gestore delle propieta' che comunica con il database 
 * 
 */
public class GestorePropietaDb {

	private String nomeTb;
	private HashMap prop=new HashMap();
	
	public GestorePropietaDb(String nomeTb) {
		this.nomeTb = nomeTb;
		leggiPropietaDb();
	}
	
	/**
	 * legge le propieta dal database
	 *
	 */
	public void leggiPropietaDb() {
		// The table name is concatenated into the SQL as is.
		String query="Select nome,valore from "+nomeTb+" order by nome;";
		
		QueryExecutor qe=new QueryExecutor( query );
		qe.eseguiQuery();
		while (qe.prossimoRecord()){
			// If a name repeats, the later row wins.
			prop.put(qe.getCampo(1),qe.getCampo(2));
		}
	}
	
	/** restituisce il valore di un'oggetto 
	 * 
	 * @param nome: nome valore propieta'
	 * @return String 
	 */
	public String getPropietaDb(String nome) {
		// Unknown names give an empty string, never null.
		if (!prop.isEmpty() && prop.containsKey(nome)){
			return prop.get(nome).toString();
		}
		else return "";
	}
	
	/**
	 * setta valore 
	 * @param nome nome valore propieta
	 * @param valore
	 */
	public void setPropietaDb(String nome, String valore) {
//		aggiorna le proprieta' sul db 
		if (Misc.RegistraPropieta(nome, valore) )
			prop.put(nome,valore);
	}
		
}
