/*
 * Builds a window for returning several of one customer's articles in one pass, with two tables
 * that share the same seven columns. The constructor locks the customer's articoli_presenti rows
 * and registers the window for load events. The upper table is loaded from the database with the
 * articles still in stock. The lower table starts empty and lives only in memory. Rendi, Rendi
 * tutto and double clicks move quantity from the upper table to the lower one. Annulla moves it
 * back. Registra saves each queued row in its own transaction and prints the list. exit releases
 * the lock with rollTrans and unregisters the listeners.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import briveria.datatype.QuantitaTypeDocument;
import briveria.eventi.AnnullatoCaricoListener;
import briveria.eventi.EventoAnnullatoCarico;
import briveria.eventi.EventoModificatoCarico;
import briveria.eventi.EventoNuovoArticolo;
import briveria.eventi.EventoNuovoCarico;
import briveria.eventi.EventoRitiratoCarico;
import briveria.eventi.GeneraEventoRitiratoCarico;
import briveria.eventi.GeneraEventoStampa;
import briveria.eventi.GestoreListeners;
import briveria.eventi.ModificatoCaricoListener;
import briveria.eventi.NuovoCaricoListener;
import briveria.eventi.RitiratoCaricoListener;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.SostituisciTag;
import briveria.misc.TableSorter;
import briveria.web.removeArticoloOnline;

/**
 * Poter ritirare in un'unica volta piu' articoli di un cliente.
 */

public class GuiRitiri extends JFrame implements NuovoCaricoListener, ModificatoCaricoListener, AnnullatoCaricoListener, RitiratoCaricoListener {
	/**
	 * Articles the customer still has in stock. Column 0 holds the article id and column 2 the
	 * remaining quantity, which is lowered in memory as quantity is queued for return.
	 */
	private EofBofTable jTabellaCarichi;
	/**
	 * Customer id, used in the row lock, in the SQL filter, in the template variables and in the
	 * output file name.
	 */
	private long idClienteAttuale;
	/**
	 * Pending returns, with at most one row per article id because ritiraArticoloDellaRiga adds to
	 * an existing row. Column 2 holds the quantity queued for return.
	 */
	private EofBofTable jTabellaRitiri;
	private JButton jBAnnulla;
	private JButton jBEsci;
	private JButton jBMemorizza;
	private JButton jBPrezzo;
	private JButton jBRitiraTutto;
	private JButton jBRitiro;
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
	private JScrollPane jSRitiri;
	private JScrollPane jSTabella;

	/**
	 * initComponents must run first because every later step uses the components. The id must be
	 * set before the lock and the table load, since both read it.
	 */
	public GuiRitiri(long id) {
		initComponents();
		idClienteAttuale = id;
		GestoreListeners.addNuovoCaricoListener((NuovoCaricoListener)this);
		GestoreListeners.addModificatoCaricoListener((ModificatoCaricoListener)this);
		GestoreListeners.addAnnullatoCaricoListener((AnnullatoCaricoListener)this);
		GestoreListeners.addRitiratoCaricoListener((RitiratoCaricoListener)this);
		setSize(688, 570);
		// Locks the customer's articoli_presenti rows for as long as the window is open. exit
		// releases them through Misc.rollTrans.
		Misc.bloccaRigaTabella("articoli_presenti", "id_cliente", "" + idClienteAttuale);
		this.inizializzaTabella();
		this.inizializzaTabellaRitiri();
		this.centraFrame();
		this.getContentPane().setBackground(Misc.getColoreSfondo());
		this.jPTitolo.setBackground(Misc.getColoreSfondo());
		this.jPBottoni.setBackground(Misc.getColoreSfondo());
		this.jSTabella.setBackground(Misc.getColoreSfondo());
		this.jBRitiro.setBackground(Misc.getColorePulsanti());
		this.jBAnnulla.setBackground(Misc.getColorePulsanti());
		this.jBEsci.setBackground(Misc.getColorePulsanti());
		this.jBPrezzo.setBackground(Misc.getColorePulsanti());
		this.jBMemorizza.setBackground(Misc.getColorePulsanti());
		this.jBRitiraTutto.setBackground(Misc.getColorePulsanti());
		this.jPanel2.setBackground(Misc.getColoreSfondo());
		this.jPanel1.setBackground(Misc.getColoreSfondo());
		// In the customer vector, positions 5 and 0 fill the name label, and positions 2, 3, 11
		// and 4 fill the address label.
		Vector v = Misc.getDatiCliente(new Long(idClienteAttuale).toString());
		this.jLNomeCliente.setText(v.get(5).toString() + " - " + v.get(0).toString());
		this.jLIndirizzo.setText(
				v.get(2).toString() + " - " 
						+ v.get(3).toString() + " " 
						+ v.get(11).toString() + " " 
						+ v.get(4).toString());
		// Goes through the setVisible override, so both tables are built a second time here.
		this.setVisible(true);
		GuiMenager.visualizzaInfoPopUp("" + idClienteAttuale);
	}

	/**
	 * Misc.centraFinestra is given the current size, so this only centres correctly after setSize.
	 * The width and height of the returned Dimension are used as the x and y of the window.
	 */
	private void centraFrame() {
		Dimension framePos = Misc.centraFinestra(this.getSize());
		this.setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
	}

	/**
	 * Replaces the pending table with a new empty one, so any rows queued so far are dropped. Its
	 * column layout matches the upper table, which lets ritiraArticoloDellaRiga copy a row index
	 * by index.
	 */
	private void inizializzaTabellaRitiri() {
		if (this.jTabellaRitiri != null)
			this.jSRitiri.getViewport().remove(jTabellaRitiri);
		this.jTabellaRitiri = new EofBofTable(new TableSorter());
		this.jTabellaRitiri.addColumnDef(new ColumnDef(0, "ID ART", 80, new RightAlignTableColumn()));
		this.jTabellaRitiri.addColumnDef(new ColumnDef(1, "DESCRIZIONE", 250));
		this.jTabellaRitiri.addColumnDef(new ColumnDef(2, "QT", 50, new RightAlignTableColumn()));
		this.jTabellaRitiri.addColumnDef(new ColumnDef(3, "PREZZO", 90, new RightAlignTableColumn()));
		this.jTabellaRitiri.addColumnDef(new ColumnDef(4, "%", 45, new RightAlignTableColumn()));
		this.jTabellaRitiri.addColumnDef(new ColumnDef(5, "CARICATO", 95, new RightAlignTableColumn()));
		this.jTabellaRitiri.addColumnDef(new ColumnDef(6, "SCADUTO", 90, new RightAlignTableColumn()));
		this.jTabellaRitiri.buildTable();
		this.jSRitiri.setViewportView(jTabellaRitiri);
		this.getContentPane().add(jSRitiri);
		this.jTabellaRitiri.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				java.awt.Point origin = e.getPoint();
				int row = jTabellaRitiri.rowAtPoint(origin);
				// The first click selects the row, and the double click then cancels it, because
				// jBAnnullaActionPerformed works on the selected row.
				if (row != -1)
					if (e.getClickCount() == 2)
						jBAnnullaActionPerformed(null);
			}
		});
	}

	/**
	 * Rebuilds the upper table from the database and discards any quantities that were lowered in
	 * memory. This means that after a reload, column 2 shows the stored stock without subtracting
	 * rows already queued below.
	 */
	private void inizializzaTabella() {
		if (this.jTabellaCarichi != null)
			this.jSTabella.getViewport().remove(jTabellaCarichi);
		this.jTabellaCarichi = new EofBofTable(new TableSorter());
		this.jTabellaCarichi.addColumnDef(new ColumnDef(0, "ID ART", 80, new RightAlignTableColumn()));
		this.jTabellaCarichi.addColumnDef(new ColumnDef(1, "DESCRIZIONE", 250));
		this.jTabellaCarichi.addColumnDef(new ColumnDef(2, "QT", 50, new RightAlignTableColumn()));
		this.jTabellaCarichi.addColumnDef(new ColumnDef(3, "PREZZO", 90, new RightAlignTableColumn()));
		this.jTabellaCarichi.addColumnDef(new ColumnDef(4, "%", 45, new RightAlignTableColumn()));
		this.jTabellaCarichi.addColumnDef(new ColumnDef(5, "CARICATO", 95, new RightAlignTableColumn()));
		this.jTabellaCarichi.addColumnDef(new ColumnDef(6, "SCADUTO", 90, new RightAlignTableColumn()));
		// For each of the customer's articles, the subquery takes the latest and earliest
		// price-variation dates and the latest tst. The join keeps only the variation row that
		// matches both the latest date and that tst, and only articles with esistenza > 0 are
		// listed. CARICATO is the earliest variation date, formatted as DD.MM.YY.
		this.jTabellaCarichi.loadDbData("select ttmp.ida, ap.descrizione,esistenza, prezzo_unita, provvigioni_articolo, to_char(ttmp.mindv,'DD.MM.YY') as data_c, to_char(data_prima_scadenza,'DD.MM.YY')  " 
																											 + "from articoli_presenti as ap join (select vpv.id_articolo as ida, max(data_variazione) as mdv, min(data_variazione) as mindv, max(vpv.tst) as tst from variazioni_prezzi_vendita  vpv, articoli_presenti ap where ap.id_articolo=vpv.id_articolo and ap.id_cliente="+idClienteAttuale+" group by ida) " 
																											 + "as ttmp on (ttmp.ida = ap.id_articolo) " 
																											 + "join variazioni_prezzi_vendita as vpv on (vpv.data_variazione = ttmp.mdv) " 
																											 + "where vpv.id_articolo = ttmp.ida and esistenza > 0 and ttmp.tst = vpv.tst and ap.id_cliente =" 
																											 + this.idClienteAttuale + " " 
																											 + "order by ttmp.ida");
		this.jTabellaCarichi.getRowCount();
		this.jSTabella.setViewportView(jTabellaCarichi);
		this.getContentPane().add(jSTabella);
		this.jTabellaCarichi.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				java.awt.Point origin = e.getPoint();
				int row = jTabellaCarichi.rowAtPoint(origin);
				if (row == -1)
					return;
				if (e.getClickCount() == 2) {
					int i = jTabellaCarichi.getSelectedRow();
					// A double click queues the whole remaining quantity shown in column 2.
					// ritiraArticoloDellaRiga may then cut that down to what is really available.
					ritiraArticoloDellaRiga(i, Integer.parseInt(jTabellaCarichi.getValoreAt(i, 2).toString()));
				}
			}
		});
	}

	/**
	 * Every call, including setVisible(false), reloads the upper table and empties the pending
	 * table before the window is shown or hidden.
	 */
	public void setVisible(boolean b) {
		this.inizializzaTabella();
		this.inizializzaTabellaRitiri();
		super.setVisible(b);
	}

	/**
	 * Uses absolute positioning, with the sections stacked from the top: title 0–60, label 60–110,
	 * stock table 110–280, label 280–320, pending table 320–490 and buttons 490–540.
	 */
	private void initComponents() {
		this.jPTitolo = new javax.swing.JPanel();
		this.jLTitolo = new javax.swing.JLabel();
		this.jLNomeCliente = new javax.swing.JLabel();
		this.jLIndirizzo = new javax.swing.JLabel();
		this.jLabel1 = new javax.swing.JLabel();
		this.jSTabella = new javax.swing.JScrollPane();
		this.jPBottoni = new javax.swing.JPanel();
		this.jBMemorizza = new javax.swing.JButton();
		this.jBRitiro = new javax.swing.JButton();
		this.jBRitiraTutto = new javax.swing.JButton();
		this.jBAnnulla = new javax.swing.JButton();
		this.jBPrezzo = new javax.swing.JButton();
		this.jBEsci = new javax.swing.JButton();
		this.jPanel1 = new javax.swing.JPanel();
		this.jLTitolo1 = new javax.swing.JLabel();
		this.jSRitiri = new javax.swing.JScrollPane();
		this.jPanel2 = new javax.swing.JPanel();
		this.jLTitolo11 = new javax.swing.JLabel();
		setTitle("Reso");
		setResizable(false);
		// The default close is disabled so that closing the window goes through exit, which can
		// ask for confirmation and cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		this.getContentPane().setLayout(null);
		this.jPTitolo.setLayout(null);
		this.jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
		this.jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
		// The value 4 is SwingConstants.RIGHT, which right-aligns the title inside its bounds.
		this.jLTitolo.setHorizontalAlignment(4);
		this.jLTitolo.setText("RESO ARTICOLI");
		this.jPTitolo.add(this.jLTitolo);
		this.jLTitolo.setBounds(370, 10, 201, 32);
		this.jLNomeCliente.setText("  ");
		this.jPTitolo.add(this.jLNomeCliente);
		this.jLNomeCliente.setBounds(10, 10, 300, 14);
		this.jLIndirizzo.setText("  ");
		this.jPTitolo.add(this.jLIndirizzo);
		this.jLIndirizzo.setBounds(10, 30, 330, 14);
		this.jLabel1.setIcon(new javax.swing.ImageIcon(this.getClass()
				.getResource("/briveria/image/tessera_piccola.png")));
		this.jPTitolo.add(this.jLabel1);
		this.jLabel1.setBounds(590, 10, 90, 48);
		this.getContentPane().add(this.jPTitolo);
		this.jPTitolo.setBounds(0, 0, 680, 60);
		this.jSTabella.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.getContentPane().add(this.jSTabella);
		this.jSTabella.setBounds(0, 110, 680, 170);
		// One row with any number of columns, so the six buttons share the width equally.
		this.jPBottoni.setLayout(new java.awt.GridLayout(1, 0));
		this.jBMemorizza.setFont(new java.awt.Font("Arial", 1, 12));
		this.jBMemorizza.setMnemonic('R');
		this.jBMemorizza.setText("Registra");
		this.jBMemorizza.setToolTipText("Memorizza i ritiri");
		this.jBMemorizza.setBorder(BorderFactory.createEtchedBorder());
		this.jBMemorizza.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBMemorizzaActionPerformed(evt);
			}
		});
		this.jBMemorizza.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				jBMemorizzaFocusLost(evt);
			}

			public void focusGained(java.awt.event.FocusEvent evt) {
				jBMemorizzaFocusGained(evt);
			}
		});
		this.jBMemorizza.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				jBMemorizzaMouseEntered(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				jBMemorizzaMouseExited(evt);
			}
		});
		this.jPBottoni.add(this.jBMemorizza);
		this.jBRitiro.setFont(new java.awt.Font("Arial", 1, 12));
		this.jBRitiro.setMnemonic('n');
		this.jBRitiro.setText("Rendi");
		this.jBRitiro.setToolTipText("Ritira articolo selezionato dalla tabella ARTICOLI PRESENTI");
		this.jBRitiro.setBorder(BorderFactory.createEtchedBorder());
		this.jBRitiro.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBRitiroActionPerformed(evt);
			}
		});
		this.jPBottoni.add(this.jBRitiro);
		this.jBRitiraTutto.setFont(new java.awt.Font("Arial", 1, 12));
		this.jBRitiraTutto.setMnemonic('t');
		this.jBRitiraTutto.setText("Rendi tutto");
		this.jBRitiraTutto.setToolTipText("Ritira tutti gli articoli presenti");
		this.jBRitiraTutto.setBorder(BorderFactory.createEtchedBorder());
		this.jBRitiraTutto.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBRitiraTuttoActionPerformed(evt);
			}
		});
		this.jPBottoni.add(this.jBRitiraTutto);
		this.jBAnnulla.setFont(new java.awt.Font("Arial", 1, 12));
		this.jBAnnulla.setMnemonic('A');
		this.jBAnnulla.setText("Annulla");
		this.jBAnnulla
				.setToolTipText("Annulla ilritiro selezionato nella tabella ARTICOLI DA RITIRARE");
		this.jBAnnulla.setBorder(BorderFactory.createEtchedBorder());
		this.jBAnnulla.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBAnnullaActionPerformed(evt);
			}
		});
		this.jPBottoni.add(this.jBAnnulla);
		this.jBPrezzo.setFont(new java.awt.Font("Arial", 1, 12));
		this.jBPrezzo.setMnemonic('o');
		this.jBPrezzo.setText("Info articolo");
		this.jBPrezzo
				.setToolTipText("Visualizza le informazioni sul carico");
		this.jBPrezzo.setBorder(BorderFactory.createEtchedBorder());
		this.jBPrezzo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBPrezzoActionPerformed(evt);
			}
		});
		this.jPBottoni.add(this.jBPrezzo);
		this.jBEsci.setFont(new java.awt.Font("Arial", 1, 12));
		this.jBEsci.setMnemonic('E');
		this.jBEsci.setText("Esci");
		this.jBEsci.setToolTipText("Torna alla gestione cliente");
		this.jBEsci.setBorder(BorderFactory.createEtchedBorder());
		this.jBEsci.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBEsciActionPerformed(evt);
			}
		});
		this.jBEsci.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				jBEsciFocusLost(evt);
			}

			public void focusGained(java.awt.event.FocusEvent evt) {
				jBEsciFocusGained(evt);
			}
		});
		this.jBEsci.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				jBEsciMouseEntered(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				jBEsciMouseExited(evt);
			}
		});
		this.jPBottoni.add(this.jBEsci);
		this.getContentPane().add(this.jPBottoni);
		this.jPBottoni.setBounds(0, 490, 680, 50);
		this.jLTitolo1.setFont(new java.awt.Font("Dialog", 1, 14));
		this.jLTitolo1.setForeground(new java.awt.Color(255, 51, 51));
		this.jLTitolo1.setText("ARTICOLI  DA RENDERE");
		this.jPanel1.add(this.jLTitolo1);
		this.getContentPane().add(this.jPanel1);
		this.jPanel1.setBounds(0, 280, 680, 40);
		this.jSRitiri.setBorder(null);
		this.getContentPane().add(this.jSRitiri);
		this.jSRitiri.setBounds(0, 320, 680, 170);
		this.jLTitolo11.setFont(new java.awt.Font("Dialog", 1, 14));
		this.jLTitolo11.setForeground(new java.awt.Color(255, 51, 51));
		this.jLTitolo11.setText("ARTICOLI PRESENTI");
		this.jPanel2.add(this.jLTitolo11);
		this.getContentPane().add(this.jPanel2);
		this.jPanel2.setBounds(0, 60, 680, 50);
		this.pack();
	}

	/**
	 * The Esci button turns red on hover or focus and goes back to the configured button colour
	 * when the pointer or focus leaves.
	 */
	private void jBEsciMouseExited(java.awt.event.MouseEvent evt) {
		this.jBEsci.setBackground(Misc.getColorePulsanti());
	}

	private void jBEsciMouseEntered(java.awt.event.MouseEvent evt) {
		this.jBEsci.setBackground(new Color(255, 0, 0));
	}

	private void jBEsciFocusLost(java.awt.event.FocusEvent evt) {
		this.jBEsci.setBackground(Misc.getColorePulsanti());
	}

	private void jBEsciFocusGained(java.awt.event.FocusEvent evt) {
		this.jBEsci.setBackground(new Color(255, 0, 0));
	}

	/**
	 * The Registra button turns green on hover or focus and goes back to the configured button
	 * colour when the pointer or focus leaves.
	 */
	private void jBMemorizzaMouseExited(java.awt.event.MouseEvent evt) {
		this.jBMemorizza.setBackground(Misc.getColorePulsanti());
	}

	private void jBMemorizzaMouseEntered(java.awt.event.MouseEvent evt) {
		this.jBMemorizza.setBackground(new Color(0, 255, 0));
	}

	private void jBMemorizzaFocusLost(java.awt.event.FocusEvent evt) {
		this.jBMemorizza.setBackground(Misc.getColorePulsanti());
	}

	private void jBMemorizzaFocusGained(java.awt.event.FocusEvent evt) {
		this.jBMemorizza.setBackground(new Color(0, 255, 0));
	}

	/**
	 * After confirmation, queues the full remaining quantity of every upper row.
	 * ritiraArticoloDellaRiga changes values but never removes upper rows, so the row count read
	 * once stays valid for the whole loop.
	 */
	private void jBRitiraTuttoActionPerformed(java.awt.event.ActionEvent evt) {
		if (JOptionPane.showConfirmDialog(this, 
				"ATTENZIONE! Si è sicuri di voler rendere TUTTA la merce in carico?", 
				"CONFERMA", 
				JOptionPane.OK_CANCEL_OPTION, 
				JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
			int numRigheCarico = this.jTabellaCarichi.getRowCount();
			for (int i = 0; i < numRigheCarico; i++)
				this.ritiraArticoloDellaRiga(i, Integer.parseInt(this.jTabellaCarichi.getValoreAt(i, 2).toString()));
			this.jTabellaRitiri.repaint();
			this.jTabellaCarichi.repaint();
		}
	}

	/**
	 * Moves a pending row back to the stock table. For example, if the stock row shows 3 and the
	 * pending row holds 2, the stock row becomes 5 and the pending row is removed.
	 */
	private void jBAnnullaActionPerformed(java.awt.event.ActionEvent evt) {
		int numLinea = jTabellaRitiri.getSelectedRow();
//righa selezionata
		if (numLinea >= 0) {					
//prendo l'id dell'articolo che ho ritirato
			Object idArticolo = this.jTabellaRitiri.getValoreAt(numLinea, 0);
			this.jTabellaCarichi.getValoreAt(numLinea, 2).toString();
			this.jTabellaCarichi.getRowCount();
//devo capire a che riga del carico appartiene
			int i = 0;
			// Looks up the upper row with the same article id by a linear scan of column 0. The
			// pending row got its id copied from that column when it was queued.
			while (!idArticolo.equals(this.jTabellaCarichi.getValoreAt(i, 0)))			
				i++;			
			int quantita = Integer.parseInt(this.jTabellaCarichi.getValoreAt(i, 2).toString());
			int quanitaRitiro = Integer.parseInt(this.jTabellaRitiri.getValoreAt(numLinea, 2).toString());
			int nuovaQuantita = quantita + quanitaRitiro;
			this.jTabellaCarichi.setValoreAt(""+nuovaQuantita,i,2);
			this.jTabellaRitiri.removeRow(numLinea);
			this.jTabellaRitiri.setBounds(0, 60, 680, 160);
			this.jTabellaRitiri.repaint();
			this.jTabellaCarichi.repaint();
		}
	}

	/**
	 * Saves the pending returns under one operation id, with a separate transaction for each row.
	 * Rows committed before a failing row stay saved and leave the table. After a failure the
	 * method returns without printing, and the rows not saved stay in the table.
	 */
	private void jBMemorizzaActionPerformed(java.awt.event.ActionEvent evt) {
		int numLinee = this.jTabellaRitiri.getRowCount();
		if (numLinee == 0) {
			return;
		} 
		// A single operation id covers every row saved in this pass. It is also the id printed on
		// the returned-items list.
		String idOperazione = Misc.getNewIDOpResi();
		for (int i = 0; i < numLinee; i++) {			
			// Each row runs in its own transaction, so one failing row does not undo the rows
			// committed before it.
			Misc.beginTrans();			
			long idArticolo = Long.parseLong(this.jTabellaRitiri.getValoreAt(i, 0).toString()); 
			Misc.logga("Ritirato codice: " +idArticolo);
			int quantita = Integer.parseInt(this.jTabellaRitiri.getValoreAt(i, 2).toString());
			double prezzo = Double.parseDouble(this.jTabellaRitiri.getValoreAt(i, 3).toString());
			String ora = Misc.getOraCorrenteDB();
			Timestamp tst = Misc.getTimestamp();
			if (!Misc.ritiraArticolo(idArticolo, quantita, prezzo, idOperazione, ora, tst)) {
				Misc.rollTrans();				
				// Rows 0 to i−1 are already committed and sit at the top of the table, so removing
				// row 0 i times drops exactly those. For example, with 5 rows and a failure at
				// i=2, rows 0 and 1 go and the three unsaved rows stay.
				for (int j = 0; j < i; j++)
					this.jTabellaRitiri.removeRow(0);
				JOptionPane.showConfirmDialog(GuiMenager.dialogInsertCarico, 
						"Errore nella memorizzazione.\nArticoli rimasti in tabella non ritirati.",					
						"ERRORE",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE);					
				return;
			}			
			// The event is built from the same row's cells before the commit, passing along the
			// time and timestamp that were used for the save.
			new GeneraEventoRitiratoCarico(					
					this.jTabellaRitiri.getValoreAt(i, 0).toString(),
					this.jTabellaRitiri.getValoreAt(i, 2).toString(),
					this.jTabellaRitiri.getValoreAt(i, 3).toString(),
					this.jTabellaRitiri.getValoreAt(i, 4).toString(),
					ora,
					tst);
			Misc.commitTrans();								
			// Runs the removal on its own thread after the commit, so the loop does not wait for
			// it.
			removeArticoloOnline t=new removeArticoloOnline(""+idArticolo);;
			Thread threadRM = new Thread(t);
			threadRM.start();																			
		}
		// Only reached when every row has been saved. The pending table is cleared before the list
		// for this operation id is printed.
		this.inizializzaTabellaRitiri();
		stampaListaOggettiResi(idOperazione);
	}

	/**
	 * Sets the template variables first, so the idritiro and idcliente values exist when the
	 * template is turned into the output file. It then fires the print event for that file.
	 */
	private void stampaListaOggettiResi(String idRitiro) {
//imposto le variabili del template
		GestoreVariabiliTemplate.creaVariabile("idritiro", idRitiro);
		GestoreVariabiliTemplate.creaVariabile("idcliente", ""+this.idClienteAttuale);
//ricavo il nome file di output
		String outputFile = Misc.getOutputPathDocumento("lista_ogg_ritirati", ""+this.idClienteAttuale);
//costruisco il file da stampare
		SostituisciTag s = new SostituisciTag(Misc.templatePath + Misc.templateArticoliRitirati, outputFile);
//stampo
		new GeneraEventoStampa(outputFile, Integer.decode("2"), Misc.tipoStampaArticoliRitirati);		
	}	
	
	/**
	 * Reads the article id before hiding the window. Hiding goes through the setVisible override,
	 * which rebuilds both tables, clears the selection and drops any pending rows.
	 */
	private void jBPrezzoActionPerformed(java.awt.event.ActionEvent evt) {
		int numLinea = this.jTabellaCarichi.getSelectedRow();
		if (numLinea >= 0){
			String idArticolo = this.jTabellaCarichi.getValoreAt(numLinea, 0).toString();
			String prezzo = this.jTabellaCarichi.getValoreAt(numLinea, 4).toString();
			GuiMenager.memorizzaFinestra(this);
			this.setVisible(false);
			// Opens the modal history window for the article, passing the data of the customer who
			// owns the article.
			new newGuiStoriaArticolo(this, 
					  				 true,
					  				 idArticolo, 
					  				 Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);
		}
		
	}

	/**
	 * The quantity proposed in the input dialog is the smaller of the shown remaining quantity and
	 * Misc.getEsistenzaRealeArticolo. For example, if the table shows 5 and the real stock is 3,
	 * the dialog proposes 3.
	 */
	private void jBRitiroActionPerformed(java.awt.event.ActionEvent evt) {
		int numLinea = this.jTabellaCarichi.getSelectedRow();
		if (numLinea >= 0) {
			int esistenza = Integer.parseInt(this.jTabellaCarichi.getValoreAt(numLinea, 2).toString());
			int esistenzaReale = Misc.getEsistenzaRealeArticolo(this.jTabellaCarichi.getValoreAt(numLinea, 0).toString());
//controllo eventuali caparre di vendita  
			if (esistenzaReale < esistenza)
				esistenza = esistenzaReale;			
			DialogSingleEntry dse = new DialogSingleEntry(this, true, "Inserire la quantità da Rendere", "QUANTITA'", new QuantitaTypeDocument(), new Integer(esistenza));
			if (dse.ok()) {
				int quantita = Integer.parseInt(dse.getInput());
				this.ritiraArticoloDellaRiga(numLinea, quantita);				
				this.jTabellaRitiri.repaint();
				this.jTabellaCarichi.repaint();				
			}
		}
	}

	/**
	 * Queues quantita pieces of an upper row and caps the amount at the real stock minus what is
	 * already queued for that article. For example, take a stored stock of 5 with a real stock of
	 * 4, where 1 pending row of 1 piece shows 4 above. A request of 4 finds 4−1=3 available, shows
	 * the message and queues 3. The pending row becomes 4 and the upper row becomes 1.
	 */
	private void ritiraArticoloDellaRiga(int numLinea, int quantita) {		
		// findRow returns −1 when the article has no pending row yet, and the code below relies on
		// that.
		int rigaRitiro = this.jTabellaRitiri.findRow(this.jTabellaCarichi.getValoreAt(numLinea, 0).toString(), 0);
		long idArticolo=Long.parseLong(this.jTabellaCarichi.getValoreAt(numLinea, 0).toString());
		int esistenzaReale = Misc.getEsistenzaRealeArticolo(this.jTabellaCarichi.getValoreAt(numLinea, 0).toString());
		if (rigaRitiro != -1) // i pezzi gia' da rendere non sono piu' disponibili
			esistenzaReale -= Integer.parseInt(this.jTabellaRitiri.getValoreAt(rigaRitiro, 2).toString());
		int esistenza = Integer.parseInt(this.jTabellaCarichi.getValoreAt(numLinea, 2).toString());
		long quantitaCaparrata = Misc.getQuantitaArticoloConCaparra(this.jTabellaCarichi.getValoreAt(numLinea, 0).toString());
		
		if (quantita > esistenzaReale) {
			JOptionPane.showConfirmDialog(this, 
								   		  "ATTENZIONE per " +quantitaCaparrata+" pezzo/i e' dell'articolo "+idArticolo+ " è presente una caparra.\n Rendo la massima quantità possibile",
								   		  "Reso con caparre",
								   		  JOptionPane.DEFAULT_OPTION,
								   		  JOptionPane.INFORMATION_MESSAGE);
			quantita = esistenzaReale;
		}		
		String prezzo = this.jTabellaCarichi.getValoreAt(numLinea, 4).toString();		
		if (rigaRitiro == -1) {
			int newrow = this.jTabellaRitiri.addRow();
			// Copies all seven columns, so the pending row carries the price in column 3 and
			// column 4. Registra later reads both of these, and then the quantity is overwritten.
			for (int i = 0; i < 7; i++)	
				this.jTabellaRitiri.setValoreAt(this.jTabellaCarichi.getValoreAt(numLinea, i), newrow, i);
			this.jTabellaRitiri.setValoreAt(""+quantita,newrow,2);
			
		} else {
//righe da aggiornare 
			int updateQuantita = Integer.parseInt(this.jTabellaRitiri.getValoreAt(rigaRitiro, 2).toString()) + quantita;
			this.jTabellaRitiri.setValoreAt("" + updateQuantita, rigaRitiro, 2);
		}
		// The upper row loses exactly the quantity that was queued, after any capping above.
		int nuovaquantita = esistenza - quantita;		
		this.jTabellaCarichi.setValoreAt("" + nuovaquantita, numLinea, 2);
		this.jTabellaRitiri.setBounds(0, 60, 680, 160);		
	}

	/**
	 * The button and the window-close handler both lead to the same exit.
	 */
	private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
		this.exit();
	}

	private void exitForm(java.awt.event.WindowEvent evt) {
		this.exit();
	}

	/**
	 * Shared exit path for the button and the window close. Cancelling or closing the dialog keeps
	 * the window open with the lock still held.
	 */
	private void exit() {
		// Confirmation is asked only while unsaved rows remain in the pending table.
		int numRighe = this.jTabellaRitiri.getRowCount();
		if (numRighe > 0) 
			if (JOptionPane.showConfirmDialog(this,
											  "ATTENZIONE ci sono ritiri non memorizzati. Vuoi uscire senza memorizzarli ?",
									  		  "CONFERMA USCITA",
									  		  JOptionPane.OK_CANCEL_OPTION,
									  		  JOptionPane.INFORMATION_MESSAGE) != JOptionPane.OK_OPTION) 
				return;
//sblocco la tupla articoli_presenti		
		Misc.rollTrans();	
		// Unregisters the window so that events after closing no longer reload its table.
		GestoreListeners.removeNuovoCaricoListener((NuovoCaricoListener)this);	
		GestoreListeners.removeModificatoCaricoListener((ModificatoCaricoListener)this);	
		GestoreListeners.removeAnnullatoCaricoListener((AnnullatoCaricoListener)this);	
		GestoreListeners.removeRitiratoCaricoListener((RitiratoCaricoListener)this);	
		this.setVisible(false);
		// Hiding rebuilds both tables through the override, and then the previously stored window
		// is shown again.
		GuiMenager.visualizzaFinestraPrecedente();
	}
	
	/**
	 * This and the following event handlers only reload the upper table. The pending rows stay
	 * untouched, even when the reload changes the quantities shown above.
	 */
	public void inseritoNuovoArticolo(EventoNuovoArticolo evc) {
		this.inizializzaTabella();
	}

	public void annullatoCarico(EventoAnnullatoCarico e) {
		this.inizializzaTabella();		
	}

	public void modificatoCarico(EventoModificatoCarico e) {
		this.inizializzaTabella();		
	}

	public void nuovoCarico(EventoNuovoCarico e) {
		this.inizializzaTabella();				
	}

	public void ritiratoCarico(EventoRitiratoCarico e) {
		this.inizializzaTabella();
	}
	
}
