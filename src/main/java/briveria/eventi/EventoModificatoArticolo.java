/*
 * An AWT event with no payload, whose source is a GeneraEventoModificatoArticolo.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoModificatoArticolo extends java.awt.AWTEvent {

    /**
     * The offset 1003 sits above the range AWT reserves for itself.
     */
    public static final int IDEventoModificatoArticolo = AWTEvent.RESERVED_ID_MAX + 1003;

    public EventoModificatoArticolo(GeneraEventoModificatoArticolo e) {
        super(e, IDEventoModificatoArticolo);
    }
}
