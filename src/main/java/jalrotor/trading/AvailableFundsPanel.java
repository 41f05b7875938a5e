/*
 * Builds the available-funds account page. It wraps an AvailableFundsTable backed by an
 * AccountSummaryTableModel, registers two subscription pairs and a row decorator, and places the
 * table's segment component inside a PageModel tab. Its toolbar holds the trading ButtonBar and,
 * when help is enabled and the flags are null, the loaded help component in front of it. The
 * ButtonBar is registered with Settings2 here and unregistered in destroy, and font changes reach
 * the toolbar as well as the page.
 */
package jalrotor.trading;

import jalrotor.AppContext;
import jalrotor.Settings2;
import jalrotor.SubscriptionFlag;
import jalrotor.base.AccountPageBase;
import jalrotor.base.PageModel;
import jalrotor.decorator.RowDecorator;
import jalrotor.marketvalue.MarketValueTableFactory;

import java.awt.Component;
import java.awt.Font;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.IContentProvider;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.StyledBorder;
import trader.common.buttons.ButtonBar;

public class AvailableFundsPanel extends AccountPageBase<AvailableFundsTable> {
    private static final String TAB_NAME = "AvailableForTraiding";
    private final ButtonBar tradingButton;
    private final StyledBorder toolbar;
    
    private static ClientContext getApplication() {
        return ClientContext.getInstance();
    }

    public AvailableFundsPanel(IContentProvider settings) {
        super(settings, new AvailableFundsTable(settings, new AccountSummaryTableModel(getApplication())));

        // Read once; the flags decide the toolbar contents and whether the state is updated at the
        // end.
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        addSubscriptionPair("AvailableFundsReducedByLikeOwned", "MarginDeficitInLikeOwned", SubscriptionFlag.AVAILABLE_FUNDS_DEFICIT);
        addSubscriptionPair("SMAReducedByLikeOwned", "SMADeficitInLikeOwned", SubscriptionFlag.SMA_DEFICIT);
        
        registerListener(MarketValueTableFactory.tableFunction, RowDecorator.class);
        // The tab shows the table's segment-handler component wrapped with the tracker, so the
        // handler is created here if it does not exist yet.
        tableView = new PageModel(this, TAB_NAME, Language.getString("Available_for_Trading"), null, ComponentUtils.wrap(target.getSegmentHandler().getComponent(), tracker), listener);
        addResizeListener(target);
        bindListener(target, tableView);
        
        final Component tradingTools = loadComponent("SCREENS_ACCOUNT_AVAILABLE_FUND_HTM");
        
        tradingButton = ButtonBar.create(target.getExpandableModel());
        Component[] components;
        boolean helpEnabled = ClientContext.getInstance().isHelpEnabled();
        // With flags null and help on, the toolbar holds two components, help first and then the
        // buttons; with help off it holds the buttons alone.
        if (stateFlag == null) {
            if (helpEnabled) {
                components = new Component[2];
                components[0] = tradingTools;
                components[1] = tradingButton;
            } else {
                components = new Component[1];
                components[0] = tradingButton;
            }
        } else {
            components = new Component[helpEnabled ? 1 : 0];
            components[0] = tradingButton;
        }
        toolbar = applyButtonBorder(components);

        // Paired with unregister in destroy; a panel dropped without destroy stays registered.
        Settings2.getInstance().register(tradingButton, new AppContext(target));

        if (stateFlag != null) {
            StringUtils.updateState(StringUtils.currentState());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        Settings2.getInstance().unregister(tradingButton);
    }

    @Override
    public void onStateRefresh() {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        boolean hidden = getApplication().getDisplaySettings().isHidden();
        
        // With flags null the tab is visible exactly when the display settings are not hidden;
        // with flags set that test is inverted.
        tableView.setVisible(stateFlag == null ? !hidden : hidden);
    }

    @Override
    public void applyFont(Font font) {
        super.applyFont(font);
        toolbar.updateFont(font);
    }
}
