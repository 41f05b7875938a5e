/*
 * Builds the balances account page around a BalanceTable: the constructor registers five balance
 * subscriptions, wraps the table footer in a PageModel, and lays out a button bar, adding the help
 * component loaded here when help is visible and BalanceTable's static mode is nonzero. The
 * buttons are registered with Settings2 on construction and removed again in destroy.
 * onStateRefresh re-reads the user preferences on each call and chooses between the default
 * appearance and the expanded-rows appearance.
 */
package jalrotor.balance;

import jalrotor.AppContext;
import jalrotor.PortfolioType;
import jalrotor.Settings2;
import jalrotor.SubscriptionFlag;
import jalrotor.base.AccountPageBase;
import jalrotor.base.PageModel;
import jalrotor.decorator.RowDecorator;
import jalrotor.marketvalue.MarketValueTableFactory;

import java.awt.Component;
import java.awt.Font;

import javax.swing.table.TableModel;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableRowModel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.StyledBorder;
import trader.common.buttons.ButtonBar;
import trader.common.tag.Tags;

/**
 * The panel where a user's balances are displayed.
 */
public class BalancePanel extends AccountPageBase<BalanceTable> {
  /**
   * Used both as the page key and as the lookup key passed to Language.get for the displayed
   * title.
   */
  private static final String TITLE = "Balances";
  private final ButtonBar buttons;
  private final StyledBorder fontHandler;

  public void setPortfolio(PortfolioType aType) {
    getTarget().setPortfolio(aType);
  }
  
  /**
   * Read on each onStateRefresh call rather than cached, so preference changes apply at the next
   * refresh.
   */
  private static final jclient.UserPreferences getDefaultSettings()
  { return ClientContext.getInstance().getPreferences();
  }

  public BalancePanel(IContentProvider aSettings) {
    super(aSettings, new BalanceTable(aSettings, new BalanceTableModel(
        ClientContext.getInstance())));
    // The mode is read once here, so the help-component choice and the flag write below stay fixed
    // for this panel even if BalanceTable.setMode changes it later.
    boolean jfixOutEnabled = BalanceTable.getMode() != 0;

    // Each balance field is registered by name together with its matching SubscriptionFlag.
    addSubscription("NetLiquidationUncertainty", 
      SubscriptionFlag.NET_LIQUIDATION_UNCERTAINTY);
    addSubscription("TotalDebitCardPendingCharges",
      SubscriptionFlag.TOTAL_DEBIT_CARD_PENDING_CHARGES);
    addSubscription("AccruedCash", 
      SubscriptionFlag.ACCRUED_CASH);
    addSubscription("SMADeficitInLikeOwned",
        SubscriptionFlag.SMA_DEFICIT_IN_LIKE_OWNED);
    addSubscription("MarginDeficitInLikeOwned",
        SubscriptionFlag.MARGIN_DEFICIT_IN_LIKE_OWNED);

    registerListener(MarketValueTableFactory.tableFunction,
      RowDecorator.class);
    
    // Built after the subscriptions and listener registration because addResizeListener and
    // bindListener below take the finished table and tableView.
    this.tableView = new PageModel(this, TITLE,
        Language.get(TITLE), null,
      ComponentUtils.wrap(target.getFooterModel().getView(), tracker), 
      true, listener);

    addResizeListener(target);
    bindListener(target, tableView);

    Component border = loadComponent("SCREENS_ACCOUNT_BALANCE_HTM");
    // This single instance is later handed to Settings2 and removed from it in destroy, so it must
    // not be replaced.
    buttons = ButtonBar.create(
      target.getModel());
    boolean helpVisible = ClientContext.getInstance().isHelpButtonVisible();
    Component list[];
    // With a nonzero mode and help visible, the loaded help component comes before the buttons;
    // otherwise only the buttons are shown.
    if (jfixOutEnabled) {
      list = helpVisible ? new Component[] { border, buttons } : new Component[] { buttons };
    } else {
      list = new Component[helpVisible ? 1 : 0];
      list[0] = buttons;
    }

    // Kept so setFont can forward later font changes to the border built around the components.
    fontHandler = applyButtonBorder(list);

    Settings2.getInstance().addListener(buttons,  
      new AppContext(target));
    // With mode zero, StringUtils' flag is written back with its own current value.
    if (!jfixOutEnabled) {
      StringUtils.setFlag(StringUtils.getFlag());
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    // Pairs with the addListener call in the constructor.
    Settings2.getInstance().removeListener(buttons);
  }

  @Override
  public void onStateRefresh() {
    // Example: with a nonzero mode, hierarchy enabled and a non-plain table, all rows are expanded
    // and the expanded-rows appearance is applied; with hierarchy disabled or a plain table, the
    // default applies. With mode zero the default is always applied.
    boolean jfixOutEnabled = BalanceTable.getMode() != 0;
    
    boolean enabled = getDefaultSettings().getHierarchySettings().isEnabled();
    if (jfixOutEnabled) {
      if (!enabled) {
        tableView.getAppearance().applyDefault();
        return;
      }
      // read global settings      
      enabled = getDefaultSettings().getTableSettings().isPlainTable();
    }
    if (!enabled) {
	    TableModel model = target.getModel();
	    if (jfixOutEnabled) {
	    	if (model instanceof ExpandableRowModel) {
	    		ExpandableRowModel tm = (ExpandableRowModel)model;
	    		tm.getExpansionModel().setAllExpanded(true);
	    	}
	    	tableView.getAppearance().apply(Tags.EXPANDED_ROWS.getText());
	    	return;
    	}
    }
    tableView.getAppearance().applyDefault();
  }

  @Override
  public void setFont(Font aFont) {
    super.setFont(aFont);
    // Forwards the font to the border built in the constructor as well as to this panel.
    fontHandler.setFont(aFont);
  }
  
}
