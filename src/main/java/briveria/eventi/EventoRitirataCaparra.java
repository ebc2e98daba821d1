/*
 * An AWT event with no payload, raised by a GeneraEventoRitiratoCaparra.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoRitirataCaparra extends java.awt.AWTEvent {

    /**
     * The offset 1008 places the ID above RESERVED_ID_MAX.
     */
    public static final int IDEventoRitirataCaparra = AWTEvent.RESERVED_ID_MAX + 1008;

    public EventoRitirataCaparra(GeneraEventoRitiratoCaparra e) {
        super(e, IDEventoRitirataCaparra);
    }
}
