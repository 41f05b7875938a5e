/*
 * Shows an option series grid whose call and put columns sit in groups on either side of a strike
 * column, with header colors and column widths taken from and stored into the series model's
 * settings under its layout key. When the strategy builder is enabled, mouse drags over the side
 * columns become leg edits on the window owner. onMouseDragged records the start row, column,
 * side, contract and right on the first drag event and raises m_isMouseDragged. onMouseMovedd then
 * compares the pointer against that start, asks the owner to flip sides or rights and to shift or
 * replace legs, and lowers the flag. A hint dialog, kept in m_tooltipWindow, appears while
 * hovering over legs and closes on the next drag or after a delay.
 */
package feature.optionseries;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jclient.Contract2;
import jclient.RowCollector;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.DummyColumn;
import jcolumn.Layout;

import jalrorio.ComboType;

import jfix.OptionRight;
import jfix.FixCharUtil;

import jtable.basic.AutoResizer;
import jtable.basic.IColumn;
import jtable.basic.PageColumnModel;
import jtable.basic.ShortenableTable;

import veldaren.ColumnGroup;
import veldaren.plaf.JtsLFTableHeaderUI;
import veldaren.plaf.ThemeManager;

import jutils.BaseDialog;
import jutils.ColorPalette;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.combo.json.ComboModeConstants;
import feature.messages.Messages;
import feature.optionchain.ui.OptionChainViewBase;
import feature.optionseries.trader.SeriesTraderAdapter;
import pelbetec.selection.HotkeyListener;
import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.data.table.TableColumnEntry;
import trader.common.tag.Tags;
import trader.option.OptionContext;
import trader.option.combo.BidAskPriceColumn;
import trader.option.combo.BidAskSizeColumn;
import trader.option.combo.ComboContext;
import trader.option.combo.OptionComboLayout;
import trader.option.data.OptionDataRow;
import trader.option.data.OptionDataRowView;
import trader.option.data.OptionDataTableView;
import trader.option.gui.OptionChainEventListener;
import trader.option.gui.OptionChainTable;
import trader.option.gui.SimpleDescriptionColumn;
import trader.option.gui.StrategyRow;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.BaseUICommon;
import twslaunch.trader.common.BaseUICommon.WindowType;

/**
 * Mouse, key and wheel listeners are added only when the strategy builder is enabled, so all drag
 * state below stays at its initial values otherwise.
 */
public class OptionSeriesTable extends OptionChainTable implements HotkeyListener, OptionChainEventListener, ShortenableTable {

	private static final Logger logger = LogManager.getLogger(OptionSeriesTable.class);
	/**
	 * One pixel of padding left and right, given to every rendered cell outside description
	 * columns.
	 */
	private static final Border emptyBorder = BorderFactory.createEmptyBorder(0, 1, 0, 1);
	/**
	 * Position of the leg getFirstLegEC reads from a combo strategy contract.
	 */
	private static final int defaultIndex = 0;
	private static final int noIndex = -1;
	/**
	 * Once the stored drag count of multi-leg drags reaches this value, the strategy builder tip
	 * preference is switched off.
	 */
	private static final int dragLimit = 3;
	/**
	 * Set on each left click to the clicked cell's size, with its x and y replaced by
	 * StringUtils.getPointOnTheLeftBorder.
	 */
	private Rectangle m_actionBounds;
	private final OptionChainViewBase m_customViewSupport;
	private final OptionSeriesModel m_optionSeriesModel;
	private final OptionContext m_facadeAdapter;
	private final OptionSeriesWindowOwner m_seriesFacade;
	/**
	 * True between a recognised drag start in onMouseDragged and the move event that applies or
	 * cancels it.
	 */
	private AtomicBoolean m_isMouseDragged = new AtomicBoolean(false);
	private AtomicBoolean m_isShiftPressed = new AtomicBoolean(false);
	private AtomicBoolean m_isMousePressed = new AtomicBoolean(false);
	/**
	 * Position of the dragged contract among the strategy legs, or noIndex when it is not a leg;
	 * passed to replaceLeg.
	 */
	private int m_ecIndex = noIndex;
	private int m_startingRow = noIndex;
	private int m_startingCol = noIndex;
	/**
	 * Side of the column where the drag started; a later move over the other side's column flips
	 * sides.
	 */
	private FixCharUtil m_staringSide = FixCharUtil.NONE;
	private OptionRight m_startingOption = OptionRight.NONE;
	/**
	 * Contract under the pointer at drag start; the single-leg flips act on it.
	 */
	private Contract2 m_startingEC = Contract2.priceKey;
	private OptionSeriesPanel m_tabablePanel;
	/**
	 * Holds at most one hint dialog; a disposed dialog stays here and is rebuilt in place on the
	 * next hover.
	 */
	private AtomicReference<BaseDialog> m_tooltipWindow = new AtomicReference<>();
	/**
	 * Pointer cell from the latest move event, stored before any early return.
	 */
	private int m_currentRow;
	private int m_currentCol;

	public OptionSeriesTable(OptionContext facadeAdapter, OptionDataRowView twinModel, OptionDataTableView model, OptionSeriesWindowOwner owner,
			Layout customLayoutColumnModel, OptionChainViewBase customViewSupport, OptionSeriesModel optionSeriesModel) {
		// The UI is replaced right after super, so setFont calls made during super construction
		// still see the base UI.
		super(facadeAdapter, twinModel, model, owner, customLayoutColumnModel);
		this.m_facadeAdapter = facadeAdapter;
		this.m_seriesFacade = owner;
		this.setUI(new OptionSeriesTableUI(this));
		this.m_optionSeriesModel = optionSeriesModel;
		this.m_customViewSupport = customViewSupport;
		// Gives the view support a back reference; its renderer hook and row highlighting are
		// called from this table later.
		this.m_customViewSupport.setTable(this);
		// Columns are fitted to the visible width, and horizontal scrolling is turned off to
		// match.
		this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		AutoResizer.setHorizontalScroll(this, false);
		this.getTableHeader().setFont(this.getFontType().font());

		boolean headerUseTableColors = m_optionSeriesModel.isHeaderUseTableColors();
		// Without table colors the header is marked for custom colors, which getBorderColor,
		// getHeaderRegularForeground and getHeaderCustomBackground then supply.
		if (!headerUseTableColors) {
			this.getTableHeader().putClientProperty(JtsLFTableHeaderUI.USE_CUSTOM_HEADER_COLORS, Boolean.TRUE);
		}

		AutoResizer.setHeaderPadding(this, Integer.valueOf(0));
		this.putClientProperty("Header_Forced_Upppercase", Boolean.TRUE);
		this.putClientProperty("Header_Use_Same_Alignment_As_Column", Boolean.TRUE);
		// Without the strategy builder the constructor ends here, so m_tabablePanel stays null
		// unless tabablePanel(panel) sets it later.
		if (!control().settings().isStrategyBuilderEnabled()) {
			return;
		}
		// The panel is cached only when the facade's panel component really is a series panel;
		// otherwise it stays null and the null checks below take the other path.
		boolean openedInsideOptionSeriesPanel = m_facadeAdapter.getPanelComponent() instanceof OptionSeriesPanel;
		if (openedInsideOptionSeriesPanel) {
			this.m_tabablePanel = (OptionSeriesPanel) m_facadeAdapter.getPanelComponent();
		}
		this.addMouseWheelListener(new BotAction(this));
		this.addMouseListener(new MouseHandler(this));
		this.addKeyListener(new FinancialValue(this));
	}

	@Override
	public Rectangle actionBounds() {
		return this.m_actionBounds;
	}

	@Override
	public FontType getFontType() {
		return OptionSeriesUtils.getFontType();
	}

	@Override
	public boolean suppressSelectedBorder() {
		return m_customViewSupport.suppressSelectedBorder();
	}

	@Override
	protected Color getBorderColor() {
		// Follows the theme border color when headers use table colors, else the fixed header
		// background, so borders blend into custom headers.
		return m_optionSeriesModel.isHeaderUseTableColors() ? ThemeManager.getInstance().getBorderColor() : ColorPalette.HEADER_BACKGROUND;
	}

	@Override
	protected Color getHeaderRegularForeground(Color color) {
		return m_optionSeriesModel.isHeaderUseTableColors() ? color : ColorPalette.HEADER_FOREGROUND;
	}

	@Override
	public OptionSeriesTableModel getModel() {
		return (OptionSeriesTableModel) super.getModel();
	}

	@Override
	protected boolean shouldDrawHeaderBorders() {
		return m_optionSeriesModel.isHeaderUseTableColors();
	}

	public boolean isMouseDragged() {
		return this.m_isMouseDragged.get();
	}

	public OptionSeriesPanel tabablePanel() {
		return this.m_tabablePanel;
	}

	/**
	 * Reads through m_tabablePanel and its quick order bar without checks, so both must be
	 * present; isComboTypeAvailable is the checked form.
	 */
	public ComboType getComboType() {
		return this.m_tabablePanel.getQuickOrderBar().getCurrentItem();
	}

	public ComboType selectedComboType() {
		return this.m_tabablePanel.getQuickOrderBar().getSelectedItem();
	}

	public OptionChainViewBase customViewSupport() {
		return this.m_customViewSupport;
	}

	public OptionSeriesModel seriesModel() {
		return this.m_optionSeriesModel;
	}

	public boolean isShiftPressed() {
		return this.m_isShiftPressed.get();
	}

	public boolean isMousePressed() {
		return this.m_isMousePressed.get();
	}

	public boolean isStackedViewTable() {
		return false;
	}

	/**
	 * Writes the shift flag that draggedMoreThanOneLeg reads to choose between all-leg and
	 * single-leg edits.
	 */
	public void isShiftPressed(boolean isShiftPressed) {
		this.m_isShiftPressed.set(isShiftPressed);
	}

	public void tabablePanel(OptionSeriesPanel tabablePanel) {
		this.m_tabablePanel = tabablePanel;
	}

	@Override
	protected void onLeftMouseClicked(MouseEvent e) {

		// Both branches below compute the same cell rectangle; only the strategy branch also
		// clears highlights.
		int row = this.rowAtPoint(e.getPoint()), col = this.columnAtPoint(e.getPoint());
		if (this.allowPredefinedStrategy()) {
			if (this.getDataRow(e) != null) {
				/*
				 * Clear the highlighted rows when a leg is clicked or no legs exist yet
				 */
				Contract2 selectedEC = this.getDataRow(e).getContract();
				// Highlights are cleared when the clicked contract is already a leg or no leg
				// exists yet; clicking any other contract while legs exist keeps them.
				if (this.m_seriesFacade.containsLeg(selectedEC) || this.m_seriesFacade.getLegCount() == 0) {
					((OptionChainViewSupport) this.m_customViewSupport).getHighlightedRows().forEach(dataRow -> {
						dataRow.clearSelection();
					});
				}
			}
			this.m_actionBounds = this.getCellRect(row, col, false);
		} else {
			this.m_actionBounds = this.getCellRect(row, col, false);
		}

		// Only the location is replaced, so the bounds keep the clicked cell's width and height.
		if (this.m_actionBounds != null) {
			Point point = StringUtils.getPointOnTheLeftBorder();
			this.m_actionBounds.x = point.x;
			this.m_actionBounds.y = point.y;
		}
		super.onLeftMouseClicked(e);
	}

	/**
	 * Disposes the dialog but keeps the reference, so isDisplayable turns false and the next hover
	 * refills and shows the same dialog.
	 */
	private void closeTooltip() {
		BaseDialog strategyTips = this.m_tooltipWindow.get();
		if (null != strategyTips) {
			this.m_tooltipWindow.get().dispose();
		}
	}

	@Override
	protected void processFocusEvent(FocusEvent e) {
		if (this.m_tabablePanel != null) {
			// In combo mode, a focus-gained event whose string form contains ACTIVATION is
			// dropped, so the table does not take focus that way; every other focus event reaches
			// super.
			boolean isCombo = ComboModeConstants.COMBO.equals(this.m_tabablePanel.getMode());
			if (isCombo && e.getID() == FocusEvent.FOCUS_GAINED && e.toString().contains("ACTIVATION")) {
				return;
			}
		}
		super.processFocusEvent(e);
	}

	@Override
	protected void onMouseDragged(MouseEvent e) {
		// Start state is captured only on the first drag event of a gesture; later drag events
		// skip this block while the flag is up.
		if (this.allowPredefinedStrategy() && !this.m_isMouseDragged.get()) {

			this.closeTooltip();

			// The start row, column, side and contract are recorded on the first drag event. The
			// later comparison in onMouseMovedd is therefore against the drag's starting position.
			this.m_startingRow = this.rowAtPoint(e.getPoint());
			this.m_startingCol = this.columnAtPoint(e.getPoint());

			// With no data row under the pointer the flag stays down, so the next drag event tries
			// again to record a start.
			OrderRow optionDataRow = this.getDataRow(e);
			if (optionDataRow != null) {

				this.m_startingEC = optionDataRow.getContract();
				this.m_staringSide = this.getSideBasedOnPosition(this.m_startingRow, this.m_startingCol, optionDataRow);

				Contract2 firstLegEC = this.m_startingEC;
				if (!Contract2.isEmpty(firstLegEC)) {
					this.m_startingOption = OptionRight.resolve(this.m_startingEC.getRight());
				}
				/*
				 * Will be empty if this is not a strategy
				 */
				firstLegEC = this.m_seriesFacade.getStrategyContract();

				// With no strategy contract, m_ecIndex stays noIndex.
				this.m_ecIndex = noIndex;
				// An empty strategy contract means no strategy exists yet, and m_ecIndex keeps
				// noIndex.
				boolean isOneLegEC = Contract2.isEmpty(firstLegEC);
				if (!isOneLegEC) {

					/*
					 * Index of the dragged contract among the strategy legs, or -1 when it is not a leg
					 */
					int moving = (firstLegEC.isCombo()) ? firstLegEC.legs().indexOf(this.m_startingEC) : (Contract2.isSame(this.m_startingEC, firstLegEC)) ? 0 : -1;
					this.m_ecIndex = (moving != -1) ? moving : noIndex;
				}

				// A contract that is not a leg starts a drag only with the folding panel; without
				// it the method returns before super, so base drag handling is skipped too.
				if (this.m_ecIndex == -1) {
					boolean foldingPanel = this.m_seriesFacade.getCapabilities().useFoldingPanel();
					if (!foldingPanel) {
						// Don't let the drag event proceed further.
						return;
					}
					this.m_isMouseDragged.compareAndSet(false, true);
				} else {
					this.m_isMouseDragged.compareAndSet(false, true);
				}
			}
		}
		super.onMouseDragged(e);
	}

	@Override
	protected void onMouseMovedd(MouseEvent movedd) {

		// Both hover hints and drag completion happen here, and only when strategy editing is
		// allowed.
		if (!this.allowPredefinedStrategy()) {
			return;
		}
		OrderRow optionDataRow = this.getDataRow(movedd);

		m_currentRow = this.rowAtPoint(movedd.getPoint());
		m_currentCol = this.columnAtPoint(movedd.getPoint());
		if (optionDataRow == null) {
			return;
		}

		// Releasing over a strategy row cancels the drag and resets the view without changing any
		// leg.
		if (this.m_isMouseDragged.get() && (optionDataRow instanceof StrategyRow)) {

			this.m_isMouseDragged.compareAndSet(true, false);
			this.closePopupAndRenderRows();
			return;
		}

		Contract2 dreadEC = optionDataRow.getContract();

		Column column = this.getModel().getColumn(this.m_currentCol, this.m_currentRow, optionDataRow);

		/*
		 * Show Tooltip; This pop will show up when user mouse hover over ec
		 */
		boolean showTipPopup = Messages.STRATEGY_BUILDER_TIP.get() && this.mouseOverTooltip(dreadEC, column);

		// The hint appears only while no combo type is picked; moving over a contract that is not
		// a leg disposes an open hint.
		if (showTipPopup && !this.isComboTypeAvailable()) {
			this.createCustomizedTooltipForStrategy(movedd);
		} else if (!this.m_seriesFacade.containsLeg(dreadEC) && this.m_tooltipWindow.get() != null) {
			this.m_tooltipWindow.get().dispose();
		}

		// Everything below runs only while a drag started in onMouseDragged is pending.
		if (!this.m_isMouseDragged.get()) {
			return;
		}

		if (Contract2.isEmpty(dreadEC)) {
			return;
		}

		// An owner without drag support logs once per attempt and cancels the drag.
		if (!this.m_seriesFacade.isDragSupported()) {
			logger.warn("Strategy Builder drag and drop is not supported");
			this.m_isMouseDragged.compareAndSet(true, false);
			return;
		}

		FixCharUtil side = this.getSideBasedOnPosition(this.m_currentRow, this.m_currentCol, optionDataRow);
		// Releasing over a column that maps to no side cancels the drag and redraws the rows.
		if (side == FixCharUtil.NONE) {

			this.m_isMouseDragged.set(false);
			this.closePopupAndRenderRows();
			return;
		}

		if (this.m_tabablePanel != null && this.m_tabablePanel.getQuickOrderBar() != null) {
			this.closePopupAndRenderRows();
		}

		// Side and right flips run before the row shift, so a leg moved across sides and rows is
		// first flipped and then moved.
		boolean sideChanged = (this.m_staringSide != side);
		if (sideChanged) {
			if (this.draggedMoreThanOneLeg()) {
				this.m_seriesFacade.flipAllSides();
			} else {
				this.m_seriesFacade.flipSide(this.m_startingEC);
			}
		}

		// Comparing rights between start and current contract detects a drag from the call side to
		// the put side or back.
		boolean changeOfOption = this.m_startingOption != OptionRight.resolve(dreadEC.getRight());
		if (changeOfOption) {
			if (this.draggedMoreThanOneLeg()) {
				this.m_seriesFacade.flipAllRights();
			} else {
				this.m_seriesFacade.flipRight(this.m_startingEC);
			}
		}
		/*
		 * Number of rows the dragged contract moved up or down
		 */
		int weight = this.m_currentRow - this.m_startingRow;
		if (weight != 0) {
			if (this.draggedMoreThanOneLeg()) {
				this.m_seriesFacade.shiftAllLegs(weight);
			} else {
				this.m_seriesFacade.replaceLeg(dreadEC, this.m_ecIndex, side);
			}
		}

		// Only multi-leg drags count toward dragLimit; with dragLimit 3, the third such drag turns
		// the tip off.
		if (this.draggedMoreThanOneLeg()) {
			int temp = this.m_optionSeriesModel.getColumnSettings().getDragCount() + 1;
			this.m_optionSeriesModel.getColumnSettings().setDragCount(temp);
			if (temp >= dragLimit) {
				/*
				 * Sets preference to false, to disable the tip
				 */
				Messages.STRATEGY_BUILDER_TIP.set(false);
			}
		}

		((OptionChainViewSupport) this.m_customViewSupport).getHighlightedRows().stream().filter(dataRow -> dataRow.getSelection() != null).forEach(dataRow -> dataRow.clearSelection());

		// Lowering the flag ends the gesture, so the next drag event records a new start.
		this.m_isMouseDragged.compareAndSet(true, false);

	}

	/**
	 * Close popup and re-render rows
	 */
	protected void closePopupAndRenderRows() {
		if (this.m_tabablePanel != null && this.m_tabablePanel.getQuickOrderBar() != null) {
			this.m_tabablePanel.getQuickOrderBar().resetChainView();
		}
		((OptionChainViewSupport) this.m_customViewSupport).renderRows();
	}

	/**
	 * True only with shift held and more than one leg, the case where edits apply to every leg.
	 */
	private boolean draggedMoreThanOneLeg() {
		boolean b = this.m_isShiftPressed.get();
		if (b == false) return false;
		return this.m_seriesFacade.getLegCount() > 1;
	}

	/**
	 * True only for a leg of a multi-leg strategy when the pointer is over the column matching
	 * that leg's side as getSideBasedOnPosition maps it: id 4 for a sold leg, id 5 for a bought
	 * one.
	 */
	protected boolean mouseOverTooltip(Contract2 EContract2, Column column) {
		if (this.m_seriesFacade.containsLeg(EContract2) && this.m_seriesFacade.getLegCount() > 1) {
			if (column.getColumnId() == 4 && this.facade().getSide(EContract2) == FixCharUtil.SELL) {
				return true;
			}

			if (column.getColumnId() == 5 && this.facade().getSide(EContract2) == FixCharUtil.BUY) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Shows a tip window about the strategy builder drag tool below the pointer
	 *
	 * @param mouseEvent
	 */
	private void createCustomizedTooltipForStrategy(MouseEvent mouseEvent) {
		// A new dialog is built on each call but stored only when none is held; if the held one is
		// still displayable the call ends and the new one is dropped.
		Window parentWindow = (Window) SwingUtilities.getAncestorOfClass(Window.class, mouseEvent.getComponent());
		BaseDialog strategyTips = new StrategyTooltipWindow(this, parentWindow, false, BaseUICommon.WindowType.TOOLTIP_ONLY);
		if (this.m_tooltipWindow.get() == null) {
			this.m_tooltipWindow.set(strategyTips);
		}
		BaseDialog tooltipDialog = this.m_tooltipWindow.get();
		if (tooltipDialog.isDisplayable()) {
			return;
		}
		if (tooltipDialog == strategyTips) {
			// The focus listener is attached only to a freshly stored dialog, so reusing a
			// disposed dialog does not add a second listener.
			tooltipDialog.addFocusListener(new TooltipFocusListener(this, tooltipDialog));
		}
		JPanel tpPanel = new JPanel();
		JLabel tp1 = new JLabel(Tags.STRATEGY_BUILDER_SHIFT_HINT.text());
		tp1.setFont(this.getFontType().font());
		tp1.setIcon(((ContextKey) UIManager.get("MosaicUIColorsstrategyBuilderShiftButtonIcon")).icon());
		tp1.setHorizontalTextPosition(SwingConstants.LEFT);
		JLabel tp2 = new JLabel(Tags.STRATEGY_BUILDER_DRAG_HINT.text());
		tp2.setFont(this.getFontType().font());
		JPanel panelTips = ComponentUtils.createVerticalPanel(tp1, tp2);
		panelTips.setBorder(ComponentUtils.createFontBorder(this.getFont(), 0.0f, 0.4f, 0.0f, 0.2f));
		tpPanel.add(panelTips);
		tooltipDialog.setContentPane(tpPanel);
		tooltipDialog.setUndecorated(true);
		strategyTips.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		Point location = mouseEvent.getLocationOnScreen();
		// The hint sits 20 pixels below the pointer so it does not cover the hovered cell.
		location.y += 20;
		tooltipDialog.setLocation(location);
		tooltipDialog.setVisible(true);
		tooltipDialog.pack();

		// Focus returns to the table so key handling, such as the shift state, keeps working, and
		// the hint is closed by a task 3000 ms later.
		this.requestFocus();
		DelayedTask.runLater(3000, new StrategyTooltipCloseTask(this));
	}

	/**
	 * Maps the column under the given cell to a side: id 5 gives BUY, id 4 gives SELL, and any
	 * other column gives NONE. The record argument is not used.
	 */
	protected FixCharUtil getSideBasedOnPosition(int row, int col, OrderRow record) {

		/*
		 * The side is derived from the column under the pointer
		 */
		Column column = this.twinModel().getColumn(col, row);
		FixCharUtil side = FixCharUtil.NONE;
		if (column.getColumnId() == 5) {
			side = FixCharUtil.BUY;

		}
		if (column.getColumnId() == 4) {
			side = FixCharUtil.SELL;
		}

		return side;
	}

	/**
	 * Allowed when post notes can be added on a strategy tab, or else when the strategy builder is enabled and the folding panel
	 * is used.
	 */
	public boolean allowPredefinedStrategy() {
		return this.allowAddingPostNote() && this.m_tabablePanel.isStrategyTab()
				|| control().settings() //
						.isStrategyBuilderEnabled()
						&& this.m_seriesFacade.getCapabilities() //
	.useFoldingPanel();
	}

	/**
	 * @return true if all are true:
	 *
	 * <li>the strategy builder is enabled; AND<br>
	 * <li>the panel accepts post notes; AND<br>
	 * <li>the panel has no owner tab
	 */
	public boolean allowAddingPostNote() {
		// The panel checks are grouped, so a null panel yields false before any of its methods
		// run.
		return control() //
				.settings().isStrategyBuilderEnabled()
				&& (this.m_tabablePanel != null //
				&& this.m_tabablePanel.isPostNoteEnabled() //
				&& (this.m_tabablePanel.getOwnerTab() == null));
	}

	/**
	 * Returns the plain strategy contract itself, leg defaultIndex of a combo strategy, or
	 * Contract2.priceKey when there is no owner or no strategy.
	 */
	public Contract2 getFirstLegEC() {
		Contract2 firstLegEC = Contract2.priceKey;
		if (this.m_seriesFacade != null) {
			Contract2 legEContract2 = this.m_seriesFacade.getStrategyContract();
			if (!Contract2.isEmpty(legEContract2)) {
				Contract2 comboLeg1 = this.m_seriesFacade.getStrategyContract();
				firstLegEC = (!comboLeg1.isCombo()) ? comboLeg1 : comboLeg1.legs().get(defaultIndex);
			}
		}

		return firstLegEC;
	}

	@Override
	public void executeAutoResize(boolean append) {
		this.m_optionSeriesModel.getColumnSettings().resetColumnWidths(this.m_optionSeriesModel.getLayoutKey());
		this.m_optionSeriesModel.getColumnSettings().resetPreferredWidths(this.m_optionSeriesModel.getLayoutKey());
		this.m_optionSeriesModel.getColumnSettings().setTotalWidth(0);
		this.executeResize();
	}

	public void executeResize() {
		// After the base resize the series model rebuilds its layout and notifies listeners, so
		// stored widths are read back after they change.
		super.executeAutoResize(true);
		this.m_optionSeriesModel.updateLayout();
		this.m_optionSeriesModel.fireLayoutChanged();
	}

	@Override
	public void setAutoReSizeColumnWidth(int modelIndex, int requestWidth, boolean autoReSize) {
		this.getColumnModel().getColumn(modelIndex).setWidth(requestWidth);
		this.getColumnModel().getColumn(modelIndex).setPreferredWidth(requestWidth);
	}

	@Override
	public int adjustedIdealWidth(int viewIndex, int prefWidth) {

		// Separator columns get at least the separator width; other entry columns grow to the
		// widest width stored for their id, e.g. a request of 60 against a stored 80 returns 80
		// and stores 80, while columns that are not entries keep the requested width.
		int actualPrefWidth = prefWidth;
		TableColumn col = this.getColumnModel().getColumn(viewIndex);
		if (col instanceof TableColumnEntry && DummyColumn.isSeparatorId(((TableColumnEntry) col).getColumnId())) {
			return Math.max(prefWidth, ComponentUtils.SEPARATOR_SIZE.width);
		}
		if (col instanceof TableColumnEntry) {
			/*
			 * Keep the widest width seen for this column and store it
			 */
			int columnId = ((TableColumnEntry) col).getColumnId();
			int storedWidth = this.m_optionSeriesModel.getColumnSettings().getPreferredWidth(columnId, this.m_optionSeriesModel.getLayoutKey());
			actualPrefWidth = Math.max(actualPrefWidth, storedWidth);

			this.m_optionSeriesModel.getColumnSettings().setPreferredWidth(columnId, actualPrefWidth, this.m_optionSeriesModel.getLayoutKey());
		}

		return actualPrefWidth;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dimension = super.getPreferredSize();

		// In fixed-width mode the stored total width replaces the computed width, so after
		// executeAutoResize sets it to 0 the width comes from what is stored next.
		if (this.m_optionSeriesModel.getSettings().isFixedWidth()) {
			dimension.width = this.m_optionSeriesModel.getColumnSettings().getTotalWidth();
		}

		return dimension;

	}

	@Override
	protected AutoResizer createAutoResizeTableColumns(PageColumnModel columnModel) {
		return new HeaderPanel(this, columnModel);

	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
		JComponent c = (JComponent) super.prepareRenderer(renderer, row, col);

		// Description columns get no padding; all others get the one-pixel side border before the
		// view support adjusts the component.
		if (!isDescriptionColumn(this.getColumnModel().getColumn(col))) {
			c.setBorder(OptionSeriesTable.emptyBorder);
		} else {
			c.setBorder(BorderFactory.createEmptyBorder());
		}

		this.m_customViewSupport.prepareRenderer(this, renderer, c, row, col);

		// Anchor highlighting colors only the cell at both the active row and the active column,
		// and only on option data rows, green or red by the same id 5 and id 4 mapping.
		if (this.m_optionSeriesModel.getSettings().isAnchorHighlighted()) {
			OptionDataRowView chainView = this.twinModel();
			OrderRow rowModel = chainView.rowAt(row, col);
			Column column = chainView.getColumn(col, row);
			int columnId = column.getColumnId();
			if (chainView.getActiveRow() == row) {
				boolean anchoredOnCall = chainView.getActiveColumn() == col && rowModel instanceof OptionDataRow;
				if (anchoredOnCall && columnId == 5) {
					c.setBackground(ColorPalette.BUY_HIGHLIGHT);
				}

				if (anchoredOnCall && columnId == 4) {
					c.setBackground(ColorPalette.SELL_HIGHLIGHT);
				}
			}
		}

		return c;
	}

	/**
	 * False when the panel, its quick order bar or its current combo type is missing.
	 */
	public boolean isComboTypeAvailable() {
		if (this.m_tabablePanel == null) {
			return false;
		}
		OptionStrategySelectionPanel quickOrderBar = this.m_tabablePanel.getQuickOrderBar();
		if (quickOrderBar == null) {
			return false;
		}
		ComboType type = quickOrderBar.getCurrentItem();
		return type == null ? false : true;
	}

	@Override
	public String getToolTipText(MouseEvent e) {

		int currentSelectedRow = this.rowAtPoint(e.getPoint());
		int currentSelectedCol = this.columnAtPoint(e.getPoint());
		// A point outside the rows or columns returns no tooltip.
		if (currentSelectedRow < 0 || currentSelectedCol < 0) {
			return null;
		}
		IColumn column = this.getColumnLayout().getColumn(this.convertColumnIndexToModel(currentSelectedCol), currentSelectedRow);
		boolean isDescriptionColumn = (column != null ? column instanceof SimpleDescriptionColumn : false);
		boolean use3Ecs = this.m_customViewSupport.use3Ecs();
		boolean allowDragging = this.allowPredefinedStrategy();

		// The quote tooltip needs strategy editing allowed, a picked combo type, no three-contract
		// view and a pointer on a side column.
		if (allowDragging && this.isComboTypeAvailable() && (!use3Ecs) && column instanceof Column) {
			if (((Column) column).getColumnId() == 5 || ((Column) column).getColumnId() == 4) {
				/*
				 * Bid and ask of the strategy as tooltip
				 */
				Contract2 firstEc = ((OptionChainViewSupport) this.m_customViewSupport).getFirstContract();
				if (Contract2.isEmpty(firstEc)) {
					return null;
				}

				// The combo context comes from the strategy builder order panel when the contract
				// can be broadcast, else from the trader's combo panel under the folding panel;
				// with neither source no tooltip is shown.
				ComboContext comboContext = null;
				if (this.m_seriesFacade.getCapabilities().canBroadcastEc()) {
					comboContext = this.m_tabablePanel.getSeriesFacade().getStrategyBuilder().getOrderPanel().getComboContext();
				} else if (this.m_seriesFacade.getCapabilities().useFoldingPanel()) {
					if (!(this.m_tabablePanel.getSeriesFacade() instanceof SeriesTraderAdapter)) {
						logger.warn("OptionSeriesTable: no option table model is available");
					} else {
						comboContext = ((SeriesTraderAdapter) this.m_tabablePanel.getSeriesFacade()).getTrader().getComboPanel().getComboContext();
					}
				} else {
					logger.warn("OptionSeriesTable: no option table model is available");
				}

				if (comboContext == null) {
					return null;
				}
				//
				// Create a tool tip about the bid and ask of the ec
				//
				OptionComboLayout tpModel = comboContext.getLayout();
				// Columns 12 and 13 of the combo layout are cast to the price and size column
				// types, and the same objects give both the bid and the ask text.
				BidAskPriceColumn m_bid = (BidAskPriceColumn) tpModel.getColumnById(12);
				BidAskSizeColumn m_bidSize = (BidAskSizeColumn) tpModel.getColumnById(13);

				String bid = m_bid.getBidText(firstEc);
				String bidSize = m_bidSize.getBidText(firstEc);
				String ask = m_bid.getAskText(firstEc);
				String askSize = m_bidSize.getAskText(firstEc);
				// Any missing quote part drops the whole tooltip instead of showing a partial
				// line.
				if (bid == null || bidSize == null || ask == null || askSize == null) {
					return null;
				}
				String bidBidSizeFormat = Tags.BID.text() + " " + bid + " x " + bidSize;
				String askAskSizeFormat = Tags.ASK.text() + " " + ask + " x " + askSize;
				// Example: price 1.20, size 10 and ask 1.25, size 12 give two HTML lines, the bid
				// label then "1.20 x 10" and the ask label then "1.25 x 12".
				String tooltipText = bidBidSizeFormat + "<br>" + askAskSizeFormat;
				return StringUtils.toHtml(tooltipText);
			}
		}

		// In the three-contract view, cells outside description columns show no tooltip on a
		// strategy tab; all other cases use the base tooltip.
		if (!use3Ecs || isDescriptionColumn) {
			return super.getToolTipText(e);
		} else if (this.m_tabablePanel != null && this.m_tabablePanel.isStrategyTab()) {
			return null;
		}

		return super.getToolTipText(e);

	}

	@Override
	public boolean canIncreaseWidth(int viewIndex) {
		TableColumn col = this.getColumnModel().getColumn(viewIndex);
		return !isDescriptionColumn(col);
	}

	@Override
	protected boolean canAdjustWidth(int viewIndex) {
		TableColumn col = this.getColumnModel().getColumn(viewIndex);
		return !isDescriptionColumn(col);
	}

	@Override
	public void widthChanged(TableColumn column) {
		if (!(column instanceof TableColumnEntry)) {
			return;
		}
		// Widths are stored by column id under the current layout key, so they survive column
		// reordering; columns that are not entries are not stored.
		this.m_optionSeriesModel.getColumnSettings().setWidth(((TableColumnEntry) column).getColumnId(), column.getWidth(), this.m_optionSeriesModel.getLayoutKey());
		this.m_optionSeriesModel.columnWidthChanged();
	}

	@Override
	public void mouseDragged() {
		this.m_optionSeriesModel.columnDragged();
	}

	@Override
	public void setRowHeight(int rowHeight) {
		// Adds 5 pixels to every request, e.g. 16 becomes 21; passing getRowHeight back in would
		// grow the row each time.
		super.setRowHeight(rowHeight + 5);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);

		// Guards calls made before the constructor installs the series UI.
		if (this.getUI() instanceof OptionSeriesTableUI) {
			((OptionSeriesTableUI) this.getUI()).updateFont(font);
		}
	}

	@Override
	protected Color getHeaderCustomBackground(TableColumn tableColumn) {
		if (this.m_optionSeriesModel.isHeaderUseTableColors()) {
			/*
			 * If the headers use the same theme colors as the table then return null (don't use any custom background)
			 */
			return null;
		} else {
			/*
			 * If the headers don't use the table theme colors then check if this is the "Strikes" column. If it is get the color from the
			 * model, for any other column return the fixed header color.
			 */
			Color background = ColorPalette.HEADER_BACKGROUND;
			if (tableColumn instanceof TableColumnEntry) {
				// The strike column takes its header color from the series color scheme; every
				// other column gets the fixed header background.
				if (((TableColumnEntry) tableColumn).getColumn() instanceof OptionSeriesStrikeColumn) {
					background = this.getModel().getSeriesSettings().getColorScheme().getStrikeHeaderBackground();
				}
			}

			return background;
		}
	}

	@Override
	protected ColumnGroup createGroupCall() {
		return new ColumnGroup(Tags.CALLS.text().toUpperCase());
	}

	@Override
	protected ColumnGroup createGroupPut() {
		return new ColumnGroup(Tags.PUTS.text().toUpperCase());
	}

	/**
	 * Columns are looked up at row 0 with no data row, so this answers per column, not per cell.
	 */
	@Override
	public boolean canShortenText(int modelIndex) {
		/*
		 * Never shorten the strike column header
		 */
		return this.getModel().getColumn(modelIndex, 0, (OrderRow) null) instanceof OptionSeriesStrikeColumn ? false : true;
	}

	@Override
	protected void shouldDecorateHeader(int modelIndex, boolean sortColumn) {
		Column column = this.getModel().getColumn(modelIndex, 0, (OrderRow) null);
		if (column instanceof OptionSeriesStrikeColumn) {
			// The header is repainted only when the strike column reports that its style changed.
			boolean fireEvent = ((OptionSeriesStrikeColumn) column).updateHeaderStyle(sortColumn, this.m_optionSeriesModel.getLayoutKey(),
					this.m_optionSeriesModel.isHeaderUseTableColors());
			if (fireEvent) {
				this.repaintHeader();
			}
		}
	}

	@Override
	public void onSort() {
		// Rows are refreshed and the model told of the sort before revalidating, so validation
		// sees the new row order.
		super.onSort();

		this.getModel().refreshRows();
		this.m_optionSeriesModel.sortChanged();
		this.forceValidateActiveRows();
	}

	private void forceValidateActiveRows() {
		this.validateViewport();
		// Requires the table's parent to be a JViewport.
		Rectangle rect = ((JViewport) this.getParent()).getViewRect();

		RowCollector activeRows = new RowCollector();
		this.getModel().collectRows(activeRows);

		int firstRow = this.rowAtPoint(rect.getLocation());
		// Probing 5 pixels above the viewport bottom stays on the last visible row; below the last
		// row rowAtPoint gives -1, so e.g. 10 rows in a taller viewport give first 0 and last 9
		// through the fallback.
		int lastRow = this.rowAtPoint(new Point(rect.x, rect.y + rect.height - 5));
		if (lastRow < firstRow) {
			lastRow = activeRows.size() - 1;
		}
		this.getModel().validateRows(this, firstRow, lastRow, true);

	}

	/**
	 * Returns the rows inside the viewport in order, with the same range rule as
	 * forceValidateActiveRows, and an empty collector when the range is invalid, for example with
	 * no rows.
	 */
	RowCollector getViewportRows() {
		RowCollector activeRows = new RowCollector();

		OptionSeriesTableModel optionSeriesTableModel = this.getModel();
		this.validateViewport();
		Rectangle rect = ((JViewport) this.getParent()).getViewRect();

		RowCollector allRows = new RowCollector();
		optionSeriesTableModel.collectRows(allRows);

		int startRow = this.rowAtPoint(rect.getLocation());
		int endRow = this.rowAtPoint(new Point(rect.x, rect.y + rect.height - 5));
		if (endRow < startRow) {
			endRow = allRows.size() - 1;
		}
		if (startRow < 0 || startRow > endRow || endRow >= allRows.size()) {
			return activeRows;
		}

		for (int row = startRow; row <= endRow; ++row) {
			activeRows.add(allRows.get(row));
		}

		return activeRows;
	}

	/**
	 * A group selection naming one of the series' options selects its row; other contracts are
	 * ignored.
	 */
	@Override
	public void selectionChanged(pelbetec.selection.SelectionGroup group) {
		pelbetec.selection.HotkeySelection2[] selections = group == null ? null : group.getSelections();
		if (selections == null) {
			return;
		}
		for (pelbetec.selection.HotkeySelection2 selection : selections) {
			Contract2 contract = selection == null ? null : selection.getContract();
			if (contract != null && contract.isOption()) {
				this.selectRow(jclient.ContractKey.of(contract));
				return;
			}
		}
	}

	// Access for the key adapter.

	static OptionSeriesModel getSeriesModel(OptionSeriesTable table) {
		return table.m_optionSeriesModel;
	}

	static OptionSeriesPanel getPanel(OptionSeriesTable table) {
		return table.m_tabablePanel;
	}

	static AtomicBoolean getShiftState(OptionSeriesTable table) {
		return table.m_isShiftPressed;
	}

	/** Lays the table out and repaints it at once. */
	static void forceRefresh(OptionSeriesTable table) {
		table.revalidate();
		table.repaint();
	}
}
