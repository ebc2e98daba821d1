/*
 * Shows one customer's invoices in a Swing window and lets the user print, inspect or refund them.
 * The upper table lists the customer's invoices, or only the unsettled ones while the checkbox is
 * on. Double-clicking an invoice loads its sale lines into the lower table, and double-clicking a
 * line or pressing "Info articolo" hides this window and opens the article history. The
 * constructor registers the window as a refund listener and exit() unregisters it; a refund event
 * drops the detail table and reloads the invoice list. Every call to setVisible(true) reloads the
 * invoice list and reapplies the remembered row selections.
 */
package briveria.gui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import briveria.eventi.EventoRimborsoFattura;
import briveria.eventi.GeneraEventoRimborsoFattura;
import briveria.eventi.GeneraEventoStampa;
import briveria.eventi.GestoreListeners;
import briveria.eventi.RimborsoFatturaListener;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.SostituisciTag;
import briveria.misc.TableSorter;

public class GuiFatture extends javax.swing.JFrame implements RimborsoFatturaListener
{
	/**
	 * Invoice table; each call to inizializzaTabellaFatture replaces it with a new instance.
	 */
	private EofBofTable jTabellaFatture; 
	/**
	 * Customer id, concatenated directly into the invoice query.
	 */
	private long idClienteAttuale;
	/**
	 * Sale lines of the last double-clicked invoice. It is null until an invoice is opened and is
	 * set back to null when the filter changes or a refund event arrives.
	 */
	private EofBofTable jTabellaDescFattura;
	/**
	 * Kept so the anonymous mouse listeners can reach the frame, because inside them "this" is the
	 * adapter.
	 */
	private GuiFatture guiFatture;
	/**
	 * SQL fragment inserted right after the customer-id condition; its leading and trailing spaces
	 * keep the concatenated WHERE clause well formed.
	 */
	private final String nonSaldate = " and fa.data_saldo is null ";
	/**
	 * Mirrors the checkbox, which starts selected, so the first load shows only unsettled
	 * invoices.
	 */
	private boolean soloNonSaldate = true;
	/**
	 * Row last clicked in each table, or -1 for none; setVisible uses these to restore the
	 * selection after a reload.
	 */
	private int lineaSelezionataTabellaFatture = -1;
	private int lineaSelezionataTabellaDescFatture = -1;
	private javax.swing.JButton jBEsci;
	private javax.swing.JButton jBInfoFattura;
	private javax.swing.JButton jBPrezzo;
	private javax.swing.JButton jBRimborsa;
	private javax.swing.JButton jBStampa;
	private javax.swing.JCheckBox jCheckBox1;
	private javax.swing.JLabel jLIndirizzo;
	private javax.swing.JLabel jLNomeCliente;
	private javax.swing.JLabel jLTitolo;
	private javax.swing.JLabel jLTitolo1;
	private javax.swing.JLabel jLTitolo11;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPBottoni;
	private javax.swing.JPanel jPTitolo;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jSDettaglioFattura;
	private javax.swing.JScrollPane jSFatture;

	
	/**
	 * Order matters: components must exist before the listener registration, sizing and table
	 * loading that use them, and the size must be set before centraFrame reads it.
	 */
	public GuiFatture(long id)
	{
		initComponents();
		guiFatture = this;
		idClienteAttuale = id;
		GestoreListeners.addListenerRimborsoFattura(this);
		
		// Overrides the size that pack() computed in initComponents.
		setSize(690,570);
		inizializzaTabellaFatture();
		centraFrame();
		
		getContentPane().setBackground(Misc.getColoreSfondo());
		jPTitolo.setBackground(Misc.getColoreSfondo());
		jPBottoni.setBackground(Misc.getColoreSfondo());
		jSFatture.setBackground(Misc.getColoreSfondo());
		jBRimborsa.setBackground(Misc.getColorePulsanti());
		jBEsci.setBackground(Misc.getColorePulsanti());
		jBPrezzo.setBackground(Misc.getColorePulsanti());
		jBStampa.setBackground(Misc.getColorePulsanti());
		jBInfoFattura.setBackground(Misc.getColorePulsanti());
		jCheckBox1.setBackground(Misc.getColorePulsanti());
		jPanel2.setBackground(Misc.getColoreSfondo());
		jPanel1.setBackground(Misc.getColoreSfondo());
		
		// The customer data comes back as a positional Vector; indexes 5 and 0 form the name line
		// and 2, 3, 11 and 4 form the address line.
		Vector v = Misc.getDatiCliente(new Long(idClienteAttuale).toString());
		jLNomeCliente.setText(v.get(5).toString()+" - "+v.get(0).toString());
		jLIndirizzo.setText(v.get(2).toString()+" - "+v.get(3).toString()+" "+v.get(11).toString()+" "+v.get(4).toString());
		// This is the overriding setVisible, so the invoice table loaded above is built a second
		// time here.
		setVisible(true);
		GuiMenager.visualizzaInfoPopUp(""+idClienteAttuale);
	}

	private void centraFrame()
	{
		// The Dimension returned is used as the x/y of the top-left corner, not as a size.
		Dimension framePos = Misc.centraFinestra(getSize());
		setLocation((int)framePos.getWidth(),(int)framePos.getHeight());
	}

	/**
	 * Rebuilds the detail table for one invoice number and puts it into the lower scroll pane.
	 */
	private void inizializzaTabellaVisualizzaFattura(String numeroFattura)
	{
		// Removes the previous detail table first, so the viewport holds only the current
		// invoice's lines.
		if(jTabellaDescFattura != null)
			this.jSDettaglioFattura.getViewport().remove(jTabellaDescFattura);
		this.jTabellaDescFattura = new EofBofTable(new TableSorter());
		// The six column definitions match the six SELECT columns in order, from article id
		// through total.
		jTabellaDescFattura.addColumnDef(new ColumnDef(0,"ID ART",90,new RightAlignTableColumn()));
		jTabellaDescFattura.addColumnDef(new ColumnDef(1,"DESCRIZIONE",250));
		jTabellaDescFattura.addColumnDef(new ColumnDef(2,"DATA V",95,new RightAlignTableColumn()));
		jTabellaDescFattura.addColumnDef(new ColumnDef(3,"QT",50,new RightAlignTableColumn()));
		jTabellaDescFattura.addColumnDef(new ColumnDef(4,"PREZZO",80,new RightAlignTableColumn()));
		jTabellaDescFattura.addColumnDef(new ColumnDef(5,"TOTALE",110,new RightAlignTableColumn()));
		// Lines are the invoice's sales joined to their articles; the total is quantity times
		// price, for example 3 x 4.50 = 13.50. They are ordered newest sale first, with ties
		// broken by tst.
		jTabellaDescFattura.loadDbData("select ve.id_articolo, ap.descrizione, "+
									"to_char(ve.data_vendita,'DD.MM.YY') as data_v, "+
									"ve.quantita_venduta, "+
									"ve.prezzo_vendita, "+
									"(ve.quantita_venduta * ve.prezzo_vendita) as totale "+
									"from vendite as ve join articoli_presenti as ap on "+
									"(ap.id_articolo = ve.id_articolo) where "+
									"ve.numero_fattura = '"+numeroFattura+"' "+
									"order by ve.data_vendita desc, ve.tst desc;");
		jTabellaDescFattura.setSize(400,150);
		jTabellaDescFattura.setLocation(5,15);
		getContentPane().add(jSDettaglioFattura);

		jTabellaDescFattura.getRowCount();
		jTabellaDescFattura.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent e)
			{
				java.awt.Point origin = e.getPoint();
				int row = jTabellaDescFattura.rowAtPoint(origin);
				// Any click on a row records its index; only a double click opens the article
				// history.
				if(row != -1)
				{
					lineaSelezionataTabellaDescFatture = row;
					if(e.getClickCount() == 2)
					{
						String idArticolo = jTabellaDescFattura.getValoreAt(row, 0).toString();
						// The frame is stored with GuiMenager and hidden before the modal history
						// dialog opens, so GuiMenager can show it again later.
						GuiMenager.memorizzaFinestra(guiFatture);
						guiFatture.setVisible(false);
						// Passes the data of the customer who owns the article, found through
						// getIDPropietarioArticolo, not necessarily the current customer.
						new newGuiStoriaArticolo(guiFatture, true, idArticolo, Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);
					}
				}
			}
		});
		this.jSDettaglioFattura.getViewport().add(jTabellaDescFattura,null);
		jTabellaDescFattura.repaint();
		// 0 is ListSelectionModel.SINGLE_SELECTION.
		jTabellaDescFattura.setSelectionMode(0);
	}
	
	private void inizializzaTabellaFatture()
	{
		if(this.jTabellaFatture != null)
			this.jSFatture.getViewport().remove(this.jTabellaFatture);
		jTabellaFatture = new EofBofTable(new TableSorter());
		String str = "";
		// With the filter on, the condition reads "ap.id_cliente = 42 and fa.data_saldo is null
		// and ve.id_articolo = ...".
		if(soloNonSaldate)
			str = nonSaldate;
		jTabellaFatture.addColumnDef(new ColumnDef(0,"ID FATTURA",120,new RightAlignTableColumn()));
		jTabellaFatture.addColumnDef(new ColumnDef(1,"DATA",90,new RightAlignTableColumn()));
		jTabellaFatture.addColumnDef(new ColumnDef(2,"TOTALE",90,new RightAlignTableColumn()));
		jTabellaFatture.addColumnDef(new ColumnDef(3,"DATA SALDO",90,new RightAlignTableColumn()));
		jTabellaFatture.addColumnDef(new ColumnDef(4,"ORA SALDO",90,new RightAlignTableColumn()));
		jTabellaFatture.addColumnDef(new ColumnDef(5,"PAGAMENTO",95));		
		jTabellaFatture.addColumnDef(new ColumnDef(6,"UTENTE",120));
		// The subquery sums price times quantity per invoice over this customer's articles. The
		// outer query left-joins the liquidating user and the payment mode, so unsettled invoices
		// without either still appear. The SELECT returns nine columns, but column definitions
		// exist only for indexes 0 to 6.
		jTabellaFatture.loadDbData("SELECT ftt.numero_fattura, ftt.data_fatt, ftt.sum, ftt.data_sa, ftt.ora_sa, mp.descrizione, ut.cognome, ut.nome, mp.descrizione "+
									"from (select ve.numero_fattura, to_char(fa.data_fatturazione,'DD.MM.YY') as data_fatt, "+
									"sum(ve.prezzo_vendita * ve.quantita_venduta) as sum , to_char(fa.data_saldo,'DD.MM.YY') as data_sa, "+
									"to_char(fa.ora_saldo,'HH24:MI') as ora_sa, fa.id_liquidatore,fa.tipo_pagamento "+
									"from articoli_presenti as ap, fatture as fa, vendite as ve "+
									"where ap.id_cliente = "+idClienteAttuale+str+" and ve.id_articolo = ap.id_articolo "+
									"and fa.numero_fattura = ve.numero_fattura "+
									"group by ve.numero_fattura, fa.data_fatturazione, fa.data_saldo, fa.ora_saldo, fa.id_liquidatore, fa.tipo_pagamento) as ftt "+
									"left join utenti as ut on (ut.id_utente = ftt.id_liquidatore) "+
									"left join modo_pagamento as mp on (ftt.tipo_pagamento = mp.tipo_pagamento) "+
									"order by ftt.numero_fattura");
		jTabellaFatture.setSize(400,150);
		jTabellaFatture.setLocation(5,15);
		jTabellaFatture.getRowCount();
		jSFatture.getViewport().add(jTabellaFatture,null);
		jTabellaFatture.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent e)
			{
				java.awt.Point origin = e.getPoint();
				int row = jTabellaFatture.rowAtPoint(origin);
				if(row != -1)
				{
					lineaSelezionataTabellaFatture = row;
					if(e.getClickCount() == 2)
					{
						// Reads the table's current selection rather than the clicked row, then
						// passes column 0, the invoice number, to the detail loader.
						int selectedRow = jTabellaFatture.getSelectedRow();
						inizializzaTabellaVisualizzaFattura(jTabellaFatture.getValoreAt(selectedRow,0).toString());
					}
				}
			}
		});
	}

	/**
	 * Final override: every time the window is shown, for example when it returns from the article
	 * history, the invoice list is reloaded from the database.
	 */
	public final void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if(visible)
		{
			inizializzaTabellaFatture();
			// The stored index refers to the old result. It is reused while still within the
			// reloaded rows, so it only matches the same invoice while the list order and filter
			// stay unchanged.
			if(lineaSelezionataTabellaFatture > -1 && lineaSelezionataTabellaFatture < jTabellaFatture.getRowCount())
			{
				jTabellaFatture.setRowSelectionInterval(lineaSelezionataTabellaFatture,lineaSelezionataTabellaFatture);
				jTabellaFatture.setColumnSelectionInterval(0,6);
			}
			// The detail table is not reloaded here, so its rows are still those loaded when the
			// invoice was double-clicked.
			if(lineaSelezionataTabellaDescFatture > -1 && jTabellaDescFattura.getRowCount()>0)
			{
				jTabellaDescFattura.setRowSelectionInterval(lineaSelezionataTabellaDescFatture,lineaSelezionataTabellaDescFatture);
				jTabellaDescFattura.setColumnSelectionInterval(0,5);
				
			}
		}
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
	{
		jPTitolo = new javax.swing.JPanel();
		jLTitolo = new javax.swing.JLabel();
		jLNomeCliente = new javax.swing.JLabel();
		jLIndirizzo = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jSFatture = new javax.swing.JScrollPane();
		jPBottoni = new javax.swing.JPanel();
		jCheckBox1 = new javax.swing.JCheckBox();
		jBStampa = new javax.swing.JButton();
		jBRimborsa = new javax.swing.JButton();
		jBInfoFattura = new javax.swing.JButton();
		jBPrezzo = new javax.swing.JButton();
		jBEsci = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		jLTitolo1 = new javax.swing.JLabel();
		jSDettaglioFattura = new javax.swing.JScrollPane();
		jPanel2 = new javax.swing.JPanel();
		jLTitolo11 = new javax.swing.JLabel();
		
		setTitle("Gestione fatture");
		setResizable(false);
		// Closing the window through its frame goes through exit(), the same path as the Esci
		// button.
		addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent evt)
				{
					exitForm(evt);
				}
			}
			);
			
		// Absolute positioning; top to bottom the bands are title 0–60, "FATTURE" label 60–110,
		// invoices 110–280, description label 280–320, detail 320–490 and buttons 490–540.
		getContentPane().setLayout(null);
		
		jPTitolo.setLayout(null);
		
		jLTitolo.setFont(new java.awt.Font("Dialog",1,18));
		jLTitolo.setForeground(new java.awt.Color(255,51,51));
		jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLTitolo.setText("GESTIONE FATTURE");
		jPTitolo.add(jLTitolo);
		jLTitolo.setBounds(310,10,260,32);
		
		jLNomeCliente.setText("  ");
		jPTitolo.add(jLNomeCliente);
		jLNomeCliente.setBounds(10,10,300,14);
		
		jLIndirizzo.setText("  ");
		jPTitolo.add(jLIndirizzo);
		jLIndirizzo.setBounds(10,30,330,14);
		
		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
		jPTitolo.add(jLabel1);
		jLabel1.setBounds(580,0,110,47);
		
		
		getContentPane().add(jPTitolo);
		jPTitolo.setBounds(0,0,690,60);
		
		jSFatture.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		getContentPane().add(jSFatture);
		jSFatture.setBounds(0,110,680,170);
		
		
		// One row with as many equal-width cells as controls added, six here.
		jPBottoni.setLayout(new GridLayout(1,0));
		
		jCheckBox1.setFont(new java.awt.Font("Arial",1,12));
		jCheckBox1.setMnemonic('o');
		// Must agree with the initial value of soloNonSaldate.
		jCheckBox1.setSelected(true);
		jCheckBox1.setText("Solo da saldare");
		jCheckBox1.setToolTipText("Visualizza solo le fatture da saldare");
		jCheckBox1.setAlignmentX(0.5F);
		jCheckBox1.setBorder(BorderFactory.createBevelBorder(0));
		jCheckBox1.setBorderPainted(true);
		jCheckBox1.setFocusPainted(false);
		jCheckBox1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jCheckBox1ActionPerformed(evt);
			}
		}
		);
		
		jPBottoni.add(jCheckBox1);
		
		jBStampa.setFont(new java.awt.Font("Arial",1,12));
		jBStampa.setMnemonic('S');
		jBStampa.setText("Stampa");
		jBStampa.setToolTipText("Stampa fattura selezionata");
		jBStampa.setBorder(BorderFactory.createBevelBorder(0));
		jBStampa.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jBStampaActionPerformed(evt);
			}
		}
		);
		
		jPBottoni.add(jBStampa);
		
		jBRimborsa.setFont(new java.awt.Font("Arial",1,12));
		jBRimborsa.setMnemonic('R');
		jBRimborsa.setText("Rimborsa");
		jBRimborsa.setToolTipText("Rimborsa la fattura selezionata");
		jBRimborsa.setBorder(BorderFactory.createBevelBorder(0));
		jBRimborsa.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jBRimborsaActionPerformed(evt);
			}
		}
		);
		
		jPBottoni.add(jBRimborsa);
		
		jBInfoFattura.setFont(new java.awt.Font("Arial",1,12));
		jBInfoFattura.setMnemonic('n');
		jBInfoFattura.setText("Info Fattura");
		jBInfoFattura.setToolTipText("Visualizza gli importi della fattura");
		jBInfoFattura.setBorder(BorderFactory.createBevelBorder(0));
		jBInfoFattura.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jBInfoFatturaActionPerformed(evt);
			}
		}
		);
		
		jPBottoni.add(jBInfoFattura);
		
		jBPrezzo.setFont(new java.awt.Font("Arial",1,12));
		jBPrezzo.setMnemonic('I');
		jBPrezzo.setText("Info articolo");
		jBPrezzo.setToolTipText("Visualizza le informazioni sul carico");
		jBPrezzo.setBorder(BorderFactory.createBevelBorder(0));
		jBPrezzo.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jBPrezzoActionPerformed(evt);
			}
		}
		);
		
		jPBottoni.add(jBPrezzo);
		
		jBEsci.setFont(new java.awt.Font("Arial",1,12));
		jBEsci.setMnemonic('E');
		jBEsci.setText("Esci");
		jBEsci.setToolTipText("Torna alla gestione cliente");
		jBEsci.setBorder(BorderFactory.createBevelBorder(0));
		jBEsci.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jBEsciActionPerformed(evt);
			}
		}
		);
		
		jPBottoni.add(jBEsci);
		
		
		getContentPane().add(jPBottoni);
		jPBottoni.setBounds(4,490,680,50);
		
		jLTitolo1.setFont(new java.awt.Font("Dialog",1,14));
		jLTitolo1.setForeground(new java.awt.Color(255,51,51));
		jLTitolo1.setText("DESCRIZIONE FATTURA");
		jPanel1.add(jLTitolo1);
		getContentPane().add(jPanel1);
		jPanel1.setBounds(0,280,680,40);
		
		jSDettaglioFattura.setBorder(null);
		getContentPane().add(jSDettaglioFattura);
		jSDettaglioFattura.setBounds(0,320,680,170);
		
		jLTitolo11.setFont(new java.awt.Font("Dialog",1,14));
		jLTitolo11.setForeground(new java.awt.Color(255,51,51));
		jLTitolo11.setText("FATTURE");
		jPanel2.add(jLTitolo11);
		getContentPane().add(jPanel2);
		jPanel2.setBounds(0,60,680,50);
		
		
		pack();
	}//GEN-END:initComponents
	
	/**
	 * Prints the selected invoice, but only if it is settled; an empty DATA SALDO column marks it
	 * as not yet settled.
	 */
	private void jBStampaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBStampaActionPerformed
	{
		int selectedRow = jTabellaFatture.getSelectedRow();
		if(selectedRow>=0)
		{
			if(jTabellaFatture.getValoreAt(selectedRow,3) == null)
			{
				JOptionPane.showConfirmDialog(this,"Impossibile Stampare una Fattura non rimborsata","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return;
			}
			String numFattura = jTabellaFatture.getValoreAt(selectedRow,0).toString();
			// "da" and "a" receive the same number, so the template is filled for a range of a
			// single invoice.
			GestoreVariabiliTemplate.creaVariabile("da",numFattura);
			GestoreVariabiliTemplate.creaVariabile("a",numFattura);
			String outputFile = Misc.getOutputPathDocumento("fattura",""+idClienteAttuale);
			new SostituisciTag(Misc.templatePath+Misc.templateStampaFattura,outputFile);
			// Raises the print event with count 1, whereas the refund path below uses 2.
			new GeneraEventoStampa(outputFile,Integer.decode("1"),Misc.tipoStampaStampaFattura);
		}
	}//GEN-LAST:event_jBStampaActionPerformed
	
	private void jBInfoFatturaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBInfoFatturaActionPerformed
	{
		int selectedRow = jTabellaFatture.getSelectedRow();
		if(selectedRow>=0)
		{
			// The last argument false opens the amounts dialog for viewing only; the refund path
			// passes true and then reads the user's choice.
			DialogDatiFattura d = new DialogDatiFattura(this,true,jTabellaFatture.getValoreAt(selectedRow,0).toString(),false);
			d.setVisible(true);
		}
	}//GEN-LAST:event_jBInfoFatturaActionPerformed
	
	/**
	 * Refunds the selected unsettled invoice inside one transaction. Each return after beginTrans
	 * goes through rollTrans, and only a successful rimborsaFattura reaches commitTrans.
	 */
	private void jBRimborsaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBRimborsaActionPerformed
	{
		int selectedRow = jTabellaFatture.getSelectedRow();
		if(selectedRow>=0)
		{
			if(jTabellaFatture.getValoreAt(selectedRow,3) != null)
			{
				JOptionPane.showConfirmDialog(this,"Impossibile Rimborsare una Fattura già rimborsata","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return;
			}
			String idFattura = jTabellaFatture.getValoreAt(selectedRow,0).toString();
			Misc.beginTrans();
			// Locks the invoice row before any dialog opens, so the row stays locked while the
			// user decides.
			Misc.bloccaRigaTabella("fatture","numero_fattura",idFattura);
			DialogDatiFattura st = new DialogDatiFattura(this,true,jTabellaFatture.getValoreAt(selectedRow,0).toString(),true);
			st.setVisible(true);
			String stampa = st.getIndiceScelto();
			Misc.logga("Rimborso, dati fattura scelto "+stampa);
			// Any choice other than "S" in the invoice dialog cancels the refund.
			if(!stampa.equals("S"))//se non stampa
			{
				Misc.rollTrans();
				return;
			}
			GuiGetModalitaPagamento tmp = new GuiGetModalitaPagamento(this,true,"R");
			tmp.setVisible(true);
			// An index of -1 from the payment-mode dialog means cancelled.
			int modalitaPagamento = Integer.parseInt(tmp.getIndiceScelto());
			Misc.logga("Rimborso, modalita pagamento scelto "+modalitaPagamento);
			if(modalitaPagamento == -1)
			{
				Misc.rollTrans();
				return;
			}
			// Mode 1 is cash, which is checked against Misc.limiteContante. Each amount is rounded
			// through doubleToEuro and parsed back.
			if(modalitaPagamento == 1)//ho scelto contante quindi andiamo a vedere se si rientra nel limite 
			{//calcolo il rimborso
				Vector v = Misc.getDatiFattura(idFattura);
				double impBollo = 0;
				double percIva = Double.parseDouble(v.get(5).toString());
				double totVenduto = Misc.calcolaTotaleVenditeFatturate(idFattura);
				totVenduto = Double.parseDouble(Misc.doubleToEuro(totVenduto));
				//qui ho il totale venduto della fattura
				double totProvv = Misc.calcolaTotaleProvvigioni(idFattura);
				totProvv = Double.parseDouble(Misc.doubleToEuro(totProvv));//totale provvigioni della fattura
				// VAT is extracted from a gross figure: with 22 % and commissions of 12.20, iva =
				// 12.20*22/122 = 2.20 and imponibile = 10.00.
				double iva = (totProvv*percIva)/(100+percIva);
				iva = Double.parseDouble(Misc.doubleToEuro(iva));//qui ho l'iva
				double imponibile = totProvv-iva;
				imponibile = Double.parseDouble(Misc.doubleToEuro(imponibile));
				double spedizione = Double.parseDouble(v.get(7).toString());
				if(spedizione >0)
				{
					// Shipping gains VAT on top: 5.00 at 22 % becomes 6.10.
					spedizione +=((spedizione*percIva)/100);
					spedizione = Double.parseDouble(Misc.doubleToEuro(spedizione));
					iva = Double.parseDouble(Misc.doubleToEuro(((imponibile + spedizione) * percIva)/100));
				}
				// impBollo is always 0 here. Example: sold 100.00, commissions 12.20, shipping
				// 6.10 gives 81.70. The refund is blocked when this amount equals or exceeds the
				// limit.
				double rimNetto = totVenduto - totProvv - spedizione - impBollo;
				if(rimNetto >= Misc.limiteContante)
				{
					Misc.rollTrans();
					JOptionPane.showConfirmDialog(this,"ATTENZIONE! A norma di legge non è possibile fare rimborsi in contanti superiori a "+Misc.limiteContante,"ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			// The document is generated and its print event raised before the refund is recorded
			// and the transaction committed.
			GestoreVariabiliTemplate.creaVariabile("da",idFattura);
			GestoreVariabiliTemplate.creaVariabile("a",idFattura);
			String outputFile = Misc.getOutputPathDocumento("fattura",""+idClienteAttuale);
			new SostituisciTag(Misc.templatePath+Misc.templateStampaFattura,outputFile);
			new GeneraEventoStampa(outputFile,Integer.decode("2"),Misc.tipoStampaStampaFattura);
			if(Misc.rimborsaFattura(idFattura,modalitaPagamento))
			{
				Misc.commitTrans();
				Misc.logga("Registrazione rimborso "+modalitaPagamento);
				// Raised only after the commit; this window implements the listener for this event
				// in rimborsoFattura.
				new GeneraEventoRimborsoFattura(idFattura);
			}
			else
			{
				Misc.rollTrans();
				JOptionPane.showConfirmDialog(this,"ERRORE fattura NON saldata !","ERRORE",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			}
		}	
	}//GEN-LAST:event_jBRimborsaActionPerformed
	
	/**
	 * Both branches differ only in the flag. The detail table is dropped because its invoice may
	 * no longer be in the reloaded list.
	 */
	private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBox1ActionPerformed
	{
		if(jCheckBox1.isSelected())
		{
			this.soloNonSaldate = true;
			if(this.jTabellaDescFattura!=null)
			{
				this.jSDettaglioFattura.getViewport().remove(jTabellaDescFattura);
			}
			this.jTabellaDescFattura = null;
			inizializzaTabellaFatture();
		}
		else
		{
			this.soloNonSaldate = false;
			if(this.jTabellaDescFattura!=null)
			{
				this.jSDettaglioFattura.getViewport().remove(jTabellaDescFattura);
			}
			this.jTabellaDescFattura = null;
			inizializzaTabellaFatture();
		}
		jCheckBox1.repaint();
	}//GEN-LAST:event_jCheckBox1ActionPerformed
	
	private void jBPrezzoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBPrezzoActionPerformed
	{
		// There is no detail table until an invoice has been double-clicked.
		if(jTabellaDescFattura == null)
			return;
		int selectedRow = jTabellaDescFattura.getSelectedRow();
		if(selectedRow>=0)
		{
			String idArticolo = jTabellaDescFattura.getValoreAt(selectedRow,0).toString();
			// Same path as double-clicking a detail line: store this frame, hide it, then open the
			// modal history.
			GuiMenager.memorizzaFinestra(this);
			this.setVisible(false);
			new newGuiStoriaArticolo(this,true,idArticolo,Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);
		}
	}//GEN-LAST:event_jBPrezzoActionPerformed
	
	private void jBEsistenteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBEsistenteActionPerformed
	{
	}//GEN-LAST:event_jBEsistenteActionPerformed
	
	private void jBEsciActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBEsciActionPerformed
	{
		exit();
	}//GEN-LAST:event_jBEsciActionPerformed
	
	/** Chiude la finestra */
	private void exitForm(java.awt.event.WindowEvent evt)//GEN-FIRST:event_exitForm
	{
		exit();
	}//GEN-LAST:event_exitForm
	
	/**
	 * Hiding does not reload, because the overridden setVisible reloads only when it becomes
	 * visible. Unregistering stops a closed window from reacting to later refund events, and
	 * GuiMenager then shows the previous window.
	 */
	private void exit()
	{
		this.setVisible(false);
		GestoreListeners.removeListenerRimborsoFattura(this);
		GuiMenager.visualizzaFinestraPrecedente();
	}

	/**
	 * Refreshes the invoice list after a refund and discards the detail table; the remembered row
	 * indexes are left as they are.
	 */
	public void rimborsoFattura(EventoRimborsoFattura e)
	{
		if(this.jTabellaDescFattura!=null)
		{
			this.jSDettaglioFattura.getViewport().remove(jTabellaDescFattura);
			this.jTabellaDescFattura = null;
		}
		inizializzaTabellaFatture();
	}
}
