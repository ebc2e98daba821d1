/*
 * Table model whose rows are Vectors, filled either by a JDBC query or by rows passed in.
 * executeQuery replaces the column labels, classes and rows, then fires a structure change so that
 * views rebuild their columns. refresh reruns the stored query. Errors are printed, not thrown.
 */
package briveria.supertable.impl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Modello di tabella caricato da una query (o da righe gia' pronte)
 * 
 */
public class DataAdapter extends AbstractTableModel {

	private Connection connessione;
	private String sql;
	private String[] nomiColonne = new String[0];
	private Class[] tipi;
	private Vector righe = new Vector();

	public DataAdapter(String server, String driver, String user, String password) {
		try {
			// Loads the driver class by name before DriverManager is asked for the connection.
			Class.forName(driver);
			connessione = DriverManager.getConnection(server, user, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DataAdapter(Connection connection) {
		connessione = connection;
	}

	/** @param rows Vector di Vector, uno per riga */
	public DataAdapter(Vector rows, String[] columnNames) {
		this(rows, columnNames, null);
	}

	/**
	 * The given Vector is kept, not copied; a null tipi makes every column report Object.
	 */
	public DataAdapter(Vector rows, String[] columnNames, Class[] tipi) {
		righe = rows;
		nomiColonne = columnNames;
		this.tipi = tipi;
	}

	/** Esegue la query e ricarica colonne e righe */
	public void executeQuery(String sql) {
		this.sql = sql;
		try {
			Statement st = connessione.createStatement();
			ResultSet rs = st.executeQuery(sql);
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			nomiColonne = new String[n];
			tipi = new Class[n];
			for (int i = 0; i < n; i++) {
				// JDBC columns count from 1, and the label is the alias when the query gives one.
				nomiColonne[i] = md.getColumnLabel(i + 1);
				try {
					// The column class comes from the driver's class name, or Object when that
					// class cannot be loaded.
					tipi[i] = Class.forName(md.getColumnClassName(i + 1));
				} catch (ClassNotFoundException e) {
					tipi[i] = Object.class;
				}
			}
			righe = new Vector();
			while (rs.next()) {
				Vector riga = new Vector();
				for (int i = 1; i <= n; i++)
					riga.add(rs.getObject(i));
				righe.add(riga);
			}
			rs.close();
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fired even after a failure, so views still refresh.
		fireTableStructureChanged();
	}

	/** Riesegue l'ultima query */
	public void refresh() {
		if (sql != null)
			executeQuery(sql);
	}

	public int getRowCount() {
		return righe.size();
	}

	public int getColumnCount() {
		return nomiColonne.length;
	}

	public String getColumnName(int col) {
		return nomiColonne[col];
	}

	public Class getColumnClass(int col) {
		return tipi == null ? Object.class : tipi[col];
	}

	public Object getValueAt(int row, int col) {
		return ((Vector) righe.get(row)).get(col);
	}

}
