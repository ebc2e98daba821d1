/*
 * Callback that GestoreListeners.gestisciStampa invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface StampaListener extends EventListener
{
    public void stampa(EventoStampa evento);
}
