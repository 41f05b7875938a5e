package veldaren.wintab;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

/**
 * The selection of a tab content that shows a page rather than trading data (e.g. a web page):
 * it has no rows of its own, and hotkeys run in the non-trading page context.
 */
public class DefaultSelectionProvider extends DefaultHotkeySelection {

    private final PercentLookupImpl content;

    public DefaultSelectionProvider(PercentLookupImpl content) {
        super(null, Context.NON_TRADING_PAGE);
        this.content = content;
    }

    /** The content whose selection this is. */
    public PercentLookupImpl getContent() {
        return content;
    }
}
