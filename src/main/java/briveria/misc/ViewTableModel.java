package briveria.misc;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Modello dati delle EofBofTable: righe in memoria come Vector di Vector
 * 
 */
public class ViewTableModel extends AbstractTableModel {

	private String[] columnsName;
	private boolean[] editableColumns;
	/**
	 * Each element is a Vector of exactly getColumnCount values, which addRow enforces.
	 */
	private Vector righe = new Vector();

	public ViewTableModel(String[] columnsName, boolean[] editableColumns) {
		this.columnsName = columnsName;
		this.editableColumns = editableColumns;
	}

	public int getRowCount() {
		return righe.size();
	}

	public int getColumnCount() {
		return columnsName.length;
	}

	public String getColumnName(int col) {
		return columnsName[col];
	}

	public boolean isCellEditable(int row, int col) {
		// editableColumns must be at least as long as columnsName.
		return editableColumns[col];
	}

	public Object getValueAt(int row, int col) {
		return ((Vector) righe.get(row)).get(col);
	}

	public void setValueAt(Object o, int row, int col) {
		((Vector) righe.get(row)).set(col, o);
		fireTableCellUpdated(row, col);
	}

	/** Aggiunge una riga vuota e ne restituisce l'indice */
	public int addRow() {
		return addRow(new Vector());
	}

	/** Aggiunge una copia della riga (portata al numero di colonne) e ne restituisce l'indice */
	public int addRow(Vector dati) {
		// Copies the row, so later changes to the caller's Vector do not reach the table. Extra
		// values are cut off and missing ones become null.
		Vector riga = new Vector(dati);
		riga.setSize(getColumnCount());
		righe.add(riga);
		int row = righe.size() - 1;
		fireTableRowsInserted(row, row);
		return row;
	}

	public void removeRow(int row) {
		righe.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void clear() {
		righe.clear();
		fireTableDataChanged();
	}

	/**
	 * Cerca la prima riga che nella colonna ha il valore indicato (confronto
	 * sul testo senza spazi iniziali e finali)
	 * @return l'indice della riga, -1 se non trovata
	 */
	public int findRow(Object searchObj, int column) {
		// A null searchObj throws NullPointerException. Because values are trimmed, "12 " matches
		// "12".
		String cerca = searchObj.toString().trim();
		for (int i = 0; i < righe.size(); i++) {
			Object o = getValueAt(i, column);
			if (o != null && o.toString().trim().equals(cerca))
				return i;
		}
		return -1;
	}

}
