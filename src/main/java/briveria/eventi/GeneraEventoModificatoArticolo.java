/*
 * Posts an EventoModificatoArticolo with this component as its only payload; the article id is
 * kept in a field and read through getIDArticolo, and processEvent forwards the dispatched event
 * to GestoreListeners.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoModificatoArticolo extends Component{
	
	private String idArticolo;

    public GeneraEventoModificatoArticolo(String idArt) {
    	// Set before posting so the id is already in place when the event reaches a handler on the
    	// dispatch thread.
    	idArticolo=idArt;
    	EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue(); 
    	evq.postEvent(new EventoModificatoArticolo(this));
    	enableEvents(0);// disabilito l'evento "normale"
    }

    public String getIDArticolo(){
    	return idArticolo;
    }
    
    public void processEvent(AWTEvent evt) {
		if (evt instanceof EventoModificatoArticolo) {
			GestoreListeners.gestisciModificatoArticolo(evt);
    	}
    }	
	
}
