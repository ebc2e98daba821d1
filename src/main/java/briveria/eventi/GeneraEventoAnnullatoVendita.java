/*
 * Posts an EventoAnnullatoVendita carrying id, quantity, price, provv, idVend and timestamp onto
 * the system AWT event queue; the constructor returns at once, and handling happens later when the
 * queue dispatches it back here.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.sql.Timestamp;

public class GeneraEventoAnnullatoVendita extends Component{

	public GeneraEventoAnnullatoVendita(String id,String quantita,String prezzo,String provv,String idVend,Timestamp data) {
		EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
		evq.postEvent(new EventoAnnullatoVendita(this,id,quantita,prezzo,provv,idVend,data));
		enableEvents(0);// disabilito l'evento "normale"
	}
	
	/**
	 * Other event types are dropped here rather than passed to super.processEvent.
	 */
	public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoAnnullatoVendita) {
			GestoreListeners.gestisciAnnullatoVendita(evt);
		}
	}
}
