package briveria.misc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Gestore delle propieta' che comunica con un file 
 * 
 */
public class GestorePropieta {

	private String nomeFile;
	private Properties p;
	
	public GestorePropieta(String nomeFile) {
		this.nomeFile = nomeFile;
		p = new Properties();
		leggiPropieta();
	}
	
	/**
	 * legge le propieta dal file
	 *
	 */
	public void leggiPropieta() {
		// A missing or unreadable file leaves the properties empty, and getPropieta then returns
		// null.
		try {
			p.load(new FileInputStream(nomeFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * chiama questa se hai cambiato le propieta e
	 * vuoi scriverle nel file 
	 *
	 */
	public void scriviPropieta() {
		try {
			// Rewrites the whole file with the current in-memory set; values not loaded or set are
			// lost.
			p.store(new FileOutputStream(nomeFile), null);
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * restituisce il valore di un'oggetto 
	 * @param nome: nome valore propieta'
	 * @return String 
	 */
	public String getPropieta(String nome) {
		return p.getProperty(nome);
	}
	
	/**
	 * setta valore 
	 * @param nome nome valore propieta
	 * @param valore
	 */
	public void setPropieta(String nome, String valore) {
		p.setProperty(nome, valore);
	}
		
}
