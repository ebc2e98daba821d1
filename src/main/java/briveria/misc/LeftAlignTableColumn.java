package briveria.misc;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer di cella con testo allineato a sinistra
 * 
 */
public class LeftAlignTableColumn extends DefaultTableCellRenderer {

	public LeftAlignTableColumn() {
		// LEFT stays fixed even in right-to-left locales, unlike the default LEADING.
		setHorizontalAlignment(SwingConstants.LEFT);
	}

}
