/*
 * Callback that GestoreListeners.gestisciNuovoCarico invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface NuovoCaricoListener extends EventListener
{
    public void nuovoCarico(EventoNuovoCarico evento);
}
