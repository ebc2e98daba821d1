/*
 * Swing window for staging price reductions on articles and then saving them in one database
 * transaction. Typing an article code and leaving the field loads the article and unlocks the
 * price and label-count fields only if it exists, has stock, has a signed mandate (when
 * Misc.bloccaMandato is set), still has unreserved quantity and is expired. Leaving the
 * label-count field validates the new price and stages it as a table row plus a matching entry in
 * VnuoviPrezzi; Elimina removes both by the same index, so their order has to stay aligned.
 * Registra writes every staged entry, commits, then fires a change event per entry and can print
 * labels. History buttons register and hide this window through GuiMenager before opening another,
 * and exit asks for confirmation while unsaved rows remain.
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
import java.util.ArrayList;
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
import javax.swing.border.BevelBorder;

import briveria.datatype.IdTypeDocument;
import briveria.datatype.PercentualeTypeDocument;
import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoModificatoCarico;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.StampaEtichette;
import briveria.misc.TableSorter;

public class GuiAbbassaPrezzo extends JFrame {

    private String idClienteAttuale;
    private GuiAbbassaPrezzo finestra;
    /**
     * Table of staged price changes; rebuilt by inizializzaTabellaNuoviPrezzi. Columns are article
     * id, description, stock, new price, commission and the price before the change.
     */
    private EofBofTable jTabNuoviPrezzi;
    /**
     * Each element is a Vector of article id, new price as a euro string, commission, label count
     * and stock, in that order. Element i is meant to match table row i, which is what
     * jBEliminaActionPerformed relies on.
     */
    private Vector VnuoviPrezzi; //vettore di appoggio per creare l'evento di cambio prezzo
    private int artTempIndex;
    /**
     * Price read from the price field when the article was loaded; controllaInput rejects any new
     * price not below it, and it fills the table's last column.
     */
    private double oldPrezzo;
    private String quantita;
    private long quantitaRidisponibile = 0;
    private String importo;
    private String oldArticolo = "";
    /**
     * Code returned by Misc.articoloScaduto. '0' leads to the not-expired message, '1' and '2'
     * pick how days are shown, and only '1' triggers the first-reduction limit in controllaInput.
     */
    private char tipoScadenza;
    /**
     * Trimmed owner id of the loaded article, used to read the owner's details.
     */
    private String idPropietario;
    /**
     * When true, ribassaPrezzo does nothing, so leaving the label-count field cannot stage
     * anything until an article has passed all checks.
     */
    private boolean soloVisualizzazione = false;
    /**
     * Stays true when Misc.bloccaMandato is off; otherwise it holds the owner's mandate check
     * result.
     */
    private boolean firmatoM = false;
    private JButton jBElimina;
    private JButton jBEsci;
    private JButton jBMemorizza;
    private JButton jBModifica;
    private JButton jBPrezzo;
    private JButton jBStoriaArt;
    private JButton jBStoriaCli;
    private JButton jBStoriaCliente;
    private JLabel jLIndirizzoProp;
    private JLabel jLNomeProp;
    private JLabel jLPrezzoAttuale;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel51;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPBottoni;
    private JPanel jPTitolo;
    private JPanel jPanel3;
    private JScrollPane jSTabPrezziNuovi;
    private JTextField jTCategoria;
    private JTextField jTCodice;
    private JTextField jTDescrizione;
    private JTextField jTEsistenza;
    private JTextField jTGGScad;
    private JTextField jTNumEtichette;
    private JTextField jTPrezzo;
    private JTextField jTProvvigione;

    /**
     * The fields must be built by initComponents before the documents, colours and table can be
     * applied. impostaSoloVisualizzazione runs before anything is typed so nothing can be staged
     * without a loaded article.
     */
    public GuiAbbassaPrezzo() {
        VnuoviPrezzi = new Vector();
        initComponents();
        artTempIndex = 1;
        setSize(700, 560);
        finestra = this;
        centraFrame();
        getContentPane().setBackground(Misc.getColoreSfondo());
        jPTitolo.setBackground(Misc.getColoreSfondo());
        jPBottoni.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBModifica.setBackground(Misc.getColorePulsanti());
        jBMemorizza.setBackground(Misc.getColorePulsanti());
        jBElimina.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBPrezzo.setBackground(Misc.getColorePulsanti());
        jBStoriaCliente.setBackground(Misc.getColorePulsanti());
        jBStoriaArt.setBackground(Misc.getColorePulsanti());
        jBStoriaCli.setBackground(Misc.getColorePulsanti());
        // Each document limits what the field accepts; the description document takes the values
        // 30 and true as given.
        jTPrezzo.setDocument(new PrezzoTypeDocument());
        jTNumEtichette.setDocument(new QuantitaTypeDocument());
        jTCodice.setDocument(new IdTypeDocument());
        jTProvvigione.setDocument(new PercentualeTypeDocument());
        jTDescrizione.setDocument(new TextDataType(30, true));
        impostaSoloVisualizzazione();
        // Needs jSTabPrezziNuovi, which initComponents created, to host the table.
        inizializzaTabellaNuoviPrezzi();
        setVisible(true);
        jTCodice.requestFocus();
    }

    /**
     * The Dimension from Misc.centraFinestra carries the x and y position in its width and height.
     */
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * Can be called more than once: an earlier table is first taken out of the scroll pane's
     * viewport, then a new one is built with six columns, indexes 0 to 5.
     */
    private void inizializzaTabellaNuoviPrezzi() {
        if (jTabNuoviPrezzi != null) {
            jSTabPrezziNuovi.getViewport().remove(jTabNuoviPrezzi);
        }
        jTabNuoviPrezzi = new EofBofTable(new TableSorter());
        jTabNuoviPrezzi.addColumnDef(new ColumnDef(0, "ID ART", 80, new RightAlignTableColumn()));
        jTabNuoviPrezzi.addColumnDef(new ColumnDef(1, "DESCRIZIONE", 250));
        jTabNuoviPrezzi.addColumnDef(new ColumnDef(2, "QUANT", 80, new RightAlignTableColumn()));
        jTabNuoviPrezzi.addColumnDef(new ColumnDef(3, "PREZZO", 80, new RightAlignTableColumn()));
        jTabNuoviPrezzi.addColumnDef(new ColumnDef(4, "%", 80, new RightAlignTableColumn()));
        jTabNuoviPrezzi.addColumnDef(new ColumnDef(5, "PREZZO ATTUALE", 80, new RightAlignTableColumn()));
        jTabNuoviPrezzi.buildTable();
        jSTabPrezziNuovi.setViewportView(jTabNuoviPrezzi);

        this.getContentPane().add(jSTabPrezziNuovi);

        // Inside the anonymous listener, this is the adapter, so the window is kept in gap for
        // GuiMenager and the history window.
        final GuiAbbassaPrezzo gap = this;
        jTabNuoviPrezzi.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                Point origin = e.getPoint();
                final int row = jTabNuoviPrezzi.rowAtPoint(origin);
                // A double click on an actual row opens that article's history; rowAtPoint gives
                // -1 when the click is below the last row.
                if (row != -1 && e.getClickCount() == 2) {
                    String idArticolo = jTabNuoviPrezzi.getValoreAt(row, 0).toString();
                    GuiMenager.memorizzaFinestra(gap);
                    gap.setVisible(false);
                    new newGuiStoriaArticolo(gap, true, idArticolo, Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);

                }
            }
        });
    }

    /**
     * Resets the table to the same bounds the scroll pane has in initComponents before repainting.
     */
    private void repaintTable() {
        jTabNuoviPrezzi.setBounds(0, 70, 690, 180);
        jTabNuoviPrezzi.repaint();
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Builds every component with a null layout and fixed pixel bounds, wiring each button and the
     * code and label-count fields to the handlers below.
     */
    private void initComponents() {
        jPTitolo = new JPanel();
        jLTitolo = new JLabel();
        jLabel1 = new JLabel();
        jPBottoni = new JPanel();
        jBMemorizza = new JButton();
        jBModifica = new JButton();
        jBPrezzo = new JButton();
        jBStoriaCliente = new JButton();
        jBElimina = new JButton();
        jBEsci = new JButton();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jTCodice = new JTextField();
        jLabel4 = new JLabel();
        jTDescrizione = new JTextField();
        jLabel5 = new JLabel();
        jTEsistenza = new JTextField();
        jLabel6 = new JLabel();
        jTCategoria = new JTextField();
        jLabel8 = new JLabel();
        jTProvvigione = new JTextField();
        jLabel51 = new JLabel();
        jTPrezzo = new JTextField();
        jLabel7 = new JLabel();
        jTGGScad = new JTextField();
        jLabel9 = new JLabel();
        jTNumEtichette = new JTextField();
        jLPrezzoAttuale = new JLabel();
        jLabel11 = new JLabel();
        jLNomeProp = new JLabel();
        jLIndirizzoProp = new JLabel();
        jBStoriaArt = new JButton();
        jBStoriaCli = new JButton();
        jSTabPrezziNuovi = new JScrollPane();

        setTitle("Abbassa Prezzi");
        setResizable(false);
        // Closing is handled manually so the window close button goes through exit and its
        // unsaved-changes question.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout every child needs its own setBounds call, or it is not shown.
        getContentPane().setLayout(null);

        jPTitolo.setLayout(null);

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setText("ABBASSA PREZZI");
        jPTitolo.add(jLTitolo);
        jLTitolo.setBounds(380, 10, 180, 24);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPTitolo.add(jLabel1);
        jLabel1.setBounds(580, 0, 110, 47);

        getContentPane().add(jPTitolo);
        jPTitolo.setBounds(0, 0, 690, 60);

        jPBottoni.setLayout(new GridLayout(1, 0));

        jBMemorizza.setMnemonic('R');
        jBMemorizza.setText("Registra");
        jBMemorizza.setToolTipText("Memorizza le nuove variazioni prezzi");
        jBMemorizza.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBMemorizza.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBMemorizzaActionPerformed(evt);
            }
        });
        // Registra turns green while it has focus or the mouse is over it and returns to the
        // standard colour afterwards.
        jBMemorizza.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBMemorizzaFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                jBMemorizzaFocusLost(evt);
            }
        });
        jBMemorizza.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBMemorizzaMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                jBMemorizzaMouseExited(evt);
            }
        });

        jPBottoni.add(jBMemorizza);

        jBModifica.setMnemonic('o');
        jBModifica.setText("Modifica");
        jBModifica.setToolTipText("Modifica il prezzo selezionato");
        jBModifica.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBModifica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBModificaActionPerformed(evt);
            }
        });
        jPBottoni.add(jBModifica);

        jBPrezzo.setMnemonic('a');
        jBPrezzo.setText("Storia Articolo");
        jBPrezzo.setToolTipText("Visualizza la storia dell'articolo selezionato");
        jBPrezzo.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBPrezzo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBPrezzoActionPerformed(evt);
            }
        });

        jPBottoni.add(jBPrezzo);

        jBStoriaCliente.setMnemonic('c');
        jBStoriaCliente.setText("Storia Cliente");
        jBStoriaCliente.setToolTipText("Visualizza la storia cliente");
        jBStoriaCliente.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBStoriaCliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStoriaClienteActionPerformed(evt);
            }
        });

        jPBottoni.add(jBStoriaCliente);

        jBElimina.setMnemonic('l');
        jBElimina.setText("Elimina");
        jBElimina.setToolTipText("Elimina la variazione prezzo selezionata");
        jBElimina.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBElimina.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEliminaActionPerformed(evt);
            }
        });

        jPBottoni.add(jBElimina);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Torna alla gestione cliente");
        jBEsci.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jBEsci.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jBEsciFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                jBEsciFocusLost(evt);
            }
        });
        jBEsci.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jBEsciMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                jBEsciMouseExited(evt);
            }
        });

        jPBottoni.add(jBEsci);

        getContentPane().add(jPBottoni);
        jPBottoni.setBounds(0, 480, 690, 50);

        jPanel3.setLayout(null);

        jLabel3.setText("ARTICOLO");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(10, 10, 70, 14);

        jTCodice.setHorizontalAlignment(JTextField.RIGHT);
        // Focus order cycles code, price, label count, code; leaving the code field loads the
        // article and leaving the label-count field stages the change.
        jTCodice.setNextFocusableComponent(jTPrezzo);
        jTCodice.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTCodiceFocusLost(evt);
            }
        });

        jPanel3.add(jTCodice);
        jTCodice.setBounds(90, 10, 120, 20);

        jLabel4.setText("DESCRIZIONE");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(230, 10, 90, 14);

        // Description, stock, category and commission are read-only and skip focus, because they
        // are only filled from the loaded article.
        jTDescrizione.setEditable(false);
        jTDescrizione.setFocusable(false);
        jPanel3.add(jTDescrizione);
        jTDescrizione.setBounds(330, 10, 330, 20);

        jLabel5.setText("ESISTENZA");
        jPanel3.add(jLabel5);
        jLabel5.setBounds(10, 50, 70, 14);

        jTEsistenza.setEditable(false);
        jTEsistenza.setHorizontalAlignment(JTextField.RIGHT);
        jTEsistenza.setFocusable(false);
        jPanel3.add(jTEsistenza);
        jTEsistenza.setBounds(90, 50, 120, 20);

        jLabel6.setText("CATEGORIA");
        jPanel3.add(jLabel6);
        jLabel6.setBounds(230, 50, 59, 14);

        jTCategoria.setEditable(false);
        jTCategoria.setFocusable(false);
        jPanel3.add(jTCategoria);
        jTCategoria.setBounds(330, 50, 140, 20);

        jLabel8.setText("PROVVIGIONE");
        jPanel3.add(jLabel8);
        jLabel8.setBounds(490, 50, 90, 14);

        jTProvvigione.setEditable(false);
        jTProvvigione.setHorizontalAlignment(JTextField.RIGHT);
        jTProvvigione.setFocusable(false);
        jPanel3.add(jTProvvigione);
        jTProvvigione.setBounds(590, 50, 70, 20);

        jLabel51.setText("PREZZO");
        jPanel3.add(jLabel51);
        jLabel51.setBounds(10, 90, 50, 14);

        jTPrezzo.setHorizontalAlignment(JTextField.RIGHT);
        jTPrezzo.setNextFocusableComponent(jTNumEtichette);
        jPanel3.add(jTPrezzo);
        jTPrezzo.setBounds(90, 90, 120, 20);

        jLabel7.setText("Ultima Modifica");
        jPanel3.add(jLabel7);
        jLabel7.setBounds(230, 90, 180, 14);

        // Shows a day count whose meaning follows jLabel7, which the two mode methods rewrite.
        jTGGScad.setEditable(false);
        jTGGScad.setFont(new Font("Dialog", 1, 18));
        jTGGScad.setHorizontalAlignment(JTextField.RIGHT);
        jTGGScad.setFocusable(false);
        jPanel3.add(jTGGScad);
        jTGGScad.setBounds(420, 80, 50, 30);

        jLabel9.setText("N. ETICHETTE");
        jPanel3.add(jLabel9);
        jLabel9.setBounds(10, 125, 90, 14);

        jTNumEtichette.setHorizontalAlignment(JTextField.RIGHT);
        jTNumEtichette.setNextFocusableComponent(jTCodice);
        // Leaving this field is the only trigger for ribassaPrezzo.
        jTNumEtichette.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTNumEtichetteFocusLost(evt);
            }
        });

        jPanel3.add(jTNumEtichette);
        jTNumEtichette.setBounds(110, 120, 100, 20);

        jLPrezzoAttuale.setFont(new Font("Dialog", 1, 14));
        jLPrezzoAttuale.setForeground(new Color(255, 51, 51));
        jLPrezzoAttuale.setText("PREZZO ATTUALE");
        jPanel3.add(jLPrezzoAttuale);
        jLPrezzoAttuale.setBounds(230, 120, 320, 20);

        jLabel11.setText("DATI PROPRIETARIO ARTICOLO:");
        jPanel3.add(jLabel11);
        jLabel11.setBounds(10, 160, 210, 14);

        // A blank-space text keeps the labels non-empty before an owner is loaded.
        jLNomeProp.setText("  ");
        jPanel3.add(jLNomeProp);
        jLNomeProp.setBounds(170, 180, 330, 14);

        jLIndirizzoProp.setText("  ");
        jPanel3.add(jLIndirizzoProp);
        jLIndirizzoProp.setBounds(170, 200, 330, 14);

        jBStoriaArt.setMnemonic('S');
        jBStoriaArt.setText("Storia Art.");
        jBStoriaArt.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBStoriaArt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStoriaArtActionPerformed(evt);
            }
        });

        jPanel3.add(jBStoriaArt);
        jBStoriaArt.setBounds(560, 140, 100, 30);

        jBStoriaCli.setMnemonic('o');
        jBStoriaCli.setText("Storia Cl.");
        jBStoriaCli.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBStoriaCli.setMaximumSize(new Dimension(61, 20));
        jBStoriaCli.setMinimumSize(new Dimension(61, 20));
        jBStoriaCli.setPreferredSize(new Dimension(61, 20));
        jBStoriaCli.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStoriaCliActionPerformed(evt);
            }
        });

        jPanel3.add(jBStoriaCli);
        jBStoriaCli.setBounds(560, 180, 100, 30);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 250, 690, 230);

        jSTabPrezziNuovi.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jSTabPrezziNuovi.setPreferredSize(new Dimension(16, 18));
        getContentPane().add(jSTabPrezziNuovi);
        jSTabPrezziNuovi.setBounds(0, 70, 690, 180);

        // pack runs here, but the constructor then fixes the size at 700 by 560.
        pack();
    }

    /**
     * Esci turns red on hover or focus; these two handlers restore the standard button colour.
     */
    private void jBEsciMouseExited(MouseEvent evt) {
        jBEsci.setBackground(Misc.getColorePulsanti());
    }

    private void jBEsciFocusLost(FocusEvent evt) {
        jBEsci.setBackground(Misc.getColorePulsanti());
    }

    private void jBEsciMouseEntered(MouseEvent evt) {
        jBEsci.setBackground(new Color(255, 0, 0));
    }

    private void jBEsciFocusGained(FocusEvent evt) {
        jBEsci.setBackground(new Color(255, 0, 0));
    }

    /**
     * Pair of handlers restoring Registra's colour after the green highlight.
     */
    private void jBMemorizzaMouseExited(MouseEvent evt) {
        jBMemorizza.setBackground(Misc.getColorePulsanti());
    }

    private void jBMemorizzaFocusLost(FocusEvent evt) {
        jBMemorizza.setBackground(Misc.getColorePulsanti());
    }

    private void jBMemorizzaMouseEntered(MouseEvent evt) {
        jBMemorizza.setBackground(new Color(0, 255, 0));
    }

    private void jBMemorizzaFocusGained(FocusEvent evt) {
        jBMemorizza.setBackground(new Color(0, 255, 0));
    }

    /**
     * Apre la storia del proprietario dell'articolo digitato
     */
    private void jBStoriaCliActionPerformed(java.awt.event.ActionEvent evt) {
        // Uses the code typed in the field, not a table row; nothing happens while it is empty.
        String idArticolo = jTCodice.getText();
        if (idArticolo.equals("")) {
            return;
        }
        // The window is registered with GuiMenager before it is hidden and the owner's history
        // opens.
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new newGuiStoriaCliente(Misc.getIDPropietarioArticolo(idArticolo)).setVisible(true);
        jTPrezzo.requestFocus();
        jTPrezzo.selectAll();
    }

    private void jBStoriaArtActionPerformed(java.awt.event.ActionEvent evt) {
        // Same flow as the client history button, but opens the article history with the owner's
        // details from Misc.getDatiCliente.
        String idArticolo = jTCodice.getText();
        if (idArticolo.equals("")) {
            return;
        }
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new newGuiStoriaArticolo(this, true, idArticolo, Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);

        jTPrezzo.requestFocus();
        jTPrezzo.selectAll();
    }

    private void jTNumEtichetteFocusLost(FocusEvent evt) {
        ribassaPrezzo();
    }

    /**
     * Loads the typed article and runs every check in turn; each failure switches to view-only
     * mode, shows a message, empties the code and returns focus to it.
     */
    private void jTCodiceFocusLost(FocusEvent evt) {
        String nuovoArticolo = jTCodice.getText();
        if (nuovoArticolo.length() == 0) {
            return;
        }
        Misc.logga("Abbassa prezzi digitato: " + nuovoArticolo);
        // Editable mode is set first and undone by each failing branch; that is why the
        // label-count field is always editable by the time the check further down runs.
        impostaModifica();
        Vector v = Misc.getDatiArticoloPerVendita(nuovoArticolo);
        // A one-element result from Misc.getDatiArticoloPerVendita is read as an unknown article;
        // otherwise index 1 holds the stock.
        if (v.size() == 1) {
            impostaSoloVisualizzazione();
            //errore 
            JOptionPane.showConfirmDialog(this, "ARTICOLO INESISTENTE", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTCodice.setText("");
            jTCodice.requestFocus();
            return;
        }
        /**
         * Controlla che l'articolo abbia esistenza
         */
        int esistenza = Integer.parseInt(v.get(1).toString());
        if (esistenza <= 0) {
            impostaSoloVisualizzazione();
            JOptionPane.showConfirmDialog(this, "ARTICOLO CON ESISTENZA ZERO", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            jTCodice.setText("");
            jTCodice.requestFocus();
            return;
        }
        //controlla se è stato firmato il mandato
        firmatoM = true;
        // The mandate check runs only when Misc.bloccaMandato is set; otherwise firmatoM keeps its
        // true value.
        if (Misc.bloccaMandato) {
            firmatoM = Misc.clienteHaFirmatoMandato(Misc.getIDPropietarioArticolo(nuovoArticolo));
        }
        if (!firmatoM) {
            impostaSoloVisualizzazione();
            JOptionPane.showConfirmDialog(this, "Manca la firma del Mandato. Impossibile modificare il prezzo", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            jTCodice.setText("");
            jTCodice.requestFocus();
            return;
        }
        // Checks the real quantity separately from the stock, so an article whose whole stock is
        // reserved is refused even though its stock is positive.
        if (Misc.getEsistenzaRealeArticolo(nuovoArticolo) <= 0) {
            impostaSoloVisualizzazione();
            JOptionPane.showConfirmDialog(this, "Attenzione l'intera quantità è stata accaparrata.\nNon è possibile abbassare il prezzo", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTCodice.setText("");
            jTCodice.requestFocus();
            return;
        }
        // The fields are filled before the price is read, since oldPrezzo comes from the price
        // field's text.
        setDatiPerRibasso(v);
        char c = Misc.articoloScaduto(nuovoArticolo);
        tipoScadenza = c;
        String dataOdierna = Misc.getDataOdierna();
        oldPrezzo = Double.parseDouble(jTPrezzo.getText());
        jLPrezzoAttuale.setText("PREZZO ATTUALE " + jTPrezzo.getText() + " EURO");
        idPropietario = Misc.getIDPropietarioArticolo(nuovoArticolo).trim();
        v = Misc.getDatiCliente(idPropietario);
        // Owner details are read from fixed indexes of Misc.getDatiCliente: 5 and 0 for the name
        // line, 2, 3, 11 and 4 for the address line.
        jLNomeProp.setText(v.get(5).toString() + " - " + v.get(0).toString());
        jLIndirizzoProp.setText(v.get(2).toString() + " - " + v.get(3).toString() + " " + v.get(11).toString() + " " + v.get(4).toString());
        // For '1', the day difference from Misc.getDifferenzaFraDate between today and the
        // creation date is reduced by giorniPrimaScadenza; a difference of 40 with
        // giorniPrimaScadenza 30 shows 10.
        if (c == '1') {
            jTGGScad.setText(String.valueOf(Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna, Misc.getDataCreazioneArticolo(nuovoArticolo))) - Misc.giorniPrimaScadenza));
        }
        // For '2', the same count uses the first expiry date and giorniSecondaScadenza.
        if (c == '2') {
            jTGGScad.setText(String.valueOf(Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna, Misc.getDataPrimaScadenzaArticolo(nuovoArticolo))) - Misc.giorniSecondaScadenza));
        }
        if (jTNumEtichette.isEditable()) {
            // Defaults the label count to the full stock.
            jTNumEtichette.setText(jTEsistenza.getText());
        }
        // A not-expired article stays view-only, but its data remains visible; only the code is
        // cleared.
        if (c == '0' && esistenza > 0) {
            impostaSoloVisualizzazione();
            String scadenza = String.valueOf(Misc.getDataPrimaScadenzaArticolo(nuovoArticolo));
            // String.valueOf turns a null date into the text "null", in which case the count falls
            // back to the creation date.
            if (scadenza.equals("null")) {
                scadenza = Misc.getDataCreazioneArticolo(nuovoArticolo);
            }
            jTGGScad.setText(Misc.getDifferenzaFraDate(dataOdierna, scadenza));
            JOptionPane.showConfirmDialog(this, "ARTICOLO NON SCADUTO", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            jTCodice.setText("");
            jTCodice.requestFocus();
            return;
        }
        
        if (c != '0') {
            //controlla se è stata configurata la storia automatica
            if (Misc.storiaArtAbbP) {
                String idArticolo = jTCodice.getText();
                if (!idArticolo.equals("")) {
                    GuiMenager.memorizzaFinestra(this);
                    setVisible(false);
                    new newGuiStoriaArticolo(this, true, idArticolo, Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);
                }
            }
        }

        // Selecting the price text lets the user type the new price over the current one.
        jTPrezzo.requestFocus();
        jTPrezzo.selectAll();
    }

    /**
     * Apre la storia del proprietario dell'articolo selezionato in tabella
     */
    private void jBStoriaClienteActionPerformed(java.awt.event.ActionEvent evt) {
        // Works on the selected table row; with no selection the index is -1 and nothing happens.
        int numLinea = jTabNuoviPrezzi.getSelectedRow();
        if (numLinea >= 0) {
            String idArticolo = jTabNuoviPrezzi.getValoreAt(numLinea, 0).toString();
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            new newGuiStoriaCliente(Misc.getIDPropietarioArticolo(idArticolo)).setVisible(true);
        }
    }

    /**
     * Locks price and label count and blocks staging; the day label then reads as days since load.
     */
    private void impostaSoloVisualizzazione() {
        jTPrezzo.setEditable(false);
        jTNumEtichette.setEditable(false);
        jLabel7.setText("GIORNI DAL CARICO");
        soloVisualizzazione = true;
    }

    /**
     * Unlocks price and label count so leaving the label-count field can stage the change.
     */
    private void impostaModifica() {
        jTPrezzo.setEditable(true);
        jTNumEtichette.setEditable(true);
        jLabel7.setText("GIORNI DA CUI E' SCADUTO");
        soloVisualizzazione = false;
    }

    /**
     * Stages the typed price when controllaInput passes. Both prices are formatted with
     * Misc.doubleToEuro before being stored in the table.
     */
    private void ribassaPrezzo() {
        if (soloVisualizzazione) {
            return;
        }
        boolean val = controllaInput();
        if (val) {
            insertNuovoArticoloInTabella(jTCodice.getText(), jTDescrizione.getText(), jTEsistenza.getText(), Misc.doubleToEuro(Double.parseDouble(jTPrezzo.getText())), jTProvvigione.getText(), jTNumEtichette.getText(), Misc.doubleToEuro(oldPrezzo));
            // Switching to view-only before clearing prevents a later focus loss of the
            // label-count field from validating the empty fields.
            impostaSoloVisualizzazione();
            azzeraCampi();
            jTCodice.requestFocus();
            return;
        }
    }

    /**
     * Clears only what is on screen; oldPrezzo and tipoScadenza keep the last article's values
     * until the next load.
     */
    public void azzeraCampi() {
        jTDescrizione.setText("");
        jTCodice.setText("");
        jTEsistenza.setText("");
        jTCategoria.setText("");
        jTPrezzo.setText("");
        jTProvvigione.setText("");
        jLIndirizzoProp.setText("");
        jLNomeProp.setText("");
        jTNumEtichette.setText("");
        jTGGScad.setText("");
        jLPrezzoAttuale.setText("PREZZO ATTUALE");
    }

    /**
     * Expects the Misc.getDatiArticoloPerVendita layout: index 0 description, 1 stock, 2 category,
     * 3 price, 4 commission.
     */
    public void setDatiPerRibasso(Vector v) {
        jTDescrizione.setText(v.get(0).toString());
        jTEsistenza.setText(v.get(1).toString());
        jTCategoria.setText(v.get(2).toString());
        jTPrezzo.setText(v.get(3).toString());
        jTProvvigione.setText(v.get(4).toString());
    }

    /**
     * Controlla gli input in fase di modifica
     */
    private boolean controllaInput() {
        boolean flag = true;
        // An empty price returns at once because each later check parses the price.
        if (jTPrezzo.getText() == null || jTPrezzo.getText().trim().equals("")) {
            JOptionPane.showConfirmDialog(this, "Prezzo mancante.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTPrezzo.requestFocus();
            jTPrezzo.selectAll();
            return false;
        }
        if (Double.parseDouble(jTPrezzo.getText()) >= oldPrezzo) {
            JOptionPane.showConfirmDialog(this, "Il prezzo deve essere inferiore a quello di origine.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTPrezzo.requestFocus();
            jTPrezzo.selectAll();
            flag = false;
        }
        // Prices under 0.15 are refused; 0.10 fails here even when it is below the old price.
        if (Double.parseDouble(jTPrezzo.getText().trim()) < 0.15) {
            JOptionPane.showConfirmDialog(this, "Impossibile abbassare a meno di 15 centesimi", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            jTPrezzo.requestFocus();
            jTPrezzo.selectAll();
            flag = false;
        }
        // An empty label count passes, and later means no labels are printed for the item.
        if (!jTNumEtichette.getText().trim().equals("") && Integer.parseInt(jTNumEtichette.getText()) > Integer.parseInt(jTEsistenza.getText())) {
            JOptionPane.showConfirmDialog(this, "Il numero di etichette non può essere maggiore dell'esistenza.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            flag = false;
        }
        double prezzo = Double.parseDouble(jTPrezzo.getText().trim());
        // Applies only to the first reduction: with oldPrezzo 10.00 and Misc.maxPrimaDiminuzione
        // 0.5, any price under 5.00 is refused.
        if (prezzo < oldPrezzo * Misc.maxPrimaDiminuzione && tipoScadenza == '1') {
            JOptionPane.showConfirmDialog(this, "Primo ribasso. Attenzione il nuovo prezzo e' troppo basso", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTPrezzo.requestFocus();
            jTPrezzo.selectAll();
            flag = false;
        }
        return flag;
    }

    private void jBEliminaActionPerformed(java.awt.event.ActionEvent evt) {
        //elimina la variazione prezzo selezionata
        int numLinea = jTabNuoviPrezzi.getSelectedRow();
        if (numLinea > -1) {
            // Removes the same index from table and list so later rows stay paired.
            jTabNuoviPrezzi.removeRow(numLinea);
            VnuoviPrezzi.remove(numLinea);
            repaintTable();
        }
    }

    private void jBMemorizzaActionPerformed(java.awt.event.ActionEvent evt) {
        // With nothing staged no transaction is opened.
        if (jTabNuoviPrezzi.getRowCount() == 0) {
            return;
        }
        //inserire i nuovi prezzi nel DB
        boolean val = false;
        Misc.beginTrans();

        ArrayList<String> oreCarico = new ArrayList<String>();
        ArrayList<Timestamp> tsts = new ArrayList<Timestamp>();
        int elementi = VnuoviPrezzi.size();
        // Walks the staged items from last to first. Each time and timestamp is put at the front,
        // so oreCarico.get(i) belongs to item i, as the second loop below reads them back.
        while (elementi > 0) {
            elementi--;
            val = false;
            Vector tmp = (Vector) VnuoviPrezzi.get(elementi);
            // Each item gets its own time and timestamp, passed to both database calls and kept
            // for the events sent after commit.
            String ora = Misc.getOraCorrenteDB();
            Timestamp tst = Misc.getTimestamp();
            // The item is first marked expired as of today; the new price is inserted only if that
            // succeeded.
            val = Misc.impostaDataScaduto(tmp.get(0).toString(), Misc.getDataOdierna(), tst);
            if (val) {
                Vector v = new Vector();
                v.add(tmp.get(0).toString());
                // Builds a 14-slot vector: id at 0, eleven nulls, new price at 12 and commission
                // at 13; slot 7 is then replaced by the stock.
                for (int i = 1; i < 12; i++) {
                    v.add(null);
                }
                v.add(tmp.get(1).toString()); //nuovo prezzo
                v.add(tmp.get(2).toString()); //provvigione
                v.set(7, tmp.get(4).toString()); //esistenza
                val = Misc.insertNuovoPrezzo(v, this, ora, tst);
            }
            // A single failure rolls back every change in this save and returns without clearing
            // the table or the list, so the user can retry.
            if (val == false) {
                JOptionPane.showConfirmDialog(this, "Variazioni prezzo NON inserite.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                Misc.rollTrans();
                return;
            } else {
                oreCarico.add(0, ora);
                tsts.add(0, tst);

            }

        }
        Misc.commitTrans();
        // The table is emptied now, but VnuoviPrezzi is cleared only at the end because the event
        // loop still reads it.
        jTabNuoviPrezzi.clearTable();
        jTabNuoviPrezzi.repaint();

        // Runs after commit, over the same list, also from last to first.
        elementi = VnuoviPrezzi.size();
        boolean stampa = false;
        StampaEtichette se = null;
        // The print question is asked once, and one StampaEtichette object serves every item.
        int i = JOptionPane.showConfirmDialog(this, "Vuoi stampare le etichette ?", "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
        if (i == JOptionPane.OK_OPTION) {
            stampa = true;
            se = new StampaEtichette();
        }
        while (elementi > 0) {
            elementi--;
            Vector tmp = (Vector) VnuoviPrezzi.get(elementi);
            String numEtichette = tmp.get(3).toString().trim();
            // Sends the change for each item with id, stock, new price, commission and the time
            // and timestamp saved for that index.
            new GeneraEventoModificatoCarico(tmp.get(0).toString(), tmp.get(4).toString(), tmp.get(1).toString(), tmp.get(2).toString(), oreCarico.get(elementi), tsts.get(elementi));
            if (stampa) {
                // Items with an empty label count are skipped when printing.
                if (!numEtichette.equals("")) {
                    se.stampaEtichette(se.preparaEtichetteArticolo(Integer.parseInt(numEtichette), tmp.get(0).toString()));
                }
            }
        }
        VnuoviPrezzi.clear();
    }

    private void jBPrezzoActionPerformed(java.awt.event.ActionEvent evt) {
        //apre la storia dell'articolo selezionato in tabella
        int numLinea = jTabNuoviPrezzi.getSelectedRow();
        if (numLinea >= 0) {
            String idArticolo = jTabNuoviPrezzi.getValoreAt(numLinea, 0).toString();
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            new newGuiStoriaArticolo(this, true, idArticolo, Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);


        }
    }

    /**
     * Reloads a staged article into the editor so its new price can be changed; the checks from
     * jTCodiceFocusLost are not repeated here.
     */
    private void jBModificaActionPerformed(java.awt.event.ActionEvent evt) {
        int numLinea = jTabNuoviPrezzi.getSelectedRow();
        if (numLinea < 0) {
            return;
        }
        String idArticolo = jTabNuoviPrezzi.getValoreAt(numLinea, 0).toString();
        impostaModifica();
        Vector v = Misc.getDatiArticoloPerVendita(idArticolo);
        setDatiPerRibasso(v);
        char c = Misc.articoloScaduto(idArticolo);
        tipoScadenza = c;
        String dataOdierna = Misc.getDataOdierna();
        // oldPrezzo is taken from the database price before the price field is overwritten with
        // the staged value.
        oldPrezzo = Double.parseDouble(jTPrezzo.getText());
        jLPrezzoAttuale.setText("PREZZO ATTUALE " + jTPrezzo.getText() + " EURO");
        idPropietario = Misc.getIDPropietarioArticolo(idArticolo).trim();
        v = Misc.getDatiCliente(idPropietario);
        jLNomeProp.setText(v.get(5).toString() + " - " + v.get(0).toString());
        jLIndirizzoProp.setText(v.get(2).toString() + " - " + v.get(3).toString() + " " + v.get(11).toString() + " " + v.get(4).toString());
        if (c == '1') {
            jTGGScad.setText(String.valueOf(Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna, Misc.getDataCreazioneArticolo(idArticolo))) - Misc.giorniPrimaScadenza));
        }
        if (c == '2') {
            jTGGScad.setText(String.valueOf(Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna, Misc.getDataPrimaScadenzaArticolo(idArticolo))) - Misc.giorniSecondaScadenza));
        }
        if (jTNumEtichette.isEditable()) {
            // The label count is reset to the stock, not to the count staged before.
            jTNumEtichette.setText(jTEsistenza.getText());
        }

        // Column 3 holds the staged new price; leaving the label-count field then restages it
        // through insertNuovoArticoloInTabella.
        jTPrezzo.setText(jTabNuoviPrezzi.getValoreAt(numLinea, 3).toString());
        jTCodice.setText(idArticolo);
        jTPrezzo.requestFocus();
        jTPrezzo.selectAll();

    }

    /**
     * Adds one staged change, replacing any earlier entry for the same article, so the replaced
     * article moves to the end of both the table and the list.
     */
    public void insertNuovoArticoloInTabella(String idArticolo, String descrizione, String esistenza, String newPrezzo, String provvigione, String numEtichette, String prezzoOld) {
        try {
            int row = jTabNuoviPrezzi.findRow(idArticolo, 0);
            if (row >= 0) {
                //articolo già inserito
                jTabNuoviPrezzi.removeRow(row);
                int i = VnuoviPrezzi.size();
                for (int c = 0; c < i; c++) {
                    // The stored id is compared with the trimmed id, and only the first match is
                    // removed.
                    if (((Vector) VnuoviPrezzi.get(c)).get(0).toString().compareTo(idArticolo.trim()) == 0) {
                        VnuoviPrezzi.remove(c);
                        break;
                    }
                }
            }
            // The new row and its list entry are both appended, keeping the same index in each.
            row = jTabNuoviPrezzi.addRow();
            //aggiorna tabella
            jTabNuoviPrezzi.setValoreAt(idArticolo, row, 0);
            jTabNuoviPrezzi.setValoreAt(descrizione, row, 1);
            jTabNuoviPrezzi.setValoreAt(esistenza, row, 2);
            jTabNuoviPrezzi.setValoreAt(newPrezzo, row, 3);
            jTabNuoviPrezzi.setValoreAt(provvigione, row, 4);
            jTabNuoviPrezzi.setValoreAt(prezzoOld, row, 5);
            repaintTable();
            Vector dati = new Vector();
            dati.add(idArticolo);
            dati.add(newPrezzo);
            dati.add(provvigione);
            dati.add(numEtichette);
            dati.add(esistenza);
            VnuoviPrezzi.add(dati);
        } catch (NumberFormatException ex) {
        }
    }

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        exit();
    }

    /**
     * Chiude la finestra
     */
    private void exitForm(WindowEvent evt) {
        exit();
    }

    /**
     * Exits the window. Closing the window and pressing Esci both end here. If items are staged,
     * the user must confirm, because they are lost when not saved. Choosing cancel, or closing
     * the question, keeps the window open.
     */
    private void exit() {
        // Only the table row count is checked.
        int numRighe = jTabNuoviPrezzi.getRowCount();
        if (numRighe > 0) {
            // ci sono variazioni di prezzi non memorizzate                
            if (JOptionPane.showConfirmDialog(this, "ATTENZIONE ci sono variazioni di prezzi non memorizzate. Vui uscire senza memorizzare ?", "CONFERMA USCITA", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
        }
        // After hiding, GuiMenager shows the window that came before this one.
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }
}
