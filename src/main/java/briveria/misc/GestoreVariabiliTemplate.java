/*
 * Keeps template variables in one static table of name-to-value strings that is shared by every
 * tag handler. Reads pass each value through FormattaStringa under the variable's name, and any
 * name that is absent reads as the text "null".
 */
package briveria.misc;

import java.util.Hashtable;

public class GestoreVariabiliTemplate {

	private static Hashtable variabili = new Hashtable();

	public static void deleteVariabile(String nome) {

		variabili.remove(nome);
		
	}
	
	public static void creaVariabile(String nome, String valore) {
		
		variabili.put(nome, valore);

	}

	public static String getValore(String nome) {
		
		// Callers compare against "null" to detect a missing variable, so a stored value of "null"
		// cannot be told apart from an absent one.
		if (variabili.get(nome) != null) {
			String valore =  variabili.get(nome).toString();
			return FormattaStringa.formattaStringa(nome, valore);
		} else 
			return "null";
		
	}

	public static void azzeraVariabili() {

		variabili.clear();
		
	}

	public static void stampaListaVarPerDebug() {
	
		Misc.logga("Variabili disponibili per template:");
		Misc.logga(variabili.toString());

	}

}
