/*
 * Callback that GestoreListeners.gestisciNuovoCliente invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface NuovoClienteListener extends EventListener
{
    public void inseritoNuovoCliente(EventoNuovoCliente evento);
}
