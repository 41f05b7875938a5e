package feature.ui;

import javax.swing.ToolTipManager;

/**
 * Tooltip helpers for tables and lists.
 */
public final class ToolTips {

    private ToolTips() {
    }

    /** Hides every tooltip showing now: the shared one and a mouse-driven one. */
    public static void hide() {
        InstantTooltipMouseHandler.dismiss();
        ToolTipManager manager = ToolTipManager.sharedInstance();
        if (manager.isEnabled()) {
            manager.setEnabled(false);
            manager.setEnabled(true);
        }
    }
}
