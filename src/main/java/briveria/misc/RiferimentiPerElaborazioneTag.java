/*
 * Keeps global stacks of readers, writers, line processors and string values that all template
 * processing shares. Each stack keeps its top at index 0: set and push insert there, get peeks,
 * and del and pop remove. Nested blocks therefore restore the outer reader or writer when they pop
 * their own. get, del and pop on an empty stack throw ArrayIndexOutOfBoundsException.
 */
package briveria.misc;

import java.util.Vector;

import briveria.gestoriFile.Lettore;
import briveria.gestoriFile.Scrittore;

public class RiferimentiPerElaborazioneTag {

  private static Lettore lettoreAttuale;
  private static Scrittore scrittoreAttuale;
  private static ElaboraRiga elaboraRigaAttuale;
  private static Vector lettori = new Vector();
  private static Vector scrittori = new Vector();
  private static Vector elaboratori = new Vector();
  private static Vector stack = new Vector();

  public static void push(String x) {
    stack.add(0, x);
  }

  public static String pop() {
    return stack.remove(0).toString();
  }

  public static void emptyStack() {
    stack.clear();
  }

  public static void setLettoreAttuale(Lettore x) {
    lettori.add(0, x);
  }

  public static Lettore getLettoreAttuale() {
    return (Lettore) lettori.get(0);
  }

  public static void delLettoreAttuale() {
    lettori.remove(0);
  }

  public static boolean ciSonoLettori() {
    if (lettori.size() > 0) {
      return true;
    }
    return false;
  }

  public static void setScrittoreAttuale(Scrittore x) {
    scrittori.add(0, x);
  }

  public static Scrittore getScrittoreAttuale() {
    return (Scrittore) scrittori.get(0);
  }

  public static void delScrittoreAttuale() {
    scrittori.remove(0);
  }

  public static void setElaboratoreAttuale(ElaboraRiga x) {
    elaboratori.add(0, x);
  }

  public static ElaboraRiga getElaboratoreAttuale() {
    return (ElaboraRiga) elaboratori.get(0);
  }

  public static void delElaboratoreAttuale() {
    elaboratori.remove(0);
  }

}
