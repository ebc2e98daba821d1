/*
 * Shows a window where a deposit is recorded against a customer for one article, or an existing
 * deposit's quantity, amount and payment mode are edited. The constructor loads the customer
 * header and picks the mode from whether deposit data was passed. In insert mode, leaving the code
 * field runs the article lookup. In edit mode the lookup runs once at start-up with the code
 * locked. Leaving the quantity field checks stock and recomputes the total. A transaction opened
 * in the constructor is committed only when saving succeeds, and is rolled back on a failed save,
 * on Esci or on closing the window, which then returns to the previous window through GuiMenager.
 */
package briveria.gui;

import au.com.intsysdev.DBGui.isdDBItem;
import au.com.intsysdev.DBGui.isdDBJDataComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import briveria.datatype.IdTypeDocument;
import briveria.datatype.PercentualeTypeDocument;
import briveria.datatype.PrezzoTypeDocument;
import briveria.datatype.QuantitaTypeDocument;
import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoModificatoCaparra;
import briveria.eventi.GeneraEventoNuovaCaparra;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

public class GuiInsertCaparra extends JFrame {
    /* dati per la modifica della caparra */
    private String idCliente;
    /**
     * Deposit id. It stays null in insert mode, and jTCodiceFocusLost uses that null to decide
     * whether to run the stock and existing-deposit checks.
     */
    private String idCaparra;
    private String idArticolo;
    /**
     * Quantity this deposit already holds, "0" in insert mode; jTQuantitaFocusLost adds it to the
     * real stock so an edit may keep its own reserved pieces.
     */
    private String quantitaGiaCap = "0";
    private long quantitaRidisponibile = 0;
    /**
     * Deposit amount text, copied into jTImpCaparra by impostaTastiModifica.
     */
    private String importo;
    /**
     * Last article code looked up, so leaving the code field without changing it does nothing;
     * after a rejection it is set to "0" so the next code typed is looked up again.
     */
    private String oldArticolo = "";
    /**
     * Payment mode list, built here rather than in initComponents, then filled and placed on
     * jPanel2 at the end of the constructor.
     */
    private isdDBJDataComboBox jCModPagamento = new isdDBJDataComboBox();

    /**
     * A null datiCaparra means a new deposit; otherwise its first five elements must be, in order,
     * deposit id, article id, quantity already reserved, amount and payment mode.
     */
    public GuiInsertCaparra(String idCliente, Vector datiCaparra) {

        /* imposta il valore nelle variabili d'istanza */
        this.idCliente = idCliente;
        // Must run first, since every component field used below is null until initComponents
        // creates it.
        initComponents();
        // Replaces the size chosen by pack in initComponents, and must come before centraFrame,
        // which centres using getSize.
        setSize(690, 400);

        // The id goes through Long, so "007" is sent as "7" and a non-numeric id throws
        // NumberFormatException; elements 0 and 1 form the name line, with element 1 converted by
        // dataPgToUser, and elements 2 to 4 form the address line.
        Vector v = Misc.getDatiCliente(new Long(idCliente).toString());
        jLNomeCliente.setText(
                v.get(0).toString() + " " + Misc.dataPgToUser(v.get(1).toString()));
        jLIndirizzo.setText(
                v.get(2).toString() + " " + v.get(3).toString() + " " + v.get(4).toString());

        centraFrame();

        // Each field gets its own Document type, which governs what text the field accepts.
        jTQuantita.setDocument(new QuantitaTypeDocument());
        jTPrezzo.setDocument(new PrezzoTypeDocument());
        jTCodice.setDocument(new IdTypeDocument());
        jTProvvigione.setDocument(new PercentualeTypeDocument());
        jTDescrizione.setDocument(new TextDataType(30, true));
        jTImpCaparra.setDocument(new PrezzoTypeDocument());
        jPTitolo.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        setBackground(Misc.getColoreSfondo());
        getContentPane().setBackground(Misc.getColoreSfondo());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBInserisci.setBackground(Misc.getColorePulsanti());
        /* il setbackground della drop down box modalita pagamento viene ignorato */
        jCModPagamento.setBackground(Misc.getColoreSfondo());

        /* toglie la label dati propietario articolo */
        jLabel11.setVisible(false);
        jLNomeProp.setVisible(false);
        jLIndirizzoProp.setVisible(false);

        /* imposta i tasti come per l'inserimento o le modifiche */
        Object modPagamento = null;
        // Chooses the mode, which decides what the Registra button calls and whether the code
        // field can be changed.
        if (datiCaparra == null) {
            impostaTastiInserimento();
        } else {
            // Each remove(0) shifts the rest down, so these five reads must stay in this order;
            // they also take the five elements out of the caller's vector.
            idCaparra = datiCaparra.remove(0).toString();
            idArticolo = datiCaparra.remove(0).toString();
            quantitaGiaCap = datiCaparra.remove(0).toString();
            importo = datiCaparra.remove(0).toString();
            modPagamento = datiCaparra.remove(0);
            // Runs before the payment list is filled, and loads the article and the total through
            // the same lookup used when inserting.
            impostaTastiModifica();
        }

        // Opens the transaction that the save, Esci and window-closing paths later commit or roll
        // back.
        Misc.beginTrans();
        // Added before the database rows, so the placeholder is the first entry and its value "0"
        // is the one controllaInput refuses as no selection.
        jCModPagamento.addItem(new isdDBItem("0", "Selezionare"));
        // Rows with tipo_pagamento 3 are left out of the list, and the remaining rows are added in
        // ascending tipo_pagamento order.
        jCModPagamento.loadDBData(
                Misc.getConnection(),
                "select tipo_pagamento, descrizione from modo_pagamento " +
                "where tipo_pagamento != 3 order by tipo_pagamento asc;",
                "tipo_pagamento", "descrizione");
        // In edit mode, the stored payment mode object is passed just as it came in datiCaparra.
        if (modPagamento != null) {
            jCModPagamento.setSelectedItem(modPagamento);
        }
        jPanel2.add(jCModPagamento);
        // The panel has a null layout, so these bounds are the list's final position beside its
        // label.
        jCModPagamento.setBounds(530, 130, 130, 24);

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
     * Creates every component, places each by absolute bounds, and wires colour and focus
     * listeners; the Registra action is added later by impostaTastiInserimento or
     * impostaTastiModifica.
     */
    private void initComponents() {
        jPTitolo = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jLNomeCliente = new javax.swing.JLabel();
        jLIndirizzo = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTCodice = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTDescrizione = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jTEsistenza = new javax.swing.JTextField();
        jTCategoria = new javax.swing.JTextField();
        jTPrezzo = new javax.swing.JTextField();
        jTQuantita = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jTTotale = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jTProvvigione = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jTImpCaparra = new javax.swing.JTextField();
        jLNomeProp = new javax.swing.JLabel();
        jLIndirizzoProp = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jBEsci = new javax.swing.JButton();
        jBInserisci = new javax.swing.JButton();

        // Closing with the window button goes through exitForm, so it rolls back just as Esci
        // does.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout, every setBounds below sets the exact position and size.
        getContentPane().setLayout(null);

        jPTitolo.setLayout(null);

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLTitolo.setText("INSERIMENTO CAPARRA");
        jPTitolo.add(jLTitolo);
        jLTitolo.setBounds(260, 10, 310, 32);

        jLNomeCliente.setText("  ");
        jPTitolo.add(jLNomeCliente);
        jLNomeCliente.setBounds(10, 10, 300, 14);

        jLIndirizzo.setText("  ");
        jPTitolo.add(jLIndirizzo);
        jLIndirizzo.setBounds(10, 30, 330, 14);

        jLabel12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPTitolo.add(jLabel12);
        jLabel12.setBounds(590, 0, 90, 47);

        getContentPane().add(jPTitolo);
        jPTitolo.setBounds(0, 0, 680, 60);

        jPanel2.setLayout(null);

        jLabel1.setText("ARTICOLO");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 10, 70, 14);

        jPanel2.add(jTCodice);
        jTCodice.setBounds(90, 10, 120, 20);

        jLabel2.setText("DESCRIZIONE");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(230, 10, 90, 14);

        // The read-only fields are filled only by setDatiPerCaparra; being unfocusable, they are
        // skipped when tabbing.
        jTDescrizione.setEditable(false);
        jTDescrizione.setFocusable(false);
        jPanel2.add(jTDescrizione);
        jTDescrizione.setBounds(330, 10, 330, 20);

        jLabel3.setText("ESISTENZA");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(10, 50, 70, 14);

        jLabel4.setText("CATEGORIA");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(230, 50, 59, 14);

        jLabel5.setText("PREZZO");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(230, 90, 80, 14);

        jLabel6.setText("QUANTITA");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(10, 90, 80, 14);

        jTEsistenza.setEditable(false);
        jTEsistenza.setFocusable(false);
        jPanel2.add(jTEsistenza);
        jTEsistenza.setBounds(90, 50, 120, 20);

        jTCategoria.setEditable(false);
        jTCategoria.setFocusable(false);
        jPanel2.add(jTCategoria);
        jTCategoria.setBounds(330, 50, 140, 20);

        jTPrezzo.setEditable(false);
        jTPrezzo.setFocusable(false);
        jPanel2.add(jTPrezzo);
        jTPrezzo.setBounds(330, 90, 110, 20);

        // Leaving the quantity field is what validates stock and updates the total.
        jTQuantita.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTQuantitaFocusLost(evt);
            }
        });

        jPanel2.add(jTQuantita);
        jTQuantita.setBounds(90, 90, 120, 20);

        jLabel7.setText("TOTALE");
        jPanel2.add(jLabel7);
        jLabel7.setBounds(490, 90, 50, 14);

        // The total is only ever written by code, and controllaInput parses it as the upper limit
        // for the deposit.
        jTTotale.setEditable(false);
        jTTotale.setForeground(new java.awt.Color(255, 0, 102));
        jTTotale.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTTotale.setFocusable(false);
        jPanel2.add(jTTotale);
        jTTotale.setBounds(580, 90, 80, 20);

        jLabel8.setText("PROVVIGIONE");
        jPanel2.add(jLabel8);
        jLabel8.setBounds(490, 50, 90, 14);

        jTProvvigione.setEditable(false);
        jTProvvigione.setFocusable(false);
        jPanel2.add(jTProvvigione);
        jTProvvigione.setBounds(590, 50, 70, 20);

        jLabel9.setText("MODALITA DI PAGAMENTO");
        jPanel2.add(jLabel9);
        jLabel9.setBounds(330, 130, 180, 14);

        jLabel10.setText("CAPARRA");
        jPanel2.add(jLabel10);
        jLabel10.setBounds(10, 130, 70, 14);

        // The deposit amount is the one money field the user types into.
        jPanel2.add(jTImpCaparra);
        jTImpCaparra.setBounds(90, 130, 120, 20);

        // The owner labels and their heading are placed here, but the constructor hides them.
        jLNomeProp.setText("  ");
        jLNomeProp.setFocusable(false);
        jPanel2.add(jLNomeProp);
        jLNomeProp.setBounds(170, 180, 330, 14);

        jLIndirizzoProp.setText("  ");
        jLIndirizzoProp.setFocusable(false);
        jPanel2.add(jLIndirizzoProp);
        jLIndirizzoProp.setBounds(170, 200, 330, 14);

        jLabel11.setText("DATI PROPIETARIO ARTICOLO:");
        jPanel2.add(jLabel11);
        jLabel11.setBounds(10, 160, 210, 14);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(0, 60, 690, 230);

        jBEsci.setFont(new java.awt.Font("Arial", 1, 12));
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi la finestra");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Esci turns red on hover or focus and gets its normal colour back on exit or focus loss,
        // through the four handlers below.
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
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

        getContentPane().add(jBEsci);
        jBEsci.setBounds(460, 300, 100, 40);

        jBInserisci.setFont(new java.awt.Font("Arial", 1, 12));
        jBInserisci.setMnemonic('R');
        jBInserisci.setText("Registra");
        jBInserisci.setToolTipText("Salva i dati");
        jBInserisci.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Registra turns green on hover or focus by the same scheme; its click action depends on
        // the mode.
        jBInserisci.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jBInserisciFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                jBInserisciFocusLost(evt);
            }
        });
        jBInserisci.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jBInserisciMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                jBInserisciMouseExited(evt);
            }
        });

        getContentPane().add(jBInserisci);
        jBInserisci.setBounds(130, 300, 100, 40);

        pack();
    }

    /**
     * The handlers from here to jBInserisciFocusGained only swap background colours and change no
     * data.
     */
    private void jBEsciMouseExited(java.awt.event.MouseEvent evt) {
        jBEsci.setBackground(Misc.getColorePulsanti());
    }

    private void jBEsciMouseEntered(java.awt.event.MouseEvent evt) {
        jBEsci.setBackground(new Color(0xff, 0x00, 0x00));
    }

    private void jBEsciFocusLost(java.awt.event.FocusEvent evt) {
        jBEsci.setBackground(Misc.getColorePulsanti());
    }

    private void jBEsciFocusGained(java.awt.event.FocusEvent evt) {
        jBEsci.setBackground(new Color(0xff, 0x00, 0x00));
    }

    private void jBInserisciMouseExited(java.awt.event.MouseEvent evt) {
        jBInserisci.setBackground(Misc.getColorePulsanti());
    }

    private void jBInserisciMouseEntered(java.awt.event.MouseEvent evt) {
        jBInserisci.setBackground(new Color(0x00, 0xff, 0x00));
    }

    private void jBInserisciFocusLost(java.awt.event.FocusEvent evt) {
        jBInserisci.setBackground(Misc.getColorePulsanti());
    }

    private void jBInserisciFocusGained(java.awt.event.FocusEvent evt) {
        jBInserisci.setBackground(new Color(0x00, 0xff, 0x00));
    }

    /**
     * Needs both a price, which is present only after an article lookup, and a quantity; otherwise
     * it returns quietly. For a real stock of 2 and quantitaGiaCap of "3", a quantity of 6 exceeds
     * 5 and is refused, while 5 is accepted. impostaTastiModifica also calls it directly with a
     * null event.
     */
    private void jTQuantitaFocusLost(java.awt.event.FocusEvent evt) {
        if (jTPrezzo.getText().compareTo("") == 0) {
            return;
        }
        if (jTQuantita.getText().compareTo("") == 0) {
            return;
        }

        long esistenza = Misc.getEsistenzaRealeArticolo(jTCodice.getText());
        // Long.parseLong throws NumberFormatException if the trimmed text is not a whole number.
        long quantita = Long.parseLong(jTQuantita.getText().trim());

        if (quantita > (esistenza + Long.parseLong(quantitaGiaCap))) {
            JOptionPane.showConfirmDialog(
                    this,
                    "Quantita richiesta maggiore dell'esistenza",
                    "ERRORE",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            // On refusal the quantity is cleared and focus is kept here, so the total is not
            // updated.
            jTQuantita.setText("");
            jTQuantita.requestFocus();
            return;
        }

        double prezzo = Double.parseDouble(jTPrezzo.getText().trim());
        // For example, 3 pieces at 12.5 give 37.5, which doubleToEuro formats for display; focus
        // then moves on to the deposit amount.
        double totale = quantita * prezzo;
        jTTotale.setText(Misc.doubleToEuro(totale));
        jTImpCaparra.requestFocus();
    }

    /**
     * Locks the code field and adds no focus listener to it, so in edit mode the article cannot
     * change.
     */
    private void impostaTastiModifica() {

        jTCodice.setEditable(false);
        jTCodice.setText(idArticolo);
        jTImpCaparra.setText(importo);
        // Must run before the quantity is restored, because the lookup clears the quantity field.
        jTCodiceFocusLost();

        // Puts back the reserved quantity, and the direct call below then checks it against stock
        // and fills the total.
        jTQuantita.setText(quantitaGiaCap);
        jTEsistenza.setText(jTEsistenza.getText().trim());
        jTQuantitaFocusLost(null);

        // In edit mode Registra updates the existing deposit.
        jBInserisci.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        updateCaparra();
                    }
                });

    }

    /**
     * In insert mode Registra creates a new deposit, and the code field runs the lookup each time
     * it loses focus.
     */
    private void impostaTastiInserimento() {
        /* imposta le azioni per inserimento */
        jBInserisci.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        inserisciNuovaCaparra();
                    }
                });
        jTCodice.addFocusListener(
                new java.awt.event.FocusAdapter() {
                    public void focusLost(java.awt.event.FocusEvent evt) {
                        jTCodiceFocusLost();
                    }
                });

    }

    /**
     * Acts only when the code is not empty and differs from the last one looked up. It refuses an
     * unknown article, an article with no real stock (insert mode only) and the customer's own
     * article. It may offer a new price for an expired article. It then fills the fields and moves
     * focus to the quantity.
     */
    private void jTCodiceFocusLost() {
        String nuovoArticolo = jTCodice.getText();
        if (oldArticolo.compareTo(nuovoArticolo) != 0 && nuovoArticolo.compareTo("") != 0) {
            oldArticolo = nuovoArticolo;
            if (nuovoArticolo.compareTo("") != 0) {
                // The returned vector holds description, stock, category, price, commission and
                // quantity at indexes 0 to 5, the layout setDatiPerCaparra reads.
                Vector v = Misc.getDatiArticoloPerVendita(nuovoArticolo);

                if (idCaparra == null) {
                    // A one-element result, or a zero at index 1, is treated as an unknown
                    // article.
                    if (v.size() == 1 || Integer.parseInt(v.get(1).toString()) == 0) {
                        /* articolo inesistente */
                        JOptionPane.showConfirmDialog(
                                this,
                                "ARTICOLO INESISTENTE",
                                "ERRORE",
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.ERROR_MESSAGE);
                        jTCodice.setText("");
                        oldArticolo = "0";
                        jTCodice.requestFocus();
                        return;
                    } else if (Misc.getEsistenzaRealeArticolo(nuovoArticolo) <= 0) {
                        /* Il prodotto ha esistenza reale zero */
                        if (JOptionPane.showConfirmDialog(
                                this,
                                "Attenzione l'intera quantit\u00e0 \u00e8 stata accaparrata\n" +
                                "VISUALIZZARE LA STORIA DELL'ARTICOLO ?",
                                "INFO",
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
                            GuiMenager.memorizzaFinestra(this);
                            setVisible(false);
                            new newGuiStoriaArticolo(
                                    this,
                                    true,
                                    nuovoArticolo,
                                    Misc.getDatiCliente(
                                            Misc.getIDPropietarioArticolo(nuovoArticolo)))
                                    .setVisible(true);
                        }
                        azzeraCampi();
                        oldArticolo = "0";
                        jTCodice.requestFocus();
                        return;
                    }
                }

                // A customer may not take a deposit on their own article. The code is cleared,
                // without loading the article data.
                if (idCliente.compareTo(Misc.getIDPropietarioArticolo(nuovoArticolo)) == 0) {
                    JOptionPane.showConfirmDialog(
                            this,
                            "ARTICOLO NON VENDIBILE A SE STESSO",
                            "ERRORE",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE);
                    jTCodice.setText("");
                    oldArticolo = "0";
                    jTCodice.requestFocus();
                    return;
                }

                /* controlla se l'articolo e' scaduto e propone la modifica del prezzo di vendita */
                char c = Misc.articoloScaduto(nuovoArticolo);
                if (c == '1' || c == '2') {
                    // The figure passed to the dialog is the result of getDifferenzaFraDate minus
                    // giorniPrimaScadenza; for example, 100 minus 90 gives "10".
                    String gScad =
                            String.valueOf(
                                    Integer.parseInt(
                                            Misc.getDifferenzaFraDate(
                                                    Misc.getDataOdierna(),
                                                    Misc.getDataCreazioneArticolo(nuovoArticolo)))
                                            - Misc.giorniPrimaScadenza);
                    if (JOptionPane.showConfirmDialog(
                            this,
                            "ATTENZIONE L'ARTICOLO E' SCADUTO.\n" +
                            "SI VUOLE MODIFICARE IL PREZZO DI VENDITA?",
                            "INFO",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
                        DialogModPrezzoVendita dmpv =
                                new DialogModPrezzoVendita(this, true, gScad, v.get(3).toString());
                        dmpv.setVisible(true);
                        // The price chosen replaces index 3 before setDatiPerCaparra runs, so the
                        // price field and total shown use it.
                        v.setElementAt(dmpv.getPrezzo(), 3);
                    }
                }

                // This also fills the quantity from index 5 and a total from it, but the next line
                // clears the quantity so the user must enter one.
                setDatiPerCaparra(v);

                jTQuantita.setText("");

                /* imposta i dati del propietario dell'articolo */
                v = Misc.getDatiCliente(Misc.getIDPropietarioArticolo(nuovoArticolo));
                jLNomeProp.setText(
                        v.get(0).toString() + " " + Misc.dataPgToUser(v.get(1).toString()));
                jLIndirizzoProp.setText(
                        v.get(2).toString() + " " + v.get(3).toString() + " " + v.get(4).toString());

                /* controllare se questo articolo e' prenotato presso qualche cliente */
                /* nel caso visualizzare messaggio di notifica */
                if (idCaparra == null) {
                    long quantitaCaparrata = Misc.getQuantitaArticoloConCaparra(jTCodice.getText());
                    if (quantitaCaparrata > 0) {
                        JOptionPane.showConfirmDialog(
                                this,
                                "ATTENZIONE PER " + quantitaCaparrata + " PEZZI E' STATA VERSATA UNA CAPARRA",
                                "INFO",
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.INFORMATION_MESSAGE);
                    }

                }

            }
            // Reached after a lookup that was accepted, so the user goes straight to the quantity.
            jTQuantita.requestFocus();
        }
    }

    /**
     * Validation runs first. On success the data is built and passed to Misc.insertCaparra, and
     * the transaction is committed only if that insert succeeds. Any failure rolls back and leaves
     * the window open.
     */
    private void inserisciNuovaCaparra() {
        boolean val = controllaInput();
        Vector datiCaparra = null;
        int esistenza = 0;

        if (val) {
            datiCaparra = getDatiInputCaparra();
            val = Misc.insertCaparra(datiCaparra, this);
        }

        if (val) {
            Misc.commitTrans();
            // The event receives index 0, the id from getNewIDVendite, not the deposit id at index
            // 9.
            new GeneraEventoNuovaCaparra(datiCaparra.get(0).toString());
            setVisible(false);
            dispose();
            GuiMenager.visualizzaFinestraPrecedente();
        } else {
            Misc.rollTrans();
        }
    }

    /**
     * Builds quantity, payment mode, amount and deposit id in the order Misc.updateCaparra is
     * given them; the vector is passed on only after controllaInput succeeds.
     */
    private void updateCaparra() {
        boolean val = controllaInput();
        Vector v = new Vector();
        v.add(jTQuantita.getText());
        v.add(jCModPagamento.getDBValue());
        v.add(jTImpCaparra.getText());
        v.add(idCaparra);

        if (val) {
            val = Misc.updateCaparra(v, this);
        }

        if (val) {
            Misc.commitTrans();
            new GeneraEventoModificatoCaparra(idCaparra);
            setVisible(false);
            dispose();
            GuiMenager.visualizzaFinestraPrecedente();
        } else {
            Misc.rollTrans();
        }
    }

    /**
     * Registers the idcaparra template variable, has SostituisciTag write the filled template to
     * the output path for that id, then raises a print event for the written file.
     */
    private void stampaCaparra(String idCaparra) {
        GestoreVariabiliTemplate.creaVariabile("idcaparra", idCaparra);
        String nomeFileOut = Misc.getOutputPathDocumento("nuova_caparra", idCaparra);
        new SostituisciTag(Misc.templatePath + Misc.templateNuovaCaparra, nomeFileOut);

        new GeneraEventoStampa(
                nomeFileOut,
                Integer.decode("2"),
                Misc.tipoStampaNuovaCaparra);
    }

    /**
     * Clears every text field and both owner labels; the payment selection and oldArticolo are
     * left alone, and callers reset oldArticolo themselves.
     */
    public void azzeraCampi() {
        jTDescrizione.setText("");
        jTCodice.setText("");
        jTEsistenza.setText("");
        jTCategoria.setText("");
        jTPrezzo.setText("");
        jTProvvigione.setText("");
        jTQuantita.setText("");
        jTTotale.setText("");
        jTImpCaparra.setText("");
        jLIndirizzoProp.setText("");
        jLNomeProp.setText("");
    }

    /**
     * Reads the lookup vector by index; the total is quantity times price, so quantity 2 at price
     * 15.0 gives 30.0. Double.parseDouble throws if either value is not numeric.
     */
    public void setDatiPerCaparra(Vector v) {
        /* imposta i dati */

        jTDescrizione.setText(v.get(0).toString());
        jTEsistenza.setText(v.get(1).toString());
        jTCategoria.setText(v.get(2).toString());
        jTPrezzo.setText(v.get(3).toString());
        jTProvvigione.setText(v.get(4).toString());

        jTQuantita.setText(v.get(5).toString());
        double totale = Double.parseDouble(v.get(5).toString()) * Double.parseDouble(v.get(3).toString());
        jTTotale.setText(Misc.doubleToEuro(totale));
    }

    /**
     * Returns ten values in a fixed order: new sales id, customer, article, payment mode,
     * quantity, price, commission, the false flag, deposit amount and new deposit id. Both new ids
     * are fetched from Misc each time this is called.
     */
    public Vector getDatiInputCaparra() {
        Vector v = new Vector();
        v.add(Misc.getNewIDVendite());
        v.add(idCliente);
        v.add(jTCodice.getText());
        v.add(jCModPagamento.getDBValue());
        v.add(jTQuantita.getText());
        v.add(jTPrezzo.getText());
        v.add(jTProvvigione.getText());
        v.add(new Boolean(false));
        v.add(jTImpCaparra.getText());
        v.add(Misc.getNewIDCaparre());
        return v;
    }

    /**
     * Checks run in order and stop at the first failure, showing a message and focusing the field
     * to correct: payment mode, code, quantity present, quantity above zero, amount present, and
     * amount below the total.
     */
    private boolean controllaInput() {
        if (jCModPagamento.getDBValue() == "0") {
            JOptionPane.showConfirmDialog(
                    this,
                    "Selezionare la modalita di pagamento",
                    "ERRORE",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (jTCodice.getText().compareTo("") == 0) {
            JOptionPane.showConfirmDialog(
                    this,
                    "Specificare il codice articolo",
                    "ERRORE",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            jTCodice.requestFocus();
            return false;
        }

        if (jTQuantita.getText().compareTo("") == 0) {
            JOptionPane.showConfirmDialog(
                    this,
                    "Specificare la quantita",
                    "ERRORE",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            jTQuantita.requestFocus();
            return false;
        }

        // A quantity of 0 passes the empty check but is refused here.
        long quantita = Long.parseLong(jTQuantita.getText().trim());
        if (quantita <= 0) {
            JOptionPane.showConfirmDialog(
                    this,
                    "Specificare la quantita",
                    "ERRORE",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            jTQuantita.requestFocus();
            return false;
        }

        if (jTImpCaparra.getText().compareTo("") == 0) {
            JOptionPane.showConfirmDialog(
                    this,
                    "Specificare l'importo della caparra",
                    "ERRORE",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            jTImpCaparra.requestFocus();
            return false;
        }

        double impCaparra = Double.parseDouble(jTImpCaparra.getText());
        double totPrezzo = Double.parseDouble(jTTotale.getText());
        // The limit is strict, so with a total of 30.00 a deposit of 30 is refused and 29.99 is
        // accepted.
        if (impCaparra >= totPrezzo) {
            JOptionPane.showConfirmDialog(
                    this,
                    "La caparra non puo essere maggiore del prezzo totale",
                    "ERRORE",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            jTImpCaparra.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Rolls back the transaction the constructor opened, hides this window and shows the previous
     * one.
     */
    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        Misc.rollTrans();
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    /**
     * Does the same as Esci, so closing the window never keeps changes that were not committed.
     */
    private void exitForm(java.awt.event.WindowEvent evt) {
        Misc.rollTrans();
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBInserisci;
    private javax.swing.JLabel jLIndirizzo;
    private javax.swing.JLabel jLIndirizzoProp;
    private javax.swing.JLabel jLNomeCliente;
    private javax.swing.JLabel jLNomeProp;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPTitolo;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField jTCategoria;
    private javax.swing.JTextField jTCodice;
    private javax.swing.JTextField jTDescrizione;
    private javax.swing.JTextField jTEsistenza;
    private javax.swing.JTextField jTImpCaparra;
    private javax.swing.JTextField jTPrezzo;
    private javax.swing.JTextField jTProvvigione;
    private javax.swing.JTextField jTQuantita;
    private javax.swing.JTextField jTTotale;

    // End of variables declaration

}
