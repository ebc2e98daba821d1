/*
 * Posts an EventoNuovaCaparra with only this component as payload; the load id is kept in a field
 * for getIDCarico, and processEvent forwards the dispatched event to GestoreListeners.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoNuovaCaparra extends Component{

	private String idCarico;
	
	public GeneraEventoNuovaCaparra (String idCarico) {
		// Stored before posting, so the id is readable as soon as the event can be dispatched.
		this.idCarico=idCarico;
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoNuovaCaparra(this));
		enableEvents(0);// disabilito l'evento "normale"
	}
	
	public String getIDCarico(){
		return idCarico;
	}

	public void processEvent(AWTEvent evt) {

		if (evt instanceof EventoNuovaCaparra) {
			GestoreListeners.gestisciNuovaCaparra(evt);
    	}
    }	
}
