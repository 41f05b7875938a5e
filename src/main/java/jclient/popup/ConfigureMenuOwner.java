package jclient.popup;

import javax.swing.JPopupMenu;

/**
 * Something that offers a configure menu for the view it is registered with.
 */
public interface ConfigureMenuOwner {

    /** The configure menu, or null when there is none. */
    JPopupMenu getConfigureMenu();
}
