package briveria.supertable.impl;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Ordinamento per colonna di un DataAdapter (vedi briveria.misc.TableSorter)
 * 
 */
public class TableSorter extends briveria.misc.TableSorter {

	private DataAdapter dataAdapter;

	public void setModel(DataAdapter d) {
		// Kept for the refresh methods, which throw NullPointerException if called before
		// setModel.
		dataAdapter = d;
		impostaModello(d);
	}

	public void setTableHeader(JTableHeader h, JTable t) {
		setTableHeader(h);
	}

	/** Ricarica i dati con l'ultima query */
	public void refreshDataAdatper() {
		dataAdapter.refresh();
	}

	/** Ricarica i dati con una nuova query */
	public void refreshDataAdatper(String sql) {
		dataAdapter.executeQuery(sql);
	}

}
