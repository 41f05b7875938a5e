/*
 * Shows the change of a row's underlying contract, either absolute or in percent, chosen once in
 * the constructor. The value path and the colour path apply the same flag gate as the other
 * underlying columns and then switch to the underlying. extractValue reads the change from the
 * quote for the row's view, and renderChangeValue colours the cell from the underlying's state
 * through ChangeColumn.colorComponent. Both paths look up state by the row's keep-alive
 * preference.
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
import jclient.record.ChangeMode;

import jcolumn.ChangeColumn;
import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.PriceTextRenderer;
import jcolumn.TickerColumn;

import jfix.ColumnFilter;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.TickDot;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tags;

public class UnderlyingChangeColumn extends TickerColumn implements ColumnSelectable, ColumnAware {

	public UnderlyingChangeColumn(boolean percent) {
		// The percent flag picks both superclass arguments: 2054 and 5 for percent, 2053 and 4 for
		// absolute.
		super(percent ? 2054 : 2053, percent ? 5 : 4, ColumnType.UNDERLYING);
		m_percent = percent;
		setAlignment(SwingConstants.RIGHT);
		// The identifier wraps the localized "Change_%" or "Change" label in the underlying
		// format, while the header shows the bare label.
		setIdentifier(Tags.UNDERLYING_FORMAT.format(new String[]{m_percent ? Language.get("Change_%") : Language.get("Change")}));
		setHeaderText(m_percent ?  Language.get("Change_%") : Language.get("Change"));
	}

	/**
	 * Fixed at construction; it selects the header, the ChangeMode in extractValue and the
	 * colouring mode in renderChangeValue.
	 */
	private final boolean m_percent;
	private transient TickDotData tickDot;

	@Override
	public TickDot getCellStyle() {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		if (AR == null && tickDot == null)
			tickDot = new TickDotData(TickDotLocation.LEFT);
		return tickDot;
	}
	
	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object rec) {
		return hasKeepAlive((OrderRow)rec) ? IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED
				: IColumn.CellColoringRule.FROZEN_BG_ALLOWED;
	}
	
	@Override
	public final TableCellRenderer getCellRenderer(final CellContext ctx) {
		return PriceTextRenderer.getInstance();
	}
	
	@Override
	public void applyCellColors(OrderRow record, boolean onCompact, Component cmp) {
		// Colouring is fully handled by renderChangeValue; the onCompact argument is not used.
		renderChangeValue(cmp, record);
	}
	
	private void renderChangeValue(final Component cmp, final OrderRow rec) {
		// Foreground and background are reset to the column defaults before any gate, so rows that
		// return early still lose colours left over from an earlier render.
		setForegroundColor(cmp, getForeground());

		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		setBackgroundColor(cmp, getBackground());
		Contract2 r = rec.getContract();
		final boolean special = isSpecialRecord(rec);
		// With null flags only special rows with a non-null contract pass; with flags set, special
		// rows are skipped.
		if (AR == null) {
			if (!special || Contract2.isNull(r))
				return;
		} else if (special)
			return;
		r = r.getUnderlying();
		if (AR == null && Contract2.isEmpty(r))
			return;
		InstrumentState state = r.getStates().getState(getKeepAlivePreference((Object)rec));
		// Under null flags an empty state leaves the default colours; with flags set the state is
		// passed on unchecked.
		if (AR == null && InstrumentState.isEmpty(state))
			return;
		// The colour is derived from the state together with the row's display mode and change
		// base, in percent or absolute form per m_percent.
		ChangeColumn.colorComponent(state, cmp, rec.getDisplayMode(), rec.getChangeBase(), m_percent);
	}

	@Override
	public void prepareRenderer(final CellContext ctx, final Object rec, final Component cmp, final boolean selected, final boolean hasFocus) {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		super.prepareRenderer(ctx, rec, cmp, selected, hasFocus);

		final OrderRow row = (OrderRow)rec;
		Contract2 r = row.getContract();
		
		final boolean special = isSpecialRecord(row);
		if (AR == null) {
			if (!special || Contract2.isNull(r))
				return;
		} else if (special)
			return;
		r = r.getUnderlying();
		if (AR == null && Contract2.isEmpty(r))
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
		InstrumentState state = r.getStates().getState(getKeepAlivePreference((Object)row));
		TopView quote = row.getTopView(r);
		if (AR == null && !state.hasQuote(quote))
			return null;
		// ChangeMode follows m_percent, so the same quote yields a percent or an absolute change
		// depending on the constructor argument.
		return state.getQuote(quote).getChange(m_percent ? ChangeMode.PERCENT : ChangeMode.ABSOLUTE);
	}

	@Override
	public boolean isApplicable(final ColumnFilter filter) {
		// Any non-null filter makes the column applicable, whether or not it is enabled.
		return filter != null;
	}

	@Override
	public String getTooltip(final CellContext ctx, final Object rec, final MouseEvent e) {
		final String[] AR = AbstractQuoteDetailsColumn.getFlags();
		String text = getText(ctx, rec);
		// The inherited tooltip is used only under null flags when the cell text is null.
		if (AR == null && text == null)
			text = super.getTooltip(ctx, rec, e);
		return text;
	}	
}
