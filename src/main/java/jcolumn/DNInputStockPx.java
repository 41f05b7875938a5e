/*
 * Edits the spread builder grid's zoom as a Double. Labels come from the price rules of the
 * contract returned by getValueType.
 */
package jcolumn;

import java.text.ParseException;
import java.util.List;

import feature.spreadbuilder.ui.SpreadBuilderGrid;
import jclient.Contract2;
import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class DNInputStockPx extends AbstractDNInputColumn<Double>
{
	@Override
	public Tag getTag()
	{
		return Tags.DN_INPUT_STOCK_PX;
	}


	public DNInputStockPx() 
	{
		super(3920);	
	}


	@Override
	protected Double getValue(SpreadBuilderGrid spreadGrid) 
	{
		return spreadGrid.getZoom();		
	}

	@Override
	protected void setValue(SpreadBuilderGrid spreadGrid, Double value)
	{
		spreadGrid.setZoom(value);
	}

	@Override
	protected Double parseValue(String value) throws ParseException 
	{
		return StringUtils.parseDouble(value);
	}
	
	@Override
	protected String formatValue(Double value)
	{
		// A null value shows as an empty string.
		if( value == null )
		{
			return "";
		}

		return StringUtils.formatDouble(value);
	}
	
	/**
	 * There is no null check, so getValueType must return a contract with price rules.
	 */
	@Override
	protected List<String> buildLabels(SpreadBuilderGrid spreadGrid, Double value)
	{
		Contract2 high = spreadGrid.getValueType();
		return high.getPriceRules().buildPriceLabels(value, high, false, true);		
	}	
}
