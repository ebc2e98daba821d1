/*
 * Collects the options for an inventory print (a description filter, a sort order and one
 * category), then produces and prints the document. The constructor reads the categories through
 * Misc.selectCategorie and lists them after a leading Tutte entry. It keeps idCateg so that a list
 * position can be turned back into a category id. On Ok, the choices become named variables in
 * GestoreVariabiliTemplate, SostituisciTag turns the inventory template into an output file,
 * GeneraEventoStampa receives that file, and the dialog is disposed. Esci and the close box
 * dispose without printing.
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

public class DialogInventario extends JDialog {
    private boolean ok = false;
    /**
     * Maps category id to upper-case name, with 0 reserved for Tutte; a row whose id is 0 would
     * replace that entry.
     */
    private Hashtable categ = new Hashtable();
    /**
     * Maps list position to category id. Keys start at 1 because position 0 holds Tutte.
     */
    private Hashtable idCateg = new Hashtable();
    /**
     * Result set of the category query, still held in this field after the constructor finishes.
     */
    ResultSet rs;
    private DefaultListModel listModel;
    private ButtonGroup buttonGroup1;
    private JButton jBEsci;
    private JButton jBOk;
    private JList jLEleCateg;
    private JLabel jLTitolo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JRadioButton jRCodArt;
    private JRadioButton jRDescr;
    private JTextField jTFiltro;

    public DialogInventario(Frame parent, boolean modal) {
        super( parent, modal );
        initComponents();

        //crea il modello di lista e lo popola
        listModel = new DefaultListModel();

        // If the query fails, the stack trace is printed and the constructor returns early. The
        // list then keeps its empty initial model with nothing selected, and Ok does nothing
        // because controllaInput sees index -1.
        try {

            rs = Misc.selectCategorie.executeQuery();
            categ.put( new Integer( 0 ), "Tutte" );
            //riempie il modello per la jList
            listModel.addElement( "Tutte" );

            // Counts rows from 1 so that each row's key matches its index in listModel. The third
            // row gets i = 3, the same index it has after Tutte and the first two rows.
            int i=0;
            while( rs.next() ){
                i++;
                // categ is keyed by the id in column 3; idCateg maps each list position to that id.
                categ.put( new Integer( rs.getInt( 3 ) ), rs.getString( 1 ).toUpperCase() );
                idCateg.put( new Integer( i ), new Integer( rs.getInt( 3 ) ) );
                // Upper-cased the same way as in categ, so the list and the map hold the same
                // text.
                listModel.addElement( rs.getString( 1 ).toUpperCase() );
            }

         jLEleCateg.setModel( listModel );

        } catch( SQLException sqle ) {
            sqle.printStackTrace();
            return;
        }

        jTFiltro.setDocument( new TextDataType( 50, true ) );
        jRCodArt.setBackground( Misc.getColoreSfondo() );
        jRDescr.setBackground( Misc.getColoreSfondo() );
        // Preselects Tutte so that Ok works without the user choosing a category.
        jLEleCateg.setSelectedIndex( 0 );
    }


    /**
     * Puts the heading in the NORTH slot, the Ok/Esci row in the SOUTH slot and the form in the
     * CENTER. The form panel has no layout manager, so each control there is placed by its own
     * setBounds call.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jLTitolo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jTFiltro = new JTextField();
        jLabel2 = new JLabel();
        jLEleCateg = new JList<>();
        jRCodArt = new JRadioButton();
        jRDescr = new JRadioButton();
        jLabel3 = new JLabel();
        jPanel2 = new JPanel();
        jBOk = new JButton();
        jBEsci = new JButton();

        setTitle( "Lista inventario" );
        addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent evt ) {
                closeDialog( evt );
            }
        } );

        jPanel1.setBackground( Misc.getColoreSfondo() );
        jPanel1.setMinimumSize( new Dimension( 283, 40 ) );
        jPanel1.setPreferredSize( new Dimension( 283, 40 ) );
        jPanel1.setLayout( new GridLayout( 1, 0 ) );

        jLTitolo.setFont( new Font( "Dialog", 1, 18 ) );
        jLTitolo.setForeground( new Color( 255, 51, 51 ) );
        jLTitolo.setHorizontalAlignment( SwingConstants.CENTER );
        jLTitolo.setText( "Inventario" );
        jPanel1.add( jLTitolo );

        getContentPane().add( jPanel1, BorderLayout.NORTH );

        jPanel3.setBackground( Misc.getColoreSfondo() );
        jPanel3.setLayout( null );

        jLabel1.setText( "Filtra descrizione:" );
        jPanel3.add( jLabel1 );
        jLabel1.setBounds( 20, 10, 110, 20 );
        jPanel3.add( jTFiltro );
        jTFiltro.setBounds( 140, 10, 210, 20 );

        jLabel2.setText( "Categoria" );
        jPanel3.add( jLabel2 );
        jLabel2.setBounds( 20, 110, 70, 20 );

        // Bevel type 1 is BevelBorder.LOWERED.
        jLEleCateg.setBorder( BorderFactory.createBevelBorder( 1, null, null, null, new Color( 153, 153, 153 ) ) );
        jLEleCateg.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        jLEleCateg.setMaximumSize( new Dimension( 500, 500 ) );
        jLEleCateg.setMinimumSize( new Dimension( 30, 30 ) );
        // Under the null layout, the size comes from the setBounds call below, not from these size
        // hints.
        jLEleCateg.setPreferredSize( new Dimension( 30, 30 ) );
        jPanel3.add( jLEleCateg );
        jLEleCateg.setBounds( 90, 110, 260, 210 );
        // The group keeps the two sort options exclusive, with article code selected by default.
        buttonGroup1.add( jRCodArt );
        jRCodArt.setSelected( true );
        jRCodArt.setText( "Cod. Articolo" );
        jPanel3.add( jRCodArt );
        jRCodArt.setBounds( 140, 50, 100, 23 );
        buttonGroup1.add( jRDescr );
        jRDescr.setText( "Descrizione" );
        jPanel3.add( jRDescr );
        jRDescr.setBounds( 250, 50, 100, 23 );
        jLabel3.setText( "Ordina per:" );
        jPanel3.add( jLabel3 );
        jLabel3.setBounds( 20, 50, 80, 20 );

        getContentPane().add( jPanel3, BorderLayout.CENTER );

        jPanel2.setBackground( Misc.getColoreSfondo() );
        jPanel2.setMinimumSize( new Dimension( 110, 40 ) );
        jPanel2.setPreferredSize( new Dimension( 110, 40 ) );
        jPanel2.setLayout( new GridLayout( 1, 0 ) );

        jBOk.setBackground( Misc.getColorePulsanti() );
        jBOk.setMnemonic( 'O' );
        jBOk.setText( "Ok" );
        jBOk.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                jBOkActionPerformed( evt );
            }
        } );

        jPanel2.add( jBOk );

        jBEsci.setBackground( Misc.getColorePulsanti() );
        jBEsci.setMnemonic( 'E' );
        jBEsci.setText( "Esci" );
        jBEsci.setToolTipText( "Esci senza effettuare nessuna selezione" );
        jBEsci.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                jBEsciActionPerformed( evt );
            }
        } );

        jPanel2.add( jBEsci );

        getContentPane().add( jPanel2, BorderLayout.SOUTH );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 413 x 449 window on the screen using integer division.
        setBounds((screenSize.width-413)/2, (screenSize.height-449)/2, 413, 449);
    }


    private void jBOkActionPerformed( ActionEvent evt ) {
        if( !controllaInput() ){
            return;
        }

        //crea l'oggetto filtro e l'oggetto categoria
        String filtro = "%" + jTFiltro.getText().trim() + "%";
        String categorie;
        
        // Index 0 is Tutte, which has no entry in idCateg.
        if( jLEleCateg.getSelectedIndex() != 0 ){
        	// Uses the id of the selected category, taken from the row at that list position, in
        	// the "%<id>%" form that the template's query compares with.
        	categorie = "%" + idCateg.get( new Integer( jLEleCateg.getSelectedIndex() ) ) + "%";
        } else {
        	categorie = "%%" ;
        }
        
        //crea le variabili da sostituire nel template
        GestoreVariabiliTemplate.creaVariabile( "filtro", filtro );
        GestoreVariabiliTemplate.creaVariabile( "codice", categorie );
        // Exactly one of ordid and ordescr is set to 1, chosen by the selected radio button.
        if( jRCodArt.isSelected() ){
            GestoreVariabiliTemplate.creaVariabile( "ordid", "1" );
            GestoreVariabiliTemplate.creaVariabile( "ordescr", "0" );
        }else{
            GestoreVariabiliTemplate.creaVariabile( "ordid", "0" );
            GestoreVariabiliTemplate.creaVariabile( "ordescr", "1" );
        }
        //ottiene il percorso del file e crea l'evento di stampa
        String outputFile = Misc.getOutputPathDocumento( "inventario", null );

        // Runs after all template variables have been created. The instance is not kept, so all of
        // its work happens in the constructor.
        new SostituisciTag( Misc.templatePath + Misc.templateStampaInventario, outputFile );
        // Integer.decode("1") yields the integer 1.
        new GeneraEventoStampa( outputFile, Integer.decode( "1" ), Misc.tipoStampaInventario );

        exit();
    }


    /**
     * Fails only when no category is selected, such as the state left by a failed category query.
     */
    private boolean controllaInput(){
        if( jLEleCateg.getSelectedIndex() == -1 ){
            return false;
        }
        return true;
    }

    public boolean ok(){
        return ok;
    }

    private void jBEsciActionPerformed( ActionEvent evt ) {
        exit();
    }

    /**
     * Hides and disposes the dialog; ok is not changed here.
     */
    private void exit(){
        setVisible( false );
        this.dispose();
    }


    private void closeDialog( WindowEvent evt ) {
        exit();
    }
}
