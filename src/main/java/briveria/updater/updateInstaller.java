/*
 * Backs up the files an update will overwrite and then installs the update, with both steps driven
 * by the fileToUpdate entries of an update XML. creaUninstFile copies each existing target file
 * into a backup folder and writes uninst.xml there, listing each name, its original path and its
 * backup location. installaAggiornamenti copies each file from its sourcePath to its targetPath.
 * evoUpdater calls them in that order and installs only when the backup returns true. Both parse
 * with external entities and external DTD loading switched off.
 */
package briveria.updater;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import briveria.misc.Misc;
import briveria.misc.XMLGenerator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * MODIFICHE: il path dei files da copiare deve finire con / se no causare
 * problemi
 */

public class updateInstaller {

    /**
     * Returns false on a parse error or on any other Throwable; the folder gets uninst.xml plus
     * one copy for each target file that already exists.
     */
    public boolean creaUninstFile(String updateFile,String uninstFile){
    /**Attraverso XMLGenerator creare una file di on disinstallazione
    * <Uninstall>
    *  <Item>
    *    <nome></nome>
    *    <updatePath></updatePath>
    *    <uninstallPath></uninstallPath>
    *   </Item>*
    * </Uninstall>
    */
    XMLGenerator xmlg=new XMLGenerator();
    // Turns the argument into a path ending in "/uninst.xml", with or without a trailing slash:
    // "/evoluzione/trash/x" becomes "/evoluzione/trash/x/uninst.xml".
    if(uninstFile.endsWith("/"))
      uninstFile=uninstFile+"uninst.xml";
    else{
     uninstFile=uninstFile+"/";
     uninstFile=uninstFile+"uninst.xml";
    }
    xmlg.apriDoc(uninstFile);
    try{
       DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
       // Nessuna entita' o DTD esterna viene caricata dal file di update
       docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
       docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
       docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
       DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
       Document doc = docBuilder.parse (new File(updateFile));

      // Normalize text representation
      doc.getDocumentElement ().normalize ();

      // Each fileToUpdate element becomes one Item, and only its first nome and targetPath are
      // read; a missing element or empty text throws and ends in the Throwable handler, which
      // returns false.
      NodeList items = doc.getElementsByTagName("fileToUpdate");
      xmlg.apriElemento("Uninstall");
      for(int s=0; s<items.getLength() ; s++){
        Node toInstallItem = items.item(s);
          // Questo e' il tag fileToUpdate
          if(toInstallItem.getNodeType() == Node.ELEMENT_NODE){
          /*Ossia se effettivamente c'e'! */
            Element installElement = (Element)toInstallItem;
            // get element of nome!
            NodeList updateItemNome = installElement.getElementsByTagName("nome");
            Element nomeFileElement = (Element)updateItemNome.item(0);
            NodeList nomeNodeList = nomeFileElement.getChildNodes();
            String nomeFileToUpdate=nomeNodeList.item(0).getNodeValue();
// get element of path
            NodeList updateItemDestPath = installElement.getElementsByTagName("targetPath");
            Element targetPathElement = (Element)updateItemDestPath.item(0);
            NodeList targetNodeList =targetPathElement.getChildNodes();
            String targetPathToUpdate=targetNodeList.item(0).getNodeValue();
            File source;
            // A separator is added only when targetPath lacks a trailing slash, so "lib" and
            // "lib/" both point to lib/ plus the name.
            if(targetPathToUpdate.endsWith("/"))
              source = new File(targetPathToUpdate+nomeFileToUpdate);
            else
              source = new File(targetPathToUpdate+"/"+nomeFileToUpdate);

            // Dropping the last 10 characters removes "uninst.xml" and keeps the folder with its
            // slash: "/evoluzione/trash/x/uninst.xml" gives "/evoluzione/trash/x/".
            File dest = new File(uninstFile.substring(0,uninstFile.length()-10)+nomeFileToUpdate);
            xmlg.apriElemento("Item");
            xmlg.aggElemento("nome",nomeFileToUpdate);
            xmlg.aggElemento("updatePath",targetPathToUpdate);
            //Copio il file prima di aggiornare nella destinazione dell'uninstall
            if(source.exists()){
              Misc.copyFile(source,dest);
              xmlg.aggElemento("uninstallPath",uninstFile.substring(0,uninstFile.length()-10));
            }
            else
               xmlg.aggElemento("uninstallPath","");
            xmlg.chiudiElemento("Item");
          }
      }
      xmlg.chiudiElemento("Uninstall");
      xmlg.chiudiDoc();
    }
    catch (SAXParseException err) {
    Misc.logga("** Parsing error" + ", line "
       + err.getLineNumber () + ", uri " + err.getSystemId ());
      Misc.logga(" " + err.getMessage ());
      return false;
      }
    catch (SAXException e) {
      Exception x = e.getException ();
        ((x == null) ? e : x).printStackTrace ();
      }
    catch (Throwable t) {
    t.printStackTrace ();
    return false;
    }
    return true;

  }


  /**
   * Returns true only when every fileToUpdate entry was copied; the first failed copy returns
   * false, while the files copied before it stay replaced, and their originals remain in the
   * backup made by creaUninstFile.
   */
  public boolean installaAggiornamenti(String updateFilename){
  try{
       DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
       // Nessuna entita' o DTD esterna viene caricata dal file di update
       docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
       docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
       docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
       DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
       Document doc = docBuilder.parse (new File(updateFilename));
       // Normalize text representation
      doc.getDocumentElement ().normalize ();

      NodeList items = doc.getElementsByTagName("fileToUpdate");

      for(int s=0; s<items.getLength() ; s++){
        Node toInstallItem = items.item(s);
          if(toInstallItem.getNodeType() == Node.ELEMENT_NODE){
            Element installElement = (Element)toInstallItem;
            // get element of nome!
            NodeList updateItemNome = installElement.getElementsByTagName("nome");
            Element nomeFileElement = (Element)updateItemNome.item(0);
            NodeList nomeNodeList = nomeFileElement.getChildNodes();
            String nomeFileToUpdate=nomeNodeList.item(0).getNodeValue();

            // get element di sourcePath!
            NodeList updateItemSrcPath = installElement.getElementsByTagName("sourcePath");
            Element sourcePathElement = (Element)updateItemSrcPath.item(0);
            NodeList srcNodeList = sourcePathElement.getChildNodes();
            String srcPathToUpdate=srcNodeList.item(0).getNodeValue();

          // get element of targetPath
            NodeList updateItemDestPath = installElement.getElementsByTagName("targetPath");
            Element targetPathElement = (Element)updateItemDestPath.item(0);
            NodeList targetNodeList =targetPathElement.getChildNodes();
            String targetPathToUpdate=targetNodeList.item(0).getNodeValue();
            // The paths are joined to the name with no separator added, so sourcePath and
            // targetPath must end with "/", as the class note requires: "/evoluzione/update/lib/"
            // plus "a.jar".
            if(Misc.controllaEsistenzaFile(targetPathToUpdate+nomeFileToUpdate)){

                if(!Misc.copiaFile(srcPathToUpdate+nomeFileToUpdate,targetPathToUpdate+nomeFileToUpdate)){
                  Misc.logga("copia file if "+srcPathToUpdate+nomeFileToUpdate+" "+targetPathToUpdate+nomeFileToUpdate+"\n");
                  return false;
                }
              }
            else{
               if(!Misc.copiaFile(srcPathToUpdate+nomeFileToUpdate,targetPathToUpdate+nomeFileToUpdate)){
                  Misc.logga("copia file else "+srcPathToUpdate+nomeFileToUpdate+" "+targetPathToUpdate+nomeFileToUpdate+"\n");
                 return false;
               }
             }
          }
      }
    }
    catch (SAXParseException err) {
      Misc.logga("** Parsing error" + ", line " + err.getLineNumber () + ", uri " + err.getSystemId ());
       Misc.logga(" " + err.getMessage ());
       return false;
     }
     catch (SAXException e) {
       Exception x = e.getException ();
       ((x == null) ? e : x).printStackTrace ();
       return false;
     }
     catch (Throwable t) {
       t.printStackTrace ();
       return false;
     }
     Misc.logga("uscita TRUE \n");
     return true;
   }



}
