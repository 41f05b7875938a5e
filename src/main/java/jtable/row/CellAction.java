package jtable.row;

import jclient.Contract2;
import pelbetec.selection.SelectionContext;

/**
 * An action bound to a part of a table cell, such as an icon in the contract cell. The cell
 * stores it as a client property and the table's mouse handler runs it on a click.
 */
public interface CellAction {

    /** Runs the action for the contract of the clicked row. */
    void handleAction(SelectionContext selection, Contract2 contract);

    /** Runs the action on behalf of the table's mouse handler. */
    default void perform(SelectionContext selection, Contract2 contract) {
        handleAction(selection, contract);
    }
}
