package feature.optionchain;

import belvalio.WindowGroup;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The window an option chain is shown in, as its actions see it: the window group the window
 * belongs to.
 */
public class ChainWindowInfo {

    private final Tab tab;

    public ChainWindowInfo(Tab tab) {
        this.tab = tab;
    }

    /** The window holding the chain's tab; null when the chain is in no window. */
    public ActivatableContainer window() {
        return tab != null ? tab.frame() : null;
    }

    /** The window group of the chain's window; GROUP_NONE when it is in none. */
    public WindowGroup group() {
        ActivatableContainer window = window();
        WindowGroup group = window != null ? window.windowGroup() : null;
        return group != null ? group : WindowGroup.GROUP_NONE;
    }
}
