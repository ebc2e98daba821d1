/*
 * Listener contract through which EventoModificatoCliente is delivered to datiClienteModificati.
 */
package briveria.eventi;

import java.util.EventListener;

public interface DatiClienteListener extends EventListener {

    public void datiClienteModificati(EventoModificatoCliente eoa);
}
