/*
 * Shows a fixed-size backup menu window whose buttons run an internal backup, an external backup,
 * or go back to the previous window. The constructor builds the Swing layout and then replaces
 * four labels with text from an Italian resource bundle. The external backup opens a transaction
 * through Misc and runs pg_dump into a timestamped file under Misc.pathBaseFileBU. It then copies
 * a file of the same name to Misc.pathBaseFileBUEx, commits, and prunes old files in both folders,
 * while a failure in the dump or the copy rolls back and shows an error dialog. Closing the window
 * and pressing the exit button both hide the window and ask GuiMenager to show the previous one.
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
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.misc.Misc;
import briveria.misc.ZipFile;

public class GuiMenuBackup extends JFrame {

    /** Crea la finestra del menu di backup */
    public GuiMenuBackup() {
        // initComponents must run first because it creates the labels and buttons; calling setText
        // before it would dereference null fields.
        initComponents();
        
        // Impostiamo i label presielti personalizzibili all'utente
        ResourceBundle rb = ResourceBundle.getBundle("briveria.languages.bundle_IT");
        // ResourceBundle.getString throws MissingResourceException for an absent key, and the
        // constructor does not catch it, so every key used here must exist in bundle_IT.
        jLabel1.setText(rb.getString("briveria.gui.GuiMenuBackup.jLabel1"));
        jBInterno.setText(rb.getString("briveria.gui.GuiMenuBackup.jBInterno"));
        jBEsterno.setText(rb.getString("briveria.gui.GuiMenuBackup.jBEsterno"));
        jBEsci.setText(rb.getString("briveria.gui.jBEsci"));       
    }
    

    //#### METODI GRAFICI #### 

    private void initComponents()
    {
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jBInterno = new JButton();
        jBEsterno = new JButton();
        jBTotale = new JButton();
        jBNClienti = new JButton();
        jBCaparre = new JButton();
        jBStRegistro = new JButton();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jBEsci = new JButton();
        setTitle("Menù Backup");
        setResizable(false);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                exitForm(evt);
            }
        });
        // With a null layout nothing is sized automatically, so each panel and label gets explicit
        // setBounds values that must fit inside the 250x526 frame set at the end.
        getContentPane().setLayout(null);
        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setPreferredSize(getSize());
        jPanel3.setLayout(null);
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);
        jLabel1.setFont(new Font("Dialog", 1, 18));
        jLabel1.setForeground(new Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Backup");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 0, 160, 50);
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);
        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new Dimension(440, 240));
        // The grid has ten rows with a 2-pixel vertical gap, and exactly ten buttons are added,
        // one per row; with the 440-pixel panel height each row gets about (440 - 9*2) / 10 = 42
        // pixels.
        jPanel2.setLayout(new GridLayout(10, 0, 0, 2));
        jBInterno.setBackground(Misc.getColorePulsanti());
        jBInterno.setMnemonic('I');
        jBInterno.setText("Interno");
        jBInterno.setToolTipText("Salva i dati sul disco fisso");
        jBInterno.setBorder(BorderFactory.createBevelBorder(0));
        jBInterno.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jBInternoActionPerformed(evt);
            }
        });
        jPanel2.add(jBInterno);
        jBEsterno.setBackground(Misc.getColorePulsanti());
        jBEsterno.setMnemonic('E');
        jBEsterno.setText("Esterno");
        jBEsterno.setToolTipText("Copia i dati del backup interno su dispositivo");
        jBEsterno.setBorder(BorderFactory.createBevelBorder(0));
        jBEsterno.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jBEsternoActionPerformed(evt);
            }
        });
        jPanel2.add(jBEsterno);
        // The buttons from jBTotale to jButton3 get no text or listener; they fill grid rows three
        // to nine, which puts Esci in the last row.
        jBTotale.setBackground(Misc.getColorePulsanti());
        jBTotale.setToolTipText("");
        jBTotale.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jBTotale);
        jBNClienti.setBackground(Misc.getColorePulsanti());
        jBNClienti.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jBNClienti);
        jBCaparre.setBackground(Misc.getColorePulsanti());
        jBCaparre.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jBCaparre);
        jBStRegistro.setBackground(Misc.getColorePulsanti());
        jBStRegistro.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jBStRegistro);
        jButton1.setBackground(Misc.getColorePulsanti());
        jButton1.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jButton1);
        jButton2.setBackground(Misc.getColorePulsanti());
        jButton2.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jButton2);
        jButton3.setBackground(Misc.getColorePulsanti());
        jButton3.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jButton3);
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi il menu");
        jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jBEsciActionPerformed(evt);
            }
        });
        jPanel2.add(jBEsci);
        jPanel3.add(jPanel2);
        jPanel2.setBounds(0, 60, 240, 440);
        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 526);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame on the screen, for example a 1920x1080 screen gives x = (1920-250)/2 =
        // 835 and y = (1080-526)/2 = 277.
        setBounds((screenSize.width-250)/2, (screenSize.height-526)/2, 250, 526);
    }



    /**
     * Runs the external backup in two stages, a database dump and then a file copy, inside one
     * Misc transaction that is committed only when both stages succeed.
     */
    private void jBEsternoActionPerformed(ActionEvent evt)
    {
        Vector tabelleBU = Misc.getTabelleBU();
                int n = tabelleBU.size();
                
        String nfBU = Misc.pathBaseFileBU;
        // The transaction is opened before the dump, and each exit path below ends with either
        // rollTrans or commitTrans.
        Misc.beginTrans();
        // The same timestamped base name is used for the internal dump and the external copy, so
        // the two folders hold matching file names.
        String nomeFile = Misc.anaCodice + "_" + Misc.getDataOraAttuale();
                nfBU = nfBU + "/" + nomeFile;
        // costruiamo il comando da eseguire sul sistema opertaivo
	try{
		// pg_dump writes a custom-format (-Fc) dump of the briveria database as the user
		// postgres, to nfBU plus ".backup". A non-zero exit status counts as failure.
		Process p = Runtime.getRuntime().exec(new String[] {"pg_dump", "-U", "postgres", "-Fc", "-f", nfBU+".backup", "briveria"});
		// waitFor blocks the calling thread, which here is the Swing event thread, until pg_dump
		// exits, so the window does not respond while the dump runs.
		if (p.waitFor() != 0) { 
                    Misc.rollTrans();
                    JOptionPane.showConfirmDialog(this,"Errore nella creazione del file di backup", "ERRORE",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    return;
                }
              
	}catch(Exception e){
            Misc.rollTrans();
            JOptionPane.showConfirmDialog(this,"Errore nella creazione del file di backup", "ERRORE",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return;
        }
            try 
            {
                // The copy source is the file in the internal folder with the extension
                // Misc.nomeFileBUEnd, and the target keeps the same name in the external folder.
                File in = new File(nfBU + "." +Misc.nomeFileBUEnd);
                File out = new File(Misc.pathBaseFileBUEx + "/" + nomeFile + "." +Misc.nomeFileBUEnd);
                Misc.copyFile(in, out);
                // effettua il commit
                // e conferma esito positivo
                Misc.commitTrans();
                // Pruning runs only after the commit, using separate counts for the external
                // folder (numeroFileBE) and the internal folder (numeroFileBI).
                Misc.killBackupFiles(Misc.pathBaseFileBUEx,Misc.numeroFileBE);
                Misc.killBackupFiles(Misc.pathBaseFileBU, Misc.numeroFileBI);

                JOptionPane.showConfirmDialog(this,"Backup Esterno eseguito in " + Misc.pathBaseFileBUEx,"Completato",  JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

            } catch (Exception e) 
            {    
                // in caso di errore rollback
                Misc.rollTrans();
                // The stack trace goes to standard error, while the dialog only suggests checking
                // that the external folder exists.
                e.printStackTrace();
                JOptionPane.showConfirmDialog(this,"Backup Esterno FALLITO.\n Controllare che " + Misc.pathBaseFileBUEx + " esista" , "ERRORE",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
              
            }
    }

    /*
     * Questo metodo esegue il backup interno tramite Misc
     * e mostra all'utente l'esito dell'operazione
     */
    private void jBInternoActionPerformed(ActionEvent evt) 
    {
        // The boolean returned by Misc.eseguiSalvataggioInterno alone decides whether the success
        // or the error dialog is shown.
        if (Misc.eseguiSalvataggioInterno())
            JOptionPane.showConfirmDialog(this,"Backup Interno Eseguita in " + Misc.pathBaseFileBU,"Completato",  JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

        else JOptionPane.showConfirmDialog(this,"Backup Interno FALLITO.\n Controllare che " + Misc.pathBaseFileBU + " esista" , "ERRORE",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Performs an internal backup directly: it opens a transaction, locks every table in the
     * backup list through Misc.bloccaTabella, and then writes and zips a timestamped file.
     */
    private void interno()        
    {
            
    
        Vector tabelleBU = Misc.getTabelleBU();
        int numTab = tabelleBU.size();
        // cominciamo la transazione...(in lock)
        Misc.beginTrans();
        for (int i = 0; i < numTab; i++)
        {
                Misc.bloccaTabella(tabelleBU.get(i).toString());

        }
        boolean esito = true;
        String nfBU;
        // Makes sure there is exactly one backslash between the base folder and the file name, so
        // a base folder with or without a trailing backslash yields the same path.
        if (!Misc.pathBaseFileBU.endsWith("\\"))
            nfBU = Misc.pathBaseFileBU + "\\";
        else
            nfBU = Misc.pathBaseFileBU;
        nfBU = nfBU + Misc.nomeFileBUStart + Misc.getDataOraAttuale();

        // The commit and the cleanup run only when creaBackupFile and the zip report success.
        // Otherwise the transaction is rolled back.
        ZipFile zf = new ZipFile();
        // Because of the short-circuit &&, the zip is attempted only when creaBackupFile returns
        // true.
        if (Misc.creaBackupFile(nfBU,"0") && zf.creaZipFile(nfBU, Misc.nomeFileBUEnd))
        {
            // effettua il commit
            // e conferma esito positivo
            Misc.commitTrans();
            // Deletes the file at nfBU through Misc.killBackupFile before pruning the internal
            // folder down to numeroFileBI.
            Misc.killBackupFile(nfBU);
            Misc.killBackupFiles(Misc.pathBaseFileBU,Misc.numeroFileBI);
            JOptionPane.showConfirmDialog(this,"Backup Interno Eseguita in " + Misc.pathBaseFileBU,"Completato",  JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
          // in caso di errore rollback
          Misc.rollTrans();
          JOptionPane.showConfirmDialog(this,"Backup Interno FALLITO.\n Controllare che " + Misc.pathBaseFileBU + " esista" , "ERRORE",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
       }

    }



    private void jBEsciActionPerformed(ActionEvent evt)
    {
        exit();
    }

    /*
     *  Viene chiamata in caso di chiusura della finestra 
     *  (x di windows in alto a destra) ed esegue le azioni
     *  necessarie per la chiusura della finestra
     */
    private void exitForm(WindowEvent evt)
    {
        exit();
    }
    
    /**
     * The window is hidden, not disposed, so the frame and its components stay alive and can be
     * shown again.
     */
    private void exit()
    {
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }
    
    //#### VARIABILI ####
    
    private JButton jBCaparre;
    private JButton jBEsci;
    private JButton jBEsterno;
    private JButton jBInterno;
    private JButton jBNClienti;
    private JButton jBStRegistro;
    private JButton jBTotale;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;

}
