/*
 * An AWT event carrying a cancelled vendita's id, quantity, price, provv, time string and
 * timestamp. The values are stored as passed, without parsing or checks, and each getter returns
 * one of them unchanged.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoAnnullatoVendita extends java.awt.AWTEvent {

    /**
     * The offset 1016 differs from those of the other events listed here, so the ID alone
     * identifies this event type.
     */
    public static final int IDEventoAnnullatoVendita = AWTEvent.RESERVED_ID_MAX + 1016;
    private String idVendita;
    private String quantita;
    private String prezzo;
    private String provv;
    private String ora;
    private java.sql.Timestamp tst;

    /**
     * Every argument may be null, since the constructor stores the values without checking them.
     */
    public EventoAnnullatoVendita(GeneraEventoAnnullatoVendita mc, String id, String quantita, String prezzo, String provv, String ora, java.sql.Timestamp tst) {
        super(mc, IDEventoAnnullatoVendita);
        this.idVendita = id;
        this.quantita = quantita;
        this.prezzo = prezzo;
        this.provv = provv;
        this.ora = ora;
        this.tst = tst;
    }

    public String getIDVendita() {
        return idVendita;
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
