/*
 * Callback that GestoreListeners.gestisciModificatoCarico invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface ModificatoCaricoListener extends EventListener
{
    public void modificatoCarico(EventoModificatoCarico evento);
}
