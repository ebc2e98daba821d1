/*
 * A Swing window that queues articles for label reprinting and then prints them. Leaving the
 * article-code field looks the article up through Misc and fills the read-only fields. Leaving the
 * label-count field appends a table row and clears the fields. The Stampa button sends each row to
 * StampaEtichette and then rebuilds an empty table. The history actions and exit hand control to
 * another window through GuiMenager, and exit also calls Misc.rollTrans.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JOptionPane;

import briveria.datatype.IdTypeDocument;
import briveria.datatype.PercentualeTypeDocument;
import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.datatype.TextDataType;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.StampaEtichette;

public class GuiStampaEtichette extends javax.swing.JFrame {

    private EofBofTable jTable1;
    private String oldArticolo = "";
    private java.util.Hashtable idCaparre = new java.util.Hashtable();
    private java.util.Hashtable modoPagamento = new java.util.Hashtable();
    /**
     * Holds this frame so the anonymous mouse listener in inizializzaTabella can reach it, because
     * inside that listener `this` is the adapter, not the frame.
     */
    private GuiStampaEtichette guiStampaEtichette;
    private double totaleCaparre = 0;
    private double totaleVendite = 0;
    private double oldPrezzo = 0;
    private boolean firmatoM = false;

    /**
     * Order matters here: initComponents must create the Swing fields before inizializzaTabella
     * puts the table into jSTabella, and setSize must come before centraFrame, which positions the
     * window from getSize().
     */
    public GuiStampaEtichette() {
        initComponents();
        inizializzaTabella();
        // Replaces the size chosen by pack() at the end of initComponents with a fixed 690x450.
        setSize(690, 450);
        guiStampaEtichette = this;
        centraFrame();
        // Each field gets its own document class from briveria.datatype, which governs the text
        // the field accepts before the parse calls in insInTabella ever see it.
        jTNumeroEtichette.setDocument(new QuantitaTypeDocument());
        jTPrezzo.setDocument(new PrezzoTypeDocument());
        jTCodice.setDocument(new IdTypeDocument());
        jTProvvigione.setDocument(new PercentualeTypeDocument());
        jTDescrizione.setDocument(new TextDataType(30, true));

        jPTitolo.setBackground(Misc.getColoreSfondo());
        jPanel1.setBackground(Misc.getColoreSfondo());
        jSTabella.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        this.setBackground(Misc.getColoreSfondo());
        getContentPane().setBackground(Misc.getColoreSfondo());

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBStampa.setBackground(Misc.getColorePulsanti());
        jBRimuovi.setBackground(Misc.getColorePulsanti());
        jBInfoArt.setBackground(Misc.getColorePulsanti());
        // The constructor leaves focus in the article-code field, where every entry cycle starts.
        jTCodice.requestFocus();
    }

    /**
     * Misc.centraFinestra returns a Dimension whose width and height are used as the x and y of
     * the window's top-left corner.
     */
    private void centraFrame() {
        Dimension framePos = Misc.centraFinestra(getSize());
        setLocation((int) framePos.getWidth(), (int) framePos.getHeight());
    }

    /**
     * Builds a new, empty table and swaps it into the scroll pane, discarding the old one. It runs
     * once at construction and again after printing, which is how the printed rows get cleared.
     * Columns by index: 0 article id, 1 description, 2 stock quantity, 3 labels to print, 4 price;
     * insInTabella and jBStampaActionPerformed rely on these indices.
     */
    private void inizializzaTabella() {
        if (jTable1 != null) {
            jSTabella.getViewport().remove(jTable1);
        }
        jTable1 = new EofBofTable();
        jTable1.addColumnDef(new ColumnDef(0, "ID ART", 130, new RightAlignTableColumn()));
        jTable1.addColumnDef(new ColumnDef(0, "DESCRIZIONE", 210));
        jTable1.addColumnDef(new ColumnDef(0, "QUANTITA", 80, new RightAlignTableColumn()));
        jTable1.addColumnDef(new ColumnDef(0, "ETICHETTE", 165, new RightAlignTableColumn()));
        jTable1.addColumnDef(new ColumnDef(0, "PREZZO", 100, new RightAlignTableColumn()));
        jTable1.buildTable();
        jSTabella.setViewportView(jTable1);
        repaintTable();
        // The listener is attached to each new table instance, so a rebuilt table gets its own and
        // the discarded one takes its listener with it.
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent e) {
                java.awt.Point origin = e.getPoint();
                int row = jTable1.rowAtPoint(origin);
                // rowAtPoint returns -1 for a click below the last row, so such clicks do nothing.
                if (row == -1) {
                    return; //non e' stata selezionata nessuna riga
                }
                if (e.getClickCount() == 2) {
                    // The frame is registered with GuiMenager before it is hidden, matching the
                    // GuiMenager.visualizzaFinestraPrecedente call that exit uses to leave this
                    // screen.
                    GuiMenager.memorizzaFinestra(guiStampaEtichette);
                    guiStampaEtichette.setVisible(false);
                    // The customer data passed to the history dialog is found in two steps: the
                    // article id from column 0 gives its owner id, and that owner id gives the
                    // customer data.
                    new newGuiStoriaArticolo(guiStampaEtichette, true, jTable1.getValoreAt(row, 0).toString(), Misc.getDatiCliente(Misc.getIDPropietarioArticolo(jTable1.getValoreAt(row, 0).toString()))).setVisible(true);
                }
            }
        });
    }
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents

    private void initComponents() {
        jPTitolo = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jLNomeCliente = new javax.swing.JLabel();
        jLIndirizzo = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jSTabella = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        jBStampa = new javax.swing.JButton();
        jBRimuovi = new javax.swing.JButton();
        jBInfoArt = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTCodice = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTDescrizione = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jTEsistenza = new javax.swing.JTextField();
        jTCategoria = new javax.swing.JTextField();
        jTPrezzo = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jTProvvigione = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jTNumeroEtichette = new javax.swing.JTextField();

        setTitle("RISTAMPA ETICHETTE");
        setResizable(false);
        // Closing the window from its title bar goes through the same exit path as the Esci
        // button, including the unprinted-labels prompt.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Absolute layout: every component below is placed with explicit setBounds coordinates, so
        // resizing is disabled.
        getContentPane().setLayout(null);

        jPTitolo.setLayout(null);

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLTitolo.setText("Ristampa etichette");
        jPTitolo.add(jLTitolo);
        jLTitolo.setBounds(420, 10, 170, 24);

        jLNomeCliente.setText("  ");
        jPTitolo.add(jLNomeCliente);
        jLNomeCliente.setBounds(10, 10, 300, 14);

        jLIndirizzo.setText("  ");
        jPTitolo.add(jLIndirizzo);
        jLIndirizzo.setBounds(10, 30, 330, 14);

        jLabel10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png"))); // NOI18N
        jPTitolo.add(jLabel10);
        jLabel10.setBounds(600, 0, 82, 49);

        getContentPane().add(jPTitolo);
        jPTitolo.setBounds(0, 0, 680, 60);

        jSTabella.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        getContentPane().add(jSTabella);
        jSTabella.setBounds(0, 60, 680, 140);

        // One row with any number of columns, so the four buttons share the panel width equally.
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jBStampa.setFont(new java.awt.Font("Arial", 1, 12));
        jBStampa.setMnemonic('S');
        jBStampa.setText("Stampa");
        jBStampa.setToolTipText("Inserisci le vendite presenti nella tabella");
        jBStampa.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });
        jBStampa.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jBStampaFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                jBStampaFocusLost(evt);
            }
        });
        jBStampa.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBStampaMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBStampaMouseExited(evt);
            }
        });

        jPanel1.add(jBStampa);

        jBRimuovi.setFont(new java.awt.Font("Arial", 1, 12));
        jBRimuovi.setMnemonic('i');
        jBRimuovi.setText("Rimuovi articolo");
        jBRimuovi.setToolTipText("Rimuovi dalla tabella articolo selezionato");
        jBRimuovi.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBRimuovi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRimuoviActionPerformed(evt);
            }
        });

        jPanel1.add(jBRimuovi);

        jBInfoArt.setFont(new java.awt.Font("Arial", 1, 12));
        jBInfoArt.setMnemonic('o');
        jBInfoArt.setText("Storia articolo");
        jBInfoArt.setToolTipText("Visualizza le informazioni sull'articolo selezionato");
        jBInfoArt.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBInfoArt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBInfoArtActionPerformed(evt);
            }
        });

        jPanel1.add(jBInfoArt);

        jBEsci.setFont(new java.awt.Font("Arial", 1, 12));
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi la finestra");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEscVenditaiActionPerformed(evt);
            }
        });
        jBEsci.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jBEsciFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                jBEsciFocusLost(evt);
            }
        });
        jBEsci.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBEsciMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBEsciMouseExited(evt);
            }
        });

        jPanel1.add(jBEsci);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 360, 680, 50);

        jPanel2.setLayout(null);

        jLabel1.setText("ARTICOLO");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 10, 70, 14);

        // Pressing Tab in the code field moves focus to the price field. That also fires
        // jTCodiceFocusLost, which performs the article lookup.
        jTCodice.setNextFocusableComponent(jTPrezzo);
        jTCodice.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTCodiceFocusLost(evt);
            }
        });

        jPanel2.add(jTCodice);
        jTCodice.setBounds(90, 10, 120, 20);

        jLabel2.setText("DESCRIZIONE");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(230, 10, 90, 14);

        // Description, stock, category, price and commission are read-only. Only
        // setDatiPerEtichetta fills them, from the article lookup.
        jTDescrizione.setEditable(false);
        jPanel2.add(jTDescrizione);
        jTDescrizione.setBounds(330, 10, 330, 20);

        jLabel3.setText("ESISTENZA");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(10, 90, 70, 14);

        jLabel4.setText("CATEGORIA");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(230, 50, 59, 14);

        jLabel5.setText("PREZZO");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(10, 50, 39, 14);

        jTEsistenza.setEditable(false);
        jPanel2.add(jTEsistenza);
        jTEsistenza.setBounds(90, 90, 120, 20);

        jTCategoria.setEditable(false);
        jPanel2.add(jTCategoria);
        jTCategoria.setBounds(330, 50, 140, 20);

        jTPrezzo.setEditable(false);
        jTPrezzo.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jPanel2.add(jTPrezzo);
        jTPrezzo.setBounds(90, 50, 120, 20);

        jLabel8.setText("PROVVIGIONE");
        jPanel2.add(jLabel8);
        jLabel8.setBounds(490, 50, 90, 14);

        jTProvvigione.setEditable(false);
        jPanel2.add(jTProvvigione);
        jTProvvigione.setBounds(590, 50, 70, 20);

        jLabel7.setText("N. ETICHETTE");
        jPanel2.add(jLabel7);
        jLabel7.setBounds(10, 120, 70, 14);

        // Losing focus here is what commits an entry to the table. There is no separate add
        // button.
        jTNumeroEtichette.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTNumeroEtichetteFocusLost(evt);
            }
        });
        jPanel2.add(jTNumeroEtichette);
        jTNumeroEtichette.setBounds(90, 120, 120, 20);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(0, 200, 680, 150);

        pack();
    }//GEN-END:initComponents

    /**
     * Any focus loss triggers the insert, so moving from the count field to another control,
     * Stampa included, first adds the pending row. Focus then returns to the code field whether or
     * not a row was added.
     */
    private void jTNumeroEtichetteFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTNumeroEtichetteFocusLost
        insInTabella();
        jTCodice.requestFocus();
    }//GEN-LAST:event_jTNumeroEtichetteFocusLost

    private void jBEsciMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBEsciMouseExited
        jBEsci.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBEsciMouseExited

    /**
     * Esci turns red while hovered or focused, and the paired exit and focus-lost handlers restore
     * the shared button colour from Misc.
     */
    private void jBEsciMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBEsciMouseEntered
        jBEsci.setBackground(new Color(255, 0, 0));
    }//GEN-LAST:event_jBEsciMouseEntered

    private void jBEsciFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jBEsciFocusLost
        jBEsci.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBEsciFocusLost

    private void jBEsciFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jBEsciFocusGained
        jBEsci.setBackground(new Color(255, 0, 0));
    }//GEN-LAST:event_jBEsciFocusGained

    private void jBStampaMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBStampaMouseExited
        jBStampa.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBStampaMouseExited

    /**
     * Stampa uses the same highlight scheme as Esci but in green.
     */
    private void jBStampaMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jBStampaMouseEntered
        jBStampa.setBackground(new Color(0, 255, 0));
    }//GEN-LAST:event_jBStampaMouseEntered

    private void jBStampaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jBStampaFocusLost
        jBStampa.setBackground(Misc.getColorePulsanti());
    }//GEN-LAST:event_jBStampaFocusLost

    private void jBStampaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jBStampaFocusGained
        jBStampa.setBackground(new Color(0, 255, 0));
    }//GEN-LAST:event_jBStampaFocusGained

    private void jBEscVenditaiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEscVenditaiActionPerformed
        exit();
    }//GEN-LAST:event_jBEscVenditaiActionPerformed

    private void jBInfoArtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBInfoArtActionPerformed
        // getSelectedRow returns -1 when nothing is selected, so the button does nothing without a
        // selection.
        int numLinea = jTable1.getSelectedRow();
        if (numLinea >= 0) {
            String idArticolo = jTable1.getValoreAt(numLinea, 0).toString();
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            new newGuiStoriaArticolo(this, true, idArticolo, Misc.getDatiCliente(Misc.getIDPropietarioArticolo(idArticolo))).setVisible(true);
        }
    }//GEN-LAST:event_jBInfoArtActionPerformed

    private void jBRimuoviActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBRimuoviActionPerformed
        int nmrRow = jTable1.getSelectedRow();
        if (nmrRow >= 0) {
            // The row is removed only on OK. Cancel or closing the dialog leaves the table
            // unchanged.
            if (JOptionPane.showConfirmDialog(this, "Vuoi eliminare la riga selezionata ?", "CONFERMA ELIMINAZIONE", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
                jTable1.removeRow(nmrRow);
            }
        }
    }//GEN-LAST:event_jBRimuoviActionPerformed

    /**
     * Returns true only when a row was added. An empty or non-numeric code or count ends in
     * NumberFormatException and returns false. A count of zero also returns false, and in both
     * cases the fields are left as they are. For example, code "1234" with count "3" becomes the
     * row [1234, description, stock, 3, price].
     */
    private boolean insInTabella() {
        try {
            // verifica che il codice articolo sia numerico
            Long.parseLong(jTCodice.getText());
            int quantita = Integer.parseInt(jTNumeroEtichette.getText());
            // Only zero is rejected here. Any other value that parses as an int is accepted and
            // stored.
            if (quantita == 0) {
                return false;
            }
            // addRow returns the index of the new row, which then serves as the row argument for
            // every setValoreAt below.
            int row = jTable1.addRow();
            jTable1.setValoreAt(jTCodice.getText(), row, 0);
            jTable1.setValoreAt(jTDescrizione.getText(), row, 1);
            // Column 2 takes the stock value shown in jTEsistenza, while the user-edited count
            // goes to column 3.
            jTable1.setValoreAt(jTEsistenza.getText(), row, 2);
            jTable1.setValoreAt(jTNumeroEtichette.getText(), row, 3);
            jTable1.setValoreAt(jTPrezzo.getText(), row, 4);
            repaintTable();
            // Clearing the fields, count included, means a later focus loss from the count field
            // fails to parse the empty text, so the same entry cannot be added twice.
            azzeraCampi();
            oldArticolo = "";
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private void repaintTable() {
        jTable1.setBounds(0, 60, 680, 160);
        jTable1.repaint();
    }

    private void jBStampaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBStampaActionPerformed
        // On cancel nothing is printed and the queued rows stay in the table.
        if (JOptionPane.showConfirmDialog(this, "Vuoi stampare le etichette ?", "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
            //devo stampare l'etichetta un numero di volte pari a quella configurata nella tabella, sulla 4 colonna
            StampaEtichette se = new StampaEtichette();
            int numRows = jTable1.getRowCount();
            for (int i = 0; i < numRows; i++) {
                // Each row is printed separately: its column 3 count and column 0 article id go to
                // preparaEtichetteArticolo, and that result goes to stampaEtichette. Two rows with
                // counts 3 and 1 mean two calls, in table order.
                se.stampaEtichette(se.preparaEtichetteArticolo(Integer.parseInt(jTable1.getValoreAt(i, 3).toString()), jTable1.getValoreAt(i, 0).toString()));
            }
            // Rebuilding the table empties the queue, so exit will no longer warn about unprinted
            // labels.
            inizializzaTabella();
        }
        jTCodice.requestFocus();
    }//GEN-LAST:event_jBStampaActionPerformed

    private void jTCodiceFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTCodiceFocusLost
        String nuovoArticolo = jTCodice.getText();
        // An empty code is ignored. This also covers the moment after azzeraCampi clears the field
        // and focus passes through it again.
        if (nuovoArticolo.length() == 0)  {
              return;
        }
        Misc.getDataOdierna();
        jTPrezzo.setEditable(false);
        // From the way setDatiPerEtichetta reads it, the vector holds description, stock,
        // category, price and commission at indices 0 to 4.
        Vector v = Misc.getDatiArticoloPerVendita(nuovoArticolo);
        // A one-element result counts as "not found", and thanks to the short-circuit index 1 is
        // then never read. An article whose stock parses to zero or less is reported as
        // nonexistent too. For example, a five-element result with stock "2" fills the fields and
        // presets the count to 2.
        if (v.size() != 1 && Integer.parseInt(v.get(1).toString()) > 0) {
            setDatiPerEtichetta(v);
            // Selecting the preset count lets typed digits replace it instead of appending to it.
            jTNumeroEtichette.selectAll();
            jTNumeroEtichette.requestFocus();
        } else {
            // After the error the code is cleared and focus returns to the code field, so the user
            // re-enters it from scratch.
            JOptionPane.showConfirmDialog(this, "ARTICOLO INESISTENTE", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jTCodice.setText("");
            jTCodice.requestFocus();
        }
    }//GEN-LAST:event_jTCodiceFocusLost

    /**
     * Clears every entry field, the label count included. insInTabella relies on the cleared count
     * to avoid adding a duplicate row.
     */
    public void azzeraCampi() {
        jTDescrizione.setText("");
        jTCodice.setText("");
        jTEsistenza.setText("");
        jTCategoria.setText("");
        jTPrezzo.setText("");
        jTProvvigione.setText("");
        jTNumeroEtichette.setText("");
    }

    /**
     * Fills the read-only fields from the lookup vector and presets the label count to the stock
     * quantity at index 1, so the default is one label per unit in stock.
     */
    public void setDatiPerEtichetta(Vector v) {
        jTDescrizione.setText(v.get(0).toString());
        jTEsistenza.setText(v.get(1).toString());
        jTCategoria.setText(v.get(2).toString());
        jTPrezzo.setText(v.get(3).toString());
        jTProvvigione.setText(v.get(4).toString());
        jTNumeroEtichette.setText(v.get(1).toString());
    }

    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        exit();
    }//GEN-LAST:event_exitForm

    /**
     * With queued rows the user must confirm. Only CANCEL_OPTION aborts; closing the prompt
     * returns CLOSED_OPTION, which does not match, so the exit goes ahead. With an empty table the
     * exit happens without any prompt.
     */
    private void exit() {
        int numRighe = jTable1.getRowCount();
        if (numRighe > 0) {
            if (JOptionPane.showConfirmDialog(this, "ATTENZIONE ci sono etichette non stampate. Vuoi uscire senza stamparle ?", "CONFERMA USCITA", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.CANCEL_OPTION) {
                return;
            }
        }
        // Misc.rollTrans runs on every path that gets past the prompt, before the frame is hidden.
        Misc.rollTrans();
        setVisible(false);
        // Hands control back to whatever window GuiMenager holds as the previous one.
        GuiMenager.visualizzaFinestraPrecedente();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBInfoArt;
    private javax.swing.JButton jBRimuovi;
    private javax.swing.JButton jBStampa;
    private javax.swing.JLabel jLIndirizzo;
    private javax.swing.JLabel jLNomeCliente;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPTitolo;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jSTabella;
    private javax.swing.JTextField jTCategoria;
    private javax.swing.JTextField jTCodice;
    private javax.swing.JTextField jTDescrizione;
    private javax.swing.JTextField jTEsistenza;
    /**
     * Written both by the user and by setDatiPerEtichetta, which presets it. Its content decides
     * whether insInTabella adds a row.
     */
    private javax.swing.JTextField jTNumeroEtichette;
    private javax.swing.JTextField jTPrezzo;
    private javax.swing.JTextField jTProvvigione;
    // End of variables declaration//GEN-END:variables

}
