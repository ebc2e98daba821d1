/*
 * Shows the history of one article. It has a table of movements from a query on vidimato, a table
 * of deposits from Misc.getNewDatiCaparra, and a panel of current figures from several Misc
 * lookups. The constructor stores the id, builds the fixed layout, then sizes and centres the
 * window. It fills the header from the owner vector, then loads both tables and the figure panel
 * in that order. Data reaches the tables as flat Vectors, which caricaTabella slices into
 * fixed-width rows. Closing by Esci or the close box hides and disposes the window, then calls
 * GuiMenager.visualizzaFinestraPrecedente.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.SoftBevelBorder;

import briveria.misc.CenterAlignTableColumn;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.LeftAlignTableColumn;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.TableSorter;

/**
 * Storia di un articolo: i movimenti del giornale affari (carico, variazioni, vendite, annulli,
 * resi), le caparre e la situazione attuale.
 */
public class newGuiStoriaArticolo extends JDialog {

    /**
     * Key for every lookup and for the movements query; set before initComponents and not changed
     * afterwards.
     */
    private String idArticolo;
    /**
     * Both tables are created in inizializzaTabelle, not initComponents, so they are null until
     * the constructor reaches that call.
     */
    private EofBofTable jTabellaMovimenti;
    private EofBofTable jTabellaCaparre;
    private JButton jBEsci;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLCliente;
    private JLabel jLAddr;
    private JLabel jLArticolo;
    private JLabel jLCaparre;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;

    public newGuiStoriaArticolo(Frame owner, boolean modal, String idArticolo, Vector datiClienteProprietario) {
        super(owner, modal);
        this.idArticolo = idArticolo;
        initComponents();
        // The size is set before centraFrame because centring is computed from getSize.
        setSize(690, 535);
        centraFrame();
        jBEsci.setBackground(Misc.getColorePulsanti());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel6.setBackground(Misc.getColoreSfondo());
        jScrollPane1.setBackground(Misc.getColoreSfondo());
        jScrollPane2.setBackground(Misc.getColoreSfondo());
        getContentPane().setBackground(Misc.getColoreSfondo());

        Vector v = datiClienteProprietario;
        // The vector must hold at least 12 elements. Indices 0, 2, 3, 4, 5 and 11 must be
        // non-null, since each is read with toString.
        jLCliente.setText(v.get(5).toString() + " - " + v.get(0).toString());
        jLAddr.setText(v.get(2).toString() + " - " + v.get(3).toString() + " " + v.get(11).toString() + " "
                + v.get(4).toString());
        jLArticolo.setText(idArticolo + " - " + Misc.getDescrizioneArticolo(idArticolo));

        inizializzaTabelle();
        inizializzaLabels();
        jBEsci.requestFocus();
    }

    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(getSize());
        setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    // righe gia' appiattite in dati, numCol valori per riga
    private void caricaTabella(EofBofTable tabella, Vector dati, int numCol) {
        tabella.buildTable();
        // The loop condition drops a trailing incomplete row. For example, 12 values with numCol 5
        // give rows from indices 0 to 4 and 5 to 9; the last 2 values are ignored.
        for (int i = 0; i + numCol <= dati.size(); i += numCol) {
            int row = tabella.addRow();
            for (int c = 0; c < numCol; c++) {
                // Value i + c becomes column c of the new row, so the vector order must match the
                // column definitions.
                tabella.setValoreAt(dati.get(i + c), row, c);
            }
        }
    }

    private void inizializzaTabelle() {
        jTabellaMovimenti = new EofBofTable(new TableSorter());
        // ColumnDef indices must match each value's position in the flat rows, here the five
        // columns selected by the query in order.
        jTabellaMovimenti.addColumnDef(new ColumnDef(0, "DATA", 84, new CenterAlignTableColumn()));
        jTabellaMovimenti.addColumnDef(new ColumnDef(1, "ORA", 60, new CenterAlignTableColumn()));
        jTabellaMovimenti.addColumnDef(new ColumnDef(2, "CAUSALE", 250, new LeftAlignTableColumn()));
        jTabellaMovimenti.addColumnDef(new ColumnDef(3, "q.t\u00e0", 60, new CenterAlignTableColumn()));
        jTabellaMovimenti.addColumnDef(new ColumnDef(4, "PREZZO", 80, new RightAlignTableColumn()));

        Vector movimenti = new Vector();
        try {
            // Date and time are formatted as text by the database. Ordering by idv_operazione
            // after date and time keeps operations that share a minute in a stable order.
            PreparedStatement ps = Misc.getConnection().prepareStatement("select to_char(data_op,'DD/MM/YYYY'), to_char(ora_op,'HH24:MI'), causale, quantita, prezzo from vidimato where id_articolo = ? order by data_op, ora_op, idv_operazione;");
            ps.setObject(1, idArticolo, Types.OTHER);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Each result row adds exactly five strings, matching the numCol given to
                // caricaTabella below.
                for (int i = 1; i <= 5; i++) {
                    movimenti.add(rs.getString(i));
                }
            }
            rs.close();
            ps.close();
        } catch (SQLException sqle) {
            // On failure the error is only printed; the table is still built from whatever rows
            // were read before it, possibly none.
            sqle.printStackTrace();
        }
        caricaTabella(jTabellaMovimenti, movimenti, 5);
        jScrollPane1.getViewport().add(jTabellaMovimenti, null);

        jTabellaCaparre = new EofBofTable(new TableSorter());
        jTabellaCaparre.addColumnDef(new ColumnDef(0, "DATA", 84, new CenterAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(1, "ORA", 60, new CenterAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(2, "q.t\u00e0", 50, new CenterAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(3, "CAPARRA", 70, new RightAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(4, "CLIENTE", 180, new LeftAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(5, "OPERATORE", 150, new LeftAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(6, "CHIUSA", 50, new CenterAlignTableColumn()));
        Vector caparre = Misc.getNewDatiCaparra(idArticolo);
        // Starting at 6 and stepping by 7 reaches the last value of each seven-value row: with 14
        // values, indices 6 and 13. There, "t" becomes "SI" and anything else, null included,
        // becomes "NO".
        for (int i = 6; i < caparre.size(); i += 7) {
            caparre.set(i, "t".equals(caparre.get(i)) ? "SI" : "NO");
        }
        caricaTabella(jTabellaCaparre, caparre, 7);
        jScrollPane2.getViewport().add(jTabellaCaparre, null);
        // Otherwise the heading keeps its plain text from initComponents.
        if (Misc.articoloHaCaparre(idArticolo)) {
            jLCaparre.setText("CAPARRE - ATTENZIONE: CAPARRA ATTIVA");
        }
    }

    /**
     * Adds a caption 130 pixels wide at (x, y), with its value right after it at x + 130; a null
     * value shows as an empty label.
     */
    private void valore(String titolo, String testo, int x, int y) {
        JLabel l = new JLabel(titolo);
        jPanel2.add(l);
        l.setBounds(x, y, 130, 14);
        JLabel v = new JLabel(testo == null ? "" : testo);
        jPanel2.add(v);
        v.setBounds(x + 130, y, 200, 14);
    }

    /**
     * Two columns at x 10 and 350, four rows 20 pixels apart.
     */
    private void inizializzaLabels() {
        // art must hold at least indices 1, 3 and 4, which are read with toString.
        Vector art = Misc.getDatiArticoloPerVendita(idArticolo);
        String dataCarico = Misc.getDataCreazioneArticolo(idArticolo);
        String scadenza = Misc.getDataPrimaScadenzaArticolo(idArticolo);
        valore("CATEGORIA:", Misc.getDescrCategoriaArticolo(idArticolo), 10, 10);
        // Null dates are shown empty instead of being passed to dataPgToUser.
        valore("DATA CARICO:", dataCarico == null ? "" : Misc.dataPgToUser(dataCarico), 10, 30);
        valore("PRIMA SCADENZA:", scadenza == null ? "" : Misc.dataPgToUser(scadenza), 10, 50);
        valore("DESCR. INTERNA:", Misc.getDescrizioneInternaArticolo(idArticolo), 10, 70);
        valore("ESISTENZA:", art.get(1).toString(), 350, 10);
        valore("PREZZO ATTUALE:", art.get(3).toString(), 350, 30);
        valore("PROVVIGIONE %:", art.get(4).toString(), 350, 50);
        valore("VARIAZIONI PREZZO:", String.valueOf(Misc.getNumeroVariazioniPrezzo(idArticolo)), 350, 70);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jLabel1 = new JLabel();
        jLCliente = new JLabel();
        jLAddr = new JLabel();
        jLArticolo = new JLabel();
        jLCaparre = new JLabel();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jBEsci = new JButton();
        jScrollPane1 = new JScrollPane();
        jScrollPane2 = new JScrollPane();
        setTitle("Storia articolo");
        setName("STORIA ARTICOLO");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exit();
            }
        });

        // Null layout with fixed bounds, stacked top to bottom: header 0 to 70, movements 70 to
        // 260, deposit heading at 262, deposits 280 to 380, figures 380 to 470, button row 470 to
        // 510.
        getContentPane().setLayout(null);

        jPanel1.setLayout(null);

        JLabel jLabel2 = new JLabel("PROPRIETARIO:");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 10, 95, 14);

        JLabel jLabel3 = new JLabel("INDIRIZZO:");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 30, 95, 14);

        JLabel jLabel4 = new JLabel("ARTICOLO:");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(10, 50, 95, 14);

        jLCliente.setText(" ");
        jPanel1.add(jLCliente);
        jLCliente.setBounds(105, 10, 300, 14);

        jLAddr.setText(" ");
        jPanel1.add(jLAddr);
        jLAddr.setBounds(105, 30, 300, 14);

        jLArticolo.setText(" ");
        jPanel1.add(jLArticolo);
        jLArticolo.setBounds(105, 50, 300, 14);

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        // 4 is SwingConstants.RIGHT, so the title hugs the right edge of its bounds, next to the
        // icon.
        jLTitolo.setHorizontalAlignment(4);
        jLTitolo.setText("STORIA ARTICOLO");
        jPanel1.add(jLTitolo);
        jLTitolo.setBounds(410, 20, 180, 32);

        // getResource returns null when the image is not on the classpath, and the ImageIcon
        // constructor fails in that case.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel1);
        jLabel1.setBounds(600, 10, 81, 48);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(1, 0, 680, 70);

        jScrollPane1.setBorder(new SoftBevelBorder(0));
        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(1, 70, 680, 190);

        jLCaparre.setFont(new Font("Dialog", 1, 12));
        jLCaparre.setForeground(new Color(255, 51, 51));
        jLCaparre.setText("CAPARRE");
        getContentPane().add(jLCaparre);
        jLCaparre.setBounds(10, 262, 670, 16);

        jScrollPane2.setBorder(new SoftBevelBorder(0));
        getContentPane().add(jScrollPane2);
        jScrollPane2.setBounds(1, 280, 680, 100);

        jPanel2.setLayout(null);
        getContentPane().add(jPanel2);
        jPanel2.setBounds(1, 380, 680, 90);

        jPanel6.setLayout(new GridLayout(1, 0));

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi la finestra");
        jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exit();
            }
        });

        jPanel6.add(jBEsci);

        getContentPane().add(jPanel6);
        jPanel6.setBounds(1, 470, 680, 40);
    }

    /**
     * Both close paths end here, and visualizzaFinestraPrecedente runs only after this window is
     * disposed.
     */
    private void exit() {
        this.setVisible(false);
        dispose();
        GuiMenager.visualizzaFinestraPrecedente();
    }
}
