/*
 * Backs one allocation tab. The constructor builds a basket order page (controller) with a
 * listener, sets its investment and only then creates the view. Most state queries delegate to the
 * controller. reset destroys the cached models page, re-sets the investment, refreshes the view
 * and passes null transfers to it, then registers a refresh listener on a freshly obtained page.
 * Account changes pick an investment type and run reset later on the Swing event thread. Many
 * branches run only when FaModelActionBase.getDataItems() returns null.
 */
package trader.faModelAllocation;

import feature.font.FontType;

import java.util.List;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;

import jfix.FixDimensionTransferRequest;

import portfolio.AccountModelsPage;
import portfolio.ModelsPortfolioPanel;
import portfolio.PortfolioPageModelsSupport;

import trader.cm.BalanceService;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.tab.Tab;

public class AllocationTab {

	private final FaModelBasketOrderPage controller;
	/**
	 * Set by reset only while balances are enabled; onAccountChanged reuses it before falling back
	 * to the controller's type.
	 */
	private transient PortfolioPageModelsSupport.InvestmentType investmentType = null;

	private AccountModelsPage model;
	private AllocationView view;

	public AllocationView getView() {
		return view;
	}

	public String getTitle() {
		return this.controller.getActionLabel();
	}

	public FaModelBasketOrderPage getController() {
		return this.controller;
	}

	public PortfolioPageModelsSupport.InvestmentType getInvestmentType() {
		return getController().getInvestmentType();
	}

	public boolean isLoaded() {
		return controller.canSaveBasket();
	}

	public boolean isReady() {
		return controller.hasBasket();
	}

	public boolean isBusy() {
		return controller.isAllocationEnabled();
	}

	public boolean isDestroyed() {
		// With getDataItems() null, a tab whose view is not yet set counts as not destroyed.
		if (FaModelActionBase.getDataItems() == null) {
			if (view == null) {
				return false;
			}
		}
		if (view.destroyed()) {
			return true;
		}
		return false;
	}

	private static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	public static FaModelAllocationConfig getConfig() {
		return AllocationView.getDefaultConfig();
	}

	private static BalanceService getRuntime() {
		return getClient().getBalanceService();
	}

	public FontType getFontType() {
		return FontType.REBALANCE;
	}


	public AllocationTab(PortfolioPageModelsSupport.InvestmentType undefined, String yieldIndex) {
		// The controller gets its investment before the view is created from this tab.
		this.controller = new FaModelBasketOrderPage(this, new AllocationListener(this, null));
		getController().setInvestment(undefined, yieldIndex, true);
		this.view = new AllocationView(this);
	}

	public void onAccountChanged() {
		// A destroyed tab does nothing. With balances enabled, the remembered type is reused,
		// falling back to the controller's type; otherwise the type is Reallocate. When
		// getDataItems() is non-null, Reallocate is used without these checks.
		boolean fullFa = isDestroyed();
		if (FaModelActionBase.getDataItems() == null) {
			if (fullFa) {
				return;
			}
			fullFa = getRuntime().getBalances().isEnabled();
		}

		PortfolioPageModelsSupport.InvestmentType ivType = PortfolioPageModelsSupport.InvestmentType.Reallocate;
		if (FaModelActionBase.getDataItems() == null) {
			if (fullFa) {
				ivType = this.investmentType;
				if (FaModelActionBase.getDataItems() == null) {
					if (ivType == null) {
						ivType = getInvestmentType();
					}
				}
			} else {
				ivType = PortfolioPageModelsSupport.InvestmentType.Reallocate;
			}
		}
		final PortfolioPageModelsSupport.InvestmentType type = ivType;
		SwingUtilities.invokeLater(() -> {
			resetType(type);
		});
	}

	public void reset(PortfolioPageModelsSupport.InvestmentType type, final String basketName, boolean isNew) {
		// With getDataItems() null, a destroyed tab is left alone.
		boolean fullFa = isDestroyed();
		if (FaModelActionBase.getDataItems() == null) {
			if (fullFa) {
				return;
			}
			fullFa = getRuntime().getBalances().isEnabled();
		}

		if (fullFa) {
			investmentType = type;
		}
		if (FaModelActionBase.getDataItems() == null) {
			// Dropping the cached page makes the getModel call below build a new one for the new
			// investment.
			if (model != null) {
				model.destroy();
				model = null;
			}
			getController().setInvestment(type, basketName, isNew);
			view.refreshView();
			addTransfers(null);
		}
		// getModel stores the page it returns in model, which onRefresh then reads.
		getModel().addRefreshListener(this::onRefresh, true);
	}

	void setView(AllocationView view) {
		this.view = view;
	}

	public Tab getTab() {
		return getClient().getTabs().find(getModel());
	}

	public AccountModelsPage getModel() {
		// The cached page is returned only while it exists and is inactive (and getDataItems() is
		// null). Otherwise each call builds a new page and caches it: a ModelsPortfolioPanel for
		// Reallocate when the balance service allows reallocation, else createPageFor.
		if (FaModelActionBase.getDataItems() == null) {
			if (model != null) {
				if (FaModelActionBase.getDataItems() != null)
					return model;
				if (!model.isActive())
					return model;
			}
		}

		PortfolioPageModelsSupport.InvestmentType ivType = getController().getInvestmentType();
		if (PortfolioPageModelsSupport.InvestmentType.Reallocate == ivType && getRuntime().isReallocationEnabled()) {
			this.model = new ModelsPortfolioPanel(controller);
			// With getDataItems() non-null, the panel is replaced at once by createPageFor.
			if (FaModelActionBase.getDataItems() != null) {
				this.model = AccountModelsPage.createPageFor(controller);
			}
		} else {
			this.model = AccountModelsPage.createPageFor(controller);
		}

		return model;
	}


	public FaModelAllocationWindowManager getWindowManager() {
		return getClient().b3().getFaModelAllocation();
	}


	public void refresh() {
		// The view's data is pushed into the controller before the view reloads.
		getController().setData(getView().getData());
		view.reloadView();
	}

	public void reloadAllocation() {
		FaModelBasketOrderPage controller = getController();
		PortfolioPageModelsSupport.InvestmentType type = controller.getInvestmentType();
		String basketName = controller.getBasketName();
		if (FaModelActionBase.getDataItems() == null) {
			// reset runs only when the controller is refreshable, keeping the current type and
			// basket name; the view reloads either way.
			if (controller.isRefreshable()) {
				reset(type, basketName, false);
			}
			view.reloadView();
		}
	}


	public void onCreateAllocationOrders() {
		view.onCreateAllocationOrders();
	}


	public void addTransfers(List<FixDimensionTransferRequest> items) {
		view.addTransfers(items);
	}


	public void resetAll() {
		getController().reset();
		view.reloadView();
	}

	public void reloadIfNeeded() {
		PortfolioPageModelsSupport.InvestmentType type = getController().getInvestmentType();
		String basketName = getController().getBasketName();
		if (FaModelActionBase.getDataItems() == null) {
			// Same as reloadAllocation, but gated on isNeedsReload.
			if (getController().isNeedsReload()) {
				reset(type, basketName, false);
			}
			view.reloadView();
		}
	}

	public void toggleFlag() {
		// The config comes from AllocationView's static default, so the flag is shared. The value
		// is flipped only when getDataItems() is null; otherwise the same value is written back.
		FaModelAllocationConfig config = getConfig();
		boolean showTransfers = config.isShowTransfers();
		if (FaModelActionBase.getDataItems() == null) {
			showTransfers = !showTransfers;
		}
		config.setShowTransfers(showTransfers);
		view.refreshFlags();
	}

	public ContextKey getIcon() {
		if (FaModelActionBase.getDataItems() == null) {
			// Liquidate and Initiate get the transfer icon, Rebalance and Reallocate the rebalance
			// icon, and other types the default. With getDataItems() non-null, the result is
			// always the default icon.
			switch (getInvestmentType()) {
			case Liquidate:
			case Initiate:
				return Icons.TRANSFER_ICON;
			case Rebalance:
			case Reallocate:
				break;
			default:
				return Icons.DEFAULT_ICON;
			}
			if (FaModelActionBase.getDataItems() == null) {
				return Icons.REBALANCE_ICON;
			}
		}
		return Icons.DEFAULT_ICON;
	}

	public boolean accepts(Order o) {
		return controller.isMatchingRow(o);
	}

	private void onRefresh(BlotterComponent component) {
		// Reads the page cached when reset registered this listener.
		model.refreshRows();
	}

	private void resetType(final PortfolioPageModelsSupport.InvestmentType type) {
		reset(type, null, true);
	}

	static AccountModelsPage modelOf(AllocationTab tab) {
		// Exposes the cached page without building one, unlike getModel.
		return tab.model;
	}

	/**
	 * Never null: setGroup turns null into GROUP_NONE.
	 */
	private belvalio.WindowGroup group = belvalio.WindowGroup.GROUP_NONE;

	/** The window group the tab's window is linked in. */
	public belvalio.WindowGroup getGroup() {
		return group;
	}

	public void setGroup(belvalio.WindowGroup group) {
		this.group = group == null ? belvalio.WindowGroup.GROUP_NONE : group;
	}

	/** What the window's header shows: the tab's title and icon. */
	public veldaren.HeaderBar.Model getHeaderModel() {
		return new veldaren.HeaderBar.Model() {
			@Override
			public String getTitle() {
				return AllocationTab.this.getTitle();
			}

			@Override
			public ContextKey getIcon() {
				return AllocationTab.this.getIcon();
			}
		};
	}

	/** The models page the tab's window shows. */
	public AccountModelsPage getParentPage() {
		// Unlike getModel, this returns a cached page even while it is active; only when none is
		// cached does it build one.
		return model != null ? model : getModel();
	}

	private List<Order> orders = new java.util.ArrayList<>();

	/** Takes the orders the tab shows; null drops them all. */
	public void setOrders(List<Order> orders) {
		// Copied into a new list, so later changes to the caller's list do not reach the tab.
		this.orders = orders == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(orders);
	}

	/** The orders the tab shows. */
	public List<Order> getOrders() {
		// Returns the internal list itself, so changes made by callers show in the tab.
		return orders;
	}
}
