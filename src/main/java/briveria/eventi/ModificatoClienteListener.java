/*
 * Callback that GestoreListeners.gestisciModificatoCliente invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface ModificatoClienteListener extends EventListener
{
    public void modificatoCliente(EventoModificatoCliente evento);
}
