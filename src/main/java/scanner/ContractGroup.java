package scanner;

import java.awt.event.ActionEvent;

import feature.font.FontType;

import jalrotor.ContractSpec;

import jcolumn.sort.SortState;

import trader.action.WindowAction;
import trader.common.ObserverHub;
import trader.common.activity.ActivityConfig;
import trader.common.activity.ActivityManager;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterFlags;
import trader.common.portfolio.PortfolioFilters;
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
    private final ContractSpec contractSpec = new ContractSpec();
    private final ObserverHub portfolioNotifier = new ObserverHub();
    private boolean linked;

    public ContractGroup(ScannerTab2 tab) {
        this.tab = tab;
        this.hotkeyHandler = new HotkeyHandlerImpl(tab, OrderKind.DEFAULT, tab);
        this.selectionProvider = new ScannerSelection(hotkeyHandler, tab.getScannerTable());
        this.activityManager = new ActivityManager(this);
        this.linkAction = new LinkAction();
        if (tab.getScannerTable() != null) {
            tab.getScannerTable().getSelectionModel().addListSelectionListener(e -> {
                if (!e.getValueIsAdjusting()) {
                    followSelection();
                }
            });
        }
    }

    /** The sections follow the contract of the one row selected in the results, else none. */
    private void followSelection() {
        jclient.OrderRow[] rows = tab.getPanel() != null ? tab.getPanel().getSelectedRows() : new jclient.OrderRow[0];
        contractSpec.setContract(rows.length == 1 ? rows[0].getContract() : jclient.Contract2.EMPTY);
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

    /** The contract selected in the scanner, whose positions the sections follow. */
    @Override
    public ContractSpec getContractSpec() {
        return contractSpec;
    }

    @Override
    public PortfolioFilter getFilter() {
        return PortfolioFilters.NO_FILTER;
    }

    @Override
    public PortfolioFilterFlags getPortfolioFilterFlags() {
        return PortfolioFilterFlags.NONE;
    }

    @Override
    public boolean getPrimaryLayout() {
        return true;
    }

    @Override
    public boolean getSecondaryLayout() {
        return true;
    }

    @Override
    public ObserverHub getPortfolioOptions() {
        return portfolioNotifier;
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
