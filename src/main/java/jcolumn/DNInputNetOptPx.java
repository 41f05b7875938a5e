/*
 * Edits the spread builder grid's scale as a Double. The choice labels come from the row order's
 * price steps, and the cell text is formatted by the order's market rules when the row has an
 * order with rules.
 */
package jcolumn;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingConstants;

import feature.spreadbuilder.ui.SpreadBuilderGrid;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;
import talnozo.MarketRules;
import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.EditorType;

public class DNInputNetOptPx extends AbstractDNInputColumn<Double>
{
	@Override
	public Tag getTag()
	{
		return Tags.DN_INPUT_NET_OPT_PX;
	}

	public DNInputNetOptPx() 
	{
		super(3919);				
	}


	@Override
	public void initialize(ClientContext ge, Layout layout, int id) 
	{
		super.initialize(ge, layout, id);		
		setAlignment(SwingConstants.RIGHT);
		setSortOrder(120);
	}

	@Override
	public Double getValue(SpreadBuilderGrid spreadGrid)
	{
		return spreadGrid.getScale();
	}

	@Override
	protected void setValue(SpreadBuilderGrid spreadGrid, Double value)
	{
		spreadGrid.setScale(value);
	}

	@Override
	protected Double parseValue(String value) throws ParseException 
	{
		return StringUtils.parseDouble(value);
	}

	/**
	 * With no order, or an order without a contract, there are no choices. Otherwise prices around
	 * the current value are built from the order's price steps for option spread order entry.
	 */
	@Override
	protected List<String> buildLabels(SpreadBuilderGrid spreadGrid, Double value)
	{
		Order order = getOrder(spreadGrid);
		
		if (Order.isNull(order) ||
			Contract2.isNull(order.getContract())) {
			return Collections.emptyList();
		}
		
		return OrderPriceHelper.buildOrderPrices(order, order.getPriceSteps(), value, false, true, EditorType.OPTION_SPREAD_ORDER_ENTRY);
	}		


	@Override
	protected String formatValue(Double value)
	{
		// Only null is treated as empty here; unlike the integer column, no sentinel value is
		// filtered.
		if( value == null )
		{
			return "";
		}
		return StringUtils.formatDouble(value); 
	}

	/**
	 * Rows that are not a SpreadBuilderGrid show nothing. Without an order or market rules the
	 * plain StringUtils double format is used; otherwise the market rules format the price.
	 */
	@Override
	public Object extractValue(TableRow pe)
	{
		if (!(pe instanceof SpreadBuilderGrid )) {
			return null;
		}
		
		Order order = getOrder(pe);
		
		if (Order.isNull(order)) {
			return formatValue(getValue((SpreadBuilderGrid)pe));
		}
		
		MarketRules marketRules = order.getMarketRules();

		if (marketRules == null) {
			return formatValue(getValue((SpreadBuilderGrid)pe));
		}

		return order.getMarketRules().formatPrice(getValue((SpreadBuilderGrid)pe));		
	}
}
