/*
 * An AWT event with no payload, raised by a GeneraEventoModificatoCaparra.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoModificataCaparra extends java.awt.AWTEvent {

    /**
     * Placed above RESERVED_ID_MAX so it cannot clash with AWT's own IDs.
     */
    public static final int IDEventoModificataCaparra = AWTEvent.RESERVED_ID_MAX + 1010;

    public EventoModificataCaparra(GeneraEventoModificatoCaparra e) {
        super(e, IDEventoModificataCaparra);
    }
}
