/*
 * Shows an SQL error text in a modal dialog titled ERRORE with a single default button, using the
 * given frame as parent or a null parent when none is given.
 */
package briveria.misc;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SqlErrorManager {

  public static void error(String msg, JFrame parent) {
    JOptionPane.showConfirmDialog(parent, 
            msg, "ERRORE", JOptionPane.DEFAULT_OPTION, 
            JOptionPane.ERROR_MESSAGE);
  }
  
  public static void error(String msg) {
    JOptionPane.showConfirmDialog(null, 
            msg, "ERRORE", JOptionPane.DEFAULT_OPTION, 
            JOptionPane.ERROR_MESSAGE);
    
  }
  
}
