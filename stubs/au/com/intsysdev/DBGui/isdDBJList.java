// Stand-in for au.com.intsysdev.DBGui.isdDBJList (intsysdev DBGui library, not on Maven Central):
// a JList filled with the rows of a query (key column, text column).
package au.com.intsysdev.DBGui;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class isdDBJList extends JList {

    private DefaultListModel modello = new DefaultListModel();

    public isdDBJList() {
        setModel(modello);
    }

    /**
     * Aggiunge in coda una voce per ogni riga restituita dalla query
     */
    public void loadDBData(Connection con, String query, String colonnaChiave, String colonnaDescrizione) {
        try {
            Statement st = con.createStatement();
            ResultSet rs = st.executeQuery(query);
            while (rs.next()) {
                modello.addElement(new isdDBItem(rs.getString(colonnaChiave), rs.getString(colonnaDescrizione)));
            }
            rs.close();
            st.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /** Chiave della voce selezionata, null se nessuna */
    public String getDBValue() {
        Object o = getSelectedValue();
        return o instanceof isdDBItem ? ((isdDBItem) o).getDBValue() : null;
    }
}
