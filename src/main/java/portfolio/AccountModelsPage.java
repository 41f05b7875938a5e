/*
 * Builds and maintains a tree table of an account's positions, grouped under account rows, a
 * models root row, one row per non-core model with its contract cells, and, for advisor or group
 * accounts, group rows holding sub-accounts. A refresh asks the model cache to load models with
 * modelListener, whose refreshAll callback defers refreshWithSet, which sorts the names and calls
 * rebuildRows, which wraps populateRows. populateRows clears the rows, re-adds them, then replays
 * every portfolio position through onPositionChanged so pending rows reappear. Selection survives
 * a rebuild through shared state: rememberSelectedRow records the selected contract pair,
 * timestamp and visible rectangle, onPageRefreshed scrolls back, and fireTableDataChanged
 * reselects matching rows. Two coalescing tasks route reload and repaint requests to refresh and
 * fireTableDataChanged.
 */
package portfolio;

import feature.configure.AccountSpec2;
import ia.ExerciseRules;
import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;
import jalrotor.models.ModelInfo;
import jalrotor.models.ModelsListener;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import jclient.AccountRow;
import jclient.BlotterComponent;
import jclient.CellValue;
import jclient.ChangeableRow;
import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.GroupRow;
import jclient.LabelRow;
import jclient.LabelledRow;
import jclient.ModelRow;
import jclient.Order;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.RootRow;
import jclient.RowHandler;
import jclient.SummaryRow;
import jclient.page.BlotterPageSupport;
import jclient.page.PageSupport;

import jcolumn.Layout;
import jcolumn.sort.ColumnSorter;

import talrenex.AccountSummaryFactory;
import talrenex.AccountTradingSummary;

import jfix.ConidExchangePair;
import jfix.ContractInfo2;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

import jtable.basic.RowCollection;
import jtable.basic.TableView;
import jtable.layout.ColumnResizeStrategy;
import jtable.layout.TableLayout;
import jtable.row.TreeRowList;

import veldaren.table.HotkeyTableUI;

import jutils.StringUtils;
import jutils.thread.CoalescingTask;

import ji18n.Language;

import trader.cm.BalanceService;

public abstract class AccountModelsPage extends BlotterComponent implements PageOwner {
	private static final int RECENT_WINDOW_MS = 1500;
	/**
	 * Label given to the root row that addAccountRow creates for an account's core model.
	 */
	public static final String ROOT_GROUP_NAME = IdGenerator.ROOT_LABEL;

	/**
	 * Orders names by AccountSpec.sortKey rather than plain text; in refreshWithSet's TreeSet two
	 * names with equal sort keys count as duplicates, so only one is kept.
	 */
	private static final Comparator<String> ACCOUNT_NAME_ORDER = AccountModelsPage::compareAccounts;

	/**
	 * scheduleReload goes through this task instead of calling refresh directly; it is created
	 * with 250 and reloadPortfolio as its action.
	 */
	private final CoalescingTask reloadScheduler = CoalescingTask
			.create(250, this::reloadPortfolio);
	/**
	 * scheduleRepaint goes through this task, created with 50 and fireDataChangedNow;
	 * onPositionChanged uses it after inserting a pending row.
	 */
	private final CoalescingTask repaintScheduler = CoalescingTask
			.create(50, this::fireDataChangedNow);
	/**
	 * Passed to every loadModels call in refresh; its callback refreshAll queues a rebuild with
	 * the name set it receives.
	 */
	private final ModelsListener modelListener = this::refreshAll;
	/**
	 * Written only with lastExchangeTime by setLastExchange. Before the first write the time is 0,
	 * so reselectLastExchange's elapsed time exceeds 1500 and it returns early.
	 */
	private ConidExchangePair lastExchange;
	private long lastExchangeTime;
	/**
	 * Captured by rememberSelectedRow only when a valid contract is selected, then consumed and
	 * cleared by onPageRefreshed.
	 */
	private Rectangle savedVisibleRect;
	/**
	 * Created lazily by populateRows while a master account is selected; destroyed there when that
	 * stops being so, and in destroy.
	 */
	private AccountSubscription accountSubscription;
	/**
	 * Supplies the component id passed to the base constructor; a null owner makes
	 * createAccountView, loadAccounts, onPositionChanged and populateRows use plain account rows
	 * instead of model rows.
	 */
	private final IdGenerator owner;

	@Override
	public ColumnSorter getSorter() {
		return (ColumnSorter)super.getSorter();
	}

	public boolean isRowSelectable(OrderRow row, int modelIdx) {
		return false;
	}

	@Override
	public boolean isRowEditable(OrderRow row) {
		return false;
	}

	/** Rows are edited in place exactly where isRowEditable allows it. */
	@Override
	public boolean canEditRow(OrderRow row) {
		return isRowEditable(row);
	}

	private final NameStore nameStore = new NameStore();

	@Override
	public NameStore getNameStore() {
		return nameStore;
	}

	protected boolean usesModelRows() {
		return false;
	}

	@Override
	public BlotterComponent getParentComponent() {
		// When set, the parent must be a PortfolioContext2, otherwise this cast throws
		// ClassCastException.
		return (PortfolioContext2)super.getParentComponent();
	}

	@Override
	public IdGenerator getOwner() {
		return owner;
	}

	public boolean isFlatView() {
		return false;
	}

	@Override
	public boolean isTreeView() {
		return true;
	}

	@Override
	public boolean isSearchable() {
		return false;
	}

	@Override
	public boolean hasTotalsRow() {
		return false;
	}

	@Override
	public TreeRowList getRows() {
		return (TreeRowList)super.getRows();
	}

	@Override
	protected RowCollection<?> createRows() {
		return new TreeRowList();
	}

	@Override
	public boolean isDetachable() {
		return false;
	}

	@Override
	public Layout getLayout() {
		// Embedded in a parent, the page shares the parent's layout so its columns match;
		// standalone it uses its own.
		return getParentComponent() != null ? getParentComponent().getLayout() : super.getLayout();
	}

	public boolean isAllocationView() {
		return false;
	}

	public boolean isFlagSet() {
		// The flag lives in the shared portfolio config, so every page reading that config sees
		// the same value.
		return getPortfolioConfig().isSelectedFlag();
	}

	public boolean isSummaryRowVisible() {
		return true;
	}

	public double getNetValue() {
		return getClientContext().getBalanceService().getNetLiquidation();
	}

	public boolean isSortable() {
		return true;
	}

	@Override
	public boolean includesAllPositions() {
		return getPortfolioConfig().isIncludeAllPositions();
	}

	/**
	 * Despite the name, returns the balance service; getModelCache and addModelRows reach the
	 * account models and position index through it.
	 */
	protected static BalanceService getAccountModel() {
		return getClientContext().getBalanceService();
	}

	static AccountModel getModelCache() {
		return getAccountModel().getAccountModels();
	}

	public static PortfolioConfig getPortfolioConfig() {
		return getClientContext().getSettings().getPortfolioSettings().getConfig();
	}

	protected static TableLayout getTableLayout() {
		return ClientContext.getInstance().getLayoutManager().getTableLayout();
	}

	public AccountModelsPage(IdGenerator owner, Layout layout, ColumnResizeStrategy strategy) {
		super(owner.getId(), layout, strategy, false);
		this.owner = owner;
	}

	@Override
	protected PageSupport createPageSupport(BlotterComponent component) {
		return new BlotterPageSupport(component);
	}

	/** The account the page shows. */
	protected AccountSpec getCurrentAccountSpec() {
		return getAccountSpec();
	}

	public AccountSpec getCoreSpec() {
		AccountSpec accountSpec = getCurrentAccountSpec();
		// Keeps only the account of the current spec and pins the model to "Core"; for account A
		// with model X this returns (A, "Core").
		return new AccountSpec(accountSpec.getAccount(), "Core");
	}

	@Override
	public void onDataUpdate(Object object) {
		// no-op
	}

	@Override
	public boolean acceptsOrder(Order order) {
		return false;
	}

	@Override
	public LabelledRow createLabelRow(String string) {
		return new LabelRow(this, string);
	}

	@Override
	protected void updateRow(Object object) {
		// Besides rejecting null input, this ends the upward walk below once getParent returns no
		// parent.
		if (object == null) {
			return;
		}
		// Non-null input must be an OrderRow, since the parent lookup below casts it.
		if (object instanceof PositionEntry) {
			PositionEntry entry = (PositionEntry)object;
			// Position rows are recalculated before the base update so it works on current values;
			// the recursive call then does the same for each ancestor.
			entry.recalculate();
		}
		super.updateRow(object);
		// walk up the tree so that every parent row is updated as well
		this.updateRow((Object)this.getRows().getParent((OrderRow)object));
	}

	public RowHandler createRowHandler(ModelRow modelRow) {
		return null;
	}

	@Override
	public void loadAccounts() {
		// Loads one view for the account itself and one per sub-account; sub-account views pass
		// true, which makes createAccountView choose a direct view.
		AccountSpec accountSpec = getCurrentAccountSpec();
		createAccountView(accountSpec.getAccount(), false).load();
		// Models are requested only when an owner exists, since model views are used only then.
		if (this.getOwner() != null) {
			getClientContext().getBalanceService().getAccountModels().loadModels(accountSpec.getAccount(),
					new AccountListener(this, accountSpec));
		}
		for (String string : getClientContext().getSubAccounts(accountSpec.getAccount())) {
			createAccountView(string, true).load();
		}
		// addAccountRow and addAccountRows both call this method, so a rebuild reloads the views
		// and resorts once per account row added.
		this.fireTableDataChanged();
		if (this.getParentComponent() != null) {
			this.getParentComponent().revalidateRows();
		}
		ColumnSorter sorter = this.getSorter();
		if (sorter == null) {
			return;
		}
		sorter.resort();
	}

	public void toggleSelectedFlag() {
		PortfolioConfig portfolioConfig = getPortfolioConfig();
		// Writes the inverted flag into the shared config before refreshing, so the rebuild reads
		// the new value.
		portfolioConfig.setSelectedFlag(!this.isFlagSet());
		this.refresh(RefreshMode.DEFAULT, false);
	}

	public static InvestmentPortfolioPanel createPageFor(IdGenerator owner) {
		InvestmentPortfolioPanel portfolioPanel = new InvestmentPortfolioPanel(owner);
		portfolioPanel.setInvestmentType(owner.getInvestmentType());
		return portfolioPanel;
	}

	private AccountView createAccountView(String account, boolean setTabKey) {
		// Direct view when there is no owner, the view is flat, the account is a sub-account or it
		// is known to the client; otherwise a model view on the core model. Example: owner set,
		// not flat, main account unknown gives ModelAccountView on (account, "Core").
		if (this.getOwner() == null || (this.isFlatView() || setTabKey || this.hasAccount(account))) {
			return new DirectAccountView(this, new AccountSpec(account), setTabKey);
		}
		return new ModelAccountView(this, new AccountSpec(account, "Core"), setTabKey);
	}

	@Override
	public void onPositionChanged(PortfolioChangeEvent$EventType eventType, PortfolioPosition position, Contract2 contract, boolean bl, boolean bl2, int n) {
		OrderRow row;
		// A reset cannot be applied row by row, so it triggers a full refresh.
		if (PortfolioChangeEvent$EventType.s_RESET == eventType) {
			this.refresh(RefreshMode.DEFAULT, false);
			return;
		}
		AccountSpec accountSpec = position.getAccountSpec();
		if (accountSpec == null) {
			return;
		}
		if (!PortfolioContext2.accepts(position, contract)) {
			return;
		}
		// Contracts reported invalid are logged and dropped before any row lookup.
		if (Contract2.isInvalid(contract)) {
			StringUtils.logError("Error: Positon %s has null ec", new Object[]{position});
			return;
		}
		this.onPortfolioEvent(eventType);
		TreeRowList treeRowList = this.getRows();
		// Model mode finds the row by spec key, promoting a plain spec to its core model unless in
		// single-account mode. Otherwise a sub-account finds its AccountRow by name, and a model
		// spec gets no row, so the event ends there.
		if (this.getOwner() != null
				&& !this.isFlatView()
				&& !this.hasAccount(accountSpec.getAccount())) {
			if (!accountSpec.isModelSpec() && !getClientContext().isSingleAccountMode()) {
				accountSpec = accountSpec.withCoreModel();
			}
			row = treeRowList.findRow(accountSpec.getKey());
		} else if (accountSpec.isSubAccount()) {
			row = (AccountRow)treeRowList.findRow(accountSpec.getAccount());
		} else {
			row = position.getAccountSpec().isModelSpec()
					? null
					: (PositionEntry)treeRowList.findRow(accountSpec.getAccount());
		}
		AccountSpec accountSpec2 = new AccountSpec(getClientContext().getSelectedAccount());
		// An advisor or group selection may show a sub-account only inside its group row, so the
		// group row is used and the spec switched to the group's spec when it contains the
		// account.
		if (accountSpec.isSubAccount()
				&& row == null
				&& (accountSpec2.isAdvisorAccount() || accountSpec2.isGroupAccount())) {
			// fall back to the group row that holds this sub-account
			GroupRow groupRow = (GroupRow)treeRowList.findRow(
					getClientContext().getAccountInfo(accountSpec.getAccount()).getGroupName());
			if (groupRow != null && groupRow.containsAccount(accountSpec)) {
				row = groupRow;
				accountSpec = groupRow.getGroupSpec();
			}
		}
		if (row == null) {
			return;
		}
		boolean bl3 = false;
		// Matches by identity: a different Contract2 instance for the same contract counts as
		// absent.
		for (OrderRow orderRow : TreeRowList.childRowsOf(row)) {
			if (orderRow.getContract() != contract) continue;
			bl3 = true;
			break;
		}
		if (!bl3) {
			// Only ADD and MODIFY insert a missing row; other event types for an absent contract
			// change nothing. The pending row goes at index 0, first under its parent.
			if (eventType == PortfolioChangeEvent$EventType.s_ADD
					|| eventType == PortfolioChangeEvent$EventType.s_MODIFY) {
				treeRowList.addChild(row, new PendingAddAction(this, contract,
						accountSpec), 0);
				this.revalidateRows();
				this.scheduleRepaint();
			}
		}
	}

	protected void addAccountRow(String account, OrderRow parent) {
		TreeRowList treeRowList = this.getRows();
		// The last argument tells the root row whether it sits under a parent row or at top level.
		RootRow rootRow = new RootRow(this, ROOT_GROUP_NAME,
				new AccountSpec(account, "Core"), "Core", parent != null);
		this.insertRow(treeRowList, parent, rootRow);
		double d = getClientContext().getBalanceService().getConversionRate();
		// A summary row is added only when the conversion rate is not the Double.MAX_VALUE value
		// and its magnitude is at least 1: 1.25 adds one, 0.8 does not.
		if (d != Double.MAX_VALUE && Math.abs(d) >= 1.0) {
			treeRowList.addChild(rootRow, new SummaryRow(this));
		}
		treeRowList.setExpanded(rootRow, this.isSummaryRowVisible());
		this.loadAccounts();
		treeRowList.addRow(new ChangeableRow(this));
	}

	protected Map<String, Set<String>> getCheckedItems(String string) {
		// With no checked items by default, populateRows expands no account, group or model row.
		return Collections.emptyMap();
	}

	@Override
	public void scheduleReload() {
		this.reloadScheduler.schedule();
	}

	@Override
	public final void refresh(RefreshMode refreshMode, boolean bl) {
		// Only the owner's active page refreshes; destroyed pages ignore calls.
		if (this.getPageOwner() != this) {
			return;
		}
		if (this.isDestroyed()) {
			return;
		}
		PortfolioPageModelsSupport.InvestmentType investmentType = this.getOwner().getInvestmentType();
		// Without an investment type, or with global models, all models are loaded; otherwise
		// loading is scoped to the current spec's account. The rebuild then comes through
		// refreshAll with a null mode, so no RefreshMode is applied.
		if (investmentType == null) {
			getModelCache().loadModels(this.modelListener);
		} else {
			if (!investmentType.useGlobalModels()) {
				getModelCache().loadModels(getClientContext().getBalanceService().getCurrentSpec().getAccount(), this.modelListener);
			} else {
				getModelCache().loadModels(this.modelListener);
			}
		}
	}

	protected PageOwner getPageOwner() {
		return this.getOwner().getModelsSupport().getActiveOwner();
	}

	protected void scheduleRefresh(RefreshMode refreshMode, Set<String> set) {
		// Deferred through StringUtils.invokeLater instead of rebuilding inside the listener
		// callback.
		StringUtils.invokeLater(() -> this.refreshPage(refreshMode, set));
	}

	private void refreshWithSet(RefreshMode refreshMode, Set<String> set) {
		// In an allocation view the config's checked models are pruned to names still in the cache
		// before being added: checked {A, B} with cache {B, C} leaves checked {B} and adds B.
		TreeSet<String> treeSet = new TreeSet<String>(ACCOUNT_NAME_ORDER);
		treeSet.addAll(set);
		if (this.isAllocationView()) {
			getPortfolioConfig().getCheckedModels().retainAll(getModelCache().getModelNames());
			treeSet.addAll(getPortfolioConfig().getCheckedModels());
		}
		this.rebuildRows(treeSet);
		if (refreshMode != null) {
			refreshMode.apply(this);
		}
	}

	private final void rebuildRows(SortedSet<String> set) {
		// Must run before populateRows clears the rows, while the selection still exists.
		this.rememberSelectedRow();
		RowUpdateGuard rowUpdateGuard = new RowUpdateGuard(this.getRows().getAllRows(),
				getClientContext().getDisplaySettings().getUpdateMode());
		// Whether populating succeeds or throws, the guard is destroyed and the scroll position
		// restored; the throwable is then rethrown.
		try {
			this.populateRows(set);
			TableView tableView = this.getTableView();
			if (tableView != null) {
				tableView.setResizePending(true);
				StringUtils.invokeAfterLayout(() -> AccountModelsPage.autoResizeTable(
						tableView));
			}
		} catch (Throwable throwable) {
			rowUpdateGuard.destroy();
			this.onPageRefreshed();
			throw throwable;
		}
		rowUpdateGuard.destroy();
		this.onPageRefreshed();
	}

	protected void populateRows(SortedSet<String> set) {
		AccountSpec accountSpec;
		String string = getClientContext().getSelectedAccount().getAccount();
		accountSpec = new AccountSpec(string);
		Map<String, Set<String>> map = this.getCheckedItems(string);
		TreeMap<String, ArrayList<String>> treeMap = new TreeMap<String, ArrayList<String>>();
		// For advisor or group accounts, every sub-account is filed under its group name, taken
		// from all accounts for a master or from the group's accounts otherwise; the TreeMap keeps
		// group names sorted, and checked state for groups and sub-accounts is copied into map.
		if (accountSpec.isAdvisorAccount() || accountSpec.isGroupAccount()) {
			boolean bl;
			bl = accountSpec.isMasterAccount();
			// collect the sub-accounts of every account, grouped by their group name
			for (String string2 : (bl ?
							 getClientContext().getAccountDirectory().getAllAccounts() :
							 getClientContext().getAccountGroups().getAccountsOf(accountSpec.getAccount()))) {
				for (String string3 : getClientContext().getSubAccounts(string2)) {
					ArrayList<String> arrayList;
					ContractInfo2 contractInfo2 = getClientContext().getAccountInfo(string3);
					arrayList = treeMap.get(contractInfo2.getGroupName());
					if (arrayList == null) {
						arrayList = new ArrayList<String>();
						treeMap.put(contractInfo2.getGroupName(), arrayList);
						Map<String, Set<String>> map2 = this.getCheckedItems(contractInfo2.getGroupName());
						if (map2.containsKey(contractInfo2.getGroupName())) {
							map.put(contractInfo2.getGroupName(), map2.get(contractInfo2.getGroupName()));
						}
					}
					arrayList.add(string3);
					Map<String, Set<String>> map2 = this.getCheckedItems(string3);
					if (!map2.containsKey(string3)) continue;
					map.put(string3, map2.get(string3));
				}
			}
		}
		// Edits, selection and UI row state are reset before the row list is cleared, since they
		// refer to rows that are about to go.
		this.cancelEditing();
		this.clearSelection();
		TableView tableView = this.getTableView();
		if (tableView != null) {
			((HotkeyTableUI)tableView.getUI()).setRowsChanged(true);
		}
		TreeRowList treeRowList = this.getRows();
		treeRowList.clear();
		treeRowList.addRow(new ChangeableRow(this));
		// Plain account rows when there is no owner, the view is flat or the account is known;
		// otherwise model rows, whose expansion comes from map.get(string) and model filter from
		// set.
		if (this.getOwner() == null || this.isFlatView()) {
			this.addAccountRows(string, treeRowList, map.containsKey(string));
		} else if (this.hasAccount(string)) {
			this.addAccountRows(string, treeRowList, map.containsKey(string));
		} else {
			this.addModelRows(string, treeRowList, true, map.get(string), set);
		}
		BlotterComponent blotterComponent = this.getParentComponent();
		// usesModelRows is false by default, so sub-account and group rows appear only when a
		// subclass returns true.
		if (this.usesModelRows()) {
			for (String string4 : getClientContext().getSubAccounts(string)) {
				this.addAccountRows(string4, treeRowList, map.containsKey(string4));
			}
			if (accountSpec.isAdvisorAccount() || accountSpec.isGroupAccount()) {
				for (String string5 : treeMap.keySet()) {
					GroupRow groupRow = new GroupRow(this, AccountSpec2.of(string), string5);
					treeRowList.addRow(groupRow);
					for (String string6 : treeMap.get(string5)) {
						groupRow.addMember(new AccountRow(this, AccountSpec2.of(string6)));
						new AccountRowLoader(this, new AccountSpec(string6), true, groupRow).load();
					}
					this.insertRow(treeRowList, groupRow, new ChangeableRow(this));
					treeRowList.addRow(new ChangeableRow(this));
					treeRowList.addRow(new ChangeableRow(this));
					// A group row is expanded only when its group name has checked items.
					if (!map.containsKey(string5)) continue;
					treeRowList.setExpanded(groupRow, true);
				}
				this.fireTableDataChanged();
				if (blotterComponent != null) {
					blotterComponent.revalidateRows();
				}
			}
		}
		AccountSpec accountSpec2 = getClientContext().getSelectedAccountSpec();
		// While a master account is selected, one subscription listens to its core-model summary
		// and to the summary of each name in set; otherwise any subscription is torn down.
		if (!AccountSpec.isUndefined(accountSpec2) && accountSpec2.isMasterAccount()) {
			if (this.accountSubscription == null) {
				this.accountSubscription = new AccountSubscription(this);
			}
			AccountSummaryFactory accountSummaryFactory = getClientContext().getAccountSummaryFactory();
			AccountTradingSummary accountTradingSummary = accountSummaryFactory.getSummary(accountSpec2.withCoreModel());
			if (accountTradingSummary != null) {
				accountTradingSummary.addListener(this.accountSubscription);
			}
			for (String string7 : set) {
				accountTradingSummary = accountSummaryFactory.getSummary(new AccountSpec(accountSpec2.getAccount(), string7));
				if (accountTradingSummary != null) {
					accountTradingSummary.addListener(this.accountSubscription);
				}
			}
		} else if (this.accountSubscription != null) {
			this.accountSubscription.destroy();
			this.accountSubscription = null;
		}
		// Each position is replayed as ADD because clearing the rows dropped the pending rows
		// added by earlier events.
		for (PortfolioPosition<?> exerciseRules : PortfolioType.IB.portfolio().getPositions()) {
			this.onPositionChanged(PortfolioChangeEvent$EventType.s_ADD, exerciseRules, exerciseRules.getEc(), false, false, 0);
		}
		// Expanded rows are restored only when there is no parent or the parent is active.
		if (blotterComponent == null || blotterComponent.isActive()) {
			this.restoreExpandedRows();
		}
		this.getSorter().resort();
	}

	private void rememberSelectedRow() {
		if (this.getTable() == null) {
			return;
		}
		HotkeySelection hotkeySelection = this.getHotkeySelection();
		if (hotkeySelection == null) {
			return;
		}
		// Only the first hotkey selection item is remembered.
		HotkeySelection2[] items = hotkeySelection.getItems();
		if (items.length <= 0) {
			return;
		}
		Contract2 contract = items[0].getSelectedContract();
		if (!Contract2.isInvalid(contract)) {
			// Underlying pair when there is one, so after rebuild rows on the same underlying,
			// such as its options, match too.
			ConidExchangePair conidExchangePair = contract.hasUnderlying() ? contract.getUnderlyingPair() : contract.getPair();
			this.setLastExchange(conidExchangePair);
			this.savedVisibleRect = this.getTable().getVisibleRect();
		}
	}

	private void onPageRefreshed() {
		if (this.savedVisibleRect == null) {
			return;
		}
		CustomTable customTable = this.getTable();
		if (customTable == null) {
			return;
		}
		customTable.scrollRectToVisible(this.savedVisibleRect);
		this.savedVisibleRect = null;
	}

	protected boolean hasAccount(String string) {
		return getClientContext().isKnownAccount(string);
	}

	private void addAccountRows(String string, TreeRowList treeRowList, boolean bl) {
		// An account row exists only when usesModelRows is true; it is expanded when its account
		// has checked items.
		PositionEntry positionEntry = this.createAccountRow(string);
		if (positionEntry != null) {
			treeRowList.addRow(positionEntry);
		}
		this.loadAccounts();
		treeRowList.addRow(new ChangeableRow(this));
		treeRowList.addRow(new ChangeableRow(this));
		if (bl && positionEntry != null) {
			treeRowList.setExpanded(positionEntry, true);
		}
	}

	/**
	 * bl chooses the whole position index or the account's slice (the only caller passes true);
	 * set names the models to expand and set2 is the model filter passed to listModels.
	 */
	private void addModelRows(String string, TreeRowList treeRowList, boolean bl, Set<String> set, Set<String> set2) {
		PositionEntry positionEntry = this.createAccountRow(string);
		if (positionEntry != null) {
			treeRowList.addRow(positionEntry);
			if (set != null) {
				treeRowList.setExpanded(positionEntry, true);
			}
		}
		RootRow rootRow = new RootRow(this, this.getModelsRootLabel(), new AccountSpec(string),
				"Models Root Row", positionEntry != null);
		this.insertRow(treeRowList, positionEntry, rootRow);
		treeRowList.setExpanded(rootRow, true);
		treeRowList.addRow(new ChangeableRow(this));
		// The core model gets its own root via addAccountRow, which is why core specs are skipped
		// in the loop below.
		this.addAccountRow(string, positionEntry);
		for (ModelInfo modelInfo : getModelCache().listModels(string, set2)) {
			String string2 = modelInfo.getName();
			AccountSpec accountSpec = new AccountSpec(string, string2);
			if (!accountSpec.isCoreModel()) {
				ModelRow modelRow = new ModelRow(this, string2, false, new AccountSpec(string, string2));
				treeRowList.addChild(rootRow, modelRow);
				// Each contract string from the index becomes a CellValue child of the model row;
				// the includeAllPositions setting decides which contracts are listed.
				Iterator<String> iterator = (bl ? getAccountModel().getPositionIndex() : getAccountModel().getPositionIndex().forAccount(string))
						.getModelContracts(string2, getPortfolioConfig().isIncludeAllPositions()).iterator();
				while (iterator.hasNext()) {
					String string4 = iterator.next();
					treeRowList.addChild(modelRow, new CellValue(this, string4, accountSpec));
				}
				if (set != null && set.contains(string2)) {
					treeRowList.setExpanded(modelRow, true);
				}
			}
		}
	}

	protected String getModelsRootLabel() {
		return Language.get("Account_Models");
	}

	private PositionEntry createAccountRow(String string) {
		AccountSpec accountSpec = new AccountSpec(string);
		// Returns null unless usesModelRows is true; a master account gets a GroupRow named after
		// itself, others an AccountRow.
		if (this.usesModelRows()) return accountSpec.isMasterAccount() ?
				new GroupRow(this, AccountSpec2.of(string), string) :
				new AccountRow(this, AccountSpec2.of(string));
		return null;
	}

	private void insertRow(TreeRowList treeRowList, OrderRow orderRow, OrderRow orderRow2) {
		// A null parent means the row goes at top level.
		if (orderRow == null) {
			treeRowList.addRow(orderRow2);
		} else {
			treeRowList.addChild(orderRow, orderRow2);
		}
	}

	private void setLastExchange(ConidExchangePair conidExchangePair) {
		this.lastExchange = conidExchangePair;
		// The timestamp lets reselectLastExchange ignore a selection recorded more than 1500 ms
		// earlier.
		this.lastExchangeTime = System.currentTimeMillis();
	}

	@Override
	public void fireTableDataChanged() {
		// Every position row is recalculated before listeners are told, then rows of the
		// remembered contract are reselected.
		for (OrderRow orderRow : this.getRows()) {
			PositionEntry positionEntry;
			if (!(orderRow instanceof PositionEntry)) continue;
			positionEntry = (PositionEntry)orderRow;
			positionEntry.recalculate();
		}
		super.fireTableDataChanged();
		this.reselectLastExchange();
	}

	// selects the rows of the contract that was selected before a recent rebuild
	private void reselectLastExchange() {
		// Neither NONE nor a record at least 1500 ms old triggers reselection.
		if (this.lastExchange == ConidExchangePair.NONE) {
			return;
		}
		long l = System.currentTimeMillis() - this.lastExchangeTime;
		if (l >= 1500L) {
			return;
		}

		// Walks the table's rows and calls selectRow for every ChildOrder row whose valid
		// contract's underlying or own pair equals the remembered one.
		for (int i = 0; i < this.getTable().getRowCount(); ++i) {
			OrderRow orderRow = this.getRowAt(i);
			if (!(orderRow instanceof ChildOrder)) continue;
			Contract2 contract = ((ChildOrder)orderRow).getContract();
			if (Contract2.isInvalid(contract)) continue;
			ConidExchangePair conidExchangePair = contract.hasUnderlying()
					? contract.getUnderlyingPair()
					: contract.getPair();
			if (!conidExchangePair.equals(this.lastExchange)) continue;
			this.selectRow(i);
		}
	}

	protected void scheduleRepaint() {
		this.repaintScheduler.schedule();
	}

	@Override
	public void destroy() {
		if (this.accountSubscription != null) {
			this.accountSubscription.destroy();
			this.accountSubscription = null;
		}
		super.destroy();
	}

	private static AccountSpec resolveSpec(AccountSpec accountSpec) {
		AccountSpec accountSpec2 = getClientContext().getBalanceService().getCurrentSpec();
		// Drops the model only when the spec is the core model of the current account, the current
		// spec is not a model spec, single-account mode is off and that account has no models: (A,
		// Core) becomes plain A, but stays (A, Core) if A has any model.
		boolean bl = accountSpec.isCoreModel() && !accountSpec2.isModelSpec() && StringUtils.equal(accountSpec.getAccount(),
				accountSpec2.getAccount()) && !getClientContext().isSingleAccountMode()
				&& getClientContext().getBalanceService().getAccountModels().getModels(accountSpec2).isEmpty();
		return bl ? accountSpec.withoutModel() : accountSpec;
	}

	private static void autoResizeTable(TableView tableView) {
		tableView.executeAutoResize(true);
	}

	private void refreshPage(RefreshMode refreshMode, Set set) {
		this.refreshWithSet(refreshMode, set);
	}

	private void refreshAll(String string, Set set) {
		this.scheduleRefresh(null, set);
	}

	private void fireDataChangedNow() {
		this.fireTableDataChanged();
	}

	private void reloadPortfolio() {
		this.refresh(RefreshMode.DEFAULT, false);
	}

	private static int compareAccounts(String string, String string2) {
		// Compares AccountSpec.sortKey values rather than the raw names.
		return StringUtils.compare(AccountSpec.sortKey(string), AccountSpec.sortKey(string2));
	}

	/** The session whose accounts and balances the page shows. */
	static ClientContext getClientContext() {
		return ClientContext.getInstance();
	}

	/**
	 * This and the next two accessors all return the same ClientContext instance.
	 */
	static ClientContext getContextForRows() {
		return getClientContext();
	}

	static ClientContext getContextForSpecs() {
		return getClientContext();
	}

	static ClientContext getContextForRoots() {
		return getClientContext();
	}

	static AccountSpec resolveDefaultSpec(AccountSpec accountSpec) {
		return AccountModelsPage.resolveSpec(accountSpec);
	}

	/** The window that showed the page closed: the page is destroyed. */
	public void viewClosed() {
		destroy();
	}
}
