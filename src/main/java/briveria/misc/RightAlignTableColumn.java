package briveria.misc;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer di cella con testo allineato a destra
 * 
 */
public class RightAlignTableColumn extends DefaultTableCellRenderer {

	public RightAlignTableColumn() {
		// Used for amount columns such as PREZZO and CAPARRA.
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

}
