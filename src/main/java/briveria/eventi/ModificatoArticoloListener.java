/*
 * Callback that GestoreListeners.gestisciModificatoArticolo invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface ModificatoArticoloListener extends EventListener
{
    public void modificatoArticolo(EventoModificatoArticolo evento);
}
