/*
 * Listener contract through which EventoAnnullatoCarico is delivered to annullatoCarico.
 */
package briveria.eventi;

import java.util.EventListener;

public interface AnnullatoCaricoListener extends EventListener {

    public void annullatoCarico(EventoAnnullatoCarico eoa);
}
