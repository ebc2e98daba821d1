/*
 * Posts an EventoNuovoArticolo with only this component as payload; the article id lives in a
 * field read through getIDArticolo, and processEvent forwards the event to GestoreListeners.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoNuovoArticolo extends Component{

	private String idArticolo;
	
	public GeneraEventoNuovoArticolo (String idArt) {
		// Assigned before posting so the id is set when a handler receives the event.
		idArticolo=idArt;
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoNuovoArticolo(this));
		enableEvents(0);// disabilito l'evento "normale"
	}

	public String getIDArticolo(){
		return idArticolo;
	}
	
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoNuovoArticolo) {
			GestoreListeners.gestisciNuovoArticolo(evt);
    	}
    }

}
