/*
 * Collects the data to reserve an invoice number and stores the reservation. The constructor
 * builds the form, applies the shared colors, replaces the input fields' documents, and fills the
 * read-only date and next invoice number. Prenota checks six fields in a fixed order and stops at
 * the first empty one. Otherwise it calls Misc.prenotaFattura between beginTrans and commitTrans
 * or rollTrans. After a commit it reads the last reserved number, moves the database sequence
 * contatore_fatture to its numeric tail and shows it. Every exit path hides the frame and asks
 * GuiMenager to show the previous window.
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.TextDataType;
import briveria.misc.ControllaInput;
import briveria.misc.Misc;

public class GuiPrenotaFattura extends JFrame {
   private JButton jBEsci;
   private JButton jBOk;
   private JLabel jLTitolo;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private JLabel jLabel7;
   private JLabel jLabel8;
   private JLabel jLabel9;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JTextField jTData;
   private JTextField jTDescrizione;
   private JTextField jTImponibile;
   private JTextField jTImposta;
   private JTextField jTNumero;
   private JTextField jTPercentualeIVA;
   private JTextField jTRagioneSociale;
   private JTextField jTTotale;

   public GuiPrenotaFattura() {
      this.initComponents();
      this.jPanel2.setBackground(Misc.getColoreSfondo());
      this.jPanel1.setBackground(Misc.getColoreSfondo());
      this.jPanel3.setBackground(Misc.getColoreSfondo());
      this.getContentPane().setBackground(Misc.getColoreSfondo());
      this.jBEsci.setBackground(Misc.getColorePulsanti());
      this.jBOk.setBackground(Misc.getColorePulsanti());
      // Documents are replaced here, after initComponents and before any setText, because
      // installing a new document discards text already in the field; the IVA percentage set below
      // is therefore inserted through the PrezzoTypeDocument installed just above it.
      this.jTDescrizione.setDocument(new TextDataType(250, true));
      this.jTRagioneSociale.setDocument(new TextDataType(100, true));
      this.jTTotale.setDocument(new PrezzoTypeDocument());
      this.jTPercentualeIVA.setDocument(new PrezzoTypeDocument());
      this.jTImposta.setDocument(new PrezzoTypeDocument());
      this.jTImponibile.setDocument(new PrezzoTypeDocument());
      // Date and number are filled by code only, as initComponents makes both fields non-editable
      // and non-focusable.
      this.jTData.setText(Misc.dataPgToUser(Misc.getDataOdierna()));
      this.jTNumero.setText(Misc.getidProxFattura());
      this.jTRagioneSociale.requestFocus();
      // Double.toString always yields a decimal form, e.g. 22 becomes "22.0", and that text is
      // inserted through the field's PrezzoTypeDocument.
      this.jTPercentualeIVA.setText(Double.toString(Misc.percentualeIva));
   }

   /**
    * Moves the frame to the point Misc.centraFinestra computes from the current size, reading the
    * returned width as x and height as y.
    */
   private void centraFrame() {
      Dimension framePos = Misc.centraFinestra(this.getSize());
      this.setLocation((int)framePos.getWidth(), (int)framePos.getHeight());
   }

   private void initComponents() {
      this.jPanel1 = new JPanel();
      this.jLTitolo = new JLabel();
      this.jLabel4 = new JLabel();
      this.jPanel2 = new JPanel();
      this.jLabel1 = new JLabel();
      this.jLabel2 = new JLabel();
      this.jLabel3 = new JLabel();
      this.jTRagioneSociale = new JTextField();
      this.jTDescrizione = new JTextField();
      this.jTImponibile = new JTextField();
      this.jTImposta = new JTextField();
      this.jTPercentualeIVA = new JTextField();
      this.jTData = new JTextField();
      this.jLabel5 = new JLabel();
      this.jLabel6 = new JLabel();
      this.jLabel7 = new JLabel();
      this.jLabel8 = new JLabel();
      this.jLabel9 = new JLabel();
      this.jTTotale = new JTextField();
      this.jTNumero = new JTextField();
      this.jPanel3 = new JPanel();
      this.jBOk = new JButton();
      this.jBEsci = new JButton();
      // Closing the window takes the same exit path as the Esci button.
      this.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
            GuiPrenotaFattura.this.exitForm(evt);
         }
      });
      // With a null layout on the content pane and on panels 1 and 2, every component is
      // positioned by its setBounds call.
      this.getContentPane().setLayout(null);
      this.jPanel1.setLayout(null);
      this.jLTitolo.setFont(new Font("Dialog", 1, 18));
      this.jLTitolo.setForeground(new Color(255, 51, 51));
      this.jLTitolo.setText("PRENOTA FATTURA");
      this.jPanel1.add(this.jLTitolo);
      this.jLTitolo.setBounds(90, 10, 178, 24);
      // The image is loaded from the classpath at this path while the form is being built, so the
      // resource must be packaged with the classes.
      this.jLabel4.setIcon(new ImageIcon(this.getClass().getResource("/briveria/image/tessera_piccola.png")));
      this.jPanel1.add(this.jLabel4);
      this.jLabel4.setBounds(320, 0, 90, 48);
      this.getContentPane().add(this.jPanel1);
      this.jPanel1.setBounds(0, 0, 410, 50);
      this.jPanel2.setLayout(null);
      this.jLabel1.setText("Totale fattura");
      this.jPanel2.add(this.jLabel1);
      this.jLabel1.setBounds(60, 230, 100, 14);
      this.jLabel2.setText("Descrizione");
      this.jPanel2.add(this.jLabel2);
      this.jLabel2.setBounds(60, 110, 110, 14);
      this.jLabel3.setText("Data");
      this.jPanel2.add(this.jLabel3);
      this.jLabel3.setBounds(60, 20, 90, 14);
      this.jPanel2.add(this.jTRagioneSociale);
      this.jTRagioneSociale.setBounds(190, 80, 190, 20);
      this.jPanel2.add(this.jTDescrizione);
      this.jTDescrizione.setBounds(190, 110, 190, 20);
      // Alignment 4 is SwingConstants.RIGHT, so amounts read right-aligned.
      this.jTImponibile.setHorizontalAlignment(4);
      this.jPanel2.add(this.jTImponibile);
      this.jTImponibile.setBounds(190, 140, 190, 20);
      this.jTImposta.setHorizontalAlignment(4);
      this.jPanel2.add(this.jTImposta);
      this.jTImposta.setBounds(190, 170, 190, 20);
      this.jTPercentualeIVA.setHorizontalAlignment(4);
      this.jPanel2.add(this.jTPercentualeIVA);
      this.jTPercentualeIVA.setBounds(190, 200, 190, 20);
      this.jTData.setEditable(false);
      this.jTData.setHorizontalAlignment(4);
      this.jTData.setFocusable(false);
      this.jPanel2.add(this.jTData);
      this.jTData.setBounds(190, 20, 190, 20);
      this.jLabel5.setText("Totale Imponibile");
      this.jPanel2.add(this.jLabel5);
      this.jLabel5.setBounds(60, 140, 100, 14);
      this.jLabel6.setText("Totale IVA");
      this.jPanel2.add(this.jLabel6);
      this.jLabel6.setBounds(60, 170, 120, 14);
      this.jLabel7.setText("Percentuale IVA");
      this.jPanel2.add(this.jLabel7);
      this.jLabel7.setBounds(60, 200, 120, 14);
      this.jLabel8.setText("Cliente");
      this.jPanel2.add(this.jLabel8);
      this.jLabel8.setBounds(60, 80, 110, 14);
      this.jLabel9.setText("Numero");
      this.jPanel2.add(this.jLabel9);
      this.jLabel9.setBounds(60, 50, 90, 14);
      this.jTTotale.setHorizontalAlignment(4);
      this.jPanel2.add(this.jTTotale);
      this.jTTotale.setBounds(190, 230, 190, 20);
      this.jTNumero.setEditable(false);
      this.jTNumero.setHorizontalAlignment(4);
      this.jTNumero.setFocusable(false);
      this.jPanel2.add(this.jTNumero);
      this.jTNumero.setBounds(190, 50, 190, 20);
      this.getContentPane().add(this.jPanel2);
      this.jPanel2.setBounds(0, 60, 410, 270);
      // Rows=1 makes GridLayout derive the column count from the two buttons, so in the 300 px
      // panel each button is (300 - 100) / 2 = 100 px wide with a 100 px gap.
      this.jPanel3.setLayout(new GridLayout(1, 4, 100, 0));
      this.jBOk.setMnemonic('P');
      this.jBOk.setText("Prenota");
      this.jBOk.setBorder(BorderFactory.createBevelBorder(0));
      this.jBOk.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            GuiPrenotaFattura.this.jBOkActionPerformed(evt);
         }
      });
      this.jPanel3.add(this.jBOk);
      this.jBEsci.setMnemonic('E');
      this.jBEsci.setText("Esci");
      this.jBEsci.setBorder(BorderFactory.createBevelBorder(0));
      this.jBEsci.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            GuiPrenotaFattura.this.jBEsciActionPerformed(evt);
         }
      });
      this.jPanel3.add(this.jBEsci);
      this.getContentPane().add(this.jPanel3);
      this.jPanel3.setBounds(70, 350, 300, 40);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers the fixed 450x445 frame with integer division, e.g. on a 1920x1080 screen at (735,
      // 317).
      this.setBounds((screenSize.width - 450) / 2, (screenSize.height - 445) / 2, 450, 445);
   }

   private void jBOkActionPerformed(ActionEvent evt) {
      // Each check that returns true refocuses its field and skips the rest, so the user is shown
      // one missing field at a time, in the order client, description, taxable amount, VAT, VAT
      // percentage, total.
      if(ControllaInput.campoVuoto(this.jTRagioneSociale, "Ragione Sociale", this)) {
         this.jTRagioneSociale.requestFocus();
      } else if(ControllaInput.campoVuoto(this.jTDescrizione, "Descrizione", this)) {
         this.jTDescrizione.requestFocus();
      } else if(ControllaInput.campoVuoto(this.jTImponibile, "Imponibile", this)) {
         this.jTImponibile.requestFocus();
      } else if(ControllaInput.campoVuoto(this.jTImposta, "IVA", this)) {
         this.jTImposta.requestFocus();
      } else if(ControllaInput.campoVuoto(this.jTPercentualeIVA, "Percentuale IVA", this)) {
         this.jTPercentualeIVA.requestFocus();
      } else if(ControllaInput.campoVuoto(this.jTTotale, "IMPORTO", this)) {
         this.jTTotale.requestFocus();
      } else {
         // The reservation is written inside a transaction, committed when prenotaFattura returns
         // true and rolled back otherwise.
         Misc.beginTrans();
         if(Misc.prenotaFattura(this.jTRagioneSociale.getText(), this.jTTotale.getText(), this.jTDescrizione.getText(), this.jTImponibile.getText(), this.jTImposta.getText(), this.jTPercentualeIVA.getText())) {
            Misc.commitTrans();
            // Read after the commit so the number just reserved is visible; a result of one
            // character or less skips the sequence update and the message.
            String fattNum = Misc.getUltimaFattPrenotata();
            if(fattNum.length() > 1) {
               try {
                  Connection conn = Misc.getConnection();
                  // Drops the first four characters and passes the rest to PostgreSQL setval, so
                  // contatore_fatture continues after the reserved number; e.g. an eight-character
                  // value keeps its last four characters.
                  PreparedStatement ps = conn.prepareStatement("select setval(\'contatore_fatture\'," + fattNum.substring(4) + ");");
                  ps.execute();
               } catch (SQLException sqle) {
                  sqle.printStackTrace();
               }

               // Long.parseLong drops leading zeros, so a tail of "0042" is shown as 42.
               JOptionPane.showConfirmDialog(this, "Prenotata la Fattura Numero " + Long.parseLong(fattNum.substring(4)), "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            }

            // The form closes only after a successful reservation.
            this.exit();
         } else {
            // After a rollback the frame stays open with the entered values, so the user can
            // retry.
            Misc.rollTrans();
         }
      }

   }

   private void jBEsciActionPerformed(ActionEvent evt) {
      this.exit();
   }

   private void exitForm(WindowEvent evt) {
      this.exit();
   }

   /**
    * Hides the frame without disposing it and passes control back to the window GuiMenager kept as
    * the previous one.
    */
   private void exit() {
      this.setVisible(false);
      GuiMenager.visualizzaFinestraPrecedente();
   }
}
