package briveria.misc;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer di cella con testo allineato al centro
 * 
 */
public class CenterAlignTableColumn extends DefaultTableCellRenderer {

	/**
	 * JTable reuses this single renderer for every cell in the column.
	 */
	public CenterAlignTableColumn() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

}
