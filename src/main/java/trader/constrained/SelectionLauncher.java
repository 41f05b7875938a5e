package trader.constrained;

import jclient.Contract2;

import pelbetec.selection.SelectionContext;

/**
 * A window launcher that can open its window for a contract the user selected somewhere else.
 */
public interface SelectionLauncher {

    /** Opens the window for the contract, from the given selection. */
    void openForSelection(Contract2 contract, SelectionContext context);
}
