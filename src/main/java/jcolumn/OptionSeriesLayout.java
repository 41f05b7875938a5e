/*
 * Option series layout whose columns cannot be reordered or hidden. If a layout named Option
 * Series Trader exists, it keeps the base layout's columns. Otherwise it rebuilds them from the
 * OptTrader layout, adding column 360 at each bid followed by an ask, and 358 at the end. Ask
 * columns are then left-aligned depending on a flag, and dummy columns are always centred.
 */
package jcolumn;

import javax.swing.SwingConstants;

final class OptionSeriesLayout extends BaseLayout
{
	@Override
	public boolean allowsReorder()
	{
		return false;
	}
	@Override
	public boolean allowsHide()
	{
		return false;
	}
	
	OptionSeriesLayout(String name, int[] alignedLeftColumns, int[] alignedRightColumns)
	{
		super(name, alignedLeftColumns, alignedRightColumns, null);
	}

	@Override
	public Layout createLayout()
	{
		Layout layout = super.createLayout();
		Layout standard = getLayouts().findLayout("Option Series Trader");
		// The flag starts true, so asks are left-aligned when the named layout exists or when
		// neither layout is found. It turns false only on the OptTrader path and turns true again
		// once an adjacent bid/ask pair is seen.
		boolean intrusiveColumnAdded = true;
		if (standard == null)
		{
			standard = getLayouts().findLayout("OptTrader");
			if (standard != null)
			{
				intrusiveColumnAdded = false;
				// copy the option trader columns, adding column 360 after each bid/ask pair and column 358 at the end
				TickerColumns c = standard.getColumns();
				layout.getColumns().clear();
				// The i+1 < size check keeps the lookahead inside the list. Because 360 is added
				// right after copying the bid, columns [Bid, Ask, Last] become [Bid, 360, Ask,
				// Last, 358].
				for (int i = 0; i < c.size(); i++)
				{
					layout.getColumns().add( c.get( i).copy());
					if (i+1 < c.size()  && c.get( i) instanceof BidPriceColumn && c.get( i+1) instanceof AskPriceColumn)
					{
						layout.getColumns().add( TickerColumns.FACTORY.create( 360)); 
						intrusiveColumnAdded = true;
					}
				}
				layout.getColumns().add( TickerColumns.FACTORY.create( 358));
			}
		}
		
		for (Column c: layout.getColumns())
		{
			if (c instanceof AskPriceColumn)
			{
				if (intrusiveColumnAdded)
				{
					c.setAlignment(SwingConstants.LEFT);
				}
			}
			else if (c instanceof DummyColumn)
			{
				c.setAlignment(SwingConstants.CENTER);
			}
		}
		return layout;
	}

}
