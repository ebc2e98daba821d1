/*
 * Drives one full transfer from a small dialog. The Avvia handler disables both buttons, sets the
 * progress bar to indeterminate and starts Task, a SwingWorker whose background method dumps,
 * zips, uploads and then marks the data, publishing status text as it goes. process shows that
 * text on the event thread, and done restores the controls and reports the outcome. Avvia is
 * enabled again only after a failure, so a successful transfer cannot be restarted from the same
 * dialog; codice, passed to the constructor, names the dump.
 */
package briveria.gui;

import com.enterprisedt.net.ftp.FTPTransferType;
import com.enterprisedt.net.ftp.FileTransferClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import briveria.ftp.ftpAquest;
import briveria.misc.Misc;
import briveria.misc.ZipFile;

/**
 * Full data transfer to head office: dumps the backup tables and counters (Misc.creaBackupFile),
 * zips the dump and uploads it by FTP as <codice>_<yyMMdd_HHmmss>.zip. On success the sent rows
 * are marked (Misc.dumpTabelle) and properties.conf passaggioDati gets today's date. It runs in
 * the background, so the work can go on meanwhile.
 */
public class DialogFtp extends JDialog {

    /**
     * Prefix of the dump file name, set once by the constructor.
     */
    private String codice;
    private JButton jBAvvia;
    private JButton jBEsci;
    private JLabel jLTitolo;
    private JLabel jLStatus;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JProgressBar jPFtp;

    /**
     * The Boolean result is the overall success flag that done reads, and the String chunks are
     * status lines for jLStatus.
     */
    class Task extends SwingWorker<Boolean, String> {

        @Override
        public Boolean doInBackground() {
            publish("Creazione file dati in corso...");
            // The same operation id is passed to creaBackupFile and later to dumpTabelle, which
            // ties the rows marked as sent to the rows dumped; a null id aborts before any dump is
            // attempted.
            String idOp = Misc.getNewIDOpBackup();
            // Path without an extension: codice "S1" gives <outputPath>S1_<yyMMdd_HHmmss>, and
            // both the .sql and .zip names are derived from it.
            String nome = Misc.getOutputPath() + codice + "_" + getDateTime();
            if (idOp == null || !Misc.creaBackupFile(nome + ".sql", idOp)) {
                // Removes a partial dump; this also runs when idOp is null, when no file may exist
                // yet.
                Misc.cancellaFile(nome + ".sql");
                return false;
            }
            // creaZipFile replaces the extension after the last dot, so nome.sql becomes nome.zip,
            // the name backupFile expects. The .sql is deleted whether or not zipping worked.
            boolean zippato = new ZipFile().creaZipFile(nome + ".sql", "zip");
            Misc.cancellaFile(nome + ".sql");
            if (!zippato) {
                return false;
            }
            String backupFile = nome + ".zip";

            publish("Trasferimento dati in corso...");
            FileTransferClient ftp = new FileTransferClient();
            try {
                ftp.setRemoteHost(ftpAquest.host);
                ftp.setUserName(ftpAquest.username);
                ftp.setPassword(ftpAquest.password);
                ftp.connect();
                // Binary mode keeps the zip bytes unchanged in transit; the remote name is the
                // bare file name, without the local folder.
                ftp.setContentType(FTPTransferType.BINARY);
                ftp.uploadFile(backupFile, new File(backupFile).getName());
                ftp.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                Misc.logga("Passaggio dati: FTP fallito " + backupFile);
                Misc.cancellaFile(backupFile);
                return false;
            }
            // The local zip is deleted only after the upload has returned without error.
            Misc.cancellaFile(backupFile);

            // Only what has been sent is marked as downloaded.
            Misc.dumpTabelle(idOp);
            Misc.propieta.setPropieta("passaggioDati", Misc.getOggi("YYYY-MM-DD"));
            Misc.propieta.scriviPropieta();
            Misc.logga("Passaggio dati eseguito: " + backupFile);
            return true;
        }

        @Override
        protected void process(List<String> messaggi) {
            // Several published messages can arrive in one batch; only the newest is shown.
            jLStatus.setText(messaggi.get(messaggi.size() - 1));
        }

        @Override
        public void done() {
            // Runs on the event thread after doInBackground returns or throws.
            jPFtp.setIndeterminate(false);
            jBEsci.setEnabled(true);
            boolean esito = false;
            try {
                // get wraps anything thrown by doInBackground in an exception, and that case is
                // treated as a failure because esito stays false.
                esito = get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (esito) {
                jLStatus.setText("Passaggio dati eseguito.");
                JOptionPane.showConfirmDialog(DialogFtp.this, "Passaggio dati eseguito.", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            } else {
                jLStatus.setText("Passaggio dati FALLITO.");
                // Only the failure path re-enables Avvia, which allows a retry; Chiudi is enabled
                // in both cases.
                jBAvvia.setEnabled(true);
                JOptionPane.showConfirmDialog(DialogFtp.this, "Passaggio dati FALLITO.\nControllare la connessione a internet.", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public DialogFtp(Frame parent, boolean modal, String codice) {
        super(parent, modal);
        this.codice = codice;
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jPFtp = new JProgressBar();
        jLStatus = new JLabel();
        jPanel2 = new JPanel();
        jBAvvia = new JButton();
        jBEsci = new JButton();

        // Closing is possible only with Chiudi, which is disabled during the transfer.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Passaggio Dati");
        setResizable(false);

        jPanel1.setLayout(new GridLayout(1, 0));
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Passaggio Dati Completo");
        jPanel1.add(jLTitolo);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel3.setLayout(null);
        jPanel3.setBackground(Misc.getColoreSfondo());
        jLStatus.setFont(new Font("Dialog", 1, 12));
        jLStatus.setForeground(new Color(0, 0, 204));
        jLStatus.setText("Premere Avvia per spedire tutti i dati alla sede.");
        jPanel3.add(jLStatus);
        jLStatus.setBounds(20, 15, 360, 20);
        jPFtp.setBackground(new Color(255, 255, 255));
        jPFtp.setForeground(new Color(0, 102, 204));
        jPFtp.setBorder(new BevelBorder(BevelBorder.LOWERED));
        jPanel3.add(jPFtp);
        jPFtp.setBounds(20, 45, 360, 20);
        getContentPane().add(jPanel3, BorderLayout.CENTER);

        jPanel2.setLayout(new GridLayout(1, 0));
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jBAvvia.setBackground(Misc.getColorePulsanti());
        jBAvvia.setMnemonic('A');
        jBAvvia.setText("Avvia");
        jBAvvia.setBorder(new BevelBorder(BevelBorder.RAISED));
        jBAvvia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBAvviaActionPerformed(evt);
            }
        });
        jPanel2.add(jBAvvia);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('C');
        jBEsci.setText("Chiudi");
        jBEsci.setBorder(new BevelBorder(BevelBorder.RAISED));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel2.add(jBEsci);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 410x200 window on the screen; setResizable(false) keeps that size.
        setBounds((screenSize.width - 410) / 2, (screenSize.height - 200) / 2, 410, 200);
    }

    private void jBAvviaActionPerformed(ActionEvent evt) {
        // Both buttons are disabled before execute, so a second click cannot start another Task
        // while one is running.
        jBAvvia.setEnabled(false);
        jBEsci.setEnabled(false);
        jPFtp.setIndeterminate(true);
        new Task().execute();
    }

    private void jBEsciActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private static String getDateTime() {
        // The pattern gives a two-digit year, month and day, an underscore, then 24-hour time to
        // the second in the default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss");
        return dateFormat.format(new Date());
    }
}
