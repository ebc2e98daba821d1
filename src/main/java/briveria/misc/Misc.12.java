package briveria.misc;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Holds the static database connection state, the prepared statements for
 * updates, inserts, selects and deletes, and helper methods that lock tables
 * and rows, generate new IDs and check for network access.
 */
public class Misc
{

    public static boolean tuttoOK = true;
    public static String anno;
    public static String anaMq;
    public static String anaMqAbbiglia;
    // select
    public static PreparedStatement selectCategorie;
    public static PreparedStatement selectSubCategorie;
    public static PreparedStatement selectTipiMerce;
    public static PreparedStatement selectOggetti;
    public static PreparedStatement iScaduto;
    public static PreparedStatement selectModPagamento;
    //connessione
    private static Connection con;
    // password
    private static PreparedStatement pin;
    // update
    private static PreparedStatement uCliente;
    private static PreparedStatement uCarico;
    private static PreparedStatement uArticolo;
    private static PreparedStatement uPrezzo;
    private static PreparedStatement uCaparra;
    private static PreparedStatement uSaldoFattura;
    // insert
    private static PreparedStatement iCliente;
    private static PreparedStatement iCarico_articoli;
    private static PreparedStatement iCarico_carichi;
    private static PreparedStatement iCarico_prezzi;   
    private static PreparedStatement iRitiro;
    // query
    private static PreparedStatement qCliente;
    private static PreparedStatement qCapPr;
    private static PreparedStatement qProvincia;
    private static PreparedStatement qArticoliPerVendita;
    private static PreparedStatement qArticolo;
    private static PreparedStatement qCaparreAttive;
    private static PreparedStatement qDatiCaparra;
    private static PreparedStatement qNewDatiCaparra; // caparra con liquid. e chius opz. merce
    private static PreparedStatement qgiaMagazzino;
    private static PreparedStatement qgiaValRit;
    private static PreparedStatement qValRitMese;
    private static PreparedStatement qTotMagazzino;
    private static PreparedStatement qMq;
    //delete
    private static PreparedStatement dArticolo;
    private static PreparedStatement annullaCaparra;
    // id
    private static PreparedStatement idCliente;
    private static PreparedStatement idArticolo;
    private static PreparedStatement idCaparre;
    private static PreparedStatement idFatture;
    private static PreparedStatement idProxFatture;
    private static PreparedStatement idVendite;
    private static PreparedStatement iVendita;
    private static PreparedStatement iStatisticaVendita;
    private static PreparedStatement iValRit;
    private static PreparedStatement iCaparra;
    private static PreparedStatement iVarPrezzi;
    private static PreparedStatement iVarCarichi;
    private static PreparedStatement uVarCarichi;
    public static PreparedStatement iFattura;
    private static PreparedStatement iVidimato;
    private static PreparedStatement iMagazzino;
    private static PreparedStatement uMagazzinoSca;
    private static PreparedStatement iValutazioni;
    private static PreparedStatement idProtocollo;
    private static PreparedStatement iProtocollo;
    private static PreparedStatement iPropieta;
    private static PreparedStatement iWeb;
    private static PreparedStatement uWeb;
    private static PreparedStatement uPropieta;
    private static PreparedStatement qArticoliMagazz;
    private static PreparedStatement qTotArticoliMagazz;
    public static PreparedStatement listaDateFatturePrescritte;
    public static PreparedStatement primoCliente;
    public static PreparedStatement ultimoCliente;

    public static PreparedStatement qStati;
    public static PreparedStatement qProfessioni;
    public static PreparedStatement qNomeStato;
    public static PreparedStatement qCodeStato;
    

    /**
     * All these statements are prepared on the one shared connection con, so they must be prepared
     * again if con is replaced.
     */
    private static void preparaUpdate() throws SQLException
    {
        uCliente = con.prepareStatement("update clienti set note_interne = ?, codice_informativo = ?, pin_utente_agg = ?, codice_documento = ?, tst = ?, aggiornato_in_data = ?, nome_cognome = ?, data_nascita = ?, indirizzo = ?, comune = ?, sigla_prov = ?, cap = ?, emesso_da = ?, data_emissione_documento = ?, numero_documento = ?, descrizione_documento = ?, telefono_fisso = ?, note_tel_fisso = ?, cellulare = ?, note_cellulare = ?, email = ?, autorizzazione_posta = ?, autorizzazione_sms = ?, autorizzazione_email = ?, autorizzazione_telefono = ?, firmato_mandato = ?, codicefiscale=?, comune_n=?, provincia_n=?, stato_n=?, codice_professione=?, sesso=?, scaricato = false, solo_card = ?, mondo_riusare = ?, data_affiliazione_mondo_riusare = ? where id_cliente = ?;");
        uCarico = con.prepareStatement("update carichi_merce set pin_utente_agg = ?, tst = ?, scaricato = false, valutazione_ext = ? where id_articolo = ?;");
        uArticolo = con.prepareStatement("update articoli_presenti set codice_categoria = ?, codice_sub_categoria = ?, codice_merce = ?, codice_oggetto = ?, tst = ?, descrizione = ?, esistenza = ?, taglia = ?, valutazione_ext = ?, scaricato = false where id_articolo = ?;");
        // The old data_variazione and prezzo_unita are bound again in the where clause to pick the
        // exact price row being replaced, so the caller must pass the values as they were before
        // the change.
        uPrezzo = con.prepareStatement("update variazioni_prezzi_vendita set data_variazione = ?, prezzo_unita = ?, pin_utente_agg = ?, provvigioni_articolo = ?, tst = ?, scaricato = false where id_articolo = ? and data_variazione = ? and prezzo_unita = ?;");        
        annullaCaparra = con.prepareStatement("update vendite set annullata = true, scaricato = false, tst = ?, data_annullamento = ?, locale = ? where id_caparra = ? ;");
        uCaparra = con.prepareStatement("update caparre set tipo_pagamento = ?, imp_caparra = ?, tst = ?, scaricato = false, locale = ? where id_caparra = ?;");
        uSaldoFattura = con.prepareStatement("update fatture set data_saldo = ?, ora_saldo = ?, tipo_pagamento = ? ,id_liquidatore = ?, scaricato = false, tst = ?, locale = ? where numero_fattura = ?;");
        uPropieta = con.prepareStatement("update preferences set valore=? where nome=?;");
        // Updates only today's row for one category. If no snapshot exists for today, it changes
        // nothing, so the caller checks and inserts first.
        uMagazzinoSca = con.prepareStatement("update storico_magazzino set snarticoli=?, stotvalore=? where giorno=date 'now'  and codice_categoria =?;");
        uVarCarichi = con.prepareStatement("update carichi_merce set pin_utente_agg=?, quantita=?, scaricato=false, idopbackup=null, tst=?, ora_carico=?, prezzo=? where id_articolo=? and data_carico=?;");
        uWeb = con.prepareStatement("update articoli_web set pin_utente_agg=?, descrizione=?, idopbackup=null, tst=?, sync=false, altezza=?, larghezza=?,profondita=?, pic_1=?,pic_2=?,pic_3=? where id_articolo=? ;");
    }

    private static void preparaInsert() throws SQLException
    {
        // clienti
        iCliente = con.prepareStatement("insert into clienti values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, false, null, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        // carico 
        iCarico_articoli = con.prepareStatement("insert into articoli_presenti values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, false);");
        iCarico_carichi = con.prepareStatement("insert into carichi_merce values (?, ?, ?, ?, ?, false, null, ?,?);");
        iCarico_prezzi = con.prepareStatement("insert into variazioni_prezzi_vendita values (?, ?, ?, ?, ?, ?, false, null, ?,?);");
        // vendita
        iVendita = con.prepareStatement("insert into vendite values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, false, ?, ?, null, ?, ?);");
        iStatisticaVendita = con.prepareStatement("insert into statistiche_vendita values(?,?,?,?,?)");
        // valutazioni e ritiri
        iValRit = con.prepareStatement("insert into valutazioni_ritiri values (date 'now',?,?,"+anaMq+","+anaMqAbbiglia+");");
        // prezzi
        iVarPrezzi = con.prepareStatement("insert into variazioni_prezzi_vendita values(?, ?, ?, ?, ?, ?, false, null, ?,?);");
        // carichi
        iVarCarichi = con.prepareStatement("insert into carichi_merce values(?, ?, ?, ?, ?, false, null, ?,?);");
        // caparra
        iCaparra = con.prepareStatement("insert into caparre values(?, ?, ?, ?, ?, ?, ?, null, ?, ?);");
        // magazzino 
        iRitiro = con.prepareStatement("insert into merce_ritornata values(?, ?, ?, ?, ?, false, ?, null, ?, ?, ?);");
        // fatture
        iFattura = con.prepareStatement("insert into fatture values(?, null, null, ?, null, null, ?, ?, ?, ?, ?, false, ?, false, null, ?);");
        //vidimato
        iVidimato = con.prepareStatement("insert into vidimato values( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, false, false)");
        iProtocollo = con.prepareStatement("insert into protocollo_documenti values( ?, ?, ?, ?, ?, ?, false, null, ?);");
        // Each article's current price row is the one whose tst is the latest for that
        // id_articolo. If two price rows share that tst, the article is counted twice in the
        // totals. Running this more than once on the same day inserts duplicate daily rows, so
        // callers check qgiaMagazzino first and use uMagazzinoSca to update instead.
        iMagazzino = con.prepareStatement("insert into storico_magazzino select date 'now' as giorno, ap.codice_categoria as codice_categoria, sum(ap.esistenza) as narticoli, sum(prezzo_unita*ap.esistenza) as totvalore, sum(provvigioni_articolo*ap.esistenza) as percprov  from articoli_presenti as ap join (select id_articolo as ida,  max(tst) as tst from variazioni_prezzi_vendita  group by ida) as ttmp on (ttmp.ida = ap.id_articolo) join variazioni_prezzi_vendita as vpv on (vpv.id_articolo = ap.id_articolo) where vpv.tst = ttmp.tst and ap.esistenza > 0 group by codice_categoria, giorno;");
        iValutazioni = con.prepareStatement("insert into valutazioni_ritiri values(?,?,?,?,?);");
        iPropieta = con.prepareStatement("insert into preferences (nome,valore) values(?,?);");
        //SCADUTI
        iScaduto = con.prepareStatement("insert into tmp_scaduti(id_articolo,id_cliente,nome_cognome,data_carico,prezzo,modifiche,gg) values (?,?,?,?,?,?,?);");
        //ARTICOLI_WEB
        iWeb = con.prepareStatement("insert into articoli_web values (?,?,?,?,?,?,?,?,false,?,null,?,false);");
    }

    private static void preparaSelect() throws SQLException
    {
        //select
        pin = con.prepareStatement("select *, CURRENT_DATE-ultimo_cambio_pw as ggpasswd from utenti where login = ? and passwd=?");
        selectCategorie = con.prepareStatement("SELECT descrizione, provvigione_categoria,codice_categoria from categorie_merceologiche order by codice_categoria;");
        selectSubCategorie = con.prepareStatement("SELECT codice_sub_categoria, descrizione from "
                + "( SELECT codice_categoria as cc, codice_sub_categoria as cs "
                + "from cat_subcat as tcs  where tcs.codice_categoria = ?) as trel join "
                + "sub_categorie_merceologiche on (trel.cs = sub_categorie_merceologiche.codice_sub_categoria)"
                + " order by codice_sub_categoria "
                + " ;");
//            tipi merce
        selectTipiMerce = con.prepareStatement("SELECT codice_merce, descrizione from "
                + "( SELECT codice_sub_categoria as cc, codice_merce as cs "
                + "from subcat_tipi as tcs  where tcs.codice_sub_categoria = ?) as trel join "
                + "tipi_merce on (trel.cs = tipi_merce.codice_merce)"
                + " order by codice_merce ;");
// oggetti
        selectOggetti = con.prepareStatement("SELECT codice_oggetto, descrizione from "
                + "( SELECT codice_merce as cc, codice_oggetto as cs "
                + "from tipi_ogg as tcs  where tcs.codice_merce = ?) as trel join "
                + "oggetti on (trel.cs = oggetti.codice_oggetto)"
                + " order by codice_oggetto ;");
        // "for update" locks the client row until the surrounding transaction ends. It only holds
        // a lock if autocommit is off on con.
        qCliente = con.prepareStatement("select * from clienti where id_cliente = ? for update;");
        qCapPr = con.prepareStatement("select cap, provincia from comuni where comune = ?;");
        qProvincia = con.prepareStatement("select descrizione from province where descrizione = ?;");
        qArticolo = con.prepareStatement("select ap.id_articolo, codice_categoria, codice_sub_categoria, codice_merce, codice_oggetto, descrizione, taglia, valutazione_ext, data_carico, esistenza  as esi, prezzo_unita, provvigioni_articolo, descrizione_int, vpv.data_variazione from "
                + "articoli_presenti as ap join carichi_merce as cm on (ap.id_articolo = cm.id_articolo) join variazioni_prezzi_vendita as vpv on (ap.id_articolo = vpv.id_articolo) "
                + " where ap.id_articolo = ? and cm.data_carico = ? ORDER BY vpv.data_variazione DESC;");
        // The latest price row must match both the latest data_variazione and the latest tst of
        // the article. If those two maxima come from different rows, no row is returned.
        qArticoliPerVendita = con.prepareStatement("select ap.descrizione, ap.esistenza, cm.descrizione as categoria, vpv.prezzo_unita, vpv.provvigioni_articolo from "
                + "(select id_articolo as ida, max(data_variazione) as maxd, max(tst) as tst "
                + " from variazioni_prezzi_vendita group by ida) as ttmp join articoli_presenti as ap on (ttmp.ida = ap.id_articolo)"
                + " join categorie_merceologiche as cm on (cm.codice_categoria = ap.codice_categoria) "
                + "join variazioni_prezzi_vendita as vpv on (vpv.id_articolo = ap.id_articolo) where vpv.data_variazione = ttmp.maxd and ap.id_articolo = ? and ttmp.tst = vpv.tst;");
        qCaparreAttive = con.prepareStatement("select ap.id_articolo, ap.descrizione, quantita_venduta, provvigione_vendita, prezzo_vendita, imp_caparra, id_vendita from vendite as ve join articoli_presenti as ap on (ve.id_articolo = ap.id_articolo) join caparre as cp on (cp.id_caparra = ve.id_caparra) where ve.id_cliente_acq = ? and ve.chiusa = false and ve.annullata = false;");
        qDatiCaparra = con.prepareStatement("select ap.id_articolo, ap.descrizione, quantita_venduta, provvigione_vendita, prezzo_vendita, imp_caparra, id_vendita from vendite as ve join articoli_presenti as ap on (ve.id_articolo = ap.id_articolo) join caparre as cp on (cp.id_caparra = ve.id_caparra) where ve.id_vendita = ? and ve.chiusa = false and ve.annullata = false;");
        // The full joins keep caparre rows without a user or client, but the where conditions on
        // v.annullata and v.id_caparra drop any row with no matching sale.
        qNewDatiCaparra = con.prepareStatement("select to_char(data_caparra,'DD/MM/YYYY') as data_c, to_char(ora_caparra,'HH24:MI') as ora_c, quantita_venduta, imp_caparra, nome_cognome, u.cognome || ' ' || u.nome as operatore, v.chiusa from caparre as c full join utenti as u on (c.pin_ricevente = u.id_utente) full join vendite as v on (v.id_caparra = c.id_caparra ) full join clienti as cl on (cl.id_cliente = v.id_cliente_acq) where id_articolo = ? and v.annullata = false and v.id_caparra > 0 order by data_caparra;");
        qgiaMagazzino = con.prepareStatement("select * from storico_magazzino where giorno =date 'now';");
        qgiaValRit = con.prepareStatement("select * from valutazioni_ritiri where giorno =date 'now';");
        qValRitMese = con.prepareStatement("select sum(nvalutazioni) as val, sum(nritiri) as rit from valutazioni_ritiri where extract(month from giorno) =extract(month from now()) and extract(year from giorno) =extract(year from now());");
        // Computes the same per-category totals as iMagazzino but only returns them, so today's
        // snapshot can be compared or used to update storico_magazzino.
        qTotMagazzino = con.prepareStatement("select date 'now' as giorno, sum(ap.esistenza) as narticoli, sum(prezzo_unita*ap.esistenza) as totvalore, sum(provvigioni_articolo*ap.esistenza) as percprovv, ap.codice_categoria as codice_categoria "
                + " from articoli_presenti as ap join (select id_articolo as ida,  max(tst) as tst from variazioni_prezzi_vendita  group by ida) as ttmp on (ttmp.ida = ap.id_articolo) join variazioni_prezzi_vendita as vpv on (vpv.id_articolo = ap.id_articolo) where vpv.tst = ttmp.tst and ap.esistenza > 0 group by codice_categoria, giorno;");
        qMq = con.prepareStatement("select mq,mq_abbigliamento from briveria;");
        selectModPagamento = con.prepareStatement("select tipo_pagamento, descrizione from modo_pagamento");
        // Returns each distinct data_saldo of invoices paid with tipo_pagamento '3', oldest first,
        // formatted as DD/MM/YYYY.
        listaDateFatturePrescritte = con.prepareStatement("select to_char(data_saldo,'DD/MM/YYYY') from (select distinct data_saldo from fatture where tipo_pagamento = '3' order by data_saldo) as tmp;");
        // id_cliente greater than 0 leaves out rows with zero or negative IDs. primoCliente and
        // ultimoCliente return the alphabetically first and last client names.
        primoCliente = con.prepareStatement("select min(nome_cognome) as cli from clienti where id_cliente >0 ;");
        ultimoCliente = con.prepareStatement("select max(nome_cognome) as cli from clienti where id_cliente >0 ;");
        qArticoliMagazz=con.prepareStatement("select ap.id_articolo, codice_categoria, descrizione, taglia, valutazione_ext,  esistenza  as esi, prezzo_unita, provvigioni_articolo, descrizione_int "
                + " from articoli_presenti as ap join (select id_articolo as ida,  max(tst) as tst from variazioni_prezzi_vendita  group by ida) as ttmp on (ttmp.ida = ap.id_articolo) join variazioni_prezzi_vendita as vpv on (vpv.id_articolo = ap.id_articolo)"
                + " where vpv.tst = ttmp.tst and ap.esistenza > 0 order by ap.codice_categoria");
        qTotArticoliMagazz=con.prepareStatement("select count(*) from articoli_presenti where esistenza > 0");
       
        qStati=con.prepareStatement("select name from stati_esteri order by name");
        qProfessioni=con.prepareStatement("select descrizione from professioni order by codice_professione");
        qNomeStato=con.prepareStatement("select name from stati_esteri where code=?");
        qCodeStato=con.prepareStatement("select code from stati_esteri where name=?");
    }

    private static void preparaDelete() throws SQLException
    {
        dArticolo = con.prepareStatement("delete from articoli_presenti where articoli_presenti.id_articolo = ? ;");
    }

    public static void bloccaTabella(String nomeTabella)
    {
        try
        {
            // The table name is concatenated into the SQL, so it must be a known table name and
            // never user input. The lock lasts only until the current transaction ends, and a
            // failure is only logged, so the caller cannot tell that no lock was taken.
            PreparedStatement ps = con.prepareStatement("select * from " + nomeTabella + " for update;");
            ps.executeQuery();
            ps.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void newBloccaTabella(String nomeTabella)
    {
        try
        {
            // ACCESS EXCLUSIVE blocks even readers of the table until the transaction ends.
            // executeUpdate is used because LOCK TABLE returns no result set.
            PreparedStatement ps = con.prepareStatement("lock table " + nomeTabella + " in ACCESS EXCLUSIVE mode;");
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void bloccaRigaTabella(String nomeTabella, String nomeCampo, String valoreCampo)
    {
        try
        {
            // Only the value is bound as a parameter. The table and field names are concatenated
            // into the SQL, so they must come from code, never from input.
            PreparedStatement ps = con.prepareStatement("select * from " + nomeTabella + " where " + nomeCampo + " = ? for update;");
            ps.setString(1, valoreCampo);
            ps.executeQuery();
            ps.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /* antepone l'anno all'id e riempie di zeri fino alla lunghezza data
     * (l'anno conta come quattro caratteri)
     */
    public static String trasformaId(final String id, final int lunghezza, final String annoID)
    {
        // The year prefix is counted as four characters whatever annoID really holds, so padding
        // is computed as lunghezza minus id length minus 4. Example: id "57", lunghezza 12, annoID
        // "2024" gives 12-6 = 6 zeros, "2024000000" + "57" = "202400000057". If id plus four
        // already reaches lunghezza, no zeros are added and the result can be longer than
        // lunghezza.
        int lungId = id.length() + 4;
        String tmp = annoID;
        for (int i = lungId; i < lunghezza; i++)
        {
            tmp = tmp + "0";
        }
        return (tmp + id);
    }

    public static String getNewIDCliente()
    {
        long nextId;
        try
        {
            ResultSet rs = idCliente.executeQuery();
            // The result of next() is not checked: an empty result makes getLong throw, which is
            // caught and turns into a null return. Callers must handle null.
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        // Returns null when the query fails; callers that concatenate or parse the ID without a
        // null check will fail later.
        return new Long(nextId).toString();
    }

    public static String getNewIDArticolo()
    {
        long nextId;
        try
        {
            ResultSet rs = idArticolo.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return new Long(nextId).toString();
    }

    public static String getNewIDCaparre()
    {
        long nextId;
        try
        {
            ResultSet rs = idCaparre.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        // Caparre, fatture and protocollo IDs are year-prefixed and zero-padded to 12 characters;
        // clienti, articoli and vendite IDs are returned as the bare sequence value.
        return trasformaId(new Long(nextId).toString(), 12, anno);
    }

    public static String getNewIDVendite()
    {
        long nextId;
        try
        {
            ResultSet rs = idVendite.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return new Long(nextId).toString();
    }

    public static String getNewIDFatture()
    {
        long nextId;
        try
        {
            ResultSet rs = idFatture.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return trasformaId(new Long(nextId).toString(), 12, anno);
    }

    public static String getidProxFattura()
    {
        long nextId;

        try
        {
            ResultSet rs = idProxFatture.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        return String.valueOf(nextId);

    }

    public static String getNewIDProtocollo()
    {
        long nextId;
        try
        {
            ResultSet rs = idProtocollo.executeQuery();
            rs.next();
            nextId = rs.getLong(1);
            rs.close();
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return trasformaId(new Long(nextId).toString(), 12, anno);
    }

    public static String ricercaOperazionePrecedenteInVidimato(String idArticolo)
    {
        try
        {
            // max() always returns exactly one row, so next() is true even when the article has no
            // operations. In that case the value is SQL NULL and the method returns null. The same
            // null is returned when the query fails.
            PreparedStatement ps = con.prepareStatement("select max(idv_operazione) from vidimato where id_articolo = ?;");
            ps.setString(1, idArticolo);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                return rs.getString(1);
            }
        } catch (SQLException ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Checks network access by opening an HTTP connection to a public site. Any failure, including
     * a wrong URL, clears the global tuttoOK flag, and a later success never sets it back to true.
     */
    public static boolean checkCon()
    {
        String google = "http://google.it";
        try
        {
            URL url = new URL(google);
            // Opening the connection does not send a request by itself; connect() does. The
            // connection is never closed.
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.connect();
            return true;
        } catch (Exception ex)
        {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            tuttoOK = false;
        }
        return false;
    }
}
