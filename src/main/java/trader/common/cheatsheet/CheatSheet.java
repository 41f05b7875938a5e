package trader.common.cheatsheet;

import java.awt.Window;

import trader.tab.ActivatableContainer;

/**
 * Entry point to the cheat sheets of windows: a window is registered with the topic of its cheat
 * sheet, or a container gets a cheat sheet button for the topic.
 */
public final class CheatSheet {

    private CheatSheet() {
    }

    /** Registers the window's cheat sheet topic, kept until the window closes. */
    public static void register(Window window, String topic) {
        CheatSheets.register(window, topic);
    }

    /** Puts the cheat sheet button of the topic on the container; false when it cannot. */
    public static boolean install(ActivatableContainer container, String topic) {
        return CheatSheetButton.install(container, topic);
    }

    /**
     * Puts the cheat sheet button of the topic on the container the window's root pane is shown
     * in; false when that is no tab container or it cannot.
     */
    public static boolean install(javax.swing.RootPaneContainer window, String topic) {
        javax.swing.JRootPane root = window == null ? null : window.getRootPane();
        java.awt.Container top = root == null ? null : root.getParent();
        return top instanceof ActivatableContainer && install((ActivatableContainer) top, topic);
    }
}
