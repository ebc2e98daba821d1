/*
 * Posts an EventoStampa carrying template name, copy count and template type onto the system AWT
 * event queue; when the queue dispatches it back, processEvent hands it to
 * GestoreListeners.gestisciStampa.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoStampa extends Component{
	
	public GeneraEventoStampa (String nomeTemplate,Integer nCopie,String tipoTemplate) {

		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoStampa(this,nomeTemplate,nCopie,tipoTemplate));
		enableEvents(0);// disabilito l'evento "normale"

	}
	
	/**
	 * Other event types are ignored rather than passed to super.
	 */
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoStampa) {
			GestoreListeners.gestisciStampa(evt);
    	}
    }
	
}
