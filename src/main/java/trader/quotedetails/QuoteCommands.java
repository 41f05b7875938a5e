package trader.quotedetails;

import trader.action.ActionBase;

/**
 * The commands of a quote details window's Quote menu.
 */
public class QuoteCommands {
    private final QuoteDetailsActions actions;

    public QuoteCommands(QuoteDetailsActions actions) {
        this.actions = actions;
    }

    /** The first item of the menu: closes the window. */
    public ActionBase getPrimaryAction() {
        return actions.getCloseAction();
    }

    /** Opens the window's settings. */
    public ActionBase getConfigAction() {
        return actions.getConfigAction();
    }
}
