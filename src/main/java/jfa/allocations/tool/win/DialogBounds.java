package jfa.allocations.tool.win;

import jfa.allocations.tool.config.AllocationToolConfig;

/**
 * Place and size of the recent trades dialog as the tool's config keeps them: the size is saved
 * with the settings, the place only for the running session. 0 means not known yet.
 */
final class DialogBounds {

    private final AllocationToolConfig config;

    DialogBounds(AllocationToolConfig config) {
        this.config = config;
    }

    int getDialogX() {
        return config == null ? 0 : config.getTradeWinX();
    }

    int getDialogY() {
        return config == null ? 0 : config.getTradeWinY();
    }

    int getDialogWidth() {
        return config == null ? 0 : config.getTradeWinWidth();
    }

    int getDialogHeight() {
        return config == null ? 0 : config.getTradeWinHeight();
    }
}
