/*
 * An AWT event with no payload, whose source is the GeneraEventoAnnullatoCaparra that creates it.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoAnnullataCaparra extends java.awt.AWTEvent {

    /**
     * The offset above RESERVED_ID_MAX keeps this ID clear of AWT's own event IDs.
     */
    public static final int IDEventoAnnullataCaparra = AWTEvent.RESERVED_ID_MAX + 1011;

    public EventoAnnullataCaparra(GeneraEventoAnnullatoCaparra e) {
        super(e, IDEventoAnnullataCaparra);
    }
}
