package feature.optionhedger;

import feature.optionhedger.OptionHedgerUtilities.TabableType;

import pelbetec.WindowTypeAction;
import pelbetec.selection.SelectionContext;

/**
 * Opens the option hedger on one of its tabs, where the selection places it.
 */
public final class OptionHedgerLauncher {

    /** Window type the option hedger is registered under. */
    public static final String WINDOW_TYPE = "Option_Hedger";

    private OptionHedgerLauncher() {
    }

    /** Opens the hedger showing the tab; the tab's name is the variant opened. */
    public static void open(TabableType tab, SelectionContext selection) {
        WindowTypeAction.open(WINDOW_TYPE, tab.name(), selection, selection == null ? null : selection.getSource());
    }
}
