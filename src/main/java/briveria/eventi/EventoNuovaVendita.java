/*
 * An AWT event describing a new vendita through string fields for id, quantity, price, provv and
 * time, plus a timestamp. All of them are stored as passed and returned unchanged by the getters.
 */
package briveria.eventi;

import java.awt.AWTEvent;

public class EventoNuovaVendita extends java.awt.AWTEvent {

    /**
     * The offset 1007 differs from the offsets of the other events listed here.
     */
    public static final int IDEventoNuovaVendita = AWTEvent.RESERVED_ID_MAX + 1007;
    private String idVendita;
    private String quantita;
    private String prezzo;
    private String provv;
    private String ora;
    private java.sql.Timestamp tst;

    /**
     * No validation is done, so null or non-numeric strings are passed straight through to
     * listeners.
     */
    public EventoNuovaVendita(GeneraEventoNuovaVendita e, String idVendita, String quantita, String prezzo, String provv, String ora, java.sql.Timestamp tst) {
        super(e, IDEventoNuovaVendita);
        this.idVendita = idVendita;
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
