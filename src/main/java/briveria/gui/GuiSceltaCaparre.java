/*
 * Shows a modal dialog that lists a customer's open, uncancelled sales with a deposit attached and
 * lets the user pick some or all of them. The constructor builds the widgets and loads the table
 * from the database. A caller shows the dialog, and showing it blocks because it is modal. One of
 * the buttons or the window close then hides it without disposing it. After that the caller reads
 * ok() and getIDCaparreSelezionate(), which still see the hidden table's selection.
 */
package briveria.gui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.TableSorter;

public class GuiSceltaCaparre extends JDialog 
{
    /**
     * Replaced by a new instance each time inizializzaTabellaCaparre runs.
     */
    private EofBofTable jTabCaparre;
    private String idCliente;
    /**
     * Set true only by Ok or Tutte and false by Esci, so it tells the caller whether the selection
     * should be used.
     */
    private boolean ok;
    
    public GuiSceltaCaparre(String idCli)
    {
        // The second argument makes the dialog modal, so the caller's setVisible(true) returns
        // only after exit() hides it.
        super(new JFrame(),true);
        // Must run first, because the panels and buttons coloured below are null until it creates
        // them.
        initComponents();
        // Assigned before the table is loaded because the query filters on it; a null id becomes
        // the text "null" through String.valueOf.
        idCliente=idCli;
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jScrollPane1.setBackground(Misc.getColoreSfondo());
        jButton1.setBackground(Misc.getColorePulsanti());
        jButton2.setBackground(Misc.getColorePulsanti());
        jButton3.setBackground(Misc.getColorePulsanti());
        inizializzaTabellaCaparre();
        // Overrides the size chosen by pack() in initComponents, and comes before centraFrame
        // because centring uses the current size.
        this.setSize(650,356);
        ok=false;
        centraFrame();
    }

    private void centraFrame()
    {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int)framePos.getWidth(),(int)framePos.getHeight());
    }
    
    private void inizializzaTabellaCaparre()
    {
        // Removes any earlier table from the viewport so a repeated call does not leave two tables
        // in it.
        if (jTabCaparre!=null)
            jScrollPane1.getViewport().remove(jTabCaparre);
        jTabCaparre=new EofBofTable(new TableSorter());
        jTabCaparre.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Column indexes 0 to 6 follow the order of the select list below, so index 6 is
        // v.id_vendita, which getIDCaparreSelezionate reads.
        jTabCaparre.addColumnDef(new ColumnDef(0, "DATA", 80,new RightAlignTableColumn()));
        jTabCaparre.addColumnDef(new ColumnDef(1, "ORA", 80,new RightAlignTableColumn()));
        jTabCaparre.addColumnDef(new ColumnDef(2, "DESCRIZIONE", 200));
        jTabCaparre.addColumnDef(new ColumnDef(3, "QUANTITA", 80,new RightAlignTableColumn()));
        jTabCaparre.addColumnDef(new ColumnDef(4, "IMPORTO", 90,new RightAlignTableColumn()));
        jTabCaparre.addColumnDef(new ColumnDef(5, "ID OP.", 120,new RightAlignTableColumn()));
        jTabCaparre.addColumnDef(new ColumnDef(6, "ID VENDITA", 110,new RightAlignTableColumn()));

        // apici raddoppiati per non spezzare il letterale SQL
        String idClienteSql = String.valueOf(idCliente).replace("'", "''");
        // Keeps only sales of this buyer that are neither closed nor cancelled and have a deposit
        // id above zero, sorted by deposit date.
        jTabCaparre.loadDbData("select to_char(data_caparra,'DD/MM/YYYY') as data_cap, to_char(ora_caparra,'HH24:MI') as ora_cap, descrizione, quantita_venduta, imp_caparra, pin_ricevente, v.id_vendita from caparre as c full join utenti as u on (c.pin_ricevente = u.id_utente) full join vendite as v on (v.id_caparra = c.id_caparra) full join clienti as cl on (cl.id_cliente = v.id_cliente_acq) full join articoli_presenti as ap on (ap.id_articolo = v.id_articolo) where v.id_cliente_acq = '" + idClienteSql + "' and v.chiusa = false and v.annullata = false and v.id_caparra > 0 order by data_caparra;");
        jTabCaparre.setSize(670, 100);
        jTabCaparre.setLocation(5,15);
        jTabCaparre.getRowCount();
        jScrollPane1.getViewport().add(jTabCaparre, null);
    }
    
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLTitolo = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        setTitle("SCELTA CAPARRE");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });
        jPanel1.setLayout(new java.awt.BorderLayout());
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel6, java.awt.BorderLayout.EAST);
        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLTitolo.setText("SELEZIONE CAPARRE PER VENDITA");
        jPanel1.add(jLTitolo, java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanel3.setLayout(new java.awt.GridLayout(1, 0));
        jButton1.setMnemonic('O');
        jButton1.setText("Ok");
        jButton1.setToolTipText("Inserisci le caparre selezionate");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);
        jButton3.setMnemonic('T');
        jButton3.setText("Tutte");
        jButton3.setToolTipText("Inserisce tutte le caparre visualizzate");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton3);
        jButton2.setMnemonic('E');
        jButton2.setText("Esci");
        jButton2.setToolTipText("Chiudi la finestra senza tenere conto delle selezioni");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton2);
        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);
        jScrollPane1.setMinimumSize(new java.awt.Dimension(400, 356));
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    /**
     * Selects every loaded row before hiding, so getIDCaparreSelezionate then returns the sale id
     * of every listed deposit.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) 
    {
        jTabCaparre.selectAll();
        System.out.println(jTabCaparre.getSelectedRowCount());
        ok = true;
        exit();
    }
    
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) 
    {
        ok = true;
        exit();
    }
    
    public boolean ok()
    {
        return ok;
    }
    
    /**
     * JTable returns -1 from getSelectedRow when nothing is selected, so this is true only if at
     * least one row is selected.
     */
    public boolean caparreSelezionate()
    {
        if (jTabCaparre.getSelectedRow()>-1)
            return true;
        else
            return false;
    }
        
    // restituisce gli id vendita (colonna 6) delle righe selezionate
    public Vector getIDCaparreSelezionate()
    {
        Vector v = new Vector();
        // These are row indices, not column indices. For a selection of rows 0 and 2, the vector
        // holds the column-6 values of those two rows in that order, and it is empty when nothing
        // is selected.
        int [] cols = jTabCaparre.getSelectedRows();
        for (int i=0;i<cols.length;i++)
        {
            v.add(jTabCaparre.getValoreAt(cols[i],6));
        }
        return v;
    }
    
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) 
    {
        ok = false;
        exit();
    }
    
    /**
     * Closing the window only hides it and leaves ok unchanged, so on a first showing the caller
     * sees false.
     */
    private void exitForm(java.awt.event.WindowEvent evt) 
    {
        exit();
    }
    
    private void exit()
    {
        // Hiding rather than disposing keeps the table and its selection readable after the modal
        // call returns.
        this.setVisible(false);
    }
    
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
}
