package scanner;

import java.awt.event.ActionEvent;

import feature.font.FontType;

import jcolumn.sort.SortState;

import trader.action.WindowAction;
import trader.common.activity.ActivityConfig;
import trader.common.activity.ActivityManager;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.configuration.data.TraderConfig;
import trader.order.OrderKind;

/**
 * What a scanner tab shares with its activity section: the section's manager (set up from this
 * group's settings), the selection hotkeys act on, the tab's hotkey handler and the action that
 * links the section's orders to the contract selected in the scanner.
 */
public class ContractGroup implements ActivityConfig {

    private final ScannerTab2 tab;
    private final HotkeyHandler2 hotkeyHandler;
    private final ScannerSelection selectionProvider;
    private final ActivityManager activityManager;
    private final WindowAction linkAction;
    private boolean linked;

    public ContractGroup(ScannerTab2 tab) {
        this.tab = tab;
        this.hotkeyHandler = new HotkeyHandlerImpl(tab, OrderKind.DEFAULT, tab);
        this.selectionProvider = new ScannerSelection(hotkeyHandler, tab.getScannerTable());
        this.activityManager = new ActivityManager(this);
        this.linkAction = new LinkAction();
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    public ScannerSelection getSelectionProvider() {
        return selectionProvider;
    }

    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }

    /** The actions offered on the activity section: this group's. */
    public ContractGroup getActionSet() {
        return this;
    }

    /** Shows only the orders of the scanner's contract in the section, or all orders again. */
    public WindowAction getLinkAction() {
        return linkAction;
    }

    /** Whether the section shows only the orders of the scanner's contract. */
    public boolean isLinked() {
        return linked;
    }

    @Override
    public FontType getFontType() {
        return FontType.SCANNER;
    }

    @Override
    public TraderConfig getTraderConfig() {
        return tab.getConfig();
    }

    @Override
    public boolean isConditional() {
        return true;
    }

    @Override
    public SortState getSortState() {
        return new SortState();
    }

    @Override
    public boolean isPinkMode() {
        return tab.isPink();
    }

    private final class LinkAction extends WindowAction {

        LinkAction() {
            super(Tags.ACTIVITY_TIP.text());
        }

        @Override
        public boolean isEnabled() {
            return activityManager.hasActivitySection();
        }

        @Override
        public void perform(ActionEvent e) {
            if (!activityManager.hasActivitySection()) {
                return;
            }
            linked = !linked;
            activityManager.getActivitySection().setFilterMode(linked);
        }
    }
}
