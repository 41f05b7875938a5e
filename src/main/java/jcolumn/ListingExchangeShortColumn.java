/*
 * Shows the exchange code of each row's contract, adds spread-chain decoration after the base
 * rendering, and sorts through a comparator created on first request.
 */
package jcolumn;

import java.awt.Component;
import java.util.Comparator;

import feature.spread.chain.SpreadChainRenderer;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.sort.ExchangeComparator;
import jcolumn.sort.SortContext;

import jfix.ExchangeInfo;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;

import jutils.StringUtils;

public class ListingExchangeShortColumn extends SharedTickerColumn
{

	private transient ExchangeComparator sortComparator;

	public ListingExchangeShortColumn()
	{
		super(60, 1034);
	}

	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object obj)
	{
		return ((ChildOrder)obj).getColoringRule();
	}

	@Override
	public void renderValue(CellContext celldata, Object o, Component comp, boolean columnLabelSizeMode, boolean selected)
	{
		super.renderValue(celldata, o, comp, columnLabelSizeMode, selected);
		SpreadChainRenderer.decorate(layout, ((OrderRow)o).getContract(), comp);
	}
	
	public static String formatExchangeCode(ExchangeInfo exchange) {
		if(exchange != null) {
			// A null exchange gives an empty string rather than null.
			return StringUtils.toDisplayString(exchange.getExchange());
		}else {
			return "";
		}
	}	
	
	@Override
	public final Object extractValue(OrderRow orderrow) {
		Contract2 contract = orderrow.getContract();
		if(!Contract2.isEmpty(contract)) {
			// The contract itself is passed as the ExchangeInfo. An empty contract gives null, not
			// the empty string.
			return formatExchangeCode(contract);
		}else {
			return null;
		}
    }
	
	@Override
	 public int getDefaultIndex()
	{
	    // The default position is the column id.
	    return getColumnId();
	}
    
	@Override
	public Comparator comparatorFor(SortContext context)
	{
		// Locking on this makes concurrent callers create only one comparator and then share it.
		synchronized(this) {
			if(sortComparator == null)
				sortComparator = new ListingExchangeComparator(this);
		}

		return sortComparator;
	}
	

}
