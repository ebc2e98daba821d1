/*
 * Shows a warning dialog whose Ok button stays disabled until a countdown finishes. The
 * constructor stores hours, minutes and seconds, builds the layout and starts a SwingWorker that
 * writes the remaining time into the timer label once per second. When the worker ends, done
 * clears the label and enables Ok. Ok only hides the dialog, while a title-bar close disposes it
 * and the windowClosed handler ends the whole application.
 */
package briveria.gui;

import java.awt.Frame;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.SwingWorker;

import briveria.misc.Misc;

/**
 * Dialog di avviso con conto alla rovescia; il pulsante "Ok" viene abilitato
 * solo al termine del conto alla rovescia.
 */
public class DialogCountdown extends javax.swing.JDialog {

    /**
     * Remaining time, counted down in place by the worker; when the next larger unit is borrowed,
     * seconds and minutes are reset to 59.
     */
    int ore;
    int minuti;
    int secondi;

    /**
     * Nested loops count seconds, then minutes, then hours down to zero inclusive. Example: 0 h, 1
     * min, 5 s shows 1:5 down to 1:0, then 0:59 down to 0:0, then ends. That is 66 ticks for 65
     * seconds, because zero is shown too.
     */
    class countdown extends SwingWorker<Void, Void> {

        public Void doInBackground() {
            GregorianCalendar gcalendar = new GregorianCalendar();
            while(ore >= 0){
                // Only minutes and seconds reach the label, printed without zero padding, so five
                // seconds appears as 5; the hour field is set but not displayed.
                gcalendar.set(Calendar.HOUR,ore);
                while(minuti >= 0){
                    gcalendar.set(Calendar.MINUTE,minuti);
                    while(secondi >= 0){
                        gcalendar.set(Calendar.SECOND, secondi);
                        setMessaggio(gcalendar.get(Calendar.MINUTE)+":"+gcalendar.get(Calendar.SECOND));
                        try {
                        // Each tick sleeps one second; an interruption is ignored and the count
                        // goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) { }
                        secondi--;
                    }
                    minuti--;
                    secondi = 59;
                }
                ore--;
                minuti=59;
            }
            return null;
        }

        /**
         * Runs on the event dispatch thread after doInBackground returns, so the button is enabled
         * only once the full count is over.
         */
        public void done() {
            setMessaggio(" ");
            jBOk.setEnabled(true);
        }

    };
    
    public DialogCountdown(Frame parent, boolean modal,int ore,int min,int sec) {
        super(parent, modal);
        this.ore = ore;
        this.minuti = min;
        this.secondi = sec;
        initComponents();
        jBOk.setBackground(Misc.getColorePulsanti());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        // Disabled before the worker starts, so Ok cannot be pressed during the countdown.
        jBOk.setEnabled(false);
        countdown c = new countdown();
        c.execute();
    }


    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLGiorni = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLTimer = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();

        // DISPOSE_ON_CLOSE makes a title-bar close dispose the window, which fires windowClosed
        // and so System.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setMaximumSize(new java.awt.Dimension(32767, 25));
        jPanel1.setMinimumSize(new java.awt.Dimension(324, 14));
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jBOk.setText("Ok");
        jBOk.setPreferredSize(new java.awt.Dimension(47, 30));
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });

        jPanel1.add(jBOk);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        jPanel2.setLayout(new java.awt.GridLayout(1, 0));

        jLTitolo.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 0, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        jLTitolo.setText("ATTENZIONE!");
        jLTitolo.setHorizontalTextPosition(javax.swing.JLabel.CENTER);
        jPanel2.add(jLTitolo);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel3.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel1.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        jLabel1.setText("E' scaduto il termine contrattuale di 5 giorni per l'invio del \"Riepilogo Periodo\"");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(0, 5, 450, 15);

        jLGiorni.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLGiorni.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        // Placeholder text that setMsgGiorni replaces.
        jLGiorni.setText("Ti ricordo che sei escluso dalle statistiche del BRIVERIA NEWS");
        jPanel3.add(jLGiorni);
        jLGiorni.setBounds(0, 22, 450, 15);

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel3.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        jLabel3.setText("Nella fase di conto alla rovescia non utilizzare i computer secondari");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(0, 60, 450, 15);

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel4.setForeground(new java.awt.Color(255, 0, 51));
        jLabel4.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        jLabel4.setText("GRAVE RISCHIO DI PERDITA DATI");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(0, 80, 450, 15);

        jLTimer.setFont(new java.awt.Font("Tahoma", 1, 36));
        jLTimer.setForeground(new java.awt.Color(255, 0, 51));
        jLTimer.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        jLTimer.setText(" ");
        jPanel3.add(jLTimer);
        jLTimer.setBounds(0, 110, 450, 50);

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel6.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        jLabel6.setText("Collegati ad internet prima di premere \"Ok\" per effettuare l'invio");
        jPanel3.add(jLabel6);
        jLabel6.setBounds(0, 180, 450, 15);

        jLabel7.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel7.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        jLabel7.setText("Per qualsiasi problema tecnico contatta l'assistenza");
        jPanel3.add(jLabel7);
        jLabel7.setBounds(0, 205, 450, 15);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-466)/2, (screenSize.height-318)/2, 466, 318);
    }//GEN-END:initComponents

    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed
        // Hiding does not dispose the window, so windowClosed is not fired and the application
        // keeps running.
        setVisible(false);
    }//GEN-LAST:event_jBOkActionPerformed

    /** Exits the application when the dialog is closed */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        System.exit(0);
    }//GEN-LAST:event_formWindowClosed


    /**
     * Called from the worker's loop on each tick and from done to clear the timer label.
     */
    public void setMessaggio(String msg){
        jLTimer.setText(msg);
    }

    /**
     * Replaces the second line of the warning text.
     */
    public void setMsgGiorni(String msg){
        jLGiorni.setText(msg);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBOk;
    private javax.swing.JLabel jLGiorni;
    private javax.swing.JLabel jLTimer;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration//GEN-END:variables

}
