/*
 * Posts an EventoRitiratoCarico carrying load id, quantity, price, provv, idVend and timestamp
 * onto the system AWT event queue; the constructor returns immediately and handling follows on the
 * dispatch thread.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.sql.Timestamp;

public class GeneraEventoRitiratoCarico extends Component{

	
	public GeneraEventoRitiratoCarico(String idCarico,String quantita,String prezzo,String provv,String idVend,Timestamp data) {
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoRitiratoCarico(this,idCarico,quantita,prezzo,provv,idVend,data));
		enableEvents(0);// disabilito l'evento "normale"
	}
	
	/**
	 * Only EventoRitiratoCarico goes to GestoreListeners; other events are dropped.
	 */
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoRitiratoCarico) {
			GestoreListeners.gestisciRitiratoCarico(evt);
    	}
    }	
	
}
