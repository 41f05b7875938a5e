/*
 * Holds one order for the combo currently chosen in the host panel, shows it as a single row in a
 * layout table and keeps its price and flags in step. onECChanged drops or resets the old order
 * and asks the combo's price source for bid/ask midpoints. The answer reaches havePricesOf, which
 * either reprices the existing order or asks the order manager to create one. A selected order is
 * attached through CellValueCalculator on the event thread. The panel then observes that order:
 * update hands each change to OrderUpdateTask on the event thread, and onOrderStateChanged clears
 * the order on cancellation and recomputes header and column flags.
 */
package trader.option.combo;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderCreator;
import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import jfix.FixOrderState;
import jfix.FixUtils;

import syvivio.OrderType;

import jtable.layout.LayoutTable;
import jtable.layout.LayoutTableView;

import veldaren.PanelLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.data.table.FlowControlBehavior;
import trader.common.tag.TagLabel;
import trader.option.OptionTraderFacade;
import trader.order.OrderKind;
import trader.order.OrderOptions;
import trader.order.SelectionSource;

public class ComboOrderPanel extends JPanel implements OrderOptions, Observer {
	private static final Logger logger = LogManager.getLogger(ComboOrderPanel.class);
	/**
	 * One renderer instance is shared by every panel and table that uses this field.
	 */
	public static final TableCellRenderer cellRenderer = new ComboOrderCellRenderer(new ComboCellRenderer());
	private final OptionTraderFacade optionTrader;
	private final OptionComboPanel host;
	private final JPanel tablePanel = new JPanel();
	private final JLabel titleLabel;
	private final Layout layout;
	private final LayoutTableView tableModel;
	private final LayoutTable table;
	/**
	 * Null before any order is attached and Order.NONE after clearOrder; most checks test for
	 * both.
	 */
	private Order order;
	/**
	 * Reset to false on attach and when prices arrive; set to true once a cancellation has been
	 * handled, so a repeated CANCELLED notice does not record and clear the order a second time.
	 */
	private boolean pricesRequested;
	private boolean updating;
	private boolean autoPricing = true;
	private boolean comboMode;
	private boolean loading;
	private boolean refreshing;
	private JButton actionButton;
	private final Dimension preferredSize;

	private static ClientContext session() {
		return ClientContext.instance();
	}

	private Contract2 getEc() {
		return host.getCurrentCombo();
	}

	public LayoutTable getTable() {
		return table;
	}

	public Order getOrder() {
		return order;
	}

	boolean isComboMode() {
		return comboMode;
	}

	boolean isAutoPricing() {
		return autoPricing;
	}

	public JButton getActionButton() {
		return actionButton;
	}

	/** Whether the order's price is one that can be sent: set, and not the missing-price marker. */
	public boolean isPriceValid() {
		// An empty panel counts as valid, so only a real order's price can fail; a limit price of
		// NaN or Double.MAX_VALUE gives false.
		if (order == null || order == Order.NONE) {
			return true;
		}
		double price = order.getLimitPrice();
		return !Double.isNaN(price) && price != Double.MAX_VALUE;
	}

	/** Whether the panel's price button is held down right now. */
	public boolean isPricePressed() {
		// The button exists only when combo reset is enabled; without it this is always false.
		return actionButton != null && actionButton.getModel().isPressed();
	}

	/** What the order table shows: the panel's order, which the performance sidecar opens with. */
	public Order getTableState() {
		return order;
	}

	/** The button that starts and stops the panel's updates. */
	public JButton getToggleButton() {
		return actionButton;
	}

	void setAutoPricing(boolean autoPricing) {
		this.autoPricing = autoPricing;
	}

	public ComboOrderPanel(OptionTraderFacade optionTrader, OptionComboPanel host) {
		this.titleLabel = new TagLabel("Place_order", ":");
		this.optionTrader = optionTrader;
		this.host = host;
		this.layout = LayoutKeys.COMBO_ORDER_PANEL.createLayout();
		ComboColumnSizing sh = new ComboColumnSizing(this);
		Font font = FontType.OPTION_TRADER.font();
		tableModel = new ComboLayoutTable(this, layout, sh, true);
		table = new ComboOrderPanel$ComboTable(tableModel, this.optionTrader);
		jtable.basic.TableUtils.configure(table, false);
		table.setRowSelectionAllowed(false);
		table.getColumnModel().setColumnMargin(5);
		table.setBackground(getBackground());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setBackground(getBackground());
		table.getTableHeader().setVisible(false);
		// Captured once, unscaled, so each updatePreferredSize scales from the same base instead
		// of compounding earlier scalings.
		preferredSize = table.getPreferredScrollableViewportSize();
		updatePreferredSize();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(table);
		tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
		titleLabel.setVisible(false);
		setLayout(new PanelLayout());
		setBorder(new EmptyBorder(5, 10, 5, 0));
		add(titleLabel);
		add(tablePanel);
		add(host.createActionButton(host.getAddAction()));
		// Without this feature actionButton stays null, and getActionButton and getToggleButton
		// return null.
		if (session().getFeatures().isComboResetEnabled()) {
			actionButton = host.createActionButton(host.getResetAction());
			add(actionButton);
		}
		updateHeaderVisibility();
		setBorder(ComponentUtils.createScaledBorder(font, 0.0f, 0.6f, 0.0f, 0.0f));
		ComponentUtils.applyFont(font, this);
	}

	private void updatePreferredSize() {
		Font font = FontType.OPTION_TRADER.font();
		if (table == null)
			return;
		table.setPreferredSize(ComponentUtils.scaleDimension(font, preferredSize));
	}

	void setComboMode(boolean b) {
		comboMode = b;
		host.updateTooltip();
	}

	public void onECChanged() {
		if (order != null) {
			// While prices for the new contract load, the table shows a placeholder row built on
			// Order.NONE.
			tableModel.clearRows();
			tableModel.addRow(new FlowControlBehavior(tableModel, Order.NONE));
			tableModel.fireTableDataChanged();
			// A relative order is cleared entirely, cancelling it first if pending; any other type
			// keeps its object and is reset in place.
			if (order.getOrderType() == OrderType.RELATIVE) {
				// Reset order
				clearOrder();
			} else {
				order.reset('1');
			}
		}
		// No price request is made when no contract is chosen; a non-combo contract is logged and
		// skipped.
		if (Contract2.isUndefined(getEc()))
			return;
		if (!getEc().isCombo()) {
			logger.info("Error: OptionTrader combo order for non-combo: " + Contract2.describe(getEc()));
			return;
		}
		// The contract is captured before the request and handed with the panel to the callback
		// task.
		Contract2 ec = getEc();
		getEc().getPriceSource().request(PriceType.BIDASK_MIDPOINT, Record.PriceUsage.PRICE_ORDER, 2000,
				newSafeRunnable(new EdtTask(this, ec)));
	}

	/**
	 * Normalize order leg code
	 */
	public static void normalizeLegs(Order order) {
		// Asset legs and legs matching the contract symbol survive and are written back joined by
		// commas; other legs are dropped. If several asset legs occur, the last one is kept as the
		// candidate asset.
		if (Order.isEmpty(order))
			return;
		// Keep asset legs and legs matching the contract symbol
		List<String> legs = new ArrayList<>(order.getLegCodes());
		String asset = null;
		for (Iterator<String> it = legs.iterator(); it.hasNext();) {
			String leg = it.next();
			if (FixUtils.isAssetLeg(leg)) {
				asset = leg;
			} else if (!StringUtils.matches(leg, order.getContract().getSymbol())) {
				it.remove();
			}
		}
		order.setLegCodes(StringUtils.join(legs, ","));
		// Assign the asset leg found above to the order when needed
		if (asset != null) {
			// The asset is replaced only when the current one is neither an asset code nor a match
			// for the contract symbol.
			if (!FixUtils.isAssetCode(order.getAsset())
					&& !StringUtils.matches(order.getAsset(), order.getContract().getSymbol())) {
				order.setAsset(asset);
			}
		}
	}

	private void onHavePrices() {
		// The contract is set before normalizing because normalizeLegs matches legs against this
		// contract's symbol.
		order.setContract(getEc());
		normalizeLegs(order);
		pricesRequested = false;
		refreshTable();
		// With auto pricing off the user's price is kept; with it on and every leg priced, the
		// order price is the price-order value rounded by the contract's price rule.
		if (!autoPricing) {
			setComboMode(false);
		} else if (!Contract2.lacksPrices(getEc())) {
			order.setPrice(
					getEc().getPriceRule().round(getEc().getPriceSource().getPrice(Record.PriceUsage.PRICE_ORDER)));
			// All legs has prices, use complex mode
			setComboMode(true);
		} else {
			setComboMode(false);
		}
		// Observers, the panel included, are notified once after all changes, which schedules one
		// OrderUpdateTask.
		order.fireChanged();
	}

	private void createNewOrder() {
		if (getEc() != null) {
			// The order is created without auto submit or confirmation, and the panel is passed to
			// createOrder as its OrderOptions.
			OrderCreator oc = new OrderCreator(OrderKind.columnOrder);
			oc.setAutoSubmit(false);
			oc.setConfirm(false);
			oc.getAttributes().setToolId(optionTrader.getToolId());
			session().getOrderManager().createOrder(getEc(), oc, this);
		} else {
			logger.info("ComboOrderPanel.createNewOrder(): can't create order due to NULL ec");
		}
	}

	@Override
	public void onOrderSelected(final Order selectedOrder, SelectionSource selectionSrc) {
		// Selection can be reported from any thread, so the work runs on the event thread.
		StringUtils.runOnEdt(new CellValueCalculator(this, selectedOrder));
	}

	private void attachOrder(Order order) {
		// Stops observing the previous order first so its late changes cannot reach the panel.
		detachOrder();
		this.order = order;
		normalizeLegs(this.order);
		pricesRequested = false;
		updating = false;
		setAutoPricing(true);
		setComboMode(true);
		titleLabel.setVisible(true);
		refreshTable();
		optionTrader.getOptionPanel().refresh();
		// The observer is added only after the table shows the new order; update(null, ...) then
		// queues one state pass, and onHavePrices prices the order from whatever the price source
		// already holds.
		this.order.attachObserver((Observer) this);
		this.host.onQuoteUpdate(order);
		update(null, this.order);
		onHavePrices();
	}

	@Override
	public void update(Observable observable, Object handback) {
		if (!(handback instanceof Order))
			return;
		Order order = (Order) handback;
		// Observable notifications may arrive from any thread, so handling is moved to the event
		// thread.
		StringUtils.runOnEdt(new OrderUpdateTask(this, order));
	}

	private void onOrderStateChanged(Order order) {
		if (order.getState() == FixOrderState.CANCELLED) {
			if (!pricesRequested) {
				// Order was cancelled: handle it once and clear it
				optionTrader.getActivityTracker().getContext().getStats().recordOrder();
				pricesRequested = true;
				clearOrder();
				optionTrader.getOptionPanel().getSelector().reset();
			}
		}
		updateHeaderVisibility();
		updateFlags();
		optionTrader.getOptionPanel().refresh();
		this.host.updateQuotes(order);
	}

	private void updateFlags() {
		// Setting 3220 is on only when there is an order whose type can activate, its contract has
		// all prices, is a combo and its combo details have no group id.
		layout.getSettings().setEnabled(3220,
				(order == null || (order == Order.NONE) || !order.getOrderType().canActivate(order))
						? false
						: (!Contract2.lacksPrices(order.getContract()))
								? (!order.getContract().isCombo()) ? false
										: (order.getContract().getComboDetails().getGroupId() == null)
								: false);
		// Setting 3230 follows whether the order's type is timed.
		layout.getSettings().setEnabled(3230, (order == null || (order == Order.NONE))
				? false
				: order.getOrderType().isTimed() ? true : false);
		// Settings 3350 and 3380 are on only for relative orders.
		layout.getSettings().setEnabled(3350, (order == null) ? false : order.getOrderType() == OrderType.RELATIVE);
		layout.getSettings().setEnabled(3380, (order == null) ? false : order.getOrderType() == OrderType.RELATIVE);
		layout.refresh();
	}

	private void updateHeaderVisibility() {
		boolean visible;
		// For no order, market or stop the header follows setting 3190; any other order type
		// always shows it.
		if (order == null || order == Order.NONE || order.getOrderType() == OrderType.MARKET
				|| order.getOrderType() == OrderType.STOP) {
			visible = layout.getSettings().isEnabled(3190);
		} else {
			visible = true;
		}
		table.getTableHeader().setVisible(visible);
	}

	/** Rebuilds the table from the current order. */
	public void refresh() {
		refreshTable();
	}

	private void refreshTable() {
		tableModel.clearRows();
		// The table always holds exactly one row, even when the order is null or Order.NONE.
		tableModel.addRow(new ComboOrderRow(this, tableModel, order));
		tableModel.fireTableDataChanged();
	}

	public void destroy() {
		clearOrder();
		table.destroy();
		tableModel.destroy();
	}

	public void clearOrder() {
		// A pending order is cancelled through the order manager before the panel lets go of it.
		if (isOrderPending())
			session().getOrderManager().cancelOrder(order, OrderKind.columnOrder);
		detachOrder();
		order = Order.NONE;
		refreshTable();
		host.onQuoteUpdate(order);
	}

	private boolean isOrderPending() {
		if (order == null || order == Order.NONE)
			return false;
		return (order.getState() == FixOrderState.PENDING);
	}

	private void detachOrder() {
		if (order == null)
			return;
		order.detachObserver(this);
	}

	public void applyFont(Font font) {
		setFont(font);
		updatePreferredSize();
	}

	private static Runnable newSafeRunnable(Runnable runnable) {
		return new PricingLoader(runnable);
	}

	static LayoutTable getTableOf(ComboOrderPanel panel) {
		return panel.table;
	}

	/** Makes the order the panel's order, on the event thread. */
	static void attachOrderOf(ComboOrderPanel panel, Order order) {
		panel.attachOrder(order);
	}

	/** Handles a change of the panel's order, on the event thread. */
	static void orderChangedOf(ComboOrderPanel panel, Order order) {
		panel.onOrderStateChanged(order);
	}

	/** Prices the order once the prices of the combo asked for have come. */
	static void havePricesOf(ComboOrderPanel panel, Contract2 requested) {
		// An existing order is repriced and a missing one is created, but only if the answered
		// contract is still the current combo. Example: prices for combo A arriving after the user
		// chose B fail isSame and are ignored.
		if (panel.order != null && panel.order != Order.NONE && Contract2.isSame(requested, panel.getEc())) {
			panel.onHavePrices();
		} else if (Contract2.isSame(requested, panel.getEc())) {
			panel.createNewOrder();
		}
	}

	/** Marks the panel as updating its order's price from the table, or done. */
	static void setUpdatingOf(ComboOrderPanel panel, boolean updating) {
		panel.updating = updating;
	}

	/** Shows the wait cursor over the order table while the combo loads, and the normal one after. */
	void setLoading(boolean loading) {
		this.loading = loading;
		// A null cursor makes the table inherit its parent's cursor again.
		table.setCursor(loading ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
	}

	/** Marks the table as being refreshed; when that ends the table is repainted with the new values. */
	void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		// The repaint waits until refreshing ends so the table is drawn once with all the new
		// values.
		if (!refreshing) {
			table.repaint();
		}
	}

	static boolean isComboModeOf(ComboOrderPanel panel) {
		return panel.comboMode;
	}
}
