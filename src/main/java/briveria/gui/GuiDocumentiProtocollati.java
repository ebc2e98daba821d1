/*
 * Frame listing the protocolled documents of one client, newest first, under a header filled from
 * Misc.getDatiCliente. inizializzaTabella rebuilds the table from the database and swaps it into
 * the scroll pane. It runs on construction, on every setVisible call and in each of the four
 * caparra event methods. Stampa turns the selected row's protocol number into a file path for
 * GeneraEventoStampa. Esci and window closing hide the frame and return to the previous window
 * through GuiMenager.
 */
package briveria.gui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JFrame;

import briveria.eventi.EventoAnnullataCaparra;
import briveria.eventi.EventoModificataCaparra;
import briveria.eventi.EventoNuovaCaparra;
import briveria.eventi.EventoRitirataCaparra;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.TableSorter;

public class GuiDocumentiProtocollati extends JFrame {

    private GuiDocumentiProtocollati thisFrame;

    /**
     * Client id kept as text and embedded in the table query; it must be set before
     * inizializzaTabella runs.
     */
    private String idCliente;

    /**
     * Replaced by a new instance on every reload, so a reference taken before a reload points to a
     * table no longer shown.
     */
    private EofBofTable jTabellaDocumenti;

    /**
     * Costruttore della classe.
     *
     * @param id
     */
    public GuiDocumentiProtocollati(String id) {
        // initComponents must come first because the labels and scroll pane it creates are used
        // below. idCliente is assigned before inizializzaTabella because the query reads it.
        initComponents();
        idCliente = id;
        // Fixed size set after the pack() call in initComponents, so this is the size centraFrame
        // centres.
        setSize(690, 520);
        thisFrame = this;
        inizializzaTabella();
        centraFrame();
        getContentPane().setBackground(Misc.getColoreSfondo());
        jPTitolo.setBackground(Misc.getColoreSfondo());
        jPBottoni.setBackground(Misc.getColoreSfondo());
        jSTabella.setBackground(Misc.getColoreSfondo());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBStampa.setBackground(Misc.getColorePulsanti());
        // new Long parses the id and throws NumberFormatException if it is not a decimal number;
        // toString then normalises it, so "007" becomes "7". The labels join fields 5 and 0, then
        // 2, 3, 11 and 4 of the returned Vector.
        Vector v = Misc.getDatiCliente((new Long(idCliente).toString()));
        jLNomeCliente.setText(v.get(5).toString() + " - " + v.get(0).toString());
        jLIndirizzo.setText(v.get(2).toString() + " - " + v.get(3).toString() + " " + v.get(11).toString() + " " + v.get(4).toString());
        // Goes through the overridden setVisible, which reloads the table a second time before the
        // frame appears.
        setVisible(true);
        GuiMenager.visualizzaInfoPopUp(idCliente);
    }

    /**
     * Uses the width and height of the Dimension returned by Misc.centraFinestra as the x and y of
     * the frame's location.
     */
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * Removing the previous table first keeps the viewport from holding two. The new table gets a
     * TableSorter model and four column definitions, with protocol, date and time right-aligned.
     */
    private void inizializzaTabella() {
        if (jTabellaDocumenti != null)
            jSTabella.getViewport().remove(jTabellaDocumenti);
        jTabellaDocumenti = new EofBofTable(new TableSorter());
        jTabellaDocumenti.addColumnDef(new ColumnDef(0, "PROTOCOLLO", 180, new RightAlignTableColumn()));
        jTabellaDocumenti.addColumnDef(new ColumnDef(1, "DESCRIZIONE", 300));
        jTabellaDocumenti.addColumnDef(new ColumnDef(2, "DATA", 100, new RightAlignTableColumn()));
        jTabellaDocumenti.addColumnDef(new ColumnDef(3, "ORA", 100, new RightAlignTableColumn()));

        // gli apici vengono raddoppiati perche' l'id finisce dentro un literal SQL
        jTabellaDocumenti.loadDbData("select id_operazione, descrizione, to_char(data_operazione,'DD/MM/YYYY') as d_ope, to_char(ora_operazione,'HH24:MI') from tipo_stampe as ts join protocollo_documenti as pd on (pd.codice_stampa = ts.codice_stampa) where id_cliente = '" + String.valueOf(idCliente).replace("'", "''") + "' order by data_operazione desc, ora_operazione desc;");
        jTabellaDocumenti.setSize(400, 385);
        jTabellaDocumenti.setLocation(5, 15);
        int numRighe = jTabellaDocumenti.getRowCount();
        jSTabella.getViewport().add(jTabellaDocumenti, null);
    }

    /**
     * Every call, including setVisible(false) from exit, rebuilds the table from the database
     * before the visibility changes.
     */
    public void setVisible(boolean b) {
        inizializzaTabella();
        super.setVisible(b);
    }

    /**
     * Inizializza tutti i componenti della finestra.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPTitolo = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jLNomeCliente = new javax.swing.JLabel();
        jLIndirizzo = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jSTabella = new javax.swing.JScrollPane();
        jPBottoni = new javax.swing.JPanel();
        jBStampa = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Gestione caparre");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().setLayout(null);

        jPTitolo.setLayout(null);

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLTitolo.setText("DOCUMENTI PROTOCOLLATI");
        jPTitolo.add(jLTitolo);
        jLTitolo.setBounds(300, 10, 270, 32);

        jLNomeCliente.setText("  ");
        jPTitolo.add(jLNomeCliente);
        jLNomeCliente.setBounds(10, 10, 300, 14);

        jLIndirizzo.setText("  ");
        jPTitolo.add(jLIndirizzo);
        jLIndirizzo.setBounds(10, 30, 330, 14);

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPTitolo.add(jLabel1);
        jLabel1.setBounds(580, 0, 110, 50);

        getContentPane().add(jPTitolo);
        jPTitolo.setBounds(0, 0, 690, 60);

        jSTabella.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        getContentPane().add(jSTabella);
        jSTabella.setBounds(0, 60, 690, 370);

        jPBottoni.setLayout(new java.awt.GridLayout(1, 0));

        jBStampa.setMnemonic('S');
        jBStampa.setText("Stampa");
        jBStampa.setToolTipText("Stampa la lista delle caparre del cliente");
        jBStampa.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });
        jPBottoni.add(jBStampa);

        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Torna alla gestione cliente");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPBottoni.add(jBEsci);

        getContentPane().add(jPBottoni);
        jPBottoni.setBounds(0, 430, 690, 60);

        pack();
    }//GEN-END:initComponents

    private void jBStampaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBStampaActionPerformed
        // getSelectedRow returns -1 when no row is selected; then nothing is printed and no
        // message appears.
        int numLinea = jTabellaDocumenti.getSelectedRow();
        if (numLinea < 0)
            return;
        // The file name is the column 0 protocol value placed between
        // Misc.documentiProtocollatiPath and Misc.estensioneOutputFiles; protocol 1234 gives the
        // prefix, then "1234", then the extension.
        String outputFile = Misc.documentiProtocollatiPath + jTabellaDocumenti.getValoreAt(numLinea, 0).toString() + Misc.estensioneOutputFiles;
        // Integer.decode("1") is simply the Integer 1.
        new GeneraEventoStampa(outputFile, Integer.decode("1"), Misc.tipoStampaRiepilogoPeriodo);

    }//GEN-LAST:event_jBStampaActionPerformed

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    /**
     * Termino la visualizzazione alla pressione del tasto di uscita della
     * finestra.
     *
     * @param evt
     */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        exit();
    }//GEN-LAST:event_exitForm

    /**
     * Hiding goes through the setVisible override, so it also reloads the table; GuiMenager then
     * shows the previous window.
     */
    private void exit() {
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    /**
     * Each of the four caparra handlers ignores its event and reloads the whole table.
     */
    public void annullataCaparra(EventoAnnullataCaparra e) {
        inizializzaTabella();
    }

    public void modificataCaparra(EventoModificataCaparra e) {
        inizializzaTabella();
    }

    public void nuovaCaparra(EventoNuovaCaparra e) {
        inizializzaTabella();
    }

    public void ritiratoCaparra(EventoRitirataCaparra e) {
        inizializzaTabella();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBStampa;
    private javax.swing.JLabel jLIndirizzo;
    private javax.swing.JLabel jLNomeCliente;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPBottoni;
    private javax.swing.JPanel jPTitolo;
    private javax.swing.JScrollPane jSTabella;
    // End of variables declaration//GEN-END:variables

}
