/*
 * Shows a frame for searching articles: the constructor builds the Swing layout, installs the
 * result table and fills the search-field, month and year combos. Each Cerca press turns the text
 * field, the stock field and the date combos into one SQL query that reloads the table. The query
 * joins each article with the variazioni_prezzi_vendita row whose date and tst equal that
 * article's maximum date and maximum tst. A double click or Dettagli hides the frame, records it
 * with GuiMenager and opens newGuiStoriaArticolo. Stampa prints labels for the selected row, and
 * Esci or closing the window hides the frame and asks GuiMenager for the previous window.
 */
package briveria.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.StampaEtichette;
import briveria.misc.TableSorter;

public class GuiVisualizzaOggetti extends javax.swing.JFrame
{
    /**
     * Replaced by inizializzaTabella, and read by the click handler, Dettagli and Stampa through
     * getSelectedRow and getValoreAt.
     */
    private EofBofTable jTabellaOggetti;
    /**
     * Indexed by the selected position of jComboScelte, so its order must match the order in which
     * the constructor adds the combo items: 0 description, 1 article code, 2 price, 3 client code.
     */
    private String[] filtro;

    /**
     * Lets the anonymous mouse listener reach the frame, since inside the listener "this" is the
     * listener itself.
     */
    GuiVisualizzaOggetti visogg = this;

    /** Creates new form GuiVisualizzaOggetti */
    public GuiVisualizzaOggetti()
    {
        // Must run first, because every widget field stays null until initComponents creates it.
        initComponents();
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBFiltra.setBackground(Misc.getColorePulsanti());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jScrollPane.setBackground(Misc.getColoreSfondo());
        jBStampa.setBackground(Misc.getColorePulsanti());

        inizializzaTabella();

        jComboScelte.addItem("DESCRIZIONE");
        jComboScelte.addItem("cod ARTICOLO");
        jComboScelte.addItem("PREZZO");
        jComboScelte.addItem("cod CLIENTE");

        filtro = new String[4];
        filtro[1] = "ap.id_articolo";
        filtro[2] = "vpv.prezzo_unita";
        filtro[0] = "ap.descrizione";
        filtro[3] = "ap.id_cliente";

        // The "---" entry at index 0 means no choice, so months 1 to 12 land on indexes 1 to 12
        // and the search treats index 0 as no date filter.
        jComboMesi.addItem("---");
        jComboAnni.addItem("---");

        jComboMesi.addItem("Gennaio");
        jComboMesi.addItem("Febbraio");
        jComboMesi.addItem("Marzo");
        jComboMesi.addItem("Aprile");
        jComboMesi.addItem("Maggio");
        jComboMesi.addItem("Giugno");
        jComboMesi.addItem("Luglio");
        jComboMesi.addItem("Agosto");
        jComboMesi.addItem("Settembre");
        jComboMesi.addItem("Ottobre");
        jComboMesi.addItem("Novembre");
        jComboMesi.addItem("Dicembre");

        // Years are added newest first, from Misc.anno down to 2004. For example, an anno of
        // "2006" gives 2006, 2005 and 2004. Integer.parseInt throws if Misc.anno is not numeric.
        int annoStart = Integer.parseInt("2004");
        int annoFine = Integer.parseInt(Misc.anno);
        for (int i = annoFine; i >= annoStart ; i--)
           jComboAnni.addItem(String.valueOf(i));


    }

  private void inizializzaTabella()
  {
      // The old table is taken out of the viewport before a new one is built, so repeated calls do
      // not stack tables.
      if (jTabellaOggetti != null)
          jScrollPane.getViewport().remove(jTabellaOggetti);
      jTabellaOggetti = new EofBofTable(new TableSorter());
      jTabellaOggetti.addColumnDef(new ColumnDef(1, "cod ART", 60, new RightAlignTableColumn()));
      jTabellaOggetti.addColumnDef(new ColumnDef(5, "cod CLI", 70, new RightAlignTableColumn()));
      jTabellaOggetti.addColumnDef(new ColumnDef(0, "DESCRIZIONE", 240));
      jTabellaOggetti.addColumnDef(new ColumnDef(2, "q.tà", 37, new RightAlignTableColumn()));
      jTabellaOggetti.addColumnDef(new ColumnDef(3, "PREZZO", 80, new RightAlignTableColumn()));
      jTabellaOggetti.addColumnDef(new ColumnDef(3, "DATA V", 80, new RightAlignTableColumn()));
      jTabellaOggetti.addColumnDef(new ColumnDef(3, "DATA C", 80, new RightAlignTableColumn()));
      jTabellaOggetti.setLocation(5,15);
      jScrollPane.setViewportView(jTabellaOggetti);
      jTabellaOggetti.repaint();
      //aggiunge il listener per catturare i doppi clic per i dettagli dell'articolo
      jTabellaOggetti.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent e)
          {
              Point origin = e.getPoint();
              // rowAtPoint returns -1 when the click falls in the empty area below the last row,
              // so nothing opens there.
              int row = jTabellaOggetti.rowAtPoint(origin);
              if (row==-1)
                  return;
              if (e.getClickCount()==2)
              {
                  // The frame is recorded and hidden before the detail window opens. The row's
                  // value at index 0 is used both as the article passed on and to look up its
                  // owner's client data.
                  GuiMenager.memorizzaFinestra(visogg);

                  visogg.setVisible(false);
                  new newGuiStoriaArticolo(visogg, true,jTabellaOggetti.getValoreAt(row, 0).toString(), Misc.getDatiCliente(Misc.getIDPropietarioArticolo(jTabellaOggetti.getValoreAt(row, 0).toString()))).setVisible(true);
              }
          }
      });
  }

  private void centraFrame()
  {
     // The returned Dimension carries a position, not a size: its width becomes x and its height
     // becomes y.
     Dimension framePos = Misc.centraFinestra(this.getSize());
     this.setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
     this.getContentPane().setBackground(Misc.getColoreSfondo());
  }

  private void initComponents()
  {
    jPanel1 = new JPanel();
    jLTitolo = new JLabel();
    jLabel1 = new JLabel();
    jPanel2 = new JPanel();
    jTTrova = new JTextField();
    jComboScelte = new JComboBox<>();
    jBFiltra = new JButton();
    jBMostraTutti = new JButton();
    jScrollPane = new JScrollPane();
    jLabel2 = new JLabel();
    jTesistenza = new JTextField();
    jLCarico = new JLabel();
    jComboMesi = new JComboBox<>();
    jComboAnni = new JComboBox<>();
    jBStampa = new JButton();
    jPanel3 = new JPanel();
    jBEsci = new JButton();

    setTitle("Visualizza Oggetti");
    addWindowFocusListener(new java.awt.event.WindowFocusListener() {
        public void windowGainedFocus(java.awt.event.WindowEvent evt) {
            formWindowGainedFocus(evt);
        }
        public void windowLostFocus(java.awt.event.WindowEvent evt) {
        }
    });
    addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent evt) {
            exitForm(evt);
        }
    });

    jPanel1.setLayout(new java.awt.GridLayout(1, 2));

    jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
    jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
    jLTitolo.setHorizontalAlignment(SwingConstants.RIGHT);
    jLTitolo.setText("VISUALIZZA OGGETTI");
    jPanel1.add(jLTitolo);

    jLabel1.setHorizontalAlignment(4);
    jLabel1.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
    jPanel1.add(jLabel1);

    getContentPane().add(jPanel1, BorderLayout.NORTH);

    jPanel2.setNextFocusableComponent(jTTrova);
    // With a null layout, each child is placed only by the setBounds call that follows its add.
    jPanel2.setLayout(null);

    jTTrova.setNextFocusableComponent(jTesistenza);
    jPanel2.add(jTTrova);
    jTTrova.setBounds(10, 20, 190, 20);
    // Focus is asked for again in formWindowGainedFocus, because a request made before the frame
    // is shown may not take effect.
    jTTrova.requestFocusInWindow();

    jComboScelte.setNextFocusableComponent(jComboMesi);
    jPanel2.add(jComboScelte);
    jComboScelte.setBounds(280, 20, 140, 20);

    jBFiltra.setMnemonic('F');
    jBFiltra.setText("Cerca");
    jBFiltra.setMinimumSize(new java.awt.Dimension(87, 25));
    jBFiltra.setPreferredSize(new java.awt.Dimension(87, 25));
    jBFiltra.setRequestFocusEnabled(false);
    jBFiltra.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jBFiltraActionPerformed(evt);
        }
    });

    jPanel2.add(jBFiltra);
    jBFiltra.setBounds(430, 10, 110, 40);

    jBMostraTutti.setBackground(Misc.getColorePulsanti());
    jBMostraTutti.setText("Dettagli");
    jBMostraTutti.setActionCommand("jBMostraTutti");
    jBMostraTutti.setRequestFocusEnabled(false);
    jBMostraTutti.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jBMostraTuttiActionPerformed(evt);
        }
    });

    jPanel2.add(jBMostraTutti);
    jBMostraTutti.setBounds(550, 10, 110, 40);

    jPanel2.add(jScrollPane);
    jScrollPane.setBounds(10, 100, 660, 230);

    jLabel2.setFont(new java.awt.Font("MS Sans Serif", 0, 12));
    jLabel2.setText(" Esi.");
    jPanel2.add(jLabel2);
    jLabel2.setBounds(200, 20, 30, 20);

    // The tooltip states the stock rules that jBFiltraActionPerformed applies to this field.
    jTesistenza.setToolTipText("Vuoto=Tutti 0=Venduti X=esistenza X o maggiore");
    jTesistenza.setNextFocusableComponent(jComboScelte);
    jPanel2.add(jTesistenza);
    jTesistenza.setBounds(230, 20, 40, 20);

    jLCarico.setText("Data");
    jPanel2.add(jLCarico);
    jLCarico.setBounds(10, 60, 50, 20);

    jComboMesi.setNextFocusableComponent(jComboAnni);
    jPanel2.add(jComboMesi);
    jComboMesi.setBounds(110, 60, 110, 20);

    jComboAnni.setNextFocusableComponent(jBFiltra);
    jPanel2.add(jComboAnni);
    jComboAnni.setBounds(230, 60, 110, 20);

    jBStampa.setMnemonic('F');
    jBStampa.setText("Stampa");
    jBStampa.setMinimumSize(new java.awt.Dimension(87, 25));
    jBStampa.setPreferredSize(new java.awt.Dimension(87, 25));
    jBStampa.setRequestFocusEnabled(false);
    jBStampa.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jBStampaActionPerformed(evt);
        }
    });

    jPanel2.add(jBStampa);
    jBStampa.setBounds(430, 55, 110, 40);

    getContentPane().add(jPanel2, BorderLayout.CENTER);

    jPanel3.setPreferredSize(new java.awt.Dimension(40, 40));
    jPanel3.setLayout(new java.awt.GridLayout(1, 2));

    jBEsci.setFont(new java.awt.Font("Arial", 1, 12));
    jBEsci.setMnemonic('E');
    jBEsci.setText("Esci");
    jBEsci.setToolTipText("Esci e non Memorizzare");
    jBEsci.setBorder(BorderFactory.createBevelBorder(0));
    jBEsci.setRequestFocusEnabled(false);
    jBEsci.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jBEsciActionPerformed(evt);
        }
    });

    jPanel3.add(jBEsci);

    getContentPane().add(jPanel3, BorderLayout.SOUTH);

    java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers a 688x453 frame. For example, on a 1920x1080 screen it is placed at (616, 313).
    setBounds((screenSize.width-688)/2, (screenSize.height-453)/2, 688, 453);
  }

  private void jBMostraTuttiActionPerformed(ActionEvent evt)
  {
      // getSelectedRow returns -1 when no row is selected, and then nothing happens.
      int row = jTabellaOggetti.getSelectedRow();
      if (row >= 0)
      {

          GuiMenager.memorizzaFinestra(visogg);

          visogg.setVisible(false);
          new newGuiStoriaArticolo(visogg, true, jTabellaOggetti.getValoreAt(row, 0).toString(), Misc.getDatiCliente(Misc.getIDPropietarioArticolo(jTabellaOggetti.getValoreAt(row, 0).toString()))).setVisible(true);
      }
  }


  private void jBEsciActionPerformed(ActionEvent evt)
  {
      exit();
  }

  private void jBFiltraActionPerformed(ActionEvent evt)
  {
      // apici raddoppiati per l'uso nei letterali SQL
      String searchText = jTTrova.getText().toUpperCase().replace("'", "''");
      String searchQt = jTesistenza.getText().trim();
      // Default is in-stock items only. Traces: empty field with description search keeps "> 0";
      // empty field with code search gives ">= 0"; "0" gives "= 0"; "5" gives ">= 5"; a
      // non-numeric text such as "abc" keeps "> 0".
      String qtFilter = "and esistenza > 0";
      int filterIndex = jComboScelte.getSelectedIndex();
      if (searchQt.equals("0"))
        qtFilter = "and esistenza =0";
      else if (!searchQt.equals(""))
      {
        // solo valori numerici vengono inseriti nella query
        if (searchQt.matches("-?\\d+(\\.\\d+)?"))
          qtFilter = "and esistenza >="+searchQt;
      }
      else
        if (filterIndex==1)

          qtFilter = "and esistenza>=0";

      String dataFilter="";
      // Both a month and a year must be chosen. The month index is padded to two digits, so Marzo
      // (index 3) with 2005 gives "200503", which is compared with the last price-variation date
      // formatted as YYYYMM.
      if (jComboMesi.getSelectedIndex()>0 && jComboAnni.getSelectedIndex()>0)
      {
          String mese;
          if (jComboMesi.getSelectedIndex()<10)
             mese = "0"+((new Integer(jComboMesi.getSelectedIndex())).toString());
         else
             mese = ((new Integer(jComboMesi.getSelectedIndex())).toString());

          String data=jComboAnni.getSelectedItem().toString()+mese;
          dataFilter = "and to_char(ttmp.mdv,'YYYYMM')='"+data+"'";
      }

      // With search text, the table is cleared and reloaded. Description uses LIKE with % on both
      // sides, while the other choices need an exact match on the uppercased text.
      if (searchText.length() > 0)
      {
          jTabellaOggetti.clearTable();
          if (filterIndex == 0)
          {
            // The wait cursor stays on only while loadDbData runs.
            setCursor(Misc.waitingCursor());
            jTabellaOggetti.loadDbData(
                    "select ap.id_articolo, ap.id_cliente, ap.descrizione, esistenza, vpv.prezzo_unita, ttmp.mdv, ttmp.mindv from articoli_presenti as ap "+
                    "join (select id_articolo as ida, max(data_variazione) as mdv, min(data_variazione) as mindv, max(tst) as tst from variazioni_prezzi_vendita "+
                                 " group by ida) as ttmp "+
                    "on (ap.id_articolo= ttmp.ida) join variazioni_prezzi_vendita as vpv on (vpv.data_variazione = ttmp.mdv) where vpv.tst = ttmp.tst "+ qtFilter +" and vpv.id_articolo=ap.id_articolo and " +
                    filtro[filterIndex] + " like '%" + searchText + "%'"+dataFilter+";");
            setCursor(Misc.normalCursor());
          }
          else
          {

            setCursor(Misc.waitingCursor());
            jTabellaOggetti.loadDbData(
                    "select ap.id_articolo, ap.id_cliente, ap.descrizione, esistenza, vpv.prezzo_unita, ttmp.mdv, ttmp.mindv from articoli_presenti as ap "+
                    "join (select id_articolo as ida, max(data_variazione) as mdv, min(data_variazione) as mindv, max(tst) as tst from variazioni_prezzi_vendita "+
                                 " group by ida) as ttmp "+
                    "on (ap.id_articolo= ttmp.ida) join variazioni_prezzi_vendita as vpv on (vpv.data_variazione = ttmp.mdv) where vpv.tst = ttmp.tst "+ qtFilter +" and vpv.id_articolo=ap.id_articolo and " +
                    filtro[filterIndex] + "= '" + searchText + "'"+dataFilter+";");
            setCursor(Misc.normalCursor());
          }
          jTabellaOggetti.repaint();
      }
      else
      {
            // Without search text, the table is reloaded only when a month and a year are both
            // chosen. Otherwise it keeps its current rows.
            if (jComboMesi.getSelectedIndex()>0 && jComboAnni.getSelectedIndex()>0)
            {
                String mese;
                if (jComboMesi.getSelectedIndex()<10)
                    mese = "0"+((new Integer(jComboMesi.getSelectedIndex())).toString());
                else
                    mese = ((new Integer(jComboMesi.getSelectedIndex())).toString());
                String data=jComboAnni.getSelectedItem().toString()+mese;
                setCursor(Misc.waitingCursor());
                jTabellaOggetti.loadDbData(
                    "select ap.id_articolo, ap.id_cliente, ap.descrizione, esistenza, vpv.prezzo_unita, ttmp.mdv, ttmp.mindv from articoli_presenti as ap "+
                    "join (select id_articolo as ida, max(data_variazione) as mdv, min(data_variazione) as mindv, max(tst) as tst from variazioni_prezzi_vendita "+
                                 " group by ida) as ttmp "+
                    "on (ap.id_articolo= ttmp.ida) join variazioni_prezzi_vendita as vpv on (vpv.data_variazione = ttmp.mdv) where vpv.tst = ttmp.tst "+ qtFilter +" and vpv.id_articolo=ap.id_articolo and to_char(ttmp.mdv,'YYYYMM')='"+data+"';");
                setCursor(Misc.normalCursor());
            }

      }
      // Both date combos go back to "---" after every search, so a date filter applies only to the
      // search it was set for.
      jComboMesi.setSelectedIndex(0);
      jComboAnni.setSelectedIndex(0);
  }


  private void exitForm(java.awt.event.WindowEvent evt)
  {
      exit();
  }

    private void formWindowGainedFocus(java.awt.event.WindowEvent evt)
    {
        // Runs each time the window gains focus, so typing always starts in the search field.
        jTTrova.requestFocusInWindow();
  }

  private void jBStampaActionPerformed(ActionEvent evt)
  {
    // Needs a selected row. Column 3 holds the quantity, and Integer.parseInt throws if that value
    // is not an integer text.
    int numLinea = jTabellaOggetti.getSelectedRow();
    if (numLinea<0)
        return;
    if (Integer.parseInt(jTabellaOggetti.getValoreAt(numLinea, 3).toString())==0)
    {
        JOptionPane.showConfirmDialog(this, "Quantità articolo uguale a 0", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        return;
    }
    StampaEtichette se = new StampaEtichette();
    // Labels are prepared for the article in the row's index 0 value and sent straight to
    // printing.
    se.stampaEtichette(se.preparaEtichetteArticolo(1, jTabellaOggetti.getValoreAt(numLinea, 0).toString()));
  }

  private void exit()
  {
      // Shared by Esci and the window-closing handler. The frame is only hidden, not disposed,
      // before GuiMenager shows the previous window.
      setVisible(false);
      GuiMenager.visualizzaFinestraPrecedente();
  }

    private JButton jBEsci;
    private JButton jBFiltra;
    private JButton jBMostraTutti;
    private JButton jBStampa;
    private JComboBox jComboAnni;
    private JComboBox jComboMesi;
    private JComboBox jComboScelte;
    private JLabel jLCarico;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane;
    private JTextField jTTrova;
    private JTextField jTesistenza;
    
}
