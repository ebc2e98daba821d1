/*
 * Shows a dialog where the user picks a customer name range, a minimum number of overdue days, a
 * minimum price and one or more categories, then produces the overdue-items report. The
 * constructor fills the category list from Misc.selectCategorie, recording how list positions map
 * to category keys and names, and pre-fills the customer range from the first and last customer
 * queries. Pressing Ok validates the input, selects in-stock items for the chosen customers and
 * categories, and rewrites tmp_scaduti in one transaction with the items whose overdue days exceed
 * the threshold. It then registers the entered values as template variables, fills the report
 * template into an output file and raises a print event before closing.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

public class DialogOggettiScaduti extends JDialog {

    private boolean ok = false;
    /**
     * Maps a category key to its upper-cased name, with key 0 reserved for "Tutte". Names for the
     * print header are looked up here by the category key of each selected list index.
     */
    private Hashtable categ = new Hashtable();
    /**
     * Maps a list index to the category key shown at that position.
     */
    private Hashtable codici = new Hashtable();
    /**
     * Reused by the constructor for the category query and then for both customer queries; only
     * the last result set is closed.
     */
    ResultSet rs;
    /**
     * Holds the names shown in the list: position 0 is "Tutte" and each later position i matches
     * key i in codici.
     */
    private DefaultListModel listModel;
    private JButton jBEsci;
    private JButton jBOk;
    private JList jLEleCateg;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jTACli;
    private JTextField jTDaCli;
    private JTextField jTGgSca;
    private JTextField jTPrezzoMin;

    /**
     * If either query throws, the stack trace is printed and the constructor returns early. A
     * failure in the category query also skips the input documents and the default values set
     * below.
     */
    public DialogOggettiScaduti(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        listModel = new DefaultListModel();
        // i counts rows so that the first category lands at list index 1, after "Tutte" at 0;
        // three category rows get indices 1, 2 and 3.
        int i = 0;

        try {
            rs = Misc.selectCategorie.executeQuery();
            categ.put(0, "Tutte");
            listModel.addElement("Tutte");
            i = 0;
            while (rs.next()) {
                i++;
                // The map is keyed by the category column; codici maps each list position to that
                // key so the handler can translate the selected positions.
                categ.put(rs.getInt(3), rs.getString(1).toUpperCase());
                codici.put(i, rs.getInt(3));
                listModel.addElement(rs.getString(1).toUpperCase());
            }
            jLEleCateg.setModel(listModel);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return;
        }
        //imposto i documenti per il controllo dei testi
        jTDaCli.setDocument(new TextDataType(50, true));
        jTACli.setDocument(new TextDataType(50, true));
        jTGgSca.setDocument(new QuantitaTypeDocument());
        jTPrezzoMin.setDocument(new PrezzoTypeDocument());

        // Preselecting index 0 means pressing Ok without touching the list runs over all
        // categories.
        jLEleCateg.setSelectedIndex(0);

        // Defaults of 0 keep the integer and double parses in controllaInput from getting empty
        // text.
        jTGgSca.setText("0");
        jTPrezzoMin.setText("0");

        try {
            // Each customer query is read with a single next() and its first column is used; the
            // two values become the default lower and upper bounds of the name range.
            rs = Misc.primoCliente.executeQuery();
            rs.next();
            jTDaCli.setText(rs.getString(1));
            rs = Misc.ultimoCliente.executeQuery();
            rs.next();
            jTACli.setText(rs.getString(1));
            rs.close();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return;
        }
    }

    /**
     * Builds a title panel in the north, a null-layout form panel in the center and the two
     * buttons in the south, then centers a 413 by 449 window; on a 1920 by 1080 screen it is
     * placed at x 753, y 315.
     */
    private void initComponents() { //GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jTDaCli = new JTextField();
        jLabel2 = new JLabel();
        jTACli = new JTextField();
        jLabel3 = new JLabel();
        jTGgSca = new JTextField();
        jLEleCateg = new JList();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jTPrezzoMin = new JTextField();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Lista Oggetti Scaduti");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setBackground(briveria.misc.Misc.getColoreSfondo());
        jPanel1.setMinimumSize(new Dimension(283, 40));
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jPanel1.setLayout(new GridLayout(1, 0));

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Oggetti Scaduti");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, "North");

        jPanel3.setBackground(briveria.misc.Misc.getColoreSfondo());
        // With a null layout each setBounds call fixes a component's position and size, so moving
        // or resizing a field means editing its bounds.
        jPanel3.setLayout(null);

        jLabel1.setText("Da Cliente");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(20, 10, 70, 20);
        jPanel3.add(jTDaCli);
        jTDaCli.setBounds(90, 10, 260, 20);

        jLabel2.setText("Categoria");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(20, 110, 70, 20);
        jPanel3.add(jTACli);
        jTACli.setBounds(90, 40, 260, 20);

        jLabel3.setText("Giorni Scaduto");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(20, 70, 90, 20);

        // Both numeric fields put 0 back when left empty, so the parses on Ok always find a
        // number.
        jTGgSca.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTGgScaFocusLost(evt);
            }
        });

        jPanel3.add(jTGgSca);
        jTGgSca.setBounds(120, 70, 60, 20);

        jLEleCateg.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, null, null, null, new Color(153, 153, 153)));
        jLEleCateg.setMaximumSize(new Dimension(500, 500));
        jLEleCateg.setMinimumSize(new Dimension(30, 30));
        jLEleCateg.setPreferredSize(new Dimension(30, 30));
        jPanel3.add(jLEleCateg);
        jLEleCateg.setBounds(90, 110, 260, 210);

        jLabel4.setText("A Cliente");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(20, 40, 70, 20);

        jLabel5.setText("Prezzo Minimo");
        jPanel3.add(jLabel5);
        jLabel5.setBounds(200, 70, 90, 20);

        jTPrezzoMin.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTPrezzoMinFocusLost(evt);
            }
        });

        jPanel3.add(jTPrezzoMin);
        jTPrezzoMin.setBounds(290, 70, 60, 20);

        getContentPane().add(jPanel3, "Center");

        jPanel2.setBackground(briveria.misc.Misc.getColoreSfondo());
        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jPanel2.setLayout(new GridLayout(1, 0));

        jBOk.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });

        jPanel2.add(jBOk);

        jBEsci.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza effettuare nessuna selezione");
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, "South");

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 413) / 2, (screenSize.height - 449) / 2, 413, 449);
    } //GEN-END:initComponents

    /**
     * On invalid input it returns without a message and the dialog stays open; on an SQL error it
     * shows the message and also stays open.
     */
    private void jBOkActionPerformed(ActionEvent evt) { //GEN-FIRST:event_jBOkActionPerformed
        //controllo gli input
        if (!controllaInput()) {
            return;
        }

        // Used as the categories value in the print header when "Tutte" is the selection.
        String nomiCateg = "TUTTE";
        //prima costruisco la select per estrarre le informazioni sugli oggetti scaduti
        String Sql = "select ttmp.ida as IDARTICOLO, "
                + "ap.id_cliente, "
                + "c.nome_cognome, "
                + "ttmp.maxdv as DATACARICO, "
                + "prezzo_unita as PREZZO "
                + " from articoli_presenti as ap "
                + "join (select id_articolo as ida, "
                + "max(data_variazione) as maxdv, "
                + "max(tst) as tst "
                + " from variazioni_prezzi_vendita "
                + " group by ida) as ttmp on (ttmp.ida = ap.id_articolo) "
                + "join variazioni_prezzi_vendita as vpv on (vpv.id_articolo = ap.id_articolo) "
                + " join clienti as c on (ap.id_cliente=c.id_cliente) ";
        // Only items with esistenza above zero whose customer name lies between the two
        // parameters, both bounds included, are selected.
        Sql += "where vpv.tst = ttmp.tst "
                + "and ap.esistenza > 0 "
                + "and c.nome_cognome between ? and ?";

        //se non ha selezionato tutte le categorie
        if (jLEleCateg.getSelectedIndex() != 0) {
            nomiCateg = "";
            int[] selezionati = jLEleCateg.getSelectedIndices();
            Sql += " and ap.codice_categoria in(";
            for (int i = 0; i < selezionati.length; i++) {
                // Each selected position is translated through codici to a category key, quoted
                // into the IN list, and the name stored for that key is appended to the header
                // string.
                Sql += "'" + codici.get(selezionati[i]) + "',";
                nomiCateg += categ.get(codici.get(selezionati[i])) + " - ";
            }
            // Drops the trailing comma: with keys 4 and 7 the clause ends as in('4','7').
            Sql = Sql.substring(0, Sql.length() - 1) + ")";
            // Removes the last dash and space, so "ABITI - SCARPE - " becomes "ABITI - SCARPE ".
            nomiCateg = nomiCateg.substring(0, nomiCateg.length() - 2);

        }


        try {
            // The delete and all the inserts run in one transaction, so the table is replaced as a
            // whole at commit. On an SQLException the work is rolled back, autocommit is restored
            // and the method returns.
            Misc.getConnection().setAutoCommit(false);
            Statement stmt = Misc.getConnection().createStatement();

            stmt.execute("Delete from tmp_scaduti");

            PreparedStatement psSel = Misc.getConnection().prepareStatement(Sql);
            psSel.setString(1, jTDaCli.getText());
            psSel.setString(2, jTACli.getText());
            ResultSet rst = psSel.executeQuery();
            String idArt = "";
            char artScaduto;
            String giorniScadenza = "";
            int giorniAgg = 0;
            // Parameter index into Misc.iScaduto, advanced for each of the seven values and reset
            // to 1 after each row.
            int pos = 1;
            while (rst.next()) {
                idArt = rst.getString(1);
                giorniScadenza = "";
                // Only the codes '1' and '2' fill giorniScadenza; any other value leaves it empty
                // and the row is skipped.
                artScaduto = Misc.articoloScaduto(idArt);
                if (artScaduto == '1') {//scaduti per la prima volta
                    // The date difference since creation, returned as text, minus
                    // Misc.giorniPrimaScadenza; a difference of 100 with an allowance of 60 gives
                    // 40.
                    giorniScadenza = String.valueOf(Integer.parseInt(Misc.getDifferenzaFraDate(Misc.getDataOdierna(),
                            Misc.getDataCreazioneArticolo(idArt))) - Misc.giorniPrimaScadenza);
                }
                if (artScaduto == '2') {//scaduti per la seconda volta
                    // For a second expiry the difference is measured from the first expiry date
                    // and reduced by Misc.giorniSecondaScadenza.
                    giorniScadenza = String.valueOf(Integer.parseInt(Misc.getDifferenzaFraDate(Misc.getDataOdierna(),
                            Misc.getDataPrimaScadenzaArticolo(idArt))) - Misc.giorniSecondaScadenza);
                }
                if (!giorniScadenza.equals("")) {//se l'articolo e' scaduto lo inserisco nella lista
                    //controllo i giorni di scadenza
                    giorniAgg = Integer.parseInt(giorniScadenza) - Integer.parseInt(jTGgSca.getText());
                    if (giorniAgg > 0) {
                        Misc.iScaduto.setString(pos++, idArt);
                        Misc.iScaduto.setString(pos++, rst.getString(2));
                        Misc.iScaduto.setString(pos++, Misc.controllaApostrofo(rst.getString(3)));
                        Misc.iScaduto.setDate(pos++, rst.getDate(4));
                        Misc.iScaduto.setDouble(pos++, rst.getDouble(5));
                        Misc.iScaduto.setString(pos++, Misc.numero2simbolo(Misc.getNumeroVariazioniPrezzo(idArt), '*'));
                        Misc.iScaduto.setInt(pos++, giorniAgg);
                        String query = "insert into tmp_scaduti(id_articolo,id_cliente,nome_cognome,data_carico,prezzo,modifiche,gg) values (?,?,?,?,?,?,?)";
                        // A statement is prepared for each qualifying row; it stores the name from
                        // column 3 as read, and modifiche gets the price-change count passed
                        // through numero2simbolo with '*'.
                        PreparedStatement ps = Misc.getConnection().prepareStatement(query);
                        ps.setString(1, idArt);
                        ps.setString(2, rst.getString(2));
                        ps.setString(3, rst.getString(3));
                        ps.setDate(4, rst.getDate(4));
                        ps.setDouble(5, rst.getDouble(5));
                        ps.setString(6, Misc.numero2simbolo(Misc.getNumeroVariazioniPrezzo(idArt), '*'));
                        ps.setInt(7, giorniAgg);
                        ps.executeUpdate();
                        pos = 1;
                    }//fine if giorni
                }//fine if scaduti
            }
            // Autocommit is restored after the commit so later statements on the shared connection
            // do not stay inside this transaction.
            Misc.getConnection().commit();
            Misc.getConnection().setAutoCommit(true);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            try {
                // A failure during rollback is only printed; the user still sees the message of
                // the first exception.
                Misc.getConnection().rollback();
                Misc.getConnection().setAutoCommit(true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            JOptionPane.showMessageDialog(this, sqle.getMessage());
            return;
        }
        //assegno alle variabili di ambiente i valori inseriti dall'utente'
        GestoreVariabiliTemplate.creaVariabile("dacli", jTDaCli.getText());
        GestoreVariabiliTemplate.creaVariabile("acli", jTACli.getText());
        GestoreVariabiliTemplate.creaVariabile("giorni", jTGgSca.getText());
        GestoreVariabiliTemplate.creaVariabile("prezzominimo", jTPrezzoMin.getText());
        GestoreVariabiliTemplate.creaVariabile("categorie", nomiCateg);

        // SostituisciTag reads the report template and writes the result to outputFile, which the
        // print event then receives together with the value 1 from Integer.decode("1").
        String outputFile = Misc.getOutputPathDocumento("lista_ogg_scaduti", null);
        new SostituisciTag(Misc.templatePath + Misc.templateListaOggettiScaduti, outputFile);


        new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaOggettiScaduti);
        this.exit();

    }//GEN-LAST:event_jBOkActionPerformed

    /**
     * Returns false with no message when a name is empty, when the upper name sorts before the
     * lower one by case-sensitive compareTo, when no category is selected, or when days or price
     * are negative; "Rossi" to "Bianchi" fails because "Bianchi".compareTo("Rossi") is below zero.
     */
    private boolean controllaInput() {
        if (jTDaCli.getText().length() == 0 || jTACli.getText().length() == 0) {
            return false;
        }
        if (jTACli.getText().compareTo(jTDaCli.getText()) < 0) {
            return false;
        }
        if (jLEleCateg.getSelectedIndex() == -1) {
            return false;
        }
        if (Integer.parseInt(jTGgSca.getText()) < 0) {
            return false;
        }
        if (Double.parseDouble(jTPrezzoMin.getText()) < 0) {
            return false;
        }
        return true;
    }

    public boolean ok() {
        return ok;
    }

    private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    /**
     * Ok after a successful print, Esci and the window close button all end here.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        exit();
    }

    /**
     * Replaces an empty entry with 0 when focus leaves the field, so the integer parse on Ok has a
     * value.
     */
    private void jTGgScaFocusLost(FocusEvent evt) {//GEN-FIRST:event_jTGgScaFocusLost
        if (jTGgSca.getText().equals("")) {
            jTGgSca.setText("0");
        }
    }//GEN-LAST:event_jTGgScaFocusLost

    private void jTPrezzoMinFocusLost(FocusEvent evt) {//GEN-FIRST:event_jTPrezzoMinFocusLost
        if (jTPrezzoMin.getText().equals("")) {
            jTPrezzoMin.setText("0");
        }
    }//GEN-LAST:event_jTPrezzoMinFocusLost

}
