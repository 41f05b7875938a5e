/*
 * Coordinates the rebalance window and forwards most state queries and actions to the view. It
 * owns the account summary subscriptions, the net-liquidation loader, a price updater and lazily
 * built rebalance data. A static array of selected account names, non-null after class loading,
 * switches many methods between two paths, and the last manager constructed is kept as a static
 * instance. Contracts to add are queued until the view has a portfolio model, and the rebalance
 * data is built and cleared under one lock.
 */
package trader.rebalance;

import jalrotor.def.AccountSpec;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jalrotor.summary.AccountSummarySubscriptions;
import jclient.ClientContext;
import jclient.FrameDecorator;
import jclient.PriceUpdater;

import talrenex.ChameleonGroup;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import belvalio.RebalanceContent;

import veldaren.massedit.MassEditDialog;

import jutils.StringUtils;

import trader.common.activity.ActivityConfig;
import trader.common.activity.ActivityManager;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.order.DestinationTreeModel;
import trader.order.UpdatePricesParameters;
import trader.order.OrderKind;
import trader.rebalance.data.RebalanceConfig;
import trader.rebalance.data.RebalanceData;
import trader.rebalance.portfolio.RebalancePanel;

public class RebalanceManager {

	/**
	 * The account value names passed to the summary subscription when an account has no model.
	 */
	public static final List<String> selectedAccounts = StringUtils.asList(new String[] {"NetLiquidation"});
	
	private static String[] selectedAccountNames;

	/** The account value the rebalance subscribes the summary to. */
	public static final String SUBSCRIPTION_ID = RebalanceData.NET_LIQUIDATION;

	private static volatile RebalanceManager instance;

	/** The manager made last; null before the first one. */
	public static RebalanceManager getInstance() {
		return instance;
	}

	/** The settings of the rebalance tables. */
	public RebalanceConfig getTableSettings() {
		return config();
	}

	static {
		// The array is non-null with a single null element, so the selected-account checks below
		// take their non-null path until setSelectedAccounts(null) is called.
		setSelectedAccounts(new String[1]);
	}

	private holdingsExpiriesKey view;
	private final AccountSummarySubscriptions summary;
	private final MouseHandler netLiqs;

	private final PriceUpdater updater = new PriceUpdater(new FinancialsPeriod(this));

	private RebalanceData rebalanceData;
	private Lock lock = new ReentrantLock(); 

	/** The target window for Rebalance data */
	public holdingsExpiriesKey getView() {
		return view;
	}

	public AccountSummarySubscriptions getSummary() {
		return summary;
	}

	public MouseHandler getNetLiqs() {
		return netLiqs;
	}

	/* DELEGATION */
	
	public HotkeySelection getSelectionModel() {
		return view.getSelection();
	}

	public HotkeyHandler2 getHotkeys() {
		return view.getHotkeys();
	}

	public ActivityManager getActivity() {
		return view.getActivity();
	}

	public RebalancePanel getPortfolio() {
		return view.getPortfolio();
	}

	/** Same as getPortfolio(). */
	public RebalancePanel getPanel() {
		return getPortfolio();
	}

	public String getStatusText() {
		return view.getStatusText();
	}

	public ChameleonGroup getExecutor() {
		return view.getGroup();
	}

	public RebalanceContent getContent() {
		return view.getOrMakeContent();
	}

	/**
	 * Creates an {@link ActivityConfig} for this window.
	 */
	public ActivityConfig createActivityCallback() {
		return new PositionEntry(this, null);
	}

	public boolean isEnabled() {
		// With no selection array, the answer is just whether permissions allow the current
		// account. Otherwise a disallowed account is off, an allowed unrestricted one is on, and
		// an allowed restricted one needs both the rebalance setting and trading permission; for
		// example, allowed, restricted, setting on but no trading permission gives false.
		String[] accounts = getSelectedAccounts();
		boolean enabled = context().accounts().permissions().allows(
			context().currentAccount());

		if (accounts != null) {
			if (!enabled) {
				return false;
			}
			enabled = context().currentAccount().isRestricted();
		}

		if (accounts == null) {
			return enabled;
		}

		// an unrestricted account is always enabled
		if (!enabled) {
			return true;
		}

		enabled = context().settings().isRebalanceEnabled();
		if (!enabled) {
			return false;
		}

		return context().currentAccount().hasTradingPermission();
	}

	public FixRequestEntry getPortfolioModel() {
		return context().getRebalance().portfolioModel(FixRequestEntry::new);
	}

	void setView(holdingsExpiriesKey view) {
		this.view = view;
		addPendingContracts();
	}

	/** Where contracts picked for the rebalance table go: each becomes a row, whose quotes it subscribes. */
	public trader.common.data.DataSource getDataSource() {
		return contract -> addContracts(java.util.Collections.singletonList(contract));
	}

	/** Contracts added before the rebalance table was shown; they join it when it is. */
	private final List<jclient.Contract2> pendingContracts = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Adds rows for the contracts to the rebalance table, so targets can be set for them. */
	public void addContracts(List<jclient.Contract2> contracts) {
		if (contracts == null || contracts.isEmpty()) {
			return;
		}
		pendingContracts.addAll(contracts);
		addPendingContracts();
	}

	private void addPendingContracts() {
		if (pendingContracts.isEmpty()) {
			return;
		}
		RebalancePanel panel = view == null ? null : view.getPortfolio();
		if (panel == null || panel.getPortfolioModel() == null) {
			return;
		}
		for (jclient.Contract2 contract : pendingContracts) {
			panel.getPortfolioModel().addContract(contract);
		}
		// The queue is cleared only after every queued contract reached the model, and totals are
		// recomputed once for the whole batch.
		pendingContracts.clear();
		panel.updateTotals();
	}

	private static ClientContext context() {
		return ClientContext.instance();
	}

	public static RebalanceConfig config() {
		return ClientContext.instance().profile().rebalanceSettings(RebalanceConfig::new).get();
	}

	public RebalanceManager(SelectionContext selectionContext) {
		// The object made here is not kept; within this class only setView assigns view.
		new holdingsExpiriesKey(this);
		this.summary = new AccountSummarySubscriptions();
		this.netLiqs = new MouseHandler();
		// Assigned last, so getInstance returns a manager whose summary and net-liquidation loader
		// already exist.
		instance = this;
	}

	/**
	 * Reloads the rebalance data for the current account and refreshes the portfolio.
	 */
	public void refresh() {
		String[] accounts = getSelectedAccounts();
		holdingsExpiriesKey view = this.view;
		if (accounts != null) {
			if (view.getSelector().isCombo()) {
				// in combo selection mode, request netliqs for all legs
				getNetLiqs().request(this.view.getSelector().getCombo().getLegs(), OrderKind.DEFAULT);
			}

			// The rebalance data is updated from the portfolio's positions only while a selection
			// array is set; the account and portfolio refresh below run either way.
			getRebalanceData().update(this.view.getPortfolio().getPositions());

			view = this.view;
		}

		view.setAccount(context().currentAccount());
		getPortfolio().refresh();
	}

	public void clearData() {
		lock.lock();
		try {
			// Dropping the data makes the next getRebalanceData call with a selection array
			// rebuild it for the current account.
			rebalanceData = null;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Closes the window, depending on its state, and releases the summary and netliq
	 * subscriptions when the client is exiting.
	 */
	public void close() {
		holdingsExpiriesKey view = this.view;
		String[] accounts = getSelectedAccounts();

		if (view != null) {
			// With no selection array only state 1 keeps the window; otherwise state 0 cancels
			// then destroys, 1 destroys at once, -1 keeps it, and other states destroy only after
			// confirmation.
			int state = view.getState();
			if (accounts == null) {
				if (state == 1) {
					return;
				}
			} else if (state == 0) {
				view.cancel();
			} else if (state != 1) {
				// state -1 keeps the window open, any other state asks first
				if (state == -1) {
					return;
				}
				if (!view.confirmClose(context().currentAccount())) {
					return;
				}
			}

			view.destroyWindow(false);
		}

		boolean exiting = context().isExiting();
		// With a selection array, subscriptions are released only while the client exits; without
		// one, the net-liquidation loader is destroyed on every close that gets this far.
		if (accounts != null) {
			if (!exiting) {
				return;
			}
			getSummary().clear();
		}
		getNetLiqs().destroy();
	}

	public void requestSave() {
		// Skipped only when a selection array is set and isEnabled is false; with no array the
		// save always proceeds.
		if (getSelectedAccounts() != null && !isEnabled()) {
			return;
		}
		view.saveState();
	}

	public void applyChanges() {
		if (getSelectedAccounts() != null && !isEnabled()) {
			return;
		}
		view.applyChanges();
	}

	public void resetChanges() {
		if (getSelectedAccounts() != null && !isEnabled()) {
			return;
		}
		view.resetChanges();
	}

	public void reloadPositions() {
		view.reloadPositions();
		getPortfolio().reload();
	}

	public void cancelRebalance() {
		view.cancel();
		
		// The reload of view and portfolio is handed to StringUtils.invokeLater as a Runnable
		// after cancel, instead of running inside this call.
		StringUtils.invokeLater(new Runnable() {
			@Override
			public void run() {
				reloadRebalance();
			}
		});
	}

	public void stopRebalance() {
		view.stop();
	}

	boolean isRunning() {
		return view.isRunning();
	}

	boolean hasPendingChanges() {
		return view.hasPendingChanges();
	}

	boolean isReady() {
		return view.isReady();
	}

	boolean isLocked() {
		return view.isLocked();
	}

	public boolean isCalculated() {
		return view.isCalculated();
	}

	public boolean isValid() {
		return view.isValid();
	}

	boolean hasErrors() {
		return view.hasErrors();
	}

	boolean hasWarnings() {
		return view.hasWarnings();
	}

	boolean isActive() {
		return view.isActive();
	}

	/* delegate */
	public RebalanceData getRebalanceData() {
		// Built once under the lock and reused until clearData; with no selection array nothing is
		// built and the current field, possibly null, is returned.
		String[] accounts = getSelectedAccounts();
		lock.lock();
		try {
			if (accounts != null) {
				if (rebalanceData == null) {
					rebalanceData = new RebalanceData();

					ClientContext ctx = context();
					AccountSpec spec = ctx.currentAccount();
					// For the All account, a group or a model, the data gets one model per member
					// account; the first account with no model triggers a summary subscription
					// (AccountSpec.ALL for a group) and ends the loop, keeping the models added
					// before it. Any other account uses the default model.
					if (StringUtils.isEqual(spec.getName(), "All") || spec.isGroup() || spec.isModel()) {
						Iterator iterator = ctx.accounts().accountsOf(spec.getName()).iterator();
						while (iterator.hasNext()) {
							String name = (String) iterator.next();
							trader.cm.AccountModel model = ctx.accounts().models().get(name);
							if (model == null) {
								// without a model for an account, the summary is requested instead
								getSummary().subscribe(spec.isGroup() ? AccountSpec.ALL : spec, selectedAccounts, OrderKind.DEFAULT);
								break;
							}
							rebalanceData.addModel(model.getData());
						}
					} else {
						rebalanceData.addModel(ctx.accounts().models().getDefault()
							.getData());
					}
				}
			}
		} finally {
			lock.unlock();
		}

		return rebalanceData;
	}

	public void onModifyMultipleOrders() {
		String[] accounts = getSelectedAccounts();
		UpdatePricesParameters params = context().profile().updatePricesSettings().get();
		if (accounts != null) {
			// Invalid stored parameters are replaced by defaults only while a selection array is
			// set.
			if (!params.isValid()) {
				params = new UpdatePricesParameters();
			}
		}

		params.setWhichOrders(UpdatePricesParameters.WhichOrders.SELECTED_ORDERS_ONLY);

		Boolean result = null;
		try {
			MassEditDialog dialog = new MassEditDialog(FrameDecorator.mainFrame(), true, params, updater.getOrders(), updater.getContracts(),
					false, false, updater.getListener(), null);
			result = dialog.showDialog();
			if (accounts != null) {
				if (result != null) {
					if (result) {
						updater.apply(params, dialog.getSelection(), false, null);
					}
				}
			}
		} finally {
			// Parameters are saved whenever the dialog returned true or false, even when nothing
			// was applied; a null result or an exception from the dialog leaves the stored
			// settings as they were.
			if (result != null) {
				// Save this to the profile storage
				context().profile().updatePricesSettings().set(params);
			}
		}
	}

	private DestinationTreeModel getOrderContext() {
		return view.getActivity().getContext().getDestinations().getTree();
	}

	private void reloadRebalance() {
		view.reload();
		getPortfolio().reload();
	}

	static DestinationTreeModel contextOf(RebalanceManager manager) {
		return manager.getOrderContext();
	}

	public static void setSelectedAccounts(String[] accounts) {
		selectedAccountNames = accounts;
	}

	public static String[] getSelectedAccounts() {
		return selectedAccountNames;
	}

}
