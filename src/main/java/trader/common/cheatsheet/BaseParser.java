package trader.common.cheatsheet;

import trader.tab.ActivatableContainer;

/**
 * Binds titles to windows.
 */
public final class BaseParser {

    private BaseParser() {
    }

    /**
     * Shows the title as the window's caption; a null or empty title lets the window take the
     * title of its selected tab again.
     */
    public static void bind(ActivatableContainer window, String title) {
        if (window == null) {
            return;
        }
        window.setCaption(title == null || title.isEmpty() ? null : title);
    }
}
