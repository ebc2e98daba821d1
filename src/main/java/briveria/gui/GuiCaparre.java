/*
 * Shows one customer's open deposits in a table, with the customer's name, address and deposit
 * total. The table is built from a SQL join filtered by the customer id. The buttons add, modify,
 * cancel or print deposits. Add and modify hide this window after storing it with GuiMenager, then
 * open GuiInsertCaparra. Cancel runs in a transaction and fires an event. Print fills a template
 * and fires a print event. The constructor registers the window for four deposit events and exit
 * removes them; each event rebuilds the table and the total. The setVisible override reloads the
 * table on every call and restores the last clicked row.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

import briveria.eventi.AnnullatoCaparraListener;
import briveria.eventi.EventoAnnullataCaparra;
import briveria.eventi.EventoModificataCaparra;
import briveria.eventi.EventoNuovaCaparra;
import briveria.eventi.EventoRitirataCaparra;
import briveria.eventi.GeneraEventoAnnullatoCaparra;
import briveria.eventi.GeneraEventoStampa;
import briveria.eventi.GestoreListeners;
import briveria.eventi.ModificatoCaparraListener;
import briveria.eventi.NuovaCaparraListener;
import briveria.eventi.RitiratoCaparraListener;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.SostituisciTag;
import briveria.misc.TableSorter;

public class GuiCaparre  extends javax.swing.JFrame implements AnnullatoCaparraListener, ModificatoCaparraListener, NuovaCaparraListener, RitiratoCaparraListener  {
    
    
    
    /**
     * Replaced by a new instance on every reload, so a reference taken before a reload points to a
     * table no longer in the viewport; each new instance gets its own mouse listener.
     */
    private EofBofTable jTabellaCaparre ;        
    /**
     * Concatenated directly into the SQL text and parsed as a Long in the constructor, so it must
     * hold a numeric customer id.
     */
    private String idClienteAttuale; 
    /**
     * Lets the anonymous mouse listener reach the frame, because inside the adapter "this" is the
     * adapter itself.
     */
    private GuiCaparre guiCaparre;
    /**
     * Row index recorded by the last mouse click on a row, or -1 when none; keyboard navigation
     * does not change it, and setVisible uses it to reselect after a reload.
     */
    private int lineaSelez = -1;
    
    // Variables declaration - do not modify
    private JButton jBElimina;
    private JButton jBEsci;
    private JButton jBModifica;
    private JButton jBNuovo;
    private JButton jBStampa;
    private JLabel jLIndirizzo;
    private JLabel jLNomeCliente;
    private JLabel jLTitolo;
    private JLabel jLTotale;
    private JLabel jLabel1;
    private JPanel jPBottoni;
    private JPanel jPTitolo;
    private JPanel jPanel1;
    private JScrollPane jSTabella;
    
    /** Creates new form GuiCaparre */
    public GuiCaparre(String id) {    
        // Must run first: every label, panel and button used below is created here.
        initComponents();  
        idClienteAttuale = id;      
        // Overrides the size chosen by pack() in initComponents, and must come before centraFrame,
        // which centres using the current size.
        setSize(690, 520);
        guiCaparre = this;
        // The table is loaded here and again by setVisible(true) further down, because the
        // override reloads on every call.
        inizializzaTabella();;        
        centraFrame();
        // From here on, any new, modified, cancelled or withdrawn deposit event rebuilds this
        // table; exit() removes the same four registrations.
        GestoreListeners.addModificatoCaparraListener(this);
        GestoreListeners.addAnnullatoCaparraListener(this);
        GestoreListeners.addNuovaCaparraListener(this);
        GestoreListeners.addRitiratoCaparraListener(this);
        
        getContentPane().setBackground(Misc.getColoreSfondo());
        jPTitolo.setBackground(Misc.getColoreSfondo());
        jPBottoni.setBackground(Misc.getColoreSfondo());
        jSTabella.setBackground(Misc.getColoreSfondo());
        jBNuovo.setBackground(Misc.getColorePulsanti());  
        jBModifica.setBackground(Misc.getColorePulsanti());   
        jBElimina.setBackground(Misc.getColorePulsanti());   
        jBEsci.setBackground(Misc.getColorePulsanti());          
        jBStampa.setBackground(Misc.getColorePulsanti());
        
        // Round-tripping through Long normalises the id text, e.g. "007" becomes "7", and throws
        // NumberFormatException for non-numeric input; the positions 5, 0, 2, 3, 11 and 4 of the
        // returned vector are read as they stand.
        Vector v = Misc.getDatiCliente(new Long(idClienteAttuale).toString());
        jLNomeCliente.setText(v.get(5).toString() + " - " + v.get(0).toString());
        jLIndirizzo.setText(v.get(2).toString() + " - " + v.get(3).toString() + " " + v.get(11).toString() + " " + v.get(4).toString());
        aggiornaTotale();
        setVisible(true);
        // Called after the window is visible, so the popup appears over it.
        GuiMenager.visualizzaInfoPopUp(idClienteAttuale);
    }
    
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(this.getSize());
        this.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }
    
    /**
     * Rebuilds the table from scratch. The old table is detached from the viewport first, so
     * repeated calls leave a single table in the scroll pane.
     */
    private void inizializzaTabella() {   
        if (jTabellaCaparre != null)
            jSTabella.getViewport().remove(jTabellaCaparre);
        jTabellaCaparre = new EofBofTable(new TableSorter());
        // Column definitions 0 to 6 follow the order of the SELECT list. The handlers rely on it:
        // column 0 is the article id, 2 the quantity, 4 the amount, 5 the deposit id and 6 the
        // payment description.
        jTabellaCaparre.addColumnDef(new ColumnDef(0,"ID ART",80,new RightAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(1,"DESCRIZIONE",250));
        jTabellaCaparre.addColumnDef(new ColumnDef(2,"QT",60,new RightAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(3,"DATA",95,new RightAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(4,"IMPORTO",90,new RightAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(5,"ID",50,new RightAlignTableColumn()));
        jTabellaCaparre.addColumnDef(new ColumnDef(6,"PAG",110,new RightAlignTableColumn()));
        
        // Only sales that are neither closed nor cancelled and carry a deposit id above zero are
        // listed, for this customer only. They are ordered newest deposit date first, with ties
        // broken by caparre.tst descending. The date comes back as DD.MM.YY text, so column 3
        // holds a formatted string.
        jTabellaCaparre.loadDbData(""
                + "select ap.id_articolo, ap.descrizione, ve.quantita_venduta, to_char(data_caparra,'DD.MM.YY') as data_cap,"
                + " imp_caparra, ve.id_caparra, mp.descrizione as modopag from caparre"
                + " join vendite as ve on (ve.id_caparra = caparre.id_caparra)"
                + " join articoli_presenti as ap on (ap.id_articolo = ve.id_articolo)"
                + " join modo_pagamento as mp on (mp.tipo_pagamento = caparre.tipo_pagamento) "
                + " where ve.chiusa = false and ve.annullata = false and ve.id_caparra > 0 "
                + " and ve.id_cliente_acq = " + idClienteAttuale + " order by data_caparra desc, caparre.tst desc;");
        jTabellaCaparre.setSize(400, 385);
        jTabellaCaparre.setLocation(5, 15);                           
        jTabellaCaparre.getRowCount();
        jSTabella.getViewport().add(jTabellaCaparre, null);
        // Every click on a row records it in lineaSelez; a double click also hides this window and
        // opens the article history for that row.
        jTabellaCaparre.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Point origin = e.getPoint();
                //prende il numero di riga selezionato e lo memorizza in forma globale
                int row = jTabellaCaparre.rowAtPoint(origin);
                // A click below the last row gives -1; returning here keeps the previously
                // recorded row.
                if (row==-1) {
                    return;
                }
                
                lineaSelez=row;
                if (e.getClickCount()==2) {                   
                    // apre la storia dell'articolo selezionato
                    GuiMenager.memorizzaFinestra(guiCaparre);
                    guiCaparre.setVisible(false);
                    // The article id in column 0 is used twice: as the history key, and to look up
                    // the article's owner, whose customer data is passed along.
                    new newGuiStoriaArticolo(guiCaparre, true, jTabellaCaparre.getValoreAt(row, 0).toString(), Misc.getDatiCliente(Misc.getIDPropietarioArticolo(jTabellaCaparre.getValoreAt(row, 0).toString()))).setVisible(true);
                }
            }
        }
        );              
    }
    
    /**
     * Runs on hide as well as show, so the table is reloaded in both cases.
     */
    @Override    
    public void setVisible(boolean b) {
        inizializzaTabella();
        // The saved row is reselected only when showing, and only if it is still within the
        // rows returned by the reload.
        if (lineaSelez>-1 && lineaSelez<jTabellaCaparre.getRowCount() && b) {
            Misc.visualizzaRigaColonnaTabella(0, 0, jTabellaCaparre);
            jTabellaCaparre.setRowSelectionInterval(lineaSelez, lineaSelez);
            // Columns 0 to 6 cover all seven defined columns, so the whole restored row is
            // highlighted.
            jTabellaCaparre.setColumnSelectionInterval(0, 6);
            jTabellaCaparre.requestFocus();        
        }
        // The parent call comes last, so the window appears with freshly loaded rows.
        super.setVisible(b);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPTitolo = new JPanel();
        jLTitolo = new JLabel();
        jLNomeCliente = new JLabel();
        jLIndirizzo = new JLabel();
        jLabel1 = new JLabel();
        jSTabella = new JScrollPane();
        jPBottoni = new JPanel();
        jBNuovo = new JButton();
        jBModifica = new JButton();
        jBElimina = new JButton();
        jBStampa = new JButton();
        jBEsci = new JButton();
        jPanel1 = new JPanel();
        jLTotale = new JLabel();

        setTitle("Gestione caparre");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // A null layout means every child is placed only by the setBounds calls that follow.
        getContentPane().setLayout(null);

        jPTitolo.setLayout(null);

        jLTitolo.setFont(new Font("Dialog", 1, 18));
        jLTitolo.setForeground(new Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(SwingConstants.RIGHT);
        jLTitolo.setText("CAPARRE ARTICOLI");
        jPTitolo.add(jLTitolo);
        jLTitolo.setBounds(310, 10, 250, 32);

        jLNomeCliente.setText("  ");
        jPTitolo.add(jLNomeCliente);
        jLNomeCliente.setBounds(10, 10, 300, 14);

        jLIndirizzo.setText("  ");
        jPTitolo.add(jLIndirizzo);
        jLIndirizzo.setBounds(10, 30, 330, 14);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png"))); // NOI18N
        jPTitolo.add(jLabel1);
        jLabel1.setBounds(580, 0, 110, 50);

        getContentPane().add(jPTitolo);
        jPTitolo.setBounds(0, 0, 690, 60);

        jSTabella.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        getContentPane().add(jSTabella);
        jSTabella.setBounds(0, 60, 690, 330);

        // One row and any number of columns, so the five buttons share the panel width equally.
        jPBottoni.setLayout(new GridLayout(1, 0));

        jBNuovo.setFont(new Font("Arial", 1, 12));
        jBNuovo.setMnemonic('N');
        jBNuovo.setText("Nuova");
        jBNuovo.setToolTipText("Inserisci nuovo carico");
        jBNuovo.setBorder(BorderFactory.createBevelBorder(0));
        jBNuovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBNuovoActionPerformed(evt);
            }
        });

        jPBottoni.add(jBNuovo);

        jBModifica.setFont(new Font("Arial", 1, 12));
        jBModifica.setMnemonic('M');
        jBModifica.setText("Modifica");
        jBModifica.setToolTipText("Modifica il carico selezionato");
        jBModifica.setBorder(BorderFactory.createBevelBorder(0));
        // The button starts disabled, so its handler cannot fire until it is enabled.
        jBModifica.setEnabled(false);
        jBModifica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBModificaActionPerformed(evt);
            }
        });

        jPBottoni.add(jBModifica);

        jBElimina.setFont(new Font("Arial", 1, 12));
        jBElimina.setMnemonic('A');
        jBElimina.setText("Annulla");
        jBElimina.setToolTipText("Elimina il carico selezionato");
        jBElimina.setBorder(new SoftBevelBorder(0));
        jBElimina.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEliminaActionPerformed(evt);
            }
        });

        jPBottoni.add(jBElimina);

        jBStampa.setFont(new Font("Arial", 1, 12));
        jBStampa.setMnemonic('S');
        jBStampa.setText("Stampa");
        jBStampa.setToolTipText("Stampa la lista delle caparre del cliente");
        jBStampa.setBorder(BorderFactory.createBevelBorder(0));
        jBStampa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });

        jPBottoni.add(jBStampa);

        jBEsci.setFont(new Font("Arial", 1, 12));
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Torna alla gestione cliente");
        jBEsci.setBorder(BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPBottoni.add(jBEsci);

        getContentPane().add(jPBottoni);
        jPBottoni.setBounds(0, 430, 690, 60);

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLTotale.setFont(new Font("MS Sans Serif", 1, 14));
        jLTotale.setHorizontalAlignment(SwingConstants.CENTER);
        jLTotale.setPreferredSize(new Dimension(5, 5));
        jPanel1.add(jLTotale);
        jLTotale.setBounds(140, 0, 410, 30);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 390, 690, 40);

        // The frame size set here is replaced by the setSize call in the constructor.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Returns without doing anything unless a row is selected. The selected row is not used
     * afterwards; only the customer id goes into the output.
     */
    private void jBStampaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBStampaActionPerformed
        int numLinea = jTabellaCaparre.getSelectedRow();
        if(numLinea<0) {
            return;
        }       
        // conferma stampa  
        if(JOptionPane.showConfirmDialog(this,"Vuoi stampare la lista delle caparre del cliente ?","CONFERMA STAMPA",JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
            //prepara per la stampa                        
            GestoreVariabiliTemplate.creaVariabile("idcliente",idClienteAttuale);
            // percorso del documento da generare e stampare
            String outputFile = Misc.getOutputPathDocumento("lista_caparre",idClienteAttuale);
            new SostituisciTag(Misc.templatePath + Misc.templateListaCaparre, outputFile);
            // Integer.decode("2") yields the int 2, passed as the second argument together with
            // the list-of-deposits print type.
            new GeneraEventoStampa(outputFile,Integer.decode("2"),Misc.tipoStampaListaCaparre);
        }
    }//GEN-LAST:event_jBStampaActionPerformed

    /**
     * Column 5 of the selected row supplies the deposit id. Nothing happens if no row is selected
     * or the dialog is not confirmed with OK.
     */
    private void jBEliminaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEliminaActionPerformed
        int numLinea = jTabellaCaparre.getSelectedRow();
        if(numLinea>=0) {
            String idCaparra = jTabellaCaparre.getValoreAt(numLinea, 5).toString();        
            int answer  =     JOptionPane.showConfirmDialog(this,"Vuoi annullare la caparra selezionata ?","CONFERMA ELIMINAZIONE",JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE);            
            if(answer != JOptionPane.OK_OPTION) {
                return;
            }
            // The transaction is committed only when eliminaCaparra returns true and rolled back
            // otherwise; no message is shown on rollback.
            Misc.beginTrans();
            if(Misc.eliminaCaparra(idCaparra)) {
                Misc.commitTrans();
                // Fired after the commit, so listeners, including this window's annullataCaparra,
                // reload data that already reflects the cancellation.
                new GeneraEventoAnnullatoCaparra(idCaparra);
            } else {
                Misc.rollTrans();
            }
        }   
    }//GEN-LAST:event_jBEliminaActionPerformed

    private void jBModificaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBModificaActionPerformed
        int numLinea = jTabellaCaparre.getSelectedRow();
        if(numLinea>=0) {
            String idCaparra = jTabellaCaparre.getValoreAt(numLinea, 5).toString();        
            // The vector carries, in this fixed order, the deposit id followed by columns 0, 2, 4
            // and 6 of the selected row.
            Vector v = new Vector();
            v.add(idCaparra);
            v.add(jTabellaCaparre.getValoreAt(numLinea, 0).toString());
            v.add(jTabellaCaparre.getValoreAt(numLinea, 2).toString());
            v.add(jTabellaCaparre.getValoreAt(numLinea, 4).toString());
            v.add(jTabellaCaparre.getValoreAt(numLinea, 6).toString());
            // The window is stored with GuiMenager before hiding, so it can be brought back as the
            // previous window.
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            new GuiInsertCaparra(idClienteAttuale,v).setVisible(true);
        }                
    }//GEN-LAST:event_jBModificaActionPerformed

    private void jBNuovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBNuovoActionPerformed
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        // Passes null where the modify handler passes the row values.
        new GuiInsertCaparra(idClienteAttuale,null).setVisible(true);
    }//GEN-LAST:event_jBNuovoActionPerformed

    private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed
    
    /** Chiude la finestra e torna a quella precedente */
    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        exit();
    }//GEN-LAST:event_exitForm

    /**
     * Removing the four listeners first stops this closed window from reloading on later events.
     * setVisible(false) still reloads the table once through the override before the previous
     * window is shown.
     */
    private void exit() {
        GestoreListeners.removeModificatoCaparraListener(this);
        GestoreListeners.removeAnnullatoCaparraListener(this);
        GestoreListeners.removeNuovaCaparraListener(this);
        GestoreListeners.removeRitiratoCaparraListener(this);
   
        

        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
        
    }
    
    /**
     * The total comes from a separate per-customer query, not from summing the rows shown in the
     * table.
     */
    private void aggiornaTotale() {  
        jLTotale.setText("Totale caparre per il cliente: "+ Misc.totCaparreCliente(idClienteAttuale));     
    }
    
    /**
     * The event's content is not examined, so any cancellation event, for any customer, triggers a
     * full reload of this customer's rows and total.
     */
    @Override
    public void annullataCaparra(EventoAnnullataCaparra e) {        
        inizializzaTabella();
        aggiornaTotale();
    }

    @Override
    public void modificataCaparra(EventoModificataCaparra e) {
        inizializzaTabella();
        aggiornaTotale();
    }

    @Override
    public void nuovaCaparra(EventoNuovaCaparra e) {
        inizializzaTabella();
        aggiornaTotale();
    }

    @Override
    public void ritiratoCaparra(EventoRitirataCaparra e) {
        inizializzaTabella();
        aggiornaTotale();
    }
    
}
