/*
 * Notes dialog shown around an update. The caller loads the notes with inserisciDescrizione,
 * appends result lines with aggiungiTesto, and calls abilitaOk when the work is done. Closing from
 * the title bar does nothing, so the disabled Ok keeps the dialog on screen until then. If
 * xRiavvio(true) was called, Ok starts the command from Misc.comandoJava("classloader") and ends
 * this program; otherwise Ok only closes the dialog.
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
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import briveria.misc.Misc;

/**
 * Shows the release notes (infoversione.rtf) and the outcome of an update. Ok stays disabled
 * until abilitaOk. After an update (xRiavvio(true)) Ok restarts the program, so the new files
 * are the ones running.
 */
public class DialogAggiornamenti extends JDialog {

    /**
     * Set by xRiavvio and read only when Ok is pressed.
     */
    private boolean riavvio = false;
    private JButton jBOk;
    private JEditorPane jEPNote;
    private JLabel jLTitolo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JTextArea jTAEsito;

    public DialogAggiornamenti(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jEPNote = new JEditorPane();
        jTAEsito = new JTextArea();
        jPanel2 = new JPanel();
        jBOk = new JButton();

        setTitle("Aggiornamenti");
        // Together with the disabled Ok below, this leaves no way to close the dialog before
        // abilitaOk.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel1.setLayout(new GridLayout(1, 0));
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setPreferredSize(new Dimension(283, 40));
        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setText("Note di Rilascio");
        jPanel1.add(jLTitolo);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel3.setLayout(new BorderLayout());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jEPNote.setEditable(false);
        jScrollPane1.setViewportView(jEPNote);
        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        jTAEsito.setEditable(false);
        jTAEsito.setFocusable(false);
        jTAEsito.setLineWrap(true);
        jTAEsito.setWrapStyleWord(true);
        jTAEsito.setRows(2);
        jTAEsito.setFont(new Font("Dialog", 1, 12));
        jTAEsito.setForeground(new Color(0, 0, 204));
        jTAEsito.setBackground(Misc.getColoreSfondo());
        jPanel3.add(jTAEsito, BorderLayout.SOUTH);
        getContentPane().add(jPanel3, BorderLayout.CENTER);

        jPanel2.setLayout(new GridLayout(1, 0));
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new Dimension(110, 40));
        jBOk.setBackground(Misc.getColorePulsanti());
        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setBorder(new BevelBorder(BevelBorder.RAISED));
        // Only abilitaOk turns it on.
        jBOk.setEnabled(false);
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel2.add(jBOk);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 550) / 2, (screenSize.height - 450) / 2, 550, 450);
    }

    /**
     * Loads the notes file (RTF) into the viewer; a missing file is reported in the viewer.
     */
    public void inserisciDescrizione(URL url) {
        try {
            // setPage loads the URL and chooses how to render it from its content type. On failure
            // the pane is switched to plain text so the fallback message is shown as plain text.
            jEPNote.setPage(url);
        } catch (IOException e) {
            e.printStackTrace();
            jEPNote.setContentType("text/plain");
            jEPNote.setText("Note di rilascio non disponibili.");
        }
    }

    public void xRiavvio(boolean b) {
        riavvio = b;
        // The label follows the flag, so the user sees "Riavvia" exactly when pressing the button
        // will restart.
        jBOk.setText(b ? "Riavvia" : "Ok");
    }

    public void aggiungiTesto(String testo) {
        // Each call adds one line. The area wraps at word boundaries and starts at two rows.
        jTAEsito.append(testo + "\n");
    }

    public void abilitaOk() {
        jBOk.setEnabled(true);
    }

    /**
     * The restart uses the same launcher as the change of year in Start.
     */
    private void jBOkActionPerformed(ActionEvent evt) {
        if (riavvio) {
            try {
                // exec only starts the new process, and System.exit runs right after without
                // waiting for it. If exec throws, the trace is printed and the code falls through
                // to closing the dialog, so this program keeps running.
                Runtime.getRuntime().exec(Misc.comandoJava("classloader"));
                System.exit(0);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        setVisible(false);
        dispose();
    }
}
