/*
 * Base for template objects that collect template lines into metaDati while acting as a writer,
 * then replay them as a reader once per query record. posLineaMetadati is the read cursor. When it
 * reaches the end, the next record's values are loaded and reading restarts at 0, so the block
 * repeats for each row. Field values are stored as strings in campiValori, keyed by the column
 * names from the query metadata.
 */
package briveria.misc;

import java.util.Hashtable;
import java.util.Vector;

import briveria.gestoriFile.Lettore;
import briveria.gestoriFile.Scrittore;

public abstract class OggettoTag implements Lettore, Scrittore, ElaboraRiga {

	protected String nome;

	protected StringBuffer metaDati;

	protected QueryExecutor qe;

	protected Hashtable campiValori;

	protected Vector nomeCampi;

	protected int posLineaMetadati;

	public OggettoTag() {
		
	}
	
	public OggettoTag(String nome) {
		this.nome = nome;
	}

	public OggettoTag(String nome, String select) {
		this.nome = nome;
		this.campiValori = new Hashtable();
		this.metaDati = new StringBuffer();
		this.qe = new QueryExecutor(select);
	}

	public void inserisciCampoInQuery(int pos) {	
		// The value to insert is popped from the shared stack, so it must be pushed beforehand.
		qe.inserisciCampoInQuery(RiferimentiPerElaborazioneTag.pop(), pos);  
	}

	public void eseguiQuery() {
		qe.eseguiQuery();
		nomeCampi = qe.getMetaDatiQuery();
	}

	public void impostaNomiCampi(Vector nomi) {
		nomeCampi = nomi;
	}

	public void impostaCampoValore(String nomeCampo, String valore) {
		campiValori.put(nomeCampo, valore);
	}

	public String getNome() {
		return nome;
	}
	
	abstract public void eseguiFunzione(String nomeFunzione, Vector parametri);
	
	public void ripetiMetaDati() {
		// With another record, the object installs itself as the reader from the start; otherwise
		// the cursor is parked at the end so nothing is replayed.
		if (qe.prossimoRecord()) { 
			impostaValoriProssimoRecord();
			RiferimentiPerElaborazioneTag.setLettoreAttuale(this);
			posLineaMetadati = 0;
		} else
			posLineaMetadati = metaDati.length()-1;
	
		}

	public void ripetiMetaDWhileVarNotZero(String nomeVar) {
		
		if (!GestoreVariabiliTemplate.getValore(nomeVar).equals("0")) {
								
			RiferimentiPerElaborazioneTag.setLettoreAttuale(this);
			posLineaMetadati = 0;
		} else
			posLineaMetadati = metaDati.length()-1;
	
	
		
	}

	@Override
	public boolean fineDocumentoRaggiunta() {
		// Reaching the last character, or finding no newline after the cursor, loads the next
		// record and rewinds instead of ending. Only an exhausted query ends the document.
		if (posLineaMetadati == metaDati.length()-1 || metaDati.toString().indexOf('\n', posLineaMetadati) < 0) {
			if (qe.prossimoRecord()) {
				impostaValoriProssimoRecord();
				posLineaMetadati = 0;
				return false;
			} else
				return true;
		} else
			return false;
	}

	public boolean caricaDatiProssimoRecord() {
		if (qe.prossimoRecord()) { 
			impostaValoriProssimoRecord();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String leggiRigaSuccessiva() {

		String tmp;
		
		int newpos = metaDati.toString().indexOf('\n', posLineaMetadati);
		
		// With no newline left, the rest of the buffer after the cursor character is returned and
		// the cursor is moved to the end.
		if (newpos == -1) {

			tmp = metaDati.substring(posLineaMetadati+1);
			posLineaMetadati = metaDati.length()-1;
			
		}
		else {
			
			// The returned text stops one character before the newline, and the cursor jumps past
			// it.
			tmp = (metaDati.substring(posLineaMetadati, newpos-1));
			posLineaMetadati = newpos + 1;
			
		}
	
		return tmp;
		
	}
	
	public String getCampo(String nomeCampo) {
		
		String valore = campiValori.get(nomeCampo).toString();

		// The formatting key is the object name followed by the field name. A field that was never
		// set makes get return null and toString throw.
		return FormattaStringa.formattaStringa(this.nome+nomeCampo, valore);
		
	}

	@Override
	public void appendiTesto(String testo) {
		metaDati.append(testo);
	}
	
	/**
	 * inserisce una riga alla fine degli oggetti metadati
	 *
	 */
	@Override
	public void appendiLinea(String linea) {
		metaDati.append(linea + "\n");
	}

	private void impostaValoriProssimoRecord() {

		campiValori.clear();

		// Query columns are 1-based while nomeCampi is 0-based, so column i pairs with name i-1.
		// Null columns are stored as "" so later reads never see null.
		for (int i = 1; i <= nomeCampi.size(); i++) {

			if (qe.getCampo(i) != null)
				campiValori.put(nomeCampi.get(i-1).toString(), qe.getCampo(i));
			else
				campiValori.put(nomeCampi.get(i-1).toString(), "");
				
		}

	}

	public void impostaValoriRecordVuoto() {

		for (int i = 1; i <= nomeCampi.size(); i++)
			campiValori.put(nomeCampi.get(i-1).toString(), "");

	}

	public void formatCampo(Vector parametri) {

		FormattaStringa.formatCampo(this.nome + parametri.get(0).toString(), parametri.get(1).toString());
		
	}

	
}
