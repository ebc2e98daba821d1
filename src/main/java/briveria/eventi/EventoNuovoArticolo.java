/*
 * An AWT event with no payload, whose source is a GeneraEventoNuovoArticolo.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoNuovoArticolo extends java.awt.AWTEvent {

    /**
     * The offset 1001 keeps the ID above RESERVED_ID_MAX.
     */
    public static final int IDEventoNuovoArticolo = AWTEvent.RESERVED_ID_MAX + 1001;

    public EventoNuovoArticolo(GeneraEventoNuovoArticolo mc) {
        super(mc, IDEventoNuovoArticolo);
    }
}
