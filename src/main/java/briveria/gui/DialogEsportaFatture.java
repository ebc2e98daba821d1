/*
 * Lets the user pick a year and a month, then writes that month's export text files into
 * Misc.pathBaseFileFatt and, when a consultant email is set, zips and mails them. The constructor
 * fills both combos and shows the administration type. The Ok handler checks the selection, builds
 * a common file prefix, calls the Misc export methods for the type in use and reports the result.
 * Misc.tipoAmministrazione decides both the label text and which files are produced: two for "0",
 * four otherwise. Every closing path, including the window close button, goes through exit.
 */
package briveria.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.misc.Misc;
import briveria.misc.ZipFile;

/**
 * Esporta per il consulente le fatture, i rimborsi (e per l'amministrazione ordinaria il venduto)
 * del mese scelto in file di testo nella cartella pathFileFatt; se e' impostata l'email del
 * consulente li invia compressi in un file zip.
 */
public class DialogEsportaFatture extends JDialog {

    /**
     * Index 0 is the "---" placeholder, so the selected index of jComboMesi equals the month
     * number, from 1 for Gennaio to 12 for Dicembre.
     */
    private static final String[] MESI = {"---", "Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio",
        "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre"};

    public DialogEsportaFatture(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        // Runs after initComponents, whose setBounds has already given the dialog its 396x260
        // size, so Misc.centraFinestra receives that size and its result becomes the dialog's
        // location.
        centraFrame();
        for (int i = 0; i < MESI.length; i++)
            jComboMesi.addItem(MESI[i]);
        jComboAnni.addItem("---");
        // Years are listed newest first after "---", from Misc.anno down to Misc.annoStart
        // inclusive; if annoStart were above anno, only "---" would be listed.
        int annoFine = Integer.parseInt(Misc.anno);
        for (int i = annoFine; i >= Integer.parseInt(Misc.annoStart); i--)
            jComboAnni.addItem(String.valueOf(i));
        // Only the exact value "0" counts as semplificata and any other value is shown as
        // ordinaria, matching the branch in jBOkActionPerformed.
        jLAmministrazione.setText("Amministrazione " + (Misc.tipoAmministrazione.equals("0") ? "semplificata" : "ordinaria"));
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jComboAnni = new JComboBox();
        jComboMesi = new JComboBox();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLAmministrazione = new JLabel();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle("Esporta Fatture");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exit();
            }
        });

        jPanel1.setMinimumSize(new Dimension(283, 40));
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jPanel1.setLayout(new GridLayout(1, 0));

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Esporta Fatture per il Consulente");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // With a null layout, the labels and combos below are placed by the absolute bounds set
        // after each add.
        jPanel3.setLayout(null);

        jLabel1.setText("Anno: ");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(80, 20, 60, 20);
        jPanel3.add(jComboAnni);
        jComboAnni.setBounds(160, 20, 210, 20);

        jLabel2.setText("Mese: ");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(80, 60, 60, 20);
        jPanel3.add(jComboMesi);
        jComboMesi.setBounds(160, 60, 210, 20);

        jLAmministrazione.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel3.add(jLAmministrazione);
        jLAmministrazione.setBounds(20, 100, 350, 20);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        jPanel2.setMinimumSize(new Dimension(110, 40));
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jPanel2.setLayout(new GridLayout(1, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel2.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza effettuare nessuna selezione");
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exit();
            }
        });
        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 396x260 window on the screen; the constructor then repositions it with
        // centraFrame.
        setBounds((screenSize.width - 396) / 2, (screenSize.height - 260) / 2, 396, 260);
    }

    private void jBOkActionPerformed(ActionEvent evt) {
        // con un "---" ancora selezionato non succede niente
        if (jComboAnni.getSelectedIndex() == 0 || jComboMesi.getSelectedIndex() == 0)
            return;
        String anno = jComboAnni.getSelectedItem().toString();
        int mese = jComboMesi.getSelectedIndex();
        // The month is zero padded to two digits: mese 3 gives "03", while mese 11 stays "11".
        String meseS = (mese < 10 ? "0" : "") + mese;
        // This prefix is shared by every file and by the zip, so for March the names become
        // <anaCodice>_<anno>03_fatture.txt and <anaCodice>_<anno>03.zip.
        String base = Misc.anaCodice + "_" + anno + meseS;
        File dir = new File(Misc.pathBaseFileFatt);
        dir.mkdirs();

        // nomi holds bare file names relative to dir, because ZipFile.zippa resolves each one
        // against the zip's own folder, which is also dir.
        String[] nomi;
        boolean esito;
        if (Misc.tipoAmministrazione.equals("0")) {
            nomi = new String[]{base + "_fatture.txt", base + "_rimborsi.txt"};
            // With &&, each export runs only if the previous one succeeded; at the first false the
            // rest are skipped, and files already written stay in dir.
            esito = Misc.creaEsportaFattureFile(new File(dir, nomi[0]).getPath(), anno, mese)
                    && Misc.creaEsportaRimborsiFileSemplificata(new File(dir, nomi[1]).getPath(), anno, mese);
        } else {
            nomi = new String[]{base + "_fatture.txt", base + "_rimborsi.txt",
                base + "_venduto.txt", base + "_venduto_analitico.txt"};
            // Ordinary administration adds the two venduto files, and the same short-circuit runs
            // across all four calls in the order of nomi.
            esito = Misc.creaEsportaFattureFileOrdinaria(new File(dir, nomi[0]).getPath(), anno, mese)
                    && Misc.creaEsportaRimborsiFileOrdinaria(new File(dir, nomi[1]).getPath(), anno, mese)
                    && Misc.creaVendutoFileOrdinaria(new File(dir, nomi[2]).getPath(), anno, mese)
                    && Misc.creaVendutoAnaliticoFileOrdinaria(new File(dir, nomi[3]).getPath(), anno, mese);
        }
        // On failure nothing is zipped or sent and the dialog stays open, so another selection can
        // be tried.
        if (!esito) {
            JOptionPane.showConfirmDialog(this, "Esportazione fatture FALLITA.", "ERRORE",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return;
        }

        String msg = "File esportati in " + dir.getPath() + ".";
        // se c'e' l'email del consulente i file partono compressi in un zip
        if (!Misc.emailcommercialista.trim().equals("")) {
            String zip = new File(dir, base + ".zip").getPath();
            // The || stops at the first failure, so sendMail is never called if zipping fails. The
            // subject reads like "<anaCodice> Esportazione fatture 03-<anno>".
            if (!new ZipFile().zippa(zip, nomi) || !Misc.sendMail(zip, Misc.anaCodice + " Esportazione fatture " + meseS + "-" + anno,
                    Misc.emailcommercialista.trim())) {
                JOptionPane.showConfirmDialog(this, msg + "\nInvio al consulente FALLITO.", "ERRORE",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                // A send failure closes the dialog after the message, while an export failure
                // leaves it open; the text files already exist in dir, as the message states.
                exit();
                return;
            }
            msg += "\nInviati a " + Misc.emailcommercialista.trim() + ".";
        }
        JOptionPane.showConfirmDialog(this, msg, "INFO", JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
        exit();
    }

    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * Hides and releases the dialog; Esci, window closing and a finished Ok all end here.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    private JButton jBEsci;
    private JButton jBOk;
    private JComboBox jComboAnni;
    private JComboBox jComboMesi;
    private JLabel jLAmministrazione;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
}
