/*
 * Builds the Giornale Affari submenu: a fixed-position frame with buttons for three jobs on the
 * vidimato register and a button that returns to the previous window. Prepara and Stampa follow
 * the same path. They gather values, from a dialog or from Misc.getIntervalloStampa, and store
 * them with GestoreVariabiliTemplate. SostituisciTag then fills a template into a path from
 * Misc.getOutputPathDocumento, and GeneraEventoStampa receives that file. Ripristina instead
 * clears print flags inside a transaction, which is committed or rolled back on the result. Esci
 * and the window close both hide the frame and ask GuiMenager to show the earlier window.
 */
package briveria.gui;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import briveria.datatype.IdVidimatoTypeDocument;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/**
 * The only fields are Swing components, and each action reads what it needs from Misc and its
 * dialogs at click time, so the frame can be hidden and shown again without any reset.
 */
public class GuiMenuGAffari extends javax.swing.JFrame 
{   
    /** Creates new form GuiMenuGAffari */
    public GuiMenuGAffari() 
    {
        // All components are built and placed here; the frame stays hidden until a caller invokes
        // setVisible(true), as GuiMenuOperazioni does.
        initComponents();        
    }

    /**
     * Positioning is absolute: the content pane, jPanel3 and jPanel1 have a null layout, so every
     * child needs its own setBounds, and the preferred sizes set here do not decide placement.
     */
    private void initComponents() 
    {//GEN-BEGIN:initComponents
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBStampa = new javax.swing.JButton();
        jBPrepara = new javax.swing.JButton();
        jBRipristina = new javax.swing.JButton();
        jBCap = new javax.swing.JButton();
        jBVisualizzaO = new javax.swing.JButton();
        jBStRegistro = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Menù Giornale Affari");
        setResizable(false);
        // Closing from the title bar goes through the same exit() as Esci, so the earlier window
        // comes back either way.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().setLayout(null);

        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setPreferredSize(getSize());
        jPanel3.setLayout(null);

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        // Style 1 is Font.BOLD. The title takes the left 160 px and the icon the next 79, filling
        // the 240-px header.
        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Giornale Affari");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 0, 160, 50);

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new java.awt.Dimension(440, 240));
        // Ten rows with columns set to 0 make the column count follow the component count, so the
        // ten buttons form one column; each cell is about (440 - 9*2)/10 = 42 px high.
        jPanel2.setLayout(new java.awt.GridLayout(10, 0, 0, 2));

        jBStampa.setBackground(Misc.getColorePulsanti());
        jBStampa.setMnemonic('S');
        jBStampa.setText("Stampa");
        jBStampa.setToolTipText("Stampa il giornale degli affari");
        jBStampa.setBorder(BorderFactory.createBevelBorder(0));
        jBStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });

        jPanel2.add(jBStampa);

        jBPrepara.setBackground(Misc.getColorePulsanti());
        jBPrepara.setMnemonic('P');
        jBPrepara.setText("Prepara");
        jBPrepara.setToolTipText("Prepara il giornale degli affari");
        jBPrepara.setBorder(BorderFactory.createBevelBorder(0));
        jBPrepara.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPreparaActionPerformed(evt);
            }
        });

        jPanel2.add(jBPrepara);

        jBRipristina.setBackground(Misc.getColorePulsanti());
        jBRipristina.setMnemonic('R');
        jBRipristina.setText("Ripristina");
        jBRipristina.setToolTipText("Rispristina la stampa giornale degli affari");
        jBRipristina.setBorder(BorderFactory.createBevelBorder(0));
        jBRipristina.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRipristinaActionPerformed(evt);
            }
        });

        jPanel2.add(jBRipristina);

        // This button and the five after it, up to jButton3, get colour and border but no text or
        // listener; they fill rows four to nine, which keeps Esci in the tenth row.
        jBCap.setBackground(Misc.getColorePulsanti());
        jBCap.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jBCap);

        jBVisualizzaO.setBackground(Misc.getColorePulsanti());
        jBVisualizzaO.setBorder(BorderFactory.createBevelBorder(0));
        jPanel2.add(jBVisualizzaO);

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
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        jPanel3.add(jPanel2);
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 526);

        // Centres the 250x526 frame; on a 1280x1024 screen it opens at x=(1280-250)/2=515,
        // y=(1024-526)/2=249.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-250)/2, (screenSize.height-526)/2, 250, 526);
    }//GEN-END:initComponents

    /**
     * Asks for the last correctly printed line and passes it to Misc.annullaStampeVidimatoDalla,
     * which reports success as a boolean; cancelling the dialog does nothing.
     */
    private void jBRipristinaActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBRipristinaActionPerformed
        DialogSingleEntry dse = new DialogSingleEntry(this, true,
                                                      "Ripristina Giornale Affari",
                                                      "Ultima Riga Stampata correttamente",
                                                      new IdVidimatoTypeDocument(),
                                                      null);
        if (dse.ok())
        {
          // A true result is committed and a false one is followed by rollTrans, and each outcome
          // shows its own message.
          Misc.beginTrans();
        
          if (Misc.annullaStampeVidimatoDalla(dse.getInput()))
          {
              Misc.commitTrans();
              JOptionPane.showConfirmDialog(GuiMenager.dialogInsertCarico, "Stampe annullate correttamente.", 
                                            "RIPRISTINO", 
                                            JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
          }
          else
          {
              Misc.rollTrans();
              JOptionPane.showConfirmDialog(GuiMenager.dialogInsertCarico, "Errore. Stampe NON annullate.", 
                                            "ERRORE", 
                                            JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
          }
        }
    }//GEN-LAST:event_jBRipristinaActionPerformed

    /**
     * Takes the range, year, page count and register number from DialogPreparaVidimato and
     * produces the register-preparation document; an unconfirmed dialog returns before anything is
     * written.
     */
    private void jBPreparaActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBPreparaActionPerformed
        DialogPreparaVidimato dri = new DialogPreparaVidimato(this, true);
        dri.setVisible(true);
        if (!dri.ok()) return;
        String da = dri.getDa();
        String a = dri.getA();
        String anno = dri.getAnno();
        String pagine = dri.getPagine();
        String registro = dri.getRegistro();
        
        // Scrivo le regole per il template
        GestoreVariabiliTemplate.creaVariabile("da", da);
        GestoreVariabiliTemplate.creaVariabile("a", a);
        GestoreVariabiliTemplate.creaVariabile("pagine", pagine);
        GestoreVariabiliTemplate.creaVariabile("anno", anno);
        GestoreVariabiliTemplate.creaVariabile("numReg", registro);
  
        // The five variables are created before SostituisciTag is built on templatePath +
        // templatePreparaRegistroAffari, so they are already registered when it writes the output
        // file.
        String outputFile = Misc.getOutputPathDocumento("prepara_registro_affari", null);
        // Chiamo l'inserimento template
        new SostituisciTag(Misc.templatePath + Misc.templatePreparaRegistroAffari,
                           outputFile);
        // Integer.decode("1") yields 1, which is passed with the prepare-register print type to
        // hand the file on.
        new GeneraEventoStampa(outputFile, Integer.decode("1"), 
                               Misc.tipoStampaPreparaRegistroAffari);
    }//GEN-LAST:event_jBPreparaActionPerformed

    /**
     * Finds the unprinted vidimato range, lets the user trim it to whole pages, fills the print
     * template, and flags the range as printed only after the final confirmation.
     */
    private void jBStampaActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBStampaActionPerformed
        // Elements 0 and 1 hold, as strings, the first and last idv_operazione still to print; an
        // empty first element means there is nothing to print, and non-numeric values would make
        // Long.parseLong throw.
        Vector intervallo = Misc.getIntervalloStampa("idv_operazione", "vidimato");
        
        if (((String)intervallo.get(0)).equals(""))
        {
          JOptionPane.showConfirmDialog(this, "Non ci sono operazioni da stampare.", "INFO", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        long da = Long.parseLong((String)intervallo.get(0));
        long a = Long.parseLong((String)intervallo.get(1));
        // The page estimate is the integer quotient of (a - da) by the lines per page. For
        // example, da=1, a=100 with 40 lines gives 99/40 = 2, and Math.round leaves it at 2.
        int pagine = Math.round ( (a-da) / Long.parseLong(Misc.numeroLineePerPaginaVidimato) );
           
        ConfermaStampaRegistroAffari csra = new ConfermaStampaRegistroAffari(this, true, pagine);
        csra.setVisible(true);
        if (!csra.ok()) return;
        
        int pagineScelte = csra.stampaPagine();
        // A choice from 1 to pagine-1 shortens the range to exactly that many full pages; with
        // da=1, 40 lines and 1 page, a becomes 1+40*1-1=40. Zero, or pagine or more, keeps the
        // whole range.
        if (  (pagineScelte > 0) && (pagineScelte < pagine) )
            a = da + Long.parseLong(Misc.numeroLineePerPaginaVidimato)*pagineScelte - 1;
          
        // When not every line is wanted, the end is cut back to the last full page. For example,
        // da=1, a=100 with 40 lines gives diff=100, numPagine=2 and a=80. A range shorter than one
        // page is set to exactly one page, so da=1, a=30 becomes a=40.
        if (!csra.stampareTutteLeLinee())
        {
            long numPagine;
            long diff = a - da + 1;
            numPagine = diff / Long.parseLong(Misc.numeroLineePerPaginaVidimato);
            if (numPagine == 0L) numPagine += 1;
            diff = numPagine * Long.parseLong(Misc.numeroLineePerPaginaVidimato);
            
            a = diff + da - 1;
        }

        // Scrivo le regole per il template
        GestoreVariabiliTemplate.creaVariabile("da", ""+da);
        GestoreVariabiliTemplate.creaVariabile("a", ""+a);
        // numerolinee is the raw configured string, the same value parsed above for the page
        // arithmetic.
        GestoreVariabiliTemplate.creaVariabile("numerolinee", Misc.numeroLineePerPaginaVidimato);
        
        Misc.logga("Inizio elaborazione file vidimato");
        String outputFile = Misc.getOutputPathDocumento("vidimato", null);
        // Chiamo l'inserimento template
        new SostituisciTag(Misc.templatePath + Misc.templateStampaVidimato,
                           outputFile);
        Misc.logga("Fine elaborazione file vidimato");
  
        // Lancio gestore di eventi
        new GeneraEventoStampa(outputFile, Integer.decode("1"), 
                               Misc.tipoStampaStampaVidimato);
        
        // The lines from da to a are
        // flagged as printed only after the user confirms that the paper print succeeded, so a
        // failed print can simply be run again.
        if (JOptionPane.showConfirmDialog(this, "Stampe effettuate correttamente ?", 
                                          "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION, 
                                          JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION)
            Misc.setStampato("vidimato", "idv_operazione", "true", 
                             ""+da, ""+a);
    }//GEN-LAST:event_jBStampaActionPerformed


    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) 
    {//GEN-FIRST:event_jBEsciActionPerformed
        exit();    
    }//GEN-LAST:event_jBEsciActionPerformed

    private void exitForm(java.awt.event.WindowEvent evt) 
    {//GEN-FIRST:event_exitForm
       exit();
    }//GEN-LAST:event_exitForm
    
    /**
     * Hides rather than disposes the frame, then lets GuiMenager show the window stored before
     * this one was opened.
     */
    private void exit()
    {
       setVisible(false);
       GuiMenager.visualizzaFinestraPrecedente();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBCap;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBPrepara;
    private javax.swing.JButton jBRipristina;
    private javax.swing.JButton jBStRegistro;
    private javax.swing.JButton jBStampa;
    private javax.swing.JButton jBVisualizzaO;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration//GEN-END:variables
    
}
