package briveria.supertable.impl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Al click su una cella memorizza riga e valore nella MyTable,
 * che poi avvisa il suo ActionListener
 */
public class MyMouseListener extends MouseAdapter {

	private MyTable tabella;

	public MyMouseListener(MyTable tabella) {
		this.tabella = tabella;
	}

	public void mouseClicked(MouseEvent e) {
		int riga = tabella.rowAtPoint(e.getPoint());
		int colonna = tabella.columnAtPoint(e.getPoint());
		// rowAtPoint and columnAtPoint return -1 for a point outside every row or column, so
		// clicks on empty table area are ignored.
		if (riga >= 0 && colonna >= 0)
			tabella.setLastSelectedValue(riga, colonna);
	}

}
