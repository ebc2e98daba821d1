/*
 * Posts an EventoNuovaVendita carrying load id, quantity, price, provv, idVend and timestamp onto
 * the system AWT event queue; the constructor returns before the event is handled on the dispatch
 * thread.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.sql.Timestamp;

public class GeneraEventoNuovaVendita extends Component{

	public GeneraEventoNuovaVendita(String idCarico,String quantita,String prezzo,String provv,String idVend,Timestamp data) {

		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoNuovaVendita(this,idCarico,quantita,prezzo,provv,idVend,data));
		enableEvents(0);// disabilito l'evento "normale"

	}
	
	/**
	 * Forwards only EventoNuovaVendita to GestoreListeners; other events stop here.
	 */
	public void processEvent(AWTEvent evt) {
        
		if (evt instanceof EventoNuovaVendita) {
			GestoreListeners.gestisciNuovaVendita(evt);
    	}
    }	
	
}
