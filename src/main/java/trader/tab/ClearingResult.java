package trader.tab;

import trader.action.WindowAction;

/**
 * Outcome of clearing a tab: the action to run instead of the default one and whether it may run.
 */
public class ClearingResult {
    private final WindowAction action;
    private final boolean enabled;

    public ClearingResult(WindowAction action, boolean enabled) {
        this.action = action;
        this.enabled = enabled;
    }

    public WindowAction getAction() {
        return action;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
