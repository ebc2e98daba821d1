/*
 * Form for a new or edited consignment item of one client. Choosing a category reloads
 * sub-categories and the default commission. A sub-category reloads types, and a type reloads
 * objects. Each combo has a parallel vector of database codes in the same order as its items. For
 * editing, the caller runs setDatiArticolo and impostaBottoniModifica. On confirmation
 * controllaDati validates the form, a 28-element vector goes to
 * GuiMenager.guiCarichi.insertNuovoCaricoInTabella, and exit shows the previous window. The static
 * mode decides whether the id, load date and old values are sent.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import briveria.datatype.PercentualeTypeDocument;
import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.datatype.TextDataType;
import briveria.misc.JComboItemProperties;
import briveria.misc.Misc;

import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.services.books.model.Volumes;

/**
 * Scheda di inserimento/modifica di un articolo in carico. Alla conferma passa l'articolo a
 * GuiCarichi.insertNuovoCaricoInTabella nel vettore usato da Misc.insertNuovoArticolo e
 * Misc.modificaCarico.
 */
public class DialogInsertCarico extends JFrame {

	// 'i' nuovo carico, 'm' modifica (impostata da GuiCarichi anche prima di creare la scheda)
	private static char modalitaCarico = 'i';
	/**
	 * Only this category code enables the size field. It is compared with codes from
	 * codiciCategorie, not with combo labels.
	 */
	private static final String CATEGORIA_ABBIGLIAMENTO = "1";
	/**
	 * Sent for type and object when their combo has no selection, which caricaCombo allows by
	 * leaving those two unselected.
	 */
	private static final String CODICE_GENERICO = "99999";

	/**
	 * Used for the header lookup and sent at index 5.
	 */
	private long idCliente;
	/**
	 * Set only by setDatiArticolo and stays "" for a new item. A value starting with "Temp" keeps
	 * the classification fields editable and skips the archive lookup of old values.
	 */
	private String idArticolo = "";
	private String dataCarico = "";
	/**
	 * Quantity, price and commission read from the archive before editing, sent at indices 16-18.
	 * They stay "" for new items and for "Temp" rows.
	 */
	private String oldEsistenza = "";
	private String oldPrezzo = "";
	private String oldProvvigioni = "";
	/**
	 * Paths of the three photos, "" for an empty slot; impostaFoto keeps them in step with the
	 * preview labels.
	 */
	private String[] foto = {"", "", ""};

	/**
	 * Each vector holds its combo's codes in item order, so a selected index picks the matching
	 * code.
	 */
	private Vector codiciCategorie = new Vector();
	private Vector codiciSubCategorie = new Vector();
	private Vector codiciTipi = new Vector();
	private Vector codiciOggetti = new Vector();

	public DialogInsertCarico(long idCliente) {
		super();
		// Registered before the UI is built, so other windows can reach this form through
		// GuiMenager.
		GuiMenager.dialogInsertCarico = this;
		this.idCliente = idCliente;

		initComponents();

		getContentPane().setBackground(Misc.getColoreSfondo());
		jPTitolo.setBackground(Misc.getColoreSfondo());
		jPDati.setBackground(Misc.getColoreSfondo());
		jPBottoni.setBackground(Misc.getColoreSfondo());
		jCValEsterna.setBackground(Misc.getColoreSfondo());
		jBConferma.setBackground(Misc.getColorePulsanti());
		jBEsci.setBackground(Misc.getColorePulsanti());
		jBIsbn.setBackground(Misc.getColorePulsanti());
		for (int i = 0; i < 3; i++) {
			jBFoto[i].setBackground(Misc.getColorePulsanti());
			jBTogliFoto[i].setBackground(Misc.getColorePulsanti());
		}

		// Positions 5 and 0 form the name line; positions 2, 3, 11 and 4 form the address line.
		Vector v = Misc.getDatiCliente(String.valueOf(idCliente));
		jLNomeCliente.setText(v.get(5).toString() + " - " + v.get(0).toString());
		jLIndirizzo.setText(v.get(2).toString() + " - " + v.get(3).toString() + " " +
				v.get(11).toString() + " " + v.get(4).toString());

		// Runs after the combo listeners are attached in initComponents. Adding the first category
		// therefore selects it and triggers the sub-category, commission and size setup.
		caricaCategorie();

		// This fixed size replaces the one from pack. It must come before centraFrame, which
		// centres on getSize.
		setSize(700, 560);
		centraFrame();
	}

	private void centraFrame() {
		Dimension framePos = Misc.centraFinestra(getSize());
		this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
	}

	public static void impostaModalitaCarico(char modalita) {
		modalitaCarico = modalita;
	}

	public void impostaBottoniInserimentoNuovo() {
		jLTitolo.setText("NUOVO CARICO");
		jBConferma.setText("Inserisci");
		jBConferma.setToolTipText("Inserisci l'articolo nei carichi da confermare");
	}

	/**
	 * Di un articolo gia' registrato Misc.modificaCarico salva solo quantita', prezzo, provvigione,
	 * taglia, descrizione interna, valutazione esterna e dati web: il resto non e' modificabile.
	 */
	public void impostaBottoniModifica() {
		jLTitolo.setText("MODIFICA CARICO");
		jBConferma.setText("Modifica");
		jBConferma.setToolTipText("Conferma le modifiche al carico");
		// Call setDatiArticolo first so that idArticolo is known. With the default "" nothing
		// starts with "Temp", so every classification field is locked.
		boolean daRegistrare = idArticolo.startsWith("Temp");
		jCBCategoria.setEnabled(daRegistrare);
		jCBSubCategoria.setEnabled(daRegistrare);
		jCBTipo.setEnabled(daRegistrare);
		jCBOggetto.setEnabled(daRegistrare);
		jTDescrizione.setEnabled(daRegistrare);
		jTIsbn.setEnabled(daRegistrare);
		jBIsbn.setEnabled(daRegistrare);
	}

	// la taglia si indica solo per l'abbigliamento
	public void impostaCampoTaglia() {
		// With no selection codice returns "", which never equals the category code, so the field
		// is disabled.
		jTTaglia.setEnabled(CATEGORIA_ABBIGLIAMENTO.equals(codice(jCBCategoria, codiciCategorie, "")));
	}

	/**
	 * v come Misc.getArticolo: 0 id, 1 codice categoria, 2-4 nomi di sub categoria, tipo e oggetto,
	 * 5 descrizione, 6 taglia, 7 valutazione esterna, 8 data carico, 9 esistenza, 10 prezzo,
	 * 11 provvigione, 12 descrizione interna, 13 data variazione, 14-17 web, 18-20 foto.
	 */
	public void setDatiArticolo(Vector v) {
		idArticolo = v.get(0).toString();
		// Order matters because each selection fires its listener and reloads the next combo.
		// Category, sub-category, type and object are therefore set from the top down. A code not
		// in the list gives index -1, which clears the selection and empties the sub-category
		// combo.
		jCBCategoria.setSelectedIndex(codiciCategorie.indexOf(v.get(1).toString().trim()));
		jCBSubCategoria.setSelectedItem(v.get(2));
		jCBTipo.setSelectedItem(v.get(3));
		jCBOggetto.setSelectedItem(v.get(4));
		jTDescrizione.setText((String) v.get(5));
		jTTaglia.setText((String) v.get(6));
		// Accepts "t" or anything whose text is "true", so both a raw flag string and a Boolean
		// select the box.
		jCValEsterna.setSelected("t".equals(v.get(7)) || "true".equals(String.valueOf(v.get(7))));
		// Kept in the form read at index 8 and converted only when the vector is built.
		dataCarico = v.get(8).toString();
		jTQuantita.setText(v.get(9).toString());
		jTPrezzo.setText(v.get(10).toString());
		// Written after the category selection above, whose listener has already put the
		// category's default commission into this field.
		jTProvvigione.setText(v.get(11).toString());
		jTDescrInterna.setText((String) v.get(12));
		jTADescrWeb.setText((String) v.get(14));
		jTAltezza.setText((String) v.get(15));
		jTLarghezza.setText((String) v.get(16));
		jTProfondita.setText((String) v.get(17));
		for (int i = 0; i < 3; i++) {
			impostaFoto(i, (String) v.get(18 + i));
		}
		// valori prima della modifica: quelli in archivio, una riga in sospeso puo' averli gia' cambiati
		if (!idArticolo.startsWith("Temp")) {
			// From this lookup, positions 1, 3 and 4 supply quantity, price and commission.
			Vector attuale = Misc.getDatiArticoloPerVendita(idArticolo);
			oldEsistenza = attuale.get(1).toString();
			oldPrezzo = attuale.get(3).toString();
			oldProvvigioni = attuale.get(4).toString();
		}
	}

	// "DEFAULT": un'etichetta per pezzo
	public void setEtichette(String etichette) {
		// Reads the quantity field, so it must be called after setDatiArticolo has filled it.
		jTEtichette.setText("DEFAULT".equals(etichette) ? jTQuantita.getText() : etichette);
	}

	private void caricaCategorie() {
		try {
			ResultSet rs = Misc.selectCategorie.executeQuery();
			while (rs.next()) {
				// The code from column 3 and the upper-cased label from column 1 are added in the
				// same order, so the index links them.
				codiciCategorie.add(rs.getString(3));
				jCBCategoria.addItem(rs.getString(1).toUpperCase());
			}
			rs.close();
		} catch (SQLException ex) {
			Logger.getLogger(DialogInsertCarico.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Riempie combo con gli elementi legati a codicePadre, in ordine di codice. Con nessunaScelta
	 * la combo resta senza selezione (codice generico 99999).
	 */
	private void caricaCombo(JComboBox combo, Vector codici, String codicePadre, PreparedStatement ps, boolean nessunaScelta) {
		// Codes and items are cleared together. A null parent, meaning nothing is selected
		// upstream, therefore leaves both empty.
		codici.clear();
		combo.removeAllItems();
		if (codicePadre == null)
			return;
		// Order comes from sorting the map's values numerically, so code "10" sorts after "9"
		// rather than between "1" and "2".
		List voci = new Vector(Misc.getListaCodiciMerce(codicePadre, ps).values());
		Collections.sort(voci, new Comparator() {
			public int compare(Object a, Object b) {
				// Returns the difference of the two codes; codes 3 and 12 give -9, so 3 comes
				// first.
				return Integer.parseInt(((JComboItemProperties) a).getcodDB().trim())
						- Integer.parseInt(((JComboItemProperties) b).getcodDB().trim());
			}
		});
		for (int i = 0; i < voci.size(); i++) {
			JComboItemProperties voce = (JComboItemProperties) voci.get(i);
			codici.add(voce.getcodDB().trim());
			combo.addItem(voce.getNomeItem());
		}
		// An index of -1 makes codice return the caller's fallback, which is CODICE_GENERICO for
		// type and object.
		if (nessunaScelta)
			combo.setSelectedIndex(-1);
	}

	private String codice(JComboBox combo, Vector codici, String nessuno) {
		int i = combo.getSelectedIndex();
		// The fallback is chosen by the caller. It is null to tell caricaCombo there is no parent,
		// and "" or CODICE_GENERICO when building the vector.
		return i < 0 ? nessuno : codici.get(i).toString();
	}

	private void jCBCategoriaActionPerformed(ActionEvent evt) {
		String cat = codice(jCBCategoria, codiciCategorie, null);
		caricaCombo(jCBSubCategoria, codiciSubCategorie, cat, Misc.selectSubCategorie, false);
		// Any category change overwrites the commission with that category's default, including a
		// value the user typed.
		if (cat != null)
			jTProvvigione.setText(Misc.getProvvigione(cat));
		impostaCampoTaglia();
	}

	private void jCBSubCategoriaActionPerformed(ActionEvent evt) {
		// Type and object load with no selection, so an item can be confirmed with only category
		// and sub-category chosen.
		caricaCombo(jCBTipo, codiciTipi, codice(jCBSubCategoria, codiciSubCategorie, null), Misc.selectTipiMerce, true);
	}

	private void jCBTipoActionPerformed(ActionEvent evt) {
		caricaCombo(jCBOggetto, codiciOggetti, codice(jCBTipo, codiciTipi, null), Misc.selectOggetti, true);
	}

	private void impostaFoto(int n, String path) {
		// null is normalised to "" so foto never holds null, and an empty slot is sent as "".
		foto[n] = path == null ? "" : path;
		// The preview is scaled by Misc.getScaledImage to 110 to fit the 115x115 label.
		jLFoto[n].setIcon(foto[n].equals("") ? null : Misc.getScaledImage(new ImageIcon(foto[n]), 110));
	}

	// copia l'immagine scelta, in jpeg, nella cartella delle immagini web
	private void scegliFoto(int n) {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FileNameExtensionFilter("Immagini", "jpg", "jpeg", "png", "gif", "bmp"));
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		// Creates the image folder if it is missing, before copying.
		new File(Misc.imagePathWeb).mkdirs();
		// The name combines the current milliseconds with the slot number. At 123 ms, slot index 1
		// gives "carico123_2.jpg".
		String nome = "carico" + System.currentTimeMillis() + "_" + (n + 1) + ".jpg";
		// A successful save result is not enough: the target file must also exist. Otherwise the
		// slot keeps its previous photo.
		if (!Misc.salvaImmagine(fc.getSelectedFile().getPath(), nome) || !new File(Misc.imagePathWeb + nome).exists()) {
			JOptionPane.showConfirmDialog(this, "Immagine non leggibile.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return;
		}
		impostaFoto(n, Misc.imagePathWeb + nome);
	}

	// ricerca del libro per ISBN: titolo nella descrizione, autori e trama nella descrizione web
	private void jBIsbnActionPerformed(ActionEvent evt) {
		String isbn = jTIsbn.getText().trim();
		if (isbn.equals(""))
			return;
		Volumes volumi = null;
		// The cursor is restored after the query in every case, because exceptions are caught in
		// between.
		setCursor(Misc.waitingCursor());
		try {
			// Any exception is logged, and the result is then treated as no book found.
			volumi = Misc.queryGoogleBooks(new JacksonFactory(), "isbn:" + isbn);
		} catch (Exception ex) {
			Logger.getLogger(DialogInsertCarico.class.getName()).log(Level.SEVERE, null, ex);
		}
		setCursor(Misc.normalCursor());
		if (volumi == null) {
			JOptionPane.showConfirmDialog(this, "Nessun libro trovato con questo ISBN.", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Only the first returned volume is used; its volumeInfo map supplies title, authors and
		// description.
		Map info = (Map) volumi.getItems().get(0).get("volumeInfo");
		String titolo = (String) info.get("title");
		List autori = (List) info.get("authors");
		// The title is cut to 30 characters for the description, so a 45-character title keeps its
		// first 30. The web text keeps the full title.
		jTDescrizione.setText(titolo.length() > 30 ? titolo.substring(0, 30) : titolo);
		String web = titolo;
		// Authors follow the title as " - A, B, C"; without an author list only the title remains.
		for (int i = 0; autori != null && i < autori.size(); i++)
			web += (i == 0 ? " - " : ", ") + autori.get(i);
		if (info.get("description") != null)
			web += "\n" + info.get("description");
		jTADescrWeb.setText(web);
	}

	private boolean errore(String messaggio) {
		JOptionPane.showConfirmDialog(this, messaggio, "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		return false;
	}

	private boolean controllaDati() {
		// Checks run in field order and stop at the first failure, so one message is shown.
		if (jCBSubCategoria.getSelectedIndex() < 0)
			return errore("Sub categoria mancante.");
		if (jTDescrizione.getText().trim().equals(""))
			return errore("Descrizione mancante.");
		// A zero quantity or zero price counts as missing, so "0" or "0.00" are rejected like an
		// empty field.
		if (jTQuantita.getText().equals("") || Long.parseLong(jTQuantita.getText()) == 0)
			return errore("Quantit\u00e0 mancante.");
		if (jTPrezzo.getText().equals("") || Double.parseDouble(jTPrezzo.getText()) == 0)
			return errore("Prezzo mancante.");
		// The commission may be zero; only an empty field is rejected.
		if (jTProvvigione.getText().equals(""))
			return errore("Provvigione mancante.");
		return true;
	}

	private String dimensione(JTextField campo) {
		// An empty dimension is sent as "0", never as "".
		return campo.getText().equals("") ? "0" : campo.getText();
	}

	/**
	 * Vettore per GuiCarichi: 0 id ("" se nuovo), 1-4 codici categoria/sub/tipo/oggetto, 5 cliente,
	 * 6 descrizione, 7 quantita', 8 taglia, 9 valutazione esterna (Boolean), 10 data carico
	 * (AAAA-MM-GG), 11 esistenza, 12 prezzo, 13 provvigione, 14 descrizione interna, 15-18 data
	 * carico (GG/MM/AAAA), esistenza, provvigione e prezzo prima della modifica, 19 etichette,
	 * 20 descrizione web, 21-23 altezza/larghezza/profondita', 24-26 foto, 27 etichette.
	 */
	private void jBConfermaActionPerformed(ActionEvent evt) {
		if (!controllaDati())
			return;
		// The mode comes from the static flag, not from how this form was filled, so the caller
		// must set it before confirmation.
		boolean modifica = modalitaCarico == 'm';
		String quantita = jTQuantita.getText();
		// Read once, so indices 19 and 27 carry the same value.
		String etichette = jTEtichette.getText();
		Vector v = new Vector();
		v.add(modifica ? idArticolo : "");
		v.add(codice(jCBCategoria, codiciCategorie, ""));
		v.add(codice(jCBSubCategoria, codiciSubCategorie, ""));
		v.add(codice(jCBTipo, codiciTipi, CODICE_GENERICO));
		v.add(codice(jCBOggetto, codiciOggetti, CODICE_GENERICO));
		v.add(String.valueOf(idCliente));
		v.add(jTDescrizione.getText().trim());
		v.add(quantita);
		v.add(jTTaglia.getText());
		v.add(Boolean.valueOf(jCValEsterna.isSelected()));
		// Today's date for a new item, the original load date when editing.
		v.add(modifica ? dataCarico : Misc.getDataOdierna());
		// The quantity is sent twice: at index 7 and as the stock level at index 11.
		v.add(quantita);
		// Price and commission are parsed as numbers and sent in the form produced by
		// Misc.doubleToEuro.
		v.add(Misc.doubleToEuro(Double.parseDouble(jTPrezzo.getText())));
		v.add(Misc.doubleToEuro(Double.parseDouble(jTProvvigione.getText())));
		v.add(jTDescrInterna.getText());
		// The same load date converted by Misc.dataPgToUser; empty for a new item.
		v.add(modifica ? Misc.dataPgToUser(dataCarico) : "");
		v.add(oldEsistenza);
		// Here the commission precedes the price, the reverse of indices 12-13.
		v.add(oldProvvigioni);
		v.add(oldPrezzo);
		v.add(etichette);
		v.add(jTADescrWeb.getText());
		v.add(dimensione(jTAltezza));
		v.add(dimensione(jTLarghezza));
		v.add(dimensione(jTProfondita));
		for (int i = 0; i < 3; i++)
			v.add(foto[i]);
		v.add(etichette);

		// The form stores nothing itself; the receiving table gets the whole vector.
		GuiMenager.guiCarichi.insertNuovoCaricoInTabella(v);
		exit();
	}

	/**
	 * Every way out, including the window close button, ends here and brings back the previous
	 * window through GuiMenager.
	 */
	private void exit() {
		this.setVisible(false);
		dispose();
		GuiMenager.visualizzaFinestraPrecedente();
	}

	private JLabel etichetta(String testo, int x, int y, int w) {
		JLabel l = new JLabel(testo);
		l.setFont(new Font("Dialog", 0, 12));
		jPDati.add(l);
		l.setBounds(x, y, w, 20);
		return l;
	}

	private void initComponents() {
		jPTitolo = new JPanel();
		jLTitolo = new JLabel();
		jLNomeCliente = new JLabel();
		jLIndirizzo = new JLabel();
		jLabel1 = new JLabel();
		jPDati = new JPanel();
		jCBCategoria = new JComboBox();
		jCBSubCategoria = new JComboBox();
		jCBTipo = new JComboBox();
		jCBOggetto = new JComboBox();
		jTIsbn = new JTextField();
		jBIsbn = new JButton();
		jCValEsterna = new JCheckBox();
		jTDescrizione = new JTextField();
		jTTaglia = new JTextField();
		jTQuantita = new JTextField();
		jTPrezzo = new JTextField();
		jTProvvigione = new JTextField();
		jTEtichette = new JTextField();
		jTDescrInterna = new JTextField();
		jTADescrWeb = new JTextArea();
		jTAltezza = new JTextField();
		jTLarghezza = new JTextField();
		jTProfondita = new JTextField();
		jPBottoni = new JPanel();
		jBConferma = new JButton();
		jBEsci = new JButton();

		setTitle("Carico articolo");
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exit();
			}
		});

		// Null layout throughout, so each panel and its children are placed only by setBounds.
		getContentPane().setLayout(null);

		jPTitolo.setLayout(null);

		jLTitolo.setFont(new Font("Dialog", 1, 18));
		jLTitolo.setForeground(new Color(255, 51, 51));
		jLTitolo.setText("NUOVO CARICO");
		jPTitolo.add(jLTitolo);
		jLTitolo.setBounds(380, 10, 190, 24);

		jLNomeCliente.setFont(new Font("Dialog", 0, 12));
		jLNomeCliente.setText("  ");
		jPTitolo.add(jLNomeCliente);
		jLNomeCliente.setBounds(10, 10, 300, 16);

		jLIndirizzo.setFont(new Font("Dialog", 0, 12));
		jLIndirizzo.setText("  ");
		jPTitolo.add(jLIndirizzo);
		jLIndirizzo.setBounds(10, 30, 330, 16);

		jLabel1.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
		jPTitolo.add(jLabel1);
		jLabel1.setBounds(580, 0, 110, 47);

		getContentPane().add(jPTitolo);
		jPTitolo.setBounds(0, 0, 690, 60);

		jPDati.setLayout(null);

		etichetta("Categoria", 10, 10, 90);
		jPDati.add(jCBCategoria);
		jCBCategoria.setBounds(100, 10, 230, 20);
		etichetta("Sub categoria", 350, 10, 90);
		jPDati.add(jCBSubCategoria);
		jCBSubCategoria.setBounds(440, 10, 240, 20);

		etichetta("Tipo", 10, 35, 90);
		jPDati.add(jCBTipo);
		jCBTipo.setBounds(100, 35, 230, 20);
		etichetta("Oggetto", 350, 35, 90);
		jPDati.add(jCBOggetto);
		jCBOggetto.setBounds(440, 35, 240, 20);

		etichetta("ISBN", 10, 60, 90);
		jTIsbn.setDocument(new TextDataType(13, true));
		jPDati.add(jTIsbn);
		jTIsbn.setBounds(100, 60, 130, 20);
		jBIsbn.setFont(new Font("Arial", 1, 12));
		jBIsbn.setText("Cerca libro");
		jBIsbn.setToolTipText("Compila descrizione e descrizione web dal codice ISBN");
		jBIsbn.setBorder(BorderFactory.createBevelBorder(0));
		jPDati.add(jBIsbn);
		jBIsbn.setBounds(235, 60, 95, 20);
		jCValEsterna.setText("Valutazione esterna");
		jPDati.add(jCValEsterna);
		jCValEsterna.setBounds(440, 60, 200, 20);

		etichetta("Descrizione", 10, 85, 90);
		jTDescrizione.setDocument(new TextDataType(30, true));
		jPDati.add(jTDescrizione);
		jTDescrizione.setBounds(100, 85, 230, 20);
		etichetta("Taglia", 350, 85, 90);
		jTTaglia.setDocument(new TextDataType(10, true));
		jPDati.add(jTTaglia);
		jTTaglia.setBounds(440, 85, 80, 20);

		etichetta("Quantit\u00e0", 10, 110, 90);
		jTQuantita.setDocument(new QuantitaTypeDocument());
		jPDati.add(jTQuantita);
		jTQuantita.setBounds(100, 110, 60, 20);
		etichetta("Prezzo", 180, 110, 50);
		jTPrezzo.setDocument(new PrezzoTypeDocument());
		jPDati.add(jTPrezzo);
		jTPrezzo.setBounds(230, 110, 100, 20);
		etichetta("Provv. %", 350, 110, 90);
		jTProvvigione.setDocument(new PercentualeTypeDocument());
		jPDati.add(jTProvvigione);
		jTProvvigione.setBounds(440, 110, 60, 20);
		etichetta("Etichette", 540, 110, 70);
		jTEtichette.setDocument(new QuantitaTypeDocument());
		jPDati.add(jTEtichette);
		jTEtichette.setBounds(620, 110, 60, 20);

		etichetta("Descr. interna", 10, 135, 90);
		jTDescrInterna.setDocument(new TextDataType(100, false));
		jPDati.add(jTDescrInterna);
		jTDescrInterna.setBounds(100, 135, 580, 20);

		etichetta("Descr. web", 10, 160, 90);
		jTADescrWeb.setLineWrap(true);
		jTADescrWeb.setWrapStyleWord(true);
		JScrollPane jSDescrWeb = new JScrollPane(jTADescrWeb);
		jPDati.add(jSDescrWeb);
		jSDescrWeb.setBounds(100, 160, 580, 60);

		etichetta("Altezza", 10, 225, 90);
		jTAltezza.setDocument(new PrezzoTypeDocument());
		jPDati.add(jTAltezza);
		jTAltezza.setBounds(100, 225, 60, 20);
		etichetta("Larghezza", 180, 225, 70);
		jTLarghezza.setDocument(new PrezzoTypeDocument());
		jPDati.add(jTLarghezza);
		jTLarghezza.setBounds(250, 225, 60, 20);
		etichetta("Profondit\u00e0", 350, 225, 90);
		jTProfondita.setDocument(new PrezzoTypeDocument());
		jPDati.add(jTProfondita);
		jTProfondita.setBounds(440, 225, 60, 20);

		etichetta("Foto", 10, 250, 90);
		// n is a final copy of i, so each listener acts on its own slot. Slots sit at x = 100, 300
		// and 500.
		for (int i = 0; i < 3; i++) {
			final int n = i;
			jLFoto[i] = new JLabel();
			jLFoto[i].setHorizontalAlignment(0);
			jLFoto[i].setBorder(BorderFactory.createEtchedBorder());
			jPDati.add(jLFoto[i]);
			jLFoto[i].setBounds(100 + i * 200, 250, 115, 115);

			jBFoto[i] = new JButton();
			jBFoto[i].setFont(new Font("Arial", 1, 12));
			jBFoto[i].setText("Scegli");
			jBFoto[i].setToolTipText("Scegli la foto " + (i + 1));
			jBFoto[i].setBorder(BorderFactory.createBevelBorder(0));
			jBFoto[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					scegliFoto(n);
				}
			});
			jPDati.add(jBFoto[i]);
			jBFoto[i].setBounds(220 + i * 200, 250, 70, 25);

			jBTogliFoto[i] = new JButton();
			jBTogliFoto[i].setFont(new Font("Arial", 1, 12));
			jBTogliFoto[i].setText("Togli");
			jBTogliFoto[i].setToolTipText("Togli la foto " + (i + 1));
			jBTogliFoto[i].setBorder(BorderFactory.createBevelBorder(0));
			jBTogliFoto[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					impostaFoto(n, "");
				}
			});
			jPDati.add(jBTogliFoto[i]);
			jBTogliFoto[i].setBounds(220 + i * 200, 280, 70, 25);
		}

		getContentPane().add(jPDati);
		jPDati.setBounds(0, 60, 690, 380);

		// The combo listeners are attached after all components exist. The later fills in
		// caricaCategorie and setDatiArticolo are what fire them.
		jCBCategoria.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBCategoriaActionPerformed(evt);
			}
		});
		jCBSubCategoria.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBSubCategoriaActionPerformed(evt);
			}
		});
		jCBTipo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCBTipoActionPerformed(evt);
			}
		});
		jBIsbn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBIsbnActionPerformed(evt);
			}
		});
		// di norma un'etichetta per pezzo
		jTQuantita.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				if (jTEtichette.getText().equals(""))
					jTEtichette.setText(jTQuantita.getText());
			}
		});

		jPBottoni.setLayout(new GridLayout(1, 0));

		jBConferma.setFont(new Font("Arial", 1, 12));
		jBConferma.setMnemonic('I');
		jBConferma.setText("Inserisci");
		jBConferma.setBorder(BorderFactory.createBevelBorder(0));
		jBConferma.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBConfermaActionPerformed(evt);
			}
		});
		// Hovering turns the button green, and leaving restores the usual button colour.
		jBConferma.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				jBConferma.setBackground(new Color(0, 255, 0));
			}
			public void mouseExited(MouseEvent evt) {
				jBConferma.setBackground(Misc.getColorePulsanti());
			}
		});
		jPBottoni.add(jBConferma);

		jBEsci.setFont(new Font("Arial", 1, 12));
		jBEsci.setMnemonic('E');
		jBEsci.setText("Esci");
		jBEsci.setToolTipText("Esci senza inserire");
		jBEsci.setBorder(BorderFactory.createBevelBorder(0));
		jBEsci.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exit();
			}
		});
		jBEsci.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				jBEsci.setBackground(new Color(255, 0, 0));
			}
			public void mouseExited(MouseEvent evt) {
				jBEsci.setBackground(Misc.getColorePulsanti());
			}
		});
		jPBottoni.add(jBEsci);

		getContentPane().add(jPBottoni);
		jPBottoni.setBounds(0, 450, 690, 60);

		// pack computes a size that the constructor then replaces with setSize(700, 560).
		pack();
	}

	private JPanel jPTitolo;
	private JLabel jLTitolo;
	private JLabel jLNomeCliente;
	private JLabel jLIndirizzo;
	private JLabel jLabel1;
	private JPanel jPDati;
	private JComboBox jCBCategoria;
	private JComboBox jCBSubCategoria;
	private JComboBox jCBTipo;
	private JComboBox jCBOggetto;
	private JTextField jTIsbn;
	private JButton jBIsbn;
	private JCheckBox jCValEsterna;
	private JTextField jTDescrizione;
	private JTextField jTTaglia;
	private JTextField jTQuantita;
	private JTextField jTPrezzo;
	private JTextField jTProvvigione;
	private JTextField jTEtichette;
	private JTextField jTDescrInterna;
	private JTextArea jTADescrWeb;
	private JTextField jTAltezza;
	private JTextField jTLarghezza;
	private JTextField jTProfondita;
	private JLabel[] jLFoto = new JLabel[3];
	private JButton[] jBFoto = new JButton[3];
	private JButton[] jBTogliFoto = new JButton[3];
	private JPanel jPBottoni;
	private JButton jBConferma;
	private JButton jBEsci;
}
