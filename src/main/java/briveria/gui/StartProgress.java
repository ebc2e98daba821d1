/*
 * Shows an undecorated, fixed-size dialog with a title text over a progress bar. run makes it
 * visible, so it can be handed to a Thread. setMassimo and setValore move the bar, setMessaggio
 * sets the text painted on it, and stop disposes of the dialog.
 */
package briveria.gui;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StartProgress extends JDialog implements Runnable
{
  /** Creates new form StartProgress */
  public StartProgress()
  {
    initComponents();
  }
  private void initComponents()
  {
    jPCaricamento = new JProgressBar();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jTextField1 = new JTextField();
    jLabel5 = new JLabel();

    setResizable(false);
    setUndecorated(true);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    jPCaricamento.setBackground(new java.awt.Color(255, 255, 255));
    jPCaricamento.setForeground(new java.awt.Color(0, 102, 204));
    jPCaricamento.setBorder(BorderFactory.createBevelBorder(1));
    jPCaricamento.setMaximumSize(new java.awt.Dimension(32767, 25));
    jPCaricamento.setMinimumSize(new java.awt.Dimension(13, 25));
    // An empty string, with string painting on, keeps Swing from painting the default percentage
    // until setMessaggio supplies text.
    jPCaricamento.setString("");
    jPCaricamento.setStringPainted(true);
    getContentPane().add(jPCaricamento, BorderLayout.CENTER);

    // These empty labels only pad the bar by 50 pixels on each side, and the two below and above
    // give it height.
    jLabel2.setPreferredSize(new java.awt.Dimension(50, 15));
    getContentPane().add(jLabel2, BorderLayout.EAST);

    jLabel3.setPreferredSize(new java.awt.Dimension(50, 15));
    getContentPane().add(jLabel3, BorderLayout.WEST);

    jTextField1.setFont(new java.awt.Font("MS Sans Serif", 1, 24));
    jTextField1.setForeground(new java.awt.Color(255, 51, 0));
    jTextField1.setHorizontalAlignment(SwingConstants.CENTER);
    
    jTextField1.setText("Avvio Evoluzione");
    jTextField1.setBorder(null);
    jTextField1.setFocusable(false);
    jTextField1.setOpaque(false);
    jTextField1.setPreferredSize(new java.awt.Dimension(89, 50));
    jTextField1.setRequestFocusEnabled(false);
    getContentPane().add(jTextField1, BorderLayout.NORTH);

    jLabel5.setPreferredSize(new java.awt.Dimension(34, 50));
    getContentPane().add(jLabel5, BorderLayout.SOUTH);

    java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers a 449x117 dialog. For example, on a 1920x1080 screen it is placed at (735, 481).
    setBounds((screenSize.width-449)/2, (screenSize.height-117)/2, 449, 117);
  }

  /** Closes the dialog */
  private void exitForm(java.awt.event.WindowEvent evt)
  {
    dispose();
  }

  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel5;
  private JProgressBar jPCaricamento;
  private JTextField jTextField1;

  public void run()
  {
     setVisible(true);
  }

  public void setMessaggio(String testo)
  {
      jPCaricamento.setString(testo);
  }

  public void setMassimo(int max)
  {
      // Set this before setValore, since the bar's model clamps values to its current range.
      jPCaricamento.setMaximum(max);
  }
  
  public void setValore(int act)
  {
      jPCaricamento.setValue(act);
  }

  public void stop()
  {
     dispose();
  }

}
