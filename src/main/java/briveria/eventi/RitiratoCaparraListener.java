/*
 * Callback that GestoreListeners.gestisciRitiratoCaparra invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface RitiratoCaparraListener extends EventListener
{
    public void ritiratoCaparra(EventoRitirataCaparra evento);
}
