/*
 * Runs a sales window for one client. Typing an article code fills the detail fields from the
 * database, and leaving the quantity field adds a checked row to the table. Registra then saves
 * every row, either as a new sale or as the closing of a deposit. Focus drives the input flow:
 * jTCodiceFocusLost loads the article and decides oldPrezzo and whether the price may be edited,
 * then jTQuantitaFocusLost validates price and quantity and calls insInTabella. The table rows are
 * the shared state, and aggiornaTotaleTabella recomputes totaleVendite and totaleCaparre from them
 * after each change. controllaCaparre and each saved row in jBInserisciActionPerformed begin
 * transactions, and exit or a cancelled confirmation call Misc.rollTrans.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import briveria.datatype.PercentualeTypeDocument;
import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoNuovaVendita;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.SostituisciTag;
import briveria.misc.TableSorter;
import briveria.web.removeArticoloOnline;

/**
 * Table columns are 0 article id, 1 description, 2 quantity, 3 commission percent, 4 unit price, 5
 * row total, 6 deposit amount and 7 deposit id. Rows typed by hand leave columns 6 and 7 null,
 * rows from chosen deposits fill both, and the code tells the two kinds apart by that null.
 */
public class GuiVendita extends JFrame {
  private String idCliente;
  private String oldArticolo = "";
  private Hashtable idCaparre = new Hashtable();
  private Hashtable modoPagamento = new Hashtable();
  /**
   * Self reference for the anonymous mouse listener in inizializzaTabella, where this would mean
   * the adapter rather than the window.
   */
  private GuiVendita guiVendita;
  /**
   * Sum of column 6 over all rows, rebuilt from scratch by aggiornaTotaleTabella and shown as the
   * deposit in the confirmation dialog.
   */
  private double totaleCaparre = 0;
  /**
   * Sum of quantity times unit price over all rows before deposits are subtracted; it is passed to
   * the totals and confirmation dialogs.
   */
  private double totaleVendite = 0;
  /**
   * Listed price of the last article looked up. It is set in jTCodiceFocusLost only on the branch
   * that can make jTPrezzo editable, and every lookup first makes the price read-only, so the
   * upper bound check in jTQuantitaFocusLost always compares against the current article.
   */
  private double oldPrezzo = 0;
  /**
   * Whether the article owner allows price changes: true unless Misc.bloccaMandato requires a
   * signed mandate. It decides whether jTPrezzo becomes editable.
   */
  private boolean firmatoM = false;

    /** Creates new form GuiVendita */
    public GuiVendita(String idCliente) {
        // Order matters here: components must exist before the table is placed in jSTabella and
        // before field documents are set, and the table must be built before controllaCaparre adds
        // deposit rows to it.
        this.idCliente = idCliente;
        initComponents ();
        inizializzaTabella();
        this.setSize(690,450);
        guiVendita = this;
        // new Long normalises the id text, so "007" is passed on as "7"; a non-numeric id throws
        // NumberFormatException here.
        Vector v = Misc.getDatiCliente(new Long(idCliente).toString());
        // The header reads fields 5 and 0 of the client record, and the address line reads fields
        // 2, 3, 11 and 4 in that order.
        jLNomeCliente.setText(v.get(5).toString() + " - " + v.get(0).toString());
        jLIndirizzo.setText(v.get(2).toString() + " - " + v.get(3).toString() + " " + v.get(11).toString() + " " + v.get(4).toString());
        centraFrame();

        // Settaggio tipo campi
        jTQuantita.setDocument(new QuantitaTypeDocument());
        jTPrezzo.setDocument(new PrezzoTypeDocument());
        jTTotaleTabella.setDocument(new PrezzoTypeDocument());
        jTCodice.setDocument(new IdTypeDocument());
        jTProvvigione.setDocument(new PercentualeTypeDocument());
        jTDescrizione.setDocument(new TextDataType(30,true));

        // Colore di sfondo
        jPTitolo.setBackground(Misc.getColoreSfondo());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jSTabella.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        this.setBackground(Misc.getColoreSfondo());

        // Colore pulsanti
        this.getContentPane().setBackground(Misc.getColoreSfondo());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBInserisci.setBackground(Misc.getColorePulsanti());
        jBRimuovi.setBackground(Misc.getColorePulsanti());
        jBInfoArt.setBackground(Misc.getColorePulsanti());
        jBTotale.setBackground(Misc.getColorePulsanti());

        // Controlla se ci sono delle caparre da acquisire
        controllaCaparre();

        // Visualizza info popup
        GuiMenager.visualizzaInfoPopUp(idCliente);

        // Focus starts in the code field because its focus lost handler begins each article entry.
        jTCodice.requestFocus();
    }

    /**
     * A transaction is begun only when the client has deposits and at least one is chosen and
     * confirmed. It is not committed here, and the deposit rows stay in the table until Registra
     * saves them or exit rolls back.
     */
    private void controllaCaparre() {
      if (Misc.clienteHaCaparreArticoli(idCliente)) {
        GuiSceltaCaparre gsc = new GuiSceltaCaparre(idCliente);
        gsc.setVisible(true);
         if (gsc.ok() && gsc.caparreSelezionate()) {
           Misc.beginTrans();
           inserisciCaparre(gsc.getIDCaparreSelezionate());
         }
      }
    }

   /**
    * Each deposit record is consumed front to back. Its first five fields fill columns 0 to 4,
    * which leaves the former fields 5 and 6 at the head for columns 6 and 7.
    */
   private void inserisciCaparre(Vector caparre) {
     System.out.println("caparre "+ caparre.size() );
     for (int ciclo = 0; ciclo<caparre.size(); ciclo++) {
       Vector v = Misc.getDatiCaparra(caparre.get(ciclo).toString());
       int row = jTable1.addRow();
       // Blocca articolo
       Misc.bloccaRigaTabella("articoli_presenti", "id_articolo", v.get(0).toString());
       // Price and quantity are read before the removals shift the indexes. For quantity 2 and
       // price 10.00 the row total in column 5 is 20.00.
       double prezzo = Double.parseDouble(v.get(4).toString());
       double quantita = Double.parseDouble(v.get(2).toString());
       double totale = quantita * prezzo;
       for (int i=0; i<5; i++) {
         jTable1.setValoreAt(v.remove(0), row, i );
       }
       jTable1.setValoreAt(Misc.doubleToEuro(totale), row, 5);
       // This running sum is replaced when aggiornaTotaleTabella recomputes totaleCaparre from
       // column 6 below.
       totaleCaparre += Double.parseDouble(v.get(0).toString());
       jTable1.setValoreAt(v.remove(0), row, 6);
       jTable1.setValoreAt(v.remove(0), row, 7);
     }
     repaintTable();
     aggiornaTotaleTabella();
   }

   private void centraFrame() {
     // Misc.centraFinestra returns the top-left corner packed in a Dimension, with width used as x
     // and height as y.
     Dimension framePos = Misc.centraFinestra(this.getSize());
     this.setLocation((int)framePos.getWidth(),(int)framePos.getHeight());
   }

   private void inizializzaTabella() {
     // A later call first takes the old table out of the viewport; the constructor's call finds
     // jTable1 still null.
     if (jTable1 != null) {
       jSTabella.getViewport().remove(jTable1);
     }
     jTable1 = new EofBofTable(new TableSorter());
     jTable1.addColumnDef(new ColumnDef(0,"ID ART",80,new RightAlignTableColumn()));
     jTable1.addColumnDef(new ColumnDef(1,"DESCRIZIONE",210));
     jTable1.addColumnDef(new ColumnDef(2,"QT",50,new RightAlignTableColumn()));
     jTable1.addColumnDef(new ColumnDef(3,"%",60,new RightAlignTableColumn()));
     jTable1.addColumnDef(new ColumnDef(4,"PREZZO",80,new RightAlignTableColumn()));
     jTable1.addColumnDef(new ColumnDef(5,"TOTALE",85,new RightAlignTableColumn()));
     jTable1.addColumnDef(new ColumnDef(6,"CAPARRA",85,new RightAlignTableColumn()));
     jTable1.addColumnDef(new ColumnDef(7,"ID CAPARRA",85,new RightAlignTableColumn()));

     jTable1.buildTable();
     jSTabella.setViewportView(jTable1);
     repaintTable();

     // A double click on a row opens that article's history with the owner's client data. The
     // window is stored with GuiMenager before it is hidden, as in the other history openers.
     jTable1.addMouseListener(new MouseAdapter() {
       public void mouseClicked(MouseEvent e){
         Point origin = e.getPoint();
         int row = jTable1.rowAtPoint(origin);
         // rowAtPoint gives -1 for a click below the last row, so such clicks are ignored.
         if (row == -1) {
           return;
         }
         if (e.getClickCount() == 2) {
           GuiMenager.memorizzaFinestra(guiVendita);
           guiVendita.setVisible(false);
           new newGuiStoriaArticolo(guiVendita,true,(jTable1.getValoreAt(row,0)).toString(),Misc.getDatiCliente(Misc.getIDPropietarioArticolo(jTable1.getValoreAt(row,0).toString()))).setVisible(true);
         }
       }
     });
   }



  /**
   * Builds a fixed-size window with absolute bounds in three bands: header, table, and input
   * panel, with the button row at the bottom.
   */
  private void initComponents () {
    jPTitolo = new JPanel();
    jLTitolo = new JLabel();
    jLNomeCliente = new JLabel();
    jLIndirizzo = new JLabel();
    jLabel10 = new JLabel();
    jSTabella = new JScrollPane();
    jPanel1 = new JPanel();
    jBInserisci = new JButton();
    jBRimuovi = new JButton();
    jBInfoArt = new JButton();
    jBTotale = new JButton();
    jBEsci = new JButton();
    jPanel2 = new JPanel();
    jLabel1 = new JLabel();
    jTCodice = new JTextField();
    jLabel2 = new JLabel();
    jTDescrizione = new JTextField();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jLabel6 = new JLabel();
    jTEsistenza = new JTextField();
    jTCategoria = new JTextField();
    jTPrezzo = new JTextField();
    jTQuantita = new JTextField();
    jLabel8 = new JLabel();
    jTProvvigione = new JTextField();
    jLabel9 = new JLabel();
    jTTotaleTabella = new JTextField();
    jTGGScad = new JTextField();
    jLabel7 = new JLabel();

    setTitle("VENDITE ARTICOLI");
    setResizable(false);
    // The window's close button is routed to exitForm, so the same confirmation and rollback as
    // Esci apply.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    getContentPane().setLayout(null);

    jPTitolo.setLayout(null);

    jLTitolo.setFont(new Font("Dialog", 1, 18));
    jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
    jLTitolo.setHorizontalAlignment(SwingConstants.RIGHT);
    jLTitolo.setText("Scarico");
    jPTitolo.add(jLTitolo);
    jLTitolo.setBounds(510, 10, 80, 24);

    jLNomeCliente.setText("  ");
    jPTitolo.add(jLNomeCliente);
    jLNomeCliente.setBounds(10, 10, 300, 14);

    jLIndirizzo.setText("  ");
    jPTitolo.add(jLIndirizzo);
    jLIndirizzo.setBounds(10, 30, 330, 14);

    jLabel10.setIcon(new ImageIcon(this.getClass().getResource("/briveria/image/tessera_piccola.png")));
    jPTitolo.add(jLabel10);
    jLabel10.setBounds(600, 0, 82, 49);

    getContentPane().add(jPTitolo);
    jPTitolo.setBounds(0, 0, 680, 60);

    jSTabella.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
    getContentPane().add(jSTabella);
    jSTabella.setBounds(0, 60, 680, 140);

    jPanel1.setLayout(new GridLayout(1,0));

    jBInserisci.setFont(new Font("Arial", 1, 12));
    jBInserisci.setMnemonic('R');
    jBInserisci.setText("Registra");
    jBInserisci.setToolTipText("Inserisci le vendite presenti nella tabella");
    jBInserisci.setBorder(BorderFactory.createBevelBorder(0));
    jBInserisci.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBInserisciActionPerformed(evt);
      }
    });
    jBInserisci.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        jBInserisciFocusGained(evt);
      }
      public void focusLost(java.awt.event.FocusEvent evt) {
        jBInserisciFocusLost(evt);
      }
    });

    jBInserisci.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseEntered(java.awt.event.MouseEvent evt) {
        jBInserisciMouseEntered(evt);
      }
      public void mouseExited(java.awt.event.MouseEvent evt) {
        jBInserisciMouseExited(evt);
      }
    });

    jPanel1.add(jBInserisci);

    jBRimuovi.setFont(new Font("Arial", 1, 12));
    jBRimuovi.setMnemonic('i');
    jBRimuovi.setText("Rimuovi articolo");
    jBRimuovi.setToolTipText("Rimuovi dalla tabella articolo selezionato");
    jBRimuovi.setBorder(BorderFactory.createBevelBorder(0));
    jBRimuovi.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBRimuoviActionPerformed(evt);
      }
    });

    jPanel1.add(jBRimuovi);

    jBInfoArt.setFont(new Font("Arial", 1, 12));
    jBInfoArt.setMnemonic('o');
    jBInfoArt.setText("Storia articolo");
    jBInfoArt.setToolTipText("Visualizza le informazioni sull'articolo selezionato");
    jBInfoArt.setBorder(BorderFactory.createBevelBorder(0));
    jBInfoArt.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBInfoArtActionPerformed(evt);
      }
    });

    jPanel1.add(jBInfoArt);

    jBTotale.setFont(new Font("Arial", 1, 12));
    jBTotale.setMnemonic('T');
    jBTotale.setText("Totale");
    jBTotale.setToolTipText("Visualizza totali della vendita");
    jBTotale.setBorder(BorderFactory.createBevelBorder(0));
    jBTotale.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBTotaleActionPerformed(evt);
      }
    });

    jPanel1.add(jBTotale);

    jBEsci.setFont(new Font("Arial", 1, 12));
    jBEsci.setMnemonic('E');
    jBEsci.setText("Esci");
    jBEsci.setToolTipText("Chiudi la finestra");
    jBEsci.setBorder(BorderFactory.createBevelBorder(0));
    jBEsci.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBEscVenditaiActionPerformed(evt);
      }
    });

    jBEsci.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        jBEsciFocusGained(evt);
      }
      public void focusLost(java.awt.event.FocusEvent evt) {
        jBEsciFocusLost(evt);
      }
    });

    jBEsci.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseEntered(java.awt.event.MouseEvent evt) {
        jBEsciMouseEntered(evt);
      }
      public void mouseExited(java.awt.event.MouseEvent evt) {
        jBEsciMouseExited(evt);
      }
    });

    jPanel1.add(jBEsci);

    getContentPane().add(jPanel1);
    jPanel1.setBounds(0, 360, 680, 50);

    jPanel2.setLayout(null);

    jLabel1.setText("ARTICOLO");
    jPanel2.add(jLabel1);
    jLabel1.setBounds(10, 10, 70, 14);

    // Tab order runs code, price, quantity. The focus lost handlers on code and quantity drive the
    // article lookup and the row insertion.
    jTCodice.setNextFocusableComponent(jTPrezzo);
    jTCodice.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        jTCodiceFocusLost(evt);
      }
    });

    jPanel2.add(jTCodice);
    jTCodice.setBounds(90, 10, 120, 20);

    jLabel2.setText("DESCRIZIONE");
    jPanel2.add(jLabel2);
    jLabel2.setBounds(230, 10, 90, 14);

    // Description, stock, category and commission are display only and are filled by
    // setDatiPerVendita.
    jTDescrizione.setEditable(false);
    jPanel2.add(jTDescrizione);
    jTDescrizione.setBounds(330, 10, 330, 20);

    jLabel3.setText("ESISTENZA");
    jPanel2.add(jLabel3);
    jLabel3.setBounds(10, 50, 70, 14);

    jLabel4.setText("CATEGORIA");
    jPanel2.add(jLabel4);
    jLabel4.setBounds(230, 50, 90, 14);

    jLabel5.setText("PREZZO");
    jPanel2.add(jLabel5);
    jLabel5.setBounds(10, 82, 70, 14);

    jLabel6.setText("QUANTITA");
    jPanel2.add(jLabel6);
    jLabel6.setBounds(10, 110, 80, 14);

    jTEsistenza.setEditable(false);
    jPanel2.add(jTEsistenza);
    jTEsistenza.setBounds(90, 50, 120, 20);

    jTCategoria.setEditable(false);
    jPanel2.add(jTCategoria);
    jTCategoria.setBounds(330, 50, 140, 20);

    jTPrezzo.setHorizontalAlignment(JTextField.RIGHT);
    jTPrezzo.setNextFocusableComponent(jTQuantita);
    jPanel2.add(jTPrezzo);
    jTPrezzo.setBounds(90, 80, 120, 20);

    jTQuantita.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        jTQuantitaFocusLost(evt);
      }
    });

    jPanel2.add(jTQuantita);
    jTQuantita.setBounds(90, 110, 120, 20);

    jLabel8.setText("PROVVIGIONE");
    jPanel2.add(jLabel8);
    jLabel8.setBounds(490, 50, 90, 14);

    jTProvvigione.setEditable(false);
    jPanel2.add(jTProvvigione);
    jTProvvigione.setBounds(590, 50, 70, 20);

    jLabel9.setFont(new Font("Dialog", 1, 16));
    jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel9.setText("TOTALE VALORE MERCE IN TABELLA");
    jPanel2.add(jLabel9);
    jLabel9.setBounds(220, 120, 320, 21);

    jTTotaleTabella.setEditable(false);
    jTTotaleTabella.setFont(new Font("Dialog", 0, 18));
    jTTotaleTabella.setHorizontalAlignment(JTextField.RIGHT);
    jPanel2.add(jTTotaleTabella);
    jTTotaleTabella.setBounds(550, 110, 110, 30);

    jTGGScad.setEditable(false);
    jTGGScad.setFont(new Font("Dialog", 1, 18));
    jTGGScad.setHorizontalAlignment(JTextField.RIGHT);
    // The days field is display only and is skipped by focus traversal.
    jTGGScad.setFocusable(false);
    jPanel2.add(jTGGScad);
    jTGGScad.setBounds(420, 80, 50, 30);

    jLabel7.setText("GG da inserimento/Scadenza");
    jPanel2.add(jLabel7);
    jLabel7.setBounds(230, 82, 180, 14);

    getContentPane().add(jPanel2);
    jPanel2.setBounds(0, 200, 680, 150);

    pack ();
  }

  /**
   * Hover and focus colours: Esci turns red and Registra green, and both go back to
   * Misc.getColorePulsanti when the pointer leaves or focus is lost.
   */
  private void jBEsciMouseExited (MouseEvent evt) {
    jBEsci.setBackground(Misc.getColorePulsanti());
  }

  private void jBEsciMouseEntered (MouseEvent evt) {
    jBEsci.setBackground(new Color(255, 0, 0));
  }

  private void jBEsciFocusLost (FocusEvent evt) {
    jBEsci.setBackground(Misc.getColorePulsanti());
  }

  private void jBEsciFocusGained (FocusEvent evt) {
    jBEsci.setBackground(new Color(255, 0, 0));
  }

  private void jBInserisciMouseExited (MouseEvent evt) {
    jBInserisci.setBackground(Misc.getColorePulsanti());
  }

  private void jBInserisciMouseEntered (MouseEvent evt) {
    jBInserisci.setBackground(new Color(0, 255, 0));
  }

  private void jBInserisciFocusLost (FocusEvent evt) {
    jBInserisci.setBackground(Misc.getColorePulsanti());
  }

  private void jBInserisciFocusGained (FocusEvent evt) {
    jBInserisci.setBackground(new Color(0, 255, 0));
  }

  /**
   * The idvendita template variable receives the operation id shared by every row of this
   * registration, not a single sale id. The copy count comes from the dialog as text and is read
   * with Integer.decode.
   */
  private void stampaListaOggettiVenduti(String idVendita, String copie) {
      GestoreVariabiliTemplate.creaVariabile("idcliente",""+idCliente);
      GestoreVariabiliTemplate.creaVariabile("idvendita",""+idVendita);

      String outputFile = Misc.getOutputPathDocumento("lista_ogg_venduti",idCliente);

      new SostituisciTag(Misc.templatePath+Misc.templateArticoliVenduti,outputFile);
      new GeneraEventoStampa(outputFile,Integer.decode(copie).intValue(),Misc.tipoStampaArticoliVenduti);
  }

   private void jBEscVenditaiActionPerformed (ActionEvent evt) {
       exit();
   }

  /**
   * Does nothing on an empty table, which also keeps getProvvigioneMedia from dividing by zero.
   */
  private void jBTotaleActionPerformed (ActionEvent evt) {
    if (jTable1.getRowCount()>0) {
      new DialogDettaglioVendite(this,true,idCliente,getTotaleProvvigioni(),totaleVendite+"",getNumeroArticoli(),getProvvigioneMedia()).setVisible(true);
    }
  }

  private void jBInfoArtActionPerformed (ActionEvent evt) {
    // getSelectedRow gives -1 when no row is selected, so nothing opens.
    int numLinea = jTable1.getSelectedRow();
    if (numLinea >= 0) {
      String idArticolo = jTable1.getValoreAt(numLinea,0).toString();
      GuiMenager.memorizzaFinestra(this);
      this.setVisible(false);
      new newGuiStoriaArticolo(this,true,idArticolo,Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);
    }
  }

  private void jBRimuoviActionPerformed (ActionEvent evt) {
    int nmrRow = jTable1.getSelectedRow();
    if (nmrRow >=0) {
      // OK_CANCEL_OPTION dialogs return OK_OPTION, which has the same value as YES_OPTION, so
      // pressing OK passes this test.
      if (JOptionPane.showConfirmDialog(this,"Vuoi eliminare la riga selezionata ?","CONFERMA ELIMINAZIONE",JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
        // Only the table row is removed; the totals are then rebuilt from the remaining rows.
        jTable1.removeRow(nmrRow);
        aggiornaTotaleTabella();
      }
    }
  }

  /**
   * Returns false only when the code or quantity is not a whole number or the quantity is zero. It
   * returns true both after adding a row and after refusing one for stock, so in both cases the
   * caller sends focus back to the code field.
   */
  private boolean insInTabella() {
    try {
      Long.parseLong(jTCodice.getText());
      long quantita = Long.parseLong(jTQuantita.getText());
      if (quantita == 0) {
        return false;
      }
      int esistenza = Misc.getEsistenzaRealeArticolo(jTCodice.getText());

      // Sums quantities of the same code already in the table, counting only rows whose deposit
      // column 6 is null.
      int sommaArticoliSenzaCaparra = 0;
      int numRighe = jTable1.getRowCount();
      for (int i = 0; i < numRighe; i++) {
        if (jTable1.getValoreAt(i,6) == null && jTable1.getValoreAt(i,0).toString().compareTo(jTCodice.getText()) == 0) {
          sommaArticoliSenzaCaparra += Integer.parseInt(jTable1.getValoreAt(i,2).toString());
        }
      }

      // Example: real stock 5, table rows already holding 3 and a request for 3 give 5 - 3 - 3 =
      // -1, so the row is refused and the fields are cleared.
      int newEsistenza = esistenza - sommaArticoliSenzaCaparra - (int)Long.parseLong(jTQuantita.getText());

      if (newEsistenza<0) {
        JOptionPane.showConfirmDialog(this,"Impossibile Scaricare altri pezzi \nEsistenza - Caparre =0","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
        this.azzeraCampi();
        return true;
      }

      // Blocca l'articolo
      Misc.bloccaRigaTabella("articoli_presenti", "id_articolo", jTCodice.getText());

      // Columns 0 to 4 are copied from the input fields as text. Columns 6 and 7 stay null, which
      // marks a row without deposit.
      int row = jTable1.addRow();
      jTable1.setValoreAt(jTCodice.getText(), row, 0);
      jTable1.setValoreAt(jTDescrizione.getText(), row, 1);
      jTable1.setValoreAt(jTQuantita.getText(), row, 2);
      jTable1.setValoreAt(jTProvvigione.getText(), row, 3);
      jTable1.setValoreAt(jTPrezzo.getText(), row, 4);

      double prezzo = Double.parseDouble(jTPrezzo.getText().trim());
      // The row total uses the parsed quantity, e.g. 3 × 4.50 = 13.50, and is formatted by
      // Misc.doubleToEuro.
      double totale = quantita * prezzo;
      jTable1.setValoreAt(Misc.doubleToEuro(totale), row, 5);
      Misc.logga("Inserito in tabella: " + jTCodice.getText());
      this.azzeraCampi();
      // Fields are cleared before the total is rebuilt, because azzeraCampi also empties the total
      // field.
      this.oldArticolo = "";
      aggiornaTotaleTabella();
      Misc.visualizzaRigaColonnaTabella(row, 1, jTable1);
      return true;
    }
    catch (NumberFormatException ex) {
      return false;
    }
  }


  private void repaintTable() {
    jTable1.setBounds(0,60,680,160);
    jTable1.repaint();
  }


  private void jBInserisciActionPerformed (ActionEvent evt)  {
    boolean val=false;

    int nmrRow = jTable1.getRowCount();
    if (nmrRow == 0) return;
    DialogConfermaVendita dcv = new DialogConfermaVendita(this,true);
      dcv.setValorePezzi(Misc.doubleToEuro(totaleVendite));
      dcv.setTotPezzi(getNumeroArticoli());
      dcv.setCaparra(Misc.doubleToEuro(totaleCaparre));
      dcv.setTotale(jTTotaleTabella.getText());
      dcv.setVisible(true);

      // getIndiceScelto returns text. A value of -1 cancels the whole registration: it rolls back
      // and leaves the table and window as they are.
      int modalitaPagamento = Integer.parseInt(dcv.getIndiceScelto());

      if (modalitaPagamento == -1) {
        Misc.rollTrans();
        return;
      }
    // One operation id groups all rows saved by this click. It goes to every insert or close, to
    // the statistics and to the printed list.
    String idOperazione = Misc.getNewIDOpVendita();
    boolean scaricato = false;
    for (int i=0; i< nmrRow; i++) {
      String idVendita = null;
      String ora = null;
      Timestamp tst = null;
      val = true;

      // Only rows without a deposit id are checked against current real stock. A failing row is
      // reported and skipped, while the other rows are still saved.
      if (jTable1.getValoreAt(i,7) == null && Integer.parseInt(jTable1.getValoreAt(i,2).toString()) > Misc.getEsistenzaRealeArticolo(jTable1.getValoreAt(i,0).toString())) {
        JOptionPane.showConfirmDialog(this,"Disponibilità dell'articolo " + jTable1.getValoreAt(i,0).toString() + " minore rispetto alla quantita che si vuole vendere" , "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        val = false;

      }

      if (val) {
        // Each saved row runs in its own transaction, committed right after its insert or close,
        // or rolled back when that fails.
        Misc.beginTrans();
        // Memorizza l'ora della vendita
        ora = Misc.getOraCorrenteDB();
        tst = Misc.getTimestamp();
        // Rows without a deposit become new sales built by getDatiVendita, whose first element is
        // the new sale id. Deposit rows instead close the existing sale identified by column 7.
        if (jTable1.getValoreAt(i,6) == null) {
          Vector tmpV = getDatiVendita(i,modalitaPagamento);
          idVendita = tmpV.get(0).toString();
          val = Misc.insertVendita(tmpV,this,idOperazione,ora,tst);
        } else {
          idVendita = jTable1.getValoreAt(i,7).toString();
          val = Misc.chiudiVendita(jTable1.getValoreAt(i,7).toString(),jTable1.getValoreAt(i,0).toString(),jTable1.getValoreAt(i,2).toString(),modalitaPagamento,idOperazione,ora,tst);
        }
        if (!val) {
          Misc.rollTrans();
        } else {
          Misc.commitTrans();
          scaricato = true;
          // Online removal is started only for rows whose transaction was committed.
          removeArticoloOnline t = new removeArticoloOnline(jTable1.getValoreAt(i,0).toString());
          // Rimuove l'articolo online in un thread separato
          (new Thread(t)).start();
        }
      } else {
        Misc.logga("Problema sulla vendita: " + jTable1.getValoreAt(i,0).toString());
      }
      // This event is created for every row, including skipped ones, where idVendita, ora and tst
      // are still null.
      new GeneraEventoNuovaVendita(idVendita,jTable1.getValoreAt(i,2).toString(),jTable1.getValoreAt(i,4).toString(),jTable1.getValoreAt(i,3).toString(),ora,tst);
    }
    // Statistics, printing and closing happen only if at least one row was committed. Otherwise
    // the window stays open and a rollback is issued.
    if (scaricato) {
      // Statistics are recorded only for an informed value other than "0".
      if (!dcv.getInformato().equals("0")) {
        Misc.insertStatisticheVendita(dcv.getInformato(),idOperazione);
      }
      if (dcv.stampa()) {
        stampaListaOggettiVenduti(idOperazione,dcv.getNumeroCopie());
      }
      this.setVisible(false);
      GuiMenager.visualizzaFinestraPrecedente();
    } else {
      Misc.rollTrans();
    }
  }

  /**
   * Also called directly with a null event from jTCodiceFocusLost for automatic unloading, so evt
   * must not be used here.
   */
  private void jTQuantitaFocusLost (FocusEvent evt) {
    String nuovoArticolo = jTCodice.getText();
    if (nuovoArticolo.length() == 0) {
      return;
    }
    if (jTPrezzo.getText().trim().compareTo("") == 0) {
      return;
    }
    // The upper bound applies only while the price is editable. The user is sent back to the price
    // and the quantity is cleared, so no row is added.
    if (jTPrezzo.isEditable() && Double.parseDouble(jTPrezzo.getText().trim()) > oldPrezzo) {
      JOptionPane.showConfirmDialog(this,"Prezzo superiore a quello originare.","ATTENZIONE",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
      jTPrezzo.requestFocus();
      jTPrezzo.selectAll();
      jTQuantita.setText("");
      return;
    }
    // Prices below 0.15 are refused without clearing anything; for example, 0.10 stops here.
    if (Double.parseDouble(jTPrezzo.getText().trim()) < .15) {
      JOptionPane.showConfirmDialog(this,"Impossibile Scaricare meno di 15 centesimi","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
      return;
    }
    if (jTQuantita.getText().trim().compareTo("") == 0) {
      return;
    }
    // Focus returns to the code field only when insInTabella reports true; on false nothing is
    // moved.
    if (insInTabella()) {
      jTCodice.requestFocus();
    }
  }


  /**
   * Runs for every code entered. It resets price editability and rejects unknown, fully deposited
   * or own articles. It then fills the fields, computes the days value, and either focuses price
   * or quantity or adds a single piece at once.
   */
  private void jTCodiceFocusLost (FocusEvent evt) {
    String nuovoArticolo = jTCodice.getText();
    if (nuovoArticolo.length() == 0) {
      return;
    }
    String dataOdierna = Misc.getDataOdierna();
    jTPrezzo.setEditable(false);
    Misc.logga("Digitato codice: " + nuovoArticolo);
    Vector v = Misc.getDatiArticoloPerVendita(nuovoArticolo);
    // A one-element result, or a stock of zero or less in field 1, means the article is treated as
    // not existing.
    if (v.size() ==1 || Integer.parseInt(v.get(1).toString()) <=0) {
      JOptionPane.showConfirmDialog(this, "ARTICOLO INESISTENTE", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      jTCodice.setText("");
      jTCodice.requestFocus();
      return;
    }

    // Controlla se l'asrticolo è completamente accaparrato
    if (Misc.getEsistenzaRealeArticolo(nuovoArticolo) <= 0) {
      if (JOptionPane.showConfirmDialog(this, "Attenzione l'intera quantità è stata accaparrata\nVISUALIZZARE LA STORIA DELL'ARTICOLO ?", "INFO", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new newGuiStoriaArticolo(this,true,nuovoArticolo,Misc.getDatiCliente(Misc.getIDPropietarioArticolo(nuovoArticolo))).setVisible(true);
      }
      jTCodice.setText("");
      jTCodice.requestFocus();
      return;
    }

    // Controlla che non sia un articolo da vendere a se stesso
    if (idCliente.compareTo(Misc.getIDPropietarioArticolo(nuovoArticolo))==0) {
      JOptionPane.showConfirmDialog(this, "ARTICOLO NON VENDIBILE A SE STESSO", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      jTCodice.setText("");
      jTCodice.requestFocus();
      return;
    }

    int sommaArticoliSenzaCaparra = 0;
    int numRighe = jTable1.getRowCount();
    for (int i = 0; i < numRighe; i++) {
      if (jTable1.getValoreAt(i,6) == null && jTable1.getValoreAt(i,0).toString().compareTo(nuovoArticolo) == 0) {
        sommaArticoliSenzaCaparra += Integer.parseInt(jTable1.getValoreAt(i,2).toString());
      }
    }

    // Lookup stock minus pieces of the same code already in the table without deposit; a result of
    // 1 can trigger automatic unloading below.
    int newEsistenza = Integer.parseInt(v.get(1).toString()) - sommaArticoliSenzaCaparra;
    jTEsistenza.setText(newEsistenza+"");
    this.setDatiPerVendita(v);
    // setDatiPerVendita copies a quantity from the lookup, which is cleared here so the user
    // enters it.
    jTQuantita.setText("");
    char artScaduto = Misc.articoloScaduto(nuovoArticolo);
    // Reset for each article, so a previous owner's mandate state never carries over.
    firmatoM = true;
    if (Misc.bloccaMandato) {
      firmatoM = Misc.clienteHaFirmatoMandato(Misc.getIDPropietarioArticolo(nuovoArticolo));
    }
    // The deposit warning only offers the history and the entry continues, but a positive count
    // disables automatic unloading below.
    long quantitaCaparrata = Misc.getQuantitaArticoloConCaparra(jTCodice.getText());
    if (quantitaCaparrata > 0) {
      if (JOptionPane.showConfirmDialog(this, "ATTENZIONE PER " + quantitaCaparrata + " PEZZI E' STATA VERSATA UNA CAPARRA\nVISUALIZZARE LA STORIA DELL'ARTICOLO ?", "INFO", JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        new newGuiStoriaArticolo(this,true,nuovoArticolo,Misc.getDatiCliente(Misc.getIDPropietarioArticolo(nuovoArticolo))).setVisible(true);
      }
    }

    // Status '0' shows the days between today and the first expiry date, or the creation date when
    // there is none; String.valueOf turns a null date into "null".
    if (artScaduto=='0') {
      String scadenza = String.valueOf(Misc.getDataPrimaScadenzaArticolo(nuovoArticolo));
      if (scadenza.equals("null")) {
        scadenza = Misc.getDataCreazioneArticolo(nuovoArticolo);
      }
      jTGGScad.setText(Misc.getDifferenzaFraDate(dataOdierna,scadenza));
    } else {
      // Status '1' counts from creation and '2' from first expiry, each minus its configured day
      // count. For example, a difference of 40 with giorniPrimaScadenza 30 shows 10.
      if (artScaduto=='1') {
        jTGGScad.setText((Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna,Misc.getDataCreazioneArticolo(nuovoArticolo)))-Misc.giorniPrimaScadenza)+"");
      }
      if (artScaduto=='2'){
        jTGGScad.setText((Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna,Misc.getDataPrimaScadenzaArticolo(nuovoArticolo)))-Misc.giorniSecondaScadenza)+"");
      }
      // With Misc.storiaArtAbbP set, the history opens automatically for articles not in status
      // '0'.
      if (Misc.storiaArtAbbP) {
        String idArticolo = jTCodice.getText();
        if (!idArticolo.equals("")) {
          GuiMenager.memorizzaFinestra(this);
          this.setVisible(false);
          new newGuiStoriaArticolo(this,true,idArticolo,Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);
        }
      }
      // Only articles not in status '0' get oldPrezzo and an editable price, and then only when
      // firmatoM holds.
      oldPrezzo = Double.parseDouble(jTPrezzo.getText());
      if (!firmatoM) JOptionPane.showConfirmDialog(this, "Manca la firma del Mandato. Impossibile modificare il prezzo", "INFO", JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE);
      jTPrezzo.setEditable(firmatoM);
    }
    if (jTPrezzo.isEditable()) {
      jTPrezzo.requestFocus();
      jTPrezzo.selectAll();
    }
    else  {
      // With no deposits, and either one piece left or Misc.scaricoAutomatico on, the quantity is
      // set to 1 and the row is added at once.
      if (quantitaCaparrata == 0 && (newEsistenza == 1 || Misc.scaricoAutomatico)) {
        jTQuantita.setText("1");
        jTQuantitaFocusLost(null);
      } else {
        jTQuantita.requestFocus();
      }
    }
  }


  /**
   * Clears every input and display field, including the table total, which callers refill through
   * aggiornaTotaleTabella.
   */
  public void azzeraCampi() {
    jTDescrizione.setText("");
    jTCodice.setText("");
    jTEsistenza.setText("");
    jTCategoria.setText("");
    jTPrezzo.setText("");
    jTProvvigione.setText("");
    jTQuantita.setText("");
    jTTotaleTabella.setText("");
    jTGGScad.setText("");
  }

  /**
   * Lookup vector fields 0 to 5 go to description, stock, category, price, commission and quantity
   * in that order.
   */
  public void setDatiPerVendita(Vector v) {
    jTDescrizione.setText(v.get(0).toString());
    jTEsistenza.setText(v.get(1).toString());
    jTCategoria.setText(v.get(2).toString());
    jTPrezzo.setText(v.get(3).toString());
    jTProvvigione.setText(v.get(4).toString());
    jTQuantita.setText(v.get(5).toString());
    double totale = Double.parseDouble(v.get(5).toString()) * Double.parseDouble(v.get(3).toString());
  }

  /**
   * Returns code, description, quantity and price as typed, in that order.
   */
  public Vector getDatiInputVendita() {
    Vector v = new Vector();
    v.add(jTCodice.getText());
    v.add(jTDescrizione.getText());
    v.add(jTQuantita.getText());
    v.add(jTPrezzo.getText());
    return v;
  }

  /**
   * Layout handed to Misc.insertVendita: a fresh sale id, client, article, payment mode as text,
   * quantity, price, commission and Boolean true. The caller reads the id back from index 0.
   */
  public Vector getDatiVendita(int row, int modalitaPagamento) {
    Vector v = new Vector();
    v.add(Misc.getNewIDVendite()); //ID VENDITA
    v.add(idCliente);
    v.add(jTable1.getValoreAt(row,0)); //ARTICOLO
    v.add(""+modalitaPagamento);
    v.add(jTable1.getValoreAt(row,2)); //QUANTITA
    v.add(jTable1.getValoreAt(row,4)); // PREZZO
    v.add(jTable1.getValoreAt(row,3)); //provvigione
    v.add(new Boolean(true));
    return v;
  }


  /**
   * Adds, for each row, the percent times the row total divided by 100. For example, 20 percent of
   * 50.00 plus 10 percent of 30.00 gives 13.00. Column 5 is parsed as a double, so the
   * doubleToEuro text must be in that form.
   */
  private String getTotaleProvvigioni() {
    int numRighe = jTable1.getRowCount();
    double totProvvigioni = 0;
    for (int i = 0; i < numRighe; i++) {
      totProvvigioni += ((Double.parseDouble(jTable1.getValoreAt(i,3).toString()))*(Double.parseDouble(jTable1.getValoreAt(i,5).toString())) /100);
    }
    return Misc.doubleToEuro(totProvvigioni);
  }

  /**
   * Total pieces over all rows, deposit rows included.
   */
  private String getNumeroArticoli() {
    int numRighe = jTable1.getRowCount();
    int numArt =0;
    for (int i = 0; i < numRighe; i++) {
      numArt += Integer.parseInt(jTable1.getValoreAt(i,2).toString());
    }
    return (numArt+"");
  }

  /**
   * Plain mean of the percent column, not weighted by value: rows at 10 and 30 give 20 whatever
   * their totals. It is only called with rows present, so numRighe is never zero.
   */
  private String getProvvigioneMedia() {
    int numRighe = jTable1.getRowCount();
    double provvMedia =0;
    for (int i = 0; i < numRighe; i++) {
      provvMedia += Double.parseDouble(jTable1.getValoreAt(i,3).toString());
    }
    return (Misc.doubleToEuro(provvMedia/numRighe));
  }

  /**
   * Example: a typed row of 2 × 10.00 and a deposit row of 1 × 30.00 with deposit 5.00 give
   * totaleVendite 50.00, totaleCaparre 5.00 and 45.00 shown.
   */
  private void aggiornaTotaleTabella() {
    double tmpTot = 0;
    jTTotaleTabella.getText();
    // Riempie totale tabella
    int numRighe = jTable1.getRowCount();
    if (numRighe > 0) {
      tmpTot=0;
      totaleCaparre = 0;
      for (int i = 0; i < numRighe;i++) {
        if (jTable1.getValoreAt(i,6) != null) {
          totaleCaparre += Double.parseDouble(jTable1.getValoreAt(i,6).toString());
        }
        tmpTot += Double.parseDouble(jTable1.getValoreAt(i,2).toString()) * Double.parseDouble(jTable1.getValoreAt(i,4).toString());
      }
      totaleVendite = tmpTot; // lo catturo prima di aver sottratto le caparre
      tmpTot -= totaleCaparre;
      jTTotaleTabella.setText(Misc.doubleToEuro(tmpTot));
    } else {
      // On an empty table only the field is emptied; totaleVendite and totaleCaparre keep their
      // last values.
      jTTotaleTabella.setText("");
    }
  }

    /** Chiude la finestra */
    private void exitForm(WindowEvent evt) {
        exit();
    }

    /**
     * Asks for confirmation only when rows are present. Only OK goes on to roll back, releasing
     * the locks and deposit rows taken in this window, and then returns to the previous window.
     */
    private void exit() {
        int numRighe = jTable1.getRowCount();
        int res = JOptionPane.OK_OPTION;
        if (numRighe > 0) {
         res = JOptionPane.showConfirmDialog(this,"ATTENZIONE ci sono vendite non memorizzate. Vuoi uscire senza memorizzarle ?","CONFERMA USCITA",JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE);
        }
        // Cancel and closing the dialog both return values other than OK_OPTION, and the window
        // stays open.
        if ( res != JOptionPane.OK_OPTION) {
          return;
        }
        Misc.rollTrans();
        this.setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

// Variables declaration - do not modify
    private EofBofTable jTable1;
    private JButton jBEsci;
    private JButton jBInfoArt;
    private JButton jBInserisci;
    private JButton jBRimuovi;
    private JButton jBTotale;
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
    private JScrollPane jSTabella;
    private JTextField jTCategoria;
    private JTextField jTCodice;
    private JTextField jTDescrizione;
    private JTextField jTEsistenza;
    private JTextField jTGGScad;
    private JTextField jTPrezzo;
    private JTextField jTProvvigione;
    private JTextField jTQuantita;
    private JTextField jTTotaleTabella;
// End of variables declaration

}
