/*
 * Swing frame that lists customers from the clienti table, searches them by numeric code or name
 * prefix, shows status icons for the selected customer and opens the other customer windows. A
 * search goes from the search field through cercaCli to inizializzaTabella, which rebuilds the
 * whole table; picking a row then runs impostaIcone, which refills the propclie flags from Misc
 * and sets the icons and button states. Each action handler reads propclie for its warnings or
 * blocks, stores the row in oldClienteSelezionato, registers this frame with GuiMenager, hides it
 * and opens the target window. When the frame is shown again, setVisible restores that row. The
 * new-customer and modified-customer events registered in the constructor run a fresh search for
 * the affected id.
 */
package briveria.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Date;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import briveria.datatype.TextDataType;
import briveria.eventi.EventoModificatoCliente;
import briveria.eventi.EventoNuovoCliente;
import briveria.eventi.GestoreListeners;
import briveria.eventi.ModificatoClienteListener;
import briveria.eventi.NuovoClienteListener;
import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;
import briveria.misc.RightAlignTableColumn;
import briveria.misc.StampaEtichette;
import briveria.misc.TableSorter;

/**
 * Frame per la gestione clienti
 */
public class GuiGestioneCliente extends javax.swing.JFrame implements NuovoClienteListener, ModificatoClienteListener {

    /**
     * Replaced by a new EofBofTable, with new listeners, on every call to inizializzaTabella, so
     * other code must not keep a reference to an older instance.
     */
    private EofBofTable jTabellaClienti;

    /**
     * Row index that setVisible(true) re-selects. Action handlers set it before hiding the frame,
     * jBEsci sets -1 and exitForm sets -2; both negative values fail the range check in
     * setVisible, which then searches for code 0 instead.
     */
    private int oldClienteSelezionato=0;

    /**
     * Set to "0" by the new and modify handlers before the shared customer data frame is opened.
     */
    private String cercato="";

    /**
     * Flags by index: 0 items in load, 1 expired items, 2 notes, 3 invoices to refund, 4 deposits,
     * 5 mandate signed, 6 and 7 recency of last activity, 8 valid document, 9 fiscal code present,
     * 10 affiliation. Handlers read it directly, so impostaIcone must have run for the current
     * selection first; until then it is null.
     */
    private boolean propclie[]; // Array boolean con le caratteristiche del cliente

    /**
     * Lets the anonymous listeners in inizializzaTabella reach the frame, where a bare this would
     * mean the adapter instance.
     */
    private GuiGestioneCliente ggc=this;

    /**
     * Costruttore
     */
    public GuiGestioneCliente() {
        // Components must exist before anything below touches them. The first table load uses code
        // "0", so the query matches only customer 0 until a real search is made.
        initComponents();
        inizializzaTabella("id", "0");
        jScrollPane1.setBackground(Misc.getColoreSfondo());
        jPanel2.setBackground(Misc.getColoreSfondo());
        getContentPane().setBackground(Misc.getColoreSfondo());
        // Registration means inseritoNuovoCliente and modificatoCliente are called back when
        // another window saves a customer, so the list refreshes without user action.
        GestoreListeners.addNuovoClienteListener(this);
        GestoreListeners.addModificatoClienteListener(this);
        jBVisualizza.setBackground(Misc.getColorePulsanti());
        jBNuovo.setBackground(Misc.getColorePulsanti());
        jBModifica.setBackground(Misc.getColorePulsanti());
        jBCarichi.setBackground(Misc.getColorePulsanti());
        jBVendite.setBackground(Misc.getColorePulsanti());
        jBRitiri.setBackground(Misc.getColorePulsanti());
        jBLogout.setBackground(Misc.getColorePulsanti());
        jBEsci.setBackground(Misc.getColorePulsanti());
        jBCaparre.setBackground(Misc.getColorePulsanti());
        jBStoriaCl.setBackground(Misc.getColorePulsanti());
        jBNote.setBackground(Misc.getColorePulsanti());
        jBFatture.setBackground(Misc.getColorePulsanti());
        jBVenduto.setBackground(Misc.getColorePulsanti());
        jBCerca.setBackground(Misc.getColorePulsanti());
        jBStampa.setBackground(Misc.getColorePulsanti());
        jBProtocollo.setBackground(Misc.getColorePulsanti());
        jTCerca.setDocument(new TextDataType(30, true));
        // Replaces the background colour set for this label in initComponents.
        jLNomeOp.setBackground(new Color(255,255,113));
        jTCerca.requestFocus();
    }

    /**
     * Imposta in un campo il nome dell'operatore al quale è consentito il login
     */
    public void setUtenteAttivo() {
        // Copies the active user's name from Misc into the operator box at the bottom of the
        // frame.
        jLNomeOp.setText(Misc.getNomeUtenteAttivo());
    }

    /**
     * Inizializza la tabella elenco clienti
     *
     * @param tipo i puo valere "id" oppure "nome" per indicare quale parametro come chiave di ricerca usare.
     * @param valore chiave di ricerca (se il parametro precedente vale "id" deve essere una stringa rappresentante un numero)
     */
    private void inizializzaTabella(final String tipo, String valore) {
        // The old table is taken out of the viewport before a new one is built, so only the latest
        // search result stays on screen.
        if (jTabellaClienti!=null) jScrollPane1.getViewport().remove(jTabellaClienti);
        jTabellaClienti = new EofBofTable(new TableSorter());
        jTabellaClienti.addColumnDef(new ColumnDef(0, "CODICE", 90, new RightAlignTableColumn()));
        jTabellaClienti.addColumnDef(new ColumnDef(1, "COGNOME NOME", 180));
        jTabellaClienti.addColumnDef(new ColumnDef(2, "DATA N.", 80, new RightAlignTableColumn()));
        // Both queries also ask for id_cliente=0, so customer 0 is listed next to any match. Code
        // search: valore "125" gives rows 0 and 125, ordered by id. Name search: a prefix LIKE,
        // with valore passed through Misc.controllaApostrofo, ordered by name.
        if (tipo.equals("id")) {
            jTabellaClienti.loadDbData("select id_cliente, nome_cognome, to_char(data_nascita,'DD.MM.YYYY') as datan from clienti where id_cliente=0 or id_cliente="+valore+" order by id_cliente");
        } else {
            jTabellaClienti.loadDbData("select id_cliente, nome_cognome, to_char(data_nascita,'DD.MM.YYYY') as datan from clienti where id_cliente=0 or nome_cognome like '"+Misc.controllaApostrofo(valore)+"%' order by nome_cognome;");
        }
        jTabellaClienti.setLocation(5,15);
        jScrollPane1.setViewportView(jTabellaClienti);
        jTabellaClienti.repaint();
        // A double click also delivers a single-click event first, so the icons are refreshed
        // before the history window opens for the clicked row.
        jTabellaClienti.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                e.getPoint();
                int row=jTabellaClienti.getSelectedRow();
                if (row==-1) return;
                if (e.getClickCount() == 2) {
                    // The window is stored before hiding so GuiMenager can bring it back. Unlike
                    // the buttons, this path does not update oldClienteSelezionato.
                    GuiMenager.memorizzaFinestra(ggc);
                    ggc.setVisible(false);
                    newGuiStoriaCliente newStoriaCliente = new newGuiStoriaCliente(jTabellaClienti.getValoreAt(row, 0).toString());
                    newStoriaCliente.setVisible(true);
                }
                if (e.getClickCount()==1) {
                    String cli=jTabellaClienti.getValoreAt(row,0).toString();
                    impostaIcone(cli);
                    System.out.println(cli);
                }
            }
        });
        // Handles keyboard navigation on key release, by which time the table selection has
        // already moved.
        jTabellaClienti.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                int tasto=e.getKeyCode();
                // Page and arrow keys refresh the flags and icons for the newly selected row.
                // Other keys leave them as they are.
                if (tasto==KeyEvent.VK_PAGE_DOWN || tasto==KeyEvent.VK_PAGE_UP || tasto==KeyEvent.VK_UP || tasto==KeyEvent.VK_DOWN)
                    impostaIcone(jTabellaClienti.getValoreAt(jTabellaClienti.getSelectedRow(),0).toString());
                // "+" e "-" del tastierino numerico aprono carico e scarico
                if (jBCarichi.isEnabled()) {
                    // The keypad plus and minus shortcuts check the same enabled state that
                    // impostaPulsanti sets on the buttons, so a shortcut works only when its
                    // button could be clicked.
                    if (tasto==KeyEvent.VK_ADD) {
                        caricacarico();
                    }
                }
                if (jBVendite.isEnabled()) {
                    if (tasto==KeyEvent.VK_SUBTRACT) {
                        caricavendite();
                    }
                }
            }
        });

    }

    /**
     * Inizializza l'array boolean che contiene le caratteristiche del cliente attuale
     *
     * @param cliente id del cliente al quale si riferisce la hash
     */
    private void inizializzaHashCliente(String cliente) {
        // A fresh 11-slot array is built on every call, so flags from the previous customer never
        // carry over.
        propclie=new boolean[11];
        // Memorizzare le seguenti caratteristiche
        propclie[0]=Misc.clienteHaOggettiInCarico(cliente);
        // Each flag comes from its own Misc query, so each selection costs several database
        // lookups.
        propclie[1]=Misc.clienteHaArticoliScaduti(cliente);
        propclie[2]=Misc.clienteHaNote(cliente);
        propclie[3]=Misc.clienteHaFattureDaIncassare(cliente);
        propclie[4]=Misc.clienteHaCaparreArticoli(cliente);
        propclie[5]=Misc.clienteHaFirmatoMandato(cliente);
        // Dates of the last load, last purchase and last invoice collection; each is null when the
        // customer has none.
        Date uCarico=Misc.ultimoCaricoCliente(cliente);
        Date uAcquisto=Misc.ultimoAcquistoCliente(cliente);
        Date uFattura=Misc.ultimoIncassoFatturaCliente(cliente);
        // The default of 500 days makes a missing date count as older than 180 days, so it can
        // never be chosen as the most recent activity.
        int giorniUCarico=500;
        int giorniUAcquisto=500;
        int giorniUFattura=500;
        String dataOdierna=Misc.getDataOdierna();
        // The day difference comes back as text and is parsed, so a non-numeric result would throw
        // NumberFormatException out of this method.
        if (uCarico!=null) giorniUCarico=Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna, uCarico.toString()));
        if (uAcquisto!=null) giorniUAcquisto=Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna, uAcquisto.toString()));
        if (uFattura!=null) giorniUFattura=Integer.parseInt(Misc.getDifferenzaFraDate(dataOdierna, uFattura.toString()));
        // The smallest of the three day counts is the time since the latest activity. Example:
        // load 40 days, no purchase (500), invoice 200 gives a minimum of 40.
        int minGiorni=giorniUAcquisto;
        if (giorniUCarico<giorniUAcquisto) minGiorni=giorniUCarico;
        if (minGiorni>giorniUFattura) minGiorni=giorniUFattura;
        // Encoding in slots 6 and 7: both true for 30 days or less, both false above 180, and only
        // slot 6 true for 31 to 180. The example minimum of 40 lands in the middle case.
        if (minGiorni<=30) {
            propclie[6]=true;
            propclie[7]=true;
        } else {
            if (minGiorni>180) {
                propclie[6]=false;
                propclie[7]=false;
            } else {
                propclie[6]=true;
                propclie[7]=false;
            }
        }
        // Document validity, fiscal code and affiliation are read last. Handlers use them to warn
        // about or block operations.
        propclie[8] = Misc.clienteHaDocumentoValido(cliente);
        propclie[9] = Misc.clienteHaCodiceF(cliente);
        propclie[10] = Misc.clienteAffiliatoMondoRiusare(cliente);
    }

    /**
     * Visualizza il frame con le seguenti procedure:
     * - Se e' memorizzata una riga selezionata, viene evidenziata nella tabella.
     * - Altrimenti viene ricercato il cliente con codice 0.
     */
    public void setVisible(boolean b) {
        // Hiding also passes through this override; only showing restores the selection and
        // refreshes the status.
        super.setVisible(b);
        if (b) {
            // The range check rejects the negative markers and any index past the end of a table
            // that was rebuilt while the frame was hidden.
            if (oldClienteSelezionato>-1 && oldClienteSelezionato<jTabellaClienti.getRowCount()) {
                Misc.visualizzaRigaColonnaTabella(oldClienteSelezionato, 0, jTabellaClienti);
                // Flags and icons are recomputed on return, so warnings reflect changes made in
                // the window that was just closed.
                inizializzaHashCliente(jTabellaClienti.getValoreAt(oldClienteSelezionato, 0).toString());
                String idCliente=jTabellaClienti.getValoreAt(oldClienteSelezionato, 0).toString();
                impostaIcone(idCliente);
                jTCerca.setText("");
                jTCerca.requestFocus();
            } else {
                // With no usable row, the frame searches for code "0" through the search handler,
                // which ignores its event argument. The field is then cleared for the next entry.
                jTCerca.setText("0");
                jBCercaActionPerformed(null);
                jTCerca.setText("");
                jTCerca.requestFocus();
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new javax.swing.JPanel();
        jBVisualizza = new javax.swing.JButton();
        jBNuovo = new javax.swing.JButton();
        jBModifica = new javax.swing.JButton();
        jBCarichi = new javax.swing.JButton();
        jBVendite = new javax.swing.JButton();
        jBCaparre = new javax.swing.JButton();
        jBVenduto = new javax.swing.JButton();
        jBFatture = new javax.swing.JButton();
        jBRitiri = new javax.swing.JButton();
        jBNote = new javax.swing.JButton();
        jBStoriaCl = new javax.swing.JButton();
        jBProtocollo = new javax.swing.JButton();
        jBStampa = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();
        jBLogout = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jLabel1 = new javax.swing.JLabel();
        jLCarichi = new javax.swing.JLabel();
        jLUltimaOp = new javax.swing.JLabel();
        jLOggScaduti = new javax.swing.JLabel();
        jBCerca = new javax.swing.JButton();
        jTCerca = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLNote = new javax.swing.JLabel();
        jLFatture = new javax.swing.JLabel();
        jLCaparre = new javax.swing.JLabel();
        jLMandato = new javax.swing.JLabel();
        jLDocValido = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLNomeOp = new javax.swing.JLabel();
        jLSoloCard = new javax.swing.JLabel();

        setTitle("Gestione clienti");
        setName("guiGestioneClienti");
        // Closing the window goes through exitForm, which returns to the login instead of the
        // previous window.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // A null layout means every component below is placed by its own setBounds call.
        getContentPane().setLayout(null);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Funzioni", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 12)));
        // The 15 rows match the 15 buttons added below, one button per row in the order they are
        // added.
        jPanel2.setLayout(new java.awt.GridLayout(15, 1));

        jBVisualizza.setFont(new java.awt.Font("Arial", 1, 12));
        jBVisualizza.setMnemonic('u');
        jBVisualizza.setText("Visualizza Dati");
        jBVisualizza.setToolTipText("Visualizza dati del cliente selezionato");
        jBVisualizza.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBVisualizza.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBVisualizzaActionPerformed(evt);
            }
        });

        jPanel2.add(jBVisualizza);

        jBNuovo.setFont(new java.awt.Font("Arial", 1, 12));
        jBNuovo.setMnemonic('N');
        jBNuovo.setText("Nuovo Cliente");
        jBNuovo.setToolTipText("Inserimento nuovo cliente");
        jBNuovo.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBNuovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBNuovoActionPerformed(evt);
            }
        });

        jPanel2.add(jBNuovo);

        jBModifica.setFont(new java.awt.Font("Arial", 1, 12));
        jBModifica.setMnemonic('M');
        jBModifica.setText("Modifica Cliente");
        jBModifica.setToolTipText("Modifica dati del cliente selezionato");
        jBModifica.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBModifica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBModificaActionPerformed(evt);
            }
        });

        jPanel2.add(jBModifica);

        jBCarichi.setFont(new java.awt.Font("Arial", 1, 12));
        jBCarichi.setMnemonic('C');
        jBCarichi.setText("Carico Articoli");
        jBCarichi.setToolTipText("Gestione carichi del cliente selezionato");
        jBCarichi.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBCarichi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCarichiActionPerformed(evt);
            }
        });

        jPanel2.add(jBCarichi);

        jBVendite.setFont(new java.awt.Font("Arial", 1, 12));
        jBVendite.setMnemonic('S');
        jBVendite.setText("Scarico Articoli");
        jBVendite.setToolTipText("Vendite al cliente");
        jBVendite.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBVendite.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBVenditeActionPerformed(evt);
            }
        });

        jPanel2.add(jBVendite);

        jBCaparre.setFont(new java.awt.Font("Arial", 1, 12));
        jBCaparre.setMnemonic('p');
        jBCaparre.setText("Caparre");
        jBCaparre.setToolTipText("Gestione caparre");
        jBCaparre.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBCaparre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCaparreActionPerformed(evt);
            }
        });

        jPanel2.add(jBCaparre);

        jBVenduto.setFont(new java.awt.Font("Arial", 1, 12));
        jBVenduto.setMnemonic('V');
        jBVenduto.setText("Venduto");
        jBVenduto.setToolTipText("Visualizza gli articoli venduti del cliente selezionato");
        jBVenduto.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBVenduto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBVendutoActionPerformed(evt);
            }
        });

        jPanel2.add(jBVenduto);

        jBFatture.setFont(new java.awt.Font("Arial", 1, 12));
        jBFatture.setMnemonic('F');
        jBFatture.setText("Rimborso Fatture");
        jBFatture.setToolTipText("Visualizza i rimborsi delle fatture del cliente");
        jBFatture.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBFatture.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBFattureActionPerformed(evt);
            }
        });

        jPanel2.add(jBFatture);

        jBRitiri.setFont(new java.awt.Font("Arial", 1, 12));
        jBRitiri.setMnemonic('R');
        jBRitiri.setText("Reso");
        jBRitiri.setToolTipText("Reso oggetti da conto vendita");
        jBRitiri.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBRitiri.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRitiriActionPerformed(evt);
            }
        });

        jPanel2.add(jBRitiri);

        jBNote.setFont(new java.awt.Font("Arial", 1, 12));
        jBNote.setMnemonic('o');
        jBNote.setText("Note");
        jBNote.setToolTipText("Editor note cliente");
        jBNote.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // With setRequestFocusEnabled(false), a mouse click on this button does not move keyboard
        // focus to it.
        jBNote.setFocusCycleRoot(true);
        jBNote.setRequestFocusEnabled(false);
        jBNote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBNoteActionPerformed(evt);
            }
        });

        jPanel2.add(jBNote);

        jBStoriaCl.setFont(new java.awt.Font("Arial", 1, 12));
        jBStoriaCl.setMnemonic('T');
        jBStoriaCl.setText("Storia cliente");
        jBStoriaCl.setToolTipText("Storia del cliente");
        jBStoriaCl.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBStoriaCl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStoriaClActionPerformed(evt);
            }
        });

        jPanel2.add(jBStoriaCl);

        jBProtocollo.setFont(new java.awt.Font("Arial", 1, 12));
        jBProtocollo.setMnemonic('D');
        jBProtocollo.setText("Protocollo Doc.");
        jBProtocollo.setToolTipText("Visualizza i documenti protocollati del cliente");
        jBProtocollo.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBProtocollo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBProtocolloActionPerformed(evt);
            }
        });

        jPanel2.add(jBProtocollo);

        jBStampa.setFont(new java.awt.Font("Arial", 1, 12));
        jBStampa.setMnemonic('a');
        jBStampa.setText("Card");
        jBStampa.setToolTipText("Stampa la card del cliente");
        jBStampa.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });

        jPanel2.add(jBStampa);

        jBEsci.setFont(new java.awt.Font("Arial", 1, 12));
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Torna al menu principale");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        jBLogout.setFont(new java.awt.Font("Arial", 1, 12));
        jBLogout.setMnemonic('L');
        jBLogout.setText("Cambio Utente");
        jBLogout.setToolTipText("Torna direttamente alla Login");
        jBLogout.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBLogout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBLogoutActionPerformed(evt);
            }
        });

        jPanel2.add(jBLogout);

        // The function panel takes the right edge of the 650-pixel-wide frame.
        getContentPane().add(jPanel2);
        jPanel2.setBounds(490, 25, 150, 490);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createTitledBorder("Clienti"));
        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(10, 100, 380, 360);

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel1.setText("GESTIONE CLIENTI");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 10, 180, 38);

        // Status icons sit in a 43x43 column at x=420, from top to bottom: loads, valid document,
        // expired items, notes, invoices, deposits, card-only, mandate, last activity.
        getContentPane().add(jLCarichi);
        jLCarichi.setBounds(420, 40, 43, 43);

        getContentPane().add(jLUltimaOp);
        jLUltimaOp.setBounds(420, 440, 43, 43);

        getContentPane().add(jLOggScaduti);
        jLOggScaduti.setBounds(420, 140, 43, 43);

        jBCerca.setFont(new java.awt.Font("Arial", 1, 12));
        jBCerca.setMnemonic('i');
        jBCerca.setText("Ricerca");
        jBCerca.setToolTipText("Cerca cliente per codice o anagrafica");
        jBCerca.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBCerca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCercaActionPerformed(evt);
            }
        });

        getContentPane().add(jBCerca);
        jBCerca.setBounds(310, 60, 100, 40);

        // Leaving the search field also runs cercaCli, so tabbing out searches just like the
        // button does; empty text is ignored there.
        jTCerca.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTCercaFocusLost(evt);
            }
        });

        getContentPane().add(jTCerca);
        jTCerca.setBounds(63, 70, 240, 20);

        jLabel3.setLabelFor(jTCerca);
        jLabel3.setText("Trova");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(20, 70, 41, 14);

        getContentPane().add(jLNote);
        jLNote.setBounds(420, 190, 43, 43);

        getContentPane().add(jLFatture);
        jLFatture.setBounds(420, 240, 43, 43);

        getContentPane().add(jLCaparre);
        jLCaparre.setBounds(420, 290, 43, 43);

        getContentPane().add(jLMandato);
        jLMandato.setBounds(420, 390, 43, 43);

        getContentPane().add(jLDocValido);
        jLDocValido.setBounds(420, 90, 43, 43);

        // This icon is loaded from the classpath, while the status icons in impostaIcone use
        // ImageIcon(String), which reads a file path relative to the working directory.
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        getContentPane().add(jLabel2);
        jLabel2.setBounds(200, 3, 80, 47);

        jLNomeOp.setBackground(new java.awt.Color(255, 255, 153));
        jLNomeOp.setFont(new java.awt.Font("Dialog", 1, 24));
        jLNomeOp.setForeground(new java.awt.Color(0, 51, 204));
        jLNomeOp.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLNomeOp.setText(" ");
        jLNomeOp.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Operatore"));
        jLNomeOp.setOpaque(true);
        getContentPane().add(jLNomeOp);
        jLNomeOp.setBounds(20, 470, 360, 50);

        jLSoloCard.setText(" ");
        getContentPane().add(jLSoloCard);
        jLSoloCard.setBounds(420, 340, 43, 43);

        // Centres the fixed 650x563 frame on the screen.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-650)/2, (screenSize.height-563)/2, 650, 563);
    }//GEN-END:initComponents

    private void jBLogoutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBLogoutActionPerformed
        // Logging out follows the same path as closing the window: the selection marker is reset
        // and the login is shown.
        exitForm(null);
    }//GEN-LAST:event_jBLogoutActionPerformed

    private void jBProtocolloActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBProtocolloActionPerformed
        // Visualizza i documenti protocollati del cliente selezionato
        int numLinea=jTabellaClienti.getSelectedRow();
        // Nothing happens without a selected row or when the selected row is customer 0.
        if (numLinea<0) return;
        String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
        if (idCliente.equals("0")) return;
        //Verifica se il cliente ha il documento valido
        if(propclie[8]==false) {
            // An expired document only shows a warning; the protocol window still opens.
            JOptionPane.showConfirmDialog(this,"Documento Scaduto!", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
        }
        // The row is stored before hiding, so setVisible(true) can re-select it on return.
        oldClienteSelezionato=numLinea;
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new GuiDocumentiProtocollati(idCliente).setVisible(true);
    }//GEN-LAST:event_jBProtocolloActionPerformed

    private void jBStampaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBStampaActionPerformed
        // Printing the card keeps this frame open and does not change oldClienteSelezionato.
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea<0) return;
        String cliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
        if (cliente.equals("0")) return;
        StampaEtichette se = null;
        se = new StampaEtichette();
        // Builds the label data for this single customer and prints it straight away.
        se.stampaEtichette(se.preparaEtichetteCliente(1, cliente));
    }//GEN-LAST:event_jBStampaActionPerformed

    private void jBVendutoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBVendutoActionPerformed
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            // The row is stored before the customer 0 check, so a return there still leaves this
            // row remembered.
            oldClienteSelezionato=numLinea;
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            if (idCliente.equals("0")) return;
            //  Controllare se il cliente è Solo Card
            if (Misc.getStatoClienteSoloCard(idCliente) == true) {
                JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
                return;
            }
            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            new GuiVenduto(idCliente).setVisible(true);

        }
    }//GEN-LAST:event_jBVendutoActionPerformed

    private void jBFattureActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBFattureActionPerformed
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            // Same order as the other handlers: store the row, skip customer 0, then run the
            // checks.
            oldClienteSelezionato=numLinea;
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            if (idCliente.equals("0")) return;
            //Controllare se il cliente ha il codice fiscale
            if(propclie[9]==false) {
                JOptionPane.showConfirmDialog(this, "Il Cliente non ha codice fiscale, modificare l'anagrafica!", "Attenzione", JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
                jBModifica.requestFocus();
            }
            //Controllare se cliente è solo Card
            if (Misc.getStatoClienteSoloCard(idCliente) == true) {
                JOptionPane.showConfirmDialog(this, "Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.", "Attenzione",JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                return;
            }
            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            // The id text is parsed as a long for GuiFatture; it came from the CODICE column.
            new GuiFatture(Long.parseLong(idCliente)).setVisible(true);
        }
    }//GEN-LAST:event_jBFattureActionPerformed


    /**
     * Apre la gestione carichi del cliente selezionato
     */
    private void caricacarico() {
        // Keypad path to loading. It has the document and mandate checks but not the fiscal-code,
        // card-only or affiliation checks of jBCarichiActionPerformed.
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            if (idCliente.equals("0")) return;
            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }
            // With YES_NO_OPTION, No returns 1 and cancels. Closing the dialog returns -1 and so
            // continues to the load window.
            if (propclie[5]==false) {
                int scelta= JOptionPane.showConfirmDialog(this,"Attenzione il cliente non ha firmato il mandato.\n" +
                        "Continuare con i carichi?", "INFO",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
                if (scelta==1) return;
            }
            // The row is stored only once loading is confirmed.
            oldClienteSelezionato=jTabellaClienti.getSelectedRow();
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            long idcliente=Long.parseLong(idCliente);
            new GuiCarichi(idcliente);
        }
    }

    private void jBCercaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBCercaActionPerformed
        // The event argument is not used, so setVisible and the event callbacks call this handler
        // with null.
        System.out.println("Cerca");

        cercaCli();
    }//GEN-LAST:event_jBCercaActionPerformed

    /**
     * Cerca il cliente 
     */
    private void cercaCli() {
        // Empty text returns at once and keeps the current table and selection.
        String pattern=jTCerca.getText();
        if (pattern.equals("")) return;
        jScrollPane1.remove(jTabellaClienti);
        int numPassaggi=0;
        int searchColumn;
        // A whole number that fits a long selects a code search; anything else searches by name.
        // Examples: "125" searches by code, "-5" by code, "ROSSI" and "12a" by name, and a
        // 25-digit number overflows and goes to name search.
        try {
            Long.parseLong(pattern);
            searchColumn=0;
        }catch(NumberFormatException e){
            searchColumn=1;
        }

        if (searchColumn==0) {
            inizializzaTabella("id", pattern);
        } else {
            inizializzaTabella("nome", pattern);
        }
        // With more than one row, index 1 is selected; in a code search ordered by id this is the
        // match after customer 0, e.g. rows [0, 125] select 125. With a single row, index 0 is
        // selected, and for customer 0 impostaPulsanti disables the customer buttons.
        if (jTabellaClienti.getRowCount()>1) {
            // Posizionarsi sul secondo record (index=1)
            Misc.visualizzaRigaColonnaTabella(1, 0, jTabellaClienti);
            impostaIcone(jTabellaClienti.getValoreAt(1, 0).toString());
        } else {
            Misc.visualizzaRigaColonnaTabella(0, 0, jTabellaClienti);
            impostaIcone(jTabellaClienti.getValoreAt(0, 0).toString());
        }
        // Only code searches clear the field; name text stays there for refining the prefix.
        if (searchColumn==0) jTCerca.setText("");

    }

    private void jBNoteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBNoteActionPerformed
        // There is no customer 0 check here; the Note button is disabled by impostaPulsanti when
        // customer 0 is selected.
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            oldClienteSelezionato=jTabellaClienti.getSelectedRow();
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            // The editor is filled with the stored notes and set to insert mode before it is
            // shown.
            GuiEditor ge=new GuiEditor(idCliente, this,true);
            ge.setText(Misc.getNoteCliente(idCliente));
            ge.impostaTastiInserimento();
            ge.setVisible(true);
            // The previous window is requested as soon as the editor's setVisible(true) call
            // returns.
            GuiMenager.visualizzaFinestraPrecedente();
        }
    }//GEN-LAST:event_jBNoteActionPerformed

    private void jBStoriaClActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBStoriaClActionPerformed
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            oldClienteSelezionato=jTabellaClienti.getSelectedRow();
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            //Controllare se il cliente è solo Card
            if (Misc.getStatoClienteSoloCard(idCliente) == true) {
                JOptionPane.showConfirmDialog(this, "Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.", "Attenzione",JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                return;
            }

            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }

            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            newGuiStoriaCliente ksc =new newGuiStoriaCliente(idCliente);
            ksc.setVisible(true);
        }
    }//GEN-LAST:event_jBStoriaClActionPerformed

    private void jBRitiriActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBRitiriActionPerformed
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            oldClienteSelezionato=jTabellaClienti.getSelectedRow();
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            // Returns go through GuiRitiri with the id parsed as a long. Customer 0 and card-only
            // customers stop before the frame is hidden.
            if (idCliente.equals("0")) return;
            //Controllare se il cliente è solo Card
            if (Misc.getStatoClienteSoloCard(idCliente) == true) {
                JOptionPane.showConfirmDialog(this, "Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.", "Attenzione",JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                return;
            }

            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            new GuiRitiri(Long.parseLong(idCliente));
        }
    }//GEN-LAST:event_jBRitiriActionPerformed

    private void jBCaparreActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBCaparreActionPerformed
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            oldClienteSelezionato=jTabellaClienti.getSelectedRow();
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            // Deposits are handled by GuiCaparre; only an expired document is flagged, and it does
            // not block.
            if (idCliente.equals("0")) return;
            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!",
                        "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            GuiCaparre ge=new GuiCaparre(idCliente);
            ge.setVisible(true);
        }
    }//GEN-LAST:event_jBCaparreActionPerformed

    private void jBVenditeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBVenditeActionPerformed
        // Logs the active user before opening the sale. The keypad minus shortcut calls
        // caricavendite directly and skips this log.
        Misc.logga("jbVendite   "+Misc.utenteAttuale);
        caricavendite();
    }//GEN-LAST:event_jBVenditeActionPerformed

     /**
     * Apre lo scarico articoli per il cliente selezionato o per l'acquirente standard
     */
    private void caricavendite() {
        // Customer 0 is allowed here: impostaPulsanti never disables the sale button, so a sale
        // can start with only the standard buyer in the table.
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            oldClienteSelezionato=jTabellaClienti.getSelectedRow();
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            // Applicare la logica di usacliente
            switch (Misc.usaCliente) {
                case 0:
                    // Mode 0 asks only when a real customer is selected. Yes switches to the
                    // standard buyer "0", No keeps the customer, Cancel aborts. Closing the dialog
                    // returns -1, which matches no case, so the customer is kept.
                    if (!idCliente.equals("0")) {
                        int scelta=JOptionPane.showConfirmDialog(this, "Stai scaricando senza usare l'acquirente standard.\nVuoi usare L'acquirente standard?\n- Si per usare l'acquirente standard\n- No per usare il cliente selezionato\n- Annulla per non scaricare", "Scarico", JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
                        switch (scelta) {
                            case JOptionPane.YES_OPTION:
                                idCliente="0";
                                break;
                            case JOptionPane.NO_OPTION: break;
                            case JOptionPane.CANCEL_OPTION: return;
                        }
                    }
                    break;
                case 1:
                    // Se ci sono caparre associate al cliente viene chiesto se usare l'acquirente standard
                    if (propclie[4]==true) {
                        int scelta=JOptionPane.showConfirmDialog(this, "Il cliente attuale ha delle caparre.\nVuoi usare L'acquirente standard?\n- Si per usare l'acquirente standard\n- No per usare il cliente selezionato\n- Annulla per non scaricare", "Scarico", JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
                        switch (scelta) {
                            case JOptionPane.YES_OPTION:
                                idCliente="0";
                                break;
                            case JOptionPane.NO_OPTION: break;
                            case JOptionPane.CANCEL_OPTION: return;
                        }
                    } else {
                        idCliente="0";
                    }
                    break;
            }
            // The frame is stored and hidden only after the buyer is settled, so a cancel leaves
            // it on screen.
            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            GuiVendita gv = new GuiVendita(idCliente);
            gv.setVisible(true);
        }
    }
    private void jBCarichiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBCarichiActionPerformed
        // Button path to loading. Its checks run in order: customer 0, fiscal code (message only),
        // card-only (blocks), expired document (message only), then mandate.
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            if (idCliente.equals("0")) return;
            //Controllare se il cliente ha il codice fiscale
            if(propclie[9]==false) {
                JOptionPane.showConfirmDialog(this, "Il Cliente non ha codice fiscale, modificare l'anagrafica!",
                        "Attenzione", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                jBModifica.requestFocus();
            }

            //Controllare se cliente è solo Card
            if (Misc.getStatoClienteSoloCard(idCliente) == true) {
                JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è solo Card, non è possibile effettuare l'operazione.",
                        "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
                return;
            }

            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!",
                        "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }


        //Se non è firmato il mandato non si possono fare caricamenti
        if (propclie[5]==false && propclie[10]==true) {
            JOptionPane.showConfirmDialog(this,"Il Cliente selezionato è Mondo da Riusare, non è possibile effettuare l'operazione.",
                "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (propclie[5]==false && propclie[10]==false) {
            int scelta = JOptionPane.showConfirmDialog(this, "Attenzione il cliente non ha firmato il mandato.\n" +
                "Continuare con i carichi?", "INFO", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            // No (1) cancels; closing the dialog returns -1 and continues to loading.
            if (scelta == 1) return;
        }
        // The row is stored only after every check has passed, so a blocked attempt leaves the
        // earlier remembered row in place.
        oldClienteSelezionato = jTabellaClienti.getSelectedRow();
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        long idcliente=Long.parseLong(idCliente);
        new GuiCarichi(idcliente);
        }
    }//GEN-LAST:event_jBCarichiActionPerformed

    private void jBModificaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBModificaActionPerformed
        // Cliente gia' indicato, verra' modificato.
        int numLinea = jTabellaClienti.getSelectedRow();
        if (numLinea >= 0) {
            // The row is stored here, and modificatoCliente later relies on it to re-select the
            // edited customer.
            cercato = "0";
            oldClienteSelezionato = jTabellaClienti.getSelectedRow();
            String idCliente = jTabellaClienti.getValoreAt(numLinea, 0).toString();
            if (idCliente.equals("0")) return;
            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }

            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            // The shared data frame from GuiMenager is prepared in order: impostaTrans, load the
            // customer, enable fields, set the modify buttons, then show it.
            GuiMenager.getGuiDatiCliente().impostaTrans();
            GuiMenager.getGuiDatiCliente().setDatiCliente(Misc.getCliente(Long.parseLong(idCliente)));
            GuiMenager.getGuiDatiCliente().abilitaCampi();
            GuiMenager.getGuiDatiCliente().impostaBottoniModifica();
            GuiMenager.getGuiDatiCliente().setVisible(true);
        }
    }//GEN-LAST:event_jBModificaActionPerformed

    private void jBNuovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBNuovoActionPerformed
        // Nuovo cliente
        cercato="0";
        // Row 0 is remembered, so coming back without saving selects the first row. A save fires
        // inseritoNuovoCliente, which sets 1 instead.
        oldClienteSelezionato=0;
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        // The shared data frame is cleared and opened with insert buttons.
        GuiMenager.getGuiDatiCliente().azzeraCampi();
        GuiMenager.getGuiDatiCliente().abilitaCampi();
        GuiMenager.getGuiDatiCliente().impostaBottoniInserimento();
        GuiMenager.getGuiDatiCliente().setVisible(true);
    }//GEN-LAST:event_jBNuovoActionPerformed

    private void jBEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        // -1 makes the next setVisible(true) search for code 0 instead of restoring the row. The
        // previous window is shown rather than the login.
        setVisible(false);
        oldClienteSelezionato=-1;
        GuiMenager.visualizzaFinestraPrecedente();
    }//GEN-LAST:event_jBEsciActionPerformed

    private void jBVisualizzaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBVisualizzaActionPerformed
        int numLinea=jTabellaClienti.getSelectedRow();
        if (numLinea>=0) {
            oldClienteSelezionato=jTabellaClienti.getSelectedRow();
            String idCliente=jTabellaClienti.getValoreAt(numLinea, 0).toString();
            if (idCliente.equals("0")) return;
            //Verifica se il cliente ha il documento valido
            if(propclie[8]==false) {
                JOptionPane.showConfirmDialog(this,"Documento Scaduto!", "Attenzione",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
            }

            GuiMenager.memorizzaFinestra(this);
            setVisible(false);
            // Opens the same shared data frame as the modify handler, but with view buttons and
            // fields disabled.
            GuiMenager.getGuiDatiCliente().setDatiCliente(Misc.getCliente(Long.parseLong(idCliente)));
            GuiMenager.getGuiDatiCliente().impostaBottoniVisualizzazione();
            GuiMenager.getGuiDatiCliente().disabilitaCampi();
            GuiMenager.getGuiDatiCliente().setVisible(true);
        }
    }//GEN-LAST:event_jBVisualizzaActionPerformed

    /**
     * Chiude il frame
     * @param evt evento
     */
    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        // -2 likewise forces a code 0 search the next time the frame is shown, this time after a
        // return through the login.
        oldClienteSelezionato=-2;
        setVisible(false);
        GuiMenager.showLogin();
    }//GEN-LAST:event_exitForm

    private void jTCercaFocusLost(FocusEvent evt) {//GEN-FIRST:event_jTCercaFocusLost
        // Same search as the button, run on losing focus, so clicking a table row also runs any
        // text left in the field.
        cercaCli();
    }//GEN-LAST:event_jTCercaFocusLost

    /**
     * Centra la finestra
     */
     private void centraFrame() {
        // The Dimension returned by Misc.centraFinestra is read as a position, with width used as
        // x and height as y.
        Dimension framePos=Misc.centraFinestra(this.getSize());
        setLocation((int)framePos.getWidth(),(int)framePos.getHeight());
        getContentPane().setBackground(Misc.getColoreSfondo());
    }

    /*
     *  Impostare le icone in maniera oppurtuna in base al cliente selezionato
     */
    private void impostaIcone(String idCliente) {
            // Flags are reloaded from the database first; every icon and button below depends on
            // them.
            inizializzaHashCliente(idCliente);

            if (propclie[0] == true) {
                jLCarichi.setIcon(new ImageIcon("briveria/image/icoclienti/oggetti_carico_on.gif"));
                jLCarichi.setToolTipText("Oggetti in Conto Vendita");
            } else {
                jLCarichi.setIcon(new ImageIcon("briveria/image/icoclienti/oggetti_carico_off.gif"));
                jLCarichi.setToolTipText("Nessuno oggetto in Conto Vendita");
            }
            if (propclie[1] == true) {
                jLOggScaduti.setIcon(new ImageIcon("briveria/image/icoclienti/oggetti_scaduti_on.gif"));
                jLOggScaduti.setToolTipText("Oggetti Scaduti");
            } else {
                jLOggScaduti.setIcon(new ImageIcon("briveria/image/icoclienti/oggetti_scaduti_off.gif"));
                jLOggScaduti.setToolTipText("Nessun Oggetto Scaduto");
            }
            if (propclie[2] == true) {
                jLNote.setIcon(new ImageIcon("briveria/image/icoclienti/ico_note.gif"));
                jLNote.setToolTipText("Note Presenti");
            } else {
                jLNote.setIcon(new ImageIcon("briveria/image/icoclienti/ico_note_disab.gif"));
                jLNote.setToolTipText("Senza Note");
            }
            if (propclie[3] == true) {
                jLFatture.setIcon(new ImageIcon("briveria/image/icoclienti/ico_fatt_pagate.gif"));
                jLFatture.setToolTipText("Fatture da Rimborsare");
            } else {
                jLFatture.setIcon(new ImageIcon("briveria/image/icoclienti/ico_fatt_da_pagare.gif"));
                jLFatture.setToolTipText("Nessuna Fattura da Rimborsare");
            }
            if (propclie[4] == true) {
                jLCaparre.setIcon(new ImageIcon("briveria/image/icoclienti/ico_caparre.gif"));
                jLCaparre.setToolTipText("Caparre Versate");
            } else {
                jLCaparre.setIcon(new ImageIcon("briveria/image/icoclienti/ico_caparre_disab.gif"));
                jLCaparre.setToolTipText("Nessuna Caparra");
            }
            if (propclie[5] == true) {
                jLMandato.setIcon(new ImageIcon("briveria/image/icoclienti/ico_mandato_firma.gif"));
                jLMandato.setToolTipText("Mandato Firmato");
            } else {
                jLMandato.setIcon(new ImageIcon("briveria/image/icoclienti/ico_mandato_no_firma.gif"));
                jLMandato.setToolTipText("Manca Firma Mandato");
            }
            // Slots 6 and 7 give three icons: both true means a month or less, both false means
            // over six months, and anything else means under six months.
            if (propclie[6] == true && propclie[7] == true) {
                jLUltimaOp.setIcon(new ImageIcon("briveria/image/icoclienti/ico_visite_1mese.gif"));
                jLUltimaOp.setToolTipText("Ultima operazione meno di un mese fa");
            } else {
                if (propclie[6] == false && propclie[7] == false) {
                    jLUltimaOp.setIcon(new ImageIcon("briveria/image/icoclienti/ico_visite_piu_6mesi.gif"));
                    jLUltimaOp.setToolTipText("Ultima operazione + di 6 mesi fa");
                } else {
                    jLUltimaOp.setIcon(new ImageIcon("briveria/image/icoclienti/ico_visite_meno_6mesi.gif"));
                    jLUltimaOp.setToolTipText("Ultima operazione - di 6 mesi fa");
                }
            }
            if (propclie[8] == true) {
                jLDocValido.setIcon(new ImageIcon("briveria/image/icoclienti/ico_carta_id_valida.gif"));
                jLDocValido.setToolTipText("Documento Valido");
            } else {
                jLDocValido.setIcon(new ImageIcon("briveria/image/icoclienti/ico_carta_id_scad.gif"));
                jLDocValido.setToolTipText("Documento Scaduto");
            }

            // Un cliente solo Card viene mostrato sempre con documento scaduto
            if (Misc.getStatoClienteSoloCard(idCliente)) {
                jLSoloCard.setIcon(new ImageIcon("briveria/image/icoclienti/user1_lock.png"));
                jLSoloCard.setToolTipText("Cliente Solo Card");
                jLDocValido.setIcon(new ImageIcon("briveria/image/icoclienti/ico_carta_id_scad.gif"));
                jLDocValido.setToolTipText("Documento Scaduto");
            } else {
                jLSoloCard.setIcon(new ImageIcon("briveria/image/icoclienti/user1.png"));
                jLSoloCard.setToolTipText("Cliente Abilitato");
            }
            // Buttons are updated after the icons for the same id; customer 0 disables them.
            impostaPulsanti(idCliente);
            jLCarichi.repaint();
            jLOggScaduti.repaint();
            jLSoloCard.repaint();
    }

    /** Abilita o disabilita i pulsanti, nel caso 0 disabilita
     */
    private void impostaPulsanti(String idCliente) {
        // Only customer 0 disables the customer buttons. New, sale, search, exit and logout stay
        // as they are.
        boolean p=true;
        if (idCliente.equals("0")) p=false;
        jBVisualizza.setEnabled(p);
        jBModifica.setEnabled(p);
        jBCarichi.setEnabled(p);
        jBRitiri.setEnabled(p);
        jBCaparre.setEnabled(p);
        jBStoriaCl.setEnabled(p);
        jBNote.setEnabled(p);
        jBFatture.setEnabled(p);
        jBVenduto.setEnabled(p);
        jBStampa.setEnabled(p);
        jBProtocollo.setEnabled(p);
        // The user type is applied after the general enabling and can only turn buttons off: type
        // 2 loses invoices and document protocol, type 4 loses protocol, and other types keep the
        // result above.
        int tipo_utente = Misc.getTipoUtenteAttuale();
        // Alcuni tipi di utente non possono usare fatture e protocollo documenti
        switch(tipo_utente) {
            case 2:
                jBFatture.setEnabled(false);
                jBProtocollo.setEnabled(false);
                break;
            case 4:
               jBProtocollo.setEnabled(false);
               break;
        }
        jPanel2.repaint();
    }

    @Override
    public void inseritoNuovoCliente(EventoNuovoCliente evc) {
        // Searches for the new id through the normal search path. A numeric id gives the rows [0,
        // new id].
        jTCerca.setText(evc.getIDCliente());
        Misc.logga("Ricerca Nuovo "+evc.getIDCliente());
        jBCercaActionPerformed(null);
        jTCerca.setText("");
        // Set after the search so the next setVisible(true) re-selects index 1, the new customer
        // in that two-row result.
        oldClienteSelezionato=1;
    }

    @Override
    public void modificatoCliente(EventoModificatoCliente e) {
        // Re-runs the search for the modified id but keeps oldClienteSelezionato, so setVisible
        // re-selects the row index stored by jBModificaActionPerformed within the rebuilt table.
        jTCerca.setText(e.getIDCliente());
        jBCercaActionPerformed(null);
        Misc.logga("Ricerca Modifica "+e.getIDCliente());
        jTCerca.setText("");
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JButton jBCaparre;
    private javax.swing.JButton jBCarichi;
    private javax.swing.JButton jBCerca;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBFatture;
    private javax.swing.JButton jBLogout;
    private javax.swing.JButton jBModifica;
    private javax.swing.JButton jBNote;
    private javax.swing.JButton jBNuovo;
    private javax.swing.JButton jBProtocollo;
    private javax.swing.JButton jBRitiri;
    private javax.swing.JButton jBStampa;
    private javax.swing.JButton jBStoriaCl;
    private javax.swing.JButton jBVendite;
    private javax.swing.JButton jBVenduto;
    private javax.swing.JButton jBVisualizza;
    private javax.swing.JLabel jLCaparre;
    private javax.swing.JLabel jLCarichi;
    private javax.swing.JLabel jLDocValido;
    private javax.swing.JLabel jLFatture;
    private javax.swing.JLabel jLMandato;
    /**
     * Filled by setUtenteAttivo with the active operator's name.
     */
    private javax.swing.JLabel jLNomeOp;
    private javax.swing.JLabel jLNote;
    private javax.swing.JLabel jLOggScaduti;
    private javax.swing.JLabel jLSoloCard;
    private javax.swing.JLabel jLUltimaOp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Its text decides the search kind in cercaCli: a number means a code search, anything else a
     * name prefix.
     */
    private javax.swing.JTextField jTCerca;
    // End of variables declaration//GEN-END:variables

}
