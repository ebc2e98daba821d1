/*
 * Shows, for one client, the sales of that client's articles that are closed, not cancelled and
 * not yet invoiced, as a table above a detail panel for the chosen sale. The constructor builds
 * the fixed-position widgets and fills the header with the client's data. It also registers the
 * frame for new-sale and cancelled-sale events, and each of those events rebuilds the table. Every
 * setVisible call reloads the table from the database and, when showing, selects row 0. Clicking a
 * row fills the detail panel through visualizzaDatiVendita and setDatiPerVendita, with oldVendita
 * remembering the last sale shown. The buttons open the article history, a refund summary computed
 * from the table rows, a printout, or exit, which unregisters the listeners and restores the
 * previous window.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

import briveria.datatype.IdTypeDocument;
import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.datatype.TextDataType;
import briveria.eventi.AnnullatoVenditaListener;
import briveria.eventi.EventoAnnullatoVendita;
import briveria.eventi.EventoNuovaVendita;
import briveria.eventi.GeneraEventoStampa;
import briveria.eventi.GestoreListeners;
import briveria.eventi.NuovaVenditaListener;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.SostituisciTag;
import briveria.misc.TableSorter;

/**
 * Hears new and cancelled sales only while registered, from the constructor until exit().
 */
public class GuiVenduto extends JFrame implements AnnullatoVenditaListener,NuovaVenditaListener
{
  /**
   * Rebuilt by every inizializzaTabella call; the other methods read its cells by the fixed column
   * indexes defined there (0 article, 2 quantity, 3 date, 4 price, 5 percent, 7 sale id).
   */
  private EofBofTable jTable1;
  /**
   * Trimmed and parsed as a long when the query is built, so it must hold only digits and blanks.
   */
  private String idCliente;
  /**
   * Key of the last sale shown, as article id and sale id joined by "|"; starting empty makes the
   * first row always load.
   */
  private String oldVendita = "";
  private Hashtable idCaparre = new Hashtable();
  private Hashtable modoPagamento = new Hashtable();
  /**
   * Lets the anonymous mouse listener reach the frame, since inside it "this" is the adapter; set
   * in the constructor, before any click can arrive.
   */
  private GuiVenduto guiVenduto;
  private double totaleCaparre = 0;
  private double totaleVendite = 0;

  /**
   * initComponents must run first, because every statement below uses the widgets it creates.
   */
  public GuiVenduto(String idCliente)
  {
    this.idCliente = idCliente;
    initComponents();
    
    // From here on each new or cancelled sale rebuilds the table; exit() removes both
    // registrations.
    GestoreListeners.addListenerAnnullatoVendita(this);
    GestoreListeners.addNuovaVenditaListener(this);

    // The size is set before centring because centraFrame works from getSize().
    setSize(690,500);
    centraFrame();

    // The client Vector is read by position: 5 and 0 form the name line, and 2, 3, 11 and 4 form
    // the address line; the buyer header in visualizzaDatiVendita uses the same positions.
    Vector v = Misc.getDatiCliente(idCliente);
    jLNomeCliente1.setText(v.get(5).toString()+" - "+v.get(0).toString());
    jLIndirizzo1.setText(v.get(2).toString()+ " - "+v.get(3).toString()+" "+v.get(11).toString()+" "+v.get(4).toString());

    guiVenduto = this;

    // The fields exist only after initComponents, which also makes them non-editable, so their
    // text comes only from the setText calls in this class.
    jTQuantita.setDocument(new QuantitaTypeDocument());
    jTPrezzo.setDocument(new PrezzoTypeDocument());
    jTCodice.setDocument(new IdTypeDocument());
    jTDescrizione.setDocument(new TextDataType(30, true));

    jPTitolo.setBackground(Misc.getColoreSfondo());
    jPanel1.setBackground(Misc.getColoreSfondo());
    jSTabella.setBackground(Misc.getColoreSfondo());
    jPanel2.setBackground(Misc.getColoreSfondo());
    setBackground(Misc.getColoreSfondo());
    getContentPane().setBackground(Misc.getColoreSfondo());

    jBEsci.setBackground(Misc.getColorePulsanti());
    jBInfoRimborso.setBackground(Misc.getColorePulsanti());
    jBArt.setBackground(Misc.getColorePulsanti());
    jBStampa.setBackground(Misc.getColorePulsanti());

    GuiMenager.visualizzaInfoPopUp(idCliente);
    jTCodice.requestFocus();
  }

  /**
   * Misc.centraFinestra returns a Dimension whose width and height are used as the x and y of the
   * top-left corner.
   */
  private void centraFrame()
  {
    Dimension framePos = Misc.centraFinestra(getSize());
    this.setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
  }

  /**
   * Called from setVisible and from both event handlers, so each show and each sale event replaces
   * the table, its rows and its click listener with fresh ones.
   */
  private void inizializzaTabella()
  {
    // inizializzo la tabella
    jTable1 = new EofBofTable(new TableSorter());

    if(jTable1 != null)
    {
      jSTabella.getViewport().remove(jTable1);
    }

    // The column order follows the select list below, and the index numbers here are the ones
    // getValoreAt uses throughout the class.
    jTable1.addColumnDef(new ColumnDef(0,"ID ART",80,new RightAlignTableColumn()));
    jTable1.addColumnDef(new ColumnDef(1,"DESCRIZIONE",210));
    jTable1.addColumnDef(new ColumnDef(2,"QT",40,new RightAlignTableColumn()));
    jTable1.addColumnDef(new ColumnDef(3,"DATA V",85,new RightAlignTableColumn()));
    jTable1.addColumnDef(new ColumnDef(4,"PREZZO",70,new RightAlignTableColumn()));
    jTable1.addColumnDef(new ColumnDef(5,"%",45,new RightAlignTableColumn()));
    jTable1.addColumnDef(new ColumnDef(6,"ACQUIRENTE",130,new RightAlignTableColumn()));
    jTable1.addColumnDef(new ColumnDef(7,"ID VENDITA",30,new RightAlignTableColumn()));

    // Only rows with annullata false, chiusa true and no invoice number, for articles owned by
    // this client, are kept; the left join on caparre keeps sales without a deposit. A non-numeric
    // id makes Long.parseLong throw before any query runs.
    jTable1.loadDbData("select ve.id_articolo, ap.descrizione, ve.quantita_venduta, to_char(ve.data_vendita,'DD.MM.YY')" +
                       " as data_v, ve.prezzo_vendita, ve.provvigione_vendita, cl.nome_cognome, ve.id_vendita from vendite as ve" +
                       " join articoli_presenti as ap on (ve.id_articolo = ap.id_articolo)" +
                       " left join caparre as ca on (ca.id_caparra = ve.id_caparra)" +
                       " join clienti as cl on (cl.id_cliente = ve.id_cliente_acq)" +
                       " where annullata = false and chiusa = true and ve.numero_fattura is null and ap.id_cliente = "+Long.parseLong(idCliente.trim())+" order by ve.id_articolo;");
    jTable1.setSize(140,680);
    jTable1.setLocation(0,0);
    // Setting the new table as the viewport view replaces the table shown before.
    jSTabella.setViewportView(jTable1);
    getContentPane().add(jSTabella);

    jTable1.getRowCount();
    repaintTable();

    jTable1.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        Point origin = e.getPoint();
        // rowAtPoint gives -1 for a click below the last row, which the check below ignores.
        int row = jTable1.rowAtPoint(origin);

        // Check to see whether a record was selected
        if (row == -1)
        {
          return;
        }

        // A double-click hides this frame, stores it in GuiMenager so it can be brought back, and
        // opens the history of the article with its owner's data.
        if (e.getClickCount() == 2)
        {
          // visualizzo la storia di un articolo
          String idArticolo = jTable1.getValoreAt(row,0).toString();
          GuiMenager.memorizzaFinestra(guiVenduto);
          guiVenduto.setVisible(false);
          new newGuiStoriaArticolo(guiVenduto, true, idArticolo, Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);
        }

        // Swing delivers a count-1 click before the count-2 one, so a double-click loads the row's
        // details before the history window opens.
        if (e.getClickCount() == 1)
        {
          visualizzaDatiVendita(row);
        }
      }
    });
  }

  /**
   * The table is reloaded even when hiding, as exit() and the article buttons do; row 0 is
   * selected and shown only when showing and rows exist.
   */
  public void setVisible(boolean b)
  {
    inizializzaTabella();

    if(jTable1.getRowCount()> 0 && b)
    {
      // The selection is made first because setDatiPerVendita reads price and date from the
      // selected row.
      Misc.visualizzaRigaColonnaTabella(0,0,jTable1);
      visualizzaDatiVendita(0);
      jTable1.requestFocus();
    }

    super.setVisible(b);
  }

  /**
   * Creates every widget with fixed pixel bounds; the frame is not resizable, so these positions
   * stay as given.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    jPTitolo = new JPanel();
    jLTitolo = new JLabel();
    jLabel3 = new JLabel();
    jLNomeCliente1 = new JLabel();
    jLIndirizzo1 = new JLabel();
    jSTabella = new JScrollPane();
    jPanel1 = new JPanel();
    jBInfoRimborso = new JButton();
    jBArt = new JButton();
    jBStampa = new JButton();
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

    setTitle("VENDITE ARTICOLI");
    setResizable(false);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        exitForm(evt);
      }
    }
    );

    // With no layout manager, each component's setBounds call alone decides where it appears.
    getContentPane().setLayout(null);

    jPTitolo.setLayout(null);

    jLTitolo.setFont(new Font("Dialog", 1, 18));
    jLTitolo.setForeground(new Color(255, 51, 51));
    jLTitolo.setText("VENDITE");
    jPTitolo.add(jLTitolo);
    jLTitolo.setBounds(480, 10, 79, 24);

    jLabel3.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
    jPTitolo.add(jLabel3);
    jLabel3.setBounds(600, 0, 82, 50);

    jLNomeCliente1.setText("  ");
    jPTitolo.add(jLNomeCliente1);
    jLNomeCliente1.setBounds(10, 10, 350, 14);

    jLIndirizzo1.setText("  ");
    jPTitolo.add(jLIndirizzo1);
    jLIndirizzo1.setBounds(10, 30, 360, 14);

    getContentPane().add(jPTitolo);
    jPTitolo.setBounds(0, 0, 680, 60);

    jSTabella.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    getContentPane().add(jSTabella);
    jSTabella.setBounds(0, 60, 680, 140);

    // One row with any number of columns: the four buttons share the width equally, in the order
    // they are added.
    jPanel1.setLayout(new GridLayout(1, 0));

    jBInfoRimborso.setFont(new Font("Arial", 1, 12));
    jBInfoRimborso.setMnemonic('I');
    jBInfoRimborso.setText("Info rimborso");
    jBInfoRimborso.setToolTipText("Visualizza i dati del rimborso spettante per le vendite");
    jBInfoRimborso.setBorder(BorderFactory.createBevelBorder(0));
    jBInfoRimborso.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jBInfoRimborsoActionPerformed(evt);
      }
    }
    );

    jPanel1.add(jBInfoRimborso);

    jBArt.setFont(new Font("Arial", 1, 12));
    jBArt.setMnemonic('t');
    jBArt.setText("Storia articolo");
    jBArt.setToolTipText("Visualizza le informazioni sull'articolo selezionato");
    jBArt.setBorder(BorderFactory.createBevelBorder(0));
    jBArt.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jBArtActionPerformed(evt);
      }
    }
    );

    jPanel1.add(jBArt);

    jBStampa.setFont(new Font("Arial", 1, 12));
    jBStampa.setMnemonic('S');
    jBStampa.setText("Stampa");
    jBStampa.setToolTipText("Stampa la lista degli oggetti venduti");
    jBStampa.setBorder(BorderFactory.createBevelBorder(0));
    jBStampa.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jBStampaActionPerformed(evt);
      }
    }
    );

    jPanel1.add(jBStampa);

    jBEsci.setFont(new Font("Arial", 1, 12));
    jBEsci.setMnemonic('E');
    jBEsci.setText("Esci");
    jBEsci.setToolTipText("Chiudi la finestra");
    jBEsci.setBorder(BorderFactory.createBevelBorder(0));
    jBEsci.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jBEsciActionPerformed(evt);
      }
    }
    );

    jPanel1.add(jBEsci);

    getContentPane().add(jPanel1);
    jPanel1.setBounds(0, 410, 680, 60);

    jPanel2.setLayout(null);

    jLabel1.setText("ARTICOLO");
    jPanel2.add(jLabel1);
    jLabel1.setBounds(10, 90, 70, 14);

    jTCodice.setEditable(false);
    jTCodice.setHorizontalAlignment(4);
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
    jLabel6.setBounds(10, 170, 52, 14);

    jTCategoria.setEditable(false);
    jPanel2.add(jTCategoria);
    jTCategoria.setBounds(330, 130, 140, 20);

    jTPrezzo.setEditable(false);
    jTPrezzo.setHorizontalAlignment(4);
    jPanel2.add(jTPrezzo);
    jTPrezzo.setBounds(330, 170, 110, 20);

    jTQuantita.setEditable(false);
    jTQuantita.setHorizontalAlignment(4);
    jPanel2.add(jTQuantita);
    jTQuantita.setBounds(90, 170, 120, 20);

    jLabel7.setText("TOTALE");
    jPanel2.add(jLabel7);
    jLabel7.setBounds(490, 170, 50, 14);

    jTTotale.setEditable(false);
    jTTotale.setForeground(new Color(255, 0, 102));
    jTTotale.setHorizontalAlignment(4);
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
    jTDataVendita.setHorizontalAlignment(4);
    jPanel2.add(jTDataVendita);
    jTDataVendita.setBounds(130, 130, 80, 20);

    getContentPane().add(jPanel2);
    jPanel2.setBounds(0, 200, 680, 240);

    // The constructor sets an explicit size afterwards, replacing the size computed here.
    pack();
  }//GEN-END:initComponents

  /**
   * Prints the whole client's list, but only when a table row is selected; option 0 of the confirm
   * dialog is OK.
   */
  private void jBStampaActionPerformed(ActionEvent evt)//GEN-FIRST:event_jBStampaActionPerformed
  {// elaboro l'evento
    int numLinea = jTable1.getSelectedRow();

    if(numLinea < 0)
    {
      return;
    }

    if(JOptionPane.showConfirmDialog(this,"Vuoi stampare la lista degli oggetti venduti dal cliente ?", "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == 0)
    {
      // The idcliente variable is created before the template is processed into the output file,
      // and the print event is raised afterwards with that file.
      GestoreVariabiliTemplate.creaVariabile("idcliente",idCliente);
      String outputFile = Misc.getOutputPathDocumento("lista_ogg_venduti",idCliente);

      new SostituisciTag(Misc.templatePath+Misc.templateListaOggettiVenduti,outputFile);
      new GeneraEventoStampa(outputFile,Integer.decode("1"),Misc.tipoStampaListaOggettiVenduti);
    }
  }//GEN-LAST:event_jBStampaActionPerformed

  /**
   * Same path as a double-click on a row, but uses the selected row and returns when none is
   * selected.
   */
  private void jBArtActionPerformed(ActionEvent evt)//GEN-FIRST:event_jBArtActionPerformed
  {// elaboro l'evento
    int numLinea = jTable1.getSelectedRow();

    if(numLinea < 0)
    {
      return;
    }

    String idArticolo = jTable1.getValoreAt(numLinea,0).toString();
    GuiMenager.memorizzaFinestra(this);
    this.setVisible(false);
    new newGuiStoriaArticolo(this, true, idArticolo, Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);
}//GEN-LAST:event_jBArtActionPerformed

  /**
   * Runs only with at least one row, which also keeps getProvvigioneMedia from dividing by zero
   * rows.
   */
  private void jBInfoRimborsoActionPerformed(ActionEvent evt)//GEN-FIRST:event_jBInfoRimborsoActionPerformed
  {// elaboro l'evento
    int nmrRow = jTable1.getRowCount();

    if(nmrRow>0)
    {
      new DialogDettaglioVendite(this,true,idCliente,getTotaleProvvigioni(),totaleVendite(),getNumeroArticoli(),getProvvigioneMedia()).setVisible(true);
    }
}//GEN-LAST:event_jBInfoRimborsoActionPerformed

  /**
   * Sums quantity × price × percent / 100 over all rows; for example 2 × 10.00 × 25 / 100 gives
   * 5.00.
   */
  private String getTotaleProvvigioni()
  {
    int numRighe = jTable1.getRowCount();
    double totProvvigioni = 0;

    for(int i = 0; i < numRighe; i++)
    {
      totProvvigioni += Double.parseDouble(jTable1.getValoreAt(i,2).toString())*
                             Double.parseDouble(jTable1.getValoreAt(i,4).toString())*
                             Double.parseDouble(jTable1.getValoreAt(i,5).toString())/100;
    }

    return Misc.doubleToEuro(totProvvigioni);

  }

  /**
   * Adds the column-2 quantities as integers; a cell that is not an integer throws
   * NumberFormatException.
   */
  private String getNumeroArticoli()
  {
    int numRighe = jTable1.getRowCount();
    int numArt = 0;
    for(int i = 0; i < numRighe; i++)
    {
      numArt += Integer.parseInt(jTable1.getValoreAt(i,2).toString());
    }
    return ""+numArt;
  }

  /**
   * Plain mean of the column-5 percentages per row, not weighted by quantity: rows of 20 and 30
   * give 25.
   */
  private String getProvvigioneMedia()
  {
    int numRighe = jTable1.getRowCount();
    double provvMedia = 0;

    for(int i = 0; i < numRighe; i++)
    {
      provvMedia += Double.parseDouble(jTable1.getValoreAt(i,5).toString());
    }

     return Misc.doubleToEuro(provvMedia/numRighe);
  }

  /**
   * Sums quantity × price, for example 2 × 10.00 + 1 × 5.00 = 25.00; returns null when the table
   * is empty.
   */
  private String totaleVendite()
  {
    int numRighe = jTable1.getRowCount();

    if(numRighe > 0)
    {
      double tmpTot = 0.0;

      for(int i = 0; i < numRighe; i++)
      {
        tmpTot += Double.parseDouble(jTable1.getValoreAt(i,2).toString())*Double.parseDouble(jTable1.getValoreAt(i,4).toString());
      }

      return Misc.doubleToEuro(tmpTot);
    }
    return null;
  }

  private void repaintTable()
  {
    // These bounds match the 680 × 140 scroll pane area and replace the size set in
    // inizializzaTabella.
    jTable1.setBounds(0,0,680,140);
    jTable1.repaint();
  }

  private void visualizzaDatiVendita(int numeroRiga)
  {
    // visualizzo le informazioni relative all'oggetto in vendita
    // controllo se l'oggetto non è già stato visualizzato
    String nuovoArticolo = jTable1.getValoreAt(numeroRiga,0).toString();

    // Reloads buyer and article details only when the clicked row holds a different sale
    // than the last one shown, and never for an empty id. Clicking the same sale twice keeps
    // the fields as they are, and the last sale key is stored before any field is filled.
    String nuovaVendita = nuovoArticolo + "|" + jTable1.getValoreAt(numeroRiga,7);
    if(oldVendita.compareTo(nuovaVendita) != 0 && nuovoArticolo.compareTo("") != 0)
    {
      oldVendita = nuovaVendita;
      // visualizzo i dati dell'acquirente
      Vector v = Misc.getDatiCliente(Misc.getIDAcquirente(jTable1.getValoreAt(numeroRiga,7).toString()));
      jLNomeCliente.setText(v.get(5).toString()+" - "+v.get(0).toString());
      jLIndirizzo.setText(v.get(2).toString()+ " - "+v.get(3).toString()+" "+v.get(11).toString()+" "+v.get(4).toString());
      centraFrame();
      // visualizzo il prossimo articolo
      setDatiPerVendita(Misc.getDatiArticoloPerVendita(nuovoArticolo));
      // The code and quantity set here replace the values setDatiPerVendita just wrote, so the
      // total is the row's sold quantity × sale price, for example 2 × 12.50 = 25.00.
      jTCodice.setText(nuovoArticolo);
      jTQuantita.setText(jTable1.getValoreAt(numeroRiga,2).toString());
      // The price text comes from column 4 through setDatiPerVendita and must parse as a double.
      double prezzo = Double.parseDouble((jTPrezzo.getText()).trim());
      double quantita = Double.parseDouble(jTQuantita.getText());
      double totale = quantita*prezzo;

      jTTotale.setText(Misc.doubleToEuro(totale));

      // determino il numero di articoli totali che non hanno caparra, relativi all'attuale venditore, che si trovano in tabella

      int sommaArticoliSenzaCaparra = 0;

      int numRighe = jTable1.getRowCount();

      for(int i = 0; i < numRighe; i++)
      {
        if(jTable1.getValoreAt(i,7) == null)
        {
          sommaArticoliSenzaCaparra += Integer.parseInt(jTable1.getValoreAt(i,2).toString());
        }
      }
    }
  }

  /**
   * Clears the seven detail fields; the buyer name and address labels keep their text.
   */
  public void azzeraCampi()
  {
    jTDescrizione.setText("");
    jTCodice.setText("");
    jTCategoria.setText("");
    jTPrezzo.setText("");
    jTQuantita.setText("");
    jTTotale.setText("");
    jTDataVendita.setText("");
  }

  /**
   * Takes description, category and quantity from positions 0, 2 and 5 of the article Vector, and
   * price and date from the selected row. This needs a selected row, because row is -1 otherwise.
   */
  public void setDatiPerVendita(Vector v)
  {
    int row = jTable1.getSelectedRow();
    jTDescrizione.setText(v.get(0).toString());
    jTCategoria.setText(v.get(2).toString());
    jTPrezzo.setText(jTable1.getValoreAt(row,4).toString());
    jTDataVendita.setText(jTable1.getValoreAt(row,3).toString());
    jTQuantita.setText(v.get(5).toString());
    // This total uses Vector positions 5 and 3; visualizzaDatiVendita recomputes it right after
    // from the row's values.
    double totale = Double.parseDouble(v.get(5).toString())*Double.parseDouble(v.get(3).toString());
    jTTotale.setText(Misc.doubleToEuro(totale));
  }

  private void jBEsciActionPerformed(ActionEvent evt)//GEN-FIRST:event_jBEsciActionPerformed
  {// elaboro l'evento
    exit();
  }//GEN-LAST:event_jBEsciActionPerformed

  /**
   * Closing the window takes the same path as the Esci button.
   */
  private void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
  {// elaboro l'evento
    exit();
  }//GEN-LAST:event_exitForm

  /**
   * Unregistering first stops later sale events from rebuilding a hidden frame; the hide then goes
   * through the setVisible override before the previous window returns.
   */
  private void exit()
  {
    GestoreListeners.removeListenerAnnullatoVendita(this);
    GestoreListeners.removeNuovaVenditaListener(this);

    this.setVisible(false);
    GuiMenager.visualizzaFinestraPrecedente();
  }      
  
  /**
   * The detail panel keeps its values because oldVendita is not reset, so clicking the same sale
   * after a rebuild does not reload it.
   */
  public void annullatoVendita(EventoAnnullatoVendita e)
  {
    aggiornaTabella();
  }

  public void nuovaVendita(EventoNuovaVendita e)
  {
    aggiornaTabella();
  }
  
  /**
   * Only rebuilds the table; unlike setVisible, it does not select a row or refresh the detail
   * panel.
   */
  private void aggiornaTabella()
  {
    inizializzaTabella();
  }  

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton jBArt;
  /**
   * These widgets are created in initComponents and used only after that call.
   */
  private JButton jBEsci;
  private JButton jBInfoRimborso;
  private JButton jBStampa;
  private JLabel jLIndirizzo;
  private JLabel jLIndirizzo1;
  private JLabel jLNomeCliente;
  private JLabel jLNomeCliente1;
  private JLabel jLTitolo;
  private JLabel jLabel1;
  private JLabel jLabel10;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel9;
  private JPanel jPTitolo;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JScrollPane jSTabella;
  private JTextField jTCategoria;
  private JTextField jTCodice;
  private JTextField jTDataVendita;
  private JTextField jTDescrizione;
  private JTextField jTPrezzo;
  private JTextField jTQuantita;
  private JTextField jTTotale;
  // End of variables declaration//GEN-END:variables
}
