package jclient;

import jcolumn.PlusIcon;

/**
 * A component that shows a plus icon (e.g. a cell that can be expanded), so that clicks on the
 * icon can be told from clicks elsewhere in the cell.
 */
public interface IconComponent {

    /** The plus icon the component shows; null when it shows none. */
    PlusIcon getPlusIcon();
}
