/*
 * Callback that GestoreListeners.gestisciModificatoCaparra invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface ModificatoCaparraListener extends EventListener
{
    public void modificataCaparra(EventoModificataCaparra evento);
}
