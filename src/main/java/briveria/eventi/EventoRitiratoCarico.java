/*
 * An AWT event carrying a ritirato carico's id, quantity, price, provv, time string and timestamp.
 * The values are stored as passed without checks and returned unchanged by the getters.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoRitiratoCarico extends java.awt.AWTEvent {

    /**
     * The offset 1012 differs from the offsets of the other events listed here.
     */
    public static final int IDEventoRitiratoCarico = AWTEvent.RESERVED_ID_MAX + 1012;
    private String idCarico;
    private String quantita;
    private String prezzo;
    private String provv;
    private String ora;
    private java.sql.Timestamp tst;

    /**
     * Arguments are stored as given, so null values reach listeners unchanged.
     */
    public EventoRitiratoCarico(GeneraEventoRitiratoCarico e, String idCarico, String quantita, String prezzo, String provv, String ora, java.sql.Timestamp tst) {
        super(e, IDEventoRitiratoCarico);
        this.idCarico = idCarico;
        this.quantita = quantita;
        this.prezzo = prezzo;
        this.provv = provv;
        this.ora = ora;
        this.tst = tst;
    }

    public String getIDCarico() {
        return idCarico;
    }

    public String getQuantita() {
        return quantita;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public String getProvv() {
        return provv;
    }

    public String getOra() {
        return ora;
    }

    public java.sql.Timestamp getTst() {
        return tst;
    }
}
