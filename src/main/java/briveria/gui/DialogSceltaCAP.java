/*
 * Undecorated popup that lists the CAP, comune and provincia rows of the comuni table for one
 * comune name and lets the user pick one with a double click. The constructor stores the comune
 * before building the table, because the query uses it. The click handler copies the chosen row's
 * CAP and provincia into fields and hides the popup. The caller then reads them through getCAP and
 * getProv, which return null if no row was picked.
 */
package briveria.gui;

import java.awt.Point;

import briveria.misc.CenterAlignTableColumn;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.LeftAlignTableColumn;
import briveria.misc.Misc;
import briveria.misc.TableSorter;

public class DialogSceltaCAP extends javax.swing.JDialog {
    private EofBofTable jTabella;
    private String comune;
    private String cap;
    private String provincia;
    
    /** Costruttore */
    public DialogSceltaCAP(java.awt.Frame parent, boolean modal, String comune) {
        super(parent, modal);
        initComponents();
        // Must be assigned before inizializzaTabella runs, since that method builds its query from
        // this value.
        this.comune = comune;
        jScrollPane1.setBackground(Misc.getColoreSfondo());
        inizializzaTabella();
    } // Costruttore
    
    private void inizializzaTabella() {
        // On a rebuild the old table is removed from the viewport first; on the first call
        // jTabella is still null, so nothing is removed.
        if (jTabella!=null)
            jScrollPane1.getViewport().remove(jTabella);
        jTabella = new EofBofTable(new TableSorter());
        // Column indexes follow the order of the select list, so index 0 is CAP and index 2 is
        // Provincia, as read by the click handler.
        jTabella.addColumnDef(new ColumnDef(0,"CAP", 100, new CenterAlignTableColumn())); // 0
        jTabella.addColumnDef(new ColumnDef(1,"COMUNE", 200, new CenterAlignTableColumn())); // 1
        jTabella.addColumnDef(new ColumnDef(2,"PROVINCIA", 100, new LeftAlignTableColumn())); // 2
        // The wait cursor is shown only while the rows load.
        Misc.waitingCursor();
        jTabella.loadDbData("select CAP, Comune, Provincia from comuni where comune = '"+Misc.controllaApostrofo(comune)+"' order by cap;" ) ;
        Misc.normalCursor();
        jTabella.setLocation(5, 15);
        jScrollPane1.setViewportView(jTabella);
        jTabella.repaint();
        jTabella.addMouseListener
                (new java.awt.event.MouseAdapter() {
            
            public void mouseClicked(java.awt.event.MouseEvent e) {
                // Only a double click picks the row under the pointer; single clicks are ignored
                // by this handler.
                if (e.getClickCount() == 2)   {
                    Point origin = e.getPoint();
                    int row = jTabella.rowAtPoint(origin);
                    cap = (String) jTabella.getValoreAt(row, 0);
                    provincia = (String) jTabella.getValoreAt(row, 2);
                    exit();
                }
            }
        });
    }
    
    /**
     * Only hides the popup; it is not disposed here, and cap and provincia stay readable for the
     * caller.
     */
    private void exit(){
        this.setVisible(false);
    }
    
    public String getCAP(){
        return this.cap;
    }
    public String getProv(){
        return this.provincia;
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        jLabel1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With no title bar the popup has no close button of its own; the label in SOUTH tells the
        // user to double click a row instead.
        setUndecorated(true);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jLabel1.setBackground(new java.awt.Color(177, 217, 217));
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setForeground(new java.awt.Color(255, 51, 51));
        jLabel1.setText("Doppio click con il mouse per selezionare");
        getContentPane().add(jLabel1, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-400)/2, (screenSize.height-120)/2, 400, 120);
    }//GEN-END:initComponents
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    
}
