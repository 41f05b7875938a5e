package feature.blotter;

import feature.blotter.entry.EntryTable;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

import veldaren.ComponentTraversalPolicy;

/**
 * Implements keyboard traversal policy that selects the first or last cell of an entry table,
 * depending on the direction of traversal, when the focus moves to it from a button.
 */
class TableTraversalPolicy extends ComponentTraversalPolicy {

    //-----------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------

    TableTraversalPolicy(final BlotterActions owner) {

        super();
        this.owner = owner;
    }

    //-----------------------------------------------------------------------------
    // FocusTraversalPolicy methods
    //-----------------------------------------------------------------------------

    @Override
    public Component getComponentAfter(final Container focusCycleRoot, final Component component) {
        final boolean live = BlotterManager.isLiveMode();
        Component afterComponent = super.getComponentAfter(focusCycleRoot, component);
        // The first cell is selected only when moving forward from a button into an entry table.
        // Moving in from any other component leaves the table's selection alone.
        if (live && afterComponent instanceof EntryTable) {
            if (component instanceof JButton) {
                ((EntryTable) afterComponent).selectFirstCell();
            }
        }
        return afterComponent;
    }

    @Override
    public Component getComponentBefore(final Container focusCycleRoot, final Component component) {
        final boolean simulated = BlotterManager.isSimulated();
        Component beforeComponent = super.getComponentBefore(focusCycleRoot, component);
        // Moving backward from a button into an entry table selects its last cell, outside
        // simulation only.
        if (!simulated && beforeComponent instanceof EntryTable) {
            if (component instanceof JButton) {
                ((EntryTable) beforeComponent).selectLastCell();
            }
        }
        return beforeComponent;
    }

    ////////////////////////////// Variable Declaration ///////////////////////////

    // Owning blotter actions
    final BlotterActions owner;
}
