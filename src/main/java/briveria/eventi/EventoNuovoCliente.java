/*
 * An AWT event whose source is a GeneraEventoNuovoCliente and which carries the new customer's id
 * string.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoNuovoCliente extends java.awt.AWTEvent {

    /**
     * The offset 1002 keeps this ID above AWT's reserved range.
     */
    public static final int IDEventoNuovoCliente = AWTEvent.RESERVED_ID_MAX + 1002;
    private String idCliente;

    public EventoNuovoCliente(GeneraEventoNuovoCliente mc, String idC) {
        super(mc, IDEventoNuovoCliente);
        idCliente = idC;
    }

    public String getIDCliente() {
        return idCliente;
    }
}
