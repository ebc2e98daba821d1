/*
 * Posts an EventoNuovoCarico carrying load id, quantity, price, provv, idVend and timestamp onto
 * the system AWT event queue; once dispatched back here it is sent to
 * GestoreListeners.gestisciNuovoCarico.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.sql.Timestamp;

public class GeneraEventoNuovoCarico extends Component{

	
	public GeneraEventoNuovoCarico(String idCarico,String quantita,String prezzo,String provv,String idVend,Timestamp data) {

		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoNuovoCarico(this,idCarico,quantita,prezzo,provv,idVend,data));
		enableEvents(0);// disabilito l'evento "normale"

	}
	
	/**
	 * Any event other than EventoNuovoCarico is ignored, not passed to super.
	 */
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoNuovoCarico) {
			GestoreListeners.gestisciNuovoCarico(evt);
    	}
    }	
	
}
