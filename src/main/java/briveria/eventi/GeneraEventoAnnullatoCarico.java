/*
 * Posts an EventoAnnullatoCarico carrying the given load id onto the system AWT event queue, with
 * this component as its source; the queue later hands it back to processEvent, which forwards it
 * to GestoreListeners.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoAnnullatoCarico extends Component{

	
	public GeneraEventoAnnullatoCarico(String idCarico) {
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoAnnullatoCarico(this,idCarico));
		enableEvents(0);// disabilito l'evento "normale"
	}

	/**
	 * Only EventoAnnullatoCarico is forwarded; any other event reaching this component is dropped
	 * without calling super.
	 */
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoAnnullatoCarico) {
			GestoreListeners.gestisciAnnullatoCarico(evt);
    	}
    }	
	
}
