/*
 * Extends JTable with single-row selection and a model built from ColumnDef entries. Callers add
 * definitions with addColumnDef, then buildTable (which loadDbData also calls) creates a
 * ViewTableModel from the headers and editable flags, optionally wraps it in the TableSorter, and
 * applies widths and renderers. loadDbData then fills the model with every record a QueryExecutor
 * returns. The row methods delegate to the model, so buildTable must run first.
 */
package briveria.misc;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Estensione della JTable
 * 
 */
public class EofBofTable extends JTable {


	private boolean ALLOW_COLUMN_SELECTION = false;
	private boolean ALLOW_ROW_SELECTION = true;
	private String query = "";
	private TableSorter tableSorter;
	/**
	 * Null until buildTable runs; findRow, addRow and removeRow use it without a check, while
	 * clearTable skips the call when it is null.
	 */
	ViewTableModel mymodel;
	/**
	 * Read by position: the i-th entry becomes column i, whatever its pos field holds.
	 */
	Vector columnsDef;
	
	public EofBofTable(){
		columnsDef=new Vector();
		
		setSelectionBackground(new Color(255,255,150));
		setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(ALLOW_COLUMN_SELECTION);
		getTableHeader().setReorderingAllowed(false);
	}
	
	public EofBofTable(TableSorter tableSorter){
		super( tableSorter );
		
		this.tableSorter=tableSorter;
		columnsDef=new Vector();
		
		setSelectionBackground(new Color(255,255,150));
		setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(ALLOW_COLUMN_SELECTION);
		getTableHeader().setReorderingAllowed(false);
	}
	
	public void setValoreAt(Object o,int row,int col){
		// setValueAt expects a view index, so the model index is converted first; header
		// reordering is disabled, so the two normally match.
		setValueAt( o, row, convertColumnIndexToView(col) );
	}
	
	public Object getValoreAt(int row,int col){
		return getValueAt( row, convertColumnIndexToView(col) );
	}	
	
	public void addColumnDef(ColumnDef colDef){
		columnsDef.add(colDef);
	}
	
	public Vector getColumnsDef(){
		return columnsDef;
	}
	
	/** Definisce la tabella
	 */
	public void buildTable(){
		
		int size=columnsDef.size();
		String[] columnsName = new String[size];
		boolean[] editableColumns = new boolean[size];
		ColumnDef colDef = null;
		
		for ( int i=0; i<size; i++ ){
			colDef = (ColumnDef) columnsDef.get(i);
			
			columnsName[i]=colDef.getHeaderValue(); 
			editableColumns[i]=colDef.isEditable();
		}
		
		mymodel=new ViewTableModel(columnsName, editableColumns );
		if ( tableSorter != null ){
			// The sorter gets the new model before it becomes the table's model, so the table
			// reads rows through the sorter.
			tableSorter.setTableModel(mymodel);
			super.setModel(tableSorter);
			tableSorter.setTableHeader(getTableHeader());
		} else {
			super.setModel(mymodel);
		}
		
		// Widths and renderers are applied after setModel because JTable rebuilds its TableColumn
		// objects for a new model, dropping earlier settings.
		for ( int i=0; i<size; i++ ){
			colDef = (ColumnDef) columnsDef.get(i);
			getColumnModel().getColumn(i).setPreferredWidth(colDef.getWidth());
			if ( colDef.getCellRenderer() != null ){
				getColumnModel().getColumn(i).setCellRenderer(colDef.getCellRenderer());
			}
		}
		
		
	}
	
	/** Carica la tabella con i dati presi dal database
	 * 
	 *   @param sql Stringa contenente la query
	 */
	public void loadDbData(String sql  ) {
		// Each call rebuilds the model, so rows from a previous load are dropped rather than
		// appended to.
		buildTable();
		query=sql;
		QueryExecutor qe=new QueryExecutor( query );
		qe.eseguiQuery();
		while (qe.prossimoRecord()) {
			mymodel.addRow(qe.getTupla());
		}
	}

	public int findRow(Object searchObj,int column) {
		return mymodel.findRow(searchObj,column);
	}
	public int addRow() {
		return mymodel.addRow();
	}
	public void removeRow(int rowNumber) {
		mymodel.removeRow(rowNumber);
	}

	// elimina tutte le righe dalla tabella, ma le colonne rimangono
	public void clearTable() {
		if ( mymodel != null ){
			mymodel.clear();
	    }
	}

	/** Restituisce la stringa query
	 * 
	 * @return String query
	 */
    public String getQuery(){
    	return query;
    }
}
