package jfa.allocations.tool.win;

import jfa.allocations.tool.AllocationToolSupport;

import jutils.JtsDecimal;

/**
 * What the method rows of the allocation tool read of the tool's current state: whether percent
 * targets can be entered for the loaded model, the precision quantities are entered in, and the
 * value chosen in the panel's option combo.
 */
final class AllocationToolState {

    private final AllocationToolPanel panel;

    AllocationToolState(AllocationToolPanel panel) {
        this.panel = panel;
    }

    /** True while a model is loaded whose targets can be entered as percentages. */
    boolean isEnabled() {
        final AllocationToolSupport model = panel.getModel();
        return model != null && model.isPercentEnabled();
    }

    /** The precision of the order's quantities: fractional where the contract allows it. */
    JtsDecimal.Precision getQuantity() {
        return panel.getContext().getQuantityPrecision();
    }

    /** The group the tool allocates across; null while no model is loaded or it allocates for one account. */
    String getSelectedGroup() {
        final AllocationToolSupport model = panel.getModel();
        return model != null && model.getAccountSpec().isGroup() ? model.getAccountSpec().getName() : null;
    }

    /** Where the recent trades dialog was last placed and the size it was saved with. */
    DialogBounds getDialogBounds() {
        return new DialogBounds(panel.getContext().getConfig());
    }

    /** The value chosen in the panel's option combo; null when none is chosen. */
    Object getSelectedValue() {
        return AllocationToolPanel.getComboBox(panel).getSelectedItem();
    }
}
