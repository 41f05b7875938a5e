package jclient;

import javax.swing.JComponent;

/**
 * Makes the content a window shows, e.g. a tool window restored from a saved layout.
 */
public interface ContentProvider {

    /** A new content component; each window gets its own. */
    JComponent createContent();
}
