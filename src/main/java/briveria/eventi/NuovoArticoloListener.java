/*
 * Callback that GestoreListeners.gestisciNuovoArticolo invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface NuovoArticoloListener extends EventListener
{
    public void inseritoNuovoArticolo(EventoNuovoArticolo evento);
}
