package briveria.supertable;

import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.JTable;

import briveria.supertable.impl.DataAdapter;
import briveria.supertable.impl.MyTable;
import briveria.supertable.impl.TableSorter;

/**
 * Builds sortable tables whose cell clicks reach the given ActionListener as MyMouseClickedEvent.
 */
public class TableFactory {
  public TableFactory() {}

/**
 *
 * @param server String
 * @param user String
 * @param password String
 * @param driver String
 * @param sql String
 * @param actionListener ActionListener
 * @return JTable
 */
public static JTable getJTable(String server, String user, String password, String driver, String sql, ActionListener actionListener)
  {
    // The overloads differ only in how the adapter gets its data; sorter, table and header wiring
    // are the same.
    DataAdapter dataBase = new DataAdapter(server,driver,user,password);
    TableSorter sorter = new TableSorter();
    sorter.setModel(dataBase);
    // The query runs only after the adapter has been set as the sorter's model.
    dataBase.executeQuery(sql);
    JTable table=new MyTable(sorter,actionListener);
    // The header can be wired only once the table exists, since the sorter takes both the header
    // and the table.
    sorter.setTableHeader(table.getTableHeader(),table);
    table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);

    return table;

     }

/**
 *
 * @param connection Connection
 * @param sql String
 * @param actionListener ActionListener
 * @return JTable
 */
public static JTable getJTable(Connection connection, String sql,ActionListener actionListener)
  {
    DataAdapter dataBase = new DataAdapter(connection);
    TableSorter sorter = new TableSorter();
    sorter.setModel(dataBase);
    dataBase.executeQuery(sql);
    JTable table=new MyTable(sorter,actionListener);
    sorter.setTableHeader(table.getTableHeader(),table);
    table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);

    return table;

     }

 /**
  *
  * @param rows Vector
  * @param columnNames String[]
  * @param actionListener ActionListener
  * @return JTable
  */
 public static JTable getJTable(Vector rows, String[] columnNames,ActionListener actionListener)
  {
    //Rows vector di vettori dai quali verranno generate le righe (devono coincidere con numero colonne)
    //columnNames Nomi dei titoli delle colonne (deve anchessere cosistente con ogni riga di rowdata)
    DataAdapter dataBase = new DataAdapter(rows,columnNames);
    TableSorter sorter = new TableSorter();
    sorter.setModel(dataBase);
    // actionListener may be null; MyTable then forwards no click events.
    JTable table=new MyTable(sorter,actionListener);
    sorter.setTableHeader(table.getTableHeader(),table);
    table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);

    return table;

     }

 /**
  *
  * @param rows Vector
  * @param columnNames String[]
  * @param tipi Class[]
  * @param actionListener ActionListener
  * @return JTable
  */
 public static JTable getJTable(Vector rows, String[] columnNames,Class[] tipi,ActionListener actionListener)
  {
    //Rows vector di vettori dai quali verranno generate le righe (devono coincidere con numero colonne)
    //columnNames Nomi dei titoli delle colonne (deve anchessere cosistente con ogni riga di rowdata)
    DataAdapter dataBase = new DataAdapter(rows,columnNames,tipi);
    // Same as the three-argument form, plus the column classes in tipi.
    TableSorter sorter = new TableSorter();
    sorter.setModel(dataBase);
    JTable table=new MyTable(sorter,actionListener);
    sorter.setTableHeader(table.getTableHeader(),table);
    table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);

    return table;

     }

}
