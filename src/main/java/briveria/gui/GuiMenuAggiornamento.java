/*
 * Shows a fixed-size, centred updates menu whose buttons display the latest release notes, run an
 * update check, or open a web synchronisation dialog. The update check picks the server or client
 * updater from Misc.tipoInstallazione. It then reads Misc.tuttoOK to choose between a notes dialog
 * flagged for restart and a "no update available" message. Closing the window or pressing Esci
 * hides the menu and reopens the window most recently stored in GuiMenager, so whoever opens this
 * menu should push its own window there first.
 */
package briveria.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import briveria.misc.Misc;
import briveria.updater.evoUpdater;

public class GuiMenuAggiornamento extends JFrame {

    /** Creates new form GuiMenuAggiornamento */
    public GuiMenuAggiornamento() {
        initComponents();
    }

    /**
     * Null layout throughout: the title panel sits at the top of jPanel3, and the button column
     * lies below it at 0,60 with size 240x440.
     */
    private void initComponents() {
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBNote = new javax.swing.JButton();
        jBControlla = new javax.swing.JButton();
        jBSincroWeb = new javax.swing.JButton();
        jBNClienti = new javax.swing.JButton();
        jBCaparre = new javax.swing.JButton();
        jBStRegistro = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Menù Aggiornamenti");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().setLayout(null);

        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setLayout(null);

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Aggiornamento");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 0, 160, 50);

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png"))); // NOI18N
        jPanel1.add(jLabel2);
        jLabel2.setBounds(158, 1, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new java.awt.Dimension(440, 240));
        // Ten rows with zero columns lets GridLayout derive the column count from the number of
        // components, so the ten buttons added below give one button per row. Each row is (440 - 9
        // gaps x 2) / 10 = 42 pixels high.
        jPanel2.setLayout(new GridLayout(10, 0, 0, 2));

        jBNote.setBackground(Misc.getColorePulsanti());
        jBNote.setMnemonic('I');
        jBNote.setText("Note di Rilascio");
        jBNote.setToolTipText("mostra note su ultimo aggiornamento");
        jBNote.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBNote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBNoteActionPerformed(evt);
            }
        });

        jPanel2.add(jBNote);

        jBControlla.setBackground(Misc.getColorePulsanti());
        jBControlla.setMnemonic('E');
        jBControlla.setText("Controlla Aggiornamenti");
        jBControlla.setToolTipText("verifica l'esistenza di nuovi aggiornamenti");
        jBControlla.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBControlla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBControllaActionPerformed(evt);
            }
        });

        jPanel2.add(jBControlla);

        jBSincroWeb.setBackground(Misc.getColorePulsanti());
        jBSincroWeb.setText("Aggiornamento Web");
        jBSincroWeb.setToolTipText("");
        jBSincroWeb.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jBSincroWeb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBSincroWebActionPerformed(evt);
            }
        });

        jPanel2.add(jBSincroWeb);

        jBNClienti.setBackground(Misc.getColorePulsanti());
        jBNClienti.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jPanel2.add(jBNClienti);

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
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        jPanel3.add(jPanel2);
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 500);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 255x526 window. On a 1280x1024 screen it is placed at x = (1280-255)/2 = 512
        // and y = (1024-526)/2 = 249.
        setBounds((screenSize.width-255)/2, (screenSize.height-526)/2, 255, 526);
    }

    /**
     * Hides the menu rather than disposing it, then pops GuiMenager's window stack. The window to
     * return to must already be stored, or the pop throws.
     */
    private void exit() {
        setVisible(false);
	GuiMenager.visualizzaFinestraPrecedente();
    }

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        exit();
    }

    private void jBControllaActionPerformed(java.awt.event.ActionEvent evt) {
        // aggiornamento tramite updater
        Misc.lastCheck="";
        DialogEsecuzioneInCorso ela = new DialogEsecuzioneInCorso();
        // Created before the update runs but shown only when the update succeeds.
        DialogAggiornamenti da = new DialogAggiornamenti(new Frame(), true);

       // A server installation runs the updater only when Misc.checkCon() is true, and a client
       // installation calls the client updater directly. Any other value of tipoInstallazione runs
       // neither updater.
       if ( Misc.tipoInstallazione.equals("server") ){
            try {
                if ( Misc.checkCon())
                    evoUpdater.doUpdate(ela);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if ( Misc.tipoInstallazione.equals("client") ){
            try {
                evoUpdater.doUpdateClient(ela);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }catch (Exception e) {
                    e.printStackTrace();
                }
            
        }

        // Exceptions in either branch are only printed, so the dialog shown depends solely on
        // Misc.tuttoOK as it stands after the attempt.
        if(Misc.tuttoOK) {
            try {
                // File.toURI on this absolute path gives a file URL. MalformedURLException is the
                // only exception handled around the dialog setup.
                URL url = new File("/evoluzione/update/infoversione.rtf").toURI().toURL();
                da.inserisciDescrizione(url);
                // True is passed after a successful update, while the plain release-notes button
                // passes false.
                da.xRiavvio(true);
                da.aggiungiTesto("aggiornmento riuscito correttamente! ");
                da.abilitaOk();
                da.setVisible(true);
            } catch (MalformedURLException urle) {
                urle.printStackTrace();
            }
        }
        else {
            JOptionPane.showConfirmDialog(new Frame(), "Nessun Aggiornamento disponibile.", "", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Shows the same notes file without running any update, with the restart flag false.
     */
    private void jBNoteActionPerformed(java.awt.event.ActionEvent evt) {
        DialogAggiornamenti da= new DialogAggiornamenti(new Frame(),true);

        try{
            URL url=new File("/evoluzione/update/infoversione.rtf").toURI().toURL();
            da.inserisciDescrizione(url);
            da.setTitle("Note rilascio ultimo aggiornameto");
            da.xRiavvio(false);
            da.abilitaOk();
            da.setVisible(true);
        }catch(MalformedURLException e){
            e.printStackTrace(); }
}

    private void exitForm(java.awt.event.WindowEvent evt) {
        exit();
    }

    private void jBSincroWebActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog has no owner and is not modal, so this handler returns at once and the menu
        // stays usable while it is open. Misc.anaCodice is passed as it reads at click time.
        DialogSincronizza ds = new DialogSincronizza(null,false, Misc.anaCodice) ;
        ds.setVisible(true);
    }

    private javax.swing.JButton jBCaparre;
    private javax.swing.JButton jBControlla;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBNClienti;
    private javax.swing.JButton jBNote;
    private javax.swing.JButton jBSincroWeb;
    private javax.swing.JButton jBStRegistro;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;

}
