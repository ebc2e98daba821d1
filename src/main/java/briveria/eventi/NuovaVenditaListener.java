/*
 * Callback that GestoreListeners.gestisciNuovaVendita invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface NuovaVenditaListener extends EventListener
{
    public void nuovaVendita(EventoNuovaVendita evento);
}
