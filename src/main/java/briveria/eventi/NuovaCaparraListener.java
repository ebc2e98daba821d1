/*
 * Callback that GestoreListeners.gestisciNuovaCaparra invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface NuovaCaparraListener extends EventListener
{
    public void nuovaCaparra(EventoNuovaCaparra evento);
}
