/*
 * Keeps, in static lists shared by the whole program, the listeners registered for each kind of
 * event, and forwards each event to them. Each kind has three static methods. An add appends a
 * listener, and a remove drops its first equal occurrence. A gestisci method takes an AWTEvent,
 * casts it to that kind's event class and calls the matching interface method on every registered
 * listener in registration order. No instance is needed. A listener only sees events dispatched
 * after its add, and dispatch runs synchronously on the caller's thread, returning once every
 * listener has returned.
 */
package briveria.eventi;

import java.awt.AWTEvent;
import java.util.Vector;

public class GestoreListeners
{
    /**
     * There is one Vector per event kind. Each keeps registration order and accepts duplicates and
     * null entries. The fields start empty and are never reassigned, so every caller in the
     * program shares them. Vector's methods are synchronized, so a single add, remove or toArray
     * is atomic.
     */
    private static Vector ascoltatoriModCliente = new Vector();
    private static Vector ascoltatoriNuovoArticolo = new Vector();
    private static Vector ascoltatoriNuovoCliente = new Vector();
    private static Vector ascoltatoriModificatoArticolo = new Vector();
    private static Vector ascoltatoriNuovoCarico = new Vector();
    private static Vector ascoltatoriModificatoCarico = new Vector();
    private static Vector ascoltatoriRitiratoCarico = new Vector();
    private static Vector ascoltatoriAnnullatoCarico = new Vector();
    private static Vector ascoltatoriNuovaVendita = new Vector();
    private static Vector ascoltatoriNuovaCaparra = new Vector();
    private static Vector ascoltatoriModificatoCaparra = new Vector();
    private static Vector ascoltatoriRitiratoCaparra = new Vector();
    private static Vector ascoltatoriAnnullatoCaparra = new Vector();
    private static Vector ascoltatoriRimborsoFattura = new Vector();
    private static Vector ascoltatoriAnnullatoVendita = new Vector();
    private static Vector ascoltatoriStampa = new Vector();

    /**
     * Appends without a duplicate check, so adding the same listener twice makes it run twice per
     * event. A null is stored too, and dispatch later throws NullPointerException when it reaches
     * it.
     */
    public static void addModificatoClienteListener(ModificatoClienteListener dcl)
    {
        ascoltatoriModCliente.add(dcl);
    } 

    /**
     * Removes only the first element equal to dcl by equals. For [A, B, A], removing A leaves [B,
     * A], so A is still called once per event. Removing an unregistered listener does nothing.
     */
    public static void removeModificatoClienteListener(ModificatoClienteListener dcl)
    {
        // indexOf returns -1 when the listener is absent, and the guard keeps remove from being
        // called with -1, which would throw ArrayIndexOutOfBoundsException.
        int pos =ascoltatoriModCliente.indexOf(dcl);
        if (pos >= 0)
        {
            ascoltatoriModCliente.remove(pos);
        }
    } 

    /**
     * evt must really be an EventoModificatoCliente, because any other type throws
     * ClassCastException at the first listener. With no listeners registered no cast happens, so a
     * wrong event passes without error.
     */
    public static void gestisciModificatoCliente(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriModCliente.toArray();
        int numListeners = listeners.length;
        // With zero listeners nothing happens. A listener that throws ends the loop: the exception
        // reaches the caller, and the listeners after it are not called.
        if (numListeners > 0)
        {
            // The list is copied once before the loop: a listener removed during dispatch
            // still receives this event, while one added during dispatch is not called this round.
            for (int i = 0; i < numListeners; i++)
            {
                ((ModificatoClienteListener)listeners[i]).modificatoCliente((EventoModificatoCliente)evt);
            }
        }
    }

    /**
     * Appends, keeping duplicates and registration order, like the other add methods.
     */
    public static void addNuovoArticoloListener(NuovoArticoloListener nal)
    {
        ascoltatoriNuovoArticolo.add(nal);
    } 

    /**
     * Removes the first equal occurrence and ignores listeners that were never added.
     */
    public static void removeNuovoArticoloListener(NuovoArticoloListener nal)
    {
        int pos =ascoltatoriNuovoArticolo.indexOf(nal);
        if (pos >= 0)
        {
            // remove(Object) searches again and drops the first equal element, which is the one
            // indexOf found, so the result matches removing by index.
            ascoltatoriNuovoArticolo.remove(nal);
        }
    } 

    /**
     * Calls inseritoNuovoArticolo on a snapshot of the list, so listeners may add or remove
     * themselves during the call without ConcurrentModificationException. evt must be an
     * EventoNuovoArticolo.
     */
    public static void gestisciNuovoArticolo(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriNuovoArticolo.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((NuovoArticoloListener)listeners[i]).inseritoNuovoArticolo((EventoNuovoArticolo)evt);
            }
        }
    }

    /**
     * Registers for new-client events, and a listener added twice is notified twice.
     */
    public static void addNuovoClienteListener(NuovoClienteListener l)
    {
        ascoltatoriNuovoCliente.add(l);
    } 

    /**
     * Only the first equal entry is dropped, and an absent listener is ignored.
     */
    public static void removeNuovoClienteListener (NuovoClienteListener l)
    {
        int pos =ascoltatoriNuovoCliente.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriNuovoCliente.remove(pos);
        }
    }

    /**
     * Each snapshot entry receives inseritoNuovoCliente in order, and evt must be an
     * EventoNuovoCliente or the first call throws.
     */
    public static void gestisciNuovoCliente(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriNuovoCliente.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((NuovoClienteListener)listeners[i]).inseritoNuovoCliente((EventoNuovoCliente)evt);
            }
        }
    }

    /**
     * Appends to the ModificatoArticolo list and accepts duplicates.
     */
    public static void addModificatoArticoloListener(ModificatoArticoloListener l)
    {
        ascoltatoriModificatoArticolo.add(l);
    } 

    /**
     * Acts only on the ModificatoArticolo list, removing the first element equal to l.
     */
    public static void removeListener(ModificatoArticoloListener l)
    {
        int pos =ascoltatoriModificatoArticolo.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriModificatoArticolo.remove(l);
        }
    }

    /**
     * Calls modificatoArticolo on each snapshot entry, and an exception from one listener skips
     * those after it.
     */
    public static void gestisciModificatoArticolo(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriModificatoArticolo.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((ModificatoArticoloListener)listeners[i]).modificatoArticolo((EventoModificatoArticolo)evt);
            }
        }
    }

    /**
     * Appends to the NuovoCarico list, whose order sets the notification order.
     */
    public static void addNuovoCaricoListener(NuovoCaricoListener l)
    {
        ascoltatoriNuovoCarico.add(l);
    } 

    /**
     * This method drops the first equal occurrence, so a listener added twice must be removed
     * twice.
     */
    public static void removeNuovoCaricoListener(NuovoCaricoListener l)
    {
        int pos =ascoltatoriNuovoCarico.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriNuovoCarico.remove(l);
        }
    }

    /**
     * Calls nuovoCarico on each snapshot entry, and evt must be an EventoNuovoCarico.
     */
    public static void gestisciNuovoCarico(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriNuovoCarico.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((NuovoCaricoListener)listeners[i]).nuovoCarico((EventoNuovoCarico)evt);
            }
        }
    }

    /**
     * Appends to the ModificatoCarico list without a duplicate check.
     */
    public static void addModificatoCaricoListener(ModificatoCaricoListener l)
    {
        ascoltatoriModificatoCarico.add(l);
    } 

    /**
     * An absent listener leaves the list unchanged.
     */
    public static void removeModificatoCaricoListener(ModificatoCaricoListener l)
    {
        int pos =ascoltatoriModificatoCarico.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriModificatoCarico.remove(l);
        }
    }

    /**
     * Calls modificatoCarico on each snapshot entry in registration order.
     */
    public static void gestisciModificatoCarico(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriModificatoCarico.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((ModificatoCaricoListener)listeners[i]).modificatoCarico((EventoModificatoCarico)evt);
            }
        }
    }

    /**
     * Appends to the AnnullatoCarico list.
     */
    public static void addAnnullatoCaricoListener(AnnullatoCaricoListener l)
    {
        ascoltatoriAnnullatoCarico.add(l);
    } 

    /**
     * Drops the first element equal to l.
     */
    public static void removeAnnullatoCaricoListener(AnnullatoCaricoListener l)
    {
        int pos =ascoltatoriAnnullatoCarico.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriAnnullatoCarico.remove(l);
        }
    }

    /**
     * Calls annullatoCarico on each snapshot entry, and a wrong event type throws
     * ClassCastException only if a listener exists.
     */
    public static void gestisciAnnullatoCarico(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriAnnullatoCarico.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((AnnullatoCaricoListener)listeners[i]).annullatoCarico((EventoAnnullatoCarico)evt);
            }
        }
    }

    /**
     * Appends to the NuovaVendita list, and duplicates are kept.
     */
    public static void addNuovaVenditaListener(NuovaVenditaListener l)
    {
        ascoltatoriNuovaVendita.add(l);
    } 

    /**
     * A listener added twice stays registered once after one call.
     */
    public static void removeNuovaVenditaListener(NuovaVenditaListener l)
    {
        int pos =ascoltatoriNuovaVendita.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriNuovaVendita.remove(l);
        }
    }

    /**
     * Calls nuovaVendita on each snapshot entry, and evt must be an EventoNuovaVendita.
     */
    public static void gestisciNuovaVendita(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriNuovaVendita.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((NuovaVenditaListener)listeners[i]).nuovaVendita((EventoNuovaVendita)evt);
            }
        }
    }

    /**
     * Appends to the NuovaCaparra list.
     */
    public static void addNuovaCaparraListener(NuovaCaparraListener l)
    {
        ascoltatoriNuovaCaparra.add(l);
    } 

    /**
     * Removes the first equal occurrence only.
     */
    public static void removeNuovaCaparraListener(NuovaCaparraListener l)
    {
        int pos =ascoltatoriNuovaCaparra.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriNuovaCaparra.remove(l);
        }
    }

    /**
     * Calls nuovaCaparra on each snapshot entry, and an exception stops the remaining calls.
     */
    public static void gestisciNuovaCaparra(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriNuovaCaparra.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((NuovaCaparraListener)listeners[i]).nuovaCaparra((EventoNuovaCaparra)evt);
            }
        }
    }

    /**
     * Appends to the ModificatoCaparra list.
     */
    public static void addModificatoCaparraListener(ModificatoCaparraListener l)
    {
        ascoltatoriModificatoCaparra.add(l);
    } 

    /**
     * An unregistered listener is ignored.
     */
    public static void removeModificatoCaparraListener(ModificatoCaparraListener l)
    {
        int pos =ascoltatoriModificatoCaparra.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriModificatoCaparra.remove(l);
        }
    }

    /**
     * Calls modificataCaparra, and evt must be an EventoModificataCaparra.
     */
    public static void gestisciModificatoCaparra(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriModificatoCaparra.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((ModificatoCaparraListener)listeners[i]).modificataCaparra((EventoModificataCaparra)evt);
            }
        }
    }

    /**
     * Appends to the RitiratoCaparra list.
     */
    public static void addRitiratoCaparraListener(RitiratoCaparraListener l)
    {
        ascoltatoriRitiratoCaparra.add(l);
    } 

    /**
     * Drops the first element equal to l.
     */
    public static void removeRitiratoCaparraListener(RitiratoCaparraListener l)
    {
        int pos =ascoltatoriRitiratoCaparra.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriRitiratoCaparra.remove(l);
        }
    }

    /**
     * Calls ritiratoCaparra, and evt must be an EventoRitirataCaparra.
     */
    public static void gestisciRitiratoCaparra (AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriRitiratoCaparra.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((RitiratoCaparraListener)listeners[i]).ritiratoCaparra((EventoRitirataCaparra)evt);
            }
        }
    }

    /**
     * Appends to the AnnullatoCaparra list.
     */
    public static void addAnnullatoCaparraListener(AnnullatoCaparraListener l)
    {
        ascoltatoriAnnullatoCaparra.add(l);
    } 

    /**
     * Only the first equal entry is removed.
     */
    public static void removeAnnullatoCaparraListener(AnnullatoCaparraListener l)
    {
        int pos =ascoltatoriAnnullatoCaparra.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriAnnullatoCaparra.remove(l);
        }
    }

    /**
     * Calls annullataCaparra on each snapshot entry in registration order.
     */
    public static void gestisciAnnullatoCaparra(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriAnnullatoCaparra.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((AnnullatoCaparraListener)listeners[i]).annullataCaparra((EventoAnnullataCaparra)evt);
            }
        }
    }
    
    /**
     * Appends to the RitiratoCarico list, and duplicates are kept.
     */
    public static void addRitiratoCaricoListener(RitiratoCaricoListener l)
    {
        ascoltatoriRitiratoCarico.add(l);
    } 

    /**
     * An absent listener leaves the list unchanged.
     */
    public static void removeRitiratoCaricoListener(RitiratoCaricoListener l)
    {
        int pos =ascoltatoriRitiratoCarico.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriRitiratoCarico.remove(l);
        }
    }

    /**
     * Calls ritiratoCarico, and evt must be an EventoRitiratoCarico.
     */
    public static void gestisciRitiratoCarico (AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriRitiratoCarico.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((RitiratoCaricoListener)listeners[i]).ritiratoCarico((EventoRitiratoCarico)evt);
            }
        }
    }
    
    /**
     * Appends to the RimborsoFattura list.
     */
    public static void addListenerRimborsoFattura(RimborsoFatturaListener l)
    {
        ascoltatoriRimborsoFattura.add(l);
    } 

    /**
     * Removes the first equal occurrence only.
     */
    public static void removeListenerRimborsoFattura(RimborsoFatturaListener l)
    {
        int pos =ascoltatoriRimborsoFattura.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriRimborsoFattura.remove(l);
        }
    }

    /**
     * Calls rimborsoFattura on each snapshot entry, and a throwing listener ends the loop.
     */
    public static void gestisciRimborsoFattura (AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriRimborsoFattura.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((RimborsoFatturaListener)listeners[i]).rimborsoFattura((EventoRimborsoFattura)evt);
            }
        }
    }
    
    /**
     * Appends to the AnnullatoVendita list.
     */
    public static void addListenerAnnullatoVendita(AnnullatoVenditaListener l)
    {
        ascoltatoriAnnullatoVendita.add(l);
    } 

    /**
     * Drops the first element equal to l.
     */
    public static void removeListenerAnnullatoVendita(AnnullatoVenditaListener l)
    {
        int pos =ascoltatoriAnnullatoVendita.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriAnnullatoVendita.remove(l);
        }
    }

    /**
     * Calls annullatoVendita, and evt must be an EventoAnnullatoVendita.
     */
    public static void gestisciAnnullatoVendita (AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriAnnullatoVendita.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((AnnullatoVenditaListener)listeners[i]).annullatoVendita((EventoAnnullatoVendita)evt);
            }
        }
    }
    
    /**
     * Appends to the Stampa list, and a null entry would make dispatch throw.
     */
    public static void addListenerStampa(StampaListener l)
    {
        ascoltatoriStampa.add(l);
    } 

    /**
     * A listener added twice needs two removals.
     */
    public static void removeListenerStampa(StampaListener l)
    {
        int pos =ascoltatoriStampa.indexOf(l);
        if (pos >= 0)
        {
            ascoltatoriStampa.remove(l);
        }
    }

    /**
     * Calls stampa on each snapshot entry, and evt must be an EventoStampa.
     */
    public static void gestisciStampa(AWTEvent evt)
    {
        // Chiamo tutti i listener per ciascun evento
        Object[] listeners = ascoltatoriStampa.toArray();
        int numListeners = listeners.length;
        if (numListeners > 0)
        {
            for (int i = 0; i < numListeners; i++)
            {
                ((StampaListener)listeners[i]).stampa((EventoStampa)evt);
            }
        }
    }
}
