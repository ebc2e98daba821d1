/*
 * Shows a fixed, non-resizable information dialog with two tabs, each holding a banner image above
 * a scrolling block of contact text. The constructor first calls initComponents to build the
 * window, the button and the null-layout tab panels. It then builds each styled text pane and
 * places it, inside a scroll pane, at absolute bounds below that tab's banner. Each text pane is
 * filled by registering styles with addStylesToDocument and then appending lines to its
 * StyledDocument. Closing the window and pressing Esci both go through exit, which hides the
 * dialog without disposing it and then calls GuiMenager.visualizzaFinestraPrecedente.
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
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import briveria.misc.Misc;

//Class DialogInfoSol - Finestra di informazioni sulle aziende

public class DialogInfoSol extends JDialog {
    /**
     * Line terminator appended to every string in both text arrays. Field initialization runs
     * before the constructor body, so it is set before the text methods read it.
     */
    private String newline = "\n";
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane2;

    public DialogInfoSol( Frame parent, boolean modal ) {
        super( parent, modal );
        initComponents();
        
        
        // Colored here, after initComponents has created the button, using the shared button color
        // from Misc.
        jButton1.setBackground( Misc.getColorePulsanti() );
        
        
        JTextPane textPaneMerca = createTextPaneBriveria();
        // Fixed grey background. Making the pane non-focusable keeps it from receiving keyboard
        // input, so the text can only be read and scrolled.
        textPaneMerca.setBackground( new java.awt.Color (212, 208, 200) );
        textPaneMerca.setFocusable( false );
        JScrollPane paneScrollPane = new JScrollPane( textPaneMerca );
   
        // Moves the caret to the start so the scroll pane opens on the first line instead of
        // following the caret to the end of the inserted text.
        textPaneMerca.setCaretPosition( 0 );
        paneScrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
        // jPanel4 has no layout manager, so the scroll pane shows only once it has explicit
        // bounds. y = 65 puts it just under the 60-pixel-high banner label.
        paneScrollPane.setBounds( 5, 65, 480, 280 );
        jPanel4.add( paneScrollPane );
        
        
        // The second tab repeats the first tab's steps with its own text and panel.
        JTextPane textPaneSol = createTextPaneSoluzioni();
        textPaneSol.setBackground( new java.awt.Color (212, 208, 200) );
        textPaneSol.setFocusable( false );
        JScrollPane paneScrollPane1 = new JScrollPane( textPaneSol );
   
        textPaneSol.setCaretPosition( 0 );
        paneScrollPane1.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
        paneScrollPane1.setBounds( 5, 65, 480, 280 );
        jPanel5.add( paneScrollPane1 );
        
        

    }

    /**
     * Builds the fixed parts: a bold red heading in the NORTH slot, the Esci button in the SOUTH
     * slot and two tabs in the CENTER. Each tab is a null-layout panel with a banner label at its
     * top; the constructor adds the text panes afterwards.
     */
    private void initComponents() {
        jTabbedPane2 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jPanel4 = new JPanel();
        jLabel15 = new JLabel();
        jPanel5 = new JPanel();
        jLabel16 = new JLabel();

        setTitle( "Informazioni" );
        setResizable( false );
        // Routes the close box to the same exit path as the Esci button.
        addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent evt ) {
                formWindowClosing( evt );
            }
        } );

        jPanel1.setLayout( new GridLayout( 1, 0 ) );

        // Style value 1 is Font.BOLD, at size 18.
        jLabel1.setFont( new Font( "Dialog", 1, 18 ) );
        jLabel1.setForeground( new Color( 255, 51, 51 ) );
        jLabel1.setHorizontalAlignment( SwingConstants.CENTER );
        jLabel1.setText( "Informazioni" );
        jPanel1.add( jLabel1 );

        getContentPane().add( jPanel1, BorderLayout.NORTH );

        jPanel2.setMinimumSize( new Dimension( 110, 40 ) );
        jPanel2.setPreferredSize( new Dimension( 110, 40 ) );
        jPanel2.setLayout( new GridLayout( 1, 0 ) );

        jButton1.setText( "Esci" );
        jButton1.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                jButton1ActionPerformed( evt );
            }
        } );

        jPanel2.add( jButton1 );

        getContentPane().add( jPanel2, BorderLayout.SOUTH );

        jPanel4.setLayout( null );

        jLabel15.setHorizontalAlignment( SwingConstants.CENTER );
        // The banner image is read as a classpath resource, unlike createImageIcon, which reads
        // from the file system.
        jLabel15.setIcon( new ImageIcon( getClass().getResource( "/briveria/image/tessera_piccola.png" ) ) );
        jLabel15.setText( " " );
        jPanel4.add( jLabel15 );
        // Spans the top 60 pixels of the 490-pixel-wide tab; the scroll pane added by the
        // constructor starts at y = 65.
        jLabel15.setBounds( 0, 0, 490, 60 );

        jTabbedPane1.addTab( "Alfa srl", jPanel4 );

        jPanel5.setLayout( null );

        jLabel16.setHorizontalAlignment( SwingConstants.CENTER );
        jLabel16.setIcon( new ImageIcon( getClass().getResource( "/briveria/image/soluzionip.jpg" ) ) );
        jPanel5.add( jLabel16 );
        jLabel16.setBounds( 0, 0, 490, 60 );

        jTabbedPane1.addTab( "Beta srl", jPanel5 );

        getContentPane().add( jTabbedPane1, BorderLayout.CENTER );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 502 x 463 window on the screen. On a 1920 x 1080 screen, x = (1920 - 502) / 2
        // = 709 and y = (1080 - 463) / 2 = 308, with integer division dropping the half pixel.
        setBounds((screenSize.width-502)/2, (screenSize.height-463)/2, 502, 463);
    }


    /**
     * Builds the first tab's pane. It first inserts a single tab-and-newline line, which leaves an
     * empty first row, and then appends the array's lines in order, each ending in newline.
     */
    private JTextPane createTextPaneBriveria() {
        String[]    initString    = {"\tVia Esempio 1, 00100 Citt\u00e0"+newline,
            "\tTel: 0000000001 Fax: 0000000002"+newline,
            "\temail: info@alfa.example"+newline,
            "\tweb: http://www.alfa.example"+newline,
            "\tP.Iva: 00000000001"+newline,
            "\tIban: IT00A0000000000000000000001"+newline,
            newline,
            "\tMario Rossi"+newline,
            "\temail: rossi@alfa.example"+newline,
            newline,
            "\tLuigi Bianchi"+newline,
            "\temail: bianchi@alfa.example"+newline,
            newline,
            "\tGiorgio Verdi"+newline,
            "\tcell: 3000000001"+newline,
            "\temail: verdi@alfa.example"+newline,
            newline,
            "\tLaura Neri"+newline,
            "\tcell: 3000000002"+newline,
            "\temail: laura@alfa.example"+newline,
            newline,
            "\tDr. Giulia Gialli"+newline,
            "\tResp. Ufficio Stampa, Punto d'ascolto"+newline,
            "\tcell: 3000000003"+newline,
            "\temail: ufficiostampa@alfa.example"+newline,
            newline,
            "\tFranco Blu"+newline,
            "\tResp. di Zona"+newline,
            "\tcell: 3000000004"+newline,
            "\temail: blu@beta.example"+newline,
            newline,
            "\tPaolo Viola"+newline,
            "\tResp. di Zona"+newline,
            "\tcell: 3000000005"+newline,
            "\temail: viola@beta.example"+newline,
            newline,
            "\tElena Rosa"+newline,
            "\tResp. Bozze e grafica"+newline,
            "\tTel: 0000000001"+newline,
            "\temail: info@alfa.example"+newline,
            newline,
            "\tChiara Marroni"+newline,
            "\tResp. Amministrativa e adesioni"+newline,
            "\tTel: 0000000001"+newline,
            "\temail: amministrazione@alfa.example"+newline};

        JTextPane textPane = new JTextPane();

        StyledDocument doc = textPane.getStyledDocument();

        // Styles must be registered on this document before insertion, because getStyle looks them
        // up by name in the same document.
        addStylesToDocument(doc);

        try {

            // Offset doc.getLength() always appends at the current end, so the lines keep their
            // array order.
            doc.insertString(doc.getLength(), "\t"+newline, doc.getStyle("icon"));

            for (int i=0; i < initString.length; i ++) {
                doc.insertString(doc.getLength(), initString[i], doc.getStyle("text"));
            }


        } catch (BadLocationException ble) {
            // On failure the message goes to standard error, and the pane is still returned with
            // whatever text was inserted before the exception.
            System.err.println("Couldn't insert initial text into text pane.");
        }

        return textPane;

    }


    /**
     * Same construction as createTextPaneBriveria, with the text for the second tab.
     */
    private JTextPane createTextPaneSoluzioni()
    {
        String[]    initString    = { "\tVia Esempio 1, 00100 Citt\u00e0"+newline,
            "\tTel: 0000000003 Fax: 0000000004"+newline,
            "\temail: info@beta.example"+newline,
            "\tP.Iva: 00000000002"+newline,
            "\tIban: IT00A0000000000000000000002"+newline,
            newline,
            "\tMarta Azzurri"+newline,
            "\tResp. Postalizzazione e Archiviazione Sostitutiva"+newline,
            "\tTel: 0000000003 email: info@beta.example"+newline,
            newline,
            "\tASSISTENZA dal Luned\u00ec al Venerd\u00ec tel: 0000000003"+newline,
            "\tdalle 09:00 alle 13:00 e dalle 13:30 alle 17:30"+newline,
            newline,
            "\tASSISTENZA STRAORDINARIA Sabato e Domenica"+newline,
            "\tdalle 10:00 alle 13:00 e dalle 13:30 alle 17:30"+newline,
            "\tcell: 3000000006 3000000007"+newline,
            newline};

        JTextPane textPane = new JTextPane();

        StyledDocument doc = textPane.getStyledDocument();

        addStylesToDocument(doc);

        try {

            // The leading blank line and the text style match the first pane and only the array
            // differs, so both tabs look alike.
            doc.insertString(doc.getLength(), "\t"+newline, doc.getStyle("icon"));

            for (int i=0; i < initString.length; i ++) {
                doc.insertString(doc.getLength(), initString[i], doc.getStyle("text"));
            }


        } catch (BadLocationException ble) {
            System.err.println("Couldn't insert initial text into text pane.");
        }

        return textPane;

    }


    /**
     * Registers two named styles on doc. regular takes as its parent the default style of the
     * shared default StyleContext, and text is derived from regular with bold 12-point type; the
     * text panes insert their lines with text.
     */
    protected void addStylesToDocument(StyledDocument doc) {
       //Initialize some styles.
        Style def = StyleContext.getDefaultStyleContext().
                        getStyle(StyleContext.DEFAULT_STYLE);

        Style regular = doc.addStyle("regular", def);
        // The font family is set on that shared default style itself, not on regular. Since
        // regular and text resolve unset attributes through their parent, text still renders in
        // Dialog.
        StyleConstants.setFontFamily(def, "Dialog");

        Style s = doc.addStyle("text", regular);
        StyleConstants.setBold(s, true);
        StyleConstants.setFontSize(s, 12);
    }


    //Returns an ImageIcon, or null if the path was invalid.
    protected static ImageIcon createImageIcon(String path,  String description) {

        // Reads a file system path, not a classpath resource. A MalformedURLException prints its
        // stack trace and returns null.
        try{

            URL imgURL = new File(path).toURI().toURL();

            if (imgURL != null) {
                return new ImageIcon(imgURL, description);
            } else {
                System.err.println("Couldn't find file: " + path);
                return null;
            }

        }catch(MalformedURLException ex){ex.printStackTrace();return null;}
    }


    private void formWindowClosing( WindowEvent evt ) {
        exit();
    }

    private void jButton1ActionPerformed( ActionEvent evt ) {
        exit();
    }



    /**
     * Hides without dispose, so the components and the filled text panes survive and the same
     * instance can be shown again.
     */
    private void exit(){
        setVisible( false );
        GuiMenager.visualizzaFinestraPrecedente();
    }
}
