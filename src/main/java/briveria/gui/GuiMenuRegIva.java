/*
 * Builds the fixed-size, centred menu window for the VAT register: a header above one column of
 * ten buttons, with an Esci button and a close box that both hide the frame and return to the
 * previous window. Intesta asks for a range and a year, and Stampa asks for a month and a year.
 * Each of these two handlers stores its values as named template variables in
 * GestoreVariabiliTemplate. It then fills a template into an output file with SostituisciTag and
 * hands that file to a GeneraEventoStampa with a print type from Misc. If the user's dialog does
 * not report ok(), nothing is created or printed.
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

public class GuiMenuRegIva  extends JFrame{
    
    private JButton jBCap;
    private JButton jBEsci;
    private JButton jBPrepara;
    private JButton jBRipristina;
    private JButton jBStRegistro;
    private JButton jBStampa;
    private JButton jBVisualizzaO;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;

    
    public GuiMenuRegIva() {
        
        initComponents();
    }
    
    /**
     * Only the Stampa, Intesta and Esci buttons get action listeners; the other buttons only take
     * their colour and border.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jBStampa = new JButton();
        jBPrepara = new JButton();
        jBRipristina = new JButton();
        jBCap = new JButton();
        jBVisualizzaO = new JButton();
        jBStRegistro = new JButton();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jBEsci = new JButton();

        setTitle("Menù Giornale Affari");
        setResizable(false);
        // The close box and the Esci button share exit(), so both ways out behave the same.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
            
        });

        getContentPane().setLayout(null);

        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setPreferredSize(getSize());
        jPanel3.setLayout(null);

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 18));
        jLabel1.setForeground(new Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Registro IVA");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 0, 160, 50);

        jLabel2.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new Dimension(440, 240));
        // Ten rows and zero columns give a single column of the ten buttons, about (440 - 18) / 10
        // = 42 pixels high each inside the 440-pixel panel.
        jPanel2.setLayout(new GridLayout(10, 0, 0, 2));

        jBStampa.setBackground(Misc.getColorePulsanti());
        jBStampa.setMnemonic('S');
        jBStampa.setText("Stampa");
        jBStampa.setToolTipText("Stampa il giornale degli affari");
        jBStampa.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBStampa.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
            
        });

        jPanel2.add(jBStampa);

        jBPrepara.setBackground(Misc.getColorePulsanti());
        jBPrepara.setMnemonic('P');
        jBPrepara.setText("Intesta");
        jBPrepara.setToolTipText("Prepara il giornale degli affari");
        jBPrepara.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBPrepara.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBPreparaActionPerformed(evt);
            }
            
        });

        jPanel2.add(jBPrepara);

        jBRipristina.setBackground(Misc.getColorePulsanti());
        jBRipristina.setMnemonic('R');
        jBRipristina.setToolTipText("Rispristina la stampa giornale degli affari");
        jBRipristina.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        jPanel2.add(jBRipristina);

        jBCap.setBackground(Misc.getColorePulsanti());
        jBCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jPanel2.add(jBCap);

        jBVisualizzaO.setBackground(Misc.getColorePulsanti());
        jBVisualizzaO.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jPanel2.add(jBVisualizzaO);

        jBStRegistro.setBackground(Misc.getColorePulsanti());
        jBStRegistro.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jPanel2.add(jBStRegistro);

        jButton1.setBackground(Misc.getColorePulsanti());
        jButton1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jPanel2.add(jButton1);

        jButton2.setBackground(Misc.getColorePulsanti());
        jButton2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jPanel2.add(jButton2);

        jButton3.setBackground(Misc.getColorePulsanti());
        jButton3.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jPanel2.add(jButton3);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi il menu");
        jBEsci.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBEsci.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
            
        });

        jPanel2.add(jBEsci);

        jPanel3.add(jPanel2);
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 526);

        // The window is centred with integer division, for example x = (1280 - 250) / 2 = 515 on a
        // 1280-pixel-wide screen.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-250)/2, (screenSize.height-526)/2, 250, 526);
    }//GEN-END:initComponents

    private void jBPreparaActionPerformed (ActionEvent evt) {//GEN-FIRST:event_jBPreparaActionPerformed
      
         String da,a,anno;
        
        // The empty strings and the title are passed to the dialog. The handler reads the results
        // right after setVisible returns, so it relies on that call blocking until the user closes
        // the dialog.
        DialogRichiestaIntervallo dri = new DialogRichiestaIntervallo(this,
                true,"","","Intesta Registro IVA");
        dri.setVisible(true);
        // A cancelled or not-confirmed dialog stops here, before any template variable is touched,
        // so earlier values stay as they were.
        if(! dri.ok())
            return;
        
        da = dri.getDa();
        a = dri.getA();
        anno = dri.getAnno();
        
        // The four variables are registered before the template is processed. pagine starts at "0"
        // for the heading.
        GestoreVariabiliTemplate.creaVariabile("da", da);
        GestoreVariabiliTemplate.creaVariabile("a", a);
        GestoreVariabiliTemplate.creaVariabile("anno", anno);
        GestoreVariabiliTemplate.creaVariabile("pagine","0");
        
        // The output path is got from Misc by document key, and the template file path is built
        // from Misc.templatePath plus the name of the IVA register heading template.
        String outputFile = Misc.getOutputPathDocumento("intesta_registro_iva",null);
        new SostituisciTag(Misc.templatePath+Misc.templatePreparaRegistroIva,outputFile); 
           
        // Integer.decode("1") gives 1, and that number is passed to GeneraEventoStampa together
        // with the file and the print type.
        new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaPreparaRegistroAffari);
        
    }//GEN-LAST:event_jBPreparaActionPerformed
    
    /**
     * The handler reads month and year from a dialog, sets the month variables and the starting
     * invoice number (lastIndex), then produces and prints the register from its template.
     */
    private void jBStampaActionPerformed (ActionEvent evt) {//GEN-FIRST:event_jBStampaActionPerformed

        DialogRegIvaFatture riFatt = new DialogRegIvaFatture(this,true);
        riFatt.setVisible(true);
        
        if(! riFatt.ok())
            return;
        
        // datamese is the month string followed directly by the year with no separator. The same
        // combined key is stored as "mese" and passed to Misc.getIvaMese.
        String datamese = riFatt.getMese()+riFatt.getAnno();
        GestoreVariabiliTemplate.creaVariabile("anno",riFatt.getAnno());
        GestoreVariabiliTemplate.creaVariabile("mese",datamese);
        GestoreVariabiliTemplate.creaVariabile("nomemese",riFatt.getNMese());
        GestoreVariabiliTemplate.creaVariabile("ivamese",Misc.getIvaMese(datamese));
        //sistemo lastIndex
        String nft;
        // The January check compares against the exact string "01", so the dialog must give a
        // two-digit month with a leading zero; any other form goes to the else branch.
        if(riFatt.getMese().equals("01"))
            nft = "0"; 
        else{
            // The first day of the chosen month is built as year-month-01. The last day of the
            // month before it is taken from that, and the highest invoice number up to that day
            // becomes the starting point.
            nft = Misc.getMaxFattData(Misc.getUltimoGiornoMesePrecedente(riFatt.getAnno()+"-"+riFatt.getMese()+"-01"));
            
        }
        // An empty result means no invoices were found for the earlier month, and then lastIndex
        // falls back to "0". January and an empty month give the same starting value, 0.
        if(! nft.equals(""))
            GestoreVariabiliTemplate.creaVariabile("lastIndex",nft);
        else//non esiste il mese prec
            GestoreVariabiliTemplate.creaVariabile("lastIndex","0");
        
        
        // Processing the template after all five variables are set lets the output use them,
        // including the lastIndex value chosen above.
        String outputFile = Misc.getOutputPathDocumento("regiva_fatture",null);
        new SostituisciTag(Misc.templatePath+Misc.templateRegIvaFatture,outputFile); 
           
        new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaRegIvaFatture);
    }//GEN-LAST:event_jBStampaActionPerformed

    private void jBEsciActionPerformed (ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        exit();
    }//GEN-LAST:event_exitForm

    /**
     * The frame is hidden, not disposed, so this menu instance can be shown again with its state
     * kept. GuiMenager is called only after the hide.
     */
    private void exit(){
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }
    
}
