package jtoolbar;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.SwingFrame;

/**
 * Keeps all toolbars created in this JVM. Manages creation and destruction of toolbars,
 * as well as distribution of events to toolbars and registered listeners.
 */
public class ToolbarManager {
    // all toolbars created so far
    private static final List<ToolbarHolder>  toolbars = new ArrayList<>();

    // registered event listeners
    private static final Set<ToolbarChangeListener>              listeners = new HashSet<>();

    // revalidates all toolbars
    private static final Runnable revalidateTask = new RevalidateTask();

    // forwards events to all toolbars
    private static final ToolbarChangeListener eventForwarder = new ToolbarEventForwarder();

    /**
     * The client is looked up through ClientContext.getInstance() on every call; no reference to
     * it is kept here.
     */
    private static ClientContext clientInstance() {
        return ClientContext.getInstance();
    }

    /**
     * Creates new toolbar instance.
     *
     * @param owner owner of the new toolbar
     * @return new instance
     */
    public static final ToolbarHolder createToolbar(OkAction owner) {
        // The holder is initialized before it is added, so the forwarder and the revalidate task
        // never reach a holder that has no current toolbar.
        ToolbarHolder toolbar = new ToolbarHolder(owner, null);
        ToolbarHolder.initialize(toolbar);

        // add to list
        toolbars.add(toolbar);
        return toolbar;
    }

    /**
     * Closes the frames that contain the toolbars.
     */
    public static final void closeWindows() {
        // Only toolbars inside a SwingFrame are closed. A toolbar with no window ancestor, or
        // inside any other window type, is skipped.
        Iterator itr = toolbars.iterator();
        while (itr.hasNext()) {
            jtoolbar.ToolbarHolder tb = (jtoolbar.ToolbarHolder) itr.next();
            Window win = SwingUtilities.getWindowAncestor(tb.getCurrentToolbar());
            if (win instanceof SwingFrame) {
                ((SwingFrame) win).close();
            }
        }
    }

    /**
     * Removes toolbar instance from list, and destroys associated resources.
     *
     * @param toolbar instance to destroy
     */
    public static void removeToolbar(ToolbarHolder toolbar) {
        // Null is ignored. The holder leaves the list before it is destroyed, so dispatch no
        // longer reaches a holder whose toolbars have been destroyed.
        if (toolbar == null) return;
        toolbars.remove(toolbar);
        // destroy toolbar and release resources
        toolbar.destroy();
    }

    /**
     * Dispatches given event to toolbars and listeners.
     *
     * @param event event to dispatch
     */
    public static void dispatch(BotAction event) {
        // A fresh callback visits every window before the toolbars see the event.
        ToolbarWindowCallback callback = new ToolbarWindowCallback();
        clientInstance().getDesktop().getWindowManager().accept(callback);
    
        // The forwarder runs only when at least one toolbar exists, so no revalidation is
        // scheduled for an empty list.
        if (!toolbars.isEmpty()) {
        	eventForwarder.handle(event);
        }

        // Listeners run after the toolbars, in no fixed order. The set keeps a listener only once,
        // even if it is added twice.
        for (ToolbarChangeListener listener : listeners) {
        	listener.handle(event);
        }
    }

    
    public static void addListener(ToolbarChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ToolbarChangeListener listener) {
        listeners.remove(listener);
    }

    // package level access for the helper classes
    static List getToolbars()    {
        // Returns the live list, not a copy, so helpers see every add and remove.
        return toolbars;
    }

    static Runnable getRevalidateTask()  {
        return revalidateTask;
    }

    static ClientContext getClient() {
        return clientInstance();
    }
 }
