package scanner;

import java.awt.Component;

import trader.common.ValidationException;

/**
 * One of the views a scanner tab is made of (filters, scan types, quotes, details, results): it
 * shows a component, can be emptied, checked before a query and brought up to date.
 */
public interface ScannerView {

    Component getComponent();

    /** Empties the view. */
    void reset();

    /** Checks and applies what the user entered; before a query when asked. */
    void check(boolean forQuery) throws ValidationException;

    /** Shows the current state again. */
    void update();

    /** Drops what the user entered: the view is emptied. */
    default void clear() {
        reset();
    }
}
