package briveria.misc;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Funzioni di formattazione per una stringa 
 * 
 */
public class FormattaStringa {
	// indice = nome campo
	private static Hashtable formatoCampi = new Hashtable();
	
	// formatta una stringa data
	private static String formatta (String str, String modo) {
		if (modo.compareTo("DATAEN2IT") == 0) {
			return Misc.dataPgToUser(str);
			
		} 
		else if (modo.compareTo("EURO") == 0) {
			NumberFormat nf = NumberFormat.getInstance(Locale.ITALY);
			// Rounds through doubleToEuro, then formats with Italian separators; the value must
			// parse as a double.
			return nf.format(Double.parseDouble(Misc.doubleToEuro( Double.parseDouble(str) )) );
		} else if (modo.compareTo("DATAPG") == 0) {
			return Misc.dataUserToPg(str);
		} else if (modo.compareTo("INTERO") == 0) {
			// Truncates at the first dot without rounding, for example "12.9" becomes "12".
			if (str.indexOf('.') > -1)
				return str.substring(0, str.indexOf('.'));
			else return str;
		} else 
			return str;
	} 
	
	// aggiunge una formattazione ad un campo,
	// aggiunge ad un vettore di formattazioni
	public static void formatCampo(String nome, String modo) {
		// DEFAULT removes every format set for the field, rather than being added as a mode.
		if (modo.compareTo("DEFAULT") == 0) {
			formatoCampi.remove(nome);
			return;
		}
		Object o = formatoCampi.get(nome);
		Vector v;
		if (o != null)
			v = (Vector) o;
		else
			v = new Vector();
		// Modes accumulate, and formattaStringa applies them in the order they were added; adding
		// the same mode twice applies it twice.
		v.add(modo);
		formatoCampi.put(nome, v);
	}

	// formatta una stringa secondo una formattazione impostata al campo nomeItem
	public static String formattaStringa(String nomeItem, String valore) {
		Object o = formatoCampi.get(nomeItem);
		if (o != null) {
			Vector v = (Vector) o;
			for (int i=0; i<v.size(); i++)
				valore = formatta(valore, v.get(i).toString());
		}
		return valore;
	}	
}
