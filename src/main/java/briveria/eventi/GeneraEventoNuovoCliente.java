/*
 * Posts an EventoNuovoCliente carrying the client id onto the system AWT event queue; on dispatch,
 * processEvent sends it to GestoreListeners.gestisciNuovoCliente and ignores other events.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoNuovoCliente extends Component{

	public GeneraEventoNuovoCliente(String idC) {
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoNuovoCliente(this,idC));
		enableEvents(0);// disabilito l'evento "normale"

	}
	
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoNuovoCliente) {
			GestoreListeners.gestisciNuovoCliente(evt);
    	}
    }	
}
