package trader.order.confirm;

/**
 * Whether a bond order confirmation is ready to be submitted: it is once no error blocks the
 * order and the compliance step, where there is one, allows the current selection.
 */
class ColumnSpec {
    final BondOrderConfirmDialog dialog;

    ColumnSpec(BondOrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    boolean isComplete() {
        return !dialog.hasErrors() && dialog.isStepSelectionAllowed();
    }
}
