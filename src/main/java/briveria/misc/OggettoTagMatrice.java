/*
 * Replays a stored metadata block once for each query row whose article Misc.articoloScaduto does
 * not mark '0', and fills the field map from that row before each pass. ripetiMetaDati starts the
 * first pass and pushes this object as the current reader. fineDocumentoRaggiunta starts each
 * further pass when the read position reaches the end of the block.
 */
package briveria.misc;

public class OggettoTagMatrice extends OggettoTagGenerico {

  public OggettoTagMatrice(String nome, String select) {
    super(nome, select);
  }
  
  public void ripetiMetaDati() {
    if (searchNextRecord()) {
      impostaValoriProssimoRecord();
      RiferimentiPerElaborazioneTag.setLettoreAttuale(this);
      // Resetting to 0 makes reading restart at the first line of the block. With no matching row,
      // the position is set to the last index, which fineDocumentoRaggiunta treats as the end.
      posLineaMetadati = 0;
    } else {
      posLineaMetadati = metaDati.length() - 1;
    }
  }

  public boolean fineDocumentoRaggiunta() {
    // The end is either the last character or a position with no further newline after it.
    if (posLineaMetadati == metaDati.length() - 1
            || metaDati.toString().indexOf('\n', posLineaMetadati) < 0) {
      if (searchNextRecord()) {
        impostaValoriProssimoRecord();
        posLineaMetadati = 0;
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  private boolean searchNextRecord() {
    while (qe.prossimoRecord() == true) {
      String idArt = qe.getCampo(1);
      char artScaduto = Misc.articoloScaduto(idArt);
      // Rows whose article gives '0' are skipped.
      if (artScaduto != '0') {
        return true;
      }
    }
    return false;
  }

  private void impostaValoriProssimoRecord() {
    String idArt = qe.getCampo(1);
    char artScaduto = Misc.articoloScaduto(idArt);
    String giorniScadenza = "";
    // A code of '1' counts days from creation minus giorniPrimaScadenza. Any other code counts
    // days from the first expiry minus giorniSecondaScadenza. For example, a difference of "40"
    // with a setting of 30 yields "10".
    if (artScaduto == '1') {
      giorniScadenza = String.valueOf(Integer.parseInt(Misc
              .getDifferenzaFraDate(Misc.getDataOdierna(), Misc
                      .getDataCreazioneArticolo(idArt)))
              - Misc.giorniPrimaScadenza);
    } else {
      giorniScadenza = String.valueOf(Integer.parseInt(Misc
              .getDifferenzaFraDate(Misc.getDataOdierna(), Misc
                      .getDataPrimaScadenzaArticolo(idArt)))
              - Misc.giorniSecondaScadenza);
    }

    // Column i maps to nomeCampi entry i-1, and a null column is stored as an empty string.
    for (int i = 1; i <= nomeCampi.size(); i++) {
      if (qe.getCampo(i) != null) {
        campiValori.put(nomeCampi.get(i - 1).toString(), qe.getCampo(i));
      } else {
        campiValori.put(nomeCampi.get(i - 1).toString(), "");
      }
    }

    // This is put after the loop, so it overrides a column with the same name.
    campiValori.put("SCADUTODAGG", giorniScadenza);
  }

}
