/*
 * Shows the ask price of a row's underlying contract in a right-aligned column. Each rendering and
 * value method reads AbstractQuoteDetailsColumn.getFlags() and applies the same gate: with null
 * flags only special records with a non-null contract go on, and with flags set only non-special
 * records do. Past the gate the row's contract is swapped for its underlying. extractValue reads
 * the ask from that underlying's state, prepareRenderer decorates the cell with that value, and
 * renderCell colours it through AskPriceColumn.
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

import jcolumn.AskPriceColumn;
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

public class UnderlyingAskPriceColumn extends TickerColumn implements UnderlyingColumn2, ColumnSelectable, ColumnAware {
	
	public UnderlyingAskPriceColumn() {
		super(2051, 1, ColumnType.UNDERLYING);
		setAlignment(SwingConstants.RIGHT);
		setIdentifier(Tags.UNDERLYING_ASK.getLabel());
		setHeaderText(Tags.UNDERLYING_ASK_HEADER.getLabel());
	}

	/**
	 * Cached tick-dot style; transient, so it is not serialized and is rebuilt lazily by
	 * getCellStyle.
	 */
	private transient TickDotData tickDot;

	@Override
	public TickDot getCellStyle() {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		// Created at most once, and only on a call where the flags are null; with flags set, the
		// cached value is returned unchanged and may still be null.
		if (AR == null && tickDot == null)
			tickDot = new TickDotData(TickDotLocation.LEFT);
		return tickDot;
	}

	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object rec) {
		// Keep-alive rows get the delayed frozen background rule and all others the plain frozen
		// one; rec must be an OrderRow or the cast fails.
		return hasKeepAlive((OrderRow)rec) ? IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED
				: IColumn.CellColoringRule.FROZEN_BG_ALLOWED;
	}

	@Override
	public final TableCellRenderer getCellRenderer(final CellContext ctx) {
		return PriceTextRenderer.getInstance();
	}	

	@Override
	public void renderCell(KeepAlivePreferenceProvider record, Component cmp, Contract2 r, TopView o) {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		final boolean special = isSpecialRecord((OrderRow)record);
		// Example: with null flags, a special row with a non-null contract goes on to be coloured;
		// with flags set, that same row returns here and only non-special rows go on.
		if (AR == null) {
			if (!special || Contract2.isNull(r))
				return;
		} else if (special)
			return;
		r = r.getUnderlying();

		if (!Contract2.isEmpty(r))
			AskPriceColumn.applyColors(cmp, r, layout, o, record.getKeepAlivePreference());
	}

	@Override
	public void prepareRenderer(final CellContext ctx, final Object rec, final Component cmp, boolean selected, boolean hasFocus) {
		final String[] AR1 = AbstractQuoteDetailsColumn.getFlags();
		super.prepareRenderer(ctx, rec, cmp, selected, hasFocus);

		final OrderRow row = (OrderRow)rec;
		Contract2 r = row.getContract();

		final boolean special = isSpecialRecord(row);
		if (AR1 == null) {
			if (!special || Contract2.isNull(r))
				return;
		} else if (special)
			return;
		r = r.getUnderlying();
		
		// The empty-underlying check runs only under null flags; with flags set, the decorator
		// comes from whatever getUnderlying returned.
		if (AR1 == null && Contract2.isEmpty(r))
			return;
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
		// The state is looked up by the row's keep-alive preference, and the quote view is taken for the
		// underlying, not for the row's own contract.
		InstrumentState state = r.getStates().getState(getStateKey(row));
		TopView quote = row.getTopView(r);
		// Under null flags a missing quote yields null and the cell stays blank, so no absent
		// quote is read.
		if (AR == null && !state.hasQuote(quote))
			return null;
		return state.getQuote(quote).getAskPrice();
	}

	@Override
	public void setProhibitDynamicColors(boolean prohibit) {}

	@Override
	public boolean isProhibitDynamicColors() {
		return false;
	}

	@Override
	public boolean isApplicable(final ColumnFilter filter) {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		// With null flags a null filter makes the column inapplicable; otherwise the filter's
		// enabled state decides.
		if (AR == null && filter == null)
			return false;
		return filter.isEnabled();
	}

	@Override
	public String getTooltip(final CellContext ctx, final Object rec, final MouseEvent e) {
		String text = getText(ctx, rec);
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		// The inherited tooltip is used only when the flags are null and the cell has no text of
		// its own.
		if (AR == null && text == null)
			text = super.getTooltip(ctx, rec, e);
		return text;
	}
}
