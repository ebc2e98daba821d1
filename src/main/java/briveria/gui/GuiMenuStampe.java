/*
 * Builds a fixed-layout print menu frame whose buttons either open modal dialogs over it, or store
 * it with GuiMenager, hide it and open a separate print window, or fill a template into an output
 * document and raise a print event. The Esci button and closing the window both go through exit(),
 * which hides the frame and asks GuiMenager to show the previous window. The overridden setVisible
 * reads the current user type on every call, enabling or disabling the Inventario and Elenco
 * Prescritti buttons before the frame is shown or hidden.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import briveria.datatype.DataTypeDocument;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/**
 * A print menu window; it sets no default close operation, so the close button also runs the
 * listener added in initComponents.
 */
public class GuiMenuStampe extends JFrame {

    public GuiMenuStampe() {
        initComponents();
 	// This early enable is overwritten by setVisible for user types 1 to 5; for any other type it
 	// is the state the button keeps.
 	jBInvent.setEnabled(true);
        
    }

    /**
     * Creates every component, wires each button to its handler and places everything by absolute
     * bounds, then centres the frame on screen.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jBREti = new JButton();
        jBInvent = new JButton();
        jBOScaduti = new JButton();
        jBNClienti = new JButton();
        jBCaparre = new JButton();
        jBFatturePrescritte = new JButton();
        jBStampaMandato = new JButton();
        jBLista3000 = new JButton();
        jButton3 = new JButton();
        jBEsci = new JButton();

        setTitle("Menù Stampe");
        setResizable(false);
        // Closing from the title bar takes the same exit path as the Esci button, so GuiMenager
        // still gets to show the previous window.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout every child needs explicit bounds, which is why each add below is
        // paired with a setBounds call.
        getContentPane().setLayout(null);

        jPanel3.setBackground(Misc.getColoreSfondo());
        jPanel3.setPreferredSize(getSize());
        jPanel3.setLayout(null);

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLabel1.setFont(new Font("Dialog", 1, 18));
        jLabel1.setForeground(new Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Stampe");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 0, 160, 50);

        jLabel2.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new Dimension(440, 240));
        // Ten rows with a computed column count give a single column here, because exactly ten
        // components are added; in the 440 px height, nine 2 px gaps leave 422 px, about 42 px per
        // button.
        jPanel2.setLayout(new GridLayout(10, 0, 0, 2));

        jBREti.setBackground(Misc.getColorePulsanti());
        jBREti.setMnemonic('R');
	jBREti.setText("Ristampa Etichette");
        jBREti.setToolTipText("Stampa etichette oggetti");
        jBREti.setBorder(BorderFactory.createBevelBorder(0));
        jBREti.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBREtiActionPerformed(evt);
            }
        });

        // Buttons fill the grid top to bottom in the order they are added, so the add order sets
        // the on-screen order.
        jPanel2.add(jBREti);

        jBInvent.setBackground(Misc.getColorePulsanti());
        jBInvent.setMnemonic('I');
        jBInvent.setText("Inventario");
        jBInvent.setToolTipText("Inventario oggetti in magazzino");
        jBInvent.setBorder(BorderFactory.createBevelBorder(0));
        jBInvent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBInventActionPerformed(evt);
            }
        });

        jPanel2.add(jBInvent);

        jBOScaduti.setBackground(Misc.getColorePulsanti());
        jBOScaduti.setMnemonic('O');
        jBOScaduti.setText("Oggetti Scaduti");
        jBOScaduti.setToolTipText("Stampa lista oggetti scaduti");
        jBOScaduti.setBorder(BorderFactory.createBevelBorder(0));
        jBOScaduti.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOScadutiActionPerformed(evt);
            }
        });

        jPanel2.add(jBOScaduti);

        jBNClienti.setBackground(Misc.getColorePulsanti());
        jBNClienti.setMnemonic('N');
        jBNClienti.setText("Note Clienti");
        jBNClienti.setToolTipText("Stampa i clienti che hanno note");
        jBNClienti.setBorder(BorderFactory.createBevelBorder(0));
        jBNClienti.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBNClientiActionPerformed(evt);
            }
        });

        jPanel2.add(jBNClienti);

        jBCaparre.setBackground(Misc.getColorePulsanti());
        jBCaparre.setMnemonic('C');
        jBCaparre.setText("Caparre");
        jBCaparre.setToolTipText("Stampa lista caparre attive");
        jBCaparre.setBorder(BorderFactory.createBevelBorder(0));
        jBCaparre.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCaparreActionPerformed(evt);
            }
        });

        jPanel2.add(jBCaparre);

        jBFatturePrescritte.setBackground(Misc.getColorePulsanti());
        jBFatturePrescritte.setText("Elenco Prescritti");
        jBFatturePrescritte.setBorder(BorderFactory.createBevelBorder(0));
        jBFatturePrescritte.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBFatturePrescritteActionPerformed(evt);
            }
        });

        jPanel2.add(jBFatturePrescritte);

        jBStampaMandato.setBackground(Misc.getColorePulsanti());
        jBStampaMandato.setText("Stampa Mandato Compilabile");
        jBStampaMandato.setBorder(BorderFactory.createBevelBorder(0));
        jBStampaMandato.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStampaMandatoActionPerformed(evt);
            }
        });

        jPanel2.add(jBStampaMandato);

        jBLista3000.setBackground(Misc.getColorePulsanti());
        jBLista3000.setText("Lista Spesometro");
        jBLista3000.setBorder(BorderFactory.createBevelBorder(0));
        jBLista3000.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBLista3000ActionPerformed(evt);
            }
        });

        jPanel2.add(jBLista3000);

        jButton3.setBackground(Misc.getColorePulsanti());
        jButton3.setBorder(BorderFactory.createBevelBorder(0));

        jPanel2.add(jButton3);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi il menu");
        jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        jPanel3.add(jPanel2);
        // Placed just under the 60 px header panel; 60 + 440 = 500 fits inside the 526 px outer
        // panel.
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(0, 0, 245, 526);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 250 x 526 frame; on a 1920 x 1080 screen this gives x = (1920 - 250) / 2 = 835
        // and y = (1080 - 526) / 2 = 277.
        setBounds((screenSize.width - 250) / 2, (screenSize.height - 526) / 2, 250, 526);
    }//GEN-END:initComponents

	/**
	 * Opens the client notes dialog as modal with this frame as owner, so setVisible blocks until
	 * that dialog closes.
	 */
	private void jBNClientiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBNClientiActionPerformed
                // Visualizza la finestra di elenco note clienti
                DialogElencoNote dnote = new DialogElencoNote(this, true);
                dnote.setVisible(true);
	}//GEN-LAST:event_jBNClientiActionPerformed

	/**
	 * Modal down-payments dialog owned by this frame; the menu stays visible behind it.
	 */
	private void jBCaparreActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBCaparreActionPerformed
                // Visualizza la finestra di lista caparre
                DialogCaparre dcap = new DialogCaparre(this, true);
                dcap.setVisible(true);
	}//GEN-LAST:event_jBCaparreActionPerformed

	/**
	 * Unlike the modal dialogs, this stores the menu with GuiMenager and hides it before showing
	 * the prescribed-items print window, handing control to that window.
	 */
	private void jBFatturePrescritteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBFatturePrescritteActionPerformed
                GuiMenager.memorizzaFinestra(this);
                this.setVisible(false);
                GuiStampaPrescritti gsselp = new GuiStampaPrescritti();
                gsselp.setVisible(true);
	}//GEN-LAST:event_jBFatturePrescritteActionPerformed

	/**
	 * Modal expired-items dialog owned by this frame.
	 */
	private void jBOScadutiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBOScadutiActionPerformed
                // Visualizza la finestra di lista oggetti scaduti
                DialogOggettiScaduti dscad = new DialogOggettiScaduti(this, true);
                dscad.setVisible(true);
	}//GEN-LAST:event_jBOScadutiActionPerformed

	/**
	 * Modal inventory dialog; its button can be disabled by setVisible for user types 2 to 5.
	 */
	private void jBInventActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBInventActionPerformed
                // Visualizzo la finestra di inventario
                DialogInventario dinv = new DialogInventario(this, true);
                dinv.setVisible(true);
	}//GEN-LAST:event_jBInventActionPerformed

	/**
	 * Same hand-off as the prescribed list: store this frame with GuiMenager, hide it, then show
	 * the label reprint window.
	 */
	private void jBREtiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBREtiActionPerformed
                GuiMenager.memorizzaFinestra(this);
                this.setVisible(false);
                GuiStampaEtichette gse = new GuiStampaEtichette();
                gse.setVisible(true);
	}//GEN-LAST:event_jBREtiActionPerformed

	/**
	 * Shares exit() with the window-closing path.
	 */
	private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
                exit();
	}//GEN-LAST:event_jBEsciActionPerformed

        /** Chiude il menu e torna alla finestra precedente */
        private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
            exit();
        }//GEN-LAST:event_exitForm

	private void jBStampaMandatoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBStampaMandatoActionPerformed
                // Only OK prints: cancelling or closing the dialog prints nothing.
                int conferma = JOptionPane.showConfirmDialog(this, "Vuoi stampare il mandato di vendita del cliente ?" , "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (conferma == JOptionPane.OK_OPTION){
                      // The input is the fixed template folder plus the sales-mandate template
                      // name; the output path comes from Misc for a document kind of "mandato"
                      // with an empty second argument.
                      String inputFile = Misc.templatePath + Misc.templateMandatoVenditaCompilabile;
                      String outputFile = Misc.getOutputPathDocumento("mandato", "");
                      // The substitution is built from the template into the output file before
                      // the print event is raised for that same output path; neither object is
                      // kept afterwards.
                      SostituisciTag sostituzione = new SostituisciTag(inputFile, outputFile);
                      // Integer.decode("2") yields 2, the numeric argument passed with the output
                      // path and the mandate print type.
                      GeneraEventoStampa event = new GeneraEventoStampa(outputFile, Integer.decode("2"), Misc.tipoStampaMandatoVendita);
                }
	}//GEN-LAST:event_jBStampaMandatoActionPerformed

	/**
	 * Asks for a reference year in a modal single-entry dialog and prints the list only for an
	 * accepted, valid year.
	 */
	private void jBLista3000ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBLista3000ActionPerformed
                DialogSingleEntry dse = new DialogSingleEntry(this, true, "Lista Spesometro",
                        "Inserire l'anno di riferimento (AAAA): ", new DataTypeDocument(), null);
                // Nothing happens when the dialog is not confirmed.
                if (dse.ok()){
                    String anno = dse.getInput();
                    // A year passes only if its trimmed length is 4 and it is not later than
                    // Misc.anno; with Misc.anno "2023", "2021" passes, "2024" fails on the
                    // comparison and "21" fails on length, and the && means parsing runs only
                    // after the length check.
                    if (anno.trim().length()==4 && Integer.parseInt(anno) <= Integer.parseInt(Misc.anno.trim())){
                            // The year is registered as the template variable "anno" before the
                            // substitution runs, so the generated list can use it.
                            GestoreVariabiliTemplate.creaVariabile("anno", anno);
                            String inputFile = Misc.templatePath + Misc.templateStampaLista3000;
                            String outputFile = Misc.getOutputPathDocumento("lista3000", "");
                            SostituisciTag sostituzione = new SostituisciTag(inputFile, outputFile);
                            // Same generate-then-print sequence as the mandate, here with numeric
                            // argument 1 and the list print type.
                            GeneraEventoStampa event = new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaLista3000);
                    }else{
                        // This dialog is used only as a notice and its result is ignored.
                        JOptionPane.showConfirmDialog(this, "ATTENZIONE! Formato anno non valido.", "ANNO", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    }
                }
	}//GEN-LAST:event_jBLista3000ActionPerformed

        /**
         * Goes through the overridden setVisible(false), so button states are recomputed before
         * GuiMenager shows the previous window.
         */
        private void exit(){
	        this.setVisible(false);
                GuiMenager.visualizzaFinestraPrecedente();
        }


    /**
     * Every show or hide first sets the two restricted buttons from the current user type: type 1
     * enables both, types 2 to 5 disable both, and any other value leaves them as they were.
     */
    public void setVisible(boolean flag){
        int tipo_utente = Misc.getTipoUtenteAttuale();
        switch (tipo_utente){
            case 1:
                jBFatturePrescritte.setEnabled(true);
                jBInvent.setEnabled(true);
		
	    break;
            case 2:
            case 3:
            case 4:
	    case 5:
                jBFatturePrescritte.setEnabled(false);
                jBInvent.setEnabled(false);
		
            break;
        }

	// The parent call runs after the button states are set, so the frame appears already showing
	// the correct enabled buttons.
	super.setVisible(flag);

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jBCaparre;
    private JButton jBEsci;
    /**
     * Its enabled state is managed by setVisible according to the user type.
     */
    private JButton jBFatturePrescritte;
    /**
     * Enabled in the constructor, then set by setVisible according to the user type.
     */
    private JButton jBInvent;
    private JButton jBLista3000;
    private JButton jBNClienti;
    private JButton jBOScaduti;
    private JButton jBREti;
    private JButton jBStampaMandato;
    /**
     * An extra grid row with no text and no listener; it sits just above Esci in the single
     * column.
     */
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    // End of variables declaration//GEN-END:variables

}
