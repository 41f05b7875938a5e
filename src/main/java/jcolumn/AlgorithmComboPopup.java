/*
 * Drives an order-type combo's drop-down list, which can open a second, cascading list of
 * algorithms beside its cascade entry row. Calling setVisible(true) selects the row for the
 * order's current algorithm. If that algorithm is not in the combo's selection, it selects the
 * cascade entry and calls loadAlgorithms. loadAlgorithms then does one of three things: it starts
 * an exchange lookup handled by a callback, it defers work while the cascade is on screen, or it
 * places the helper next to the selected row. selectedIndex and helper2 are shared state:
 * setShown(false) clears the first and hides the second, and clearHelper or setActive(false) drop
 * the helper so the next load looks the exchange up again.
 */
package jcolumn;

import norrivio.algo.Algorithm;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

import jalrotor.models.Callback;
import jclient.Order;
import syvivio.OrderType;
import jtscomponent.cascadinglists.CascadingListItem;
import veldaren.AlgoPopup;
import veldaren.AlgorithmComboBox;
import veldaren.BaseComboBox;
import veldaren.SelectableListModel;
import veldaren.ToStringComboPopup;
import veldaren.WidthAdjustingCellRenderer;
import jutils.IntPair;
import trader.permticket.interactivebidask.BidAskTags;
import twslaunch.jutils.CollectionUtils;

public class AlgorithmComboPopup extends ToStringComboPopup {
	/**
	 * Built once and shared by every popup; listeners reach it through getTicketPanel.
	 */
	private static final JPanel ticketPanel = BidAskTags.createPanel();
	private final boolean enabledFlag;
	private AlgorithmComboBox combo;
	private CascadingPopup helper2;
	private Runnable pendingAction;
	private Callback<CascadingListItem> modelSource;
	/**
	 * Row the popup treats as selected; -1 means none, and every hide through setShown(false)
	 * resets it to -1.
	 */
	private int selectedIndex = -1;

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public AlgorithmComboPopup(BaseComboBox combo, Callback<CascadingListItem> modelSource, boolean enabledFlag) {
		super(combo);
		// The cast means a combo that is not an AlgorithmComboBox fails here with a
		// ClassCastException.
		this.combo = (AlgorithmComboBox) combo;
		this.modelSource = modelSource;
		this.enabledFlag = enabledFlag;

		SelectableListModel listModel = getListModel();

		listModel.addListener(new PopupAnimationListener(this));
		list.setCellRenderer(createCellRenderer());
	}

	@Override
	protected MouseMotionListener createListMouseMotionListener() {
		MouseMotionListener superMouseMotionListener = super.createListMouseMotionListener();
		return new CascadeMotionListener(this, superMouseMotionListener);
	}

	public void loadAlgorithms(final Order order) {
		if (order == null) return;
		// Without a helper the algorithms are not loaded yet, so the IBALGO exchange is looked up
		// and its callback handles the result.
		if (this.helper2 == null) {
			order.lookupExchange("IBALGO", new ExchangeLookupCallback(this, "IBALGO"));
		} else {
			if (getListModel().getCascade().isShowing()) {
				// While the cascade is on screen the reposition is deferred; only one deferred
				// action is queued, and later calls return until it is cleared.
				if (pendingAction != null) return;
				pendingAction = new DeferredRunnable(this);
			} else
				showAtSelection(helper2.getList());
		}
	}

	private void showAtSelection(JList list) {
		AlgoPopup p = (AlgoPopup) list;
		int rowH = p.getRowHeight();
		// Assumes every row has the same height: 20-pixel rows times 10 items gives 200.
		int popFullHeight = (rowH * list.getModel().getSize());
		IntPair<Integer, Integer> loc = findDefaultLocation();
		int suggestedY = loc.getSecond();
		// Selects the cascade entry row, or -1 if the list has none.
		setSelectedIndex(loc.getFirst());
		if (!isVisible()) setShown(true);
		Algorithm algo = findAlgorithm(combo.getPanel().getOrder());
		// The order's type is passed only for algorithms based on order types; otherwise the
		// helper gets null.
		OrderType type = algo == null ? null
				: algo.isOrderTypeBased() ? combo.getPanel().getOrder().getOrderType() : null;
		helper2.showAt(asComponent(), computeOffset(rowH, popFullHeight, suggestedY), type);
	}

	private int computeOffset(int widgetHeight, int popFullH, int suggestedY) {
		// Drops the helper to offset 0 when the list below the cascade row would not fit above it:
		// rowH 20, full height 200, suggestedY 100 gives 180 > 100, so 0; suggestedY 300 gives
		// 280.
		if (popFullH - widgetHeight > suggestedY) return 0;
		return suggestedY - widgetHeight;
	}

	public int getWidth() {
		// While the cascade shows, the popup reports the cascade's preferred width instead of its
		// own.
		return getListModel().getCascade().isShowing() ? getListModel().getCascade().getPreferredSize().width : super.getWidth();
	}

	public Component asComponent() {
		return this;
	}

	private IntPair<Integer, Integer> findDefaultLocation() {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			// Only the first cascade entry counts; with none found the pair is (-1, 0).
			if (list.getModel().getElementAt(i).equals(OrderType.CASCADE_ENTRY)) {
				return new IntPair<>(i, (int) list.indexToLocation(i).getY());
			}
		}
		return new IntPair<>(-1, 0);
	}

	private IntPair<Integer, Integer> findLocationOf(String algoCode) {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			Object object = list.getModel().getElementAt(i);
			if (object instanceof OrderType) {
				OrderType line = (OrderType) object;
				// Matches the first algorithm row whose code equals algoCode; elements that are
				// not OrderType are skipped.
				if (OrderType.isAlgoType(line) && CollectionUtils.isEqual(line.getAlgoCode(), algoCode))
					return new IntPair<>(i, (int) list.indexToLocation(i).getY());
			}
		}
		return new IntPair<>(-1, 0);
	}

	protected KeyListener createKeyListener() {
		return new PopupKeyListener(this);
	}

	public MouseListener createListMouseListener() {
		ItemMouseListener mouse = new ItemMouseListener(this, super.createListMouseListener());
		return mouse;
	}

	protected Set<Object> getCascadingItems() {
		return new HashSet<>(Arrays.asList((Object) OrderType.CASCADE_ENTRY));
	}

	public void setVisible(boolean aFlag) {
		if (!aFlag) {
			OrderType selectedValue = getSelectedValue();
			// A hide request is ignored while the selected row opens the cascade, keeping the
			// popup up for it; hide() bypasses this check.
			if (OrderType.opensCascade(selectedValue)) return;
			selectedIndex = -1;
			setShown(aFlag);
		} else {
			final Order order = combo.getPanel().getOrder();
			// Row preselection runs only for a non-empty order that supports algos, has a known
			// algorithm and whose combo reload returns true; otherwise the popup just opens.
			if (!Order.isEmpty(order) && order.supportsAlgos()) {
				final Algorithm algo = findAlgorithm(order);
				if (algo != null) {
					if (combo.reloadStatic(combo)) {
						// Order-type based algorithms are looked up in the selection by their
						// order type code, others by their own code.
						final String algoCode = algo.isOrderTypeBased()
								? algo.getOrderTypeCode()
								: algo.getCode();
						if (combo.getSelection().contains(algoCode)) {
							this.setSelectedIndex(findLocationOf(algoCode).getFirst());
						} else {
							// With the code missing from the combo's selection, the cascade entry
							// is selected and the algorithms are loaded to show the cascade.
							this.setSelectedIndex(findDefaultLocation().getFirst());
							loadAlgorithms(order);
						}
					}
				}
			}
			setShown(aFlag);
		}
	}

	private Algorithm findAlgorithm(Order order) {
		return getContext().getAlgoContext().getAlgoProvider()
				.getAlgorithms()
				.findFor(order);
	}

	public SelectableListModel getListModel() {
		Object model = list.getModel();
		return (SelectableListModel) model;
	}

	private OrderType getSelectedValue() {
		// Returns null for no selection, a null element or a non-OrderType element, so setVisible
		// gets null rather than a cast failure.
		if (selectedIndex == -1) return null;
		Object obj = getListModel().getElementAt(selectedIndex);
		if (obj == null) return null;
		if (!(obj instanceof OrderType)) return null;
		return (OrderType) obj;
	}

	protected veldaren.ComboCellRenderer createCellRenderer() {
		return new ComboItemRenderer(this, comboBox);
	}

	public void hide() {
		// Goes straight to setShown, so unlike setVisible(false) it closes even when the selected
		// row opens the cascade.
		setShown(false);
	}

	@Override
	protected void configureScroller() {
		super.configureScroller();
		// Paints the popup in the look and feel's scroll pane background.
		Color popupGroundColor = UIManager.getColor("ScrollPane.background");
		setBackground(popupGroundColor);
	}

	public void setShown(boolean b) {
		if (!b) {
			// Hiding clears the selection and closes the helper before the popup itself goes away.
			selectedIndex = (-1);
			if (this.helper2 != null) {
				this.helper2.setVisible(false);
			}
		}
		super.setVisible(b);
	}

	public CascadingPopup createHelper(jtscomponent.cascadinglists.CascadingList popup) {
		// Each call replaces the stored helper; the new one reports to modelSource.
		CascadingPopup helper = new CascadingPopup(popup);
		helper.addListener(modelSource);
		this.helper2 = helper;
		return helper;
	}

	public void clearHelper() {
		// With no helper, the next loadAlgorithms starts a fresh exchange lookup.
		this.helper2 = null;
	}

	/** Whether the popup shows the combo's current items; false while the combo reloads them. */
	private boolean active = true;

	public boolean isActive() {
		return active;
	}

	/**
	 * A popup made inactive drops its cascading helper, so the next load looks the exchanges up
	 * again, and closes the helper if it is on screen.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if (!active) {
			if (helper2 != null) {
				helper2.setVisible(false);
			}
			helper2 = null;
		}
	}

	// settings the item renderer reads, all of the current session
	/** The marker drawn on marked order types. */
	static trader.common.ContextKey markerIconSource() { return trader.common.Icons.ITEM_MARKER; }
	/** The session's scale: compact sessions draw small markers. */
	static jclient.ClientContext scaleSettings() { return getContext(); }
	/** Whether the selected row is highlighted: the session's order display settings. */
	static jclient.ClientContext selectionContext() { return getContext(); }
	/** Whether the ticket row shows its embedded ticket: the session's ticket settings. */
	static jclient.ClientContext ticketContext() { return getContext(); }
	/** Whether rows show their info panel: the session's features. */
	static jclient.ClientContext infoContext() { return getContext(); }
	/** Whether marked rows show a badge: the session's features. */
	static jclient.ClientContext badgeContext() { return getContext(); }
	/** The order type groups drawn as filtered: the session's configuration. */
	static jclient.ClientContext filterContext() { return getContext(); }

	public boolean isCurrentSelected() {
		// True when the selected row is the cascade entry; also true when the list has no cascade
		// entry and nothing is selected, since both sides are then -1.
		return findDefaultLocation().getFirst() == selectedIndex;
	}

	/** The order types the popup lists, in list order. */
	public java.util.List<OrderType> orderTypes() {
		java.util.List<OrderType> types = new java.util.ArrayList<>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (list.getModel().getElementAt(i) instanceof OrderType) types.add((OrderType) list.getModel().getElementAt(i));
		}
		return types;
	}

	// package access to the popup's parts for its listeners and renderer
	private static jclient.ClientContext getContext() { return jclient.ClientContext.getInstance(); }
	static jclient.ClientContext getSharedClient() { return getContext(); }
	static JPanel getTicketPanel() { return ticketPanel; }
	static AlgorithmComboBox getComboOf(AlgorithmComboPopup popup) { return popup.combo; }
	static CascadingPopup getHelper(AlgorithmComboPopup popup) { return popup.helper2; }
	static void setHelper(AlgorithmComboPopup popup, jtscomponent.cascadinglists.CascadingList list) { popup.createHelper(list); }
	static Runnable getPendingAction(AlgorithmComboPopup popup) { return popup.pendingAction; }
	static void setPendingAction(AlgorithmComboPopup popup, Runnable action) { popup.pendingAction = action; }
	static int getSelectedIndexOf(AlgorithmComboPopup popup) { return popup.selectedIndex; }
	static OrderType getSelectedItemOf(AlgorithmComboPopup popup) { return popup.getSelectedValue(); }
	static boolean isEnabledFlagOf(AlgorithmComboPopup popup) { return popup.enabledFlag; }
	static Callback<CascadingListItem> getModelsOf(AlgorithmComboPopup popup) { return popup.modelSource; }
	/**
	 * Each of these list accessors returns the same list field.
	 */
	static JList getListOfPopup(AlgorithmComboPopup popup) { return popup.list; }
	static JList getItemList(AlgorithmComboPopup popup) { return popup.list; }
	static JList getCellList(AlgorithmComboPopup popup) { return popup.list; }
	static JList getClickList(AlgorithmComboPopup popup) { return popup.list; }
	static JList getSelectionList(AlgorithmComboPopup popup) { return popup.list; }
	static JList getScrollTarget(AlgorithmComboPopup popup) { return popup.list; }
	static JList getItemContainer(AlgorithmComboPopup popup) { return popup.list; }
	static JList getOrderList(AlgorithmComboPopup popup) { return popup.list; }
}
