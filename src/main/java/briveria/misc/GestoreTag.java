/*
 * Interprets each template tag (the text between braces, with words split on spaces) and
 * dispatches on its first word. A leading slash ends a named object, and a lowercase first letter
 * calls a method on a named object. Uppercase keywords handle conditionals, template variables,
 * the shared value stack in RiferimentiPerElaborazioneTag, formatted output and file inclusion,
 * and any other word declares a new object. The named objects and the type-to-select table live in
 * static maps shared across calls, so inizializzaSelects must run before declarations that look up
 * a select.
 */
package briveria.misc;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import briveria.gestoriFile.ScorriFile;

public class GestoreTag {

	/**
	 * Live tag objects keyed by their declared name; a second declaration with the same name
	 * replaces the first.
	 */
	private static Hashtable oggTag = new Hashtable();

	private static Hashtable selects = new Hashtable();

	public static void inizializzaSelects() {
		
		// The definition file holds pairs of lines: a type name, then the select text used for
		// objects of that type.
		ScorriFile sf = new ScorriFile("briveria/etc/oggettiTag.def");		
		
		while (!sf.fineDocumentoRaggiunta()) {
			
			selects.put(sf.leggiRigaSuccessiva(), sf.leggiRigaSuccessiva());

		}
		
	}
	
	
	public static void gestisciTag(String tag) {
		
		// istruzioni valide in qualunque riga
			
		StringTokenizer st = new StringTokenizer(tag, " ");
		String strTmp = st.nextToken();
		
		if (strTmp.substring(0, 1).compareTo("/") == 0) {
			// fine dichiarazione oggetto: lo distrugge
			distruggiOggetto(strTmp.substring(1));
			return;
		}

		// Any first character equal to its own lowercase form counts as an object name, so digits
		// and symbols land here too; keywords must therefore be uppercase.
		if (strTmp.substring(0, 1).compareTo(
						strTmp.substring(0, 1).toLowerCase()) == 0) {
			// nome oggetto
			chiamaFunzioneOggetto(strTmp, st);
			return;
		}

		// When a condition fails, each IF variant builds an OggettoIf, which becomes the current
		// elaborator and skips rows until its matching ENDIF. When the condition holds, nothing
		// happens and the rows are processed normally.
		if (strTmp.compareTo("IF") == 0) { // IF di comodo in templates
			istruzioneIf(st.nextToken());
			return;
		}

		if (strTmp.compareTo("IFZERO") == 0) { // condizione formale IF di
			// comodo in templates
			istruzioneIfZero(st.nextToken());
			return;
		}

		if (strTmp.compareTo("IFNOTZERO") == 0) { // condizione formale IF di
			// comodo in templates
			istruzioneIfNotZero(st.nextToken());
			return;
		}

		if (strTmp.compareTo("IFEMPTY") == 0) { // condizione formale IF di
			// comodo in templates
			istruzioneIfEmpty(st.nextToken());
			return;
		}

		if (strTmp.compareTo("IFNOTEMPTY") == 0) { // condizione formale IF
			// di comodo in templates
			istruzioneIfNotEmpty(st.nextToken());
			return;
		}

		// A reached ENDIF only closes a branch whose condition held, so it needs no action here.
		if (strTmp.compareTo("ENDIF") == 0) { // condizione formale IF di
			// comodo in templates

			return;
		}

		if (strTmp.compareTo("CREAVAR") == 0) {
			// The value comes from the top of the shared stack, so a PUSHVALORE or PUSHVAR must
			// come first.
			GestoreVariabiliTemplate.creaVariabile(st.nextToken(),
					RiferimentiPerElaborazioneTag.pop());
			return;
		}

		if (strTmp.compareTo("DELVAR") == 0) {
			GestoreVariabiliTemplate.deleteVariabile(st.nextToken());
			return;
		}

		if (strTmp.compareTo("PUSHVAR") == 0) {
			RiferimentiPerElaborazioneTag.push(GestoreVariabiliTemplate
					.getValore(st.nextToken()));
			return;
		}
		
		if (strTmp.compareTo("FORMATVAR") == 0) {
			FormattaStringa.formatCampo(st.nextToken(), st.nextToken());
			return;
		}
		
		if (strTmp.compareTo("SUMVAR") == 0) {
			// The operand is popped from the stack and applied to the named variable, and the
			// result is written back as Misc.doubleToEuro text. For example, a variable 10 and a
			// popped 2.5 give 12.5 before formatting.
			double stackVal = Double.parseDouble(RiferimentiPerElaborazioneTag.pop());
			String nomeVar = st.nextToken();
			double val = Double.parseDouble(GestoreVariabiliTemplate.getValore(nomeVar).toString()) + stackVal;
			GestoreVariabiliTemplate.creaVariabile(nomeVar, Misc.doubleToEuro(val));
			return;
		}
		
		if (strTmp.compareTo("SUBVAR") == 0) {
			double stackVal = Double.parseDouble(RiferimentiPerElaborazioneTag.pop());
			String nomeVar = st.nextToken();
			double val = Double.parseDouble(GestoreVariabiliTemplate.getValore(nomeVar).toString()) - stackVal;
			GestoreVariabiliTemplate.creaVariabile(nomeVar, Misc.doubleToEuro(val));
			return;
		}
		
		if (strTmp.compareTo("MULVAR") == 0) {
			double stackVal = Double.parseDouble(RiferimentiPerElaborazioneTag.pop());
			String nomeVar = st.nextToken();
			double val = Double.parseDouble(GestoreVariabiliTemplate.getValore(nomeVar).toString()) * stackVal;
			GestoreVariabiliTemplate.creaVariabile(nomeVar, Misc.doubleToEuro(val));
			return;
		}
		
		if (strTmp.compareTo("DIVVAR") == 0) {
			double stackVal = Double.parseDouble(RiferimentiPerElaborazioneTag.pop());
			String nomeVar = st.nextToken();
			double val = 0;
			// A zero divisor stores 0 rather than dividing.
			if (stackVal != 0)
				val = Double.parseDouble(GestoreVariabiliTemplate.getValore(nomeVar).toString()) / stackVal;
			GestoreVariabiliTemplate.creaVariabile(nomeVar, Misc.doubleToEuro(val));
			return;
		}
		
		if (strTmp.compareTo("PUSHVALORE") == 0) {
			RiferimentiPerElaborazioneTag.push(st.nextToken());
			return;
		}
		
		if (strTmp.compareTo("CONTROLLASEQUENZA") == 0) {

			
//			 Controlla la sequenza delle righe prese in esame
			
			String index = GestoreVariabiliTemplate.getValore(st.nextToken());
			String lastIndex = GestoreVariabiliTemplate.getValore("lastIndex");

			// Both values must be integer strings; a missing lastIndex reads as "null" and makes
			// parseInt throw. A gap is flagged only when the step is not 1 and lastIndex is not 1.
			// For lastIndex 3 and index 5, indicerigavuota becomes 4; for lastIndex 1 and index 4,
			// the sequence is still marked ok.
			if (Integer.parseInt(index) - Integer.parseInt(lastIndex) != 1 &&  Integer.parseInt(lastIndex) != 1) {
				
				GestoreVariabiliTemplate.creaVariabile("sequenzaok", "false");
				GestoreVariabiliTemplate.creaVariabile("bucosequenza", "true");
				GestoreVariabiliTemplate.creaVariabile("indicerigavuota", new Integer(Integer.parseInt(lastIndex) + 1).toString());

				
			} else {
				
				GestoreVariabiliTemplate.creaVariabile("sequenzaok", "true");
				GestoreVariabiliTemplate.creaVariabile("bucosequenza", "false");

			}
			
			// lastIndex is always advanced, so the next check compares against this row.
			GestoreVariabiliTemplate.creaVariabile("lastIndex", index);
			
			return;
		}
		
		
		if (strTmp.compareTo("GETVAR") == 0) {

			String valPur = GestoreVariabiliTemplate.getValore(st.nextToken());
			
			// check for formatting.....
			if (st.hasMoreTokens()){
				// Italian format uses a comma for decimals and a dot for grouping.
				NumberFormat numberFormat = NumberFormat.getInstance(Locale.ITALY);
				String tipo = st.nextToken();
    			if (tipo.compareTo("EURO") == 0) {
    				
    				numberFormat.setGroupingUsed(true);
    				numberFormat.setMinimumFractionDigits(4);
    				numberFormat.setMaximumFractionDigits(4);

    				double d = Double.parseDouble(valPur);
    				
    				// check for 0.005	
    				String testoFormattato = numberFormat.format(d);

    				// The value is printed with four decimals first; the second-to-last character
    				// is the third decimal. When it is 5, adding 0.001 pushes the two-decimal
    				// result upward. For 1.235, "1,2350" has '5' there, so d becomes 1.236 and
    				// prints "1,24".
    				if (testoFormattato.charAt(testoFormattato.length() - 2) == '5') d += 0.001;
    				
    				numberFormat.setMinimumFractionDigits(2);
    				numberFormat.setMaximumFractionDigits(2);
    				valPur = numberFormat.format(d);
    			}
    			if (tipo.compareTo("INT") == 0) {
    				
    				numberFormat.setGroupingUsed(true);
    				numberFormat.setMinimumFractionDigits(2);
    				numberFormat.setMaximumFractionDigits(2);

    				double d = Double.parseDouble(valPur);

    				// check for 0.5
    				String testoFormattato = numberFormat.format(d);

    				// Same check with two decimals: 2.5 gives "2,50", d becomes 2.501 and prints
    				// "3".
    				if (testoFormattato.charAt(testoFormattato.length() - 2) == '5') d += 0.001;

    				numberFormat.setMinimumFractionDigits(0);
    				numberFormat.setMaximumFractionDigits(0);
    				valPur = numberFormat.format(d);
    			}
				
			}
			
			RiferimentiPerElaborazioneTag.getScrittoreAttuale().appendiTesto(valPur);
			
			return;
		}

		if (strTmp.compareTo("INCLUDIFILE") == 0) {
			
			// Following rows are read from the named file under the template path instead of the
			// current source.
			RiferimentiPerElaborazioneTag.setLettoreAttuale(new ScorriFile(Misc.templatePath + st.nextToken()));
			return;
			
		}
			
		// se arriva qui: dichiarazione oggetto nella forma TIPO NomeOggetto
		creaOggetto(st.nextToken(), strTmp);

	}

	private static void creaOggetto(String nome, String tipo) {

		// An invoice-data object takes the invoice id popped from the stack instead of a select.
		if (tipo.compareTo("DATIFATTURA") == 0) {
			oggTag.put(nome, 
					new OggettoTagDatiFattura(
							nome, RiferimentiPerElaborazioneTag.pop()));
			return;
		}
		
		if (tipo.compareTo("ARTSCADUTI") == 0) {
			oggTag.put(
					nome, new OggettoTagMatrice(nome, selects.get(tipo).toString()));
			return;
		}
		try {
		// An unknown type has no entry in selects, so get returns null and toString throws; the
		// exception is caught and reported, and no object is stored.
		oggTag.put(nome, new OggettoTagGenerico(
						nome, selects.get(tipo).toString()));
		} catch (NullPointerException e) {
			System.out.println("Tipo oggetto: " + tipo + " NON trovato.");
			e.printStackTrace();
		}

	}

	private static void distruggiOggetto(String nome) {
		oggTag.remove(nome);
	}

	private static OggettoTag getOggetto(String nome) {
		return (OggettoTag) oggTag.get(nome);
	}

	private static void chiamaFunzioneOggetto(String nomeOggetto,
			StringTokenizer st) {

		// The second word is the method name and every remaining word is a parameter. An
		// undeclared object name makes getOggetto return null and the call throw.
		String nomeFunzione = st.nextToken();
		Vector parametri = new Vector();

		while (st.hasMoreTokens())
			parametri.add(st.nextToken());
		
		getOggetto(nomeOggetto).eseguiFunzione(nomeFunzione, parametri);

	}

	private static void istruzioneIf(String nomeVar) {
		if (GestoreVariabiliTemplate.getValore(nomeVar).compareTo("false") == 0) {
			new OggettoIf();
		}
	}

	private static void istruzioneIfZero(String nomeVar) {
		
		// The branch is skipped unless the trimmed value is exactly "0" or "0.00", so a value such
		// as "0,00" counts as non-zero.
		if (GestoreVariabiliTemplate.getValore(nomeVar).trim().compareTo("0") != 0 && 
				GestoreVariabiliTemplate.getValore(nomeVar).trim().compareTo("0.00") != 0) {
			new OggettoIf();
		}
	}

	private static void istruzioneIfNotZero(String nomeVar) {
		if (GestoreVariabiliTemplate.getValore(nomeVar).trim().compareTo("0") == 0 || 
				GestoreVariabiliTemplate.getValore(nomeVar).trim().compareTo("0.00") == 0) {
			new OggettoIf();
		}
	}

	private static void istruzioneIfEmpty(String nomeVar) {
		// A missing variable reads as "null" and is treated as empty, like the blank string.
		if (GestoreVariabiliTemplate.getValore(nomeVar).trim().compareTo("") != 0 
				&& GestoreVariabiliTemplate.getValore(nomeVar).trim().compareTo("null") != 0) {
			new OggettoIf();
		}
	}

	private static void istruzioneIfNotEmpty(String nomeVar) {
		if (GestoreVariabiliTemplate.getValore(nomeVar).trim().compareTo("") == 0
				|| GestoreVariabiliTemplate.getValore(nomeVar).trim().compareTo("null") == 0) {
			new OggettoIf();
		}
	}

	public static void distruggiOggetti() {
		oggTag.clear();
	}
	
}
