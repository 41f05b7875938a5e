package trader.extendedentry.factory;

import java.awt.event.WindowListener;

import javax.swing.JTable;

/**
 * Makes the extended entry popups of order tables and tells window listeners, registered per
 * table, when those popups open and close. Each hook passes on to the next name in its line
 * (addPopupListener, addListener, addWindowListener), so an implementation overrides the one that
 * suits it.
 */
public interface ExtendedEntryFactory {

    /** The listener hears of the popups opened over the table. */
    default void addPopupListener(JTable table, WindowListener listener) {
        addListener(table, listener);
    }

    default void removePopupListener(JTable table, WindowListener listener) {
        removeListener(table, listener);
    }

    default void addListener(JTable table, WindowListener listener) {
        addWindowListener(table, listener);
    }

    default void removeListener(JTable table, WindowListener listener) {
        removeWindowListener(table, listener);
    }

    default void addWindowListener(JTable table, WindowListener listener) {
        addPopupListener(table, listener);
    }

    default void removeWindowListener(JTable table, WindowListener listener) {
        removePopupListener(table, listener);
    }
}
