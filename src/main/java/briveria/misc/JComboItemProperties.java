package briveria.misc;

/**
 * The item's position in the combo box can be changed later. Its database code and name are fixed
 * at construction.
 */
public class JComboItemProperties {
	
	/**
	* Classe che descrive un elemento di tipo JCombo: contiene la descrizione dell'item del JComboBox
	* 
	*/

	private int posizioneInComboBox;
	private String codDB;// codice, rappresentativo dell'item, su DATABASE
	private String nomeItem;
	
	
	public JComboItemProperties(int posizioneInComboBox, String codDB, String nomeItem) {
		
		this.codDB = codDB;
		this.posizioneInComboBox = posizioneInComboBox;
		this.nomeItem = nomeItem;
		
	}
	
	public String getcodDB() {
		return this.codDB;
	}
	
	public int getPosizioneInComboBox() {
		return this.posizioneInComboBox;
	}

	public String getNomeItem() {
		return this.nomeItem;
	}
	
	public void setPosizioneInComboBox(int posizione) {
		this.posizioneInComboBox = posizione;
	}

}
