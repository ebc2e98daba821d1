/*
 * Posts an EventoRimborsoFattura carrying the invoice id onto the system AWT event queue; when
 * dispatched back, processEvent forwards it to GestoreListeners.gestisciRimborsoFattura and drops
 * other event types.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoRimborsoFattura extends Component{

	
	public GeneraEventoRimborsoFattura (String idF) {
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoRimborsoFattura(this,idF));
		enableEvents(0);// disabilito l'evento "normale"
	}
	
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoRimborsoFattura) {
			GestoreListeners.gestisciRimborsoFattura(evt);
    	}
    }	
}
