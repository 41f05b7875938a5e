package feature.optionchain.ui;

import javax.swing.SwingUtilities;

/**
 * Clears the chain's selection and brings the row of a contract into view.
 */
class ClearingHandler {
    final OptionChainContext context;

    ClearingHandler(OptionChainContext context) {
        this.context = context;
    }

    /** Clears the selection, then scrolls the table so the contract's row shows near the top. */
    void clearAndScrollTo(String contractKey) {
        OptionChainContext.selection(context).clear();
        if (contractKey == null) return;
        SwingUtilities.invokeLater(new ScrollToRowTask(this, contractKey));
    }
}
