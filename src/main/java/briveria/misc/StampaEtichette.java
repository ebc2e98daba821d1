/*
 * Produces label files for an article, a customer or a user, and passes a finished file to
 * Misc.stampaFile with Misc.getStEtichette(). Each prepare method sets the template variables its
 * template reads, builds the output path from the etichette folder plus the id, and renders the
 * template through the SostituisciTag constructor. It then calls Misc.copiaEtichettaArticolo with
 * the requested count and returns the path, which stampaEtichette takes.
 */
package briveria.misc;

import java.util.Vector;

public class StampaEtichette {

  public String preparaEtichetteArticolo(int numero, String idArticolo) {
    
    GestoreVariabiliTemplate.creaVariabile("idarticolo", idArticolo);
    String outputFile = Misc.getOutputPathDocumento("etichette", "");
    outputFile += idArticolo;
    System.out.println(Misc.templatePath+Misc.tipoStEti+Misc.templateEtichettaArticolo);
    // Constructing SostituisciTag renders the whole file, and the object itself is not kept.
    new SostituisciTag(Misc.templatePath+Misc.tipoStEti+Misc.templateEtichettaArticolo,outputFile);
    Misc.copiaEtichettaArticolo(outputFile,numero);
    return outputFile;
  }
  
  public String preparaEtichetteCliente(int numero, String idCliente) {
    System.out.println("art "+idCliente+" numero "+numero);
    GestoreVariabiliTemplate.creaVariabile("idcliente", idCliente);
    String outputFile = Misc.getOutputPathDocumento("etichette", "");
    outputFile += idCliente;
    new SostituisciTag(Misc.templatePath+Misc.tipoStEti+Misc.templateEtichettaCliente,outputFile);
    Misc.copiaEtichettaArticolo(outputFile,numero);
    return outputFile;
  }
  
  public String preparaEtichetteUtente(int numero, String idUtente) {
    // Uses entries 0, 1, 2 and 5 of the user data, and entry 5 is passed through Misc.rot13 before
    // it goes into the template.
    Vector datiUtente = Misc.getDatiUtente(idUtente);
    GestoreVariabiliTemplate.creaVariabile("ucognome", datiUtente.get(0).toString());
    GestoreVariabiliTemplate.creaVariabile("unome", datiUtente.get(1).toString());
    GestoreVariabiliTemplate.creaVariabile("user", datiUtente.get(2).toString());
    GestoreVariabiliTemplate.creaVariabile("pwd", Misc.rot13(datiUtente.get(5).toString()));
    String outputFile = Misc.getOutputPathDocumento("etichette", "");
    outputFile += idUtente;
    new SostituisciTag(Misc.templatePath+Misc.templateEtichettaUtente,outputFile);
    Misc.copiaEtichettaArticolo(outputFile,numero);
    return outputFile;
  }
  
  public void stampaEtichette(String outputFile) {
    Misc.stampaFile(Misc.getStEtichette(),outputFile);
  }

}
