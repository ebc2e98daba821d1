/*
 * Asks the user for a date range in two text fields, prefilled from Misc with the start of the
 * current month and with today's date. Ok validates both fields through ControllaInput.dataError,
 * sets the ok flag and disposes the dialog; Esci and the close box dispose without setting it. A
 * caller shows the dialog and checks ok() before reading getDaData and getAData, which convert the
 * field text back with Misc.dataUserToPg.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import briveria.datatype.DataTypeDocument;
import briveria.misc.ControllaInput;
import briveria.misc.Misc;

public class DialogIntervalloDate extends JDialog {
    /**
     * Becomes true only when both fields pass validation in jBOkActionPerformed; nothing resets
     * it.
     */
    private boolean ok = false;
    private JButton jBEsci;
    private JButton jBOk;
    private JLabel jLTitolo;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jTAData;
    private JTextField jTDaData;

    public DialogIntervalloDate(Frame parent, boolean modal) {
        super( parent, modal );
        initComponents();

        // setDocument replaces each field's content model. The prefill text below must therefore
        // be set after this, or it would be lost.
        jTDaData.setDocument( new DataTypeDocument() );
        jTAData.setDocument( new DataTypeDocument() );

        jPanel1.setBackground( Misc.getColoreSfondo() );
        jPanel2.setBackground( Misc.getColoreSfondo() );
        jPanel3.setBackground( Misc.getColoreSfondo() );
        jBOk.setBackground( Misc.getColorePulsanti() );
        jBEsci.setBackground( Misc.getColorePulsanti() );

        // Replaces the first two characters of today's date in user format with 01. This gives the
        // first day of the current month when that format begins with a two-digit day.
        jTDaData.setText( "01" + Misc.dataPgToPlainUser( Misc.getDataOdierna() ).substring( 2 ) );
        jTAData.setText( Misc.dataPgToPlainUser( Misc.getDataOdierna() ) );

    }

    private void centraFrame() {
        // Misc.centraFinestra returns the position packed in a Dimension; its width is used as x
        // and its height as y.
        Dimension framePos = Misc.centraFinestra( getSize() );
        this.setLocation( (int) framePos.getWidth(), (int) framePos.getHeight() );
        this.getContentPane().setBackground( Misc.getColoreSfondo() );
    }


    private void initComponents() {
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jTDaData = new JTextField();
        jLabel3 = new JLabel();
        jTAData = new JTextField();
        jPanel3 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        // setName sets the component name; this method sets no title bar text.
        setName( "Riepilogo Periodo" );
        addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent evt ) {
                closeDialog( evt );
            }
        } );

        // Stacks the heading, the date grid and the button row vertically, in that order.
        getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.Y_AXIS ) );

        jPanel1.setMinimumSize( new Dimension( 165, 25 ) );
        jPanel1.setPreferredSize( new Dimension( 165, 25 ) );
        jLTitolo.setFont( new Font( "Dialog", 1, 18 ) );
        jLTitolo.setForeground( new Color( 255, 0, 0 ) );
        jLTitolo.setHorizontalAlignment( SwingConstants.CENTER );
        jLTitolo.setText( "Riepilogo periodo" );
        jPanel1.add( jLTitolo );

        getContentPane().add( jPanel1 );

        // Two rows of label and field, filled left to right in the order they are added.
        jPanel2.setLayout( new GridLayout( 2, 2 ) );

        jLabel2.setHorizontalAlignment( SwingConstants.CENTER );
        jLabel2.setText( "Da data:" );
        jPanel2.add( jLabel2 );

        jTDaData.setBorder( BorderFactory.createEtchedBorder() );
        jPanel2.add( jTDaData );

        jLabel3.setHorizontalAlignment( SwingConstants.CENTER );
        jLabel3.setText( "A data:" );
        jPanel2.add( jLabel3 );

        jTAData.setBorder( BorderFactory.createEtchedBorder() );
        jPanel2.add( jTAData );

        getContentPane().add( jPanel2 );

        jPanel3.setLayout( new GridLayout( 1, 0, 2, 0 ) );

        jBOk.setMnemonic( 'O' );
        jBOk.setText( "Ok" );
        // Bevel type 0 is BevelBorder.RAISED.
        jBOk.setBorder( BorderFactory.createBevelBorder( 0 ) );
        jBOk.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                jBOkActionPerformed( evt );
            }
        } );

        jPanel3.add( jBOk );

        jBEsci.setMnemonic( 'E' );
        jBEsci.setText( "Esci" );
        jBEsci.setBorder( BorderFactory.createBevelBorder( 0 ) );
        jBEsci.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                jBEsciActionPerformed( evt );
            }
        } );

        jPanel3.add( jBEsci );

        getContentPane().add( jPanel3 );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-398)/2, (screenSize.height-200)/2, 398, 200);
    }


    /**
     * Checks the start field first, then the end field. On the first error it moves focus to that
     * field and returns, leaving the dialog open and ok false.
     */
    private void jBOkActionPerformed( ActionEvent evt ) {
        if( ControllaInput.dataError( jTDaData, "DATA", this ) ){
            jTDaData.requestFocus();
            return;
        }
        if( ControllaInput.dataError( jTAData, "DATA", this ) ){
            jTAData.requestFocus();
            return;
        }
        ok = true;
        exit();
    }

    public boolean ok(){
        return ok;
    }

    /**
     * Meant to be read once ok() is true. Dispose does not clear the field's text, so this still
     * works after the dialog has closed.
     */
    public String getDaData(){
        return Misc.dataUserToPg(jTDaData.getText());
    }

    /**
     * Changes the heading label inside the dialog, not the window title.
     */
    public void setTitolo( String titolo ) {
        jLTitolo.setText( titolo );
    }

    public String getAData(){
        return Misc.dataUserToPg(jTAData.getText());
    }

    private void jBEsciActionPerformed( ActionEvent evt ) {
        exit();
    }

    private void closeDialog( WindowEvent evt ) {
        exit();
    }

    /**
     * For a modal dialog, hiding it returns control to the caller of setVisible(true); dispose
     * then frees its native resources.
     */
    private void exit(){
        setVisible( false );
        this.dispose();
    }
}
