/*
 * Presents another TableModel's rows sorted by one column, without reordering the wrapped model.
 * Every cell read and write goes through rigaModello, which maps a view row to a model row through
 * an index array built lazily on first use. That array is dropped whenever the model, its data or
 * the sort column changes. Header clicks pick the column and the direction, and tableChanged
 * passes on the wrapped model's events.
 */
package briveria.misc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Modello che mostra le righe di un altro modello ordinate per colonna.
 * Il click sull'intestazione ordina per quella colonna; un secondo click
 * sulla stessa colonna inverte l'ordine.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

	private TableModel modello;
	private JTableHeader intestazione;
	private Integer[] indici; // riga vista -> riga modello, null = da ricalcolare
	/**
	 * -1 means unsorted, so view rows are model rows.
	 */
	private int colonnaOrdine = -1;
	private boolean crescente = true;

	public void setTableModel(ViewTableModel m) {
		impostaModello(m);
	}

	/**
	 * Detaches from the old model so that its events stop reaching this sorter.
	 */
	protected void impostaModello(TableModel m) {
		if (modello != null)
			modello.removeTableModelListener(this);
		modello = m;
		modello.addTableModelListener(this);
		indici = null;
		fireTableStructureChanged();
	}

	public void setTableHeader(JTableHeader h) {
		if (h == intestazione)
			return;
		intestazione = h;
		h.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int col = intestazione.columnAtPoint(e.getPoint());
				if (col < 0)
					return;
				// Converts the view column to the model index so sorting follows the right data
				// after columns are dragged; clicking column 2 twice sorts it ascending and then
				// descending, and clicking another column starts again ascending.
				col = intestazione.getColumnModel().getColumn(col).getModelIndex();
				crescente = (col == colonnaOrdine) ? !crescente : true;
				colonnaOrdine = col;
				indici = null;
				fireTableDataChanged();
			}
		});
	}

	public void tableChanged(TableModelEvent e) {
		indici = null;
		// HEADER_ROW means the columns changed. Unsorted, the event keeps its row range because
		// rows have not moved; sorted, any row may have moved, so the whole table is refreshed.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			fireTableStructureChanged();
		else if (colonnaOrdine < 0)
			fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
		else
			fireTableDataChanged();
	}

	private int rigaModello(int rigaVista) {
		// Also returns the row unchanged when the sort column is past the end of a narrower model.
		if (colonnaOrdine < 0 || colonnaOrdine >= modello.getColumnCount())
			return rigaVista;
		if (indici == null) {
			indici = new Integer[modello.getRowCount()];
			for (int i = 0; i < indici.length; i++)
				indici[i] = Integer.valueOf(i);
			// Arrays.sort on objects is stable, so equal values keep model order in both
			// directions, because descending only negates the result.
			Arrays.sort(indici, new Comparator() {
				public int compare(Object a, Object b) {
					int r = confronta(modello.getValueAt(((Integer) a).intValue(), colonnaOrdine),
							modello.getValueAt(((Integer) b).intValue(), colonnaOrdine));
					return crescente ? r : -r;
				}
			});
		}
		return indici[rigaVista].intValue();
	}

	/** null prima, poi i numeri (anche scritti come testo) per valore, poi il resto come testo */
	private static int confronta(Object a, Object b) {
		// Both null gives 0, only a null gives -1 and only b null gives 1, so nulls come first
		// when ascending.
		if (a == null || b == null)
			return (a == null ? 0 : 1) - (b == null ? 0 : 1);
		Double na = numero(a), nb = numero(b);
		if (na != null && nb != null)
			return na.compareTo(nb);
		// Numbers come before text, and "9" sorts before "10" because both parse.
		if (na != null || nb != null)
			return na != null ? -1 : 1;
		return a.toString().compareToIgnoreCase(b.toString());
	}

	private static Double numero(Object o) {
		try {
			return Double.valueOf(o.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public int getRowCount() {
		return modello == null ? 0 : modello.getRowCount();
	}

	public int getColumnCount() {
		return modello == null ? 0 : modello.getColumnCount();
	}

	public String getColumnName(int col) {
		return modello.getColumnName(col);
	}

	public Class getColumnClass(int col) {
		return modello.getColumnClass(col);
	}

	public boolean isCellEditable(int row, int col) {
		return modello.isCellEditable(rigaModello(row), col);
	}

	public Object getValueAt(int row, int col) {
		return modello.getValueAt(rigaModello(row), col);
	}

	public void setValueAt(Object o, int row, int col) {
		modello.setValueAt(o, rigaModello(row), col);
	}

}
