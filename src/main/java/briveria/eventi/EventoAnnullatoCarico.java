/*
 * An AWT event whose source is a GeneraEventoAnnullatoCarico and which carries the carico
 * identifier as a string, exactly as it was passed in.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoAnnullatoCarico extends java.awt.AWTEvent {

    /**
     * Placed above RESERVED_ID_MAX so it cannot collide with standard AWT event IDs.
     */
    public static final int IDEventoAnnullatoCarico = AWTEvent.RESERVED_ID_MAX + 1006;

    private String idCarico;

    public EventoAnnullatoCarico(GeneraEventoAnnullatoCarico e, String idCarico) {
        super(e, IDEventoAnnullatoCarico);
        this.idCarico = idCarico;
    }

    public String getIDCarico() {
        return idCarico;
    }
}
