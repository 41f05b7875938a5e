package lannovio;

import java.awt.Window;

import feature.group.GroupListener;

import jclient.Contract2;

/**
 * Links a book window to the window group it belongs to: it hears the group's contract changes,
 * tells which contracts the window takes and which window group members open into. It is
 * released through destroy().
 */
interface BookGroupLink extends GroupListener {

    /** Whether the window can show the contract. */
    boolean accept(Contract2 contract);

    /** The window that stands for the book in its group. */
    Window destinationWindow();

    /** Stops following the group. */
    void destroy();
}
