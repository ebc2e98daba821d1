/*
 * Renders a template file into an output file within a single constructor call. It defines the
 * shop data as template variables, pushes a file reader, a writer and itself onto the shared
 * stacks, and feeds each line read to whichever processor is on top. Tag objects reached through
 * GestoreTag can push their own reader, writer or processor, so the loop always works on the stack
 * tops. It stops once the last reader is popped or the top reader reports its end.
 */
package briveria.misc;

import java.awt.Dimension;
import java.util.Vector;

import briveria.gestoriFile.ScorriFile;
import briveria.gestoriFile.ScriviFile;

public class SostituisciTag implements ElaboraRiga {

  private Vector posizioniTag = new Vector();

  public SostituisciTag(String name, String nomeFileOutput) {
    GestoreVariabiliTemplate.creaVariabile("stampanotecliente",
                                           Misc.stampaNoteCliente);
    // Templates whose name ends in vidimato.fo or prepvidima.fo get the lunghezzaPaginaV page
    // length, and all others get lunghezzaPagina.
    if ((name.endsWith("vidimato.fo")) || (name.endsWith("prepvidima.fo"))) {
      GestoreVariabiliTemplate.creaVariabile("lunghezzapagina",
                                             Misc.lunghezzaPaginaV);
    } else
      GestoreVariabiliTemplate.creaVariabile("lunghezzapagina",
                                             Misc.lunghezzaPagina);
    GestoreVariabiliTemplate.creaVariabile("anaRagSoc", Misc.anaRagSoc);
    GestoreVariabiliTemplate.creaVariabile("anaRagSocII", Misc.anaRagSocII);
    GestoreVariabiliTemplate.creaVariabile("anaIndirizzo", Misc.anaIndirizzo);
    GestoreVariabiliTemplate.creaVariabile("anaCap", Misc.anaCap);
    GestoreVariabiliTemplate.creaVariabile("anaCitta", Misc.anaCitta);
    GestoreVariabiliTemplate.creaVariabile("anaProvincia", Misc.anaProvincia);
    GestoreVariabiliTemplate.creaVariabile("anaCodice", Misc.anaCodice);
    GestoreVariabiliTemplate.creaVariabile("anaPartitaIva", Misc.anaPartitaIva);
    GestoreVariabiliTemplate.creaVariabile("anaTelefono", Misc.anaTelefono);
    GestoreVariabiliTemplate.creaVariabile("anaFax", Misc.anaFax);
    GestoreVariabiliTemplate.creaVariabile("anaEMail", Misc.anaEMail);
    GestoreVariabiliTemplate.creaVariabile("anaSito",Misc.anaSito);
    GestoreVariabiliTemplate.creaVariabile("anaMq", Misc.anaMq);
    GestoreVariabiliTemplate.creaVariabile("anaMqAbbiglia", Misc.anaMqAbbiglia);
    GestoreVariabiliTemplate.creaVariabile("anaREA", Misc.anaREA);
    GestoreVariabiliTemplate.creaVariabile("anaRegImprese", Misc.anaRegImprese);
    GestoreVariabiliTemplate.creaVariabile("anaCapSoc", Misc.capSoc);
    GestoreVariabiliTemplate.creaVariabile("anaSedeLegale", Misc.sedeLgl);
    GestoreVariabiliTemplate.creaVariabile("orarioRiga1", Misc.orarioriga1);
    GestoreVariabiliTemplate.creaVariabile("orarioRiga2", Misc.orarioriga2);
    GestoreVariabiliTemplate.creaVariabile("orarioRiga3", Misc.orarioriga3);
    
    
    GestoreVariabiliTemplate.stampaListaVarPerDebug();
    
    ScorriFile rf = new ScorriFile(name);
    ScriviFile wf = new ScriviFile(nomeFileOutput);
    
    RiferimentiPerElaborazioneTag.setLettoreAttuale(rf);
    RiferimentiPerElaborazioneTag.setScrittoreAttuale(wf);
    RiferimentiPerElaborazioneTag.setElaboratoreAttuale(this);
    
    // The reader and processor are looked up again on every step because a tag handled in trovaTag
    // may push or pop them.
    while (!RiferimentiPerElaborazioneTag.getLettoreAttuale().fineDocumentoRaggiunta()) {
      RiferimentiPerElaborazioneTag.getElaboratoreAttuale().trovaTag(RiferimentiPerElaborazioneTag.getLettoreAttuale().leggiRigaSuccessiva());
      // An exhausted reader is popped so that the reader below it resumes.
      if (RiferimentiPerElaborazioneTag.getLettoreAttuale().fineDocumentoRaggiunta())
        RiferimentiPerElaborazioneTag.delLettoreAttuale();
      if (!RiferimentiPerElaborazioneTag.ciSonoLettori())
        break;
    }
    
    RiferimentiPerElaborazioneTag.delScrittoreAttuale();
    RiferimentiPerElaborazioneTag.delElaboratoreAttuale();
    
    Misc.azzeraAmbienteCreaTemplate();
    wf.chiudiFile();
  }

  /**
   * Writes the line to the current writer, handing each {tag} body to GestoreTag and keeping the
   * text between tags in place.
   */
  public void trovaTag(String riga) {
    int indexOB = -1;
    int indexCB = -1;
    int fromIndex = 0;

    // posizioniTag is a field reused by each call, so it is cleared first.
    posizioniTag.clear();

    while (((indexOB = riga.indexOf("{", fromIndex)) > -1)
            && ((indexCB = riga.indexOf("}", fromIndex)) > -1)
            && (indexOB < indexCB)) {
      posizioniTag.add(new Dimension(indexOB + 1, indexCB));
      fromIndex = indexCB + 1;
    }

    int posInizialeTag = -1, posFinaleTag = -1;

    if (posizioniTag.size() > 0) {
      while (posizioniTag.size() > 0) {
        Dimension d = (Dimension) posizioniTag.remove(0);
        posInizialeTag = (int) d.getWidth();

        // Writes the text between the previous '}' and this '{', if there is any. Because
        // posFinaleTag starts at -1, the first piece begins at index 0. For "ab{X}cd{Y}ef" the
        // tags are (3,4) and (8,9): "ab" is written, X is handled, "cd" is written, then Y is
        // handled.
        if (posInizialeTag > posFinaleTag + 1 && posInizialeTag > 1) {
          RiferimentiPerElaborazioneTag.getScrittoreAttuale()
                  .appendiTesto(
                                riga.substring(posFinaleTag + 1,
                                               posInizialeTag - 1));
        }

        posFinaleTag = (int) d.getHeight();
        // The tag is dispatched after the text before it, so any output the tag writes lands in
        // line order.
        GestoreTag.gestisciTag(riga.substring(posInizialeTag, posFinaleTag));
      }

      // Text after the last '}' is written with appendiLinea, which is "ef" in the example. Only a
      // line that is exactly one tag, such as "{Y}", gets no appendiLinea call; "{X}{Y}" still
      // gets an empty one.
      if (riga.compareTo(riga.substring(posInizialeTag - 1, posFinaleTag + 1)) != 0) {
        RiferimentiPerElaborazioneTag.getScrittoreAttuale().appendiLinea(
                                                                         riga
                                                                                 .substring(posFinaleTag + 1));
      }
    } else {
      // A line with no complete tag pair is copied unchanged.
      RiferimentiPerElaborazioneTag.getScrittoreAttuale().appendiLinea(riga);
    }

    return;

  }

}
