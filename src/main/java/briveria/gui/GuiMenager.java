/*
 * Keeps static references to shared windows (the main menu, the login dialog, and the client data
 * and client management forms) plus a stack of windows to return to. memorizzaFinestra pushes onto
 * the front of winManager and visualizzaFinestraPrecedente removes from the front, so windows come
 * back in last-in, first-out order. visualizzaInfoPopUp instead reads the last element, which is
 * the earliest window still stored.
 */
package briveria.gui;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import briveria.misc.Misc;

public class GuiMenager {

    private static MenuPrincipale mp;
    public static DialogInsertCarico dialogInsertCarico;
    public static GuiCarichi guiCarichi;
    /**
     * The login dialog is built with modal true, so setVisible blocks until it is hidden, and then
     * its ok() result is returned.
     */
    public static boolean showLogin() {
        dlgLogin.setVisible(true);
        return dlgLogin.ok();
    }

    public static DialogLogin dlgLogin = new DialogLogin(mp, true );

    private static Vector winManager = new Vector();

    private static GuiDatiCliente guiDatiCliente ;
    private static GuiGestioneCliente guiGestioneCliente ;

    public static void inizializzaDatiClienti() {
        guiDatiCliente = new GuiDatiCliente() ;
        guiGestioneCliente = new GuiGestioneCliente();
    }

    public static void showMenuPrincipale() {
        if ( mp != null ) {
            mp.setVisible(true);
        }
    }

    private static void setGuiDatiCliente(GuiDatiCliente d) {
        guiDatiCliente = d;
    }

    public static GuiDatiCliente getGuiDatiCliente() {
        return guiDatiCliente;
    }

    protected static void setMenuPrincipale(MenuPrincipale m) {
        mp = m;
    }

    private static void setGuiGestioneCliente(GuiGestioneCliente d) {
        guiGestioneCliente = d;
    }

    public static GuiGestioneCliente getGuiGestioneCliente() {
        return guiGestioneCliente;
    }

    /**
     * Pushes onto the front of the stack. Nothing prevents the same window from being stored more
     * than once.
     */
    public static void memorizzaFinestra(Object o) {
        winManager.add(0, o);
    }

    public static void visualizzaFinestraPrecedente() {
        // Takes the most recently stored window. If nothing is stored, Vector.remove(0) throws.
        // Anything that is not a JFrame is cast to JDialog.
        Object o = winManager.remove(0);
        if (o instanceof JFrame) {
            ((JFrame) o).setVisible(true);
        } else {
            ((JDialog) o).setVisible(true);
        }
    }

    public static  void visualizzaInfoPopUp(String idCliente){
         // The two checks run independently. The notes editor is shown first, and the
         // expired-articles notice appears only after that call returns.
         if ( Misc.visualizzaNote && Misc.clienteHaNote(idCliente)){
          Object o = winManager.get(winManager.size()-1);
          GuiEditor ge = new GuiEditor(idCliente.toString(),(JFrame)(JFrame) o, true);
          ge.setText(Misc.getNoteCliente(idCliente));
          ge.impostaTastiInserimento();
          ge.setVisible(true);
          }
         if ( Misc.visualizzaAllarmeArticoliScaduti){
          Object o =winManager.get(winManager.size()-1);
          if ( Misc.clienteHaArticoliScaduti(idCliente) )
              JOptionPane.showConfirmDialog((JFrame)(JFrame) o,"ATTENZIONE il cliente ha articoli scaduti.","INFO",JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE );
       }
    }

}
