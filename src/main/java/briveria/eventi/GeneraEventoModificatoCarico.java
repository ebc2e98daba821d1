/*
 * Posts an EventoModificatoCarico carrying load id, quantity, price, provv, idVend and timestamp
 * onto the system AWT event queue; when dispatched back here it goes to
 * GestoreListeners.gestisciModificatoCarico.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.sql.Timestamp;

public class GeneraEventoModificatoCarico extends Component{

	
	public GeneraEventoModificatoCarico(String idCarico,String quantita,String prezzo,String provv,String idVend,Timestamp data) {
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoModificatoCarico(this,idCarico,quantita,prezzo,provv,idVend,data));
		enableEvents(0);// disabilito l'evento "normale"
	}
	
	/**
	 * Events of any other type are ignored, not passed to super.
	 */
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoModificatoCarico) {
			GestoreListeners.gestisciModificatoCarico(evt);
    	}
    }	
	
}
