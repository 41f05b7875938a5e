/*
 * Formats position prices with the shared price renderer using half-even rounding. The cell shows
 * the position's average price, while decoration shows the item's market price in extended form
 * for non-SLB positions. The tooltip is an HTML table that combines the base price tooltip with
 * labelled average and close prices.
 */
package jalrotor.portfolio;

import feature.configure.data_holders.avgprice.AvgPriceConfig;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;

import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class MarketPriceColumn extends PortfolioTableColumn
{
	MarketPriceColumn()
	{
		super( Tags.MARKET_PRICE,
			   Tags.MARKET_PRICE_TIP,
			   5,
			   30);
	}


	@Override public TableCellRenderer getCellRenderer( CellContext ctx)
	{
		return PRICE_RENDERER;
	}


	@Override protected void prepareCell( CellContext ctx, Object value, Component renderer,
										  boolean selected, boolean focus)
	{
        PortfolioPosition position  = toRow(value);
        final double           price     = position.getAveragePrice();
        final boolean   extended  = ! AvgPriceConfig.isCompact( position.getContract());

	    // HALF_EVEN rounds to the nearest digit and breaks ties toward the even one, so at two
	    // decimals 1.125 becomes 1.12 and 1.135 becomes 1.14.
	    formatPrice( value, price, renderer, extended, false, RoundingMode.HALF_EVEN, true);            
	}

	
	@Override protected void decorateCell( CellContext ctx, Object value, Component renderer,
										   boolean selected, boolean focus)
	{
        PortfolioPosition position  = toRow(value);
        if ( ! position.isSlbPosition())
        {
            // Extended form is used here whatever AvgPriceConfig says.
            formatPrice( value, position.getItem().getMarketPrice(), renderer, true, false, RoundingMode.HALF_EVEN, true);            
        }
	}


	@Override public String getPlainTooltip( CellContext ctx, Object value, MouseEvent event)
	{
        PortfolioPosition item = toRow(value);
		final String priceTooltip = super.getTooltip( item.getAveragePrice(), item.getSymbol());
		// Each call returns formatted text with no renderer, and an empty result drops its row
		// from the table below.
		final String      avg = formatPrice( item, item.getAveragePrice(), null, false, false, RoundingMode.HALF_EVEN, true);
		final String lastPrice = formatPrice( item, item.getClosePrice(), null, false, false, RoundingMode.HALF_EVEN, true);
        
		StringBuilder text = new StringBuilder();

		
		text.append( "<html>");
		text.append( "<table cellspacing=\"1\" cellpadding=\"1\" >");
		
		if ( StringUtils.isNotEmpty( priceTooltip))
		{
			text.append( "<tr><td colspan=\"2\">").append( priceTooltip).append( "</td></tr>");
		}
		if ( StringUtils.isNotEmpty( avg))
		{
			// The average price is labelled with the market-price text.
			text.append( "<tr><td align=\"left\">").append( Tags.MARKET_PRICE.getText()).append( "</td>");
			text.append( "<td>: ").append( avg).append("</td></tr>");
		}
		if ( StringUtils.isNotEmpty( lastPrice))
		{
			// The close-price label is wrapped with <br> at twice the market-price label's length,
			// for example 24 for a 12-character label.
			text.append( "<tr><td align=\"left\">").append( StringUtils.wrap( Tags.CLOSE_PRICE.getText(), "<br>", Tags.MARKET_PRICE.getText().length() * 2)).append( "</td>");
			text.append( "<td>: ").append( lastPrice).append("</td></tr>");
		}
		// The html and table tags are always added, so the result is never null even when every
		// row is skipped.
		text.append( "</table>");
		text.append( "</html>");
		
		return text.toString();
	}

	
	@Override protected boolean isAlert( double     value,
											    String valueStr					   	)
	{
		return false;
	}
}
