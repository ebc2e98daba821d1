// Stand-in for au.com.intsysdev.DBGui.isdDBJDataComboBox (intsysdev DBGui library, not on Maven
// Central): a JComboBox filled with the rows of a query (key column, text column).
package au.com.intsysdev.DBGui;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComboBox;

public class isdDBJDataComboBox extends JComboBox {

    /**
     * Aggiunge in coda una voce per ogni riga restituita dalla query
     */
    public void loadDBData(Connection con, String query, String colonnaChiave, String colonnaDescrizione) {
        try {
            Statement st = con.createStatement();
            ResultSet rs = st.executeQuery(query);
            while (rs.next()) {
                addItem(new isdDBItem(rs.getString(colonnaChiave), rs.getString(colonnaDescrizione)));
            }
            rs.close();
            st.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /** Chiave della voce selezionata, null se nessuna */
    public String getDBValue() {
        Object o = getSelectedItem();
        return o instanceof isdDBItem ? ((isdDBItem) o).getDBValue() : null;
    }

    /** Seleziona la voce con la chiave data */
    public void setDBValue(String chiave) {
        for (int i = 0; i < getItemCount(); i++) {
            Object o = getItemAt(i);
            if (o instanceof isdDBItem && chiave.equals(((isdDBItem) o).getDBValue())) {
                setSelectedIndex(i);
                return;
            }
        }
    }
}
