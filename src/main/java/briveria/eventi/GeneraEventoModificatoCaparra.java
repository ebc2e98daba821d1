/*
 * Posts an EventoModificataCaparra whose only payload is this component; the load id stays in a
 * field read through getIDCarico, and the dispatched event goes to GestoreListeners.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoModificatoCaparra extends Component{

	
	private String idCarico;
	
	public GeneraEventoModificatoCaparra (String idCarico) {
		// Assigned before posting so getIDCarico already returns it when the queue dispatches the
		// event.
		this.idCarico=idCarico;
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoModificataCaparra(this));
		enableEvents(0);// disabilito l'evento "normale"
	}
	
	public String getIDCarico(){
		return idCarico;
	}
	
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoModificataCaparra) {
			GestoreListeners.gestisciModificatoCaparra(evt);
    	}
    }	
	
}
