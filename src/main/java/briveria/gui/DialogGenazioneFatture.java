/*
 * A modal dialog that turns closed, uncancelled, not yet invoiced sales up to a given date into
 * one numbered invoice per client, all inside one database transaction. Pressing CREA starts a
 * background worker that first runs the internal save, then opens the transaction, collects the
 * clients, writes an invoice row for each and tags that client's sales with its number, adjusting
 * shipping and stamp duty on the row from the summed amounts. When the worker finishes, done()
 * commits or rolls back according to its boolean result and reports the range of numbers produced.
 * The outcome stays in a static flag that callers read through statoFatturazione().
 */
package briveria.gui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import briveria.misc.Misc;

public class DialogGenazioneFatture extends javax.swing.JDialog {

	/**
	 * Worker for the current run; a new one is created on each CREA click.
	 */
	private generaFatture fatture;
	private String ultFattPre;
	private String ultFatt;
	private String pgData;
	/**
	 * Both hold plain numbers parsed from the invoice id, without the year prefix or leading
	 * zeros, and are used for the final message and the sequence reset.
	 */
	private String primaFatturaGenerata;
	private String ultimaFatturaGenerata;
	private Connection con;
	private int massimo = 0;
	String idFattura;
	String msg = "ATTENZIONE! NON SPEGNERE il computer.";
	/**
	 * Static, so the result of the last run is shared by every instance of the dialog and survives
	 * after the dialog is hidden.
	 */
	private static Boolean fatturazione = false;

	/**
	 * Does the whole generation off the event thread and returns true only if every step succeeded
	 * and the consistency check passed; done() turns that boolean into a commit or a rollback.
	 */
	class generaFatture extends SwingWorker<Boolean, Void> {

		@Override
		public Boolean doInBackground() {
			try {
				setLabelMsg(msg);
				setMessaggio("Salvataggio Interno in Corso");
				visualizzaMsg(true);
				Misc.waitingCursor();
				// Runs before beginTrans, so the internal save is not part of the transaction that
				// a failure rolls back.
				Misc.eseguiSalvataggioInterno();
				Misc.normalCursor();
				setMessaggio("Elaborazione in corso, attendere...");
				// Opens the transaction that done() closes, with Misc.commitTrans() on success or
				// Misc.rollTrans() on a false result.
				Misc.beginTrans();
				Misc.bloccaVenditeFatt(pgData);
				Vector clienti = new Vector();
				// Finds invoice numbers whose sales belong to more than one client, across all
				// invoiced sales. It is prepared here but executed only after the loop, inside the
				// same transaction, so it also sees the numbers assigned in this run.
				PreparedStatement pscheck =
						con.prepareStatement("select numero_fattura,count(id_cliente) as clienti " +
						" from (select distinct numero_fattura,id_cliente " +
						" from vendite join articoli_presenti on " +
						" (vendite.id_articolo=articoli_presenti.id_articolo) " +
						" where numero_fattura is not null ) as pippo " +
						" group by numero_fattura having count(id_cliente)>1");
				// Grouping by id_cliente gives one row per client that has closed, uncancelled,
				// uninvoiced sales on or before pgData, in client order; that order decides which
				// client gets which number.
				PreparedStatement ps = con.prepareStatement("select id_cliente from vendite as ve " +
						" join articoli_presenti as ap on (ve.id_articolo = ap.id_articolo) where numero_fattura is null " +
						" and chiusa = true and annullata = false " +
						" and ve.data_vendita <= ? group by id_cliente order by id_cliente;");
				ps.setString(1, pgData);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					clienti.add(rs.getString(1));
				}
				rs.close();
				// The timestamp is concatenated when the statement is prepared, so every sale
				// updated in this run gets the same tst.
				ps = con.prepareStatement("update vendite set numero_fattura = ?, scaricato = false, tst = '"
						+ Misc.getTimestamp() + "' where id_vendita = ?;");
				PreparedStatement ps2 = con.prepareStatement("select ve.id_vendita from vendite as ve " +
						" join articoli_presenti as ap on (ve.id_articolo = ap.id_articolo) where numero_fattura is null and " +
						" chiusa = true and annullata = false and ap.id_cliente = ? and ve.data_vendita <= ?;");
				// The date parameter is bound once here; only the client parameter changes inside
				// the loop.
				ps2.setString(2, pgData);
				double spedizioneIvata = 0, totProvv = 0, totRimb = 0;
				// The progress bar runs from 0 to the client count; with no clients the loop is
				// skipped and the run still returns true.
				massimo = clienti.size();
				setMassimo(massimo);
				idFattura = Misc.getNewIDFatture();
				idFattura = Misc.verificaPrimoIDFatturazione(idFattura);
				// The sequential part starts at index 5 of the id; for example, a tail of
				// "000000000007" parses to 7 and is stored as "7".
				primaFatturaGenerata = String.valueOf(Long.parseLong(idFattura.substring(5)));
				// una fattura per ogni cliente, con l'importo minimo per bollo salvato in tabella fatture
				for (int i = 0; i < clienti.size(); i++) {
					// The invoice row for this number is written before its sales are read, so the
					// later spese_spedizione and bollo updates, which match on numero_fattura,
					// find it.
					Misc.iFattura.setString(1, idFattura);
					Misc.iFattura.setString(2, pgData);
					Misc.iFattura.setString(3, Misc.utenteAttuale);
					Misc.iFattura.setDouble(4, Misc.percentualeIva);
					Misc.iFattura.setDouble(5, Misc.bollo);
					Misc.iFattura.setDouble(6, Misc.speseSpedizione);
					Misc.iFattura.setDouble(7, Misc.importoMinimoPerBollo);
					Misc.iFattura.setTimestamp(8, Misc.getTimestamp());
					Misc.iFattura.setString(9, Misc.getOraCorrenteDB());
					Misc.iFattura.executeUpdate();
					ps2.setString(1, clienti.get(i).toString());
					rs = ps2.executeQuery();
					// The totals restart for each client, so one invoice's amounts never leak into
					// the next.
					totProvv = 0;
					totRimb = 0;
					spedizioneIvata = 0;
					while (rs.next()) {
						// Each matching sale is tagged with the current invoice number, and its
						// two computed amounts are added up: index 0 into totProvv and index 1
						// into totRimb.
						ps.setString(1, idFattura);
						ps.setString(2, rs.getString(1));
						ps.executeUpdate();
						// calcola l'importo della vendita
						Vector valori = Misc.calcolaImportoVenditaDaFatturare(rs.getString(1));
						totProvv += Double.parseDouble(valori.get(0).toString());
						totRimb += Double.parseDouble(valori.get(1).toString());
					}
					rs.close();
					// calcolo del totale da intestare in fattura
					double iva = (totProvv * Misc.percentualeIva) / (100 + Misc.percentualeIva);
					iva = Double.parseDouble(Misc.doubleToEuro(iva));
					double imponibile = totProvv - iva;
					imponibile = Double.parseDouble(Misc.doubleToEuro(imponibile));
					double spedizione = Misc.speseSpedizione;
					// nessuna spedizione se il rimborso è inferiore al valore stabilito
					if (totRimb < Misc.rimborsoMinimo()) {
						PreparedStatement aggiornaSpe = con.prepareStatement("update fatture set spese_spedizione = 0 " +
								" where numero_fattura = ?;");
						aggiornaSpe.setString(1, idFattura);
						aggiornaSpe.executeUpdate();
						spedizione = 0;
					}
					// spedizioneIvata is reset for each client and only assigned when shipping
					// applies, so a client without shipping subtracts nothing.
					if (spedizione > 0) {
						spedizioneIvata = (Misc.speseSpedizione * Misc.percentualeIva) / 100;
						spedizioneIvata = Double.parseDouble(Misc.doubleToEuro(spedizione));
					}
					iva = Double.parseDouble(Misc.doubleToEuro(((imponibile + spedizione) * Misc.percentualeIva) / 100));
					// The stamp duty is cleared when the refund net of shipping stays under the
					// threshold. For example, with totRimb 90, spedizioneIvata 5 and a threshold
					// of 100, 85 < 100 and bollo becomes 0.
					if ((totRimb - spedizioneIvata) < Misc.importoMinimoPerBollo) {
						PreparedStatement aggiornaBollo = con.prepareStatement("update fatture set bollo = 0, " +
								" scaricato = false, tst = '" + Misc.getTimestamp() + "' " +
								" where numero_fattura = ?;");
						aggiornaBollo.setString(1, idFattura);
						aggiornaBollo.executeUpdate();
					}
					// Shows the index before this client's increment; done() sets the bar to
					// massimo at the end.
					setValore(i);
					// Advances to the next number and rebuilds the id with Misc.trasformaId for
					// the year in Misc.anno. For example, a tail of 7 becomes the id for 8.
					int tmp = Integer.valueOf(String.valueOf(Long.parseLong(idFattura.substring(5))));
					tmp++;
					idFattura = Misc.trasformaId(new Long(tmp).toString(), 12, Misc.anno);
					rs.close();
				}
				// Verifica che non ci siano fatture che comprendano più utenti
				rs = pscheck.executeQuery();
				// Any invoice number shared by two clients makes the run fail, and done() then
				// rolls back every change made since beginTrans.
				if (rs.next()) {
					return false;
				}
				String tmp = String.valueOf(Long.parseLong(idFattura.substring(5)));
				int ultimoNumero = new Integer(tmp);
				// After the last client idFattura already holds the next unused number, so the
				// last one issued is one less. For example, if the first is 7 and there are three
				// clients, idFattura ends at 10 and this gives 9. With no clients it gives one
				// below the first number.
				ultimaFatturaGenerata = String.valueOf(ultimoNumero - 1);
				return true;
			} catch (SQLException sqle) {
				// Both kinds of failure log the id being processed and return false, so done()
				// rolls back.
				Misc.logga(idFattura);
				sqle.printStackTrace();
				return false;
			} catch (RuntimeException re) {
				Misc.logga(idFattura);
				re.printStackTrace();
				return false;
			}
		}

		@Override
		public void done() {
			try {
				// get() returns the value from doInBackground; runtime exceptions there are turned
				// into false, so they roll back like any other failure.
				Boolean stato = get();
				if (stato) {
					Misc.commitTrans();
					// Set only after a successful commit; statoFatturazione() returns it to the
					// caller.
					fatturazione = true;
					setValore(massimo);
					setMessaggio("Fatture generate dalla: " + primaFatturaGenerata + " alla: " + ultimaFatturaGenerata);
					visualizzaMsg(true);
					setLabelMsg("Premere 'Esci' per continuare.");
					jBEsci.requestFocus();
					// Sets the database sequence contatore_fatture to the last number issued in
					// this run.
					PreparedStatement ps = con.prepareStatement("select setval('contatore_fatture'," + ultimaFatturaGenerata + ");");
					ps.execute();
				} else {
					Misc.rollTrans();
					fatturazione = false;
					setMessaggio("ATTENZIONE! Errore nella generazione Fatture.");
					setMessaggio1("conttare la Sede.");
					visualizzaMsg(true);
					visualizzaMsg1(true);
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			} catch (ExecutionException ex) {
				ex.printStackTrace();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
			// Whatever the outcome, CREA stays disabled, so a dialog can run generation only once;
			// Esci is the only way out.
			jBOk.setEnabled(false);
			jBEsci.setEnabled(true);

		}
	}

	/** Creates new form DialogGenazioneFatture */
	public DialogGenazioneFatture(java.awt.Frame parent, boolean modal, String data) {
		super(parent, modal);
		con = Misc.getConnection();
		pgData = data;
		initComponents();
		jPanel1.setBackground(Misc.getColoreSfondo());
		jPanel2.setBackground(Misc.getColoreSfondo());
		jPanel3.setBackground(Misc.getColoreSfondo());
		jPanel4.setBackground(Misc.getColoreSfondo());
		jLMessaggio.setVisible(false);
		jLabel3.setVisible(false);
		jBEsci.setBackground(Misc.getColorePulsanti());
		ultFatt = Misc.getIDUltimaFattura();
		ultFattPre = Misc.getUltimaFattPrenotata();
		// A reserved invoice from another year, or none at all, is shown as "nessuna".
		if ((ultFattPre != null) && ultFattPre.substring(0, 4).equals(Misc.anno)) {
			ultFattPre = String.valueOf(Long.parseLong(ultFattPre.substring(5)));
		} else {
			ultFattPre = "nessuna";
		}
		// With no invoice yet this year, a zero id for the current year is built, so the label
		// shows 0.
		if ((ultFatt == null) || !ultFatt.substring(0, 4).equals(Misc.anno)) {
			ultFatt = Misc.trasformaId("0", 12, Misc.getAnnoCorrente());
		}
		jLabel4.setText(String.valueOf(Long.parseLong(ultFatt.substring(5))));
		jLabel6.setText(ultFattPre);

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {

    jPanel3 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jLMessaggio = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    jPanel4 = new javax.swing.JPanel();
    jTextField1 = new javax.swing.JTextField();
    jLabel7 = new javax.swing.JLabel();
    jLabel8 = new javax.swing.JLabel();
    jLabel9 = new javax.swing.JLabel();
    jPCaricamento = new javax.swing.JProgressBar();
    jLabel2 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    jLMessaggio1 = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    jLTitolo = new javax.swing.JLabel();
    jPanel2 = new javax.swing.JPanel();
    jBOk = new javax.swing.JButton();
    jBEsci = new javax.swing.JButton();

    // Closing through the window frame does nothing, so the dialog can only be left with Esci,
    // which stays disabled while the worker runs.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Generazione Fatture");

    jPanel3.setBackground(Misc.getColoreSfondo());
    jPanel3.setPreferredSize(new java.awt.Dimension(413, 240));
    jPanel3.setLayout(null);

    jLabel1.setText("Ultima Fattura generata: ");
    jPanel3.add(jLabel1);
    jLabel1.setBounds(30, 10, 170, 20);

    jLMessaggio.setFont(new java.awt.Font("Tahoma", 1, 12));
    jLMessaggio.setForeground(new java.awt.Color(255, 51, 51));
    jLMessaggio.setText("Fatture generate dalla: ");
    jPanel3.add(jLMessaggio);
    jLMessaggio.setBounds(30, 145, 340, 20);

    jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
    jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel3.setText("Generazione Fatture in corso....ATTENDERE");
    jPanel3.add(jLabel3);
    jLabel3.setBounds(0, 60, 400, 20);

    jLabel4.setFont(new java.awt.Font("Tahoma", 1, 12));
    jPanel3.add(jLabel4);
    jLabel4.setBounds(220, 10, 70, 20);

    jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel5.setText("Premere 'CREA' per avviare la generazione delle fatture.");
    jPanel3.add(jLabel5);
    jLabel5.setBounds(10, 190, 390, 14);

    jPanel4.setPreferredSize(new java.awt.Dimension(449, 100));
    jPanel4.setRequestFocusEnabled(false);
    jPanel4.setLayout(new java.awt.BorderLayout());

    jTextField1.setFont(new java.awt.Font("MS Sans Serif", 1, 24));
    jTextField1.setForeground(new java.awt.Color(255, 51, 0));
    jTextField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    jTextField1.setBorder(null);
    jTextField1.setFocusable(false);
    jTextField1.setMinimumSize(new java.awt.Dimension(0, 0));
    jTextField1.setOpaque(false);
    jTextField1.setPreferredSize(new java.awt.Dimension(89, 24));
    jTextField1.setRequestFocusEnabled(false);
    jPanel4.add(jTextField1, java.awt.BorderLayout.NORTH);

    jLabel7.setPreferredSize(new java.awt.Dimension(40, 15));
    jPanel4.add(jLabel7, java.awt.BorderLayout.WEST);

    jLabel8.setPreferredSize(new java.awt.Dimension(40, 15));
    jPanel4.add(jLabel8, java.awt.BorderLayout.EAST);

    jLabel9.setPreferredSize(new java.awt.Dimension(34, 24));
    jPanel4.add(jLabel9, java.awt.BorderLayout.SOUTH);

    jPCaricamento.setBackground(new java.awt.Color(255, 255, 255));
    jPCaricamento.setForeground(new java.awt.Color(0, 102, 204));
    jPCaricamento.setBorder(javax.swing.BorderFactory.createBevelBorder(1));
    jPCaricamento.setMaximumSize(new java.awt.Dimension(32767, 25));
    jPCaricamento.setMinimumSize(new java.awt.Dimension(0, 0));
    jPCaricamento.setPreferredSize(new java.awt.Dimension(104, 5));
    jPCaricamento.setRequestFocusEnabled(false);
    jPCaricamento.setString("");
    jPCaricamento.setStringPainted(true);
    jPanel4.add(jPCaricamento, java.awt.BorderLayout.CENTER);

    jPanel3.add(jPanel4);
    jPanel4.setBounds(0, 75, 405, 60);

    jLabel2.setText("Ultima Fattura prenotata: ");
    jPanel3.add(jLabel2);
    jLabel2.setBounds(30, 30, 170, 20);

    jLabel6.setText(" ");
    jPanel3.add(jLabel6);
    jLabel6.setBounds(220, 30, 70, 20);

    jLMessaggio1.setFont(new java.awt.Font("Tahoma", 1, 12));
    jLMessaggio1.setForeground(new java.awt.Color(255, 51, 51));
    jPanel3.add(jLMessaggio1);
    jLMessaggio1.setBounds(30, 170, 340, 20);

    getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

    jPanel1.setBackground(Misc.getColoreSfondo());
    jPanel1.setMinimumSize(new java.awt.Dimension(283, 40));
    jPanel1.setPreferredSize(new java.awt.Dimension(283, 40));
    jPanel1.setLayout(new java.awt.GridLayout(1, 0));

    jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
    jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
    jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLTitolo.setText("Creazione Fatture");
    jPanel1.add(jLTitolo);

    getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

    jPanel2.setBackground(Misc.getColoreSfondo());
    jPanel2.setMinimumSize(new java.awt.Dimension(110, 40));
    jPanel2.setPreferredSize(new java.awt.Dimension(110, 40));
    jPanel2.setLayout(new java.awt.GridLayout(1, 0));

    jBOk.setBackground(Misc.getColorePulsanti());
    jBOk.setMnemonic('O');
    jBOk.setText("CREA");
    jBOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBOkActionPerformed(evt);
      }
    });
    jPanel2.add(jBOk);

    jBEsci.setText("Esci");
    jBEsci.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBEsciActionPerformed(evt);
      }
    });
    jPanel2.add(jBEsci);

    getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the 413x322 dialog on screen; on a 1920-pixel-wide screen x is (1920-413)/2 = 753.
    setBounds((screenSize.width-413)/2, (screenSize.height-322)/2, 413, 322);
  }// </editor-fold>//GEN-END:initComponents

	/**
	 * Both buttons are disabled before the worker starts, so a run cannot be started twice or the
	 * dialog left midway. A SwingWorker runs only once, hence the new instance.
	 */
	private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed
		jBOk.setEnabled(false);
		jBEsci.setEnabled(false);
		fatture = new generaFatture();
		fatture.execute();
	}//GEN-LAST:event_jBOkActionPerformed

	private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
		exit();
	}//GEN-LAST:event_jBEsciActionPerformed

	public void setMessaggio(String testo) {
		jLMessaggio.setText(testo);
	}

	public void setMessaggio1(String testo) {
		jLMessaggio1.setText(testo);
	}

	public void visualizzaMsg(boolean b) {
		jLMessaggio.setVisible(b);
	}

	public void visualizzaMsg1(boolean b) {
		jLMessaggio1.setVisible(b);
	}

	public void setMassimo(int max) {
		jPCaricamento.setMaximum(max);
	}

	public void setValore(int act) {
		jPCaricamento.setValue(act);
	}

	/**
	 * Only hides the dialog, so the caller can still query statoFatturazione() afterwards.
	 */
	private void exit() {
		setVisible(false);
	}

	/**
	 * Replaces the instruction text under the progress bar, first with the warning and at the end
	 * with the exit hint.
	 */
	public void setLabelMsg(String msg) {
		jLabel5.setText(msg);
	}

	/**
	 * Returns true only if the most recent run in any instance committed; it starts as false.
	 */
	public boolean statoFatturazione() {
		return fatturazione;
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jBEsci;
  private static javax.swing.JButton jBOk;
  private javax.swing.JLabel jLMessaggio;
  private javax.swing.JLabel jLMessaggio1;
  private javax.swing.JLabel jLTitolo;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JProgressBar jPCaricamento;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JTextField jTextField1;
  // End of variables declaration//GEN-END:variables
}
