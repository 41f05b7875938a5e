/*
 * Frame that lists executions grouped by order, where a group can be expanded to show its
 * executions and a selected allocatable row can start an allocation order. The constructor builds
 * group rows from the execution collection, stores them in a lock-guarded list and hands a
 * flattened copy to the table model. reload rebuilds the groups, carries over each group's expand
 * state, and flattens them again into the model. releaseResources detaches the order, font and
 * collection listeners, including the order listener on every DataRow passed to registerOrder.
 * Entering an allocation checks pending state, group quantity and contract before asking the order
 * manager to create the order.
 */
package feature.awaypta;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import jclient.ClientContext;
import jclient.ExecutionContract;
import jclient.FontChangeListener;
import jclient.Order;
import jclient.OrderCreator;

import talrenex.CollectionListener;
import talrenex.DataRow;
import talrenex.OrderListener;

import fa.allocations.AllocationParams;

import ji18n.Language;

import syvivio.OrderType;

import jtable.basic.TableGridManager;

import jutils.StringUtils;

import trader.common.factory.FactoryWindow;
import trader.common.factory.ManagedWindow;
import trader.common.tag.TagButton;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

import trader.order.OrderKind;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Away PTA allocation frame
 */
public class AwayPtaWindow extends JFrame implements ManagedWindow, FactoryWindow {
	/**
	 * Grid colour used while goPink is switched on.
	 */
	public static final Color pinkGridColor = new Color(0xFF, 0x64, 0xFF);

	/**
	 * Top-level group rows only. It is read and written only through replaceRows and copyRows,
	 * which both lock on the list itself.
	 */
	private final List<AwayPtaGroupRow> rows = new ArrayList<AwayPtaGroupRow>();
	/**
	 * DataRows that already carry orderListener. The list lets registerOrder attach the listener
	 * once per row and lets unregisterListeners detach it later.
	 */
	private final List<DataRow> observedOrders = new ArrayList<DataRow>();
	final AwayPtaTableModel model;
	final JTable table;
	private FontChangeListener fontListener;
	private final JButton enterButton;
	private final JButton secondaryButton;
	private final JButton tertiaryButton;
	private boolean destroyed;
	private final OrderListener orderListener;
	private final CollectionListener collectionListener;

	public AwayPtaWindow() {
		enterButton = new TagButton("Enter_Allocation");
		secondaryButton = new TagButton(Tags.SECONDARY_ACTION);
		tertiaryButton = new TagButton(Tags.TERTIARY_ACTION);
		destroyed = false;
		orderListener = new AwayPtaOrderListener(this);
		collectionListener = new AwayPtaCollectionListener(this);
		// The same groups go into the locked list and, copied into a new list, into the model. At
		// this point the model holds only the group rows and no children.
		List<AwayPtaGroupRow> buildRows = buildRows();
		replaceRows(buildRows);
		this.model = new AwayPtaTableModel(new ArrayList<AbstractAwayPtaRow>(buildRows));
		this.table = new JTable(this.model);
		configureTable();
		layoutContent();
		addListeners();
		setTitle(Language.get("PTA_Away_Trades"));
		setSize(new Dimension(950, 400));
		setLocationRelativeTo(getApp().mainFrame());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		selectFirstRow();
	}

	// Unset: while these are null the callers take their normal branch.
	private static StringUtils[] guard;
	private static StringUtils[] nodeFlags;

	public static StringUtils[] getGuard() {
		return guard;
	}

	public static StringUtils[] getNodeFlags() {
		return nodeFlags;
	}

	private static ClientContext getApp() {
		return ClientContext.instance();
	}

	public static AwayPtaManager getSession() {
		return getApp().features().awayPtaManager();
	}

	/**
	 * Turns every execution into an order row and groups the rows by order id. The first execution
	 * of an id creates the group, and later ones are added to it. For example, executions of
	 * orders 7, 9, 7 give two groups: 7 with two executions and 9 with one. The group lookup is
	 * linear, so the pass grows quadratically with the number of distinct orders.
	 */
	private List<AwayPtaGroupRow> buildRows() {
		List<DataRow> dataRows = getApp().tradeData().executions().rows();
		List<AwayPtaOrderRow> orderRows = new ArrayList<AwayPtaOrderRow>();
		for (DataRow dataRow : dataRows) {
			orderRows.add(new AwayPtaOrderRow(dataRow));
		}
		List<AwayPtaGroupRow> groupRows = new ArrayList<AwayPtaGroupRow>();
		for (AwayPtaOrderRow awayPtaOrderRow : orderRows) {
			AwayPtaGroupRow findRow = findRow(awayPtaOrderRow.getId(), groupRows);
			if (findRow == null) {
				findRow = new AwayPtaGroupRow(awayPtaOrderRow);
				groupRows.add(findRow);
			} else {
				findRow.addOrder(awayPtaOrderRow);
			}
		}
		return groupRows;
	}

	/**
	 * Returns the first group whose order id matches, or null when none does.
	 */
	private AwayPtaGroupRow findRow(long id, List<AwayPtaGroupRow> list) {
		Iterator<AwayPtaGroupRow> iterator = list.iterator();
		while (iterator.hasNext()) {
			AwayPtaGroupRow row = iterator.next();
			if (row.getId() == id) {
				return row;
			}
		}
		return null;
	}

	private void configureTable() {
		// Auto-resize off keeps the preferred widths set by configureColumns and lets the scroll
		// pane scroll horizontally when the columns are wider than the view.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.setFont(FontType.GLOBAL.font());
		// Must run after the JTable exists, because it writes into the column model the table
		// created from the model.
		this.model.configureColumns(this.table.getColumnModel());
	}

	private void layoutContent() {
		JPanel panel = (JPanel) getContentPane();
		panel.setLayout(new BorderLayout(10, 5));
		panel.add(createTablePanel(), BorderLayout.CENTER);
		panel.add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private void addListeners() {
		this.table.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
		addWindowListener(new WindowClosingListener(this));
		getApp().fontManager().addListener(FontType.GLOBAL, this.fontListener = new FontListener(this));
		getApp().tradeData().executions().addListener(this.collectionListener);
		this.table.addMouseListener(new ExpandClickListener(this));
		this.secondaryButton.addActionListener(new SecondaryButtonListener(this));
		this.tertiaryButton.addActionListener(new TertiaryButtonListener(this));
		this.enterButton.addActionListener(new EnterButtonListener(this));
	}

	private JPanel createTablePanel() {
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		TagLabel tagLabel = new TagLabel("Enter_pta_allocation_title_lb");
		tagLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		panel.add(tagLabel, BorderLayout.NORTH);
		JScrollPane jScrollPane = new JScrollPane(this.table);
		jScrollPane.setPreferredSize(new Dimension(0x3B6, 0x12C));
		panel.add(jScrollPane, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createButtonPanel() {
		// FlowLayout alignment 2 is FlowLayout.RIGHT, so the three buttons sit at the right edge.
		JPanel panel = new JPanel(new FlowLayout(2, 5, 5));
		panel.add(this.enterButton);
		panel.add(this.secondaryButton);
		panel.add(this.tertiaryButton);
		return panel;
	}

	private void selectFirstRow() {
		// Row 0 is selected only when the table has at least two rows; a table with a single row
		// starts with nothing selected.
		if (this.table.getRowCount() > 1) {
			this.table.getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	/**
	 * Flattens groups into table order, putting each group first and its children after it when
	 * the group is EXPANDED. It works on a snapshot from copyRows, so the lock is not held while
	 * the model fires its change event.
	 */
	void rebuildTableRows() {
		List<AbstractAwayPtaRow> visibleRows = new ArrayList<AbstractAwayPtaRow>();
		for (AwayPtaGroupRow awayPtaGroupRow : copyRows()) {
			visibleRows.add(awayPtaGroupRow);
			if (awayPtaGroupRow.getExpandState() == AbstractAwayPtaRow$ExpandState.EXPANDED) {
				visibleRows.addAll(awayPtaGroupRow.getChildren());
			}
		}
		this.model.setRows(visibleRows);
	}

	void updateEnterButton() {
		AbstractAwayPtaRow selectedRow = getSelectedRow();
		// The Enter button is enabled only when a row is selected and that row reports
		// isAllocatable.
		this.enterButton.setEnabled(selectedRow == null ? false : selectedRow.isAllocatable());
	}

	private AbstractAwayPtaRow getSelectedRow() {
		int selectedRow = this.table.getSelectedRow();
		if (selectedRow < 0) {
			return null;
		}
		return this.model.getRow(selectedRow);
	}

	public void reload() {
		reloadRows();
		rebuildTableRows();
	}

	/**
	 * Rows without order ids are ignored; otherwise a RefreshRunnable is scheduled through
	 * DelayedTask with a delay of 1000.
	 */
	void scheduleRefresh(DataRow dataRow) {
		if (!AwayPtaHelper.hasOrderIds(dataRow)) {
			return;
		}
		DelayedTask.schedule(1000, new RefreshRunnable(this));
	}

	void registerOrder(DataRow dataRow) {
		if (!AwayPtaHelper.hasOrderIds(dataRow)) {
			return;
		}
		// contains uses DataRow equality, so a row equal to one already observed does not get a
		// second listener.
		if (this.observedOrders.contains(dataRow)) {
			return;
		}
		this.observedOrders.add(dataRow);
		dataRow.addListener(this.orderListener);
	}

	private void unregisterListeners() {
		Iterator<DataRow> it = this.observedOrders.iterator();
		while (it.hasNext()) {
			it.next().removeListener(this.orderListener);
		}
	}

	/**
	 * Order matters here: mergeRows must read the old groups before replaceRows overwrites them.
	 */
	private void reloadRows() {
		List<AwayPtaGroupRow> buildRows = buildRows();
		mergeRows(buildRows);
		replaceRows(buildRows);
	}

	private void replaceRows(List<AwayPtaGroupRow> list) {
		synchronized (this.rows) {
			this.rows.clear();
			this.rows.addAll(list);
		}
	}

	private List<AwayPtaGroupRow> copyRows() {
		synchronized (this.rows) {
			return new ArrayList<AwayPtaGroupRow>(this.rows);
		}
	}

	/**
	 * For each newly built group that equals an old one by execution-id key, the old expand state
	 * is copied over. This keeps expanded groups expanded across a reload.
	 */
	private void mergeRows(List<AwayPtaGroupRow> list) {
		List<AwayPtaGroupRow> copyRows = copyRows();
		for (AwayPtaGroupRow newRow : list) {
			int indexOf = copyRows.indexOf(newRow);
			if (indexOf > -1) {
				AwayPtaGroupRow oldRow = copyRows.get(indexOf);
				if (oldRow != null) {
					newRow.setExpandState(oldRow.getExpandState());
				}
			}
			newRow.getChildren();
		}
	}

	/**
	 * Only allocatable rows are acted on; the cast relies on isAllocatable being true only for
	 * AwayPtaOrderRow, and LeafAwayPtaRow returns false. A row that is not pending gets an error
	 * quoting its execution time.
	 */
	void onEnterAllocationClicked() {
		AbstractAwayPtaRow selectedRow = getSelectedRow();
		if (selectedRow == null) {
			return;
		}
		if (selectedRow.isAllocatable()) {
			AwayPtaOrderRow awayPtaOrderRow = (AwayPtaOrderRow) selectedRow;
			if (awayPtaOrderRow.isPending()) {
				AwayPtaGroupRow parent = awayPtaOrderRow.getParent();
				if (parent == null) {
					StringUtils.warn("NULL orderRow in ParentExecAwayPtaRow: orderID=%s execID=%s", new Object[] { Long.valueOf(awayPtaOrderRow.getId()), awayPtaOrderRow.getKey() });
					return;
				}
				parent.invalidate();
				// The group's ratio is read after invalidate. A group quantity of zero stops the
				// allocation with an error that quotes the group's quantity text.
				int groupQuantity = parent.getRatio().intValue();
				if (groupQuantity == 0) {
					StringUtils.showError(this, Language.format("PTA_allocation_quantity_error", new String[] { parent.getQuantityText() }));
					return;
				}
				ExecutionContract executionContract = getApp().contracts().getByConId(awayPtaOrderRow.getConId()).executionContract();
				if (!ExecutionContract.isMissing(executionContract)) {
					int ratio = awayPtaOrderRow.getRatio().intValue();
					// A row ratio equal to Integer.MAX_VALUE is replaced by the group quantity.
					// For example, MAX_VALUE with a group quantity of 300 orders 300, while any
					// other ratio is used as it is.
					if (ratio == Integer.MAX_VALUE) {
						ratio = groupQuantity;
					}
					int quantity = ratio;
					OrderCreator createOrderCreator = createOrderCreator(awayPtaOrderRow, quantity);
					// The callback receives the same quantity, row, creator and contract that were
					// used to create the order.
					getApp().orderManager().createOrder(executionContract, createOrderCreator, new AllocationCallback(this, quantity, awayPtaOrderRow, createOrderCreator, executionContract));
				} else {
					StringUtils.error("Error in AwayPtaTradesFrame.onEnterAllocationClicked(): unable to load ec for conid=%s", new Object[] { Integer.valueOf(awayPtaOrderRow.getConId()) });
				}
			} else {
				StringUtils.showError(this, Language.format("PTA_allocation_time_error", new String[] { awayPtaOrderRow.getExchangeText() }));
			}
		}
	}

	void showAllocationDialog(AwayPtaOrderRow awayPtaOrderRow, Order order) {
		AllocationDialog allocationDialog = new AllocationDialog(this, awayPtaOrderRow, order);
		allocationDialog.setLocationRelativeTo(this);
		allocationDialog.setVisible(true);
	}

	/**
	 * Builds a PTA allocation order of the given quantity on the execution's side, tagged with the
	 * execution id and the order's reference and given fresh AllocationParams. Time in force '0'
	 * is the FIX code for Day.
	 */
	private OrderCreator createOrderCreator(AwayPtaOrderRow awayPtaOrderRow, int i) {
		OrderCreator creator = new OrderCreator(OrderKind.ALLOCATION);
		creator.setQuantity(i);
		creator.setOrderType(OrderType.PTA);
		creator.setSide(awayPtaOrderRow.getOrder().side());
		creator.setTimeInForce('0');
		creator.details().setExecId(awayPtaOrderRow.getKey());
		creator.details().setOrderReference(awayPtaOrderRow.getOrder().orderIdentity().reference());
		creator.setAllocationParams(new AllocationParams());
		creator.setAllocationOrder(true);
		return creator;
	}

	/**
	 * Undoes the registrations of the order, font and collection listeners. The selection, mouse
	 * and button listeners are attached to this window's own components.
	 */
	void releaseResources() {
		unregisterListeners();
		getApp().fontManager().removeListener(FontType.GLOBAL, this.fontListener);
		getApp().tradeData().executions().removeListener(this.collectionListener);
	}

	@Override
	public void prepareToHibernate(boolean z) {
	}

	@Override
	public void destroyWindow(boolean z) {
		// dispose runs first, then the destroyed flag is set, then the AwayPtaManager is told that
		// the window is gone.
		dispose();
		this.destroyed = true;
		getApp().features().awayPtaManager().onWindowDestroyed();
	}

	@Override
	public boolean destroyed() {
		return this.destroyed;
	}

	@Override
	public void checkObservers() {
	}

	/**
	 * In pink mode the grid is always shown, in pink. Otherwise the look-and-feel grid colour is
	 * restored and the grid is shown only if it is enabled globally.
	 */
	@Override
	public void goPink(boolean z) {
		this.table.setGridColor(z ? pinkGridColor : UIManager.getColor("Table.gridColor"));
		TableGridManager.applyGridStyle(this.table, z || (TableGridManager.isGridEnabled()));
	}
}
