/*
 * A column that colors each ticker row by how easily its contract can be shorted, and offers a
 * link tooltip when shorting is allowed. Filtering uses acceptsRecord and acceptsRow, sorting uses
 * one shared comparator, and painting runs the ticker rendering first and then applies
 * shortable-level colors. The static helpers isShortableFor, isRowShortable and isShortableOrder
 * combine the level, the contract's limited flag, short permission, the profile name and the
 * context restriction. Renderer, comparator, tooltip handler and default state are static and
 * shared by every instance.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import feature.ui.ESGDisplayConfig;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;
import jclient.OrderRow;
import jclient.Page;
import jclient.Page.TooltipColumn;
import jclient.ShortableTooltipState;
import jclient.TickerRow;
import jclient.TopView;
import jclient.page.PageLookup;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.MarketRecord;

import jcolumn.sort.RowComparator;
import jcolumn.sort.SortContext;

import jfix.ColumnFilter;

import pelbetec.selection.GroupSelector;

import belvalio.WindowGroup;

import jtable.basic.CellContext;
import jclient.TableRow;
import jtable.row.DataRow;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class ShortableColumn extends SharedTickerColumn implements SortableColumnMarker {
	
	/**
	 * applyShortableStyle, acceptsRow and isShortableAllowed compare against literal 2.5, 1.5 and
	 * 0.5 rather than these constants, so editing the constants does not move those thresholds.
	 */
	public static final double SHORTABLE_HIGH_RATE = 2.5;
	public static final double SHORTABLE_MEDIUM_RATE = 1.5;
	public static final double SHORTABLE_LOW_RATE = 0.5;
	
	/**
	 * Both shortable ticks are reported through getGenericTicks.
	 */
	private static final torlerel.Sentinel[] shortableTicks = { torlerel.TorleRelType.SHORTABLE_PRIMARY, torlerel.TorleRelType.SHORTABLE_SECONDARY };
	public static final ActionListener tooltipHandler = new ShortableLinkAction();
	private static final RowComparator sortComparator = new ShortableComparator();
	/**
	 * Shared by painting and by the tooltip's check of whether the mouse is over the icon.
	 */
	private static final ShortableColumn$ShortableRenderer shortableRenderer = new ShortableColumn$ShortableRenderer(null);
	private static final ShortableTooltipState defaultState = new ShortableTooltipState(null);
	
	@Override
	public Comparator comparatorFor(final SortContext sortContext) {
		return sortComparator;
	}
	
	/**
	 * In release mode a null filter rejects the column. A filter that matches everything or
	 * matches shortable accepts it.
	 */
	@Override
	public boolean acceptsRecord(final ColumnFilter columnFilter) {
		if ( !Column.isReleaseMode() ) {
			return columnFilter.matchesAll();
		}
		if ( columnFilter == null ) {
			return false;
		}
		if ( columnFilter.matchesAll() ) {
			return true;
		}
		if ( columnFilter.matchesShortable() ) {
			return true;
		}
		return false;
	}
	
	@Override
	public torlerel.Sentinel[] getGenericTicks() {
		return ShortableColumn.shortableTicks;
	}
	
	public ShortableColumn() {
		super(381, 1065, ColumnSpec.DEFAULT);
	}
	
	/**
	 * The column's own id 381 replaces the caller's key. The header text is set even when the
	 * parent initialization is skipped.
	 */
	@Override
	public void initialize(final ClientContext clientContext, final Layout checker, final int accessibleKey) {
		super.initialize(clientContext, checker, 381);
		this.setHeaderText(Tags.SHORTABLE_TITLE.getText());
	}
	
	/**
	 * Every row yields an empty value; the cell's content comes from the renderer and the colors.
	 */
	@Override
	public Object extractValue(final OrderRow orderRow) {
		return "";
	}
	
	@Override
	public void renderCell(final OrderRow orderRow, final boolean sameRow, final Component component) {
		// Ticker rendering goes first so that shortable colors, applied only when a shortable
		// record exists, override its background.
		super.renderCell(orderRow, sameRow, component);
		final MarketRecord getProductRecord = this.getRecord(orderRow, MarketDataUnit.SHORTABLE, TopView.REGULAR);
		if ( !MarketRecord.isEmpty(getProductRecord) ) {
			this.applyShortableStyle(orderRow, component, sameRow, getProductRecord);
		}
	}
	
	/**
	 * In release mode a record with a level above 0.5 keeps the row only if the contract is
	 * limited, a lower level keeps it, and an empty record leaves the parent's answer. For
	 * example, level 1 on an unlimited contract drops the row.
	 */
	@Override
	public boolean acceptsRow(final TableRow tableRow) {
		boolean b = super.acceptsRow(tableRow);
		final MarketRecord record = this.getRecord((OrderRow)tableRow, MarketDataUnit.SHORTABLE, TopView.REGULAR);
		if ( !Column.isReleaseMode() ) {
			return MarketRecord.isEmpty(record);
		}
		if ( !MarketRecord.isEmpty(record) ) {
			b = record.getShortableLevel() > 0.5 ? record.getContract().isLimited() : true;
		}
		return b;
	}
	
	@Override
	public boolean isSelectable() {
		return false;
	}
	
	/**
	 * In release mode no state or no contract gives no tooltip. A non-shortable row gets the text
	 * tooltip. A shortable row gets the link tooltip only while the mouse is over the renderer's
	 * icon, and null is returned so no plain tooltip shows alongside it. Elsewhere on the cell the
	 * text tooltip is used.
	 */
	@Override
	public String getToolTipText(final CellContext cellContext, final Object o, final MouseEvent mouseEvent) {
		final InstrumentState state = getStateOf((OrderRow) o);
		Object o2 = state;
		if ( !Column.isDebugMode() ) {
			if ( InstrumentState.isEmpty(state) ) {
				return null;
			}
			o2 = o;
		}
		final TickerRow tickerRow = (TickerRow)o2;
		final Contract2 contract = tickerRow.getContract();
		final int groupIndex = getGroupIndex((OrderRow) tickerRow);
		if ( null == contract ) {
			return null;
		}
		boolean shortable = isRowShortable((DataRow) tickerRow);
		if ( !Column.isDebugMode() ) {
			if ( !shortable ) {
				return buildTooltip(contract, state, cellContext, groupIndex);
			}
			shortable = shortableRenderer.inRenderIcon(cellContext, o, mouseEvent);
		}
		if ( shortable ) {
			HyperLinkTooltip.show(mouseEvent, Tags.SHORTABLE_LINK.format(new String[] { getShortableLabel() }), ShortableColumn.tooltipHandler);
			return null;
		}
		return buildTooltip(contract, state, cellContext, groupIndex);
	}
	
	/**
	 * In release mode the index is that of the window group holding the blotter's component, and 0
	 * when there is no group or the owner is not a blotter.
	 */
	static int getGroupIndex(final OrderRow orderRow) {
		if ( !Column.isReleaseMode() ) {
			return orderRow.getOwner() instanceof BlotterComponent ? 1 : 0;
		}
		if ( orderRow.getOwner() instanceof BlotterComponent ) {
			final WindowGroup group = GroupSelector.getGroup(((BlotterComponent)orderRow.getOwner()).getComponent());
			if ( group == null ) {
				return 0;
			}
			return group.getIndex();
		}
		return 0;
	}
	
	/**
	 * The display text comes from a ShortableCell for the state's shortable record and the group
	 * index, and is formatted when non-empty. The blotter's tooltip column switches to the
	 * shortable page only for a cell with a description, a BlotterComponent context and non-empty
	 * text.
	 */
	private static final String buildTooltip(final Contract2 instrument, final InstrumentState quote, final CellContext cellContext, final int n) {
		final ShortableCell shortableCell = new ShortableCell(instrument, quote.getShortableRecord(), n);
		String displayText = shortableCell.getDisplayText();
		if ( !Column.isDebugMode() && StringUtils.isNotEmpty(displayText) ) {
			displayText = StringUtils.formatText(displayText);
		}
		boolean addColumn = shortableCell.hasDescription();
		if ( !Column.isDebugMode() ) {
			addColumn = addColumn && ( cellContext instanceof BlotterComponent ) && StringUtils.isNotEmpty(displayText);
		}
		if ( addColumn ) {
			((BlotterComponent)cellContext).setTooltipColumn(PageLookup.resolve(Page.TooltipColumn.SHORTABLE));
		}
		return displayText;
	}
	
	@Override
	public TableCellRenderer getRendererFor(final CellContext cellContext) {
		return ShortableColumn.shortableRenderer;
	}
	
	/**
	 * In release mode the level must lie above 0 and at most 1.5, on an unlimited contract. The
	 * level is integral here, so only level 1 passes; 0 or 2 fail.
	 */
	private static boolean isShortableAllowed(final Contract2 contract, final InstrumentState quote) {
		if ( !Column.isReleaseMode() ) {
			return ( quote.getShortableRecord().getShortableLevel() & 1 ) != 0;
		}
		if ( quote.getShortableRecord().getShortableLevel() <= 0 ) {
			return false;
		}
		if ( quote.getShortableRecord().getShortableLevel() > 1.5 ) {
			return false;
		}
		return !contract.isLimited();
	}
	
	private static Contract2 getRowData(final DataRow dataRow) {
		return ( Column.isDebugMode() || dataRow != null ) ? dataRow.getContract() : null;
	}
	
	/**
	 * Orders use the AS_IS keep-alive preference, while rows use their own preference.
	 */
	public static boolean isShortableOrder(final Order order) {
		return isShortableFor(order.getContract(), KeepAlivePreference.AS_IS);
	}
	
	public static boolean isRowShortable(final DataRow dataRow) {
		return isShortableFor(getRowData(dataRow), getKeepAlivePreference(dataRow));
	}
	
	/**
	 * Outside debug mode an invalid contract is never shortable. Otherwise every condition must
	 * hold: an allowed level, short permission, a non-empty label and an unrestricted context.
	 */
	public static boolean isShortableFor(final Contract2 instrument, final KeepAlivePreference keepAlivePreference) {
		if ( Column.isDebugMode() ) {
			return Contract2.isInvalid(instrument);
		}
		if ( Contract2.isInvalid(instrument) ) {
			return false;
		}
		return isShortableAllowed(instrument, instrument.getMarketData().getState(keepAlivePreference))
				&& instrument.getPermissions().canShort()
				&& StringUtils.isNotEmpty(getShortableLabel())
				&& !getContext().isRestricted();
	}
	
	/**
	 * The profile name labels the link, and an empty name makes nothing shortable.
	 */
	public static String getShortableLabel() {
		return getContext().getProfile().getName();
	}
	
	/**
	 * Outside debug mode the first match wins: a filter-excluded contract gets default colors, a
	 * limited one low colors, then levels above 2.5 high, above 1.5 medium and above 0.5 low. For
	 * example, 3 gives high, 2 medium and 1 low, but a limited contract at 3 stays low. Below
	 * that, only a column with colors of its own falls through to them and the row style.
	 */
	private void applyShortableStyle(final OrderRow orderRow, final Component component, final boolean sameRow, final MarketRecord productRecord) {
		final Contract2 contract = productRecord.getContract();
		if ( !Column.isDebugMode() ) {
			if ( ColumnFilter.isExcluded(contract.getSecurityType(), contract.getExchange()) ) {
				ColorPalette.applyDefaultColors(component);
				return;
			}
			if ( contract.isLimited() ) {
				ColorPalette.applyLowColors(component);
				return;
			}
			if ( productRecord.getShortableLevel() > 2.5 ) {
				ColorPalette.applyHighColors(component);
				return;
			}
			if ( productRecord.getShortableLevel() > 1.5 ) {
				ColorPalette.applyMediumColors(component);
				return;
			}
			if ( productRecord.getShortableLevel() > 0.5 ) {
				ColorPalette.applyLowColors(component);
				return;
			}
			if ( !this.needsRefresh() ) {
				ColorPalette.applyDefaultColors(component);
				return;
			}
		} else if ( !ColumnFilter.isExcluded(contract.getSecurityType(), contract.getExchange()) ) {
			ColorPalette.applyDefaultColors(component);
			return;
		}
		Column.applyPrimaryColor(component, this.getForeground());
		Column.applySecondaryColor(component, this.getBackground());
		this.applyRowStyle(orderRow.getRowStyle(), component, orderRow.getLayout(), sameRow);
		if ( Column.isDebugMode() ) {
			ColorPalette.applyDefaultColors(component);
		}
	}
	
	/**
	 * Outside debug mode an empty state ranks 0, a limited contract ranks 1 whatever its level,
	 * and otherwise the shortable level is used.
	 */
	private static int getShortableValue(final OrderRow orderRow) {
		final InstrumentState state = getStateOf(orderRow);
		if ( Column.isDebugMode() ) {
			return InstrumentState.isEmpty(state) ? 1 : 0;
		}
		if ( InstrumentState.isEmpty(state) ) {
			return 0;
		}
		return state.getContract().isLimited() ? 1 : state.getShortableRecord().getShortableLevel();
	}
	
	/**
	 * Each call builds a new support object, with the component as the config's only member.
	 */
	public static ESGDisplayConfig createShortableHandler(final JComponent jComponent) {
		final ShortableDisplaySupport support = new ShortableDisplaySupport();
		return new ShortableDisplayConfig(jComponent, ESGDisplayConfig.DEFAULT, new JComponent[] { jComponent }, support);
	}
	
	@Override
	public String getIdentifier(final CellContext cellContext) {
		// Set before delegating so the parent reads the shortable name.
		this.setIdentifier(Tags.SHORTABLE_NAME);
		return super.getIdentifier(cellContext);
	}
	
	static int getShortableRate(final OrderRow orderRow) {
		return getShortableValue(orderRow);
	}
	
	static ShortableTooltipState getDefaultState() {
		return ShortableColumn.defaultState;
	}

	/** The market data of the row's contract, as the row's keep-alive preference asks; null without a contract. */
	private static InstrumentState getStateOf(final OrderRow orderRow) {
		final Contract2 contract = orderRow == null ? null : orderRow.getContract();
		return Contract2.isNull(contract) ? null : contract.getStates().forPreference(getKeepAlivePreference(orderRow));
	}

	/**
	 * Whether a cell without a shortable level is painted with the column's own colors and the
	 * row's style instead of the default colors: when the column has colors of its own.
	 */
	private boolean needsRefresh() {
		return this.getForeground() != null || this.getBackground() != null;
	}
}
