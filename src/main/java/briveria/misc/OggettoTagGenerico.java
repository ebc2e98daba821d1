/*
 * Interprets the commands of a template tag object and collects a metadata block. eseguiFunzione
 * dispatches on a command name: DEFINISCIMETADATI pushes this object as the shared current writer
 * and line processor, so the lines that follow reach trovaTag here instead of the main output,
 * until FINEMETADATI pops both again. GETCAMPO and GETCAMPORAW read a field, may format it as an
 * Italian-style number and pad it to a width, then write it to the current writer. Other commands
 * bind query parameters, run the query and step through records.
 */
package briveria.misc;

import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class OggettoTagGenerico extends OggettoTag {

  public OggettoTagGenerico(String nome, String select) {
    super(nome, select);
  }
  

  /**
   * Command names are compared exactly and case-sensitively, and an unknown name does nothing.
   * Commands that read parametri.get(0) throw if the vector is empty.
   */
  public void eseguiFunzione(String nomeFunzione, Vector parametri) {
    
    // Must be paired with FINEMETADATI, which pops both stacks in RiferimentiPerElaborazioneTag;
    // an unmatched one leaves this object on top of both.
    if (nomeFunzione.compareTo("DEFINISCIMETADATI") == 0) {
      RiferimentiPerElaborazioneTag.setScrittoreAttuale(this);
      RiferimentiPerElaborazioneTag.setElaboratoreAttuale(this);
    }

    else if (nomeFunzione.compareTo("FINEMETADATI") == 0) {
      RiferimentiPerElaborazioneTag.delScrittoreAttuale();
      RiferimentiPerElaborazioneTag.delElaboratoreAttuale();
    }

    else if (nomeFunzione.compareTo("RIPETIMETADATI") == 0) {
      ripetiMetaDati();
    }

    else if (nomeFunzione.compareTo("RIPETIMETADWHILEVARNOTZERO") == 0) {
      ripetiMetaDWhileVarNotZero(parametri.get(0).toString());
    }

    else if (nomeFunzione.compareTo("GETCAMPO") == 0) {
      // Parameters are the field name, then, with four entries, a format type, a width and a
      // justification. With exactly three entries, index 1 is read both as the type and as the
      // width, so the number is not formatted and only the padding applies.
      String ilCampo = getCampo(parametri.get(0).toString());
      
      if (parametri.size() >= 2) {
        // The Italian locale groups with '.' and separates decimals with ','. EURO turns "1234.56"
        // into "1.234,56" and INT turns it into "1.235". Double.parseDouble throws on non-numeric
        // field text.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ITALY);
        String tipo = parametri.get(1).toString();
        if (tipo.compareTo("EURO") == 0) {
          numberFormat.setGroupingUsed(true);
          numberFormat.setMinimumFractionDigits(2);
          numberFormat.setMaximumFractionDigits(2);
          ilCampo = numberFormat.format(Double.parseDouble(ilCampo));
        }
        if (tipo.compareTo("INT") == 0) {
          numberFormat.setGroupingUsed(true);
          numberFormat.setMinimumFractionDigits(0);
          numberFormat.setMaximumFractionDigits(0);
          ilCampo = numberFormat.format(Double.parseDouble(ilCampo));
        }
      }

      if (parametri.size() >= 3) {
        // The last two entries are always taken as the justification and the width, whatever comes
        // before them.
        String tGiust = parametri.get(parametri.size() - 1).toString();

        int spazi = Integer.parseInt(parametri.get(parametri.size() - 2)
                .toString());

        StringBuffer buffer = new StringBuffer(ilCampo);

        // Longer values are cut to the width first, so no result is wider than spazi. A
        // justification other than R or C only truncates.
        if (buffer.length() > spazi) {
          buffer.delete(spazi, buffer.length());
        }

        // R pads on the left up to the width, so width 6 and "12" give "    12".
        if (tGiust.compareTo("R") == 0) {
          while (buffer.length() < spazi) {
            buffer.insert(0, " ");
          }
          ilCampo = buffer.toString();
        }

        if (tGiust.compareTo("C") == 0) {
          // C prepends only half of the free space and adds nothing on the right. Width 10 and
          // "abc" give (10-3)/2 = 3 spaces, producing "   abc".
          int totLen = ((spazi - buffer.length()) / 2) + buffer.length();
          while (buffer.length() < totLen) {
            buffer.insert(0, " ");
          }
          ilCampo = buffer.toString();
        }
      }

      // Escapes the value for XML output. GETCAMPORAW below repeats the same steps without this
      // call.
      ilCampo = bonificaXml(ilCampo);
      
      RiferimentiPerElaborazioneTag.getScrittoreAttuale().appendiTesto(ilCampo);
    }

    else if (nomeFunzione.compareTo("GETCAMPORAW") == 0) {
      String ilCampo = getCampo(parametri.get(0).toString());
      
      if (parametri.size() >= 2) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ITALY);
        String tipo = parametri.get(1).toString();
        if (tipo.compareTo("EURO") == 0) {
          numberFormat.setGroupingUsed(true);
          numberFormat.setMinimumFractionDigits(2);
          numberFormat.setMaximumFractionDigits(2);
          ilCampo = numberFormat.format(Double.parseDouble(ilCampo));
        }
        if (tipo.compareTo("INT") == 0) {
          numberFormat.setGroupingUsed(true);
          numberFormat.setMinimumFractionDigits(0);
          numberFormat.setMaximumFractionDigits(0);
          ilCampo = numberFormat.format(Double.parseDouble(ilCampo));
        }
      }

      if (parametri.size() >= 3) {
        String tGiust = parametri.get(parametri.size() - 1).toString();

        int spazi = Integer.parseInt(parametri.get(parametri.size() - 2)
                .toString());
        StringBuffer buffer = new StringBuffer(ilCampo);

        if (buffer.length() > spazi) {
          buffer.delete(spazi, buffer.length());
        }

        if (tGiust.compareTo("R") == 0) {
          while (buffer.length() < spazi) {
            buffer.insert(0, " ");
          }
          ilCampo = buffer.toString();
        }

        if (tGiust.compareTo("C") == 0) {
          int totLen = ((spazi - buffer.length()) / 2) + buffer.length();
          while (buffer.length() < totLen) {
            buffer.insert(0, " ");
          }
          ilCampo = buffer.toString();
        }
      }

      RiferimentiPerElaborazioneTag.getScrittoreAttuale().appendiTesto(ilCampo);
    }

    else if (nomeFunzione.compareTo("PUSHCAMPO") == 0) {
      // Pushes the raw field value onto the shared value stack for a later pop, without any
      // formatting.
      RiferimentiPerElaborazioneTag.push(getCampo(parametri.get(0).toString()));
    }

    else if (nomeFunzione.compareTo("IMPOSTACAMPOINQUERY") == 0) {
      // The query parameter index arrives as text and is parsed to an int.
      inserisciCampoInQuery(Integer.parseInt(parametri.get(0).toString()));
    }

    else if (nomeFunzione.compareTo("ESEGUIQUERY") == 0) {
      eseguiQuery();
    }

    else if (nomeFunzione.compareTo("PROSSIMORECORD") == 0) {
      boolean controllo = caricaDatiProssimoRecord();
      // Both variables are stored as the strings "true" or "false". prossimorecordvuoto holds the
      // load result itself and recordvuoto holds its negation.
      GestoreVariabiliTemplate.creaVariabile("prossimorecordvuoto",
                                             new Boolean(controllo).toString());
      GestoreVariabiliTemplate.creaVariabile("recordvuoto",
                                             new Boolean(!controllo).toString());

      // When no record could be loaded, a warning line is written into the output itself.
      if (!controllo) {
        RiferimentiPerElaborazioneTag.getScrittoreAttuale().appendiLinea(
                "ERRORE --- ATTENZIONE PROSSIMO RECORD INESISTENTE --- ERRORE");
      }
    }

    else if (nomeFunzione.compareTo("FORMATTACAMPO") == 0) {
      formatCampo(parametri);
    }

  }

  /**
   * Reached while this object is the current processor, that is, for lines between
   * DEFINISCIMETADATI and FINEMETADATI. It only looks for this object's closing tag.
   */
  public void trovaTag(String riga) {
    int indexOB = -1;
    int indexCB = -1;
    int fromIndex = 0;

    Vector posizioniTag = new Vector();

    // Collects {...} pairs as Dimension values, with width set to the index after '{' and height
    // to the index of '}'. "a{X}b{Y}" gives (2,3) and (6,7). The scan stops at the first '}' that
    // comes before the next '{'.
    while (((indexOB = riga.indexOf("{", fromIndex)) > -1)
            && ((indexCB = riga.indexOf("}", fromIndex)) > -1)
            && (indexOB < indexCB)) {
      posizioniTag.add(new Dimension(indexOB + 1, indexCB));
      fromIndex = indexCB + 1;
    }

    int posInizialeTag, posFinaleTag = -1;

    if (posizioniTag.size() > 0) {
      while (posizioniTag.size() > 0) {
        Dimension d = (Dimension) posizioniTag.remove(0);
        posInizialeTag = (int) d.getWidth();
        posFinaleTag = (int) d.getHeight();


        // Only the exact text "<name> FINEMETADATI" matches. It is handed to GestoreTag, and the
        // line itself is not stored.
        if (riga.substring(posInizialeTag, posFinaleTag)
                .compareTo(this.getNome() + " FINEMETADATI") == 0) {
          GestoreTag.gestisciTag(riga.substring(posInizialeTag, posFinaleTag));
          return;
        }
      }
    }

    // Any other line, tags included, is appended with a trailing space to the current writer,
    // which at this point is this object.
    RiferimentiPerElaborazioneTag.getScrittoreAttuale()
            .appendiLinea(riga + " ");
  }

  private String bonificaXml(String s) {
    // '&' is replaced first so that the '&' in the entities added later is not escaped a second
    // time. None of these characters is special in the regular expression that replaceAll takes.
    String[] meta = { "&",   ">",    "<",    "'",     "\"" };
    String[] ent  = { "&amp;", "&gt;", "&lt;", "&apos;", "&quot;" };
    for (int i = 0; i < meta.length; i++) {
      s = s.replaceAll(meta[i], ent[i]);
    }
    return s;
  }

}
