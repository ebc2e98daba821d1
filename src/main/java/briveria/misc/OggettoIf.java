package briveria.misc;

import java.awt.Dimension;
import java.util.Vector;

/**
 * Created when an IF condition fails. It registers itself as the row processor and swallows rows
 * until the matching ENDIF.
 */
public class OggettoIf extends OggettoTag {

	private int numeroIf = 0;
	
	public OggettoIf() {
		
		RiferimentiPerElaborazioneTag.setElaboratoreAttuale(this);
		
	}

	@Override
	public void eseguiFunzione(String nomeFunzione, Vector parametri) {
	}
	
	/**
	 * Collects every {…} span on the row. A "{" with no later "}" stops the scan.
	 */
	@Override
	public void trovaTag(String riga) {

		// salta le righe fino all'ENDIF corrispondente
		
		Vector posizioniTag = new Vector();

		int i = 0;
        while(true) {
            int pb = riga.indexOf("{", i);
            int pe = riga.indexOf("}", i);
            if (pb > -1 && pe > -1 && pb < pe) {
                posizioniTag.add(new Dimension(pb + 1, pe));
                i = pe+1;
            } else {
                break;
            }
        }
		
        int posInizialeTag = -1;
        int posFinaleTag = -1;
        String tag;
        
        if (posizioniTag.size() > 0) { // trovati tag
            
	        while(posizioniTag.size() > 0) { // process all tags
	        	
	        	// estrae tag
	            Dimension d = (Dimension)posizioniTag.remove(0);
	
	            posInizialeTag = (int)d.getWidth();
	            posFinaleTag = (int)d.getHeight();
	
	            tag = riga.substring(posInizialeTag, posFinaleTag);
	            
	            // Gestione tag
	            
	            if (tag.split(" ")[0].startsWith("IF")) {
	            	// A nested IF, IFZERO, IFNOTZERO, IFEMPTY or IFNOTEMPTY, which carries its
	            	// variable after a space, increments the depth counter; further tags on the
	            	// same row are still processed.
	            	numeroIf++;
	            	continue;
	            }
	            
	            // An ENDIF at depth zero closes this block and hands processing back to the
	            // previous processor.
	            if (tag.compareTo("ENDIF") == 0 && this.numeroIf == 0) {
	            	RiferimentiPerElaborazioneTag.delElaboratoreAttuale();
	            	return;
	            }
	            
	            if (tag.compareTo("ENDIF") == 0)
	            	numeroIf--;
	            
	            	
	        }
        }
		
	}

}
