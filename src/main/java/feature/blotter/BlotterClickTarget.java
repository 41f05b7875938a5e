package feature.blotter;

import jclient.Order;
import jclient.TableRow;

import jcolumn.ButtonOrderColumn;

/**
 * A blotter's cell context that decides whether a click on a button column's cell is taken:
 * e.g. refused while the row's order is locked or the blotter is read-only.
 */
public interface BlotterClickTarget {

    /** Whether a click on the column's button in the row of the given order is acted on. */
    boolean acceptsClick(Order parent, TableRow data, ButtonOrderColumn column);

    /** The blotter the cell context belongs to: the blotter panel it sits in; null outside one. */
    default BlotterContext2 getBlotter() {
        if (this instanceof BlotterContext2) {
            return (BlotterContext2) this;
        }
        return this instanceof java.awt.Component
                ? (BlotterContext2) javax.swing.SwingUtilities.getAncestorOfClass(BlotterContext2.class, (java.awt.Component) this)
                : null;
    }
}
