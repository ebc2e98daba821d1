/*
 * Shows one client's loads of articles in a frame with two tables. The upper table is rebuilt from
 * the database on every setVisible call and lists the client's articles whose stock is above zero.
 * The lower table holds new or edited loads, kept only in memory in VnuoviCarichi, until Registra
 * saves them all in one database transaction. DialogInsertCarico is opened for new and edited
 * loads, and this frame hides itself through GuiMenager.memorizzaFinestra while that dialog or the
 * article history is shown. After a save the frame fires new-load and changed-load events, can
 * print labels and the client's item list, and closes the pending valuation if one is set.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Component;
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
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

import briveria.eventi.EventoModificatoCarico;
import briveria.eventi.EventoNuovoArticolo;
import briveria.eventi.EventoNuovoCarico;
import briveria.eventi.GeneraEventoModificatoCarico;
import briveria.eventi.GeneraEventoNuovoCarico;
import briveria.eventi.GeneraEventoStampa;
import briveria.eventi.GestoreListeners;
import briveria.eventi.ModificatoCaricoListener;
import briveria.eventi.NuovoArticoloListener;
import briveria.eventi.NuovoCaricoListener;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.SostituisciTag;
import briveria.misc.StampaEtichette;
import briveria.misc.TableSorter;
import briveria.web.setArticoloOnline;

/**
 * Implements the three listener interfaces so that every new-article, new-load or changed-load
 * event rebuilds the upper table from the database.
 */
public class GuiCarichi extends JFrame implements NuovoArticoloListener,
		NuovoCaricoListener, ModificatoCaricoListener {
	private JLabel jLIndirizzo;
    private JLabel jLNomeCliente;
    private EofBofTable jTabellaCarichi;
 
	/**
	 * Client whose loads are shown. It is concatenated into the SQL text and passed as a string to
	 * the Misc helpers.
	 */
	private long idClienteAttuale;
	/**
	 * Reference to this frame for the anonymous listeners, where "this" would be the listener
	 * object.
	 */
	private GuiCarichi guiCarichi;
    private EofBofTable jTabNuoviCarichi;
	
	/**
	 * Pending loads. Each element is a Vector with the article id at position 0, matched by that
	 * id to a row of jTabNuoviCarichi. It is emptied only by a successful save or by Elimina.
	 */
	private Vector VnuoviCarichi;
	/**
	 * Counter for the ids given to loads without an id. For example, the first two such loads
	 * become "Temp1" and "Temp2".
	 */
	private int    artTempIndex;
	/**
	 * Valuation tied to the pending loads. An empty string means there is none, and the save step
	 * skips valuation handling.
	 */
	private String idValutazione="";

	public GuiCarichi(long id) {
		super();
		// Publishes this frame to GuiMenager. exit() sets the reference back to null.
		GuiMenager.guiCarichi = this;
		VnuoviCarichi = new Vector();
		
		initComponents();
		
		artTempIndex = 1; // indice utilizzato per costruire l'id temporaneo di un carico per composizione
		idClienteAttuale = id;
		
		//Aggiungo listeners
		GestoreListeners.addNuovoArticoloListener(this);
		// Each of the three registrations is undone in exit(). Without that, a closed frame would
		// keep reloading its table on every event.
		GestoreListeners.addNuovoCaricoListener(this);
		GestoreListeners.addModificatoCaricoListener(this);
		
		// Overrides the size that pack() chose in initComponents, so the absolute bounds set there
		// fit the window.
		setSize(700, 520);
		
		guiCarichi = this;
		// Runs before jTabNuoviCarichi exists. This works because the upper table's click listener
		// reads jTabNuoviCarichi only when a click happens.
		inizializzaTabella();
		
		centraFrame();

		getContentPane().setBackground(Misc.getColoreSfondo());
		
		jPTitolo.setBackground(Misc.getColoreSfondo());
		jPBottoni.setBackground(Misc.getColoreSfondo());
		jSTabella.setBackground(Misc.getColoreSfondo());
		jSTabCarichiNuovi.setBackground(Misc.getColoreSfondo());
		jPanel1.setBackground(Misc.getColoreSfondo());
 		jBNuovo.setBackground(Misc.getColorePulsanti());
		jBModifica.setBackground(Misc.getColorePulsanti());
		jBMemorizza.setBackground(Misc.getColorePulsanti());
		jBElimina.setBackground(Misc.getColorePulsanti());
		jBStampa.setBackground(Misc.getColorePulsanti());
		jBEsci.setBackground(Misc.getColorePulsanti());
		jBPrezzo.setBackground(Misc.getColorePulsanti());
		
		// The client record is read by position. Entries 5 and 0 fill the name label, and entries
		// 2, 3, 11 and 4 fill the address label.
		Vector v  = Misc.getDatiCliente(new Long(idClienteAttuale).toString());
		jLNomeCliente.setText(v.get(5).toString() +" - "+ v.get(0).toString());
		jLIndirizzo.setText(v.get(2).toString()+" - "+v.get(3).toString()+" " +
								  v.get(11).toString() +" "+v.get(4).toString());
		
		// Must come before setVisible below, because the overridden setVisible calls
		// jTabNuoviCarichi.getSelectedRow().
		inizializzaTabellaNuoviCarichi();
		
		// Goes through the override, so the upper table is loaded a second time here and gets
		// first-row focus when it has rows.
		setVisible(true);
		
		GuiMenager.visualizzaInfoPopUp("" + idClienteAttuale);
	}

	/**
	 * centrazione del Frame nello schermo
	 */
	private void centraFrame() {
		// Misc.centraFinestra returns a Dimension whose width and height are used as the x and y
		// of the top-left corner.
		Dimension framePos = Misc.centraFinestra(getSize());
		this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
	}

	/**
	 * Set from outside. The value is consumed and cleared only after a successful save in
	 * jBMemorizzaActionPerformed.
	 */
	public void setIdValutazione(String idVal) {
		idValutazione = idVal;
	}
	
	/**
	 * Turns Carico, Elimina and Storia articolo on or off together. A save that closes a valuation
	 * turns them back on.
	 */
	public void impostaBottoniVal(boolean b) {
		jBNuovo.setEnabled(b);
		jBElimina.setEnabled(b); 
		jBPrezzo.setEnabled(b);		
	}
	
	/**
	 * inizializzaTabella: inizializza la tabella contenente l'elenco completo di articoli presenti
	 */
	private void inizializzaTabella() {
		// Removes the previous table from the viewport before building a new one, so repeated
		// reloads do not stack tables in the scroll pane.
		if (jTabellaCarichi != null)
			jSTabella.getViewport().remove(jTabellaCarichi);
		
		// The anonymous subclass colours each row while it is painted. It reads the article id
		// from column 0 of the same row.
		jTabellaCarichi = new EofBofTable(new TableSorter()) {
			//colora di rosso la scritta se l'articolo è scaduto
			public Component prepareRenderer(TableCellRenderer renderer,
	                int rowIndex, int vColIndex) {
				
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				
				// Misc.articoloScaduto returns a state character. '0' keeps the normal foreground,
				// and any other value paints the row's text red.
				if(Misc.articoloScaduto((jTabellaCarichi.getValoreAt(rowIndex,0)).toString())=='0') {
					c.setForeground(getForeground());
				} else {
					c.setForeground(Color.red);
				}
				
				return c;
			}
			
		};
		
		// These eight column definitions follow the eight columns selected by the query below.
		// Columns 6 and 7 are partly or wholly rewritten after loading.
		jTabellaCarichi.addColumnDef(new ColumnDef(0, "ID ART", 80 ));
		jTabellaCarichi.addColumnDef(new ColumnDef(1, "DESCRIZIONE", 210));
		jTabellaCarichi.addColumnDef(new ColumnDef(2, "QT", 40, new RightAlignTableColumn()));
		jTabellaCarichi.addColumnDef(new ColumnDef(3, "PREZZO", 70, new RightAlignTableColumn()));
		jTabellaCarichi.addColumnDef(new ColumnDef(4, "%", 45, new RightAlignTableColumn()));
		jTabellaCarichi.addColumnDef(new ColumnDef(5, "DATA C.", 85, new RightAlignTableColumn()));
		jTabellaCarichi.addColumnDef(new ColumnDef(6, "SCADUTO", 80, new RightAlignTableColumn()));
		jTabellaCarichi.addColumnDef(new ColumnDef(7, "PREZZI", 60));
		
		// A subquery groups price changes per article of this client, taking the latest change
		// date, the earliest one (shown as the load date) and the latest tst. The join then keeps,
		// for each article, the price row whose date and tst match those maxima, limited to stock
		// above zero. The article id is selected twice so that column 7 exists, to be overwritten
		// with the asterisk marks.
		String query="select ttmp.ida, ap.descrizione, esistenza as esi, prezzo_unita, trunc(provvigioni_articolo) as provv,"
			+" to_char(ttmp.mindv,'DD/MM/YYYY') as datacarico, to_char(data_prima_scadenza,'DD/MM/YYYY') as datasca, ttmp.ida "
			+"from articoli_presenti as ap join (select vpv.id_articolo as ida, max(data_variazione) as mdv, min(data_variazione) as mindv, max(vpv.tst) as tst from variazioni_prezzi_vendita "
			+" vpv, articoli_presenti ap where ap.id_articolo=vpv.id_articolo and ap.id_cliente="+idClienteAttuale+" group by ida) "
			+"as ttmp on (ttmp.ida = ap.id_articolo) "
			+"join variazioni_prezzi_vendita as vpv on (vpv.data_variazione = ttmp.mdv) "
			+"where vpv.id_articolo = ttmp.ida"
			+" and esistenza > 0 and ttmp.tst = vpv.tst and ap.id_cliente ="+idClienteAttuale
			+" order by ttmp.ida;";

		// Fills the table from the query. getRowCount below depends on this load.
		jTabellaCarichi.loadDbData(query);
		jTabellaCarichi.setSize(160, 690);
		jTabellaCarichi.setLocation(0, 0);
		
		//Scrivo nella tabella informazioni su presenza di prezzi variabili e scadenza
		int linee = jTabellaCarichi.getRowCount();
		
		// For each loaded row, one extra set of Misc lookups runs per article to fill the
		// price-change marks and the expiry days.
		for(int i=0; i<linee; i++) {
			String idArt = jTabellaCarichi.getValoreAt(i,0).toString();
			
			// verifico se l'articolo ha il prezzo variabile o meno e setto un asterisco nella colonna relativa
			jTabellaCarichi.setValoreAt(Misc.numero2simbolo(Misc.getNumeroVariazioniPrezzo(idArt), '*'), i, 7);

			// recupero il valore della scadenza 
			char artScaduto = Misc.articoloScaduto(idArt);
			// Stays empty for state '0' and for any state other than '1' or '2', so column 6 then
			// keeps the date from the query.
			String giorniScadenza = ""; 
			// State '1' counts from the article's creation date. If getDifferenzaFraDate returned
			// "100" and giorniPrimaScadenza were 90, the cell would show "10". The returned string
			// must parse as an integer, or parseInt throws.
			if(artScaduto=='1') {
				giorniScadenza=String.valueOf(Integer.parseInt(Misc.getDifferenzaFraDate(Misc.getDataOdierna(), Misc.getDataCreazioneArticolo(idArt)))-Misc.giorniPrimaScadenza);
			}
			// State '2' counts from the first expiry date and subtracts giorniSecondaScadenza
			// instead.
			if(artScaduto=='2') {
				giorniScadenza=String.valueOf(Integer.parseInt(Misc.getDifferenzaFraDate(Misc.getDataOdierna(), Misc.getDataPrimaScadenzaArticolo(idArt)))-Misc.giorniSecondaScadenza);
			}
			// Only a computed day count replaces the date text in column 6.
			if(!(giorniScadenza.equals(""))) {
				//Memorizzo il valore nella tabella
				jTabellaCarichi.setValoreAt(giorniScadenza, i, 6);
			}
		}
		
		// The table is added to the viewport only after all values are written into it.
		jSTabella.getViewport().add(jTabellaCarichi, null);
		
		// Clicking a row clears the selection in the lower table. Storia articolo and Modifica
		// rely on this, because they look at the upper table's selection first.
		jTabellaCarichi.addMouseListener(new MouseAdapter() { 
			public void mouseClicked(MouseEvent e) {
				Point origin = e.getPoint();
				int row = jTabellaCarichi.rowAtPoint(origin);
				if(row != -1) {
					/* tolgo la selezione dell'altra tabella */
					if(jTabNuoviCarichi.getSelectedRow() > -1)
						jTabNuoviCarichi.removeRowSelectionInterval(jTabNuoviCarichi.getSelectedRow(),jTabNuoviCarichi.getSelectedRow());
				
				
					// A double click hides this frame and opens the history modally. The owner's
					// client data is looked up from the article id, not from idClienteAttuale.
					if (e.getClickCount()==2){ //Doppio click => visualizzo la storia dell'articolo
					
						GuiMenager.memorizzaFinestra(guiCarichi);
						guiCarichi.setVisible(false);
						// Passes guiCarichi rather than this, because inside the adapter this is
						// the MouseAdapter.
						newGuiStoriaArticolo gs = new newGuiStoriaArticolo(guiCarichi, true, jTabellaCarichi.getValoreAt(row, 0).toString(), Misc.getDatiCliente(Misc.getIDPropietarioArticolo(jTabellaCarichi.getValoreAt(row, 0).toString())));
						gs.setVisible(true);
					}
				}
			}
		});
	}	
	
	/**
	 * Builds the empty lower table for pending loads. Rows come only from
	 * insertNuovoCaricoInTabella.
	 */
	private void inizializzaTabellaNuoviCarichi() {
		if (jTabNuoviCarichi != null)
			jSTabCarichiNuovi.getViewport().remove(jTabNuoviCarichi);
		
		jTabNuoviCarichi = new EofBofTable(new TableSorter());
		
		jTabNuoviCarichi.addColumnDef(new ColumnDef(0, "ID ART", 80, new RightAlignTableColumn()));
		jTabNuoviCarichi.addColumnDef(new ColumnDef(0, "DESCRIZIONE", 210));
		jTabNuoviCarichi.addColumnDef(new ColumnDef(0, "QT", 40, new RightAlignTableColumn()));
		jTabNuoviCarichi.addColumnDef(new ColumnDef(0, "PREZZO", 70, new RightAlignTableColumn()));
		jTabNuoviCarichi.addColumnDef(new ColumnDef(0, "%", 45, new RightAlignTableColumn()));
		jTabNuoviCarichi.addColumnDef(new ColumnDef(0, "DESCRIZIONE INT", 180));
		// Width 0 for the load date. jBModificaActionPerformed reads this value back from column
		// 6.
		jTabNuoviCarichi.addColumnDef(new ColumnDef(0, "DATA CARICO", 0));
		// With no query, buildTable sets up the columns alone, so the table starts with zero rows.
		jTabNuoviCarichi.buildTable();
		
		jSTabCarichiNuovi.setViewportView(jTabNuoviCarichi);
		this.getContentPane().add(jSTabCarichiNuovi);
		
		// Mirrors the upper table's listener: a click here clears the upper selection, so at most
		// one table has a selected row.
		jTabNuoviCarichi.addMouseListener(new MouseAdapter() { 
			public void mouseClicked(MouseEvent e) {
				
				Point origin = e.getPoint();
				int row = jTabNuoviCarichi.rowAtPoint(origin);
				
				if(row != -1) {
					/* tolgo la selezione dell'altra tabella */
					if(jTabellaCarichi.getSelectedRow() > -1)
						jTabellaCarichi.removeRowSelectionInterval(jTabellaCarichi.getSelectedRow(),jTabellaCarichi.getSelectedRow());
				}
			}
		});
	}
	
	/**
	 * Resets the lower table's bounds and repaints both tables after rows are added or removed.
	 */
	private void repaintTable()
	{
		jTabNuoviCarichi.setBounds(0, 60, 690, 160);
		jTabNuoviCarichi.repaint();
		jTabellaCarichi.repaint();
	}

	/**
	 * Every call, hiding included, rebuilds the upper table from the database. That is how the
	 * list shows changes made in the dialogs this frame opens.
	 */
	public void setVisible(boolean b) {
		inizializzaTabella();
		
		// Puts focus on the first upper row only when the table has rows and the lower table has
		// no selection, so a pending-load selection is kept.
		if (jTabellaCarichi.getRowCount()>0) {
			if(jTabNuoviCarichi.getSelectedRow()<0) {
				Misc.visualizzaRigaColonnaTabella(0, 0, jTabellaCarichi);
				jTabellaCarichi.requestFocus();
			}
		}
		
		super.setVisible(b);
	}
	
	/**
	 * Builds the fixed layout: header panel, upper table at y 60, a caption at y 230, the lower
	 * table at y 260, and the button row at y 430.
	 */
	private void initComponents() {
        jPTitolo = new JPanel();
        jLTitolo = new JLabel();
        jLNomeCliente = new JLabel();
        jLIndirizzo = new JLabel();
        jLabel1 = new JLabel();
        jSTabella = new JScrollPane();
        jPBottoni = new JPanel();
        jBMemorizza = new JButton();
        jBNuovo = new JButton();
        jBModifica = new JButton();
        jBElimina = new JButton();
        jBPrezzo = new JButton();
        jBStampa = new JButton();
        jBEsci = new JButton();
        jPanel1 = new JPanel();
        jLTitolo1 = new JLabel();
        jSTabCarichiNuovi = new JScrollPane();

        setTitle("Gestione carichi");
        setResizable(false);
        // The window close button does nothing by itself. The listener routes it through exit(),
        // which asks before pending loads are dropped.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // A null layout means every component needs explicit bounds. Each setBounds call below is
        // what places it.
        getContentPane().setLayout(null);

        jPTitolo.setLayout(null);

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setText("CARICO ARTICOLI");
        jPTitolo.add(jLTitolo);
        jLTitolo.setBounds(380, 10, 161, 24);

        jLNomeCliente.setFont(new Font("Dialog", 0, 12));
        jLNomeCliente.setText("  ");
        jPTitolo.add(jLNomeCliente);
        jLNomeCliente.setBounds(10, 10, 300, 16);

        jLIndirizzo.setFont(new Font("Dialog", 0, 12));
        jLIndirizzo.setText("  ");
        jPTitolo.add(jLIndirizzo);
        jLIndirizzo.setBounds(10, 30, 330, 16);

        // The icon is loaded from the classpath. If the resource were missing, getResource would
        // return null and ImageIcon construction would fail.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPTitolo.add(jLabel1);
        jLabel1.setBounds(580, 0, 110, 47);

        getContentPane().add(jPTitolo);
        jPTitolo.setBounds(0, 0, 690, 60);

        jSTabella.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        getContentPane().add(jSTabella);
        jSTabella.setBounds(0, 60, 690, 160);

        // One row with as many columns as buttons, so the seven buttons share the panel width
        // evenly.
        jPBottoni.setLayout(new GridLayout(1, 0));

        jBMemorizza.setFont(new Font("Arial", 1, 12));
        jBMemorizza.setMnemonic('r');
        jBMemorizza.setText("Registra");
        jBMemorizza.setToolTipText("Memorizza i nuovi carichi");
        jBMemorizza.setBorder(BorderFactory.createBevelBorder(0));
        jBMemorizza.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBMemorizzaActionPerformed(evt);
            }
        });
        jBMemorizza.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                regiMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                regiMouseExited(evt);
            }
        });

        jPBottoni.add(jBMemorizza);

        jBNuovo.setFont(new Font("Arial", 1, 12));
        jBNuovo.setMnemonic('C');
        jBNuovo.setText("Carico");
        jBNuovo.setToolTipText("Inserisci nuovo carico");
        jBNuovo.setBorder(BorderFactory.createBevelBorder(0));
        jBNuovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBNuovoActionPerformed(evt);
            }
        });

        jPBottoni.add(jBNuovo);

        jBModifica.setFont(new Font("Arial", 1, 12));
        jBModifica.setMnemonic('o');
        jBModifica.setText("Modifica");
        jBModifica.setToolTipText("Modifica il carico selezionato");
        jBModifica.setBorder(BorderFactory.createBevelBorder(0));
        jBModifica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBModificaActionPerformed(evt);
            }
        });

        jPBottoni.add(jBModifica);

        jBElimina.setFont(new Font("Arial", 1, 12));
        jBElimina.setMnemonic('l');
        jBElimina.setText("Elimina");
        jBElimina.setToolTipText("Elimina il nuovo carico selezionato");
        jBElimina.setBorder(BorderFactory.createBevelBorder(0));
        jBElimina.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEliminaActionPerformed(evt);
            }
        });

        jPBottoni.add(jBElimina);

        jBPrezzo.setFont(new Font("Arial", 1, 12));
        jBPrezzo.setMnemonic('t');
        jBPrezzo.setText("Storia articolo");
        jBPrezzo.setToolTipText("Visualizza le informazioni sul carico");
        jBPrezzo.setBorder(BorderFactory.createBevelBorder(0));
        jBPrezzo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBPrezzoActionPerformed(evt);
            }
        });

        jPBottoni.add(jBPrezzo);

        jBStampa.setFont(new Font("Arial", 1, 12));
        jBStampa.setMnemonic('S');
        jBStampa.setText("Stampa");
        jBStampa.setToolTipText("Stampa elenco articoli");
        jBStampa.setBorder(BorderFactory.createBevelBorder(0));
        jBStampa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });

        jPBottoni.add(jBStampa);

        jBEsci.setFont(new Font("Arial", 1, 12));
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci e non Memorizzare");
        jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jBEsci.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                JBEsciMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jBEsciMouseExited(evt);
            }
        });

        jPBottoni.add(jBEsci);

        getContentPane().add(jPBottoni);
        jPBottoni.setBounds(0, 430, 690, 60);

        jLTitolo1.setFont(new Font("Dialog", 1, 14));
        jLTitolo1.setForeground(new Color(255, 51, 51));
        jLTitolo1.setText("CARICHI DA CONFERMARE");
        jPanel1.add(jLTitolo1);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 230, 690, 30);

        jSTabCarichiNuovi.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        getContentPane().add(jSTabCarichiNuovi);
        jSTabCarichiNuovi.setBounds(0, 260, 690, 170);

        // pack() computes a size that the constructor replaces with setSize(700, 520).
        pack();
    }

    /**
     * Hover feedback: Esci turns red while the pointer is over it and goes back to the shared
     * button colour on exit.
     */
    private void jBEsciMouseExited(MouseEvent evt) {
        jBEsci.setBackground(Misc.getColorePulsanti());
    }

    private void JBEsciMouseEntered(MouseEvent evt) {
        jBEsci.setBackground(new Color(255, 0, 0));
    }

    private void regiMouseExited(MouseEvent evt) {
        jBMemorizza.setBackground(Misc.getColorePulsanti());
    }

    /**
     * Registra turns green on hover. regiMouseExited restores the shared colour.
     */
    private void regiMouseEntered(MouseEvent evt) {
        jBMemorizza.setBackground(new Color(0, 255, 0));
    }

    private void jBStampaActionPerformed(ActionEvent evt) {
    	stampaListaOggettiRicevuti();
    }

    /**
     * Saves every pending load in one transaction, then fires the events, offers label printing,
     * closes any valuation and offers the item list. An empty lower table makes the click do
     * nothing.
     */
    private void jBMemorizzaActionPerformed(ActionEvent evt) {
        if(jTabNuoviCarichi.getRowCount()>0){
	        boolean val = false;
	        int  elementi = VnuoviCarichi.size();
	        Vector<String> oreCarico = new Vector<String>();
	        Vector<Timestamp> tsts = new Vector<Timestamp>();
	        
	        // Everything up to commitTrans shares this transaction, so a failure on any element
	        // rolls back the elements already written.
	        Misc.beginTrans();
	        
	        // Walks VnuoviCarichi from the last element to the first. The second loop walks the
	        // same way and uses the same index into oreCarico and tsts, which are filled from the
	        // front so that index i belongs to element i.
	        while(elementi > 0 ){
	        	elementi--;
	        	// Each element gets its own time and timestamp. The same values are kept so that
	        	// the events fired later carry them.
	        	String ora = Misc.getOraCorrenteDB();
	        	Timestamp tst = Misc.getTimestamp();
	            Vector tmp = (Vector)VnuoviCarichi.get(elementi);
	            
	            // Rows inserted in this session have an id of the form "TempN" until they are
	            // saved. Here that id is replaced at position 0 with the real id from
	            // Misc.getNewIDArticolo(), and kept at the end to be put back if the save fails.
	            if( ((String)tmp.get(0).toString()).startsWith("Temp")){
	            	// The Temp id is stored so it can be appended at the end after the insert.
	            	// Later steps test the last element for "Temp" to tell new loads from edits.
	            	Object idTemp = tmp.remove(0);
	            	tmp.add(0,Misc.getNewIDArticolo());
	            	
	            	// The dialog instance held by GuiMenager is passed along with the vector. A
	            	// false result leads to the rollback below.
	            	val = Misc.insertNuovoArticolo(tmp, GuiMenager.dialogInsertCarico, ora, tst);
	            	
	            	//Rimetto temp, per recuperare l'id del cliente nella gestione eventi
	            	tmp.add(idTemp);
	            }
	            else{
	            	// Locks the article's rows in the three tables before they are read and
	            	// changed, inside the open transaction.
	            	Misc.bloccaRigaTabella("articoli_presenti", "id_articolo", ""+tmp.get(0).toString());
	            	Misc.bloccaRigaTabella("carichi_merce", "id_articolo", ""+tmp.get(0).toString());
	            	Misc.bloccaRigaTabella("variazioni_prezzi_vendita", "id_articolo", ""+tmp.get(0).toString());
	            	
	            	// Positions 15 to 18 hold the values loaded before the edit: load date, stock,
	            	// commission and price. Positions 11 and 12 hold the new stock and price,
	            	// compared later.
	            	String oldDataCarico = tmp.get(15).toString();
	            	String oldEsistenza = tmp.get(16).toString();
	            	String oldProvvigioni = tmp.get(17).toString();
	            	String oldPrezzo = tmp.get(18).toString();		            	             	             	            
	            	            	             	     
	            	// The old load date is converted from user format to the database format
	            	// before being passed in.
	            	val = Misc.modificaCarico(tmp, GuiMenager.dialogInsertCarico,  
	            			oldEsistenza, Misc.dataUserToPg(oldDataCarico), oldPrezzo, oldProvvigioni, ora, tst);
	            	
	            	// The expiry date is reset to today only when the edit succeeded, the article
	            	// is in an expiry state other than '0', and the price at position 12 differs
	            	// from the old price.
	            	if( val ){
	            		
	            		//Se articolo in scadenza controllo se è cambiato il prezzo
	            		if((Misc.articoloScaduto(tmp.get(0).toString()))!='0' &&
	            				oldPrezzo.compareTo((tmp.get(12)).toString())!=0) {
	            			//Se l'articolo è già in scadenza ed è cambiato il prezzo lo faccio
	            			//ritornare in vendita (cioè: imposto la data di scadenza = oggi)
	            			val = Misc.impostaDataScaduto(tmp.get(0).toString(), Misc.getDataOdierna(), tst);
	            		}
	            	}
	            }
	            
	            // The first failure stops the whole save. The dialog is shown, the transaction is
	            // rolled back, and VnuoviCarichi and the lower table are left as they were.
	            if( val==false ){
	        		JOptionPane.showConfirmDialog(this,"Errore. Dati NON inseriti", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	        		// After the rollback, new loads already handled still carry a real id at
	        		// position 0 and the Temp id at the end. The loop below swaps them back.
	        		Misc.rollTrans();
	        		// The new loads handled so far get their "TempN" id back, to be saved again.
	        		for (Object o : VnuoviCarichi) {
	        			Vector t = (Vector) o;
	        			if (t.lastElement().toString().startsWith("Temp"))
	        				t.set(0, t.remove(t.size() - 1));
	        		}
	        		
	        		//Se qualcosa è andato storto, non devo procedere
	        		return;
	        	}
	            
	            // oreCarico and tsts receive one entry per element, each at the front, so their
	            // indexes line up with VnuoviCarichi in the second loop below.
	            oreCarico.add(0, ora);
	            // Prepending, while the loop runs from the last element, leaves both lists in the
	            // same order as VnuoviCarichi.
	            tsts.add(0, tst);
	            
	        	// aggiorno la cache on-line
	    		setArticoloOnline t = new setArticoloOnline(tmp.get(0).toString());
	    		// One thread is started per saved element, inside the loop and so before
	    		// commitTrans.
	    		Thread tread = new Thread(t);
	    		tread.start();
			}
	        
	        // Reached only when every element succeeded.
	        Misc.commitTrans();
	        
	        //Resetto la tabella dei nuovi carichi inseriti (ho salvato tutto)
	        jTabNuoviCarichi.clearTable();
			// Only the visible rows are cleared here. VnuoviCarichi is emptied element by element
			// by the event loop below.
			jTabNuoviCarichi.repaint();
	        
			//Preparo la stampa eventuale delle etichette
			boolean stampa = false;
			StampaEtichette se = null;
			// One answer covers every element. With Cancel, se stays null and stampa stays false,
			// so se is never used.
			if (JOptionPane.showConfirmDialog(this, "Vuoi stampare le etichette ?", "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
				stampa = true;
				se = new StampaEtichette();
			}
	        
	        // The second pass also runs from the end, so remove(elementi) always takes the last
	        // element and indexes stay valid until the vector is empty.
	        elementi = VnuoviCarichi.size();
	        //Notifico gli eventi solo dopo che tutto è andato a buon fine
	        while(elementi > 0 ){
	        	elementi--;
	            // Index elementi is the element's own position in oreCarico and tsts.
	            Vector tmp = (Vector) VnuoviCarichi.remove(elementi);
	            // oreCarico and tsts are read with get, not removed, so their indexes do not
	            // shift.
	            String ora = (String)oreCarico.get(elementi);
	            Timestamp tst = (Timestamp)tsts.get(elementi);	            
	            
	            // The old stock and price are read before branching, but only the edit branch
	            // compares them.
	            String oldEsistenza = tmp.get(16).toString();
        		String oldPrezzo = tmp.get(18).toString();
	            String numEtichette;
	            
	            // A last element starting with "Temp" marks a new load. In that case the label
	            // count sits one place earlier, at size()-2.
	            if( (tmp.get(tmp.size()-1).toString()).startsWith("Temp")){ 
	            	//Genero evento: Nuovo carico
	            	GeneraEventoNuovoCarico n = new GeneraEventoNuovoCarico(tmp.get(0).toString(), tmp.get(7).toString(), tmp.get(12).toString(), 
							   													  tmp.get(13).toString(), ora, tst);
	            	
	            	// Creating the GeneraEventoNuovoCarico object is the only step taken for the
	            	// event. The reference n is not used again.
	            	numEtichette = tmp.get(tmp.size()-2).toString().trim();
	            }
	            else{
	            	//Genero evento: Modifica carico
	            	
	            	numEtichette = tmp.get(tmp.size()-1).toString().trim();
	            	
	        		//Genero l'evento solo se sono cambiati il prezzo o l'esistenza
	            	if(oldPrezzo.compareTo((tmp.get(12)).toString())!=0 || 
	            			oldEsistenza.compareTo((tmp.get(11)).toString())!=0) {
	            		// Fires only when the price (position 12 against 18) or the stock (11
	            		// against 16) changed, so an edit that touches neither sends no event.
	            		GeneraEventoModificatoCarico mc = new GeneraEventoModificatoCarico(tmp.get(0).toString(), tmp.get(7).toString(), tmp.get(12).toString()
								   													 , tmp.get(13).toString(), ora, tst);
	            	}
	            }
	            
	            //STAMPA ETICHETTE
	            if(stampa && !numEtichette.equals("")) {
	            	// An empty label count skips printing for that element. Any other value must
	            	// parse as an integer.
	            	se.stampaEtichette(se.preparaEtichetteArticolo(Integer.parseInt(numEtichette), tmp.get(0).toString()));
	            }
	        }
        	// val holds the result of the last element processed. Any false result returned
        	// earlier, so this is true whenever at least one element was saved.
        	if(val){
	        	// Tolgo la valutazione
	        	if((idValutazione).equals("")){
	        		// do nothing
	        	}else{
	        		// Both valuation calls run only when an id was set through setIdValutazione.
	        		// The id is then cleared and the three buttons are turned back on.
	        		Misc.gestisciArticoliValutati(idValutazione);
		    		Misc.gestisciValutazione(idValutazione);
		    		idValutazione="";
		    		impostaBottoniVal(true);
	        	}
	        	
	        	// The item-list prompt follows every successful save, the same as the Stampa
	        	// button.
	        	stampaListaOggettiRicevuti();
	        }  
        }  
    }

	/**
	 * Prints the client's item list only after an OK answer. The template variable must be set
	 * before SostituisciTag builds the output file from the template.
	 */
	private void stampaListaOggettiRicevuti(){
		if (JOptionPane.showConfirmDialog(this, "Vuoi stampare la lista degli oggetti in carico del cliente ?", "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
			GestoreVariabiliTemplate.creaVariabile("idcliente",""+idClienteAttuale);
			String outputFile = Misc.getOutputPathDocumento("lista_ogg_ricevuti",""+idClienteAttuale);
			// The constructor does the substitution work. The variable itself is never read.
			@SuppressWarnings("unused")
			SostituisciTag st = new SostituisciTag(Misc.templatePath+Misc.templateListaOggettiRicevuti, outputFile);
			// Integer.decode("2") yields 2, passed with the output path and the print type to the
			// print event.
			new GeneraEventoStampa(outputFile, Integer.decode("2"), Misc.tipoStampaListaOggettiRicevuti);
		}
	}
	
	
    /**
     * Opens the history of the upper table's selected article, hiding this frame first. With no
     * upper selection, nothing happens.
     */
    private void jBPrezzoActionPerformed(ActionEvent evt) {
        int numLinea = jTabellaCarichi.getSelectedRow();
        if( numLinea >= 0 ){
            String idArticolo = jTabellaCarichi.getValoreAt(numLinea, 0).toString();
            String dataCarico = jTabellaCarichi.getValoreAt(numLinea, 4).toString();
            
            GuiMenager.memorizzaFinestra(this);
            this.setVisible(false);
            
            newGuiStoriaArticolo gs = new newGuiStoriaArticolo(this, true, idArticolo, Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo)));
            gs.setVisible(true);
        }
    }

    /**
     * Removes the selected pending load from both the lower table and VnuoviCarichi, so the next
     * save skips it.
     */
    private void jBEliminaActionPerformed(ActionEvent evt) {
        int numLinea = jTabNuoviCarichi.getSelectedRow();
        if( numLinea >= 0 ){
			// Only an explicit Cancel stops the removal.
			if(JOptionPane.showConfirmDialog(this,
					"Vuoi eliminare il carico selezionato ?",
					"CONFERMA ELIMINAZIONE", JOptionPane.OK_CANCEL_OPTION,  JOptionPane.INFORMATION_MESSAGE)==JOptionPane.CANCEL_OPTION){
			    	  return;
			    }
        	
            String idArticolo = jTabNuoviCarichi.getValoreAt(numLinea, 0).toString();
            // The id is read before removeRow, because the row index is invalid after removal.
            jTabNuoviCarichi.removeRow(numLinea);
            for(int i = 0; i < VnuoviCarichi.size(); i++)       
                if(((Vector)VnuoviCarichi.get(i)).get(0).toString().compareTo(idArticolo) == 0)
                    VnuoviCarichi.remove(i);
            
            repaintTable();
        }
    }

    /**
     * Opens DialogInsertCarico in edit mode. An upper selection edits a stored article with data
     * from the database; otherwise a lower selection edits a pending load from its stored vector.
     * Both checks on the client must pass first.
     */
    private void jBModificaActionPerformed(ActionEvent evt) {    	
		// An invalid document blocks edits before the signed-mandate check runs.
		if(!Misc.clienteHaDocumentoValido(String.valueOf( idClienteAttuale))){
			JOptionPane.showConfirmDialog(this, "Documento Scaduto!", "Attenzione", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
		   	return;
        }
    	
		if(!Misc.clienteHaFirmatoMandato(String.valueOf( idClienteAttuale))){
			JOptionPane.showConfirmDialog(this, "Manca la firma del Mandato. Impossibile fare modifiche!", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
		   	return;
		}
    	
		// The edit mode is set before the selection checks, so it is already set even when no row
		// is selected and the method returns.
		DialogInsertCarico.impostaModalitaCarico('m');
		
        // The upper table is checked first. The click listeners keep at most one table selected,
        // which makes this order decide the source.
        int numLinea = jTabellaCarichi.getSelectedRow();
        
        long idArticolo = -1;
        String dataCarico = null;
        
        // With no row selected in either table, the method returns and no dialog is opened.
        if( numLinea < 0 ){ // non ho digitato la tabella dei carichi esistenti
	        numLinea = jTabNuoviCarichi.getSelectedRow();
	        if( numLinea < 0 )
	            return;
	        
	        // Column 6 is the zero-width load date set by insertNuovoCaricoInTabella.
	        dataCarico = jTabNuoviCarichi.getValoreAt(numLinea, 6).toString();
	        String tmps = jTabNuoviCarichi.getValoreAt(numLinea, 0).toString();
	        for(int i = 0; i < VnuoviCarichi.size(); i++) {
	            
	        	if( ((Vector)VnuoviCarichi.get(i)).get(0).toString().compareTo(tmps) == 0){
	            	
	                // The code relies on GuiMenager.dialogInsertCarico pointing at the dialog just
	                // created, because it is reached only through that field afterwards.
	                new DialogInsertCarico(idClienteAttuale);
	                Vector v = (Vector)VnuoviCarichi.get(i);
	                
                    // The stored vector is reshaped for setDatiArticolo. Positions 2, 3 and 4 are
                    // codes turned into display names, and positions 5, 7 and 16 to 19 are left
                    // out. Each of the three codes must parse as an integer.
                    Vector newV = new Vector();
                    
                    newV.add(v.get(0));
                    newV.add(v.get(1));
                    newV.add(Misc.getNomeItemCombox("sub_categorie_merceologiche", "codice_sub_categoria", Integer.parseInt(v.get(2).toString())));
                    newV.add(Misc.getNomeItemCombox("tipi_merce", "codice_merce", Integer.parseInt(v.get(3).toString())));
                    newV.add(Misc.getNomeItemCombox("oggetti", "codice_oggetto", Integer.parseInt(v.get(4).toString())));
                    newV.add(v.get(6));
                    newV.add(v.get(8));
                    newV.add(v.get(9));
                    newV.add(v.get(10));
                    newV.add(v.get(11));
                    newV.add(v.get(12));
                    newV.add(v.get(13));
                    newV.add(v.get(14));
                    newV.add(v.get(15));
                    newV.add(v.get(20));
                    newV.add(v.get(21));
                    newV.add(v.get(22));
                    newV.add(v.get(23));
                    newV.add(v.get(24));
                    newV.add(v.get(25));
                    newV.add(v.get(26));
                    
	                GuiMenager.dialogInsertCarico.setDatiArticolo(newV);
	                // Position 19 of the stored vector is given to the dialog as the label value.
	                // break stops at the first vector with a matching id.
	                GuiMenager.dialogInsertCarico.setEtichette(v.get(19).toString());
	                break;
	            }
	        }
        }else {
            // For a stored article the id must parse as a long. It also marks this branch for the
            // check below, since -1 is kept for pending loads.
            idArticolo = Long.parseLong(jTabellaCarichi.getValoreAt(numLinea, 0).toString());
            dataCarico = jTabellaCarichi.getValoreAt(numLinea, 5).toString();
        }
        
        // Stored articles are loaded fresh from the database for the id and the load date shown in
        // column 5, and labels start at "DEFAULT".
        if( idArticolo != -1) { // ho digitato la tabella dei carichi esistenti   
            Misc.logga("Modifica Carico digitato: "+idArticolo);
            new DialogInsertCarico(idClienteAttuale);
            
            GuiMenager.dialogInsertCarico.setDatiArticolo(Misc.getArticolo(idArticolo,Misc.dataUserToPg(dataCarico)));
            GuiMenager.dialogInsertCarico.setEtichette("DEFAULT");
        }

        // Both setup calls act on whichever dialog instance GuiMenager holds at this point.
        GuiMenager.dialogInsertCarico.impostaBottoniModifica();
        GuiMenager.dialogInsertCarico.impostaCampoTaglia();
        
        // This frame is remembered and hidden before the dialog shows. The hide triggers the
        // setVisible override, which reloads the upper table.
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);
        GuiMenager.dialogInsertCarico.setVisible(true);
    }
    
    /**
     *	insertNuovoCaricoInTabella: funzione di aggiornamento della tabella a seguito dell'inserimento di un nuovo 
     *							  articolo da parte dell'operatore
     *	@param dati Vector contenente i valori dell'articolo appena inserito
     */       
    public void insertNuovoCaricoInTabella(Vector dati) {
        // Adds or replaces a pending load. A load whose id is already in the lower table replaces
        // that row and its vector, so each id appears at most once.
        int row;

        try {
        	
			/* Se è gia presente un carico per questo articolo, lo rimuovo e 
			 * aggiungo questo
			 */
        	row = jTabNuoviCarichi.findRow(dati.get(0).toString(), 0);
        	
        	// Only the first vector with the same id is removed. For example, editing a pending
        	// load with id "Temp1" again keeps its id and replaces its old entry.
        	if( row >=0 ){
        		jTabNuoviCarichi.removeRow(row);
        		
        		 // The loop bound is fixed, but break ends it right after the single removal, so
        		 // the shifted indexes are never reached.
        		 int i = VnuoviCarichi.size();
        		 for(int c=0; c<i; c++){
        			 if( ((Vector)VnuoviCarichi.get(c)).get(0).toString().compareTo(dati.get(0).toString())==0){
        				 VnuoviCarichi.remove(c);
        				 break;
        			 }        				 
        		 } 
        			 
        		
        	}
        		
        	/* memorizzo le informazioni del nuovo articolo inserito */
            row = jTabNuoviCarichi.addRow();            

            // Maps positions 6, 7, 12, 13 and 14 of the vector to the description, quantity,
            // price, percentage and internal description columns.
            jTabNuoviCarichi.setValoreAt(dati.get(6).toString(), row, 1);
            jTabNuoviCarichi.setValoreAt(dati.get(7).toString(), row, 2);
            jTabNuoviCarichi.setValoreAt(dati.get(12).toString(), row, 3);
            jTabNuoviCarichi.setValoreAt(dati.get(13).toString(), row, 4);
            jTabNuoviCarichi.setValoreAt(dati.get(14).toString(), row, 5);
            
            // A non-empty id is kept as it is. An empty id gets the next Temp id, which is written
            // both to the row and to position 0 of the vector.
            if( dati.get(0).toString().length() > 0 )
            	jTabNuoviCarichi.setValoreAt(dati.get(0).toString(), row, 0);
            else{
            	// For example, with artTempIndex at 3 the row and the vector both get "Temp3", and
            	// the counter moves to 4.
            	jTabNuoviCarichi.setValoreAt("Temp"+artTempIndex, row, 0);
            	dati.remove(0);
            	dati.add(0, "Temp"+artTempIndex);
            	artTempIndex++;
            }
            // Position 10 is expected in database date format and is shown converted to the user
            // format in the zero-width column 6.
            jTabNuoviCarichi.setValoreAt(Misc.dataPgToUser(dati.get(10).toString()), row, 6);
            repaintTable();
            // The vector is added last, after its id is settled, so VnuoviCarichi and the table
            // share the same id.
            VnuoviCarichi.add(dati);

        }
        catch( java.lang.NumberFormatException ex ){
        	
        }
    }    
    
 
    /**
     * Opens DialogInsertCarico in insert mode after checking the client's document. New loads then
     * come back through insertNuovoCaricoInTabella.
     */
    private void jBNuovoActionPerformed(ActionEvent evt) {
    	
    	    	
		if(!Misc.clienteHaDocumentoValido(String.valueOf( idClienteAttuale))){
			JOptionPane.showConfirmDialog(this, "Documento Scaduto!", "Attenzione", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
		   	return;
        }
		
        GuiMenager.memorizzaFinestra(this);
        this.setVisible(false);

        // As in edit mode, the dialog is reached through GuiMenager.dialogInsertCarico once it has
        // been constructed.
        new DialogInsertCarico(idClienteAttuale);
        
        GuiMenager.dialogInsertCarico.impostaBottoniInserimentoNuovo();
        // The static mode is set to 'i' here, where the edit path sets 'm'.
        DialogInsertCarico.impostaModalitaCarico('i');
        
        GuiMenager.dialogInsertCarico.setVisible(true);
    }	

    /**
     * The Esci button and the window close button both end in exit().
     */
    private void jBEsciActionPerformed(ActionEvent evt) {
    	exit();
    }

    private void exitForm(WindowEvent evt) { 
    	exit();
    }
    
    /**
     * Closes the frame, asking first when the lower table has unsaved rows. Any answer other than
     * OK keeps the frame open and changes nothing.
     */
    private void exit(){
    	int numRighe = jTabNuoviCarichi.getRowCount();
    	
    	if(numRighe > 0) {
	    	if(JOptionPane.showConfirmDialog(this,
				"ATTENZIONE ci sono carichi nuovi o modificati non memorizzati. Vuoi uscire senza memorizzare ?",
				"CONFERMA USCITA", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE)!=JOptionPane.OK_OPTION){
		    	  return;
	  		}
    	}
        // Clearing the GuiMenager reference and removing the three listeners undoes what the
        // constructor registered.
        GuiMenager.guiCarichi = null;
        
		GestoreListeners.removeNuovoArticoloListener(this);
		GestoreListeners.removeNuovoCaricoListener(this);
		GestoreListeners.removeModificatoCaricoListener(this);
        
        // The setVisible override reloads the upper table even while hiding, before the previous
        // window is brought back.
        this.setVisible(false);	
		GuiMenager.visualizzaFinestraPrecedente();
    }
	    
	/**
	 * A new article for any client rebuilds this client's table, since the event is not checked.
	 */
	public void inseritoNuovoArticolo(EventoNuovoArticolo evc) {
		// aggiorno la tabella dei carichi
		inizializzaTabella();
	}
	/**
	 * A new-load event triggers the same full reload.
	 */
	public void nuovoCarico(EventoNuovoCarico e) {
		inizializzaTabella();		
	}

    /**
     * These component fields are created in initComponents. They are referenced in the constructor
     * only after initComponents has run.
     */
    private javax.swing.JButton jBElimina;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBMemorizza;
    private javax.swing.JButton jBModifica;
    private javax.swing.JButton jBNuovo;
    private javax.swing.JButton jBPrezzo;
    private javax.swing.JButton jBStampa;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLTitolo1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPBottoni;
    private javax.swing.JPanel jPTitolo;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jSTabCarichiNuovi;
    private javax.swing.JScrollPane jSTabella;
    // End of variables declaration

	public void modificatoCarico(EventoModificatoCarico e) {
		// A changed-load event also rebuilds the whole upper table from the database.
		inizializzaTabella();
	}


}
