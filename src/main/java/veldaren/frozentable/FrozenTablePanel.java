/*
 * Shows a main table between the left and right frozen tables it hands out, with each table in its
 * own scroll pane, and only FrozenTablePanelLayout may place those panes. The constructor wires
 * listeners so that column changes, column model swaps and frozen table model changes refresh the
 * scroll bar sizes and scroll policy. It also makes sure that moving a frozen table carries the
 * other panes' vertical positions with it. Package-level static accessors let those listener
 * classes reach private state. A static flag, read through isTestMode, sends many methods down a
 * separate branch.
 */
package veldaren.frozentable;

import feature.activitymonitor.ui.MoveRangeDocumentHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.TableColumnModelListener;

import jclient.CustomTable;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class FrozenTablePanel extends JPanel {

	public static final int UNIT = 1;

	private final JScrollPane leftScrollPane;
	/**
	 * Assigned only in the constructor's non-test branch, so it stays null if test mode is on when
	 * the panel is built.
	 */
	private JScrollPane rightScrollPane;
	private final JScrollPane mainScrollPane;
	private final CustomTable mainTable;
	private CustomTable rightTable;
	private final CustomTable leftTable;

	/**
	 * Set just after the constructor installs FrozenTablePanelLayout. JPanel's own constructor
	 * calls setLayout with a default manager before this point, so that call is dropped silently
	 * instead of being reported.
	 */
	private boolean initialized = false;
	/**
	 * Requested horizontal policy, as-needed by default; under as-needed the frozen panes get no
	 * horizontal bar.
	 */
	private int horizontalScrollPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
	/**
	 * A single instance is shared by every table's column model, so ColumnModelChangeListener can
	 * find this exact object and move it when a model is swapped.
	 */
	private final TableColumnModelListener columnModelListener = new ColumnModelListener(
			this);
	/**
	 * Shared by the main and frozen tables; it reacts to columnModel property changes.
	 */
	private final PropertyChangeListener propertyChangeListener = new ColumnModelChangeListener(
			this);

	/**
	 * Static, so it switches behavior for every panel in the JVM at once.
	 */
	private static boolean testMode;

	static {
		if (isTestMode()) {
			setTestMode(true);
		}
	}

	public JScrollPane getRightScrollPane() {
		return rightScrollPane;
	}

	public JScrollPane getMainScrollPane() {
		return mainScrollPane;
	}

	public JScrollPane getLeftScrollPane() {
		return leftScrollPane;
	}

	public CustomTable getMainTable() {
		return mainTable;
	}

	public CustomTable getLeftTable() {
		return leftTable;
	}

	public CustomTable getRightTable() {
		return rightTable;
	}

	/**
	 * Outside test mode, this is true only when the left table exists and has at least one column;
	 * a missing table counts as having none.
	 */
	public boolean hasLeftColumns(){

		final boolean testMode = isTestMode();

		if (!testMode && leftTable == null) {
			return false;
		}
		final int columnCount = leftTable.getColumnCount();
		if (testMode) {
			// only the lowest bit of the count is taken as the result
			return (columnCount & 1) != 0;
		}
		return columnCount > 0;
	}

	/**
	 * Same rule as hasLeftColumns, applied to the main table.
	 */
	public boolean hasMainColumns(){

		final boolean notTestMode = isNotTestMode();

		if (notTestMode && mainTable == null) {
			return false;
		}
		final int columnCount = mainTable.getColumnCount();
		if (!notTestMode) {
			// only the lowest bit of the count is taken as the result
			return (columnCount & 1) != 0;
		}
		return columnCount > 0;
	}

	/**
	 * Same rule as hasLeftColumns, applied to the right table.
	 */
	public boolean hasRightColumns(){

		final boolean testMode = isTestMode();

		if (!testMode && rightTable == null) {
			return false;
		}
		final int columnCount = rightTable.getColumnCount();
		if (testMode) {
			// only the lowest bit of the count is taken as the result
			return (columnCount & 1) != 0;
		}
		return columnCount > 0;
	}

	/**
	 * Builds a scroll pane for the main table and one for each frozen table it returns. It then
	 * registers listeners, sizes the vertical bars, installs the layout and adds the three panes.
	 */
	public FrozenTablePanel(final CustomTable mainTable) {

		final boolean notTestMode = isNotTestMode();

		this.mainTable = mainTable;
		this.mainScrollPane = MoveRangeDocumentHandler.createScrollPane((Component) this.mainTable);
		this.mainTable.addComponentListener(new MainComponentListener(this));
		// The main table gets the shared column model and property listeners directly. Unlike the
		// frozen tables, it gets no FrozenTableModelListener and no header link.
		this.mainTable.getColumnModel().addColumnModelListener(
				columnModelListener);
		this.mainTable.addPropertyChangeListener(propertyChangeListener);
		leftTable = mainTable.getLeftFrozenTable();
		leftScrollPane = MoveRangeDocumentHandler.createScrollPane((Component) leftTable);
		if (notTestMode) {
			if (leftTable != null) {
				registerTable(leftTable);
				// Scrolling a viewport moves its view component, so this fires on every vertical
				// scroll of the left pane and pushes that position to the other panes.
				leftTable.addComponentListener(new LeftScrollSyncListener(this));
			}
		}
		if (notTestMode) {
			rightTable = mainTable.getRightFrozenTable();
			rightScrollPane = MoveRangeDocumentHandler.createScrollPane((Component) rightTable);
		}
		if (notTestMode) {
			if (rightTable != null) {
				registerTable(rightTable);
				rightTable
						.addComponentListener(new RightScrollSyncListener(this));
			}
			// Runs only after both frozen tables are known, because it checks which sides have
			// columns.
			updateScrollBars();
			setLayout(new FrozenTablePanelLayout(this));
			// Set after the layout is installed, so any later attempt to replace the layout with
			// another kind is reported.
			initialized = true;
			add(leftScrollPane);
			add(mainScrollPane);
			add(rightScrollPane);
		}
		// Lets the parent's background show wherever the panes do not paint.
		setOpaque(false);
		// Under the default as-needed policy, this removes horizontal bars from the frozen panes.
		applyHorizontalScrollPolicy();
		if (StringUtils.isDebug()) {
			setTestMode(!notTestMode);
		}
	}
	
	/**
	 * Shrinks duplicate vertical scroll bars to a zero preferred size, so only the rightmost
	 * populated pane shows one. With both frozen sides, left and main are zeroed; with the left
	 * only, left is zeroed; with the right only, main is zeroed.
	 */
	private void updateScrollBars() {

		final boolean notTestMode = isNotTestMode();

		if (notTestMode) {
			if (hasLeftColumns() && hasRightColumns()) {
				leftScrollPane.getVerticalScrollBar().setPreferredSize(
						new Dimension(0, 0));
				mainScrollPane.getVerticalScrollBar()
						.setPreferredSize(new Dimension(0, 0));
				return;
			}
			if (hasLeftColumns()) {
				leftScrollPane.getVerticalScrollBar().setPreferredSize(
						new Dimension(0, 0));
				return;
			}
			if (hasRightColumns()) {
				mainScrollPane.getVerticalScrollBar().setPreferredSize(
						new Dimension(0, 0));
				return;
			}
		} else if (hasLeftColumns()) {
			mainScrollPane.getVerticalScrollBar().setPreferredSize(
					new Dimension(0, 0));
		}
		// Reached when neither side has columns. A null preferred size lets the main pane's bar
		// return to its look-and-feel width.
		this.mainScrollPane.getVerticalScrollBar().setPreferredSize(null);
	}

	/**
	 * For a frozen table, this adds the shared column model and property listeners and gives its
	 * model a FrozenTableModelListener. It then passes the main table's header and this table's
	 * header to ComponentUtils.linkHeaders.
	 */
	private void registerTable(CustomTable table) {

		final boolean testMode = isTestMode();

		CustomTable headerSource = table;
		if (!testMode) {
			if (table == null) {
				return;
			}
			table.getColumnModel().addColumnModelListener(columnModelListener);
			table.addPropertyChangeListener(propertyChangeListener);
			table.getModel().addTableModelListener(
					new FrozenTableModelListener(this, table));
			headerSource = mainTable;
		}
		ComponentUtils.linkHeaders(headerSource.getTableHeader(),
				table.getTableHeader());
	}

	/**
	 * Accepts only a FrozenTablePanelLayout. Any other manager is dropped, and it is reported once
	 * the panel is initialized. In test mode every manager is dropped.
	 */
	@Override
	public void setLayout(LayoutManager manager) {

		if (!isTestMode()) {
			if (!(manager instanceof FrozenTablePanelLayout)) {
				if (initialized) {
					StringUtils.report(
							"Frozen table panel layout must extend FrozenTablePanelLayout");
				}

				return;
			}
			super.setLayout(manager);
		}
	}

	/**
	 * When visible, draws a one-pixel line in the separator color on the right edge of one pane.
	 * That pane is main when there is a right table, otherwise left when there is a left table.
	 * When hidden, left and main get empty borders, and the right pane's border is not touched.
	 */
	public void setSeparatorVisible(boolean visible) {

		final boolean notTestMode = isNotTestMode();

		// Starts at 1 or 0 to tell the two cases apart, then is reset to 0 so the matte border
		// keeps only its right edge.
		int topWidth = visible ? 1 : 0;
		if (notTestMode) {
			if (topWidth == 0) {
				final Border emptyBorder = BorderFactory.createEmptyBorder();
				leftScrollPane.setBorder(emptyBorder);
				mainScrollPane.setBorder(emptyBorder);
				return;
			}
			topWidth = 0;
		}
		final MatteBorder border = BorderFactory.createMatteBorder(topWidth, 0,
				0, 1, ColorTransforms.colorOf("MosaicUIColors.frozenTable.separator"));

		if (notTestMode) {
			if (leftTable != null && rightTable != null) {
				this.mainScrollPane.setBorder(border);
			} else if (leftTable != null) {
				leftScrollPane.setBorder(border);
			} else if (rightTable != null) {
				mainScrollPane.setBorder(border);
			}
			return;
		}
		if (leftTable != null) {
			mainScrollPane.setBorder(border);
		}
		final Border emptyBorder = BorderFactory.createEmptyBorder();
		leftScrollPane.setBorder(emptyBorder);
		mainScrollPane.setBorder(emptyBorder);
	}

	/**
	 * Under as-needed, both frozen panes are set to never show a horizontal bar, leaving the main
	 * pane's bar as the one that scrolls sideways. Under any other policy nothing is changed here.
	 */
	private void applyHorizontalScrollPolicy() {

		final boolean testMode = isTestMode();

		if (!testMode) {
			if (horizontalScrollPolicy != ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
				return;
			}
			leftScrollPane
					.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		}
		rightScrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * Returns the bar that updateScrollBars leaves visible: the right pane's when a right table
	 * exists, otherwise the main pane's.
	 */
	public JScrollBar getVerticalScrollBar() {

		final boolean notTestMode = isNotTestMode();

		JScrollPane target = this.mainScrollPane;
		if (notTestMode) {
			if (rightTable != null) {
				target = rightScrollPane;
			}
		}
		return target.getVerticalScrollBar();
	}

	/**
	 * The main pane's bar is returned regardless of which frozen tables exist.
	 */
	public JScrollBar getHorizontalScrollBar() {
		return this.mainScrollPane.getHorizontalScrollBar();
	}

	/**
	 * Copies the main pane's vertical position to the right pane when it exists, and then to the
	 * left pane.
	 */
	private void syncVerticalScroll() {

		final boolean testMode = isTestMode();

		JScrollPane target = rightScrollPane;
		if (!testMode) {
			if (rightScrollPane != null) {
				rightScrollPane.getVerticalScrollBar().setValue(
						this.mainScrollPane.getVerticalScrollBar().getValue());
			}
			target = leftScrollPane;
			if (target == null) {
				return;
			}
		}
		target.getVerticalScrollBar().setValue(
				this.mainScrollPane.getVerticalScrollBar().getValue());
	}

	/**
	 * Colors all three viewports alike, including any area below the last row.
	 */
	public void setViewportBackground(Color color) {

		this.mainScrollPane.getViewport().setBackground(color);
		leftScrollPane.getViewport().setBackground(color);
		rightScrollPane.getViewport().setBackground(color);
	}

	/**
	 * Writes to the same pane that getVerticalScrollBar reads from.
	 */
	public void setVerticalScrollPolicy(int verticalScrollPolicy) {

		final boolean testMode = isTestMode();

		JScrollPane target = this.mainScrollPane;
		if (!testMode) {
			if (rightTable != null) {
				target = rightScrollPane;
			}
		}
		target.setVerticalScrollBarPolicy(verticalScrollPolicy);
	}

	/**
	 * Records the policy and, unless it is as-needed, applies it to the main and left panes; the
	 * right pane is never set here. As-needed is only recorded and is not pushed to any pane.
	 */
	public void setHorizontalScrollPolicy(int horizontalScrollPolicy) {

		this.horizontalScrollPolicy = horizontalScrollPolicy;
		final boolean testMode = isTestMode();

		if (!testMode) {
			if (this.horizontalScrollPolicy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
				return;
			}
			this.mainScrollPane
					.setHorizontalScrollBarPolicy(horizontalScrollPolicy);
		}
		leftScrollPane.setHorizontalScrollBarPolicy(horizontalScrollPolicy);
	}

	/**
	 * Reads from the same pane that setVerticalScrollPolicy writes to.
	 */
	public int getVerticalScrollPolicy() {

		final boolean testMode = isTestMode();

		JScrollPane target = mainScrollPane;
		if (!testMode) {
			if (rightTable != null) {
				target = rightScrollPane;
			}
		}
		return target.getVerticalScrollBarPolicy();
	}

	/**
	 * Package-level hooks like this one and those below let the listener classes in this package
	 * reach private fields and methods.
	 */
	static TableColumnModelListener getColumnModelListener(
			FrozenTablePanel frozenTablePanel) {

		return frozenTablePanel.columnModelListener;
	}

	/**
	 * Only re-runs updateScrollBars; it does not revalidate or repaint.
	 */
	static void updateLayout(FrozenTablePanel frozenTablePanel) {

		frozenTablePanel.updateScrollBars();
	}

	static void syncScrolls(FrozenTablePanel frozenTablePanel) {
		frozenTablePanel.syncVerticalScroll();
	}

	static JScrollPane getLeftScrollPaneOf(FrozenTablePanel panel) {
		return panel.leftScrollPane;
	}

	static JScrollPane getMainScrollPaneOf(FrozenTablePanel panel) {
		return panel.mainScrollPane;
	}

	static CustomTable getRightTableOf(FrozenTablePanel panel) {
		return panel.rightTable;
	}

	static JScrollPane getRightScrollPaneOf(FrozenTablePanel panel) {
		return panel.rightScrollPane;
	}

	static CustomTable getLeftTableOf(FrozenTablePanel panel) {
		return panel.leftTable;
	}

	static int getHorizontalScrollPolicyOf(FrozenTablePanel panel) {
		return panel.horizontalScrollPolicy;
	}

	static void applyScrollPolicyOf(final FrozenTablePanel panel) {
		panel.applyHorizontalScrollPolicy();
	}

	/**
	 * The flag is static, so a change affects every panel, including ones already built, on their
	 * next call.
	 */
	public static void setTestMode(boolean testMode) {
		FrozenTablePanel.testMode = testMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isNotTestMode() {
		return ! isTestMode();
	}
}
