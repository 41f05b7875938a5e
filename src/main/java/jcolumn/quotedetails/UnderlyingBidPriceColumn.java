/*
 * Shows the bid price of a row's underlying contract, right-aligned, using the same gating as the
 * ask column. Each method reads AbstractQuoteDetailsColumn.getFlags(). With null flags only
 * special records whose contract is non-null proceed, and with flags set only non-special ones do.
 * Past the gate the underlying replaces the row contract. Its state supplies the bid for
 * extractValue, and that value feeds the cell decorator in prepareRenderer. renderCell colours the
 * cell through BidPriceColumn.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.KeepAlivePreferenceProvider;

import jcolumn.BidPriceColumn;
import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.PriceTextRenderer;
import jcolumn.TickerColumn;
import jcolumn.UnderlyingColumn2;

import jfix.ColumnFilter;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.TickDot;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tags;

public class UnderlyingBidPriceColumn extends TickerColumn implements UnderlyingColumn2, ColumnSelectable, ColumnAware {
	
	public UnderlyingBidPriceColumn() {
		super(2050, 2, ColumnType.UNDERLYING);
		setAlignment(SwingConstants.RIGHT);
		setIdentifier(Tags.UNDERLYING_BID.getLabel());
		setHeaderText(Tags.UNDERLYING_BID_HEADER.getLabel());		
	}

	/**
	 * Transient cache for the tick-dot style, filled on demand by getCellStyle.
	 */
	private transient TickDotData tickDot;

	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object rec) {
		// Rows with keep-alive get the delayed frozen background rule, and the rest get the plain
		// frozen rule.
		return hasKeepAlive((OrderRow)rec) ? IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED
				: IColumn.CellColoringRule.FROZEN_BG_ALLOWED;
	}

	@Override
	public TickDot getCellStyle() {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		// Built only when the flags are null and nothing is cached yet, so repeated calls share
		// one instance.
		if (AR == null && tickDot == null)
			tickDot = new TickDotData(TickDotLocation.LEFT);
		return tickDot;
	}

	@Override
	public final TableCellRenderer getCellRenderer(final CellContext ctx) {
		return PriceTextRenderer.getInstance();
	}	

	@Override
	public void renderCell(KeepAlivePreferenceProvider record, Component cmp, Contract2 r, TopView o) {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		final boolean special = isSpecialRecord((OrderRow)record);
		// With null flags, non-special rows and null contracts stop here; with flags set, special
		// rows stop instead.
		if (AR == null) {
			if (!special || Contract2.isNull(r))
				return;
		} else if (special)
			return;
		r = r.getUnderlying();

		// Here the contract passed in is used, not the row's own, and colouring is skipped for an
		// empty underlying.
		if (!Contract2.isEmpty(r))
			BidPriceColumn.applyColors(cmp, r, layout, o, record.getKeepAlivePreference());
	}

	@Override
	public void prepareRenderer(final CellContext ctx, final Object rec, final Component cmp, final boolean selected, final boolean hasFocus) {
		// The superclass prepares the cell first, so an early return below leaves only its default
		// styling.
		super.prepareRenderer(ctx, rec, cmp, selected, hasFocus);

		final String[] AR1 = AbstractQuoteDetailsColumn.getFlags();
		final OrderRow row = (OrderRow)rec;
		Contract2 r = row.getContract();

		final boolean special = isSpecialRecord(row);
		if (AR1 == null) {
			if (!special || Contract2.isNull(r))
				return;
		} else if (special)
			return;
		r = r.getUnderlying();
		
		if (AR1 == null && Contract2.isEmpty(r))
			return;
		// The decorator is chosen by the underlying and the row's display mode, and it is given
		// this column's value, which getValue ends up obtaining from extractValue.
		r.getCellDecorator().create(row.getDisplayMode(), getValue(rec)).applyTo(cmp);
		isCompactSelected(row, cmp);
	}

	@Override
	public final boolean isCustomRendered() {
		return true;
	}

	@Override
	public Object extractValue(final OrderRow row) {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		Contract2 r = row.getContract();
		final boolean special = isSpecialRecord(row);
		if (AR == null) {
			if (!special || Contract2.isNull(r))
				return null;
		} else if (special)
			return null;
		r = r.getUnderlying();
		if (AR == null && Contract2.isEmpty(r))
			return null;
		// The state key is the row's keep-alive preference, and the quote view belongs to the underlying rather
		// than the row contract.
		InstrumentState state = r.getStates().getState(getStateKey(row));
		TopView quote = row.getTopView(r);
		// With null flags, no quote for this view means no value; with flags set, the quote is
		// read without that check.
		if (AR == null && !state.hasQuote(quote))
			return null;
		return state.getQuote(quote).getBidPrice();
	}

	@Override
	public void setProhibitDynamicColors(final boolean prohibit) {}	

	@Override
	public boolean isProhibitDynamicColors() {
		return false;
	}

	@Override
	public boolean isApplicable(final ColumnFilter filter) {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		// A null filter is rejected only under null flags; otherwise applicability follows
		// filter.isEnabled().
		if (AR == null && filter == null)
			return false;
		return filter.isEnabled();
	}	

	@Override
	public String getTooltip(final CellContext ctx, final Object rec, final MouseEvent e) {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		String text = getText(ctx, rec);
		// The superclass tooltip is a fallback used only under null flags when getText returns
		// null.
		if (AR == null && text == null)
			text = super.getTooltip(ctx, rec, e);
		return text;
	}	
}
