package feature.font;

import jclient.FontChangeListener;

/**
 * Owns the listener that keeps it in step with font changes, so the listener can be removed again
 * when the owner is uninstalled.
 */
public interface FontListenerOwner {

    /** The listener registered for font changes. */
    FontChangeListener getFontListener();
}
