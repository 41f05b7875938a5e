/*
 * Base for ticker columns whose values depend on volatility or model prices. Subclasses supply
 * renderCell. The TableRow forms of formatValue and getNumericValue pass order rows to their
 * OrderRow overloads and give null or Double.MAX_VALUE for other rows. Display values, tooltips,
 * sort keys and rendering are all built on these hooks, reading contract data from the row and
 * settings from the context preferences. When no market data tooltip exists, the tooltip falls
 * back to volatility text, which may first ask the event bus to load the contract's volatility.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.Expiry2;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreferenceProvider;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jfix.VolType;

import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.ClickEvent;
import jutils.EventBus;

import optionmodel.CalculationCache;
import optionmodel.VolatilityPriceMethod;

public abstract class VolatilitySensitiveTickerColumn extends SnapshotSortableTickerColumn implements OverlineHost, UnderlyingColumn2, VolTypeSelectable, jcolumn.model.ModelAware, ColumnAware {

	private boolean m_prohibitDynamicColors;

	@Override
	public abstract void renderCell(KeepAlivePreferenceProvider kapProvider, Component component, Contract2 contract, TopView ticker);

	protected String formatValue(TableRow row, boolean force, boolean cellOnly) {
		return row instanceof OrderRow ? formatValue((OrderRow) row, force, cellOnly) : null;
	}
	
	public double getNumericValue(TableRow row) {
		// Double.MAX_VALUE is the "no value" marker, the same one getNumericSortKey uses.
		return row instanceof OrderRow ? getNumericValue((OrderRow) row) : Double.MAX_VALUE;
	}

	@Override
	public boolean isProhibitDynamicColors() {
		return this.m_prohibitDynamicColors;
	}

	@Override
	public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
		this.m_prohibitDynamicColors = prohibitDynamicColors;
	}

	@Override
	public OverlineDataType getOverlineDataType() {
		return OverlineDataType.MARKET_DATA;
	}

	public VolatilitySensitiveTickerColumn(int columnId, int headerStringId) {
		this(columnId, headerStringId, ColumnType.TICKER);
	}

	public VolatilitySensitiveTickerColumn(int columnId, int headerStringId, ColumnSpec columnType) {
		super(columnId, headerStringId, columnType);
	}

	@Override
	public final Object getDisplayValue(TableRow row) {
		// In release mode only ChildOrder rows show anything, and force becomes whether that child
		// is colored for this layout. Compact mode from the display settings is passed as
		// cellOnly.
		boolean force = row instanceof ChildOrder;
		if (Column.isReleaseMode()) {
			if (!force) {
				return null;
			}
			force = ((ChildOrder) row).isColored(this.layout);
		}
		return this.formatValue(row, force, this.getContext().getPreferences().getDisplaySettings().isCompactMode());
	}

	@Override
	public final void applyDynamicColor(TableRow row, boolean isSelectedBg, Component comp) {
		// Only ChildOrder rows take dynamic colour.
		if (row instanceof ChildOrder)
		{
			((ChildOrder) row).applyColor(comp, this, isSelectedBg);
		}
	}

	/**
	 * Adds a price only when not in debug mode and both valid and force hold. A change of
	 * Double.MAX_VALUE means no change was given, so the model price at this column's volatility
	 * method is computed and formatted with the price format; otherwise the change itself is
	 * formatted. For example, text "12" with changePresent and a change of 0.5 gives "12 (" plus
	 * the formatted 0.5 plus ")"; without changePresent the price replaces the text.
	 */
	public final String formatPriceWithChange(TableRow row, TopView ticker, boolean valid, boolean changePresent,
			boolean force, double change, String text) {
		Contract2 contract = row.getContract();
		if (!Column.isDebugMode() && valid && force) {
			String price = change == Double.MAX_VALUE ? Expiry2.formatPrice(
					contract.getPricing().getPriceModel(this.getKeepAlivePreference((Object) row)).getPrice(contract, this.getVolatilityPriceMethod(), ticker),
					this.getContext().getPreferences().getPriceFormat(), contract) : Expiry2.formatDouble(change);
			text = changePresent ? text + " (" + price + ")" : price;
		}
		return text;
	}

	/**
	 * Same as the form above, with a price already known: a modelPrice of Double.MAX_VALUE means
	 * none, and the model price is then worked out. The price is appended after the text when
	 * there is text.
	 */
	public final String formatPriceWithChange(TableRow row, TopView ticker, boolean valid, boolean force,
			double change, double modelPrice, String text) {
		boolean changePresent = text != null && !text.isEmpty();
		// Any case that the known price can't cover is sent to the form above, with changePresent
		// worked out from text: no price, a change given, debug mode, or not both valid and force.
		if (modelPrice == Double.MAX_VALUE || change != Double.MAX_VALUE || Column.isDebugMode() || !valid || !force) {
			return formatPriceWithChange(row, ticker, valid, changePresent, force, change, text);
		}
		// For example, empty text with a model price of 1.25 returns just the formatted 1.25.
		String price = Expiry2.formatPrice(modelPrice, this.getContext().getPreferences().getPriceFormat(), row.getContract());
		return changePresent ? text + " (" + price + ")" : price;
	}

	protected String getVolatilityText(TableRow row) {
		return row instanceof OrderRow ? getVolatilityText((OrderRow) row) : volatilityText(row);
	}

	protected String getVolatilityText(OrderRow row) {
		return volatilityText(row);
	}

	private String volatilityText(TableRow row) {
		String text = null;
		Contract2 contract = row.getContract();
		// Needs a contract whose security type supports volatility; outside debug mode the
		// volatility tooltip setting must also be on.
		if (Column.isDebugMode() ? contract.getSecurityType().supportsVolatility()
				: contract != null && contract.getSecurityType().supportsVolatility()
						&& this.getContext().getPreferences().getDisplaySettings().isVolatilityTooltipEnabled()) {
			CalculationCache cache = contract.getCalculationCache();
			// A missing or unready cache triggers a load request, but the text is still formatted
			// right away from whatever data exists, with force and cellOnly both true.
			if (cache == null || !cache.isReady()) {
				this.ensureVolatilityLoaded(row);
			}
			text = this.formatValue(row, true, true);
		}
		return text;
	}

	/**
	 * Requests volatility through the event bus for ChildOrder rows only. In release mode the
	 * display contract must also be valid and need volatility, and isRequested must be false, so
	 * repeated tooltips don't send repeated requests.
	 */
	public void ensureVolatilityLoaded(TableRow row) {
		boolean skip = !(row instanceof ChildOrder);
		if (Column.isReleaseMode()) {
			if (skip || Contract2.isInvalid(row.getDisplayContract()) || !row.getDisplayContract().needsVolatility()) {
				return;
			}
			skip = EventBus.INSTANCE.isRequested(row.getDisplayContract());
		}
		if (!skip) {
			EventBus.INSTANCE.request(row.getDisplayContract(), (ChildOrder) row);
		}
	}

	/** The cell's market data tooltip, when the row's data is incomplete; null otherwise. */
	protected String getCellTooltip(CellContext cellContext, Object row) {
		return tooltip(cellContext, row);
	}

	@Override
	public String getTooltip(CellContext cellContext, Object objectAtCoordinates, MouseEvent event) {
		// Each tooltip request also posts a ClickEvent for the mouse event, with flag false, on
		// the event bus.
		EventBus.INSTANCE.post(new ClickEvent(event, false));
		TableRow row = (TableRow) objectAtCoordinates;
		String text = getCellTooltip(cellContext, objectAtCoordinates);
		// A market data tooltip takes priority; only when there is none, and not in debug mode,
		// does the volatility text fill in.
		if (Column.isDebugMode() || text != null) {
			return text;
		}
		return this.getVolatilityText(row);
	}

	@Override
	public void prepareRenderer(CellContext cellContext, Object objectAtCoordinates, Component component, boolean isViewOnly, boolean forceRenderAllCells) {
		TableRow row = (TableRow) objectAtCoordinates;
		Contract2 contract = row.getContract();
		// In release mode a PriceTextRenderer is updated with the contract and the superclass
		// prepares the cell; the contract decoration is applied in every mode.
		if (Column.isReleaseMode()) {
			if (component instanceof PriceTextRenderer) {
				((PriceTextRenderer) component).updateEC(contract);
			}
			super.prepareRenderer(cellContext, objectAtCoordinates, component, isViewOnly, forceRenderAllCells);
		}
		ContractDecorator.decorate(component, contract);
	}

	@Override
	public final TableCellRenderer getCellRenderer(CellContext cellContext) {
		return PriceTextRenderer.getInstance();
	}

	protected VolatilityPriceMethod getVolatilityPriceMethod() {
		// MID is the default; it selects the model price that formatPriceWithChange shows when no
		// change is given.
		return VolatilityPriceMethod.MID;
	}

	@Override
	public boolean isVolatilityEnabled() {
		return this.getContext().getPreferences().getVolatilitySettings().isPrimary();
	}

	@Override
	public void selectPrimaryVolType() {
		this.getContext().getPreferences().getVolatilitySettings().setVolType(VolType.PRIMARY);
	}

	@Override
	public void selectSecondaryVolType() {
		this.getContext().getPreferences().getVolatilitySettings().setVolType(VolType.SECONDARY);
	}

	@Override
	protected final double getNumericSortKey(TableRow row) {
		Contract2 contract = row.getContract();
		boolean blocked = !this.isSubscribed(row);
		if (!Column.isDebugMode()) {
			if (blocked) {
				return Double.MAX_VALUE;
			}
			blocked = Contract2.isInvalid(contract);
		}
		if (!blocked) {
			TopView view = row.getTopView();
			if (contract.getPricing().getSnapshot(view, this.getKeepAlivePreference((Object) row)) != null) {
				return this.getNumericValue(row);
			}
		}
		return Double.MAX_VALUE;
	}
}
