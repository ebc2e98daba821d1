package briveria.misc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
  *XMLGenerator: classe che genera un file XML, dato il nome (col percorso)
  */
public class XMLGenerator {
    ///Puntatore al flusso I/O
    FileOutputStream fos;
    ///Handler per la scrittrua dei contenuti
    ContentHandler hd;
    ///Attributi contenuti in un deterimato TAG
    AttributesImpl atts = new AttributesImpl();

    /**
     * Questa funzione deve essere chiamata una volta creato un oggetto XMLGenerator prima del riempimento dei dati.
     * @param filename Il nome (col percorso) del file XML in uscita
     * @return true se si ha aperto correttamente, false altrimenti (con conseguente StackTrace)
     */
    public boolean apriDoc(String filename){
        try {
            fos = new FileOutputStream(filename);

            // true asks the serializer to indent; written bytes are ISO-8859-1, so characters
            // outside that set have to be written as character references.
            OutputFormat of = new OutputFormat("XML","ISO-8859-1",true);
            of.setIndent(1);
            of.setIndenting(true);
            XMLSerializer serializer = new XMLSerializer(fos,of);

            // SAX2.0 ContentHandler.
            hd = serializer.asContentHandler();
            // Must come before any element is written; the other methods assume hd is set, so
            // calling them when apriDoc returned false throws NullPointerException.
            hd.startDocument();
            return true;
        } catch (SAXException se){
            Misc.logga("Eccezzione SAX in apertura Documento");
            se.printStackTrace();
        } catch (IOException ioe){
            Misc.logga("Eccezzione I/O in apertura file "+filename);
            ioe.printStackTrace();
        }
        // Reached only after an exception; fos may already be open if the failure came after the
        // stream was created.
        return false;
    }

    /**
     * Funzione che chiude il documento XML, son da chiamare quando non si riempiranno altri dati nell XML
     */
    public void chiudiDoc(){
        try {
            // endDocument flushes the serializer output before the stream is closed; closing first
            // would lose data.
            hd.endDocument();
            // If endDocument throws, close is skipped and the file stays open.
            fos.close();
        } catch (SAXException se){
            Misc.logga("Eccezzione SAX in chiusura documento");
            se.printStackTrace();
        } catch (IOException ioe){
            Misc.logga("Eccezzione I/O in chiusura file");
            ioe.printStackTrace();
        }
    }
    /**
     * Funzioone per l'apertura di un tag in cui sono contenuti i dati
     */
    public void apriElemento(String nome){
        atts.clear();
        try {
            hd.startElement("","",nome,atts);
        } catch (SAXException se){
            Misc.logga("Eccezzione SAX in apertura elemento "+nome);
            se.printStackTrace();
        }

    }
    /**
     * Aggiungi un elemento nel caso vi siano due campi, uno per l'elemento e un valore.<br>
     * Il TAG di chiusura di fine elemento viene aperto immediatamente.
     * @param nome Il nome del tag da mettere
     * @param valore Il valore del tag
     */
     public void aggElemento(String nome, String valore){
        // atts is shared across calls, so it is cleared first; otherwise attributes left by the
        // attribute-taking apriElemento would be written on this tag too.
        atts.clear();
        try {
            hd.startElement("","",nome,atts);

            // A null valore throws NullPointerException here, after startElement already ran, so
            // the tag stays open; the generic catch below only logs it.
            hd.characters(valore.toCharArray(),0,valore.length());
            hd.endElement("","",nome);
        } catch (SAXException se){
            Misc.logga("Eccezzione SAX in aggiunta elemento "+nome+" "+valore);
            se.printStackTrace();
        } catch (Exception e) {// Exception generica per intercettare anche eventuali NullPointerException
            Misc.logga("Eccezzione generica "+nome+" "+valore);
            e.printStackTrace();
        }
     }
    /**
     * Funzione per l'apertura del TAG con degli attributi interni
     * @param nome Il nome del TAG
     * @param attributiN Array che contiene il nome degli attributi
     * @param attributiV Array che contiene il valore degli attributi
     */
    public void apriElemento(String nome, String attributiN[], String attributiV[]){
        // Clearing the shared atts keeps attributes from an earlier tag off this one.
        atts.clear();
        // attributiV must be at least as long as attributiN, or this loop throws
        // ArrayIndexOutOfBoundsException outside the try; extra values are ignored.
        for (int i=0;i<attributiN.length;i++) {
            atts.addAttribute("","",attributiN[i],"CDATA",attributiV[i]);
        }
        try {
            hd.startElement("","",nome,atts);
        } catch (SAXException se){
            // toString on an array prints its type and identity hash, not its contents.
            Misc.logga("Eccezzione SAX in apertura elemento "+nome+" "+attributiN.toString()+" "+attributiV.toString());
            se.printStackTrace();
        }
    }
    /**
     * Funzione per la chiusura di un elemento
     * @param nome Il nome dato dall'apertura (non c'e' nessun controllo, c'e' da fasse delle domande)
     */
    public void chiudiElemento(String nome) {// e' un errore aprire l'elemento e dimenticarsi di chiuderlo (l'altra funzione e' fatta per aprire l'elemento e chiuderlo subito dopo, inserendo un valore.
        try {
            hd.endElement("","",nome);
        } catch (SAXException se){
            Misc.logga("Eccezzione SAX in chiusura elemsnto "+nome);
            se.printStackTrace();
        }
    }

    /**
     * Funzione per l'aggiunta di un record preso da un database. I campi verranno presi automaticamente
     */
    public void aggRecord(ResultSet rs) {// aggiunge il record specificando da se' i campi da inserire
        try {
        // prendo i METADATI in modo da ricavare il nome di ogni colonna della tabella (cosi' evitero' errori dovuti alla copiatura)
            ResultSetMetaData rsMeta = rs.getMetaData();

            // Column indexes in ResultSetMetaData start at 1, so column i goes into slot i-1 of
            // the array.
            String elencoCampi[] = new String[rsMeta.getColumnCount()];
            // ora creo l'elenco dei campi tramite i dati ottenuti
            for(int i=1;i<=rsMeta.getColumnCount();i++)
                elencoCampi[i-1]=rsMeta.getColumnName(i);
            // Only the current row is written; the cursor is not moved, so rs must already be
            // positioned on a row.
            aggRecord(rs,elencoCampi);//richiamo la funzione che preso il parametro dell'array fa l'aggiunta
        } catch (SQLException se) {
            Misc.logga("Eccezzione SQL in aggiunta Record");
            se.printStackTrace();
        }
    }
    /**
     * Funzione per l'aggiunta di un reocrd preso da un database, ma con un array in ingresso per i campi da prendere
     * @param rs Il resultset del database
     * @param elencoCampi L'array dei campi da inserire
     */
    public void aggRecord(ResultSet rs, String elencoCampi[]) {
        String valore="";
        try {
            for (int i=0;i<elencoCampi.length;i++) {
                valore = rs.getString(elencoCampi[i]);
                // wasNull must be checked right after getString on the same column; a NULL column
                // becomes an empty tag instead of reaching aggElemento as null.
                if (rs.wasNull())
                    valore="";
                // Tag names are lowercased, so a column "NOME" is written as the tag nome.
                aggElemento(elencoCampi[i].toLowerCase(),valore);
            }
        } catch (SQLException se) {
            Misc.logga("Eccezzione SQL in aggiunta Record");
            se.printStackTrace();
        }
    }
    /**
     * Funzione che mette un resultset preso da un database in un tag. I campi e le colonne verranno prese automaticamente (vedere aggRecord per l'approfondimento)
     * @param rs Il resultset del datbase
     * @param resNome Nome dell'elemento relativo ad un record (verra' messo un TAG ogni volta ad ogni record del resultset
     * @param resNomeGr Nome del contenitore del resultset
     */
    public void aggResult(ResultSet rs, String resNome, String resNomeGr) {
        try {
        // prendo i METADATI in modo da ricavare il nome di ogni colonna della tabella (cosi' evitero' errori dovuti alla copiatura)
            ResultSetMetaData rsMeta = rs.getMetaData();

            String elencoCampi[] = new String[rsMeta.getColumnCount()];
            // ora creo l'elenco dei campi tramite i dati ottenuti
            for(int i=1;i<=rsMeta.getColumnCount();i++)
                elencoCampi[i-1]=rsMeta.getColumnName(i);
            aggResult(rs,resNome,resNomeGr,elencoCampi);//richiamo la funzione che preso il parametro dell'array fa l'aggiunta
        } catch (SQLException se) {
            Misc.logga("Eccezzione SQL in aggiunta ResultSet");
            se.printStackTrace();
        }
    }
    /**
     * Funzione che mette un resultset preso da un database in un tag, ma con in ingresso l'array dei campi da prendere
     * @param rs Il resultset del database
     * @param resNome Il nome da dare ad ogni elemento viene aperto per ogni record del resultset
     * @param resNomeGr Il nome che verra' dato al contenitore dei n record del resultset
     * @param elencoCampi Array contenente i campi del resultset che si vogliono prendere
     */
    public void aggResult(ResultSet rs, String resNome, String resNomeGr, String elencoCampi[]) {
        // The container is opened before the loop, so an empty ResultSet still gives an empty
        // element resNomeGr.
        apriElemento(resNomeGr);
        try {
            // This consumes the cursor; after the call rs is past the last row.
            while (rs.next()) {
                apriElemento(resNome);
                for (int i=0;i<elencoCampi.length;i++) {
                    String valore = rs.getString(elencoCampi[i]);
                    // un campo NULL diventa stringa vuota, come in aggRecord
                    aggElemento(elencoCampi[i].toLowerCase(),valore == null ? "" : valore);
                }
                // If an SQLException stops the loop mid-row, this close is skipped and the record
                // tag stays open while the container is still closed below, so the XML is left
                // unbalanced.
                chiudiElemento(resNome);
            }
        } catch (SQLException se) {
            Misc.logga("Eccezzione SQL in aggiunta ResultSet");
            se.printStackTrace();
        }
        // Runs even after an SQLException, so the container tag is always closed.
        chiudiElemento(resNomeGr);
    }


    /**
     * Funzione esempio (per fare delle prove)
     * @param filename stringa col nome del file (percorso compreso)
     */
    public void generateWithSAX(String filename){
        FileOutputStream fos; // puntatore al file di output

        try{
           // stream di output
            fos = new FileOutputStream(filename);

            //il formato dell'output (una stringa con la codifica e l'eventuale codice apposito, true se vogliamo la formattazione (il ritorno a capo))
            OutputFormat of = new OutputFormat("XML","ISO-8859-1",true);
            of.setIndent(1);
            of.setIndenting(true);//l'indenting serve per mettere l'XML in un formato leggibile
            // Writes a DOCTYPE pointing to the system id users.dtd; the file itself is not checked
            // against it.
            of.setDoctype(null,"users.dtd");
            // il serializer nomina la conversione in XML nell'output
            XMLSerializer serializer = new XMLSerializer(fos,of);

            // SAX2.0 ContentHandler. Gestore del contenuto da scrivere
            ContentHandler hd = serializer.asContentHandler();
            hd.startDocument();

            // AttributesImpl e'la classe che contiene gli attributi di un TAG
            AttributesImpl atts = new AttributesImpl();

            // Prima TAG
            hd.startElement("","","USERS",atts);

          // dati
            String id[] = {"PWD122","MX787","A4Q45"};
            String type[] = {"customer","manager","employee"};
            // The characters & and ' and the accented letter test escaping by the serializer.
            String desc[] = {"Tim@Home","Jack&Moud","John D'oé"};

            //l'inserimento di tutti i dati richiede un ciclo
            for (int i=0; i<id.length; i++){
                atts.clear();
                atts.addAttribute("","","ID","CDATA",id[i]);//CDATA per testi che supportano anche i simboli speciali
                atts.addAttribute("","","TYPE","CDATA",type[i]);

                // scrivo l'apertua del tag
                hd.startElement("","","USER",atts);
                // The text goes inside USER, after the attributes of startElement.
                hd.characters(desc[i].toCharArray(),0,desc[i].length());
                // scrivo la chiusura del tag
                hd.endElement("","","USER");
            }

            // chiusura TAG iniziale
            hd.endElement("","","USERS");

            hd.endDocument();
            //chiusura del flusso
            fos.close();
        } catch (org.xml.sax.SAXException se){
            se.printStackTrace();
        } catch (java.io.IOException ioe){
            ioe.printStackTrace();
        }
    }
}
