/*
 * Shows one customer's consignment history: header labels with the customer's data, a table of
 * stock movements, four quantity and value totals, and a filter panel. The constructor reads the
 * customer record through Misc.getDatiCliente and stores the name in nome. Only then does it build
 * the table and compute the totals, since both query vidimato by that name. The radio buttons set
 * flagFiltro through actionPerformed, and the FILTRA button reads it to choose between
 * article-code and description filtering. A double click on a row hides this frame and opens the
 * article history, and exit shows the previous window through GuiMenager.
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

import briveria.misc.CenterAlignTableColumn;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.LeftAlignTableColumn;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.TableSorter;

public class newGuiStoriaCliente extends JFrame
implements ActionListener
{

    /**
     * Customer id as passed to the constructor; it is embedded as a quoted string literal where
     * queries compare articoli_presenti.id_cliente.
     */
    private String idCliente;
    /**
     * Customer name taken from field 0 of the customer record; every vidimato query matches
     * cognome_nome against it after Misc.controllaApostrofo. It stays empty until the constructor
     * fills it.
     */
    private String nome = "";
    /**
     * Rebuilt by inizializzaTabella and reloaded in place by the filter button.
     */
    private EofBofTable jTabellaOggetti;
    /**
     * True filters by exact article code, false by description substring; it starts true to match
     * the preselected code radio button.
     */
    private boolean flagFiltro = true;
    /**
     * Lets the anonymous mouse listener refer to this frame, where a bare this would mean the
     * listener.
     */
    private newGuiStoriaCliente gsc = this;
    private ButtonGroup buttonGroup1;
    private JButton jBEsci;
    private JButton jBFiltra;
    private JLabel jLAddr;
    private JLabel jLCliente;
    private JLabel jLIndirizzo;
    private JLabel jLNomeCliente;
    private JLabel jLTel;
    private JLabel jLTitolo;
    private JLabel jLValCaricati;
    private JLabel jLValCarico;
    private JLabel jLValResi;
    private JLabel jLValVenduti;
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
    private JLabel jLpzCaricati;
    private JLabel jLpzCarico;
    private JLabel jLpzResi;
    private JLabel jLpzVenduti;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JRadioButton jRBCodArt;
    private JRadioButton jRBDescr;
    private JScrollPane jScrollPane1;
    private JTextField jTFiltro;

    /** Creates new form newGuiStoriaCliente */
    public newGuiStoriaCliente(String id) {
        idCliente = id;
        initComponents();
        // Replaces the 682x520 bounds set at the end of initComponents, so centraFrame must run
        // after it to center the final size.
        setSize(690, 535);
        centraFrame();
        jBEsci.setBackground(briveria.misc.Misc.getColorePulsanti());
        jPanel1.setBackground(briveria.misc.Misc.getColoreSfondo());
        jScrollPane1.setBackground(briveria.misc.Misc.getColoreSfondo());
        jPanel2.setBackground(briveria.misc.Misc.getColoreSfondo());
        jPanel3.setBackground(briveria.misc.Misc.getColoreSfondo());
        jRBCodArt.setBackground(briveria.misc.Misc.getColoreSfondo());
        jRBDescr.setBackground(briveria.misc.Misc.getColoreSfondo());
        jBFiltra.setBackground(briveria.misc.Misc.getColorePulsanti());
        jPanel6.setBackground(briveria.misc.Misc.getColoreSfondo());
        getContentPane().setBackground(briveria.misc.Misc.getColoreSfondo());

        // The id goes through Long and back to a string, so "007" becomes "7". A non-numeric id
        // throws NumberFormatException here, before any query runs.
        Vector v = Misc.getDatiCliente((new Long(id)).toString());
        nome = v.get(0).toString();
        // Header line shows field 5 of the record, then the name.
        jLCliente.setText(v.get(5).toString() + " - " + v.get(0).toString());
        // Address text joins fields 2 and 3 with a dash, then fields 11 and 4 with spaces.
        jLAddr.setText(v.get(2).toString() + " - " + v.get(3).toString() + " " + v.get(11).toString() + " "
                + v.get(4).toString());
        // Plain string concatenation, so a null field appears as the text "null".
        jLTel.setText(v.get(6) + " --- " + v.get(7));

        // Both loaders depend on nome, so they must follow the lines above that set it.
        inizializzaTabella();
        inizializzaLabels();
        // The frame itself listens to both buttons, and actionPerformed turns the current
        // selection into flagFiltro.
        jRBCodArt.addActionListener(this);
        jRBDescr.addActionListener(this);
        jBEsci.requestFocus();
    }

    //codice per centrare il frame
    private void centraFrame() {
        // Misc.centraFinestra returns a Dimension whose width and height are used as the x and y
        // of the top-left corner.
        Dimension framePos = briveria.misc.Misc.centraFinestra(getSize());
        setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
    }

    /**
     * Runs four aggregate queries and writes each count and value into its pair of labels.
     */
    private void inizializzaLabels() {
        try {
            // Pieces and value taken on consignment: rows for this name with causale 'Preso in
            // Conto Vendita', value as quantity times price. Coalesce turns an empty match into 0
            // instead of null.
            PreparedStatement ps1 = Misc.getConnection().prepareStatement("select coalesce (sum (quantita*prezzo),0) as TOTVAL, coalesce(sum(quantita),0) as CARICATI from vidimato where cognome_nome = '" + Misc.controllaApostrofo(nome) + "' and causale ='Preso in Conto Vendita';");
            // Pieces and value sold: 'Ceduto per Mandato' rows for every article this name ever
            // took on consignment. The outer rows are matched by article id only, not by name.
            PreparedStatement ps2 = Misc.getConnection().prepareStatement("select coalesce (sum (vi.quantita*vi.prezzo),0) as TOTVEN, coalesce(sum(vi.quantita),0) as VENDUTA from (select distinct id_articolo as IDA from vidimato where causale = 'Preso in Conto Vendita' and cognome_nome = '" + Misc.controllaApostrofo(nome) + "' order by id_articolo) as tmp join vidimato as vi on (tmp.ida = vi.id_articolo) where causale = 'Ceduto per Mandato'");
            // Pieces still held: articoli_presenti rows for this customer id with esistenza of at
            // least 1, priced by variazioni_prezzi_vendita. For each article the latest date and
            // the largest tst are computed separately, and only a row holding both supplies
            // prezzo_unita. An article with no such row is left out of both sums.
            PreparedStatement ps3 = Misc.getConnection().prepareStatement("select coalesce (sum (apq.quan*tmpprz.prezzo_unita),0) as TOTVAL, coalesce(sum(apq.quan),0) as CARICO from (select ap.id_articolo as ida, ap.esistenza as quan from articoli_presenti as ap where ap.esistenza >=1 and ap.id_cliente = '" + idCliente + "') as apq join (select ida, prezzo_unita from (select id_articolo as ida, max(data_variazione) as maxd, max(tst) as tst from variazioni_prezzi_vendita group by ida) as ttmp join variazioni_prezzi_vendita as vpv on (ttmp.ida = vpv.id_articolo) where ttmp.maxd = vpv.data_variazione and ttmp.tst = vpv.tst) as tmpprz on (apq.ida=tmpprz.ida);");
            // Pieces and value returned: rows with causale 'Reso da Conto Vendita'.
            PreparedStatement ps4 = Misc.getConnection().prepareStatement("select coalesce (sum (quantita*prezzo),0) as TOTRESI, coalesce(sum(quantita),0) as RESI from vidimato where cognome_nome = '" + Misc.controllaApostrofo(nome) + "' and causale ='Reso da Conto Vendita';");

            ResultSet rs1 = ps1.executeQuery();
            ResultSet rs2 = ps2.executeQuery();
            ResultSet rs3 = ps3.executeQuery();
            ResultSet rs4 = ps4.executeQuery();

            // Each query aggregates with no GROUP BY, so it yields exactly one row, and a single
            // next() positions on it.
            rs1.next();
            rs2.next();
            rs3.next();
            rs4.next();

            // getString gives the database's text form of each sum.
            jLpzCaricati.setText(rs1.getString("CARICATI"));
            jLValCaricati.setText(rs1.getString("TOTVAL"));
            jLpzVenduti.setText(rs2.getString("VENDUTA"));
            jLValVenduti.setText(rs2.getString("TOTVEN"));
            jLpzCarico.setText(rs3.getString("CARICO"));
            jLValCarico.setText(rs3.getString("TOTVAL"));
            jLpzResi.setText(rs4.getString("RESI"));
            jLValResi.setText(rs4.getString("TOTRESI"));
        }
        catch(SQLException sqle) {
            // On failure, labels not yet written keep the single-space text from initComponents.
            sqle.printStackTrace();

        }
    }

    private void inizializzaTabella() {
        // Drops the previous table from the viewport so a rebuild does not stack a second table
        // under the scroll pane.
        if (jTabellaOggetti != null) {
            jScrollPane1.getViewport().remove(jTabellaOggetti); //rimuovo qualsiasi vecchio oggetto
        }
        jTabellaOggetti = new EofBofTable(new TableSorter());

        //addColumnDef(columnIndex, columnTitle, width, alignColumNClass)
        jTabellaOggetti.addColumnDef(new ColumnDef(0, "DATA", 84, new CenterAlignTableColumn()));
        // Titles follow the select order of the query below: date, time, article code, quantity,
        // description, causale.
        jTabellaOggetti.addColumnDef(new ColumnDef(1, "ORA", 60, new CenterAlignTableColumn()));
        jTabellaOggetti.addColumnDef(new ColumnDef(0, "Cod Art", 60, new RightAlignTableColumn()));
        jTabellaOggetti.addColumnDef(new ColumnDef(4, "q.tà", 60, new CenterAlignTableColumn()));
        jTabellaOggetti.addColumnDef(new ColumnDef(2, "DESCRIZIONE", 195, new LeftAlignTableColumn()));
        jTabellaOggetti.addColumnDef(new ColumnDef(2, "CAUSALE", 195, new LeftAlignTableColumn()));
        // Wait cursor shown only for the duration of the load.
        briveria.misc.Misc.waitingCursor();
        // Movements for this name are limited to articles that articoli_presenti assigns to this
        // customer id. data_c is day-first text, so sorting the raw text would order by day before
        // month; converting it back with to_date sorts chronologically.
        jTabellaOggetti.loadDbData("select data_c, ora, ap.id_articolo as id_articolo, quantita, tmp_vid.descrizione, causale from ( select to_char(data_op,'DD/MM/YYYY') as data_c, to_char(ora_op,'HH24:MI') as ora, id_articolo, quantita, descrizione, causale from vidimato where cognome_nome = '" + Misc.controllaApostrofo(nome) + "' ) as tmp_vid join articoli_presenti as ap on (tmp_vid.id_articolo = ap.id_articolo) where id_cliente = '" + idCliente + "' order by to_date(data_c,'DD/MM/YYYY'), ora;");
        briveria.misc.Misc.normalCursor();
        jTabellaOggetti.setSize(680, 100);
        jTabellaOggetti.setLocation(5, 15);
        // Called with row 0 and column 0 after each load, here and in the filter handler.
        briveria.misc.Misc.visualizzaRigaColonnaTabella(0, 0, jTabellaOggetti);
        jTabellaOggetti.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                Point origin = e.getPoint();
                // rowAtPoint gives -1 for a click below the last row, and such clicks are ignored.
                int row = jTabellaOggetti.rowAtPoint(origin);
                if (row == -1) {
                    return;
                }
                // Only a double click opens the article history; single clicks do nothing here.
                if (e.getClickCount() == 2) {
                    // The frame is handed to GuiMenager.memorizzaFinestra before it is hidden.
                    // exit returns through GuiMenager.visualizzaFinestraPrecedente.
                    GuiMenager.memorizzaFinestra(gsc);
                    gsc.setVisible(false);
                    // Column 2 holds the article code. It is passed as the article id and also
                    // used to look up the owning customer's record, rather than reusing this
                    // window's customer.
                    new newGuiStoriaArticolo(gsc, true, jTabellaOggetti.getValoreAt(row, 2).toString(),
                            briveria.misc.Misc.getDatiCliente(briveria.misc.Misc.getIDPropietarioArticolo(jTabellaOggetti.getValoreAt(row, 2).toString()))).setVisible(true);
                }
            }
        });
        // The new table becomes the scroll pane's view.
        jScrollPane1.getViewport().add(jTabellaOggetti, null);
        jTabellaOggetti.setToolTipText("Doppio click del mouse per visualizzare la storia dell'articolo");
    }


    /**
     * Builds every component with null layouts and fixed pixel bounds; the constructor adds the
     * colors and data afterwards.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jLNomeCliente = new JLabel();
        jLIndirizzo = new JLabel();
        jLTitolo = new JLabel();
        jLabel1 = new JLabel();
        jLCliente = new JLabel();
        jLTel = new JLabel();
        jLabel6 = new JLabel();
        jLAddr = new JLabel();
        jPanel6 = new JPanel();
        jBEsci = new JButton();
        jScrollPane1 = new JScrollPane();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLpzCaricati = new JLabel();
        jLpzVenduti = new JLabel();
        jLpzCarico = new JLabel();
        jLpzResi = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLValCaricati = new JLabel();
        jLValCarico = new JLabel();
        jLValVenduti = new JLabel();
        jLValResi = new JLabel();
        jPanel3 = new JPanel();
        jTFiltro = new JTextField();
        jRBCodArt = new JRadioButton();
        jRBDescr = new JRadioButton();
        jBFiltra = new JButton();
        setTitle("Storia cliente");
        setName("STORIA CLIENTE");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout, each child is placed only by its setBounds call; a child without
        // bounds has zero size.
        getContentPane().setLayout(null);

        jPanel1.setLayout(null);

        jLNomeCliente.setText("CLIENTE:");
        jPanel1.add(jLNomeCliente);
        jLNomeCliente.setBounds(10, 10, 55, 14);

        jLIndirizzo.setText("TEL:");
        jPanel1.add(jLIndirizzo);
        jLIndirizzo.setBounds(10, 50, 65, 14);

        // Style 1 is Font.BOLD.
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        // Alignment 4 is SwingConstants.RIGHT, so the title sits against the icon on its right.
        jLTitolo.setHorizontalAlignment(4);
        jLTitolo.setText("STORIA CLIENTE");
        jPanel1.add(jLTitolo);
        jLTitolo.setBounds(430, 20, 160, 32);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel1);
        jLabel1.setBounds(600, 10, 81, 48);

        jLCliente.setText(" ");
        jPanel1.add(jLCliente);
        jLCliente.setBounds(75, 10, 300, 14);

        jLTel.setText(" ");
        jPanel1.add(jLTel);
        jLTel.setBounds(75, 50, 300, 14);

        jLabel6.setText("INDIRIZZO:");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(10, 30, 65, 14);

        jLAddr.setText(" ");
        jPanel1.add(jLAddr);
        jLAddr.setBounds(75, 30, 300, 14);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(1, 0, 680, 70);

        // One row with any number of columns; the single Esci button fills the whole strip.
        jPanel6.setLayout(new GridLayout(1, 0));

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi la finestra");
        // Bevel type 0 is BevelBorder.RAISED.
        jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel6.add(jBEsci);

        getContentPane().add(jPanel6);
        jPanel6.setBounds(1, 470, 680, 40);

        // Type 0 is a raised soft bevel.
        jScrollPane1.setBorder(new SoftBevelBorder(0));
        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(1, 70, 680, 310);

        jPanel2.setLayout(null);

        jLabel2.setText("n. PEZZI CARICATI:");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(10, 10, 110, 14);

        jLabel3.setText("n. PEZZI VENDUTI:");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(10, 30, 110, 14);

        jLabel4.setText("n. PEZZI IN CARICO:");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(10, 50, 110, 14);

        jLabel5.setText("n. PEZZI RESI:");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(10, 70, 110, 14);

        jLpzCaricati.setText(" ");
        jPanel2.add(jLpzCaricati);
        jLpzCaricati.setBounds(120, 10, 50, 14);

        jLpzVenduti.setText(" ");
        jPanel2.add(jLpzVenduti);
        jLpzVenduti.setBounds(120, 30, 50, 14);

        jLpzCarico.setText(" ");
        jPanel2.add(jLpzCarico);
        jLpzCarico.setBounds(120, 50, 50, 14);

        jLpzResi.setText(" ");
        jPanel2.add(jLpzResi);
        jLpzResi.setBounds(120, 70, 50, 14);

        jLabel7.setText("VALORE pz CARICATI:");
        jPanel2.add(jLabel7);
        jLabel7.setBounds(200, 10, 130, 14);

        jLabel8.setText("VALORE pz VENDUTI:");
        jPanel2.add(jLabel8);
        jLabel8.setBounds(200, 30, 130, 14);

        jLabel9.setText("VALORE pz IN CARICO:");
        jPanel2.add(jLabel9);
        jLabel9.setBounds(200, 50, 130, 14);

        jLabel10.setText("VALORE pz RESI:");
        jPanel2.add(jLabel10);
        jLabel10.setBounds(200, 70, 130, 14);

        jLValCaricati.setText(" ");
        jPanel2.add(jLValCaricati);
        jLValCaricati.setBounds(335, 10, 60, 14);

        jLValCarico.setText(" ");
        jPanel2.add(jLValCarico);
        jLValCarico.setBounds(340, 50, 60, 14);

        jLValVenduti.setText(" ");
        jPanel2.add(jLValVenduti);
        jLValVenduti.setBounds(335, 30, 60, 14);

        jLValResi.setText(" ");
        jPanel2.add(jLValResi);
        jLValResi.setBounds(340, 70, 60, 14);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(0, 380, 420, 90);

        jPanel3.setLayout(null);

        jPanel3.add(jTFiltro);
        jTFiltro.setBounds(50, 19, 70, 20);

        buttonGroup1.add(jRBCodArt);
        // Preselected to agree with the initial flagFiltro value of true.
        jRBCodArt.setSelected(true);
        jRBCodArt.setText("COD. ARTICOLO");
        jPanel3.add(jRBCodArt);
        jRBCodArt.setBounds(130, 10, 120, 15);

        buttonGroup1.add(jRBDescr);
        jRBDescr.setText("DESCRIZIONE");
        // Besides this listener, the constructor registers the frame itself, whose actionPerformed
        // updates flagFiltro.
        jRBDescr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRBDescrActionPerformed(evt);
            }
        });

        jPanel3.add(jRBDescr);
        jRBDescr.setBounds(130, 30, 110, 15);

        jBFiltra.setText("FILTRA");
        jBFiltra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBFiltraActionPerformed(evt);
            }
        });

        jPanel3.add(jBFiltra);
        jBFiltra.setBounds(130, 50, 80, 30);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(420, 380, 260, 90);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 682x520 window on the screen; the constructor then resizes it and centers it
        // again.
        setBounds((screenSize.width-682)/2, (screenSize.height-520)/2, 682, 520);
    }//GEN-END:initComponents

    /**
     * The Esci button and the window close box both go through exit.
     */
    private void jBEsciActionPerformed(ActionEvent evt)//GEN-FIRST:event_jBEsciActionPerformed
    {//GEN-HEADEREND:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    private void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
    {//GEN-HEADEREND:event_exitForm
        exit();
    }//GEN-LAST:event_exitForm

    private void jRBDescrActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRBDescrActionPerformed
    {//GEN-HEADEREND:event_jRBDescrActionPerformed
    }//GEN-LAST:event_jRBDescrActionPerformed

    private void jBFiltraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBFiltraActionPerformed
        // Input is upper-cased before going into either query. For example, "vaso" becomes "VASO"
        // and matches descriptions containing "VASO".
        String filtro = jTFiltro.getText().toUpperCase();
        // An empty filter reloads the full history. This query reads vidimato by name alone,
        // without the articoli_presenti join used in inizializzaTabella, so it can list more rows
        // than the first load.
        if (filtro.equals("")) {
            briveria.misc.Misc.waitingCursor();
            jTabellaOggetti.loadDbData("select to_char(data_op,'DD/MM/YYYY') as data_c, to_char(ora_op,'HH24:MI') as ora, id_articolo, quantita, descrizione, causale from vidimato where cognome_nome = '" + Misc.controllaApostrofo(nome) + "' order by data_op, ora;");
            briveria.misc.Misc.normalCursor();
            jRBCodArt.setSelected(true);
        } else {
            briveria.misc.Misc.waitingCursor();
            // True matches id_articolo exactly; false matches any description containing the text,
            // through LIKE with % on both sides.
            if (flagFiltro) {
                jTabellaOggetti.loadDbData("select to_char(data_op,'DD/MM/YYYY') as data_c, to_char(ora_op,'HH24:MI') as ora, id_articolo, quantita, descrizione, causale from vidimato where cognome_nome = '" + Misc.controllaApostrofo(nome) + "' and id_articolo = '" + Misc.controllaApostrofo(filtro) + "' order by data_op, ora;");
            } else {
                jTabellaOggetti.loadDbData("select to_char(data_op,'DD/MM/YYYY') as data_c, to_char(ora_op,'HH24:MI') as ora, id_articolo, quantita, descrizione, causale from vidimato where cognome_nome = '" + Misc.controllaApostrofo(nome) + "' and descrizione like '%" + Misc.controllaApostrofo(filtro) + "%' order by data_op, ora;");
            }
            briveria.misc.Misc.normalCursor();
        }
        // Runs after every reload, whichever branch was taken.
        briveria.misc.Misc.visualizzaRigaColonnaTabella(0, 0, jTabellaOggetti);
    }//GEN-LAST:event_jBFiltraActionPerformed

    /**
     * Only hides the frame, so the same instance remains available if shown again, then asks
     * GuiMenager for the previous window.
     */
    private void exit() {
        this.setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    /**
     * Shared by both radio buttons; it reads the code button's selection instead of the event
     * source, so either click leaves flagFiltro consistent with the group.
     */
    public void actionPerformed(ActionEvent e) {
        if (jRBCodArt.isSelected()) {
            flagFiltro = true;
        } else {
            flagFiltro = false;
        }
    }

}
