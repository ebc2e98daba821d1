/*
 * Writes one register row for each load, load change, return, sale and sale cancellation event.
 * The constructor subscribes the instance to all five event kinds through GestoreListeners, so
 * creating the object is enough to start writing rows. Each handler picks a fixed reason text and
 * passes the event's fields to scrivi. scrivi resolves the item's owner and hands the row to
 * Misc.inserisciDatiInVidimato. Sale events carry a sale id, which is first turned into the item
 * id.
 */
package briveria.gestoriEventi;

import java.sql.Timestamp;

import briveria.eventi.AnnullatoVenditaListener;
import briveria.eventi.EventoAnnullatoVendita;
import briveria.eventi.EventoModificatoCarico;
import briveria.eventi.EventoNuovaVendita;
import briveria.eventi.EventoNuovoCarico;
import briveria.eventi.EventoRitiratoCarico;
import briveria.eventi.GestoreListeners;
import briveria.eventi.ModificatoCaricoListener;
import briveria.eventi.NuovaVenditaListener;
import briveria.eventi.NuovoCaricoListener;
import briveria.eventi.RitiratoCaricoListener;
import briveria.misc.Misc;

/**
 * Gestore del vidimato (giornale degli affari): scrive una riga per ogni
 * carico, variazione, reso, vendita e annullo di vendita.
 * Il cliente registrato e' sempre il proprietario (mandante) dell'articolo.
 */
public class GestoreVidimato implements NuovoCaricoListener, ModificatoCaricoListener,
		RitiratoCaricoListener, NuovaVenditaListener, AnnullatoVenditaListener {

	/**
	 * Reason texts written with each row; each handler uses exactly one of them.
	 */
	private static final String PRESO_IN_CONTO_VENDITA = "Preso in Conto Vendita";
	private static final String VARIAZIONE_CONTO_VENDITA = "Variazione Conto Vendita";
	private static final String RESO_DA_CONTO_VENDITA = "Reso da Conto Vendita";
	private static final String CEDUTO_PER_MANDATO = "Ceduto per Mandato";
	private static final String ANNULLATA_CESSIONE = "Annullata Cessione per Mandato";

	/**
	 * Registration happens here, so the handlers start receiving events as soon as the object
	 * exists.
	 */
	public GestoreVidimato() {
		GestoreListeners.addNuovoCaricoListener(this);
		GestoreListeners.addModificatoCaricoListener(this);
		GestoreListeners.addRitiratoCaricoListener(this);
		GestoreListeners.addNuovaVenditaListener(this);
		GestoreListeners.addListenerAnnullatoVendita(this);
	}

	public void nuovoCarico(EventoNuovoCarico e) {
		scrivi(PRESO_IN_CONTO_VENDITA, e.getIDCarico(), e.getQuantita(), e.getPrezzo(), e.getProvv(), e.getOra(), e.getTst());
	}

	public void modificatoCarico(EventoModificatoCarico e) {
		scrivi(VARIAZIONE_CONTO_VENDITA, e.getIDCarico(), e.getQuantita(), e.getPrezzo(), e.getProvv(), e.getOra(), e.getTst());
	}

	public void ritiratoCarico(EventoRitiratoCarico e) {
		scrivi(RESO_DA_CONTO_VENDITA, e.getIDCarico(), e.getQuantita(), e.getPrezzo(), e.getProvv(), e.getOra(), e.getTst());
	}

	public void nuovaVendita(EventoNuovaVendita e) {
		// riga non registrata dalla vendita: nessun id
		if (e.getIDVendita() == null)
			return;
		// Sale events carry the sale id, not the item id, so the sold item is looked up before its
		// owner can be resolved.
		scrivi(CEDUTO_PER_MANDATO, Misc.getIDArticoloVenduto(e.getIDVendita()), e.getQuantita(), e.getPrezzo(), e.getProvv(), e.getOra(), e.getTst());
	}

	public void annullatoVendita(EventoAnnullatoVendita e) {
		scrivi(ANNULLATA_CESSIONE, Misc.getIDArticoloVenduto(e.getIDVendita()), e.getQuantita(), e.getPrezzo(), e.getProvv(), e.getOra(), e.getTst());
	}

	/**
	 * Scrive la riga nel vidimato a nome del proprietario dell'articolo
	 */
	private void scrivi(String causale, String idArticolo, String quantita, String prezzo, String provv, String ora, Timestamp tst) {
		// A null item id skips the owner query and is handled like an item with no owner: the row
		// is logged as not written and dropped.
		String idCliente = idArticolo == null ? null : Misc.getIDPropietarioArticolo(idArticolo);
		if (idCliente == null) {
			Misc.logga("Vidimato: articolo " + idArticolo + " senza proprietario, riga '" + causale + "' non scritta");
			return;
		}
		Misc.inserisciDatiInVidimato(causale, idCliente, idArticolo, quantita, prezzo, provv, ora, tst);
	}
}
