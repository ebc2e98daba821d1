/*
 * Shows a modal year-change confirmation dialog and reports whether the user confirmed. The
 * constructor builds the layout, appends the last-used year and the system year to two labels,
 * then blocks inside setVisible(true) until the dialog is hidden. Selecting CONFERMA, pressing
 * Registra and answering OK sets the static flag and hides the dialog, so the constructor returns.
 * Registra without CONFERMA, Esci and closing the window all end the JVM through System.exit(0),
 * so the caller only regains control on the confirmed path. The caller reads the outcome through
 * getConferma() after construction.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import briveria.misc.Misc;

public class GuiNuovoAnno extends JDialog {
   /**
    * Static, so it is shared by every instance; it starts false, is only ever set to true, and is
    * never reset afterwards.
    */
   private static boolean conferma = false;
   private JButton jBEsci;
   private JButton jBRegistra;
   private JComboBox jCConferma;
   private JLabel jLAnuovo;
   private JLabel jLAnuovo1;
   private JLabel jLAnuovo2;
   private JLabel jLAvecchio;
   private JLabel jLabel1;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;

   public GuiNuovoAnno() {
      // Modality must be set before setVisible(true) on the last constructor line, so that call
      // blocks the constructor until the dialog is hidden.
      this.setModal(true);
      this.initComponents();
      // Runs after initComponents because the labels only exist from there; the year texts are
      // appended to the fixed captions set in initComponents.
      this.jLAvecchio.setText(this.jLAvecchio.getText() + " " + Misc.getAnnoCorrente());
      this.jLAnuovo.setText(this.jLAnuovo.getText() + " " + Misc.getOggi("YYYY"));
      // Returns only when jBRegistraActionPerformed hides the dialog; every other way out calls
      // System.exit(0) first.
      this.setVisible(true);
   }

   private void initComponents() {
      this.jPanel4 = new JPanel();
      this.jPanel3 = new JPanel();
      this.jLAvecchio = new JLabel();
      this.jLAnuovo = new JLabel();
      this.jLAnuovo1 = new JLabel();
      this.jLAnuovo2 = new JLabel();
      this.jCConferma = new JComboBox();
      this.jPanel2 = new JPanel();
      this.jLabel1 = new JLabel();
      this.jPanel1 = new JPanel();
      this.jBRegistra = new JButton();
      this.jBEsci = new JButton();
      this.setTitle("Cambio Anno");
      this.setBackground(Misc.getColoreSfondo());
      this.setResizable(false);
      // Closing the window goes to exitForm, which terminates the program rather than just hiding
      // the dialog.
      this.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
            GuiNuovoAnno.this.exitForm(evt);
         }
      });
      // A null layout means every child is placed by the explicit setBounds calls that follow.
      this.getContentPane().setLayout(null);
      this.jPanel4.setBackground(Misc.getColoreSfondo());
      this.jPanel4.setLayout(null);
      this.jPanel3.setBackground(Misc.getColoreSfondo());
      this.jPanel3.setLayout(null);
      this.jLAvecchio.setText("L\'ultimo utilizzo del programma è dell\' anno ");
      this.jPanel3.add(this.jLAvecchio);
      this.jLAvecchio.setBounds(0, 10, 360, 20);
      this.jLAnuovo.setText("Il Sistema segna l\'anno");
      this.jPanel3.add(this.jLAnuovo);
      this.jLAnuovo.setBounds(0, 30, 360, 20);
      this.jLAnuovo1.setText("Selezionare CONFERMA e premere il pulsante Registra");
      this.jLAnuovo1.setVerticalAlignment(1);
      this.jLAnuovo1.setAutoscrolls(true);
      this.jPanel3.add(this.jLAnuovo1);
      this.jLAnuovo1.setBounds(0, 50, 360, 20);
      this.jLAnuovo2.setText("per impostare il nuovo Anno");
      this.jLAnuovo2.setVerticalAlignment(1);
      this.jLAnuovo2.setAutoscrolls(true);
      this.jPanel3.add(this.jLAnuovo2);
      this.jLAnuovo2.setBounds(0, 70, 360, 20);
      // Index 0 is the placeholder shown by default and index 1 is "CONFERMA", the only index
      // jBRegistraActionPerformed accepts.
      this.jCConferma.setModel(new DefaultComboBoxModel(new String[]{"--", "CONFERMA"}));
      this.jPanel3.add(this.jCConferma);
      this.jCConferma.setBounds(100, 100, 150, 22);
      this.jPanel4.add(this.jPanel3);
      this.jPanel3.setBounds(30, 30, 360, 130);
      this.jPanel2.setBackground(Misc.getColoreSfondo());
      // Axis 2 is BoxLayout.LINE_AXIS, laying the greeting out horizontally.
      this.jPanel2.setLayout(new BoxLayout(this.jPanel2, 2));
      this.jLabel1.setFont(new Font("Arial", 1, 18));
      this.jLabel1.setForeground(new Color(255, 0, 0));
      this.jLabel1.setText("Buon Anno!");
      this.jPanel2.add(this.jLabel1);
      this.jPanel4.add(this.jPanel2);
      this.jPanel2.setBounds(0, 0, 420, 40);
      this.jPanel1.setBackground(Misc.getColoreSfondo());
      this.jPanel1.setLayout(new GridLayout(1, 0));
      this.jBRegistra.setBackground(Misc.getColorePulsanti());
      this.jBRegistra.setMnemonic('R');
      this.jBRegistra.setText("Registra");
      this.jBRegistra.setBorder(BorderFactory.createBevelBorder(0));
      this.jBRegistra.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            GuiNuovoAnno.this.jBRegistraActionPerformed(evt);
         }
      });
      this.jPanel1.add(this.jBRegistra);
      this.jBEsci.setBackground(Misc.getColorePulsanti());
      this.jBEsci.setMnemonic('E');
      this.jBEsci.setText("Esci");
      this.jBEsci.setBorder(BorderFactory.createBevelBorder(0));
      this.jBEsci.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            GuiNuovoAnno.this.jBEsciActionPerformed(evt);
         }
      });
      this.jPanel1.add(this.jBEsci);
      this.jPanel4.add(this.jPanel1);
      this.jPanel1.setBounds(10, 160, 400, 60);
      this.getContentPane().add(this.jPanel4);
      this.jPanel4.setBounds(0, 0, 420, 260);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers the fixed 423x262 window using integer division, e.g. on a 1920x1080 screen x =
      // (1920-423)/2 = 748 and y = (1080-262)/2 = 409.
      this.setBounds((screenSize.width - 423) / 2, (screenSize.height - 262) / 2, 423, 262);
   }

   private void jBRegistraActionPerformed(ActionEvent evt) {
      // Selected index 1 means the user picked "CONFERMA" in the combo box.
      if(this.jCConferma.getSelectedIndex() == 1) {
         // Cancel or closing the message leaves the dialog open with conferma unchanged.
         if(JOptionPane.showConfirmDialog(this, "Si stanno per registrare le modifiche al nuovo anno " + Misc.getOggi("YYYY") + ". Premere OK per registrare.", "ATTENZIONE", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
            conferma = true;
            // Hiding the modal dialog releases the blocked setVisible(true) in the constructor,
            // which then returns to the caller.
            this.setVisible(false);
         }
      } else {
         // The answer to this message is ignored; whichever way it is dismissed, the program exits
         // on the next line.
         JOptionPane.showConfirmDialog(this, "Non hai selezionato CONFERMA, quindi le modifiche per il nuovo anno non verranno eseguite!", "ATTENZIONE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
         System.exit(0);
      }

   }

   private void jBEsciActionPerformed(ActionEvent evt) {
      // Esci ends the program immediately, without the warning shown by the other exit paths.
      System.exit(0);
   }

   private void exitForm(WindowEvent evt) {
      // Same warning as Registra without CONFERMA, followed by termination, so closing the window
      // never leaves the flag set.
      JOptionPane.showConfirmDialog(this, "Non hai selezionato CONFERMA, quindi le modifiche per il nuovo anno non verranno eseguite!", "ATTENZIONE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      System.exit(0);
   }

   /**
    * Only meaningful after the constructor has returned, since until then the dialog is still
    * blocking.
    */
   public static boolean getConferma() {
      return conferma;
   }
}
