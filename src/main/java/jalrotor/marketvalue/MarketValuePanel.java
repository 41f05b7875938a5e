/*
 * Builds the market value page: a factory-made table in a horizontally scrolling pane, wrapped in
 * a PageModel view with an allocation drop-down, an optional help component and a button bar. The
 * constructor registers a listener on the table model and destroy removes it, so the two must stay
 * paired. Balances arrive through applyItem, which reveals optional columns once per user by using
 * flags kept in the upgrade history, then applies the column changes later on the event thread.
 * attach and detach call the table's scrapeSettings and applySettings after the base class has
 * run.
 */
package jalrotor.marketvalue;

import jalrotor.PortfolioType;
import jalrotor.AccountBalance;
import jalrotor.base.AccountPage;
import jalrotor.base.AccountPageBase;
import jalrotor.base.PageModel;
import jalrotor.DialogWindow;
import jalrotor.decorator.RowDecorator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import feature.search.recorder.ActionRecorder;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.IContentProvider;
import belvalio.UpgradeHistory;

import jtoolbar.ToolbarItemComponent;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.action.ActionFactory;
import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.StyledBorder;
import trader.common.buttons.ButtonBar;
import trader.common.buttons.ButtonBarModel;
import trader.common.tag.Tags;

public class MarketValuePanel extends AccountPageBase<AccountPage> {
	private static final String marketValueName = "MarketValue";
	/**
	 * Taken from the table itself, so the panel and the table always share one model instance.
	 */
	private final PortfolioTableModel tableModel;
	private final MarketValueTable table;

	private final JScrollPane scrollPane;
	/**
	 * Kept in a field only so that destroy can remove the same listener instance it added.
	 */
	private final TableModelListener modelListener;

	/**
	 * Result of applyButtonBorder over the toolbar components; setFont checks it for null before
	 * use.
	 */
	private final StyledBorder fontSupport;

	public MarketValueTable getTable() {
		return table;
	}

	public PortfolioTableModel getTableModel() {
		return tableModel;
	}

	public static ClientContext getClient4() {
		return ClientContext.getInstance();
	}

	public MarketValuePanel(IContentProvider contentProvider, PortfolioType portfolioType) {
		super(contentProvider, null);

		// Registered before the table is built, so the decorator listener for this table function
		// is in place when the factory creates the table.
		registerListener(MarketValueTableFactory.tableFunction, RowDecorator.class);

		table = MarketValueTableFactory.createTable(super.contentProvider, portfolioType);
		// Links the table back to this panel before its model is read and listened to.
		table.baseSection(this);
		tableModel = table.portfolioTableModel();
		tableModel.addTableModelListener(modelListener = new ModelListener(this));

		AllocationAction back = new AllocationAction(this, Tags.ALLOCATION_ACTION.getText());
		AllocationReviewAction review = new AllocationReviewAction(this, Tags.ALLOCATION_REVIEW_ACTION.getText());

		// Both allocation actions are grouped under one drop-down toolbar entry instead of two
		// separate buttons.
		ActionBase editComment = ActionFactory.createDropDown(Arrays.asList(new WindowAction[] { back, review }),
				Tags.ALLOCATION_MENU, Icons.ALLOCATION_MENU);

		// Vertical scrolling is disabled; only a horizontal bar appears, when the columns are
		// wider than the view.
		scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// The settings key combines the page name and the portfolio type, so each portfolio type
		// keeps its own saved view settings.
		tableView = new PageModel(this, settingsKey("MarketValue", portfolioType), Language.get("Market_Value_Real_FX_Balance"), null,
				ComponentUtils.decorateScrollPane(scrollPane, tracker), true, listener);

		ToolbarItemComponent savedComment = editComment.getToolbarComponent();
		Component presets = loadComponent("SCREENS_ACCOUNT_MARKET_HTM");
		// The button bar is driven by the table's model, which must therefore implement
		// ButtonBarModel or this cast fails.
		ButtonBar layoutA = ButtonBar.create((ButtonBarModel) getTable().getModel());

		// The help component is only shown when the client has help enabled
		Component[] components;
		if (ClientContext.getInstance().isHelpEnabled()) {
			components = new Component[] { savedComment, presets, layoutA };
		} else {
			components = new Component[] { savedComment, layoutA };
		}

		fontSupport = applyButtonBorder(components);
	}

	@Override
	public void refreshData() {
		table.reset();
	}

	@Override
	public void onStateRefresh() {
		// A message is shown only when access checks are on, the page is not inside a DialogWindow
		// and the user lacks market value permission; in every other case any earlier message is
		// cleared.
		boolean enabled = MarketValuePanel.getClient4().getSettings().isAccessCheckEnabled();

		if (enabled && !(contentProvider instanceof DialogWindow)
				&& !MarketValuePanel.getClient4().getPermissions().hasMarketValueAccess()) {
			tableView.getStatusPanel().showMessage(Tags.MARKET_VALUE_UNAVAILABLE.getText());
		} else {
			tableView.getStatusPanel().clearMessage();
		}
		// The view is made visible on every refresh, whether or not the message is shown.
		tableView.setVisible(true);
	}

	@Override
	public void destroy() {
		// Base teardown runs first, then the table and view; the model listener is removed last.
		super.destroy();

		table.destroy();
		tableView.destroy();

		tableModel.removeTableModelListener(modelListener);
	}

	@Override
	public void refreshTable() {
		// Signals a full data change, so every row is redrawn rather than a single cell.
		tableModel.fireTableDataChanged();
	}

	/**
	 * Lays out a table with its header above it for use outside a scroll pane, where Swing does
	 * not place the header automatically.
	 */
	public JComponent wrapTable(JTable table) {
		JPanel panel = new JPanel(new BorderLayout());
		JTableHeader tableHeader = table.getTableHeader();
		panel.add(tableHeader, BorderLayout.NORTH);
		panel.add(table, BorderLayout.CENTER);
		panel.setBorder(super.emptyBorder);
		// Both panel and table are transparent so the page background shows through.
		panel.setOpaque(false);
		table.setOpaque(false);
		return panel;
	}

	public void applyItem(AccountBalance item) {
		// The item goes into the model first; the column checks below only decide which extra
		// columns to reveal.
		tableModel.addItem(item, false);

		UpgradeHistory upgradeHistory = MarketValuePanel.getClient4().getUserSettings().getUpgradeHistory();
		// Collects the indices to reveal in this call, in the order checked: 14, 15 to 21, 29 to
		// 32, 3, 34, 35. For example, a first item with values for 15 and 20 yields [15, 20] and
		// sets both flags, so a later item with 15 adds nothing.
		ArrayList<Integer> optionalColumns = new ArrayList<Integer>();

		// Each optional column is shown once, the first time the item has a value for it
		if (StringUtils.hasValue(item.getColumn14Value())) {
			// Column 14 has an extra gate: the client must also have it enabled, on top of the
			// value and flag checks.
			if (ClientContext.isColumn14Enabled()) {
				if (!upgradeHistory.isColumn14Added()) {
					upgradeHistory.setColumn14Added(true);
					optionalColumns.add(14);
				}
			}
		}

		if (!upgradeHistory.isColumn15Added()) {
			if (StringUtils.hasValue(item.getColumn15Value())) {
				upgradeHistory.setColumn15Added(true);
				optionalColumns.add(15);
			}
		}
		if (!upgradeHistory.isColumn16Added()) {
			if (StringUtils.hasValue(item.getColumn16Value())) {
				upgradeHistory.setColumn16Added(true);
				optionalColumns.add(16);
			}
		}
		if (!upgradeHistory.isColumn17Added()) {
			if (StringUtils.hasValue(item.getColumn17Value())) {
				upgradeHistory.setColumn17Added(true);
				optionalColumns.add(17);
			}
		}
		if (!upgradeHistory.isColumn18Added()) {
			if (StringUtils.hasValue(item.getColumn18Value())) {
				upgradeHistory.setColumn18Added(true);
				optionalColumns.add(18);
			}
		}
		if (!upgradeHistory.isColumn19Added()) {
			if (StringUtils.hasValue(item.getColumn19Value())) {
				upgradeHistory.setColumn19Added(true);
				optionalColumns.add(19);
			}
		}
		if (!upgradeHistory.isColumn20Added()) {
			if (StringUtils.hasValue(item.getColumn20Value())) {
				upgradeHistory.setColumn20Added(true);
				optionalColumns.add(20);
			}
		}
		if (!upgradeHistory.isColumn21Added()) {
			if (StringUtils.hasValue(item.getColumn21Value())) {
				upgradeHistory.setColumn21Added(true);
				optionalColumns.add(21);
			}
		}
		if (!upgradeHistory.isColumn29Added()) {
			if (StringUtils.hasValue(item.getColumn29Value())) {
				upgradeHistory.setColumn29Added(true);
				optionalColumns.add(29);
			}
		}
		if (!upgradeHistory.isColumn30Added()) {
			if (StringUtils.hasValue(item.getColumn30Value())) {
				upgradeHistory.setColumn30Added(true);
				optionalColumns.add(30);
			}
		}
		if (!upgradeHistory.isColumn31Added()) {
			if (StringUtils.hasValue(item.getColumn31Value())) {
				upgradeHistory.setColumn31Added(true);
				optionalColumns.add(31);
			}
		}
		if (!upgradeHistory.isColumn32Added()) {
			if (StringUtils.hasValue(item.getColumn32Value())) {
				upgradeHistory.setColumn32Added(true);
				optionalColumns.add(32);
			}
		}
		if (!upgradeHistory.isColumn3Added()) {
			if (StringUtils.hasValue(item.getColumn3Value())) {
				upgradeHistory.setColumn3Added(true);
				optionalColumns.add(3);
			}
		}
		if (!upgradeHistory.isColumn34Added()) {
			if (StringUtils.hasValue(item.getColumn34Value())) {
				upgradeHistory.setColumn34Added(true);
				optionalColumns.add(34);
			}
		}
		if (!upgradeHistory.isColumn35Added()) {
			// Column 35 is tested with isValid instead of hasValue, and it is also taken out of
			// the hidden-column list at once instead of waiting for showColumns.
			if (StringUtils.isValid(item.getColumn35Value())) {
				upgradeHistory.setColumn35Added(true);
				table.tableLayout().removeHiddenColumn(35, table.hiddenColumns());
				optionalColumns.add(35);
			}
		}
		if (optionalColumns.size() > 0) {
			// Deferred to the event thread, so the layout changes after the current model update
			// has finished.
			SwingUtilities.invokeLater(() -> showColumns(optionalColumns));
		}
		// Column fitting is scheduled on every call, even when no optional column was added.
		StringUtils.runLater((Runnable) this::fitColumns);
	}

	private void showColumns(ArrayList<Integer> displayableIndices) {
		// The layout is reapplied once at the end, and only if at least one setColumnVisible call
		// reported a change.
		boolean success = false;
		for (int i : displayableIndices) {
			if (table.tableLayout().setColumnVisible(i, true)) {
				success = true;
			}
		}
		if (success) {
			table.tableLayout().applyLayout();
		}
	}

	private void fitColumns() {
		MarketValueLayout tableLayout = table.tableLayout();

		// Column 33 follows the table-settings switch for this table function; when
		// setColumnVisible reports no change, the layout is not reapplied.
		if (!tableLayout.setColumnVisible(33,
				getClient4().getSettings().getTableSettings().isEnabled(MarketValueTableFactory.tableFunction))) {
			return;
		}
		tableLayout = table.tableLayout();
		tableLayout.applyLayout();
	}

	public void onConfigCashPresets(ActionEvent e) {
		ClientContext client = MarketValuePanel.getClient4();

		// Opens the settings dialog over the main frame at the cash presets page, then records the
		// action under its tag key.
		client.getSettingsDialog().open(client.getMainFrame(), Tags.CASH_PRESETS_DIALOG.getKey(), Tags.CASH_PRESETS.getKey());
		ActionRecorder.record(Tags.CONFIG_CASH_PRESETS.getKey());
	}

	@Override
	public void attach() {
		super.attach();
		// Reads settings from the table after the base attach has run.
		getTable().scrapeSettings();
	}

	@Override
	public void detach() {
		super.detach();
		// Pushes settings into the table after the base detach has run.
		getTable().applySettings();
	}

	@Override
	public void setFont(Font font) {
		// The table, view and scroll pane always get the new font; the button border gets it only
		// when it exists.
		ComponentUtils.applyFont(font, table);
		ComponentUtils.applyFont(font, tableView);
		ComponentUtils.applyFont(font, scrollPane);

		if (fontSupport == null)
			return;

		fontSupport.applyFont(font);
	}

	@Override
	public void onLoad() {
		// Sizes the columns to the view's current width, using the localized page title.
		super.updateColumnWidths(table, tableView.getWidth(),
				Language.get("Market_Value_Real_FX_Balance"));
	}

	// Accessor for the inherited page view
	static PageModel getTableView(MarketValuePanel panel) {
		return panel.tableView;
	}
}
