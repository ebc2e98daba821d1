/*
 * Listener contract through which EventoAnnullatoVendita is delivered to annullatoVendita.
 */
package briveria.eventi;

import java.util.EventListener;

public interface AnnullatoVenditaListener extends EventListener {

    public void annullatoVendita(EventoAnnullatoVendita eoa);
}
