/*
 * Lets the user choose a print service for each of four roles: general documents, register,
 * register preparation and labels. It also sets the paper length, label print type and copy mode.
 * The constructor fills every printer combo from the print services found and adds fixed choices
 * to the other combos. It then preselects the values stored in Misc, turning stored codes into
 * descriptions with len2Desc. Registra turns the descriptions back into codes with desc2Len and
 * hands all eight values to Misc.setStampanti before closing. The restore button saves the
 * selections too, then sends a fixed command string as raw bytes to the chosen label printer.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.misc.Misc;

/**
 * Gestione stampanti
 */

public class GuiStampanti extends javax.swing.JFrame {

	/** Costruttore */

	public GuiStampanti() {
		initComponents();

		// With both arguments null the lookup returns every print service the platform reports,
		// with no filtering by flavor or attribute.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(
				null, null);

		new Vector<String>();

		// Each service name is added to all four printer combos, so they offer the same list in
		// the same order; with no services they stay empty.
		for (int i = 0; i < services.length; i++) {
			System.out.println(services[i].getName());
			String nomeSt = services[i].getName();
			jCStampDocum.addItem(nomeSt);
			jCStampVidima.addItem(nomeSt);
			jCStampPreparaV.addItem(nomeSt);
			jCStampEtiche.addItem(nomeSt);
		}
		// These descriptions must match the strings len2Desc returns exactly, or the preselection
		// below finds no item.
		jCCartaDoc.addItem("A4");
		jCCartaDoc.addItem("11 Pollici");
		jCCartaDoc.addItem("12 Pollici");
		jCCartaVidi.addItem("A4");
		jCCartaVidi.addItem("11 Pollici");
		jCCartaVidi.addItem("12 Pollici");
		jCTipoEti.addItem("Termica");
		jCTipoEti.addItem("Aghi");
		jCCopieDoc.addItem("Carta Chimica");
		jCCopieDoc.addItem("Foglio Singolo");

		// Preselection runs only after the combos are filled, because setSelectedItem on a
		// non-editable combo ignores a value not in its list and leaves the first entry selected.
		// An empty stored value skips the step.
		if (!Misc.stEtichette.toString().equals("")) {
			jCStampEtiche.setSelectedItem(Misc.stEtichette);
		}
		if (!Misc.stDocumenti.toString().equals("")) {
			jCStampDocum.setSelectedItem(Misc.stDocumenti);
		}
		if (!Misc.stVidimato.toString().equals("")) {
			jCStampVidima.setSelectedItem(Misc.stVidimato);
		}
		if (!Misc.stPreparaV.toString().equals("")) {
			jCStampPreparaV.setSelectedItem(Misc.stPreparaV);
		}
		// The stored paper length is a code such as 29.7, turned back into its description before
		// selecting.
		if (!Misc.lunghezzaPagina.toString().equals("")) {
			jCCartaDoc.setSelectedItem(len2Desc(Misc.lunghezzaPagina));
		}
		if (!Misc.lunghezzaPaginaV.toString().equals("")) {
			jCCartaVidi.setSelectedItem(len2Desc(Misc.lunghezzaPaginaV));
		}
		if (!Misc.tipoStEti.toString().equals("")) {
			jCTipoEti.setSelectedItem(len2Desc(Misc.tipoStEti));
		}
		if (!Misc.foglioSingolo.toString().equals("")) {
			jCCopieDoc.setSelectedItem(len2Desc(Misc.foglioSingolo));
		}

	}

	/** Converte la lunghezza in una descrizione */

	private String len2Desc(String len) {
		// Codes are matched by prefix in this order, except 1 and 2, which must match exactly. For
		// example, 29.7 gives A4, 27.9 gives 11 Pollici, T gives Termica and 2 gives Foglio
		// Singolo. Any other code returns an empty string, which selects nothing.
		if (len.startsWith("29")) {
			return "A4";
		} else if (len.startsWith("27")) {
			return "11 Pollici";
		} else if (len.startsWith("30")) {
			return "12 Pollici";
		} else if (len.startsWith("T")) {
			return "Termica";
		} else if (len.startsWith("A")) {
			return "Aghi";
		} else if (len.equals("1")) {
			return "Carta Chimica";
		} else if (len.equals("2")) {
			return "Foglio Singolo";
		}
		return "";
	}

	/** Converte la descrizione in una lunghezza */

	private String desc2Len(String desc) {
		// Works as the inverse of len2Desc, matching on description prefixes: A4 gives 29.7, 11
		// Pollici gives 27.9, 12 Pollici gives 30.5, Termica gives T, Aghi gives A, Carta Chimica
		// gives 1 and Foglio Singolo gives 2. Each result maps back to the same description
		// through len2Desc, and an unknown description yields an empty string.
		if (desc.startsWith("A4")) {
			return "29.7";
		} else if (desc.startsWith("11")) {
			return "27.9";
		} else if (desc.startsWith("12")) {
			return "30.5";
		} else if (desc.startsWith("Ter")) {
			return "T";
		} else if (desc.startsWith("Ag")) {
			return "A";
		} else if (desc.startsWith("Carta")) {
			return "1";
		} else if (desc.startsWith("Foglio")) {
			return "2";
		} else {
			return "";
		}
	}

	/** Inizializza i componenti della finestra */

	private void initComponents() {
		jPanel5 = new JPanel();
		jCCartaDoc = new JComboBox<String>();
		jCCopieDoc = new JComboBox<String>();
		jCStampDocum = new JComboBox<String>();
		jCCartaVidi = new JComboBox<String>();
		jCStampVidima = new JComboBox<String>();
		jCStampPreparaV = new JComboBox<String>();
		jCTipoEti = new JComboBox<String>();
		jCStampEtiche = new JComboBox<String>();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jBTestPrint = new JButton();
		jPanel1 = new JPanel();
		jBRegistra = new JButton();
		jBEsci = new JButton();
		jPanel2 = new JPanel();
		jLabel5 = new JLabel();
		jLTitolo = new JLabel();

		setTitle("Stampanti");
		setBackground(Misc.getColoreSfondo());
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		// The content pane uses absolute positioning: a 60-pixel header panel at the top, the
		// combo panel from y 60 to 320 and the button row from 320 to 380.
		getContentPane().setLayout(null);

		jPanel5.setBackground(Misc.getColoreSfondo());
		jPanel5.setLayout(null);

		jPanel5.add(jCCartaDoc);
		jCCartaDoc.setBounds(210, 10, 160, 22);

		jPanel5.add(jCCopieDoc);
		jCCopieDoc.setBounds(380, 10, 160, 22);

		jCStampDocum.setAutoscrolls(true);
		jPanel5.add(jCStampDocum);
		jCStampDocum.setBounds(10, 40, 530, 22);

		jPanel5.add(jCCartaVidi);
		jCCartaVidi.setBounds(210, 80, 160, 22);

		jCStampVidima.setAutoscrolls(true);
		jCStampVidima.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jCStampVidimaActionPerformed(evt);
			}
		});

		jPanel5.add(jCStampVidima);
		jCStampVidima.setBounds(10, 110, 530, 22);

		jCStampPreparaV.setAutoscrolls(true);
		jPanel5.add(jCStampPreparaV);
		jCStampPreparaV.setBounds(10, 160, 530, 22);

		jPanel5.add(jCTipoEti);
		jCTipoEti.setBounds(210, 190, 160, 22);

		jCStampEtiche.setAutoscrolls(true);
		jPanel5.add(jCStampEtiche);
		jCStampEtiche.setBounds(10, 220, 530, 22);

		jLabel1.setText("Stampante Generale Documenti ");
		jPanel5.add(jLabel1);
		jLabel1.setBounds(20, 10, 220, 30);

		jLabel2.setText("Stampante Prepara Registro Affari");
		jPanel5.add(jLabel2);
		jLabel2.setBounds(20, 140, 220, 14);

		jLabel3.setText("Stampante Registro Affari");
		jPanel5.add(jLabel3);
		jLabel3.setBounds(20, 76, 220, 30);

		jLabel4.setText("Stampante Etichette");
		jPanel5.add(jLabel4);
		jLabel4.setBounds(20, 186, 160, 30);

		jBTestPrint.setText("Ripristina Zebra");
		jBTestPrint.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jBTestPrintActionPerformed(evt);
			}
		});

		jPanel5.add(jBTestPrint);
		jBTestPrint.setBounds(410, 190, 130, 23);

		getContentPane().add(jPanel5);
		jPanel5.setBounds(0, 60, 560, 260);

		jPanel1.setBackground(Misc.getColoreSfondo());
		jPanel1.setLayout(new GridLayout(1, 2, 3, 5));

		jBRegistra.setBackground(Misc.getColorePulsanti());
		jBRegistra.setMnemonic('r');
		jBRegistra.setText("Registra");
		jBRegistra.setBorder(BorderFactory.createBevelBorder(0));
		jBRegistra.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jBRegistraActionPerformed(evt);
			}
		});

		jPanel1.add(jBRegistra);

		jBEsci.setBackground(Misc.getColorePulsanti());
		jBEsci.setMnemonic('e');
		jBEsci.setText("Esci");
		jBEsci.setBorder(BorderFactory.createBevelBorder(0));
		jBEsci.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jBEsciActionPerformed(evt);
			}
		});

		jPanel1.add(jBEsci);

		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 320, 560, 60);

		jPanel2.setBackground(Misc.getColoreSfondo());
		jPanel2.setLayout(null);

		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setIcon(new ImageIcon(getClass().getResource(
				"/briveria/image/tessera_piccola.png")));
		jPanel2.add(jLabel5);
		jLabel5.setBounds(430, -3, 110, 60);

		jLTitolo.setFont(new Font("Dialog", 1, 18));
		jLTitolo.setForeground(new Color(255, 51, 51));
		jLTitolo.setText("STAMPANTI");
		jPanel2.add(jLTitolo);
		jLTitolo.setBounds(280, 20, 105, 24);

		getContentPane().add(jPanel2);
		jPanel2.setBounds(0, 0, 560, 60);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 562x405 frame with integer division; on a 1920x1080 screen the corner is at
		// (679, 337).
		setBounds((screenSize.width - 562) / 2, (screenSize.height - 405) / 2,
				562, 405);
	}

	/** Gestisce il tasto Esci */

	private void jBEsciActionPerformed(ActionEvent evt) {
		exitForm(null);
	}

	/** Gestisce la registrazione dati */

	private void jBRegistraActionPerformed(ActionEvent evt) {
		// Saving happens before the window is hidden, so the stored values are updated first.
		registra();
		exitForm(null);
	}

	private void jCStampVidimaActionPerformed(ActionEvent evt) {
	}

	/** Registra i dati */

	private void registra() {

		// Arguments go in a fixed order: the labels, documents, register and register-preparation
		// printer names, then the document paper, register paper, label type and copy mode
		// converted to codes.
		Misc.setStampanti(jCStampEtiche.getSelectedItem().toString(),
				jCStampDocum.getSelectedItem().toString(), jCStampVidima
						.getSelectedItem().toString(), jCStampPreparaV
						.getSelectedItem().toString(),
				desc2Len(jCCartaDoc.getSelectedItem().toString()),
				desc2Len(jCCartaVidi.getSelectedItem().toString()),
				desc2Len(jCTipoEti.getSelectedItem().toString()),
				desc2Len(jCCopieDoc.getSelectedItem().toString()));
	}

	/** Esce forzatamente */

	private void exitForm(WindowEvent evt) {
		// The frame is only hidden, not disposed, before GuiMenager shows the previous window;
		// both Esci and Registra come through here with a null event.
		this.setVisible(false);
		GuiMenager.visualizzaFinestraPrecedente();
	}

	/** Invia alla stampante etichette i comandi di ripristino */

	private void jBTestPrintActionPerformed(ActionEvent evt) {
		// The command text is sent verbatim as the restore sequence.
		final String s = "U\nq560\nQ292,16+0\nS4\nD10\nZT\nTTh:m\nTDy2.mn.dd\nU\n";

		// Saving first stores the current combo choices before the label printer name is read back
		// from Misc.
		registra();
		String stampante = Misc.getStEtichette();
		AttributeSet aset = new HashAttributeSet();
		// The lookup is filtered by exact printer name; when nothing matches, the failure is
		// logged and no job is created.
		aset.add(new PrinterName(stampante, null));
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null,
				aset);
		if (services.length <= 0) {
			Misc.logga("Stampante " + stampante + " non trovata");
			return;
		}

		try {
			// If several services match the name, the first one returned is used.
			PrintService psZebra = services[0];
			DocPrintJob job = psZebra.createPrintJob();

			// getBytes uses the platform default charset, and AUTOSENSE lets the print service
			// determine the data type; any exception while printing is only printed to standard
			// error.
			byte[] by = s.getBytes();
			DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
			Doc doc = new SimpleDoc(by, flavor, null);
			job.print(doc, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Variables declaration
	private JButton jBEsci;

	private JButton jBRegistra;

	private JButton jBTestPrint;

	private JComboBox<String> jCCartaDoc;

	private JComboBox<String> jCCartaVidi;

	private JComboBox<String> jCCopieDoc;

	private JComboBox<String> jCStampDocum;

	private JComboBox<String> jCStampEtiche;

	private JComboBox<String> jCStampPreparaV;

	private JComboBox<String> jCStampVidima;

	private JComboBox<String> jCTipoEti;

	private JLabel jLTitolo;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JLabel jLabel5;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel5;

}
