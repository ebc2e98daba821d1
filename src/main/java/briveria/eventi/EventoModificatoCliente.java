/*
 * An AWT event whose source is a GeneraEventoModCliente and which carries the changed customer's
 * id string.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoModificatoCliente extends java.awt.AWTEvent {

    /**
     * This offset is 30, unlike the 1000-range offsets used by the other events here, and it is
     * still above RESERVED_ID_MAX.
     */
    public static final int IDEventoModificatoCliente = AWTEvent.RESERVED_ID_MAX + 30;
    private String idCliente;

    public EventoModificatoCliente(GeneraEventoModCliente mc, String idC) {
        super(mc, IDEventoModificatoCliente);
        idCliente = idC;
    }

    public String getIDCliente() {
        return idCliente;
    }
}
