/*
 * Shows each row's next dividend date as text from its page cache and sorts rows by that date's
 * time value. The cell gets a dividend-date icon when the market data's dividend dates report the
 * row's conid and cache entry as flagged. The renderer is shared and can show an icon;
 * configureRenderer sets or clears the icon on every call.
 */
package jcolumn.dividends;

import torlerel.PageCache;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.AppContext;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.AbstractDividendColumn;
import jcolumn.Layout;

import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.TextRenderer;
import jtable.basic.CellContext;

import trader.common.Icons;
import trader.common.tag.Tags;
import jtable.basic.IColumn;

public class IBNextDividendDateColumn extends TorleRelDividendColumn
{
	private static final List<MarketDataUnit> MARKET_DATA_UNITS = toUnitList(MarketDataUnit.IB_NEXT_DIVIDEND_DATE);
	/**
	 * One icon-capable renderer is shared by all cells; configureRenderer decides the icon per
	 * row.
	 */
	private static final TableCellRenderer ICON_RENDERER = new TextRenderer.IconRenderer();
	
	@Override
	public int getDataType() { return 6; }

	@Override
	public CellDelayDataNotifyRule getCellDelayDataNotifyRule(Object row)
	{
		return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
	}

	public IBNextDividendDateColumn()
	{
		super(483, 1226);
		setAlignment(2);
		setPreferredWidth(80);
	}

	@Override public void initialize(AppContext app, Layout layout, int index)
	{
	    super.initialize(app, layout, index);
	    setDescription(Tags.NEXT_DIVIDEND_DATE_DESCRIPTION.getText());
	}

	@Override
	public String getHeaderName()
	{
		// The layout is not null-checked here, so it must be set before the header name is
		// requested.
		return getLayout().isCompact() ? Tags.NEXT_DIVIDEND_DATE_SHORT_NAME.getText() : super.getHeaderName();
	}

	@Override
	public Object getValue(OrderRow row)
	{
		PageCache data = getData(row);
		// The cell shows the cached date text, or is empty when there is no data.
		return data == null ? null : data.getDateText();
	}
	
	@Override
	public String getTooltip(CellContext cellContext, Object value, MouseEvent event)
	{
	    return AbstractDividendColumn.getDividendTooltip((OrderRow) value, event);
	}

	@Override public TableCellRenderer getRenderer(CellContext cellContext)
	{
		return ICON_RENDERER;
	}
	
	@Override public void configureRenderer(CellContext cellContext, Object value, Component comp, boolean isSelected, boolean markDelayed)
	{
		super.configureRenderer(cellContext, value, comp, isSelected, markDelayed); 
		// Only JLabel components can carry the icon; other components keep the inherited
		// configuration.
		if(!(comp instanceof JLabel)) { return; }
		
		JLabel label = (JLabel)comp;
		Icon icon = null;
		
		if(hasDateIcon((OrderRow)value))
		{
			icon = Icons.DIVIDEND_DATE.getIcon();
		}
		// The icon is set to null when not flagged, so the shared component does not keep a
		// previous row's icon.
		label.setIcon(icon);
	}
	
	private boolean hasDateIcon(OrderRow or)
	{
		final PageCache data = findData(or, true);
		// The conid and cache entry are passed to the dividend dates' isFlagged check.
		return app().getMarketData()
			.getDividendDates()
			.isFlagged(or.getConid(), data);
	}

	@Override
	protected Object getRawValue(OrderRow or)
	{
		final PageCache data = getData(or);
		// The raw value is the date value, while getValue gives the display text.
		return data == null ? null : data.getDateValue();
	}

	@Override
	public String getHeaderTooltip(CellContext cellContext)
	{
		setHeaderTooltipTag(Tags.NEXT_DIVIDEND_DATE_TOOLTIP);
		return super.getHeaderTooltip(cellContext);
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits()
	{
	    return MARKET_DATA_UNITS;
	}
	
	@Override
	protected double getSortValue(OrderRow rowObject)
	{
		final PageCache data = getData(rowObject);
		// Missing data or a missing date gives Double.MAX_VALUE, so such rows sort after dated
		// rows in ascending order; other rows sort by the date's getTime value.
		return data == null ? Double.MAX_VALUE :
			data.getDate() == null
				? Double.MAX_VALUE
				: data.getDate().getTime();
	}
}
