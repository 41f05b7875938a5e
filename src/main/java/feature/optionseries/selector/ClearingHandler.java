package feature.optionseries.selector;

import java.awt.event.ActionListener;

/**
 * The selector's action that takes the series window's strategy to the spread builder: its
 * listener closes the selector and opens the spread builder window.
 */
final class ClearingHandler {
    final OptionSelectorSidecar selector;

    ClearingHandler(OptionSelectorSidecar selector) {
        this.selector = selector;
    }

    /** The listener a button of the selector runs to open the spread builder. */
    ActionListener createListener() {
        return new SelectionActionListener(this);
    }
}
