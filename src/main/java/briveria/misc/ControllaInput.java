package briveria.misc;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Gestisce il controllo dell'input da parte dell'utente
 * 
 */
public class ControllaInput{

	/** Controllo di un TextField per vedere se il campo e' stato riempito
	 * 
	 * @param tf TextField di input
	 * @param nomeCampo Nome del campo
	 * @param parent JFrame chiamante
	 * @return boolean true se il campo e' vuoto
	 */
	public static boolean campoVuoto(JTextField tf, String nomeCampo, JFrame parent) {
		// Only an exactly empty string counts as unfilled; a field holding only spaces passes.
		if ( tf.getText().equals( new String("") ) ) {
			JOptionPane.showConfirmDialog(parent, "Il campo "+nomeCampo+" deve essere riempito",  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		} else { 
			return false;
		}
	}
	
	/** Controlla se un email inserito e' corretto
	 * 
	 * @param email Input contenente la mail
	 * @param parent JFrame chiamante
	 * @return boolean ERRORE
	 */
	public static boolean emailError(JTextField email, JFrame parent){
		String str=email.getText();
		// An empty email is accepted here; whether the field is required is left to campoVuoto.
		if (!str.equals( new String("") ) ) {
			int pos=str.indexOf("@");
			// Needs at least one character before the first '@' and something after it. For
			// example "@x" and "a@" fail, and "a@b@" passes.
			if ( pos<1 || (pos==str.length()-1) ) {
				JOptionPane.showConfirmDialog(parent, "Il campo email deve essere della forma xxx@yyy",  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				return true;
			} else {
				return false;
			}
		}
		return false;		
	}
	
	/** Controlla se la data inserita nel TextField e' valida e compresa tra il 1900 e oggi
	 * 
	 * @param data Input contenente la data
	 * @param nomeCampo Nome del campo
	 * @param parent JFrame
	 * @return boolean true in caso di errori
	 */
	public static boolean dataError(JTextField data, String nomeCampo, JFrame parent){
		// The default range runs from the start of 1900 to today, in the database date form that
		// getDifferenzaFraDate compares against.
		return dataError( data, nomeCampo, parent, "1900-01-01" , Misc.getDataOdierna() );
	}

	/** Controlla se la data inserita nel TextField e' valida e compresa tra il 1900 e oggi
	 * 
	 * @param data Input contenente la data
	 * @param nomeCampo Nome del campo
	 * @param parent JDialog
	 * @return boolean true in caso di errori
	 */
	public static boolean dataError(JTextField data, String nomeCampo, JDialog parent){
		return dataError( data, nomeCampo, parent, "1900-01-01" , Misc.getDataOdierna() );
	}

	/** Controlla se la data inserita nel TextField e' valida e compresa tra il valore V1 e il V2
	 * 
	 * @param data Input contenente la data
	 * @param nomeCampo Nome del campo
	 * @param parent JFrame
	 * @param valoreMin Valore minimo
	 * @param valoreMax Valore massimo
	 * @return boolean true in caso di errori
	 */
	public static boolean dataError(JTextField data, 
									String nomeCampo, 
									JFrame parent, 
									String valoreMin,
									String valoreMax){
		String str=data.getText();

		
		// Rejects short input before isBadDate and the conversions run, so "1012000" stops here
		// with the format message.
		if ( str.length()<8 ){
			JOptionPane.showConfirmDialog(parent, "Formato della DATA "+nomeCampo+" errato ( ggmmaaaa )",  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		}
		
		if ( Misc.isBadDate( str, "DDMMYYYY")) {
			JOptionPane.showConfirmDialog(parent, "Formato della DATA "+nomeCampo+" errato (ggmmaaaa )",  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		} else if ( Integer.parseInt(Misc.getDifferenzaFraDate( Misc.dataUserToPg(str), valoreMin))<0 ){
			JOptionPane.showConfirmDialog(parent, "La data deve essere maggiore del "+Misc.dataPgToUser( valoreMin ),  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		} else if ( Integer.parseInt(Misc.getDifferenzaFraDate( Misc.dataUserToPg(str), valoreMax))>0 ){
			JOptionPane.showConfirmDialog(parent, "La data deve essere minore del "+Misc.dataPgToUser( valoreMax),  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;		
	}
	
	/** Controlla se la data inserita nel TextField e' valida e compresa tra il valore V1 e il V2
	 * 
	 * @param data Input contenente la data
	 * @param nomeCampo Nome del campo
	 * @param parent JDialog
	 * @param valoreMin Valore minimo
	 * @param valoreMax Valore massimo
	 * @return boolean true in caso di errori
	 */
	public static boolean dataError(JTextField data, 
									String nomeCampo, 
									JDialog parent, 
									String valoreMin,
									String valoreMax){
		String str=data.getText();
		
		if ( str.length()<8 ){
			JOptionPane.showConfirmDialog(parent, "Formato della DATA "+nomeCampo+" errato ( ggmmaaaa )",  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		}
		
System.out.println("Input "+str);
System.out.println("ValoreMin "+valoreMin);
System.out.println("ValoreMax "+valoreMax);

		// Same checks and order as the JFrame variant; only the dialog parent type differs.
		if ( Misc.isBadDate( str, "DDMMYYYY")) {
			JOptionPane.showConfirmDialog(parent, "Formato della DATA "+nomeCampo+" errato (ggmmaaaa )",  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		} else if ( Integer.parseInt(Misc.getDifferenzaFraDate( Misc.dataUserToPg(str), valoreMin))<0 ){
			JOptionPane.showConfirmDialog(parent, "La data deve essere maggiore del "+Misc.dataPgToUser( valoreMin ),  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		} else if ( Integer.parseInt(Misc.getDifferenzaFraDate( Misc.dataUserToPg(str), valoreMax))>0 ){
			JOptionPane.showConfirmDialog(parent, "La data deve essere minore del "+Misc.dataPgToUser( valoreMax),  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;		
	}	

	/** Controlla se la provincia inserita corrisponde ad un provincia gia' inserita nella tabella
	 * 
	 * @param prov Provincia inserita
	 * @param parent JFrame
	 * @return boolean true in caso di errori
	 */
	public static boolean provinciaVerify(String prov, JFrame parent) {
		// A blank province is accepted; only a non-blank value is looked up, trimmed.
		if (prov.trim().equals("")) {
			return false;
		}
		boolean trovata=Misc.getProvincia(prov.trim());
		if (!trovata) {
			JOptionPane.showConfirmDialog(parent, "Provincia non Valida!",  "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;		
	}
  
}
