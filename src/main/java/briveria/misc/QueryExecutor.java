/*
 * Wraps one prepared SQL statement and its current result set. Calls must follow this order: the
 * constructor, inserisciCampoInQuery for each parameter, eseguiQuery, then prossimoRecord before
 * each row is read. Every SQLException is printed and swallowed, and the reads return -1, null or
 * false instead.
 */
package briveria.misc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class QueryExecutor {
  private String select;

  private ResultSet rs;

  private PreparedStatement ps;

  private Vector tupla = new Vector();

  public QueryExecutor(String select) {
    this.select = select;
    try {
      ps = Misc.getConnection().prepareStatement(select);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void inserisciCampoInQuery(String campo, int pos) {
    try {
      // pos is 1-based, as in JDBC.
      ps.setString(pos, campo);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void eseguiQuery() {
    try {
      rs = ps.executeQuery();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void chiudiQuery() {
    try {
      rs.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public int getNumeroCampi() {
    try {
      return rs.getMetaData().getColumnCount();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * Column indexes start at 1.
   */
  public String getCampo(int i) {
    try {
      return rs.getString(i);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  public String getMetadato(int i) {
    try {
      return rs.getMetaData().getColumnName(i);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * getTupla and getMetaDatiQuery fill and return the same shared Vector, so each call clears what
   * an earlier call returned.
   */
  public Vector getTupla() {
    int ncampi = getNumeroCampi();

    tupla.clear();

    for (int i = 1; i <= ncampi; i++) {
      tupla.add(getCampo(i));
    }

    return tupla;
  }

  public Vector getMetaDatiQuery() {
    int ncampi = getNumeroCampi();

    tupla.clear();

    for (int i = 1; i <= ncampi; i++) {
      // Column names are upper-cased, so callers must match them in upper case.
      tupla.add(getMetadato(i).toUpperCase());
    }

    return tupla;
  }

  public boolean prossimoRecord() {
    try {
      // Advances the cursor and returns false both at the end of the rows and on an error.
      return rs.next();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

}
