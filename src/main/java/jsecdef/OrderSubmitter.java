package jsecdef;

import java.awt.Window;

/**
 * Where the contracts and orders a lookup produced go: a page, a basket or a dialog. Dialogs of
 * the lookup (e.g. a choice between several matches) open over its window.
 */
public interface OrderSubmitter {

    /** The window the lookup's dialogs open over; null for the main window. */
    Window getOwnerWindow();
}
