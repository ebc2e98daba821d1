/*
 * Supplies invoice totals as the fields of a template object, computed by Misc helpers from the
 * invoice id rather than from a query. After eseguiQuery, the six amounts are stored as formatted
 * strings under fixed field names and read through the inherited getCampo.
 */
package briveria.misc;

import java.util.Vector;

public class OggettoTagDatiFattura extends OggettoTagGenerico {

	private String idFattura;
	
	public OggettoTagDatiFattura(String nome, String idFattura) {
		super(nome,idFattura);
		this.idFattura = idFattura;
	}
	
	@Override
	public void eseguiQuery() {
		
		Vector v = Misc.getDatiFattura(this.idFattura);
		
		double impBollo = 0;

		// Index 5 of the invoice data is the VAT rate as a percentage, and index 6 is the stamp
		// amount, which may be null.
		double percIva = Double.parseDouble(v.get(5).toString()); // aliquota
		
		double totVenduto = Misc.calcolaTotaleVenditeFatturate(this.idFattura);
		// Each total is parsed back from its Misc.doubleToEuro text, so later arithmetic uses the
		// formatted amount.
		totVenduto = Double.parseDouble(Misc.doubleToEuro(totVenduto));
		double totProvv = Misc.calcolaTotaleProvvigioni(this.idFattura);
		totProvv = Double.parseDouble(Misc.doubleToEuro(totProvv));
		// The taxable amount is taken out of a commission total that already includes VAT. For a
		// total of 122 at 22%, it is 122 / 122 * 100 = 100, and VAT is 122 - 100 = 22.
		double imponibile = (totProvv / (Double.parseDouble(v.get(5).toString()) + 100)) * 100;
		imponibile = Double.parseDouble(Misc.doubleToEuro(imponibile));
		double iva = totProvv - imponibile;
		
		
		if (v.get(6) != null)
			impBollo = Double.parseDouble(v.get(6).toString());
		
		// Field names must be set before the values, so the names match the inherited record
		// layout.
		impostaNomiCampi();
		
		this.impostaValoreInCampo("IMPBOLLO", Misc.doubleToEuro(impBollo));
		this.impostaValoreInCampo("PERCIVA", Misc.doubleToEuro(percIva));
		this.impostaValoreInCampo("IMPVENDUTO", Misc.doubleToEuro(totVenduto));
		this.impostaValoreInCampo("IMPPROVV", Misc.doubleToEuro(totProvv));
		this.impostaValoreInCampo("IMPONIBILE", Misc.doubleToEuro(imponibile));
		this.impostaValoreInCampo("IMPIVA", Misc.doubleToEuro(iva));
		
		
		
	}
	
	private void impostaNomiCampi() {
		
		
		Vector nomiCampi = new Vector();
		nomiCampi.add("IMPBOLLO");
		nomiCampi.add("PERCIVA");
		nomiCampi.add("IMPVENDUTO");
		nomiCampi.add("IMPPROVV");
		nomiCampi.add("IMPONIBILE");
		nomiCampi.add("IMPIVA");
		
		super.impostaNomiCampi(nomiCampi);
		
	}
	
	private void impostaValoreInCampo(String nomeCampo, String valore) {
		super.impostaCampoValore(nomeCampo, valore);
	}

	
}
