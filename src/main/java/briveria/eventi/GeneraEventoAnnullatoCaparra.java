/*
 * A component that, as soon as it is constructed, posts an EventoAnnullataCaparra with itself as
 * source to the system event queue. When the queue dispatches that event, processEvent hands it to
 * GestoreListeners.gestisciAnnullatoCaparra. Dispatch happens later on the event thread, so the
 * constructor returns before any listener runs.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class GeneraEventoAnnullatoCaparra extends java.awt.Component {

    private String idCarico;

    public GeneraEventoAnnullatoCaparra(String str) {
        super();
        this.idCarico = str;
        EventQueue evq = Toolkit.getDefaultToolkit().getSystemEventQueue();
        evq.postEvent(new EventoAnnullataCaparra(this));
        this.enableEvents(0L);
    }

    public String getIDCarico() {
        return idCarico;
    }

    @Override
    public void processEvent(AWTEvent evt) {
        // Only EventoAnnullataCaparra is forwarded; because super.processEvent is never called, no
        // other event receives standard handling.
        if (evt instanceof briveria.eventi.EventoAnnullataCaparra) {
            briveria.eventi.GestoreListeners.gestisciAnnullatoCaparra(evt);
        }
    }
}
