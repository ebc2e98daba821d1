/*
 * Callback that GestoreListeners.gestisciRimborsoFattura invokes for each dispatched event.
 */
package briveria.eventi;

import java.util.EventListener;

public interface RimborsoFatturaListener extends EventListener
{
    public void rimborsoFattura(EventoRimborsoFattura evento);
}
