/*
 * Shows the closed, uninvoiced and not yet cancelled sales in a sortable table and lets the user
 * cancel one of them. inizializzaTabella loads the rows and wires the clicks. A single click fills
 * the detail fields through visualizzaDatiVendita and setDatiPerVendita. A double click or the
 * Storia articolo button hides this window and opens the article history. The cancel button runs
 * Misc.annullaVendita inside a transaction, and the table is rebuilt whenever a cancelled-sale or
 * new-sale event reaches this window; the subscriptions made in the constructor are removed in
 * exit, which both the Esci button and closing the window go through.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import briveria.datatype.IdTypeDocument;
import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.datatype.TextDataType;
import briveria.eventi.AnnullatoVenditaListener;
import briveria.eventi.EventoAnnullatoVendita;
import briveria.eventi.EventoNuovaVendita;
import briveria.eventi.GeneraEventoAnnullatoVendita;
import briveria.eventi.GestoreListeners;
import briveria.eventi.NuovaVenditaListener;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.TableSorter;

/**
 * il form di annulla vendita.
 * permette di scegliere l'articolo da annullare ed effettua tutte
 * le operazioni necessarie per farlo.
 */
public class GuiAnnullaVendita extends JFrame implements AnnullatoVenditaListener, NuovaVenditaListener {
    /**
     * Table of sales, replaced by a new instance each time inizializzaTabella runs, so other code
     * must read dg rather than keep a reference. Column indices follow the select list: 0 article
     * id, 1 description, 2 quantity, 3 sale date, 4 price, 5 provvigione, 6 buyer name, 7 sale id.
     */
    private EofBofTable dg;
    private String idCliente;
    /**
     * Article id last shown in the detail fields; because it starts empty, the first click on any
     * row with a non-empty id loads the details.
     */
    private String oldArticolo = "";
    private Hashtable idCaparre = new Hashtable();
    private Hashtable modoPagamento = new Hashtable();
    /**
     * Self reference for the anonymous mouse listener, which reads it only on clicks, after the
     * constructor has set it.
     */
    private GuiAnnullaVendita finestra;
    private double totaleCaparre = 0;
    private double totaleVendite = 0;

    /**
     * Widgets are built before the table because inizializzaTabella puts the table into jSTabella.
     * The window then subscribes to cancellation and new-sale events, and exit must remove these
     * subscriptions again.
     */
    public GuiAnnullaVendita() {
        this.idCliente = idCliente;
        initComponents();
        inizializzaTabella();
        GestoreListeners.addListenerAnnullatoVendita(this);
        GestoreListeners.addNuovaVenditaListener(this);

        // Set after pack in initComponents, so this fixed size is the final one; centraFrame uses
        // the current size and therefore must follow it.
        setSize(690,540);
        centraFrame();
        finestra = this;
        jTQuantita.setDocument(new QuantitaTypeDocument());
        jTPrezzo.setDocument(new PrezzoTypeDocument());
        jTCodice.setDocument(new IdTypeDocument());
        jTDescrizione.setDocument(new TextDataType(30, true));
        jPTitolo.setBackground(Misc.getColoreSfondo());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jSTabella.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        this.setBackground(Misc.getColoreSfondo());
        this.getContentPane().setBackground(Misc.getColoreSfondo());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBAnnulla.setBackground(Misc.getColorePulsanti());
        jBCerca.setBackground(Misc.getColorePulsanti());
        jBArt.setBackground(Misc.getColorePulsanti());
        jTCerca.setDocument(new TextDataType(30, true));
        jPanel3.setBackground(Misc.getColoreSfondo());
        jTCerca.requestFocus();
    }

    /**
     * Misc.centraFinestra returns a Dimension whose width and height are used as the x and y of
     * the window's top-left corner.
     */
    private void centraFrame() {
        Dimension d = Misc.centraFinestra(this.getSize());
        this.setLocation((int)d.getWidth(),(int)d.getHeight());
    }

    /**
     * Rebuilds the table from the database. Any previous table is taken out of the viewport first,
     * and each new table gets its own mouse listener, so a reload does not stack handlers on one
     * component.
     */
    private void inizializzaTabella() {
        if (dg != null) jSTabella.getViewport().remove(dg);
        dg = new EofBofTable(new TableSorter());
        dg.addColumnDef(new ColumnDef(0, "cod.ART", 55, new RightAlignTableColumn()));
        dg.addColumnDef(new ColumnDef(1, "DESCRIZIONE", 165));
        dg.addColumnDef(new ColumnDef(2, "Q.TA'", 35, new RightAlignTableColumn()));
        dg.addColumnDef(new ColumnDef(3, "DATA VEND", 75, new RightAlignTableColumn()));
        dg.addColumnDef(new ColumnDef(4, "PREZZO", 60, new RightAlignTableColumn()));
        dg.addColumnDef(new ColumnDef(5, "PROVV", 50, new RightAlignTableColumn()));
        dg.addColumnDef(new ColumnDef(6, "ACQUIRENTE", 160));
        dg.addColumnDef(new ColumnDef(7, "ID VEND.", 55,new RightAlignTableColumn()));
        // Lists only rows with annullata false, chiusa true and no numero_fattura; the inner joins
        // also drop sales whose article or buyer row is missing. Ordering by article keeps all
        // sales of one article together, newest first, with tst deciding between sales on the same
        // date.
        dg.loadDbData(
            "select ve.id_articolo, ap.descrizione, ve.quantita_venduta, ve.data_vendita, ve.prezzo_vendita, ve.provvigione_vendita, cl.nome_cognome, ve.id_vendita " +
            "from vendite as ve " +
            "join articoli_presenti as ap on (ve.id_articolo = ap.id_articolo) " +
            "left join caparre as ca on (ca.id_caparra = ve.id_caparra) " +
            "join clienti as cl on (cl.id_cliente = ve.id_cliente_acq) " +
            "where annullata = false and chiusa = true and ve.numero_fattura is null " +
            "order by ve.id_articolo asc, ve.data_vendita desc, ve.tst desc;");
        // The scroll pane is added to the content pane again and receives the new table as its
        // view.
        getContentPane().add(this.jSTabella);
        dg.getRowCount();
        jSTabella.setViewportView(dg);
        dg.repaint();
        this.repaintTable();
        // Swing delivers a click count of 1 before a count of 2, so a double click first loads the
        // row's details and then opens the history.
        dg.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                Point point = e.getPoint();
                int row = dg.rowAtPoint(point);
                // A click below the last row gives -1 and is ignored.
                if (row == -1) return;
                if (e.getClickCount() == 2) {
                    GuiMenager.memorizzaFinestra(finestra);
                    finestra.setVisible(false);
                    // The history window gets this window as parent, the clicked article id, and
                    // the customer data for the id that getIDPropietarioArticolo returns for that
                    // article.
                    new newGuiStoriaArticolo(finestra, true,
                                                dg.getValoreAt(row, 0).toString(),
                                                Misc.getDatiCliente(Misc.getIDPropietarioArticolo(dg.getValoreAt(row, 0).toString()))).
                                                setVisible(true);
                }
                if (e.getClickCount() == 1) {
                    visualizzaDatiVendita(row);
                }
            }
        });
    }

    /**
     * Lays out every widget with absolute bounds on null layouts; only the button bar uses a
     * one-row GridLayout, which gives the three buttons equal widths across 690 pixels.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPTitolo = new JPanel();
        jLTitolo = new JLabel();
        jLabel8 = new JLabel();
        jSTabella = new JScrollPane();
        jPanel1 = new JPanel();
        jBAnnulla = new JButton();
        jBArt = new JButton();
        jBEsci = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jTCodice = new JTextField();
        jLabel2 = new JLabel();
        jTDescrizione = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jTCategoria = new JTextField();
        jTPrezzo = new JTextField();
        jTQuantita = new JTextField();
        jLabel7 = new JLabel();
        jTTotale = new JTextField();
        jLNomeCliente = new JLabel();
        jLIndirizzo = new JLabel();
        jLabel10 = new JLabel();
        jLabel9 = new JLabel();
        jTDataVendita = new JTextField();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jTCerca = new JTextField();
        jBCerca = new JButton();

        setTitle("VENDITE ARTICOLI");
        setResizable(false);
        // Closing the window goes through exit, just like the Esci button, so the event
        // subscriptions are dropped in both cases.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().setLayout(null);

        jPTitolo.setLayout(null);

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.RIGHT);
        jLTitolo.setText("ANNULLA VENDITA");
        jPTitolo.add(jLTitolo);
        jLTitolo.setBounds(290, 20, 270, 32);

        jLabel8.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPTitolo.add(jLabel8);
        jLabel8.setBounds(570, 10, 110, 50);

        getContentPane().add(jPTitolo);
        jPTitolo.setBounds(0, 0, 690, 60);

        jSTabella.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        getContentPane().add(jSTabella);
        jSTabella.setBounds(0, 110, 680, 140);

        jPanel1.setFont(new Font("Dialog", 1, 12));
        jPanel1.setLayout(new GridLayout(1, 0));

        jBAnnulla.setMnemonic('A');
        jBAnnulla.setText("Annulla vendita");
        jBAnnulla.setToolTipText("Annulla la vendita selezionata");
        jBAnnulla.setBorder(BorderFactory.createEtchedBorder());
        jBAnnulla.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBAnnullaActionPerformed(evt);
            }
        });

        jPanel1.add(jBAnnulla);

        jBArt.setMnemonic('S');
        jBArt.setText("Storia articolo");
        jBArt.setToolTipText("Visualizza le informazioni sull'articolo selezionato");
        jBArt.setBorder(BorderFactory.createEtchedBorder());
        jBArt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBArtActionPerformed(evt);
            }
        });

        jPanel1.add(jBArt);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi la finestra");
        jBEsci.setBorder(BorderFactory.createEtchedBorder());
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel1.add(jBEsci);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 460, 690, 50);

        jPanel2.setLayout(null);

        jLabel1.setText("ARTICOLO");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 90, 70, 14);

        // Detail fields are read-only; only visualizzaDatiVendita and setDatiPerVendita fill them.
        jTCodice.setEditable(false);
        jTCodice.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(jTCodice);
        jTCodice.setBounds(90, 90, 120, 20);

        jLabel2.setText("DESCRIZIONE");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(230, 90, 90, 14);

        jTDescrizione.setEditable(false);
        jPanel2.add(jTDescrizione);
        jTDescrizione.setBounds(330, 90, 330, 20);

        jLabel4.setText("CATEGORIA");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(230, 130, 90, 14);

        jLabel5.setText("PREZZO");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(230, 170, 90, 14);

        jLabel6.setText("QUANTITA");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(10, 170, 80, 14);

        jTCategoria.setEditable(false);
        jPanel2.add(jTCategoria);
        jTCategoria.setBounds(330, 130, 140, 20);

        jTPrezzo.setEditable(false);
        jTPrezzo.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(jTPrezzo);
        jTPrezzo.setBounds(330, 170, 110, 20);

        jTQuantita.setEditable(false);
        jTQuantita.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(jTQuantita);
        jTQuantita.setBounds(90, 170, 120, 20);

        jLabel7.setText("TOTALE");
        jPanel2.add(jLabel7);
        jLabel7.setBounds(490, 170, 50, 14);

        jTTotale.setEditable(false);
        jTTotale.setForeground(new Color(255, 0, 102));
        jTTotale.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(jTTotale);
        jTTotale.setBounds(580, 170, 80, 20);

        jLNomeCliente.setText("  ");
        jPanel2.add(jLNomeCliente);
        jLNomeCliente.setBounds(90, 30, 580, 14);

        jLIndirizzo.setText("  ");
        jPanel2.add(jLIndirizzo);
        jLIndirizzo.setBounds(90, 50, 580, 14);

        jLabel10.setText("ACQUIRENTE:");
        jPanel2.add(jLabel10);
        jLabel10.setBounds(10, 10, 240, 14);

        jLabel9.setText("DATA VENDITA");
        jPanel2.add(jLabel9);
        jLabel9.setBounds(10, 130, 100, 14);

        jTDataVendita.setEditable(false);
        jTDataVendita.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(jTDataVendita);
        jTDataVendita.setBounds(130, 130, 80, 20);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(0, 250, 680, 210);

        jPanel3.setLayout(null);

        jLabel3.setText("Trova");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(30, 20, 45, 14);

        jTCerca.setBorder(BorderFactory.createEtchedBorder());
        jTCerca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTCercaActionPerformed(evt);
            }
        });

        jPanel3.add(jTCerca);
        jTCerca.setBounds(80, 20, 280, 18);

        jBCerca.setMnemonic('T');
        jBCerca.setText("Trova");
        jBCerca.setToolTipText("Trova articolo o cliente");
        jBCerca.setBorder(BorderFactory.createBevelBorder(0));
        jBCerca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCercaActionPerformed(evt);
            }
        });

        jPanel3.add(jBCerca);
        jBCerca.setBounds(370, 10, 100, 40);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 60, 680, 50);

        pack();
    }//GEN-END:initComponents

    private void jTCercaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTCercaActionPerformed
    }//GEN-LAST:event_jTCercaActionPerformed

    /**
     * Searches forward from the row after the selection, wrapping at the end, and stops at the
     * first match. A pattern that parses as a long must equal column 0 (article id) exactly. Any
     * other pattern must appear at the start of column 1 (description), case-sensitively, since
     * only an indexOf result of 0 counts. flag doubles as the column index.
     */
    private void jBCercaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBCercaActionPerformed
        String patern = jTCerca.getText();
        if (patern.equals(""))return;
        int numPassaggi = 0;
        int flag; // 0 o 1 flag == 0 cerca un numero == 1 cerca una stringa
        try{
            Long.parseLong(patern);
            flag = 0;
        }catch(NumberFormatException e){
            flag = 1;
        }
        int numRighe = dg.getRowCount();
        if (numRighe == 0) return; //cosi non cerco su tabella vuota
        int index = -1;
        // With no selection getSelectedRow gives -1, so the scan starts at row 0; with the last
        // row selected it also wraps to row 0. Example: with 5 rows and row 2 selected, z starts
        // at 3.
        int z = dg.getSelectedRow()+1;
        if (z == (numRighe)) z = 0;
        int z1 = z;
        // creo un ciclo infinito che percorre la tabella fino a che non trova
        // e posiziona lo schermo sulla prima occorrenza
        for(;;){
            if(z == numRighe) z = 0;
            // numPassaggi counts arrivals at the start row. Continuing the example, rows 3, 4, 0,
            // 1 and 2 are checked, then z returns to 3 for the second arrival and the not-found
            // message appears, so each row, the selected one included, is checked once.
            if(z == z1) numPassaggi++;
            if(numPassaggi == 2){
                JOptionPane.showConfirmDialog(this,"Articolo non trovato","TROVA", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            }
            if(flag == 1) index = dg.getValoreAt(z,flag).toString().indexOf(patern);
            if(flag == 0)
            {
                if(dg.getValoreAt(z,flag).toString().equals(patern)) index = 0;
                else index = -1;
            }
            if(index == 0){
                // The matched row and the searched column are passed to
                // Misc.visualizzaRigaColonnaTabella for display.
                Misc.visualizzaRigaColonnaTabella(z,flag,dg);
                break;
            }
            z++;
        }
        // A numeric search clears the box afterwards, whether or not it found a row; a text search
        // keeps the typed text.
        if (flag == 0)jTCerca.setText("");
    }//GEN-LAST:event_jBCercaActionPerformed

    /**
     * Opens the article history for the selected row, as a double click does; without a selection
     * nothing happens.
     */
    private void jBArtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBArtActionPerformed
        int numLinea = dg.getSelectedRow();
        if (numLinea >= 0) {
            String idArticolo = dg.getValueAt(numLinea,0).toString();
            GuiMenager.memorizzaFinestra(this);
            this.setVisible(false);
            new newGuiStoriaArticolo(this, true, idArticolo,
                                    Misc.getDatiCliente(Misc.getIDPropietarioArticolo(dg.getValueAt(numLinea, 0).toString())))
                                    .setVisible(true);
        }
    }//GEN-LAST:event_jBArtActionPerformed

    /**
     * Cancels the selected sale once the user confirms (0 is OK_OPTION). The work of
     * Misc.annullaVendita runs between beginTrans and commitTrans or rollTrans. It receives the
     * sale id (column 7), the article id (column 0), the quantity parsed as an int (column 2), and
     * the current time and timestamp.
     */
    private void jBAnnullaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBAnnullaActionPerformed
        int nmrRow = dg.getSelectedRow();
        if( nmrRow >= 0 &&
            JOptionPane.showConfirmDialog(this,"Vuoi annullare la vendita selezionata ?","CONFERMA ELIMINAZIONE",
                                            JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE) == 0) {
            Misc.beginTrans();
            Misc.logga("tentativo di annulla vendita articolo : "+ dg.getValueAt(nmrRow, 0).toString());
            String idVendita = dg.getValueAt(nmrRow, 7).toString();
            String ora = Misc.getOraCorrenteDB();
            Timestamp tst = Misc.getTimestamp();
            if (!Misc.annullaVendita(idVendita, dg.getValueAt(nmrRow, 0).toString(), Integer.parseInt(dg.getValueAt(nmrRow, 2).toString()), ora, tst)) {
                // On a false result the transaction is rolled back and an error dialog is shown;
                // the table is left as it is.
                Misc.rollTrans();
                JOptionPane.showConfirmDialog(this, "ERRORE vendita NON annullata","ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return;
            }
            else {
                Misc.commitTrans();
                // The event object is built only after the commit, from the row's sale id,
                // quantity, price and provvigione. Its time and timestamp are fresh reads, not the
                // values passed to annullaVendita. The list itself is reloaded when an
                // EventoAnnullatoVendita reaches annullatoVendita.
                GeneraEventoAnnullatoVendita ev = new GeneraEventoAnnullatoVendita(idVendita, dg.getValueAt(nmrRow, 2).toString(),
                                                                                    dg.getValueAt(nmrRow, 4).toString(),
                                                                                    dg.getValueAt(nmrRow, 5).toString(),
                                                                                    Misc.getOraCorrenteDB(), Misc.getTimestamp());
                Misc.logga("vendita annullata articolo : "+ dg.getValueAt(nmrRow, 0).toString());
            }
        }
    }//GEN-LAST:event_jBAnnullaActionPerformed

    /**
     * Sets the table's bounds and repaints it; called after the new table has been placed in the
     * viewport.
     */
    private void repaintTable(){
        dg.setBounds(0,60,680,160);
        dg.repaint();
    }

    /**
     * Fills the buyer labels and detail fields for a row. The work is skipped when the row's
     * article equals the one already shown, so clicking another sale of the same article leaves
     * the fields as they were.
     */
    private void visualizzaDatiVendita(int numeroRiga){
        String nuovoArticolo = dg.getValueAt(numeroRiga,0).toString();
        // aggiorna i dati solo se l'articolo scelto e' diverso dal precedente e non vuoto
        if(oldArticolo.compareTo(nuovoArticolo) != 0 && nuovoArticolo.compareTo("") != 0){
            oldArticolo = nuovoArticolo;;
            // The buyer is looked up from the sale id in column 7. Index 1 of the result goes
            // through dataPgToUser, and indexes 2 to 4 form the address line.
            Vector v = Misc.getDatiCliente(Misc.getIDAcquirente(dg.getValueAt(numeroRiga, 7).toString()));
            jLNomeCliente.setText(v.get(0).toString()+" "+Misc.dataPgToUser(v.get(1).toString()));
            jLIndirizzo.setText(v.get(2).toString()+" "+v.get(3).toString()+" "+v.get(4).toString());
            centraFrame();
            // setDatiPerVendita must run first, because the quantity and total set below overwrite
            // what it wrote. The shown quantity is therefore the sold quantity from column 2, not
            // index 5 of the article data.
            setDatiPerVendita(Misc.getDatiArticoloPerVendita(nuovoArticolo));
            jTCodice.setText(nuovoArticolo);
            jTQuantita.setText(dg.getValueAt(numeroRiga,2).toString());
            // The total is the sold quantity times the sale price that setDatiPerVendita copied
            // from column 4. For example, quantity 3 and price 12.50 give 37.5, which
            // Misc.doubleToEuro formats. A field that is not a plain decimal makes parseDouble
            // throw NumberFormatException.
            double prezzo = Double.parseDouble(jTPrezzo.getText().trim());
            double quantita = Double.parseDouble(jTQuantita.getText());
            double totale = quantita * prezzo;
            jTTotale.setText(Misc.doubleToEuro(totale));
            int sommaArticoliSenzaCaparra = 0;
            int numRighe = dg.getRowCount();
            for (int i = 0; i < numRighe; i++) {
                if (dg.getValueAt(i, 7) == null) {
                    sommaArticoliSenzaCaparra += Integer.parseInt(dg.getValueAt(i, 2).toString());
                }
            }
        }
    }

    /**
     * Empties every detail text field; the buyer labels and oldArticolo are not touched.
     */
    public void azzeraCampi(){
        jTDescrizione.setText("");
        jTCodice.setText("");
        jTCategoria.setText("");
        jTPrezzo.setText("");
        jTQuantita.setText("");
        jTTotale.setText("");
        jTDataVendita.setText("");
    }

    /**
     * Reads the selected table row, not a row passed in, so it must be called while the wanted row
     * is selected, as it is in the click handler. From the article vector it takes index 0 for the
     * description and index 2 for the category, and its total multiplies index 5 by index 3. Price
     * and date come from table columns 4 and 3.
     */
    public void setDatiPerVendita(Vector v){
        int row = dg.getSelectedRow();
        jTDescrizione.setText(v.get(0).toString());
        jTCategoria.setText(v.get(2).toString());
        jTPrezzo.setText(dg.getValueAt(row, 4).toString());
        jTDataVendita.setText(dg.getValueAt(row, 3).toString());
        jTQuantita.setText(v.get(5).toString());
        double totale = Double.parseDouble(v.get(5).toString()) * Double.parseDouble(v.get(3).toString());
        jTTotale.setText(Misc.doubleToEuro(totale));
    }

    private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        exit();
    }//GEN-LAST:event_exitForm

    /**
     * Drops both subscriptions before hiding, so a hidden window no longer rebuilds its table on
     * events. GuiMenager then shows the window it stored earlier.
     */
    private void exit(){
        GestoreListeners.removeListenerAnnullatoVendita(this);
        GestoreListeners.removeNuovaVenditaListener(this);
        this.setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    /**
     * Every cancellation event, including one raised from this window, reruns the query and
     * replaces the table.
     */
    public void annullatoVendita(EventoAnnullatoVendita e) {
        aggiornaTabella();
    }

    /**
     * A new sale reloads the table the same way; the old table's selection is lost with it.
     */
    public void nuovaVendita(EventoNuovaVendita e) {
        aggiornaTabella();
    }

    /**
     * Reloading means building a completely new table through inizializzaTabella.
     */
    private void aggiornaTabella(){
        inizializzaTabella();
    }

    // Variaveis declaration - do not modify//GEN-BEGIN:variables
    private JButton jBAnnulla;
    private JButton jBArt;
    private JButton jBCerca;
    private JButton jBEsci;
    private JLabel jLIndirizzo;
    private JLabel jLNomeCliente;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPTitolo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jSTabella;
    private JTextField jTCategoria;
    private JTextField jTCerca;
    private JTextField jTCodice;
    private JTextField jTDataVendita;
    private JTextField jTDescrizione;
    private JTextField jTPrezzo;
    private JTextField jTQuantita;
    private JTextField jTTotale;
    // End of variables declaration//GEN-END:variables

}
