/*
 * Builds and refreshes the right-click menu for order tables. The constructor turns menu-builder
 * actions into item fields and then calls buildMenu, which lays them out. A hotkey whose order
 * kind is SIMPLE gets a short layout; every other case gets the full one. Each showAt call works
 * out visibility, enabled state and labels for the clicked order and its table context, then packs
 * the popup. applyTo does a smaller refresh. The fields must all be assigned before buildMenu
 * runs, and createMenuBuilder must run before any getMenuBuilder call.
 */
package jclient.popup;

import feature.performance.PerformanceDetailsPanel;
import feature.performance.PerformanceDetailsType;
import feature.reuters2.fundamentals.ShowReuters2FundamentalsAction;

import jalrotor.def.AccountSpec;

import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;

import jclient.CustomTable;
import jclient.TableOwner;
import jclient.ClientContext;
import jclient.OrderFilter;
import jclient.Order;
import jclient.ComponentFinder;
import jclient.OrderRow;
import jclient.BlotterComponent;
import jclient.page.EditablePage;
import jclient.page.PageActions;
import jclient.page.PageType;

import fa.allocations.AllocationParams;

import jfix.ColumnFilter;

import pelbetec.MakeFinalAction;
import pelbetec.PageEditCopy;
import pelbetec.RemoveOrdersAction;
import pelbetec.ReportTraderAction;
import pelbetec.ShowAllocationToolAction;
import pelbetec.WriteOptionsCrossAction;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionSource;

import ji18n.Language;

import veldaren.MenuGroupHelper;
import veldaren.LocalizedMenu;
import veldaren.MenuItemFactory;

import jutils.StringUtils;

import trader.common.data.table.LayoutTableBase;
import trader.common.ComponentUtils;
import trader.common.order.OrderTable;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.common.tag.Tag;
import trader.action.WindowAction;
import trader.action.rfq.RfqRules;
import trader.order.OrderKind;
import feature.blotter.BlotterManager;
import feature.optionexercise.instruction.OptionExerciseBehavior;

public class OrderPopupMenu extends BasePopupMenu {

	private final LocalizedMenu createChartMenu = new LocalizedMenu("Create_chart");
	private final LocalizedMenu attachMenu = new LocalizedMenu("Attach");
	private final HotkeyHandler2 hotkey;
	private final JMenuItem reportTraderItem;
	private final JMenuItem allocationItem;
	private final JMenuItem transmitItem;
	private final JMenuItem accDistTabItem;

	/**
	 * Holds the contract of the order last shown, or null when that order is empty, a dialog,
	 * final or locked; getDetailsItem exposes it.
	 */
	private final DataHolder dataSource = new DataHolder();

	/**
	 * Set on every showAt to the clicked CustomTable, or null for other tables; getSelectedTable
	 * reads it.
	 */
	private SelectionSource selectedTable;
	/**
	 * Disposed by destroy when it is non-null.
	 */
	private PerformanceDetailsPanel performanceDetails;
	private final JMenuItem windowItem;
	private final JMenuItem sendItem;
	private final JMenuItem quoteItem;
	private final JMenuItem closeOutItem;
	private final JMenuItem copyItem;
	private final JMenuItem exerciseItem;
	private final JMenuItem cancelItem;
	private final JMenuItem pageEditItem;
	private final JMenuItem removeItem;
	private final JMenuItem pageItem;
	private JMenuItem windowItemAlt;
	private JMenuItem pagesItem;
	private final JMenuItem closeItem;
	private final JMenuItem monitorItem;
	private JMenuItem tradeItem;
	private final JMenuItem tickItem;
	private final JMenuItem actionItem;
	private final JMenuItem routeItem;
	private final JMenuItem splitItem;

	/**
	 * createMenuBuilder runs first because every item below comes from getMenuBuilder(). buildMenu
	 * runs last because it places the fields assigned here.
	 */
	public OrderPopupMenu(HotkeyHandler2 hotkey) {
		this.hotkey = hotkey;
		createMenuBuilder(hotkey);

		reportTraderItem = this.getMenuBuilder().reportTraderAction().createReportItem(false);
		// createItem calls hotkey.getHotkeyMgr(), so the constructor needs a non-null hotkey even
		// though buildMenu checks it for null.
		allocationItem = createItem(Tags.ALLOCATION, PageType.ALLOCATION);
		transmitItem = this.getMenuBuilder().transmitAction().createTaggedItem(Tags.TRANSMIT);
		monitorItem = createItem(Tags.FUNDAMENTALS, PageType.FUNDAMENTALS);
		accDistTabItem = createItem(new Tag("Acc_Dist_Tab"), PageType.ACCOUNT_DISTRIBUTION);

		final WindowAction windowAction = this.getMenuBuilder().makeFinalAction();
		// makeFinalAction may return null, so windowItem can be null and every later use of it
		// checks for that.
		windowItem = windowAction != null ? windowAction.createTaggedItem(Tags.MAKE_FINAL) : null;
		sendItem = this.getMenuBuilder().sendAction().createTaggedItem(Tags.SEND);
		quoteItem = this.getMenuBuilder().transmitAllAction().createTaggedItem(Tags.TRANSMIT_ALL);
		// Shares sendAction with sendItem and differs only in its tag; showAt gives the two items
		// separate visibility rules.
		closeOutItem = this.getMenuBuilder().sendAction().createTaggedItem(Tags.CLOSE_OUT);
		tickItem = this.getMenuBuilder().tickAction().createTaggedItem(Tags.TICK);
		actionItem = this.getMenuBuilder().orderAction().createTaggedItem(Tags.ORDER_ACTION);
		routeItem = this.getMenuBuilder().crossAction().createTaggedItem(Tags.WRITE_OPTIONS_CROSS);
		// Shares tickAction with tickItem; only the tag differs.
		splitItem = this.getMenuBuilder().tickAction().createTaggedItem(Tags.SPLIT);
		copyItem = this.getMenuBuilder().copyAction().createTaggedItem(Tags.COPY);
		exerciseItem = this.getMenuBuilder().exerciseAction().createTaggedItem(Tags.EXERCISE);

		cancelItem = this.getMenuBuilder().cancelAction().createDefaultItem();
		removeItem = new JMenuItem(new RemoveAction(this, Tags.REMOVE));
		pageItem = createItem(Tags.ALLOCATION_TOOL, PageType.ALLOCATION_TOOL);

		closeItem = this.getMenuBuilder().closeAction().createDefaultItem();
		pageEditItem = PageEditCopy.INSTANCE.createMenuItem(hotkey.getHotkeyMgr());
		// Clicking page edit also removes finished orders, on top of whatever the item's own
		// action does.
		pageEditItem.addActionListener(event -> removeFinishedOrdersFor(this));

		buildMenu();
	}

	/**
	 * Read by buildMenu; an override that returns false leaves out the new-order attachment and
	 * the three optional attachments.
	 */
	protected boolean allowsCreate() {
		return true;
	}

	@Override
	protected void buildMenu() {
		super.buildMenu();

		JMenuItem bracket = attachMenu.addHeader(Language.get("Bracket"));
		JMenuItem order1 = attachMenu.add(this.getMenuBuilder().bracketAction());
		JMenuItem order2 = attachMenu.add(this.getMenuBuilder().bracketAlternativeAction());

		// Groups the Bracket header with its two bracket actions.
		MenuGroupHelper.group(bracket, order1, order2);

		attachMenu.addHeader(Language.get("Target_Order_Profit_taker"));
		attachMenu.add(this.getMenuBuilder().targetOrderAction());
		attachMenu.add(this.getMenuBuilder().profitTakerAction());

		attachMenu.addTagHeader(Tags.OTHER_ATTACHMENTS);

		attachMenu.add(this.getMenuBuilder().attachFirstAction());
		attachMenu.add(this.getMenuBuilder().attachSecondAction());
		attachMenu.add(this.getMenuBuilder().attachThirdAction());
		attachMenu.add(this.getMenuBuilder().attachFourthAction());
		attachMenu.add(this.getMenuBuilder().attachFifthAction());
		attachMenu.add(this.getMenuBuilder().attachSixthAction());
		attachMenu.addSeparator();
		attachMenu.add(this.getMenuBuilder().attachSeventhAction());
		attachMenu.add(this.getMenuBuilder().attachEighthAction());

		// The optional attachments need both allowsCreate and their own feature flag.
		if (allowsCreate()) {
			attachMenu.add(this.getMenuBuilder().attachNewOrderAction());

			if (getAppContext().getFeatures().isOptionalFirstEnabled())
				attachMenu.add(this.getMenuBuilder().attachOptionalFirstAction());

			if (getAppContext().getFeatures().isOptionalSecondEnabled())
				attachMenu.add(this.getMenuBuilder().attachOptionalSecondAction());

			if (getAppContext().getFeatures().isOptionalThirdEnabled())
				attachMenu.add(this.getMenuBuilder().attachOptionalThirdAction());
		}

		createChartMenu.add(this.getMenuBuilder().chartAction());
		createChartMenu.add(this.getMenuBuilder().detachedChartAction());

		addItem(this.getMenuBuilder().afterChartAction());
		if (getAppContext().isExtendedMode())
			addItem(this.getMenuBuilder().extendedModeAction());

		addMenuItem(accDistTabItem);
		clearPopup();

		// Для ордеров вида SIMPLE строится сокращённое меню
		if (hotkey != null && hotkey.getOrderKind() == OrderKind.SIMPLE) {
			// In the short layout, the send item is labelled SEND_SIMPLE and the tick item SPLIT.
			sendItem.setText(Tags.SEND_SIMPLE.getText());
			tickItem.setText(Tags.SPLIT.getText());

			if (windowItem != null) {
				addComponent(windowItem);
			}

			addComponent(sendItem);
			addComponent(tickItem);

			addComponent(actionItem);

			// The early return keeps the attach, chart, modify, transmit, allocation, remove,
			// cancel and page-edit entries out of the SIMPLE popup, although showAt still sets
			// their state.
			ComponentFinder.cleanup(getPopupMenu());
			return;
		}

		// Full layout in order: action items, transmit block, attach/chart/modify submenus,
		// monitor/details block, report/allocation, then remove, cancel and page edit.
		if (windowItem != null) {
			addComponent(windowItem);
		}

		addComponent(sendItem);
		addComponent(closeOutItem);
		addComponent(tickItem);
		addComponent(actionItem);
		addComponent(routeItem);
		addComponent(splitItem);
		addComponent(copyItem);
		addComponent(exerciseItem);
		addComponent(quoteItem);

		addSeparator();

		addComponent(transmitItem);

		addToPopup(this.getMenuBuilder().afterTransmitFirstAction());
		addToPopup(this.getMenuBuilder().afterTransmitSecondAction());

		addSeparator();

		addComponent(pageItem);
		addComponent(attachMenu);

		addComponent(createChartMenu);

		attachModifyMenu();
		
		addSeparator();

		addComponent(monitorItem);
		
		addComponent(closeItem);
		addComponent(dataSource);

		addToPopup(this.getMenuBuilder().afterMonitorAction());
		
		addSeparator();
	
		addComponent(reportTraderItem);
		
		// A dedicated separator is used here rather than addSeparator so it can be bound to
		// allocationItem, which showAt shows only when allocation is enabled.
		JPopupMenu.Separator allocationItemSeparator = new JPopupMenu.Separator();
		ComponentUtils.bindVisibility(allocationItem, allocationItemSeparator);
		addComponent(allocationItemSeparator);
		addComponent(allocationItem);


		addComponent(removeItem);
		addComponent(cancelItem);
		addSeparator();
		addComponent(pageEditItem);

		// Runs once the last component is added, so it sees the whole layout.
		ComponentFinder.cleanup(getPopupMenu());
	}

	@Override
	public void register() {
		// Once super.register has run, the three submenus are registered with the hotkey menus
		// under the same selector context.
		super.register();

		final ClientContext ctx = ClientContext.instance();
		ctx.getHotkeys().getMenus().registerMenu((MenuElement) createChartMenu, getSelectorContext());
		ctx.getHotkeys().getMenus().registerMenu((MenuElement) attachMenu, getSelectorContext());
		ctx.getHotkeys().getMenus().registerMenu((MenuElement) getModifyMenu(), getSelectorContext());
	}

	@Override
	public void showAt(JTable table, Order order, Point p, OrderRow row, Context context, HotkeySelection selection) {

		// True only for a non-empty, creatable order; it keeps the Modify menu hidden.
		final boolean createMode = isCreateAllowed(order);

		// The isEmpty check comes first, so getStatus is never called on an empty order.
		final boolean isDialog = !Order.isEmpty(order) && order.getStatus().isDialog();
		final CustomTable customTable = table instanceof CustomTable ? (CustomTable) table : null;
		Context baseContext = customTable != null ? Context.getByPage(customTable.page()) : null;
		final Context orderTableContext = Context.getOrderTableContextBy(hotkey);
		// The context argument is not used. The page's context comes first, then the hotkey's
		// order-table context, and super.showAt receives the result.
		baseContext = (baseContext == null) ? orderTableContext : baseContext;

		// The early-exercise context disables attachments and modify. It is also passed to
		// updateItems, which then hides removeItem.
		boolean isEarlyExercise = baseContext == Context.EARLY_OPTION_EXERCISE;

		// The chart submenu needs a context that allows it, plus a blotter order that is
		// non-empty, writable, unlocked and not final.
		createChartMenu.setVisible(baseContext != null && baseContext.canShowCreateMenu() && BlotterManager.isInBlotter(order) && !Order.isEmpty(order) && !order.isReadOnly() && !order.isLocked() && !order.getStatus().isFinal());
		reportTraderItem.setVisible(ReportTraderAction.isApplicable(order));

		// One flag drives both enabled and visible, so a disabled allocation item never shows.
		final boolean allocationMenuEnabled = !Order.isEmpty(order) && order.getFilter() == ColumnFilter.DEFAULT && BlotterManager.isInBlotter(order) && !order.isReadOnly();
		allocationItem.setEnabled(allocationMenuEnabled);
		allocationItem.setVisible(allocationMenuEnabled);
		
		boolean visible;

		// The value is applied as enabled now, but as visibility only at the end, after attachMenu
		// has been cleaned up.
		visible = canShowFor(row, order) && baseContext != Context.PENDING_PAGE && !isEarlyExercise && !order.isLocked();
		attachMenu.setEnabled(visible);

		boolean modifiable = BlotterManager.isInBlotter(order) && !createMode && !isEarlyExercise && !order.isReadOnly() && !order.isLocked();
		getModifyMenu().setEnabled(modifiable);
		getModifyMenu().setVisible(modifiable);
		accDistTabItem.setVisible(!Order.isEmpty(order) && order.hasAccountDistribution() && !order.isReadOnly());

		// Receives the resolved context instead of the argument. updateItems must run after it so
		// it reads action state for this order.
		super.showAt(table, order, p, row, baseContext, selection);
		updateItems(order, isEarlyExercise);

		// This reads cancelAction().isEnabled() after super.showAt has run for this order.
		cancelItem.setVisible(getMenuBuilder().cancelAction().isEnabled() && !order.isReadOnly() && !order.isLocked());

		selectedTable = customTable;
		// Page edit shows only when the table is a CustomTable whose page is an EditablePage.
		boolean showEdit = customTable != null ? customTable.page() instanceof EditablePage : false;
		pageEditItem.setVisible(showEdit);
		if (windowItem != null) windowItem.setVisible(MakeFinalAction.isApplicable(order));
		this.dataSource.setContract(Order.isEmpty(order) || isDialog || order.getStatus().isFinal() || order.isLocked() ? null : order.getContract());
		// A pending order must be transmittable, not yet transmitted and writable; a non-pending
		// order must only be writable. RFQ quotes always hide the item. For example, a pending
		// order already transmitted hides Send, while a working writable order shows it.
		sendItem.setVisible(!Order.isEmpty(order) && (order.isPending() ? order.isTransmittable() && (!order.isTransmitted()) && (!order.isReadOnly()) : !order.isReadOnly()) && !RfqRules.isRfqQuote(order));
		closeOutItem.setVisible(order != null && order.isWorking() && order.isTransmitted());
		tickItem.setVisible(!Order.isEmpty(order) && order.isTickable());
		actionItem.setVisible(order != null && order.hasActions());
		routeItem.setVisible(!Order.isEmpty(order) && WriteOptionsCrossAction.isApplicable(order));
		splitItem.setVisible(!Order.isEmpty(order) && (order.isWorking() || order.isTransmittable()));
		// Copy is offered only for copyable orders that are not still creatable.
		copyItem.setVisible(!Order.isEmpty(order) && order.isCopyable() && (!order.isCreatable()));
		exerciseItem.setVisible(!Order.isEmpty(order) && order.isWorking() && !order.isTransmittable() && (!order.isReadOnly()));

		// Transmit-all needs a context that allows it and at least one UNTRANSMITTED row in the
		// table; tables that are neither CustomTable nor OrderTable never match.
		quoteItem.setVisible(baseContext != null && baseContext.canShowTransmitAll() && hasMatchingRows(table, OrderFilter.UNTRANSMITTED) && !order.isLocked());
		closeItem.setVisible(!Order.isEmpty(order) && order.isClosable());

		// Подписи пунктов зависят от вида ордера
		final boolean simpleKind = hotkey != null && hotkey.getOrderKind() == OrderKind.SIMPLE;
		// The default labels are restored on every show, so an override from the previous order
		// does not carry over.
		sendItem.setText((simpleKind ? Tags.SEND_SIMPLE : Tags.SEND).getText());
		tickItem.setText((simpleKind ? Tags.SPLIT : Tags.TICK).getText());
		// Only the first matching case applies: early exercise, then RFQ request, RFQ quote, RFQ
		// accepted. An accepted RFQ relabels Send to RFQ_ACCEPT and Tick to RFQ_QUOTE. In early
		// exercise, only an OptionExerciseBehavior with a pending exercise gets PENDING_EXERCISE.
		if (isEarlyExercise) {
			if (order instanceof OptionExerciseBehavior) {
				OptionExerciseBehavior orderExercise = (OptionExerciseBehavior) order;
				if (orderExercise.isPendingExercise()) {
					sendItem.setText(Tags.PENDING_EXERCISE.getText());
				} else {
					sendItem.setText(Tags.SEND.getText());
				}
			} else {
				sendItem.setText(Tags.SEND.getText());
			}
		} else if (RfqRules.isRfqRequest(order)) {
			sendItem.setText(Tags.RFQ_REQUEST.getText());
		} else if (RfqRules.isRfqQuote(order)) {
			tickItem.setText(Tags.RFQ_QUOTE.getText());
		} else if (RfqRules.isRfqAccepted(order)) {
			sendItem.setText(Tags.RFQ_ACCEPT.getText());
			tickItem.setText(Tags.RFQ_QUOTE.getText());
		}
		
		// Relabeled only when the feature is on and the order's contract supports regular
		// performance details; otherwise the transmit label is put back for this order.
		if (getAppContext().getFeatures().showsPerformanceDetails() && !Order.isEmpty(order) && PerformanceDetailsType.REGULAR.supportedEC(order.getContract())) {
			transmitItem.setText(Tags.PERFORMANCE_DETAILS.getText());
		} else {
			transmitItem.setText(Tags.TRANSMIT.getText());
		}

		transmitItem.setVisible(!order.isReadOnly());
		pageItem.setVisible(ShowAllocationToolAction.isApplicable(getAppContext(), order));
		monitorItem.setVisible(ShowReuters2FundamentalsAction.isAvailable() && ShowReuters2FundamentalsAction.isApplicable(order.getContract()));
		// Cleanup runs before the computed visibility is applied to the submenu.
		ComponentFinder.cleanup(attachMenu);
		attachMenu.setVisible(visible);

		ComponentFinder.cleanup(getPopupMenu());
		// Packing last sizes the popup to the items left visible.
		getPopup().pack();
	}

	/**
	 * True only for a non-empty order that reports itself creatable.
	 */
	private static boolean isCreateAllowed(Order order) {
		return !Order.isEmpty(order) && order.isCreatable();
	}
	
	/**
	 * True only for a non-empty order with no options that is not creatable and is allocated. Such
	 * an order passes when it has no allocation params, or when its allocation account is not an
	 * allocation group. For example, an allocated order whose params are null returns true.
	 */
	public static boolean canShowOptions(Order order) {
		if (Order.isEmpty(order)) {
			return false;
		}
		if (order.hasOptions()) {
			return false;
		}
		if (isCreateAllowed(order)) {
			return false;
		}		
		if (!order.isAllocated()) {
			return false;
		}
		AllocationParams alocParams = order.getAllocationParams();
		if (alocParams == null) {
			return true;
		}
		return !new AccountSpec(order.getAllocationParams().getAccount()).isAllocationGroup();
	}

	/**
	 * A CustomTable is searched through its page, and an OrderTable through its model's row
	 * indexes. Any other table returns false.
	 */
	private boolean hasMatchingRows(JTable table, OrderFilter strategy) {
		if (table instanceof CustomTable) {
			return !((CustomTable) table).page().findRows(strategy).isEmpty();
		} else if (table instanceof OrderTable) {
			return ((OrderTable) table).dataTableModel().findRowIndexes(strategy).length > 0;
		} else {
			return false;
		}
	}

	@Override
	public void applyTo(Object obj) {
		createChartMenu.setVisible(true);
		super.applyTo(obj);
		updateItems((Order) obj, false);
	}

	/**
	 * Tick becomes active only when its action is enabled and the order type is modifiable.
	 * removeItem hides when the active blotter allows remove, or when the flag is true. With no
	 * active blotter, canRemoveEquity is false, so the item shows unless the flag is set.
	 */
	private void updateItems(Order order, boolean createMode) {
		getMenuBuilder().tickAction().setActive(getMenuBuilder().tickAction().isEnabled() && order.getOrderType().isModifiable());
		getMenuBuilder().modifyAction().setActive(getMenuBuilder().modifyAction().isEnabled());
		final BlotterComponent blotter = getAppContext().getActiveBlotter();
		final boolean canRemoveEquity = blotter != null && blotter.allowsRemove();
		removeItem.setVisible(!canRemoveEquity && !createMode);
	}

	/**
	 * Returns a new BaseOrderSetting for the given hotkey, table and owner rather than a popup.
	 */
	public static BaseOrderSetting createFor(HotkeyHandler2 hotkey, LayoutTableBase dataTable, TableOwner root) {
		return new BaseOrderSetting(hotkey, dataTable, root);
	}

	private JMenuItem createItem(Tag tag, PageType page) {
		// The page action is resolved against the app's page registry and bound to the hotkey
		// manager under the page's key.
		return new MenuItemFactory(PageActions.createAction(tag, false, page, getAppContext().getPageRegistry()), hotkey.getHotkeyMgr(), page.getKey());
	}

	/**
	 * Filters every order in the order book with flags true, true, false and removes the result.
	 * The work is done while holding StringUtils.lock(), so it is serialized with any other code
	 * that takes the same lock.
	 */
	private void onRemoveFinishedOrders() {
		synchronized (StringUtils.lock()) {
			RemoveOrdersAction.remove(getAppContext(), RemoveOrdersAction.filter(getAppContext().getOrderBook().getAllOrders(), true, true, false));
		}
	}

	/**
	 * Reports the popup's visibility, not that of any single item.
	 */
	public boolean isMenuVisible() {
		return getPopup().isVisible();
	}

	/**
	 * Group rows never qualify; any other row, or a null row, defers to canShowOptions.
	 */
	public static boolean canShowFor(OrderRow orderRow, Order order) {
		if (orderRow != null && orderRow.isGroupRow()) {
			return false;
		}
		return canShowOptions(order);
	}

	@Override
	public void destroy() {
		super.destroy();
		if (performanceDetails != null) {
			performanceDetails.dispose();
		}
	}

	/**
	 * Returns the details submenu whose contract showAt sets.
	 */
	protected LocalizedMenu getDetailsItem() {
		return dataSource;
	}

	protected JMenuItem getSendItem() {
		return sendItem;
	}
	
	protected JMenuItem getTransmitItem() {
		return transmitItem;
	}

	protected JMenuItem getCancelItem() {
		return cancelItem;
	}	
	
	/**
	 * Static hook used by the page-edit listener set up in the constructor.
	 */
	static void removeFinishedOrdersFor(OrderPopupMenu orderPopupMenu) {
		orderPopupMenu.onRemoveFinishedOrders();
	}

	/**
	 * Gives package code the table recorded by the last showAt.
	 */
	static SelectionSource getSelectedTable(OrderPopupMenu orderPopupMenu) {
		return orderPopupMenu.selectedTable;
	}
}
