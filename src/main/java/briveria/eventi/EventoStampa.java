/*
 * An AWT print-request event. It holds a template name and a copy count, plus a preview flag and a
 * print queue that are both looked up through Misc from the template type when the event is built.
 * A later change in Misc's settings is therefore not seen by an event that already exists.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoStampa extends java.awt.AWTEvent {

    public static final int IDEventoStampa = AWTEvent.RESERVED_ID_MAX + 1200;
    private String nomeTemplate;
    private String copie;
    private boolean preview;
    private String codaStampa;

    public EventoStampa(GeneraEventoStampa e, String nomeTemplate, Integer nCopie,
            String tipoTemplate) {
        super(e, IDEventoStampa);
        this.nomeTemplate = nomeTemplate;

        // nCopie must not be null, because toString is called on it.
        this.copie = nCopie.toString();
        this.preview = briveria.misc.Misc.getPreview(tipoTemplate);
        this.codaStampa = briveria.misc.Misc.getCodaStampa(tipoTemplate);
    }

    public String getNomeTemplate() {
        return nomeTemplate;
    }

    public String getNCopie() {
        // Only an exact "1" is returned as is; any other count, such as 3, returns
        // Misc.foglioSingolo instead of the requested number.
        if (copie.equals("1")) {
            return "1";
        }
        return (briveria.misc.Misc.foglioSingolo);
    }

    public boolean getPreview() {
        return preview;
    }

    public String getCoda() {

        return codaStampa;
    }
}
