package trader.option.combo;

import jclient.Contract2;

/**
 * The pick of the combo panel's head: remembers the contract last selected and names it in the
 * head.
 */
class ComboSelectAction {

    private final ComboPanel panel;
    private Contract2 selected = Contract2.NONE;

    ComboSelectAction(ComboPanel panel) {
        this.panel = panel;
    }

    /** Selects the contract; null clears the selection. */
    void select(Contract2 contract) {
        selected = contract == null ? Contract2.NONE : contract;
        panel.showSelected(selected);
    }

    /** The contract last selected; Contract2.NONE when none is. */
    Contract2 getSelected() {
        return selected;
    }
}
