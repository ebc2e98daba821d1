/*
 * Modal dialog that asks for a date range and an electronic-send flag, then reports the choice to
 * its caller. The constructor builds the widgets, puts date-format documents on both fields and
 * pre-fills them from today's date. Ok validates both fields and sets the ok flag before closing;
 * Esci and the window close button just close it. A caller shows the dialog and, once it returns,
 * checks ok() and reads getDaData, getAData and getInvio from widgets that stay in memory after
 * dispose.
 */
package briveria.gui;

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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import briveria.datatype.DataTypeDocument;
import briveria.misc.ControllaInput;
import briveria.misc.Misc;

public class DialogRiepilogoPeriodo extends JDialog {
    
     /**
      * Becomes true only when Ok passes validation; every other way out leaves it false, so
      * callers treat false as cancel.
      */
     private boolean ok=false;
     // Costruttore
    public DialogRiepilogoPeriodo(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        // Installed after initComponents because the fields are only created there. setDocument
        // drops any earlier text, so this must also come before the default dates are filled in.
        jTDaData.setDocument(new DataTypeDocument());
        jTAData.setDocument(new DataTypeDocument());
        
      //
      // Setta i colori
      //
        
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel4.setBackground(Misc.getColoreSfondo());
        jPanel5.setBackground(Misc.getColoreSfondo());
        jChkInvio.setBackground(Misc.getColoreSfondo());
        jBOk.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
      
      
      // fill data
      setTitle("Riepilogo periodo");
      // Takes today's date in the user format and swaps its first two characters for "01", so a
      // text starting "15" becomes one starting "01" with the rest unchanged. With a day-first
      // format this gives the first of the current month, while A data keeps today.
      jTDaData.setText("01"+Misc.dataPgToPlainUser(Misc.getDataOdierna()).substring(2));
      jTAData.setText(Misc.dataPgToPlainUser(Misc.getDataOdierna()));
    }

    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
        getContentPane().setBackground(Misc.getColoreSfondo());
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jTDaData = new JTextField();
        jLabel3 = new JLabel();
        jTAData = new JTextField();
        jPanel4 = new JPanel();
        jChkInvio = new JCheckBox();
        jPanel3 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setName("Riepilogo Periodo");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // A Y-axis BoxLayout stacks the panels top to bottom in the order they are added: title,
        // jPanel5, the date grid, the checkbox row and the buttons.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        jLabel1.setFont(new Font("Dialog", 1, 18));
        jLabel1.setForeground(new Color(255, 0, 0));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Riepilogo periodo");
        jPanel1.add(jLabel1);

        getContentPane().add(jPanel1);

        getContentPane().add(jPanel5);

        // A 2x2 grid pairs each label with its field: Da data on the first row, A data on the
        // second.
        jPanel2.setLayout(new GridLayout(2, 2));

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Da data:");
        jPanel2.add(jLabel2);

        jTDaData.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.add(jTDaData);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("A data:");
        jPanel2.add(jLabel3);

        jTAData.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.add(jTAData);

        getContentPane().add(jPanel2);

        // With a null layout the panel gives the checkbox no size, so the setBounds call below is
        // what makes it visible at x=190.
        jPanel4.setLayout(null);

        jChkInvio.setText("Invio Elettronico");
        jPanel4.add(jChkInvio);
        jChkInvio.setBounds(190, 0, 170, 23);

        getContentPane().add(jPanel4);

        jPanel3.setLayout(new GridLayout(1, 0, 2, 0));

        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });

        jPanel3.add(jBOk);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel3.add(jBEsci);

        getContentPane().add(jPanel3);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 398x242 window on the screen; on a 1024-pixel-wide screen x =
        // (1024-398)/2 = 313.
        setBounds((screenSize.width-398)/2, (screenSize.height-242)/2, 398, 242);
    }//GEN-END:initComponents

    /**
     * Checks the start date first, then the end date; the first field that fails keeps the dialog
     * open and takes focus, and ok is set only when both pass. dataError is used as returning true
     * for an invalid field.
     */
    private void jBOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed
        if ( ControllaInput.dataError(jTDaData, "DATA", this))    {
            jTDaData.requestFocus();
            return;
        }
        if ( ControllaInput.dataError(jTAData, "DATA", this))    {
            jTAData.requestFocus();
            return;
        }
         ok=true;
         exit();
    }//GEN-LAST:event_jBOkActionPerformed
    
    /**
     * Meant to be read after the modal dialog returns; true means Ok was pressed with two valid
     * dates.
     */
    public boolean ok(){
        return ok;
    }
    
    /**
     * Returns the start field passed through Misc.dataUserToPg. The text can still be read after
     * exit() has disposed the dialog, because dispose frees only the native window resources.
     */
    public String getDaData(){
        return Misc.dataUserToPg(this.jTDaData.getText());
    }

    /**
     * Reports the Invio Elettronico checkbox state unchanged.
     */
    public boolean getInvio(){
        if (this.jChkInvio.isSelected())
            return true;
        else
            return false;
    }

    /**
     * Same conversion as getDaData, applied to the end-date field.
     */
    public String getAData(){
        return Misc.dataUserToPg(this.jTAData.getText());
    }

    private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Closing from the title bar counts as cancel: ok keeps its value, and the dialog is
        // hidden and disposed just as with Esci.
        exit();
    }//GEN-LAST:event_closeDialog
    
    /**
     * Hides, then disposes; for a modal dialog, hiding is what lets the caller's setVisible(true)
     * return.
     */
    private void exit(){
        setVisible(false);
        dispose();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jBEsci;
    private JButton jBOk;
    private JCheckBox jChkInvio;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JTextField jTAData;
    private JTextField jTDaData;
    // End of variables declaration//GEN-END:variables
    
}
