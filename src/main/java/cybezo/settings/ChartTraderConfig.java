package cybezo.settings;

import java.io.Serializable;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import pelbetec.HotkeyMgr;

/**
 * Settings of the chart trader part of a chart window: the columns of its activity table and the
 * layout they are saved under, whether its order buttons are shown, and its hotkeys.
 */
public class ChartTraderConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The layout the chart trader's activity table is saved under. */
    public static final LayoutKeys ACTIVITY_LAYOUT = new LayoutKeys("Chart Trader", false);

    private final Layout activityColumns = new Layout("ChartTraderActivity");
    private final ButtonSettings buttonSettings = new ButtonSettings();
    private transient HotkeyMgr hotkeyMgr;

    /** The hotkeys of the chart trader, saved under the chart trader's name; made on first use. */
    public synchronized HotkeyMgr getHotkeyMgr() {
        if (hotkeyMgr == null) {
            hotkeyMgr = new HotkeyMgr(ACTIVITY_LAYOUT.getKey());
        }
        return hotkeyMgr;
    }

    /** The columns of the activity table. */
    public Layout getActivityColumns() {
        return activityColumns;
    }

    /** The layout the activity table is saved under. */
    public LayoutKeys getActivityTableSettings() {
        return ACTIVITY_LAYOUT;
    }

    public ButtonSettings getButtonSettings() {
        return buttonSettings;
    }

    /** Whether the row of order buttons is shown under the activity table. */
    public static class ButtonSettings implements Serializable {
        private static final long serialVersionUID = 1L;

        private volatile boolean showButtons = true;

        public boolean isShowButtons() {
            return showButtons;
        }

        public void setShowButtons(boolean showButtons) {
            this.showButtons = showButtons;
        }
    }
}
