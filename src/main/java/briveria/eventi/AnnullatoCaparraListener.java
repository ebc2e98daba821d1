/*
 * Listener contract through which EventoAnnullataCaparra is delivered to annullataCaparra.
 */
package briveria.eventi;

import java.util.EventListener;

public interface AnnullatoCaparraListener extends EventListener {

    public void annullataCaparra(EventoAnnullataCaparra eoa);
}
