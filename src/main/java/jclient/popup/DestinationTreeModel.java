package jclient.popup;

import javax.swing.JPopupMenu;

/** A context menu that acts on the row or object it is opened for. */
public interface DestinationTreeModel {

    /** Points the menu's items at the row. */
    void applyTo( Object row);

    /** The menu as a Swing popup. */
    JPopupMenu asPopupMenu();

    /** Registers the menu's actions and hotkeys. */
    void register();

    /** Points the menu at the object it is opened for. */
    default void setTarget( Object context) {
        applyTo( context);
    }

    /** Points the menu at nothing. */
    default void clearTarget() {
        applyTo( null);
    }
}
