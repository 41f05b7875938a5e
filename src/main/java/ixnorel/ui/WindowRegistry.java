/*
 * Static registry mapping order ids to ManagedWindow instances, plus a shared context array whose
 * null or non-null value steers title choice, window creation and showing. show goes through
 * getOrCreate, which builds and caches a window, and then calls showWindow. scheduleClose posts a
 * WindowCloser to the EDT, and that closer removes the entry through getWindows.
 */
package ixnorel.ui;

import feature.messages.Message2;
import feature.messages.Messages;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import ixnorel.ExecutionFlags;
import ixnorel.PrimaryFlags;
import ixnorel.SecondaryFlags;
import ixnorel.SetTargetFromMaxPctButton;
import ixnorel.TertiaryFlags;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Keeps the currently open request windows, keyed by {@code orderId}.
 */
public final class WindowRegistry
{
    /**
     * The same map instance is handed to WindowCloser through getWindows, so entries are removed
     * there as well as added here.
     */
    private static final HashMap<Integer, ManagedWindow> windows = new HashMap<>();
    private static final Message2 messages;
    private static String[] context;
    
    static
    {
        // The context starts as a one-element array, so getContext stays non-null until
        // setContext(null) is called.
        String[] clear = new String[1];
        setContext(clear);
		messages = Messages.requestWindow;
    }
    
    /**
     * @return the title text for the given request class.
     */
    public static String titleFor(Class<? extends ExecutionFlags> orderClass)
    {
        String[] clear = getContext();
        // With a non-null context, PrimaryFlags gives PRIMARY_TITLE and TertiaryFlags gives
        // TERTIARY_TITLE; with a null context, PrimaryFlags gives TERTIARY_TITLE. Every other
        // class gives DEFAULT_TITLE.
        Tag tag = Tags.DEFAULT_TITLE;
        if (clear != null)
        {
            if (orderClass == PrimaryFlags.class)
            {
                tag = Tags.PRIMARY_TITLE;
                if (clear != null) return tag.text();
            }
            if (orderClass == SecondaryFlags.class)
            {
                tag = Tags.SECONDARY_TITLE;
                if (clear != null) return tag.text();
            }
            if (orderClass == SetTargetFromMaxPctButton.class)
            {
                tag = Tags.SET_TARGET_TITLE;
                if (clear != null) return tag.text();
            }
            if (orderClass == TertiaryFlags.class) tag = Tags.TERTIARY_TITLE;
        }
        else if (orderClass == PrimaryFlags.class) tag = Tags.TERTIARY_TITLE;
        return tag.text();
    }
    
    /** Get an existing window for the order, or create one titled from its request class. */
    public static ManagedWindow getOrCreate(Class<? extends ExecutionFlags> orderClass, int orderId)
    {
        String[] clear = getContext();
        ManagedWindow w = windows.get(orderId);
        ManagedWindow result = w;
        if (clear != null)
        {
            if (w == null) 
            {
                // The closer is null because ManagedWindow ignores that argument.
                w = new ManagedWindow(messages, titleFor(orderClass), null);
                windows.put(orderId, w); 
            }
            // This replaces the template-formatted title set in the constructor, on every call and
            // not only on creation.
            w.setTitle(Tags.WINDOW_TITLE.text());
            result = w;
        }
        // With a null context nothing is created, so the result is the cached window or null.
        if (clear == null)
        {
            StringUtils.setEnabled(StringUtils.isEnabled());
        }
        return result;
    }
    
    /**
     * Create or fetch the window and show it.
     */
    public static void show(Class<? extends ExecutionFlags> orderClass, int orderId)
  {
        ManagedWindow w=getOrCreate(orderClass, orderId);
		w.showWindow();
    }
    
    /**
     * Closes an order's window on the EDT: hides it, disposes it, and drops it from the registry.
     */
    public static void scheduleClose(int orderId)
    {
        final ManagedWindow w = windows.get(Integer.valueOf(orderId));
        // If no window is registered for the id, nothing is scheduled.
        if (w != null) SwingUtilities.invokeLater(new WindowCloser(w, orderId));
    }

    /* package */ static HashMap getWindows() 
    {
        return windows;
    }
  
    public static void setContext(String[] myContext) {
        context = myContext;
    }

  
    public static String[] getContext() {
        return context;
    }
}
