/*
 * An AWT event whose source is a GeneraEventoRimborsoFattura and which carries the id string of
 * the fattura involved.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoRimborsoFattura extends java.awt.AWTEvent {

    /**
     * The offset 1015 keeps this ID above AWT's reserved range.
     */
    public static final int IDEventoRimborsoFattura = AWTEvent.RESERVED_ID_MAX + 1015;
    private String idFattura;

    public EventoRimborsoFattura(GeneraEventoRimborsoFattura mc, String idF) {
        super(mc, IDEventoRimborsoFattura);
        idFattura = idF;
    }

    public String getIDFattura() {
        return idFattura;
    }
}
