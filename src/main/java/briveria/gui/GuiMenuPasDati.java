/*
 * Builds a fixed-size, centred menu window for data transfer: a header with a title and an icon
 * above one column of ten buttons. Clicks and the window's close box are sent to private handler
 * methods. The Esci button and the close box both end in exit(), which hides the frame and then
 * calls GuiMenager.visualizzaFinestraPrecedente. Colours come from Misc, and the jBRieperi button
 * opens a DialogFtp built with Misc.anaCodice.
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

import briveria.misc.Misc;

public class GuiMenuPasDati extends JFrame {

    /**
     * Every component is created in initComponents, so these fields stay null until the
     * constructor has run it.
     */
    private JButton jBCaparre;
    private JButton jBEsci;
    private JButton jBPeriodico;
    private JButton jBReinvio;
    private JButton jBRieperi;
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
    
    /**
     * All layout and listener wiring happens in initComponents. Nothing here makes the frame
     * visible, so the caller must call setVisible(true).
     */
    public GuiMenuPasDati() 
    {
        
        initComponents();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jBRieperi = new JButton();
        jBPeriodico = new JButton();
        jBReinvio = new JButton();
        jBTotale = new JButton();
        jBCaparre = new JButton();
        jBStRegistro = new JButton();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jBEsci = new JButton();

        setTitle("Menù Passaggio Dati");
        setResizable(false);
        // The close box runs the same exit path as the Esci button, so both ways of leaving hide
        // the frame and go back to the earlier window in the same way.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
            
        });

        // With a null layout nothing is sized or placed for you: every child needs its own
        // setBounds call, and those bounds alone decide where it appears.
        getContentPane().setLayout(null);

        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setPreferredSize(getSize());
        jPanel3.setLayout(null);

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 18));
        jLabel1.setForeground(new Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Passaggio Dati");
        jPanel1.add(jLabel1);
        // The title spans x 0 to 159 and the icon starts at 160 with width 79, so together they
        // fill the 240-pixel-wide header panel whose bounds are set below.
        jLabel1.setBounds(0, 0, 160, 50);

        // The icon is loaded from the classpath by absolute path, so the image must be packaged
        // under briveria/image for the frame to build.
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new Dimension(440, 240));
        // Ten rows and zero columns make GridLayout work out the columns from the number of
        // components; with ten buttons that is one column. With the 440-pixel panel height and a
        // 2-pixel gap, each row gets about (440 - 9*2) / 10 = 42 pixels.
        jPanel2.setLayout(new GridLayout(10, 0, 0, 2));

        jBRieperi.setBackground(Misc.getColorePulsanti());
        jBRieperi.setMnemonic('P');
        jBRieperi.setText("Totale");
        jBRieperi.setToolTipText("Spedisce solo il riepilogo periodo");
        jBRieperi.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBRieperi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBRieperiActionPerformed(evt);
            }
            
        });

        // GridLayout fills rows in the order components are added, so the order of these add calls
        // is the top-to-bottom order of the buttons.
        jPanel2.add(jBRieperi);

        jBPeriodico.setBackground(Misc.getColorePulsanti());
        jBPeriodico.setMnemonic('P');
        jBPeriodico.setToolTipText("Invia i dati elaborati dall'ultimo passaggio");
        jBPeriodico.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBPeriodico.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBPeriodicoActionPerformed(evt);
            }
            
        });

        jPanel2.add(jBPeriodico);

        jBReinvio.setBackground(Misc.getColorePulsanti());
        jBReinvio.setMnemonic('R');
        jBReinvio.setToolTipText("Invia nuovamente un passaggio periodico fallito");
        jBReinvio.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBReinvio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBReinvioActionPerformed(evt);
            }
            
        });

        jPanel2.add(jBReinvio);

        jBTotale.setBackground(Misc.getColorePulsanti());
        jBTotale.setMnemonic('T');
        jBTotale.setToolTipText("Spedizione totale dei dati");
        jBTotale.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBTotale.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBTotaleActionPerformed(evt);
            }
            
        });

        jPanel2.add(jBTotale);

        jBCaparre.setBackground(Misc.getColorePulsanti());
        jBCaparre.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jPanel2.add(jBCaparre);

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
        // Under the parent's null layout, these bounds set the panel's real size, not its
        // preferred size: 240 by 440, starting right under the 60-pixel header.
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 526);

        // The window is centred with integer division. On a 1920 by 1080 screen, x = (1920 - 250)
        // / 2 = 835 and y = (1080 - 526) / 2 = 277.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-250)/2, (screenSize.height-526)/2, 250, 526);
    }//GEN-END:initComponents

    private void jBRieperiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBRieperiActionPerformed
    	// Misc.anaCodice is read when the button is clicked, so the dialog gets whatever value
    	// that static field holds at that moment.
    	DialogFtp f =new DialogFtp(null, false, Misc.anaCodice);
    	f.setVisible(true);
    	
    }//GEN-LAST:event_jBRieperiActionPerformed

    private void jBTotaleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBTotaleActionPerformed

    }//GEN-LAST:event_jBTotaleActionPerformed

    private void jBReinvioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBReinvioActionPerformed

    }//GEN-LAST:event_jBReinvioActionPerformed

    private void jBPeriodicoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBPeriodicoActionPerformed

    }//GEN-LAST:event_jBPeriodicoActionPerformed

    private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        exit();
    }//GEN-LAST:event_exitForm
    
    /**
     * setVisible(false) hides the frame without disposing of it, so the same instance and its
     * components can be shown again later. The previous window is shown only after this one is
     * hidden.
     */
    private void exit(){
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }
    
}
