/*
 * An AWT event with no payload, raised by a GeneraEventoNuovaCaparra.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoNuovaCaparra extends java.awt.AWTEvent {

    /**
     * The offset 1009 places the ID above AWT's reserved range.
     */
    public static final int IDEventoNuovaCaparra = AWTEvent.RESERVED_ID_MAX + 1009;

    public EventoNuovaCaparra(GeneraEventoNuovaCaparra e) {
        super(e, IDEventoNuovaCaparra);
    }
}
