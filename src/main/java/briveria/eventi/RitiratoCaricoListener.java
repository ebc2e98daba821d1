/*
 * Callback that GestoreListeners.gestisciRitiratoCarico invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface RitiratoCaricoListener extends EventListener
{
    public void ritiratoCarico(EventoRitiratoCarico evento);
}
