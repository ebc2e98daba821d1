/*
 * Posts an EventoModificatoCliente carrying the client id onto the system AWT event queue; on
 * dispatch, processEvent sends it to GestoreListeners.gestisciModificatoCliente and ignores any
 * other event type.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoModCliente extends Component{

	public GeneraEventoModCliente(String idC) {
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoModificatoCliente(this,idC));
		enableEvents(0);// disabilito l'evento "normale"
	}

	public void processEvent(AWTEvent evt) {
        
		if (evt instanceof EventoModificatoCliente) {
			GestoreListeners.gestisciModificatoCliente(evt);
    	}
    }	
	
}
