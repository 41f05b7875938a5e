package talrenex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import jalrotor.trades.TradeStore;
import jclient.ClientContext;
import jclient.FontChangeListener;
import pelbetec.selection.DefaultHotkeySelection;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

/**
 * Controller of an executions view: the trades table over the trade store, the header panel that
 * tells whether the trades were loaded, and the tabs the header panel moves between. It is also
 * the controller of the first tab: the table follows the store only while that tab is active.
 */
public class ExecStatusBar {

	private final Window window;
	private final TradeSource dataSource = new TradeSource(TradeStore.getDefault());
	private final TradesModel model = new TradesModel();
	private final ExecTable table;
	private final JTabbedPane tabs = new JTabbedPane();
	private final HeaderPanel header = new HeaderPanel();
	private volatile boolean active;

	public ExecStatusBar(Window window) {
		this.window = window;
		this.table = new ExecTable(this.model);
		this.model.table = this.table;
		JPanel trades = new JPanel(new BorderLayout());
		trades.add(this.header, "North");
		trades.add(new JScrollPane(this.table), "Center");
		JPanel summary = new JPanel(new BorderLayout());
		this.tabs.addTab(Tags.EXECUTIONS.getText(), trades);
		this.tabs.addTab(Tags.DETAILS.text(), summary);
		this.tabs.addChangeListener(new TabChangeListener(this, trades, summary));
		this.table.addPropertyChangeListener("font", e -> {
			for (FontChangeListener l : this.fontListeners)
				l.onFontChanged(this.table.getFont());
		});
		activate();
	}

	/** The window the view is shown in. */
	public Window getWindow() {
		return this.window;
	}

	/** The tabs of the view, to be added to its window. */
	public JTabbedPane getComponent() {
		return this.tabs;
	}

	/** The table model; its rows are the trades shown. */
	public ExecTableModel2 tableModel() {
		return this.model;
	}

	/** Whether a row is selected, so there is something to copy. */
	static boolean canCopy(ExecStatusBar bar) {
		return bar.table.getSelectedRowCount() > 0;
	}

	/** Puts the selected rows on the clipboard, one line per row with the cells tab-separated. */
	public void onCopy() {
		StringBuilder text = new StringBuilder();
		for (int row : this.table.getSelectedRows()) {
			for (int col = 0; col < this.table.getColumnCount(); col++) {
				Object value = this.table.getValueAt(row, col);
				if (col > 0)
					text.append('\t');
				text.append(value == null ? "" : value);
			}
			text.append('\n');
		}
		StringSelection selection = new StringSelection(text.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/** Drops the shown rows and shows the store's trades again. */
	public void reload() {
		for (PortfolioRow row : new ArrayList<>(this.model.getRows()))
			this.model.removeRow(row);
		applySnapshot(this, this.dataSource.snapshot());
	}

	/** Shows the trades of the snapshot and marks the header as loaded with their count. */
	static void applySnapshot(ExecStatusBar bar, List<DataRow> trades) {
		for (DataRow trade : trades)
			bar.model.update(trade, true);
		bar.model.fireChanged();
		bar.header.loaded(trades.size());
		bar.table.addTradesErrorWatermarkIfNeeded();
	}

	/** Starts following the store: the trades are loaded, or reloaded when the store changed. */
	public void activate() {
		this.active = true;
		SwingUtilities.invokeLater(new ReloadTask(this));
	}

	/** Stops following the store until the first tab is selected again. */
	public void deactivate() {
		this.active = false;
	}

	private final List<FontChangeListener> fontListeners = new CopyOnWriteArrayList<>();
	private boolean pink;

	/** Reloads the trades when the store changed since they were loaded, else redraws them. */
	public void refresh() {
		if (this.header.needsReload())
			reload();
		else
			this.table.repaint();
	}

	/** Stops following the store and releases the rows; the view is closing. */
	public void finish() {
		deactivate();
		this.fontListeners.clear();
		for (PortfolioRow row : new ArrayList<>(this.model.getRows()))
			this.model.removeRow(row);
	}

	/** The listener hears when the trades table changes its font. */
	public void addTrade(FontChangeListener listener) {
		this.fontListeners.add(listener);
	}

	public void removeTrade(FontChangeListener listener) {
		this.fontListeners.remove(listener);
	}

	/** The hotkey selection: the trades selected in the table. */
	public DefaultHotkeySelection getSelection() {
		HotkeyHandler2 handler = getHotkeyHandler();
		return new DefaultHotkeySelection(handler, handler.getSelectionContext(), this.table);
	}

	/** Shows the store's trades again. */
	public void reloadTrades() {
		reload();
	}

	/** Combos are shown another way: every row is calculated again. */
	public void onComboDisplayModeChange() {
		ExecTableModel2.refreshRows(this.model);
	}

	public ExecTableModel2 getModel() {
		return this.model;
	}

	/** Shows only the trades with a cell containing the text. */
	public void applyFilter(String filter) {
		this.table.applyFilter(filter);
	}

	public ExecTable getTable() {
		return this.table;
	}

	/** Whether the session's hotkeys are on. */
	static boolean isHotkeyEnabled() {
		return ClientContext.getInstance().isHotkeysEnabled();
	}

	static String getHotkeyTitle() {
		return Tags.EXECUTIONS.getText();
	}

	/** The view takes the shared hotkeys while the session's hotkeys are on. */
	public HotkeyHandler2 getHotkeyHandler() {
		return isHotkeyEnabled() ? HotkeyHandler2.DEFAULT : HotkeyHandler2.NONE;
	}

	/** Stops following the store while the session sleeps; a forced sleep hides the window. */
	public void prepareToHibernate(boolean force) {
		deactivate();
		if (force)
			this.window.setVisible(false);
	}

	/** Finishes the view and closes its window. */
	public void destroyWindow(boolean forceRestart) {
		finish();
		this.window.dispose();
	}

	/** After the connection came back the trades are loaded again where the store changed. */
	public void checkObservers() {
		if (this.active)
			refresh();
	}

	/** Tints the table while market data is delayed. */
	public void goPink(boolean pink) {
		if (this.pink == pink)
			return;
		this.pink = pink;
		this.table.setBackground(pink ? PINK : UIManager.getColor("Table.background"));
		this.table.repaint();
	}

	private static final Color PINK = new Color(255, 228, 225);

	/** Starts or stops following the store. */
	public void setActive(boolean active) {
		if (active)
			activate();
		else
			deactivate();
	}

	/** The profile the trades are filtered by; null while no profile filter is set. */
	private volatile java.util.function.Predicate<DataRow> profileFilter;
	/** The accounts whose trades are shown; null shows every account. */
	private volatile jalrotor.AccountFilter accountFilter;

	/** Whether a profile filter is set, which then replaces the text filter. */
	public boolean isFilterActive() {
		return this.profileFilter != null;
	}

	/** Whether the row passes the profile filter; every row passes while none is set. */
	public boolean matches(DataRow row) {
		java.util.function.Predicate<DataRow> filter = this.profileFilter;
		return filter == null || filter.test(row);
	}

	public void setProfileFilter(java.util.function.Predicate<DataRow> filter) {
		this.profileFilter = filter;
	}

	public jalrotor.AccountFilter getAccountFilter() {
		return this.accountFilter;
	}

	public void setAccountFilter(jalrotor.AccountFilter filter) {
		this.accountFilter = filter;
	}

	/** Whether the first tab is active, so the table follows the store. */
	public boolean isActive() {
		return this.active;
	}

	static HeaderPanel headerPanel(ExecStatusBar bar) {
		return bar.header;
	}

	static TradeSource dataSource(ExecStatusBar bar) {
		return bar.dataSource;
	}

	static JTabbedPane tabbedPane(ExecStatusBar bar) {
		return bar.tabs;
	}

	static ExecutionSummaryTable tradesTable(ExecStatusBar bar) {
		return bar.table;
	}

	/** The controller of the first tab; the status bar itself. */
	static ExecStatusBar tabController(ExecStatusBar bar) {
		return bar;
	}

	/** The context menu of the trades table; built on first use. */
	private javax.swing.JPopupMenu popupMenu;
	/** The Close entry of the context menu; null until the menu is built. */
	private javax.swing.JMenuItem closeItem;
	/** Shows the Details tab; enabled only while a trade is selected. */
	private final javax.swing.Action detailsAction = new javax.swing.AbstractAction(Tags.DETAILS.text()) {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			tabs.setSelectedIndex(1);
		}
	};
	/** Closes the executions window. */
	private final javax.swing.Action closeAction = new CloseWindowAction(this, Tags.CLOSE);

	/** A double-click on a trade shows its details. */
	static void onDoubleClick(ExecStatusBar bar, java.awt.event.MouseEvent e) {
		if (selectedRow(bar) != null)
			bar.detailsAction.actionPerformed(new java.awt.event.ActionEvent(e.getSource(), java.awt.event.ActionEvent.ACTION_PERFORMED, null));
	}

	/** The record of the selected trade; null while none is selected. */
	static DataRow selectedRow(ExecStatusBar bar) {
		int view = bar.table.getSelectedRow();
		if (view < 0)
			return null;
		PortfolioRow row = bar.model.rowAt(bar.table.convertRowIndexToModel(view));
		return row == null ? null : row.getItem();
	}

	/** The control that acts on the selected trade: the details action. */
	static javax.swing.Action selectionControl(ExecStatusBar bar) {
		return bar.detailsAction;
	}

	static javax.swing.Action detailsAction(ExecStatusBar bar) {
		return bar.detailsAction;
	}

	static javax.swing.Action closeAction(ExecStatusBar bar) {
		return bar.closeAction;
	}

	static javax.swing.JPopupMenu popupMenu(ExecStatusBar bar) {
		return bar.popupMenu;
	}

	static void setPopupMenu(ExecStatusBar bar, javax.swing.JPopupMenu menu) {
		bar.popupMenu = menu;
	}

	static javax.swing.JMenuItem closeItem(ExecStatusBar bar) {
		return bar.closeItem;
	}

	static void setCloseItem(ExecStatusBar bar, javax.swing.JMenuItem item) {
		bar.closeItem = item;
	}

	/** The component the context menu is shown on: the trades table. */
	static java.awt.Component invoker(ExecStatusBar bar) {
		return bar.table;
	}

	/** The trades of a store, taken as a copy so the table can show them while the store grows. */
	static final class TradeSource {
		private final TradeStore store;

		TradeSource(TradeStore store) {
			this.store = store;
		}

		List<DataRow> snapshot() {
			return new ArrayList<>(this.store.getTrades());
		}

		int size() {
			return this.store.getTrades().size();
		}
	}

	/**
	 * Header of the trades tab: says how many trades were loaded. The trades need a reload once the
	 * store holds a different number of them than were loaded.
	 */
	final class HeaderPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		private final JLabel label = new JLabel();
		private boolean loaded;
		private int loadedCount;

		HeaderPanel() {
			super(new BorderLayout());
			this.label.setText(Tags.EXECUTIONS.getText());
			add(this.label, "West");
		}

		boolean isLoaded() {
			return this.loaded;
		}

		boolean needsReload() {
			return this.loaded && dataSource.size() != this.loadedCount;
		}

		void loaded(int count) {
			this.loaded = true;
			this.loadedCount = count;
			this.label.setText(Tags.EXECUTIONS.getText() + ": " + count);
		}
	}

	/** The trades model; cells are printed the way the table's default renderers draw them. */
	static final class TradesModel extends ExecTableModel2 implements TradeSummaryModel {
		private static final long serialVersionUID = 1L;

		ExecutionSummaryTable table;

		@Override
		public TableCellRenderer rendererAt(int row, int col) {
			return this.table.getCellRenderer(row, col);
		}
	}

    /** The records of the rows, in row order: every item of a row that groups several. */
    static java.util.List<DataRow> toDataRows(ExecRowList rows) {
        java.util.List<DataRow> data = new java.util.ArrayList<>();
        for (PortfolioRow row : rows) {
            if (!row.getItems().isEmpty()) {
                data.addAll(row.getItems());
            } else if (row.getItem() != null) {
                data.add(row.getItem());
            }
        }
        return data;
    }
}
