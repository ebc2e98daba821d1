package briveria.ftp;

import briveria.misc.Misc;

/**
 * Dati di accesso al server FTP delle foto degli articoli,
 * letti da briveria/etc/properties.conf (ftpHost, ftpUser, ftpPassword)
 */
public class ftpAquest {

	/**
	 * Values are read once, when the class is first loaded; they are not reloaded afterwards.
	 */
	public static String host = Misc.propieta.getPropieta("ftpHost");
	public static String username = Misc.propieta.getPropieta("ftpUser");
	public static String password = Misc.propieta.getPropieta("ftpPassword");

}
