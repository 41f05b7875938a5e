/*
 * Shows and edits the account, or clearing account, of an order row in an order table, with debug
 * and release mode flags choosing the header tag, editability, editor and displayed value.
 * `initialize` builds the clearing combo and its cell editor, and `setClearingEditors` supplies
 * the editable combo and default editors that later editing paths use. `setValue` writes the
 * chosen account into the order, then starts asynchronous resolve and load calls. Their callbacks
 * either apply routes to the order (`onAccountLoaded`, `onAccountUpdated`) or queue a cell refresh
 * (`onAccountResult`, `retryRefresh`, then `scheduleRefresh`, then `refreshCell`). The
 * `refreshing` flag keeps release mode from queuing a second refresh while one is still pending.
 */
package jcolumn;

import jalrotor.def.AccountSpec;

import norrivio.attribs.ClearingAttrib;
import norrivio.attribs.OpenCloseAttrib;
import norrivio.attribs.holder.AccountHolder;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.quotedetails.QuoteDetailsColumn;

import advisor.AbstractFaRequests;
import advisor.FAController;
import fa.allocations.AllocationParams;

import jfix.AccountAdditionInfo;
import jfix.ColumnFilter;

import ji18n.Language;

import belvalio.RoutingStrategy;

import jtable.basic.MiscCellEditor;

import veldaren.EditableCombo;
import veldaren.table.sparse.FlowLineEditor;
import veldaren.wintab.EditPolicy;

import jutils.StringUtils;

import feature.blotter.AltValueRow;
import feature.blotter.LayoutType;
import feature.blotter.entry.BlotterEntry;
import feature.clearing.AllocationMatcher;
import feature.clearing.CallbackHandler;
import feature.clearing.ClearingAccounts;
import feature.clearing.ClearingCellRenderer;
import feature.clearing.ClearingComboBox;
import feature.clearing.ClearingEvent;
import feature.clearing.ClearingFilter;
import feature.clearing.ClearingSelectionTable;
import feature.destination.DestinationUtil;

import portfolio.model.PortfolioTag;

import trader.cm.ResolveStatus;
import trader.cm.RouteResult;
import trader.common.Globals;
import trader.common.data.table.RefreshableRow;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.order.pcttoggle.PercentQtyToggle;
import trader.order.proc.TradingSiteAction;
import trader.permticket.flowline.FlowLineOrderEditorFlavour;
import trader.rebalance.order.RebalanceLauncher;

import twslaunch.jutils.CollectionUtils2;

public class AccountColumn extends OrderColumn implements EditableCell,PortfolioTag,QuoteDetailsColumn {

	// transient so it is not serialized
	private transient JComboBox<?> clearingCombo;

	/**
	 * Context from the latest `updateTextField` call, or, in release mode, the first context
	 * passed to `getRendererFor` while none was recorded; `getCellContext` returns it.
	 */
	private transient jtable.basic.CellContext<?> cellContext;

	/**
	 * Row most recently passed to `updateTextField`; `getLastRow` exposes it.
	 */
	private transient OrderRow lastRow;

	/**
	 * Built once, on the first `getCellEditorFor` call that takes the allocation branch, from the
	 * destination accounts read at that moment; later calls reuse it and only change the
	 * selection.
	 */
	private transient JComboBox<?> allocationCombo;
	private transient TableCellEditor allocationEditor;
	private transient EditableCombo editableCombo;

	/**
	 * This field, `valueEditor` and `editableCombo` are set only through `setClearingEditors`, so
	 * each stays null until that call.
	 */
	private transient TableCellEditor defaultEditor;
	private transient jtable.basic.CellEditor valueEditor;

	/**
	 * Created lazily in release mode by `getRendererFor`.
	 */
	private transient AccountColumnCellRenderer renderer;

	/**
	 * True from the moment a refresh is queued in release mode until `refreshCell` runs
	 * `clearRefreshing`.
	 */
	private final transient AtomicBoolean refreshing = new AtomicBoolean();

	@Override
	public jtable.basic.CellContext<?> getCellContext() {
		return cellContext;
	}

	@Override
	public OrderRow getLastRow() {
		return lastRow;
	}

	/**
	 * @return The combo box which is used to display the account column data.
	 */
	public JComboBox<?> getClearingCombo() {
		return clearingCombo;
	}

	void setClearingEditors(EditableCombo<?> combo, jtable.basic.CellEditor editor, TableCellEditor tableEditor) {
		editableCombo = combo;
		valueEditor = editor;
		defaultEditor = tableEditor;
	}

	@Override
	public Tag getTag() {
		// Debug mode inverts the usual choice: with clearing shown it reports ACCOUNT. Otherwise
		// CLEARING is reported only when clearing is shown and the user is not an advisor; for
		// example, clearing shown with an advisor gives ACCOUNT.
		boolean debug = isDebugMode();
		boolean clearingShown = getContext().isClearingShown();
		if (debug)
			return clearingShown ? Tags.ACCOUNT : Tags.CLEARING;
		if (!clearingShown || getContext().isAdvisor())
			return Tags.ACCOUNT;
		return Tags.CLEARING;
	}

	@Override
	public boolean isAccountColumn() {
		return true;
	}

	@Override
	public boolean isEditableFor(OrderRow row) {
		// Outside release mode any FlowLineEditor row is editable. In release mode the row's
		// flavour must also allow allocation columns, and the account setup must not be
		// multi-account.
		boolean release = isReleaseMode();
		if (!release)
			return row instanceof FlowLineEditor;

		if (!(row instanceof FlowLineEditor))
			return false;
		if (!FlowLineOrderEditorFlavour.allowAllocationColumns(((FlowLineEditor)row).getFlavour()))
			return false;

		return !getContext().getAccounts().isMultiAccount();
	}

	private static DestinationUtil getDestination() {
		return getContext().getServices().getDestinationUtil();
	}

	@Override
	public boolean isRequired() {
		// In debug mode only clearing mode decides. Otherwise clearing mode always requires the
		// column. A default account that carries addition info but is not among the known accounts
		// makes it optional when accounts are not mandatory; all other cases defer to the context.
		boolean debug = isDebugMode();
		boolean clearing = getContext().isClearingMode();
		if (debug)
			return clearing;
		if (clearing)
			return true;
		if (!getContext().getAccounts().isAccountMandatory()) {
			String account = getContext().getAccounts().getDefaultAccount().getName();
			if (AccountAdditionInfo.hasInfo(account) && !getContext().getAccounts().getKnownAccounts().contains(account))
				return false;
		}

		return getContext().isAccountRequired();
	}

	AccountColumn() {
		// Default column id and type, with the standard width set by the other constructor.
		this(3055, ColumnType.ACCOUNT);
	}

	public AccountColumn(int idInt, ColumnSpec colType) {
		super(idInt, colType);
		setWidth(95);
	}

	private boolean isClearingEnabled() {
		return getContext().isClearingMode();
	}

	@Override
	public void initialize(ClientContext ctrl, Layout layout, int vendorFlavour) {
		super.initialize(ctrl, layout, getColumnId());

		boolean devMode = isDebugMode();

		setIdentifier(Language.get("Column_Tip_20"));

		setRenderEnabled(true);

		// initialize header text
		boolean checkAllocation = ctrl.getServices().getAllocationSettings().isCheckEnabled();
		// Header choice, for example: outside debug, with allocation checking enabled, a single
		// account and no advisor, the first two tests fail and the header becomes CLEARING. In
		// debug mode ACCOUNT appears only when allocation checking is enabled.
		if (!devMode && (!checkAllocation || ctrl.getAccounts().isMultiAccount()))
			headerText = Tags.ACCOUNT.getText();
		else if (devMode ? checkAllocation : getContext().isAdvisor())
			headerText = Tags.ACCOUNT.getText();
		else
			headerText = Tags.CLEARING.getText();

		// initialize editor stuff
		if (!devMode) {
			// Headless runs stop here, so no combo or cell editor is created and the clearing-mode
			// task below is never queued.
			if (StringUtils.isHeadless())
				return;

			// set up the standard editor
			clearingCombo = new ColumnFocusBlotter(this, this, true);

			// Tells the table not to route its own mouse events into this combo.
			clearingCombo.putClientProperty("doHandleTableMouseEvent", false);
			cellEditor = new MiscCellEditor(clearingCombo, true);
		}

		// if BlotterEntry enable the KeyBindingProcessor on the cellEditor
		if ((layout != null) && (layout.getType() == LayoutType.BLOTTER_ENTRY)) {
			((MiscCellEditor)cellEditor).keyBindingProcessor(e -> { if (((ClearingComboBox)clearingCombo).getSearchPopup() != null)
				((ClearingComboBox)clearingCombo).getSearchPopup().getKeyListener().keyPressed(e); });
		}

		// Clearing mode queues a `corpEventsKey` task for this column through
		// `StringUtils.invokeLater` instead of running it during initialization.
		if (isClearingEnabled() == true)
			StringUtils.invokeLater(new corpEventsKey(this));
	}

	@Override
	public boolean isEditable(jtable.basic.CellContext ctx, Object row) {
		// In debug mode only the edit policy and the filled state count. Otherwise the order must
		// pass every check below in turn. A successful check also narrows the clearing combo's
		// list to entries matching this order, a side effect that callers rely on before the
		// editor opens.
		boolean debug = isDebugMode();
		OrderRow r = (OrderRow)row;
		Order ord = (!debug && r == null) ? null : r.getOrder();
		boolean editable = EditPolicy.allowsEdit(ord);
		if (debug)
			return editable && ord.isFilled();

		// An edit-policy refusal blocks editing only when account editing is also disallowed
		// globally.
		if (!editable && !getContext().getAccounts().isEditingAllowed())
			return false;
		if (Order.isNone(ord) || !ord.isModifiable())
			return false;
		if (ord.getKind() == OrderKind.RESTRICTED)
			return false;
		if (ord.isFilled() || ord.isCancelled() || ord.isLocked())
			return false;
		if (TradingSiteAction.canTradeAccount(ord.getSite()) && !getContext().isAccountEditAllowed())
			return false;
		// Without a combo, as in headless runs, the row is editable and no filter is set.
		if (clearingCombo == null)
			return true;
		((ClearingComboBox)clearingCombo).getListModel().setFilter(new ClearingFilter(ord));

		return true;
	}

	@Override
	public TableCellEditor getCellEditorFor(jtable.basic.CellContext ctx, Object altViewSet) {
		// The allocation combo of destination accounts is used in release mode when clearing is on
		// and accounts exist, and outside release mode when clearing is off. Otherwise non-release
		// mode returns `defaultEditor` as is. Release mode binds `valueEditor` to the row first
		// when clearing is enabled, and otherwise falls back to the superclass.
		boolean release = isReleaseMode();
		Set destAccounts = getDestination().getAccounts();
		boolean clearing = getContext().isClearingMode();
		if (release ? clearing && !CollectionUtils2.isEmpty(destAccounts) : !clearing) {
			if (allocationCombo == null) {
				allocationCombo = new JComboBox<>(destAccounts.toArray());
				allocationEditor = new MiscCellEditor(allocationCombo, false);
			}
			// Preselects the cell's current value so the editor opens on it.
			allocationCombo.setSelectedItem(extractValue((OrderRow)altViewSet));
			return allocationEditor;
		}

		if (!release)
			return defaultEditor;

		if (defaultEditor != null && isClearingEnabled()) {
			valueEditor.setRow(altViewSet);
			return defaultEditor;
		}
		return super.getCellEditorFor(ctx, altViewSet);
	}

	@Override
	public void updateTextField(jtable.basic.CellContext ctx, Object row, Component c, boolean isSelected) {
		// Records the row and context first, so `getLastRow` and `getCellContext` reflect the
		// latest call even on early returns. Outside debug, clearing mode only selects the value
		// in `editableCombo`; any other case makes the combo take this column as its source and
		// returns.
		OrderRow r = (OrderRow)row;
		lastRow = r;
		boolean debug = isDebugMode();
		this.cellContext = ctx;
		boolean clearing = isClearingEnabled();
		if (!debug) {
			if (clearing) {
				editableCombo.setSelectedItem(extractValue(r));
				return;
			}
			clearing = getContext().isClearingMode();
		}

		if (!clearing) {
			((ClearingComboBox)clearingCombo).applyColumnSource(this);
			if (!debug)
				return;
		}
		((ClearingComboBox)clearingCombo).closeHelper();

		Object val = extractValue(r);
		if (r.getRoutingOrder() != null) {
			// Orders routed to clearingless exchanges are populated with that flag so the helper
			// can leave those exchanges out.
			boolean ignoreClearinglessExchanges = Globals.exchangeFilter.isClearingless(r.getRoutingOrder());
			getContext().getClearingHelper().populate(clearingCombo, val, ignoreClearinglessExchanges);
			ClearingEvent evt = r.getRoutingOrder().getClearingEvent();
			if (!debug) {
				if (evt == null)
					return;
				evt = r.getRoutingOrder().getClearingEvent();
			}
			// Applies the routing order's clearing event to the combo after population, so the
			// event's state wins over the populated defaults.
			evt.applyTo(clearingCombo);
		}
	}

	@Override
	public TableCellRenderer getRendererFor(jtable.basic.CellContext ctx) {
		// Outside release mode no renderer is ever created here, so null is returned unless
		// release mode built one earlier.
		if (isReleaseMode()) {
			if (renderer == null)
				renderer = new AccountColumnCellRenderer();
			if (cellContext == null)
				this.cellContext = ctx;
		}
		return renderer;
	}

	@Override
	public Object extractValue(OrderRow row) {
		boolean release = isReleaseMode();
		if (!release) {
			if (row instanceof AltValueRow)
				return row.getGroupValue();
			Order ord = resolveData(row);
			return Order.isNone(ord) ? row.getAccountValue() : ord.getAllocationParams();
		}

		if (row == null)
			return null;

		if (row instanceof AltValueRow && ((AltValueRow)row).getAltValues().has(this))
			return ((AltValueRow)row).getAltValues().get(getColumnId());

		if (row instanceof FlowLineEditor && getContext().isGroupAccountMode() && row.getOrder().isGroupOrder()) {
			// get value from order group
			return row.getGroupValue();
		}

		Order ord = resolveData(row);
		if (!Order.isNone(ord) && TradingSiteAction.canTradeAccount(ord.getSite())) {
			if (ord.getAllocationParams() != null && ord.getAllocationParams().isResolved())
				return ord.getAllocationParams().getPreset();
			return ord.getPresetAccount();
		}

		if (!getContext().isAdvisor() && !getContext().isClearingMode())
			return row.getAccountValue();

		// For example, a selected account "A" with allocation params for "B" shows the order's
		// preset account instead of the row account.
		if (!Order.isNone(ord) && ord.getAllocationParams() != null
				&& !StringUtils.isEqual(getContext().getAccounts().getSelectedAccount(),
						ord.getAllocationParams().getAccount()))
			return ord.getPresetAccount();

		return row.getAccountValue();
	}

	@Override
	public void setValue(jtable.basic.CellContext ctx, Object altViewSet, Object val) {
		OrderRow row = (OrderRow)altViewSet;
		Order order = row.getOrder();
		boolean release = isReleaseMode();
		String accNode = toTrimmedString(val);
		// True only for none orders; release mode returns right after the update checks for these.
		boolean accountRelatedStrategy = Order.isNone(order);

		if (!release) {
			if (accountRelatedStrategy)
				getContext().getOrderUpdater().forOrder(order).apply();

			applyAccountSpec(ctx, altViewSet, val, order);

			if (row instanceof RefreshableRow) {
				if (getContext().isClearingMode()) {
					getContext().getClearingHelper().updateClearing(accNode, order.getAllocationParams());
					order.getAttributes().refresh(ClearingAttrib.STATUS);
					ClearingAccounts.isEligibleOrderWith(order, false);
					FAController.refreshAllocation(order);
				}
				order.setAccount(getContext().getAccountAdditionInfo().withInfo(accNode));

				refreshLater(ctx, altViewSet, val, order);
			}

			// Non-release edits always clear the typed text and update the destination before
			// returning.
			editableCombo.reset();
			DestinationUtil.update(order);
			return;
		}

		if (accountRelatedStrategy)
			return;

		if (ctx instanceof BlotterEntry)
			((BlotterEntry)ctx).commitEdit();

		boolean accountModifiable = getContext().getAccounts().isMultiAccount()
				|| (getContext().isAdvisor() && val != null);
		if (accountModifiable) {
			if (AbstractFaRequests.isAllowedFor(order, accNode))
				getContext().getOrderUpdater().applyToRow(row, order.getContract().getSecType() == ColumnFilter.GROUP);
			else if (getContext().getAccounts().isMultiAccount())
				getContext().getOrderUpdater().forOrder(order).apply();

			applyAccountSpec(ctx, altViewSet, val, order);
		}

		if (row instanceof RefreshableRow) {
			((RefreshableRow)row).invalidate();
		}

		PercentQtyToggle.clearPctAllocationIfNeeded(order);

		// Custom-model combos outside clearing mode take a separate route: routing strategy,
		// allocation, open/close and an async load handled by `onAccountUpdated`. It returns
		// before the destination check below.
		if (((ClearingComboBox)clearingCombo).hasCustomModel() && isClearingEnabled() == false) {
			RoutingStrategy.applyTo(order);
			FAController.refreshAllocation(order);
			OpenCloseAttrib.updateOpenClose(order, true);
			getContext().getAccounts()
					.load(order)
					.thenAccept(
							result -> onAccountUpdated(order, result));
			return;
		}

		if (isVisibleFor(val, row)) {
			if (getContext().isClearingMode() && StringUtils.isEmpty(accNode)
					&& StringUtils.isNotEmpty(order.getAttributes().getClearingValue())) {
				// An empty account cannot replace an existing clearing value in clearing mode; the
				// row gets an error attribute and nothing else is changed.
				setAttributeValue(row, AccountHolder.ACCOUNT_ERROR, Language.get("Page_Inf_17"));
				return;
			}

			if (getContext().isClearingShown()) {
				getContext().getClearingHelper().updateClearing(accNode, order.getAllocationParams());
				order.getAttributes().refresh(ClearingAttrib.STATUS);
				ClearingAccounts.isEligibleOrderWith(order, false);
				FAController.refreshAllocation(order);
			} else {
				AccountAdditionInfo de = getContext().getAccountAdditionInfo();
				// Without addition info the trimmed account is stored unchanged.
				String accountWAdtlInf = (de == null) ? accNode : de.withInfo(accNode);
				order.setAccount(accountWAdtlInf);
			}

			refreshLater(ctx, altViewSet, val, order);
		}

		// clear editable combo
		if (editableCombo != null) {
			editableCombo.reset();
		}

		// A user-chosen destination that no longer accepts the order's account is cleared before
		// routes are reloaded.
		if (order.hasUserDestination() && !getDestination().accepts(order)) {
			// reset dest to which the account does not belong
			order.resetDestination();
		}
		// load route values for the order
		getContext().getAccounts()
				.load(order)
				.thenAccept(
						result -> onAccountLoaded(order, result));

		DestinationUtil.update(order);
	}

	private void applyAccountSpec(jtable.basic.CellContext ctx, Object altViewSet, Object val, Order order) {
		// Resolution runs only for multi-account setups, and outside debug only when the order has
		// a clearing and the spec is valid. A null value resolves as `AccountSpec.EMPTY`. The
		// result arrives asynchronously in `onAccountResult`.
		String clearing = getContext().getAccounts().getClearing(order);
		boolean debug = isDebugMode();
		final AccountSpec accountSpec = (val != null)
				? new AccountSpec(val.toString())
				: AccountSpec.EMPTY;

		if (getContext().getAccounts().isMultiAccount()
				&& (debug || (StringUtils.isNotEmpty(clearing) && AccountSpec.isValid(accountSpec)))) {
			getContext().getAccounts()
					.resolve(accountSpec, clearing)
					.whenCompleteAsync((result, th) -> onAccountResult(ctx, altViewSet, result, th));
		}
	}

	/**
	 * Subscribes the order so each callback retries a cell refresh. This happens only for a
	 * non-null value on an order with a clearing value, and outside debug only when fee refresh is
	 * enabled.
	 */
	private void refreshLater(jtable.basic.CellContext ctx, Object altViewSet, Object val, Order order) {
		boolean debug = isDebugMode();
		if (val != null) {
			if (StringUtils.isNotEmpty(order.getAttributes().getClearingValue())
					&& (debug || getContext().getServices().getAllocationSettings()
							.isFeeRefreshEnabled())) {
				order.subscribe(true,
						// refresh cell when the callback fires
						CallbackHandler.of(() -> retryRefresh(ctx, altViewSet)));
			}
		}
	}

	@Override
	public void stopEditing() {
		// Stops the editor built in `initialize`, committing its current value.
		cellEditor.stopCellEditing();
	}

	/**
	 * Returns the tool tip for an account column cell.
	 *
	 * @param ctx
	 *            The cell context.
	 * @param altViewSet
	 *            The row whose data the cell displays for which we need to return the tool tip.
	 * @param evt
	 *            The event object intercepted from the UI system.
	 *
	 * @return The tool tip string.
	 */
	@Override
	public String getToolTipText(jtable.basic.CellContext ctx, Object altViewSet, MouseEvent evt) {
		// Release mode gives none orders no tooltip. A clickable allocation matcher under the
		// mouse gets a built allocation-type tooltip; all other cases use the order's account
		// tooltip.
		boolean release = isReleaseMode();
		Order order = ((OrderRow)altViewSet).getOrder();
		if (release && Order.isNone(order))
			return null;

		AllocationParams allocationParams = order.getFaAllocationParams();
		AllocationMatcher matcher = getContext().getServices().getAllocationMatchers().find(allocationParams);
		if (allocationParams != null && ClearingCellRenderer.isClickable(matcher, evt))
			return ClearingSelectionTable
					.buildTooltip(null, null, true, matcher.getAllocationType());

		return order.getAccountToolTip();
	}

	@Override
	public void openRebalance(jtable.basic.CellContext ctx, Object altViewSet, MouseEvent evt) {
		// Only the row's order matters; context and event are not used.
		RebalanceLauncher.open(((OrderRow)altViewSet).getOrder());
	}

	private void refreshCell(jtable.basic.CellContext ctx, Object altViewSet) {
		// Shows the refreshing text and passes `clearRefreshing` as the follow-up action, which
		// reopens the gate in `scheduleRefresh`.
		updateTextWithAction(ctx, altViewSet, Tags.REFRESHING.getText(), this::clearRefreshing);
	}

	private void clearRefreshing() {

		refreshing.set(false);
	}

	private void retryRefresh(jtable.basic.CellContext ctx, Object altViewSet) {

		scheduleRefresh(ctx, altViewSet);
	}

	/**
	 * Only a PENDING status queues another refresh, so the cell keeps refreshing while resolution
	 * is still pending; any other status or error leaves the cell as it is.
	 */
	private void onAccountResult(jtable.basic.CellContext ctx, Object altViewSet, ResolveStatus cmResult, Throwable throwable) {

		// schedule another refresh while the result is still pending
		if (cmResult == ResolveStatus.PENDING) {
			scheduleRefresh(ctx, altViewSet);
		}
	}

	/**
	 * Applies the loaded routes together with the order's routing params; used after a normal
	 * release edit.
	 */
	private static void onAccountLoaded(Order order, RouteResult cmResult) {
		RouteResult.apply(order, getContext().getAccounts()
				.getRoutes(order), order.getRoutingParams(), cmResult);
	}

	/**
	 * Same route application as `onAccountLoaded`; used after the custom-model path in `setValue`.
	 */
	private static void onAccountUpdated(Order order, RouteResult cmResult) {
		RouteResult.apply(order, getContext().getAccounts()
				.getRoutes(order), order.getRoutingParams(), cmResult);
	}

	private void scheduleRefresh(jtable.basic.CellContext ctx, Object altViewSet) {
		// In release mode the first call sets the flag and queues a refresh. A second call before
		// `refreshCell` runs finds it true and returns, so at most one refresh is queued. Outside
		// release mode every call queues one.
		if (isReleaseMode() && !refreshing.compareAndSet(false, true)) {
			return;
		}

		final AccountColumn owner = this;
		StringUtils.invokeLater((Runnable) () -> owner.refreshCell(ctx, altViewSet));
	}

}
