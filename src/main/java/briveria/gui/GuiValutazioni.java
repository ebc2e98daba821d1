/*
 * Shows evaluations from the database, each with the total of its evaluated articles, and lets the
 * user work on the articles of one evaluation. Double-clicking an evaluation builds a second table
 * with its articles. The buttons act on the selected evaluation or on the loaded articles: they
 * open the customer form through GuiMenager, pass the articles to GuiCarichi, soft-delete or
 * restore an article, or print a transport document. The two checkboxes set the filter flags that
 * both table builders read. Both tables, their scroll panes, the filter for handled evaluations,
 * the selected-row indexes and the id of the evaluation whose articles are shown are static, so
 * every instance shares them. Reg.Articoli only works after an evaluation has been double-clicked,
 * because that double-click fills the articles table and records its evaluation id.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import briveria.eventi.EventoRimborsoFattura;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.SostituisciTag;
import briveria.misc.TableSorter;

/**
 * Swing frame whose event handlers run SQL directly through Misc.getConnection and then rebuild
 * the tables from scratch instead of editing them in place.
 */
public class GuiValutazioni extends JFrame {

    /**
     * Replaced by a new object each time inizializzaTabellaValutazioni runs; the old one is first
     * removed from the scroll pane's viewport.
     */
    private static EofBofTable jTabellaValutazioni;
    /**
     * True shows the articles that are neither handled nor deleted; false shows only deleted
     * articles. Only the articles query reads it, and the two checkbox handlers set it.
     */
    private boolean soloNonCancellati = true;
    /**
     * Null whenever no evaluation's articles are loaded; every handler that uses it checks for
     * null or for a row count first.
     */
    private static EofBofTable jTabellaArticoliValutati;  // articoli della valutazione selezionata
    /**
     * SQL fragment inserted between the join condition and "group by"; its leading and trailing
     * spaces keep the words apart, since the surrounding text has no space before "group".
     */
    private static final String nonSaldate = " and va.gestita = false ";
    /**
     * True keeps only evaluations whose gestita flag is false; the first checkbox sets it.
     */
    private static boolean soloNonGestite = true;
    /**
     * Set on any click that lands on a row; setVisible uses it to restore the selection, and only
     * if it is still below the current row count.
     */
    private static int lineaSelezionataTabellaFatture = -1; // tiene traccia della linea delle valutazioni
    private static int lineaSelezionataTabellaDescFatture = -1; // tiene traccia della linea degli articoli valutati
    /**
     * Written every time the articles table is built, so it always names the evaluation whose rows
     * are on screen, even after a refresh triggered by a checkbox.
     */
    private static String idValutazioneArticoli = null; // valutazione degli articoli visualizzati

    /**
     * The order matters: initComponents must create the scroll panes before the table builder adds
     * a table to them, and the size must be final before centraFrame computes the position.
     */
    public GuiValutazioni() {
        initComponents();
        // Overrides the 751x590 bounds that initComponents sets, so the frame opens at 690x570 and
        // is centred at that size.
        setSize(690, 570);
        inizializzaTabellaValutazioni();
        centraFrame();
        // colori
        this.getContentPane().setBackground(Misc.getColoreSfondo());
        this.jPTitolo.setBackground(Misc.getColoreSfondo());
        this.jPBottoni.setBackground(Misc.getColoreSfondo());
        this.jSFatture.setBackground(Misc.getColoreSfondo());
        this.jBRegistraArticoliValutati.setBackground(Misc.getColorePulsanti());
        this.jBEsci.setBackground(Misc.getColorePulsanti());
        this.jBStampa.setBackground(Misc.getColorePulsanti());
        this.jBRegCliVal.setBackground(Misc.getColorePulsanti());
        this.jBEliminaArticolo.setBackground(Misc.getColorePulsanti());
        this.jCheckBox1.setBackground(Misc.getColorePulsanti());
        this.jCheckBox2.setBackground(Misc.getColorePulsanti());
        this.jPanel2.setBackground(Misc.getColoreSfondo());
        this.jPanel1.setBackground(Misc.getColoreSfondo());

        // setto il tipo di ridimensionamento
        jTabellaValutazioni.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Goes through the overridden setVisible below, which reloads the evaluations and restores
        // any stored selection.
        setVisible(true);
    }

    /**
     * Misc.centraFinestra returns a Dimension whose width and height are used as the x and y of
     * the top-left corner.
     */
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * Builds a new articles table for the given evaluation id. The query depends on
     * soloNonCancellati, and a double-click handler is attached that restores a deleted article.
     * The new table replaces whatever table was shown before.
     */
    private void inizializzaTabellaArticoliValutati(String idValutazione) {
        // inizializza la tabella degli articoli valutati
        if (jTabellaArticoliValutati != null) {
            // Detaches the previous table so that the newly built one becomes the viewport's only
            // view.
            jSArticoliValutati.getViewport().remove(jTabellaArticoliValutati);
        }
        jTabellaArticoliValutati = new EofBofTable(new TableSorter());
        // Recorded before the rows load so that Reg.Articoli works on exactly the evaluation whose
        // articles are displayed.
        idValutazioneArticoli = idValutazione;

        // The four column definitions follow the four fields of both queries in order; column 0
        // holds id_articolo, which the handlers read back with getValoreAt(row, 0).
        jTabellaArticoliValutati.addColumnDef(new ColumnDef(0, "ID ART VAL", 90, new RightAlignTableColumn()));
        jTabellaArticoliValutati.addColumnDef(new ColumnDef(1, "DESCRIZIONE", 250));
        jTabellaArticoliValutati.addColumnDef(new ColumnDef(2, "QT", 50, new RightAlignTableColumn()));
        jTabellaArticoliValutati.addColumnDef(new ColumnDef(3, "PREZZO", 80, new RightAlignTableColumn()));
        // In the deleted view gestita is not filtered, so a deleted article appears whatever its
        // handled flag. Restoring by double-click is possible only in this view, because the
        // handler returns at once for articles that are not deleted.
        if (soloNonCancellati) {
            // visualizza gli articoli non gestiti e non eliminati
            jTabellaArticoliValutati.loadDbData("select id_articolo, upper(descrizione), quantita, valore from articoli_valutati where gestita = false and deleted = false and id_valutazione = " + idValutazione);
        } else {
            // visualizza gli articoli eliminati
            jTabellaArticoliValutati.loadDbData("select id_articolo, upper(descrizione), quantita, valore from articoli_valutati where deleted = true and id_valutazione = " + idValutazione);
        }

        jTabellaArticoliValutati.setSize(400, 150);
        jTabellaArticoliValutati.setLocation(5, 15);
        this.getContentPane().add(jSArticoliValutati);
        jTabellaArticoliValutati.getRowCount();

        jTabellaArticoliValutati.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                Point origin = e.getPoint();
                //Select the cell at the point
                int row = jTabellaArticoliValutati.rowAtPoint(origin);
                // rowAtPoint gives -1 for a click below the last row, and such clicks are ignored.
                if (row != -1) {
                    //Select the row
                    lineaSelezionataTabellaDescFatture = row;
                    if (e.getClickCount() == 2) {
                        try {
                            String idArticolo = jTabellaArticoliValutati.getValoreAt(row, 0).toString();
                            // è un articolo eliminato ?
                            if (!isDeleted(idArticolo)) {
                                return;
                            }
                            if (javax.swing.JOptionPane.showConfirmDialog(null, "Vuoi ripristinare l'articolo selezionato ?", "CONFERMA", javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.INFORMATION_MESSAGE) != javax.swing.JOptionPane.OK_OPTION) {
                                return;
                            }
                            // The evaluation id is looked up before the update, and after a
                            // successful restore the evaluation is set back to gestita = false so
                            // that it counts as open again. With stato false, gestiValutazione
                            // does not reload the evaluations table.
                            String idVal = getIdValutazione(idArticolo);
                            // The row is removed only when the update succeeded, since a restored
                            // article no longer matches the deleted-view query.
                            if (ripristinaArticoloValutato(idArticolo)) {
                                jTabellaArticoliValutati.removeRow(row);
                                jTabellaArticoliValutati.repaint();
                                gestiValutazione(idVal, false);
                            }
                        } catch (SQLException ex) {
                            Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        });
        this.jSArticoliValutati.getViewport().add(jTabellaArticoliValutati, null);
        jTabellaArticoliValutati.repaint();

        // setto il tipo di selezione
        jTabellaArticoliValutati.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Loads one row per evaluation by joining valutazioni with articoli_valutati and grouping by
     * evaluation. totale is the sum of valore*quantita over all its article rows, for example 2x10
     * plus 1x5 gives 25. The articles are not filtered on deleted or gestita, so deleted articles
     * still count. Because the join is an inner join, an evaluation with no article rows is not
     * listed.
     */
    private void inizializzaTabellaValutazioni() {
        // inizializza la tabella delle valutazioni
        if (jTabellaValutazioni != null) {
            jSFatture.getViewport().remove(jTabellaValutazioni);
        }
        jTabellaValutazioni = new EofBofTable(new TableSorter());

        // mi serve sapere se devo visualizzare solo le valutazioni da gestire o tutte
        String str = "";
        // With the box checked the fragment narrows the list to evaluations that are not yet
        // handled; otherwise an empty string is inserted and every evaluation is listed.
        if (soloNonGestite) {
            str = nonSaldate;
        }
        // Seven column definitions for the seven selected fields, in the same order; column 0 is
        // id_valutazione, which every button handler reads.
        jTabellaValutazioni.addColumnDef(new ColumnDef(0, "ID VALUTAZ", 90, new RightAlignTableColumn()));
        jTabellaValutazioni.addColumnDef(new ColumnDef(1, "DATA", 90, new RightAlignTableColumn()));
        jTabellaValutazioni.addColumnDef(new ColumnDef(2, "NOME", 180, new RightAlignTableColumn()));
        jTabellaValutazioni.addColumnDef(new ColumnDef(3, "TOTALE", 90, new RightAlignTableColumn()));
        jTabellaValutazioni.addColumnDef(new ColumnDef(4, "SPESE", 90, new RightAlignTableColumn()));
        jTabellaValutazioni.addColumnDef(new ColumnDef(5, "NOTE", 100, new RightAlignTableColumn()));
        jTabellaValutazioni.addColumnDef(new ColumnDef(6, "VALUTATORE", 50));

        jTabellaValutazioni.loadDbData("select va.id_valutazione, va.data_valutazione, upper(va.nome_cognome), sum(av.valore*av.quantita) as totale, va.spese, va.note, va.id_valutatore  from valutazioni as va,articoli_valutati as av where va.id_valutazione=av.id_valutazione " + str + "group by va.id_valutazione, va.data_valutazione, va.nome_cognome, va.spese, va.id_valutatore, va.note order by va.id_valutazione");

        jTabellaValutazioni.setSize(400, 150);
        jTabellaValutazioni.setLocation(5, 15);
        jTabellaValutazioni.getRowCount();
        this.jSFatture.getViewport().add(jTabellaValutazioni, null);

        // il doppio click carica gli articoli della valutazione
        jTabellaValutazioni.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                Point origin = e.getPoint();
                //Select the cell at the point
                int row = jTabellaValutazioni.rowAtPoint(origin);
                if (row != -1) {
                    //Select the row
                    lineaSelezionataTabellaFatture = row;
                    if (e.getClickCount() == 2) {
                        int i = jTabellaValutazioni.getSelectedRow();
                        inizializzaTabellaArticoliValutati(jTabellaValutazioni.getValoreAt(i, 0).toString());
                    }
                }
            }
        });
    }

    /**
     * Every time the frame is shown, for example when GuiMenager returns to it, the evaluations
     * are reloaded so that changes made in other windows appear. The stored row indexes are
     * re-selected only while they are still in range. For example, a stored row 4 is skipped when
     * only 3 rows come back. The articles table is not reloaded here; only its selection is
     * restored.
     */
    @Override
    public final void setVisible(boolean b) {
        super.setVisible(b);
        if (b) {
            inizializzaTabellaValutazioni();
            // ripristina la selezione precedente
            if ((lineaSelezionataTabellaFatture > -1) && (lineaSelezionataTabellaFatture < jTabellaValutazioni.getRowCount())) {
                jTabellaValutazioni.setRowSelectionInterval(lineaSelezionataTabellaFatture, lineaSelezionataTabellaFatture);
                jTabellaValutazioni.setColumnSelectionInterval(0, 5);
            }
            // ripristina la selezione precedente
            if ((lineaSelezionataTabellaDescFatture > -1) && (jTabellaArticoliValutati != null) && (lineaSelezionataTabellaDescFatture < jTabellaArticoliValutati.getRowCount())) {
                jTabellaArticoliValutati.setRowSelectionInterval(lineaSelezionataTabellaDescFatture, lineaSelezionataTabellaDescFatture);
                jTabellaArticoliValutati.setColumnSelectionInterval(0, 3);
            }
        }

    }

    /**
     * Creates the widgets, routes every button, checkbox and window-close event to its handler
     * method, and stacks the panels vertically with a GroupLayout.
     */
    private void initComponents() {
        jPTitolo = new JPanel();
        jLTitolo = new JLabel();
        jLNomeCliente = new JLabel();
        jLIndirizzo = new JLabel();
        jLabel1 = new JLabel();
        jSFatture = new JScrollPane();
        jPBottoni = new JPanel();
        jCheckBox1 = new JCheckBox();
        jCheckBox2 = new JCheckBox();
        jBRegCliVal = new JButton();
        jBRegistraArticoliValutati = new JButton();
        jBEliminaArticolo = new JButton();
        jBStampa = new JButton();
        jBEsci = new JButton();
        jPanel1 = new JPanel();
        jLTitolo1 = new JLabel();
        jSArticoliValutati = new JScrollPane();
        jPanel2 = new JPanel();
        jLTitolo11 = new JLabel();

        setTitle("Gestione fatture");
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout, the setBounds calls that follow give the title labels and the icon
        // absolute positions.
        jPTitolo.setLayout(null);

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(4);
        jLTitolo.setText("GESTIONE VALUTAZIONI");
        jPTitolo.add(jLTitolo);
        jLTitolo.setBounds(310, 10, 260, 32);

        jLNomeCliente.setText("  ");
        jPTitolo.add(jLNomeCliente);
        jLNomeCliente.setBounds(10, 10, 300, 14);

        jLIndirizzo.setText("  ");
        jPTitolo.add(jLIndirizzo);
        jLIndirizzo.setBounds(10, 30, 330, 14);

        // The icon is loaded from the classpath resource path, relative to this class.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPTitolo.add(jLabel1);
        jLabel1.setBounds(580, 0, 110, 47);

        jSFatture.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // One row with as many columns as components, so the two checkboxes and four buttons share
        // the width equally.
        jPBottoni.setLayout(new GridLayout(1, 0));

        jCheckBox1.setFont(new Font("Arial", 1, 12));
        jCheckBox1.setMnemonic('o');
        // Both checkboxes start checked, which matches the initial true values of soloNonGestite
        // and soloNonCancellati.
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("Da Gestire");
        jCheckBox1.setToolTipText("Visualizza solo le fatture da saldare");
        jCheckBox1.setAlignmentX(0.5F);
        jCheckBox1.setBorder(BorderFactory.createBevelBorder(0));
        jCheckBox1.setBorderPainted(true);
        jCheckBox1.setFocusPainted(false);
        jCheckBox1.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });
        jPBottoni.add(jCheckBox1);

        jCheckBox2.setFont(new Font("Arial", 1, 12));
        jCheckBox2.setMnemonic('o');
        jCheckBox2.setSelected(true);
        jCheckBox2.setText("Non Eliminati");
        jCheckBox2.setToolTipText("Visualizza solo le fatture da saldare");
        jCheckBox2.setAlignmentX(0.5F);
        jCheckBox2.setBorder(BorderFactory.createBevelBorder(0));
        jCheckBox2.setBorderPainted(true);
        jCheckBox2.setFocusPainted(false);
        jCheckBox2.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jCheckBox2ActionPerformed(evt);
            }
        });
        jPBottoni.add(jCheckBox2);

        jBRegCliVal.setFont(new Font("Arial", 1, 12));
        jBRegCliVal.setMnemonic('S');
        jBRegCliVal.setText("Reg.Cliente");
        jBRegCliVal.setToolTipText("Stampa fattura selezionata");
        jBRegCliVal.setBorder(BorderFactory.createBevelBorder(0));
        jBRegCliVal.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jBRegCliValActionPerformed(evt);
            }
        });
        jPBottoni.add(jBRegCliVal);

        jBRegistraArticoliValutati.setFont(new Font("Arial", 1, 12));
        jBRegistraArticoliValutati.setMnemonic('R');
        jBRegistraArticoliValutati.setText("Reg.Articoli");
        jBRegistraArticoliValutati.setToolTipText("Rimborsa la fattura selezionata");
        jBRegistraArticoliValutati.setBorder(BorderFactory.createBevelBorder(0));
        jBRegistraArticoliValutati.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jBRegistraArticoliValutatiActionPerformed(evt);
            }
        });
        jPBottoni.add(jBRegistraArticoliValutati);

        jBEliminaArticolo.setFont(new Font("Arial", 1, 12));
        jBEliminaArticolo.setMnemonic('n');
        jBEliminaArticolo.setText("Canc.Articolo");
        jBEliminaArticolo.setToolTipText("Visualizza gli importi della fattura");
        jBEliminaArticolo.setBorder(BorderFactory.createBevelBorder(0));
        jBEliminaArticolo.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jBEliminaArticoloActionPerformed(evt);
            }
        });
        jPBottoni.add(jBEliminaArticolo);

        jBStampa.setFont(new Font("Arial", 1, 12));
        jBStampa.setMnemonic('I');
        jBStampa.setText("Stampa DDT");
        jBStampa.setToolTipText("Visualizza le informazioni sul carico");
        jBStampa.setBorder(BorderFactory.createBevelBorder(0));
        jBStampa.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });
        jPBottoni.add(jBStampa);

        jBEsci.setFont(new Font("Arial", 1, 12));
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Torna alla gestione cliente");
        jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPBottoni.add(jBEsci);

        jLTitolo1.setFont(new Font("Dialog", 1, 14));
        jLTitolo1.setForeground(new Color(255, 51, 51));
        jLTitolo1.setText("ARTICOLI VALUTATI");
        jPanel1.add(jLTitolo1);

        jSArticoliValutati.setBorder(null);

        jLTitolo11.setFont(new Font("Dialog", 1, 14));
        jLTitolo11.setForeground(new Color(255, 51, 51));
        jLTitolo11.setText("VALUTAZIONI");
        jPanel2.add(jLTitolo11);

        // Stacks the title, the evaluations caption, the evaluations table, the articles caption,
        // the articles table and the buttons. Only the two scroll panes can grow past their size;
        // the other panels keep fixed heights of 60, 50, 40 and 50.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPTitolo, GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSFatture)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSArticoliValutati)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jPBottoni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPTitolo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jSFatture, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jSArticoliValutati, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPBottoni, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
        );

        // Centres a 751x590 frame on the screen; the constructor later resizes and re-centres it.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 751) / 2, (screenSize.height - 590) / 2, 751, 590);
    }

    /**
     * Requires a selected evaluation that is not yet handled. clienteValutazioneRegistrato returns
     * null on a SQL error, an empty string when no customer is linked and the customer id
     * otherwise. Only the empty-string case goes on: it reads the evaluation's personal data and
     * opens the customer form prefilled for a new customer.
     */
    private void jBRegCliValActionPerformed(ActionEvent evt) {
        // REGISTRA IL CLIENTE
        // vado alla gestione cliente
        int i = jTabellaValutazioni.getSelectedRow();
        if (i >= 0) {
            String idValutazione = jTabellaValutazioni.getValoreAt(i, 0).toString();
            try {
            //devo verificare che la valutazione non sia gia gestita
                if (!gestitaValutazione(idValutazione)) {

                    String cli = this.clienteValutazioneRegistrato(idValutazione);
                    if (cli != null) {
                        if (cli.equals("")) {
                            // recupera i valori e li imposta nei campi della finestra datiCliente
                            // poi mi preparo passargli un vettore contenente i valori
                            PreparedStatement ps = Misc.getConnection().prepareStatement("select nome_cognome, data_nascita, indirizzo, comune, telefono from Valutazioni where id_valutazione = " + idValutazione + ";");
                            ResultSet rs = ps.executeQuery();
                            rs.next();
                            String nome = rs.getString("nome_cognome");
                            // A false result means the evaluation has just been linked to an
                            // existing customer, so no new-customer form is opened.
                            if (setNome(nome, idValutazione)) {
                                //NB: cliente card non modificabile
                                Vector v = new Vector();
                                v.add("0"); // id_cliente
                                v.add("0"); // tessera
                                v.add(null); // validita card
                                v.add(null); // rifiuto
                                v.add("0"); // id pagamento
                                v.add(null); // subfornitura
                                v.add(""); // id click
                                v.add(""); // id somma zero
                                v.add(nome); // nome
                                v.add(rs.getObject("data_nascita")); // data di nascita
                                v.add(rs.getObject("indirizzo")); // indirizzo
                                v.add(rs.getObject("comune")); // comune
                                v.add(""); // prov
                                v.add(""); // regione
                                v.add(""); // cap
                                v.add("1800-01-01"); // scadenza documento
                                v.add(""); // nota cliente tab note
                                v.add(""); // nota cliente
                                v.add(rs.getObject("telefono")); // telefono
                                v.add(""); // fax
                                v.add(""); // email
                                v.add(""); // consenso trattamento dati personali
                                v.add(""); // distanza regione cliente
                                v.add(""); // distanza 2 regioni cliente
                                v.add("true"); // INTERNET CLICK
                                v.add("true"); // INTERNET SOMMA ZERO
                                v.add("true"); // CONSENSO TRATTAMENTO DATI
                                v.add("true"); // CONSENSO INVIO PROMOZIONI
                                v.add("true"); // CONSENSO INVIO PROMOZIONI SMS
                                v.add(""); // consenso trattamento dati personali
                                v.add("false"); // in trasferta
                                v.add(null); // data inizio trasferta
                                v.add(""); // id trasferta
                                v.add(""); // nota trasferta
                                v.add(""); // distanza regione cliente
                                v.add("998"); // codice agente
                                v.add("0"); // cliente_fidelizzato
                                v.add("0"); // tipo cliente
                                v.add("false"); // superato
                                v.add("false"); // disdetto
                                v.add(null); // disdetto Data
                                // The window is remembered before it is hidden, so that
                                // GuiMenager.visualizzaFinestraPrecedente can bring it back when
                                // the customer form closes.
                                GuiMenager.memorizzaFinestra(this);
                                this.setVisible(false);
                                // The fields are cleared before the new data is set, so no values
                                // from a previous customer remain. The form is then enabled,
                                // switched to insert mode, tied to this evaluation and locked
                                // against card creation before it is shown.
                                GuiMenager.getGuiDatiCliente().azzeraCampi(); // azzero i campi
                                GuiMenager.getGuiDatiCliente().setDatiCliente(v); // inserisco i dati
                                GuiMenager.getGuiDatiCliente().abilitaCampi();
                                // imposta i clic dei pulsanti modifica esci
                                GuiMenager.getGuiDatiCliente().impostaBottoniInserimento();
                                // posso già salvare l'id valutazione
                                GuiMenager.getGuiDatiCliente().setValutazione(idValutazione);
                                // inibisco creazione cliente card
                                GuiMenager.getGuiDatiCliente().disabilitaCliCard();

                                GuiMenager.getGuiDatiCliente().setVisible(true);
                            }
                            // c'è un altro cliente già registrato
                        } else {
                            JOptionPane.showConfirmDialog(this, "ATTENZIONE! Cliente gi\u00e0 registrato.", "ERRORE", JOptionPane.CLOSED_OPTION, JOptionPane.WARNING_MESSAGE);
                        }
                    } else {
                        JOptionPane.showConfirmDialog(this, "ATTENZIONE! problema nel recupero dati.", "ERRORE", JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showConfirmDialog(this, "ATTENZIONE! Valutazione gi\u00e0 gestita.", "ERRORE", JOptionPane.CLOSED_OPTION, JOptionPane.WARNING_MESSAGE);
                }
            }catch(SQLException ex){
                Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE,null,ex);
                JOptionPane.showConfirmDialog(this, "ATTENZIONE! problema SQL.", "ERRORE", JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Misc.getNomi returns a count greater than zero when customers with the same name exist. The
     * user then picks one in DialogSceltaCli. An empty choice returns true, meaning the caller
     * must create a new customer. A chosen id is linked to the evaluation through
     * Misc.aggiornaValutazione and the method returns false. With no namesakes it returns true
     * without asking.
     */
    private boolean setNome(String nome, String idVal){
        int i = Misc.getNomi(nome);
        if (i > 0) {
            // esistono clienti con lo stesso nome: si sceglie quale usare
            DialogSceltaCli dsCli = new DialogSceltaCli(this, true, nome.toUpperCase());
            dsCli.setVisible(true);
            String id = dsCli.getCliente();
            if (id.equals("")) {
                //devo creare il nuovo cliente
                return true;
            } else {
                // associo il cliente esistente con la valutazione
                Misc.aggiornaValutazione(idVal, id);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the evaluation's gestita flag; SQL errors, including a missing row, propagate to the
     * caller.
     */
    private boolean gestitaValutazione(String idVal) throws SQLException{
        PreparedStatement ps = Misc.getConnection().prepareStatement("select gestita from Valutazioni where id_valutazione = "+idVal+";");
        ResultSet rs = ps.executeQuery();
        rs.next();
        return rs.getBoolean("gestita");
    }

    /**
     * Returns the linked customer id. It returns an empty string when the column is NULL and null
     * when the query fails, and callers tell these three cases apart.
     */
    private String clienteValutazioneRegistrato(String idVal) {
        try {
            PreparedStatement ps = Misc.getConnection().prepareStatement("select id_cliente from Valutazioni where id_valutazione = " + idVal + ";");
            ResultSet rs = ps.executeQuery();
            rs.next();
            String c = rs.getString("id_cliente");
            //null indica un errore
            if (c != null) {
                return c;
            }
        } catch (SQLException ex) {
            Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return "";
    }

    /**
     * Reads the deleted flag of one evaluated article; errors propagate to the caller.
     */
    private boolean isDeleted(String idArtVal) throws SQLException{
        PreparedStatement ps = Misc.getConnection().prepareStatement("select deleted as DELETED from articoli_valutati where id_articolo = "+idArtVal+";");
        ResultSet rs = ps.executeQuery();
        rs.next();
        boolean b = rs.getBoolean("DELETED");
        return b;
    }

    /**
     * Removes the selected article from the view, soft-deletes it, then checks whether the
     * evaluation still has active articles. The id lookup after the update still works, because
     * only the flags change and id_valutazione stays the same.
     */
    private void jBEliminaArticoloActionPerformed(ActionEvent evt) {
        if (jTabellaArticoliValutati == null) {
            return;
        }
        int numLinea = jTabellaArticoliValutati.getSelectedRow();
        if (numLinea >= 0) {
            // visualizza avviso
            if (javax.swing.JOptionPane.showConfirmDialog(this, "Vuoi eliminare l'articolo selezionato ?", "CONFERMA ELIMINAZIONE", javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.INFORMATION_MESSAGE) != javax.swing.JOptionPane.OK_OPTION) {
                return;
            }
            String idArticolo = jTabellaArticoliValutati.getValoreAt(numLinea, 0).toString();
            // lo elimino
            jTabellaArticoliValutati.removeRow(numLinea);
            jTabellaArticoliValutati.repaint();
            this.cancellaArticoloValutato(idArticolo);
            // devo verificare se ci sono ancora articoli validi, in caso contrario chiudo la valutazione
            String idVal = this.getIdValutazione(idArticolo);
            this.verificaValutazione(idVal);
        }
    }
    
    /**
     * Counts the articles that are neither handled nor deleted. When the count reaches zero the
     * evaluation is marked handled, which also reloads the evaluations table. For example, an
     * evaluation with 3 articles, 2 already deleted, stays open until the third is deleted. SQL
     * errors are only logged.
     */
    public void verificaValutazione(String idVal){
        try {
            PreparedStatement ps = Misc.getConnection().prepareStatement("select count(id_articolo) as totale from articoli_valutati where gestita=false and deleted = false and id_valutazione = " + idVal + ";");
            ResultSet rs = ps.executeQuery();
            rs.next();
            String totale = rs.getString("totale");
            // nessun articolo rimasto: setto valutazione gestita = true
            if (Integer.valueOf(totale) <= 0) {
                this.gestiValutazione(idVal, true);
            }        
        } catch (SQLException ex) {
            Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE, null, ex);
        }    
    }

    /**
     * Sets gestita to the given value and refreshes tst with the current timestamp. It returns
     * true only when at least one row was updated and false on a SQL error. The evaluations table
     * is reloaded only when closing, so with the "Da Gestire" filter a closed evaluation
     * disappears from the list.
     */
    private boolean gestiValutazione(String idVal, boolean stato){
        int i;
        try {
            PreparedStatement ps = Misc.getConnection().prepareStatement("update valutazioni set gestita = " + stato + ", tst = '" + Misc.getTimestamp() + "' where id_valutazione = " + idVal + ";");
            i = ps.executeUpdate();
            if(stato)// ricarica dopo la chiusura
                this.inizializzaTabellaValutazioni();
        } catch (SQLException ex) {
            Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        if (i > 0) {
            return true;
        } else {
            return false;
        }
     }
    
    /**
     * Returns the evaluation that owns the article, or an empty string on a SQL error.
     */
    private String getIdValutazione(String idArtVal){
        try {
            PreparedStatement ps = Misc.getConnection().prepareStatement("select id_valutazione from articoli_valutati where id_articolo = " + idArtVal + ";");
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString("id_valutazione");
        } catch (SQLException ex) {
            Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE, null, ex);
            return "";
        }
    }

    /**
     * Sets both gestita and deleted, so the article leaves the active view and the count in
     * verificaValutazione but still shows in the deleted view. It returns false only on a SQL
     * error.
     */
    private boolean cancellaArticoloValutato(String idArtVal){
        try {
            PreparedStatement ps = Misc.getConnection().prepareStatement("update articoli_valutati set "
                                                                       + "gestita = true, "
                                                                       + "deleted = true, "
                                                                       + "tst = '"+ Misc.getTimestamp() + "' "
                                                                       + "where id_articolo = "+idArtVal+";");
            ps.executeUpdate();
            return true;
        }catch(SQLException ex){
            Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    // ripristina articoli valutati
    private boolean ripristinaArticoloValutato(String idArtVal){
        // Exact inverse of cancellaArticoloValutato: it clears both flags and refreshes tst, so
        // the article is active again.
        try {
            PreparedStatement ps = Misc.getConnection().prepareStatement("update articoli_valutati set "
                                                                       + "gestita = false, "
                                                                       + "deleted = false, "
                                                                       + "tst = '"+ Misc.getTimestamp() + "' "
                                                                       + "where id_articolo = "+idArtVal+";");
            ps.executeUpdate();
            return true;
        }catch(SQLException ex){
            Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Sends the loaded articles to the loads window. It works on idValutazioneArticoli and needs
     * the evaluation to have a registered customer already. Every displayed row not yet handled is
     * added to GuiCarichi. The articles table is discarded at the end, so a new double-click is
     * needed before another registration.
     */
    private void jBRegistraArticoliValutatiActionPerformed(ActionEvent evt) {
        // registra articoli val
        int i;
        int articoli = 0;
        // The table is null after a registration, after a checkbox change or before any
        // double-click, and then the button does nothing.
        int righe = jTabellaArticoliValutati != null ? jTabellaArticoliValutati.getRowCount() : 0;
        if (righe > 0) {
            // Uses the evaluation whose articles are shown. The articles shown belong
            // to the evaluation that was double-clicked.
            String idValutazione = idValutazioneArticoli;
            String idCli = clienteValutazioneRegistrato(idValutazione);

            if (idCli != null) {
                //devo verificare che sia gia registrato
                if (idCli.equals("")) {
                    JOptionPane.showConfirmDialog(this, "ATTENZIONE! Cliente non Registrato.", "ERRORE", JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE);
                } else {
                    // crea l'oggetto se non esiste già
                    if (GuiMenager.guiCarichi == null) {
                        // The window is created only when none exists, so an existing GuiCarichi
                        // keeps the customer it was built with and idCli is not passed to it
                        // again.
                        GuiMenager.guiCarichi = new GuiCarichi(Long.valueOf(idCli));
                    }
                    // inserisco gli articoli nella tabella dei carichi tramite insertNuovoCaricoInTabella
                    for (i = 0; i < righe; i++) {
                        String idArticolo = jTabellaArticoliValutati.getValoreAt(i, 0).toString();
                        // devo verificare che non sia già gestito
                        if ((Misc.isArticoloValutatoGestito(idArticolo) != null) && (!Misc.isArticoloValutatoGestito(idArticolo))) {
                            GuiMenager.guiCarichi.insertNuovoCaricoInTabella(this.getDatiArticolo(idArticolo, idCli));
                            articoli++;
                        }
                    }
                    // Counts only the rows actually added; for example, with 3 rows of which 1 is
                    // already handled, 2 are added and the loads window opens.
                    if (articoli > 0) {
                        //ora setto la valutazione in corso
                        GuiMenager.guiCarichi.setIdValutazione(idValutazione);
                        GuiMenager.guiCarichi.impostaBottoniVal(false);
                        // memorizza la finestra attuale prima di accedere alla nuova
                        GuiMenager.memorizzaFinestra(this);
                        this.setVisible(false);
                        GuiMenager.guiCarichi.setVisible(true);
                    } else {
                        JOptionPane.showConfirmDialog(this, "Niente da registrare.", "Attenzione.", JOptionPane.CLOSED_OPTION, JOptionPane.WARNING_MESSAGE);
                    }
                    // rimuove la tabella degli articoli valutati
                    if (jTabellaArticoliValutati != null) {
                        jSArticoliValutati.getViewport().remove(jTabellaArticoliValutati);
                    }
                    jTabellaArticoliValutati = null;
                }
            } else {
                JOptionPane.showConfirmDialog(this, "ATTENZIONE! problema nel recupero dati.", "ERRORE", JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Both branches reset the second checkbox and soloNonCancellati to true, drop the articles
     * table and reload the evaluations; they differ only in soloNonGestite.
     */
    private void jCheckBox1ActionPerformed(ActionEvent evt) {
        // visualizza le valutazioni da gestire / tutte le valutazioni
        if (jCheckBox1.isSelected()){
            soloNonGestite = true;
            jCheckBox2.setSelected(true);
            soloNonCancellati = true;
            if (jTabellaArticoliValutati != null) {
                jSArticoliValutati.getViewport().remove(jTabellaArticoliValutati);
            }
            jTabellaArticoliValutati = null;
            inizializzaTabellaValutazioni();
        }else{
            soloNonGestite = false;
            jCheckBox2.setSelected(true);
            soloNonCancellati = true;
            if (jTabellaArticoliValutati != null) {
                jSArticoliValutati.getViewport().remove(jTabellaArticoliValutati);
            }
            jTabellaArticoliValutati = null;
            inizializzaTabellaValutazioni();
        }
        jCheckBox1.repaint();
    }

    // stampa il documento di trasporto della valutazione selezionata
    private void jBStampaActionPerformed(ActionEvent evt) {
        // After confirmation the steps run in order: store the evaluation id as the template
        // variable idval, build the output path for the document, fill the transport-document
        // template into that file, then raise the print event. Integer.decode("1") yields 1.
        int i;
        i = jTabellaValutazioni.getSelectedRow();
        if (i >= 0) {
            if (javax.swing.JOptionPane.showConfirmDialog(this, "Vuoi stampare il documento di trasporto ?", "CONFERMA STAMPA", javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.INFORMATION_MESSAGE) == javax.swing.JOptionPane.OK_OPTION) {
                String idValutazione = jTabellaValutazioni.getValoreAt(i, 0).toString();
                GestoreVariabiliTemplate.creaVariabile("idval", "" + idValutazione);
                String outputFile = Misc.getOutputPathDocumento("lista_ogg_valutati", "" + idValutazione);
                // a questo punto devo sostituire il file con i dati
                new SostituisciTag(Misc.templatePath + Misc.templateDocumentoTrasporto, outputFile);
                // genera l'evento di stampa
                new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaListaOggettiRicevuti);
            }
        }
    }

    private void jBEsistenteActionPerformed(ActionEvent evt) {
    }

    /**
     * The Esci button and the window-close event both go through exit().
     */
    private void jBEsciActionPerformed(ActionEvent evt) {
        exit();
    }

    private void exitForm(WindowEvent evt) {
        exit();
    }

    /**
     * Checked shows the active articles of the selected evaluation, or empties the articles area
     * when none is selected. Unchecked shows its deleted articles; it requires a selection and
     * otherwise warns and re-checks the box.
     */
    private void jCheckBox2ActionPerformed(ActionEvent evt) {
        // visualizza gli articoli non eliminati / gli articoli eliminati
        if (jCheckBox2.isSelected()) {
            // visualizza articoli non eliminati
            int row = jTabellaValutazioni.getSelectedRow();
            if (row == -1) {
                if (jTabellaArticoliValutati != null) {
                    jSArticoliValutati.getViewport().remove(jTabellaArticoliValutati);
                }
                jTabellaArticoliValutati = null;
                return;
            }
            soloNonCancellati = true;
            int i = jTabellaValutazioni.getSelectedRow();
            inizializzaTabellaArticoliValutati(jTabellaValutazioni.getValoreAt(i, 0).toString());
        } else {

            int row = jTabellaValutazioni.getSelectedRow();
            if (row == -1) {
                JOptionPane.showConfirmDialog(this, "ATTENZIONE! Selezionare una valutazione.", "ERRORE", JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE);
                // The box is re-checked because soloNonCancellati has not been changed and is
                // still true.
                jCheckBox2.setSelected(true);
                return;
            }
            soloNonCancellati = false;
            inizializzaTabellaArticoliValutati(jTabellaValutazioni.getValoreAt(row, 0).toString());

        }
    }

    /**
     * Hides this frame and lets GuiMenager show the window that was stored before it.
     */
    private void exit() {
        this.setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    /**
     * Public entry point: drops the articles table and reloads the evaluations, so the list
     * reflects the current database state.
     */
    public void rimborsoFattura(EventoRimborsoFattura e) {
        if (jTabellaArticoliValutati != null) {
            jSArticoliValutati.getViewport().remove(jTabellaArticoliValutati);
            jTabellaArticoliValutati = null;
        }
        inizializzaTabellaValutazioni();
    }

    // costruisce la riga da inserire nella tabella dei carichi
    private Vector getDatiArticolo(String idArticolo, String idCli) {
        // Builds the row vector handed to GuiCarichi.insertNuovoCaricoInTabella, in the slot order
        // that method reads. Values are taken from "select *" by column position, so the result
        // depends on the physical column order of articoli_valutati. Some slots are fixed values
        // or today's date, and column 8 fills four slots. It returns null on a SQL error.
        try  {
            Vector v = new Vector();
            PreparedStatement ps = Misc.getConnection().prepareStatement("select * from articoli_valutati where id_articolo = "+idArticolo+";");
            ResultSet rs = ps.executeQuery();
            rs.next();
            v.add("");
            v.add(rs.getInt(6));
            v.add(rs.getString(7));
            v.add("99999");
            v.add("99999");
            v.add(idCli);
            v.add(rs.getString(3));
            v.add(rs.getString(8));
            v.add(rs.getString(9));
            v.add(Boolean.valueOf(true));
            v.add(Misc.getDataOdierna());
            v.add(rs.getString(8));
            v.add(rs.getString(5));
            // The commission is computed by Misc.getProvvigione from the same column 6 value that
            // fills the second slot as an int.
            v.add(Misc.getProvvigione(rs.getString(6)));
            v.add(rs.getString(16));
            v.add("");
            v.add("");
            v.add("");
            v.add("");
            v.add(rs.getString(8));
            v.add(rs.getString(4));
            v.add(rs.getString(10));
            v.add(rs.getString(11));
            v.add(rs.getString(12));
            
            //devo controllare se l'articolo ha le foto e nel caso aggiungo il nome
            String[] img = Misc.trovaImmaginiVal(idArticolo);
            v.add(img[0]);
            v.add(img[1]);
            v.add(img[2]);
            //   descrizione per costruirne la descrizione per la tabella carichi
            v.add(rs.getString(8));
            return v;
        }catch(SQLException ex){
            Logger.getLogger(GuiValutazioni.class.getName()).log(Level.SEVERE,null,ex);
            return null;
        }

    }

    private JButton jBEliminaArticolo;
    private JButton jBEsci;
    private JButton jBRegCliVal;
    private JButton jBRegistraArticoliValutati;
    private JButton jBStampa;
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JLabel jLIndirizzo;
    private JLabel jLNomeCliente;
    private JLabel jLTitolo;
    private JLabel jLTitolo1;
    private JLabel jLTitolo11;
    private JLabel jLabel1;
    private JPanel jPBottoni;
    private JPanel jPTitolo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Static like the tables they hold, and reassigned each time a new frame runs initComponents.
     */
    private static JScrollPane jSArticoliValutati;
    private static JScrollPane jSFatture;
}
