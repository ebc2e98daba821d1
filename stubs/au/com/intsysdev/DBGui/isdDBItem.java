// Stand-in for au.com.intsysdev.DBGui.isdDBItem (intsysdev DBGui library, not on Maven Central):
// one row of a database-filled combo box or list, key plus text shown.
package au.com.intsysdev.DBGui;

public class isdDBItem {

    private String chiave;
    private String descrizione;

    public isdDBItem(String chiave, String descrizione) {
        this.chiave = chiave;
        this.descrizione = descrizione;
    }

    public String getDBValue() {
        return chiave;
    }

    public String toString() {
        return descrizione;
    }
}
