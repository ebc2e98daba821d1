/*
 * Posts an EventoRitirataCaparra with only this component as payload; the load id is kept in a
 * field for getIDCarico, and processEvent forwards the dispatched event to GestoreListeners.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoRitiratoCaparra extends Component{

	private String idCarico;
	
	public GeneraEventoRitiratoCaparra (String idCarico) {
		// Set before posting so the id is present when the event reaches a handler.
		this.idCarico=idCarico;
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoRitirataCaparra(this));
		enableEvents(0);// disabilito l'evento "normale"
	}
	
	public String getIDCarico(){
		return idCarico;
	}
	
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoRitirataCaparra) {
			GestoreListeners.gestisciRitiratoCaparra(evt);
    	}
    }
}
