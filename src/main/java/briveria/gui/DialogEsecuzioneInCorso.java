/*
 * Progress window with an indeterminate bar, a title line and a status line that the caller
 * updates while it works. Being a Runnable, run only makes it visible, and stop disposes it. The
 * no-argument constructor leaves JDialog's default modality, which is modeless, so showing it does
 * not block the caller.
 */
package briveria.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Non-modal "work in progress" window shown during start-up steps, updates and the change of year.
 * Like StartProgress, run shows it and stop disposes it; the caller keeps working meanwhile.
 */
public class DialogEsecuzioneInCorso extends JDialog implements Runnable {

    private JLabel jLTitolo;
    private JLabel jLStatus;
    private JProgressBar jPEsecuzione;

    /**
     * No owner frame and default modeless behaviour, so run returns right after the window
     * appears.
     */
    public DialogEsecuzioneInCorso() {
        initComponents();
    }

    private void initComponents() {
        jLTitolo = new JLabel();
        jLStatus = new JLabel();
        jPEsecuzione = new JProgressBar();

        setTitle("Operazione in corso");
        setResizable(false);
        // The window cannot be closed while the work runs.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 0));
        jLTitolo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitolo.setPreferredSize(new Dimension(89, 40));
        getContentPane().add(jLTitolo, BorderLayout.NORTH);

        jPEsecuzione.setBackground(new Color(255, 255, 255));
        jPEsecuzione.setForeground(new Color(0, 102, 204));
        jPEsecuzione.setBorder(BorderFactory.createBevelBorder(1));
        // The bar animates without measuring anything, so the caller never reports steps.
        jPEsecuzione.setIndeterminate(true);
        getContentPane().add(jPEsecuzione, BorderLayout.CENTER);

        jLStatus.setFont(new Font("Dialog", 1, 12));
        jLStatus.setForeground(new Color(0, 0, 204));
        jLStatus.setHorizontalAlignment(SwingConstants.CENTER);
        jLStatus.setPreferredSize(new Dimension(89, 35));
        getContentPane().add(jLStatus, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 449x150 window; on a 1920x1080 screen the origin is (735, 465).
        setBounds((screenSize.width - 449) / 2, (screenSize.height - 150) / 2, 449, 150);
    }

    public void setTitolo(String titolo) {
        jLTitolo.setText(titolo);
    }

    /**
     * Replaces the status text in place and can be called before or after run.
     */
    public void setStatus(String status) {
        jLStatus.setText(status);
    }

    public void run() {
        setVisible(true);
    }

    /**
     * Disposes the window; run shows it again.
     */
    public void stop() {
        // dispose releases the native window but keeps the components, so the title and status set
        // earlier reappear if run shows it again.
        dispose();
    }
}
