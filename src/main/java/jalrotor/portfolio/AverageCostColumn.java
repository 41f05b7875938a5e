/*
 * Renders a position's average cost with the shared price renderer, or a flagged cell when the
 * contract trades at settlement or is price-restricted. prepareCell works from the position's
 * calculated value and decorateCell from the item's cost basis. Both convert the raw price to a
 * display price and pick a rounding mode before calling formatPrice. The plain tooltip repeats the
 * alert checks, then joins the base price tooltip with the formatted average.
 */
package jalrotor.portfolio;

import feature.configure.data_holders.avgprice.AvgPriceConfig;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import norrivio.attribs.holder.LimitPriceHolder;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.tag.Tags;

import talrenex.calc.CalcResult;

public class AverageCostColumn 
	extends PortfolioTableColumn
{
	AverageCostColumn()
	{
		super( Tags.AVG_COST,
			   Tags.AVG_COST_TIP,
			   8,
			   30);
	}


	@Override public TableCellRenderer getCellRenderer( CellContext ctx)
	{
		return PRICE_RENDERER;
	}


	@Override protected void prepareCell( CellContext ctx, Object value, Component renderer,
										  boolean selected, boolean focus)
	{
		PortfolioPosition position = toRow(value);
		// Either condition raises the alert; getPlainTooltip checks the same pair separately so it
		// can pick a message for each.
		boolean alert = TradeAtSettlementChecker.isActive( 
            position.getContract() ) ||
            client().getAccountServices().getPriceRestrictions().isRestricted( position.getContract(), 
            position.getAccountSpec());

		if( alert)
		{
			// A flagged cell shows "?" when the underlying position is incomplete and is empty
			// otherwise; no price is formatted.
			renderFlagged( SwingConstants.CENTER, (position.getPosition().isIncomplete() ? "?" : ""), renderer, false);
			return;
		}

		final CalcResult result = position.getCalculatedValue();
		// A missing or empty calculated value leaves this cell unrendered.
		if (  result == null 
		   || result.isEmpty())
		{
			return;
		}

		
		final double       avgPrice = result.getPrice();
		final double       price    = LimitPriceHolder.toDisplayPrice( avgPrice, position.getRecord());
		final boolean 		  extend   = ! AvgPriceConfig.isCompact( position.getContract());
		
		// rounding follows the sign of the price only when the total amount is set
		RoundingMode	  roundMode;
		// RoundingMode.UP rounds away from zero and DOWN rounds toward zero. With a total amount
		// set, a positive display price rounds up in magnitude and a zero or negative one rounds
		// toward zero; without a total amount, every price rounds toward zero.
		if ( Quantity.isSet( position.getTotalAmount()))
		{
			roundMode = price > 0 ? RoundingMode.UP : RoundingMode.DOWN;
		}
		else
		{
			roundMode = RoundingMode.DOWN;
		}
		
		formatPrice( value, price,
						 renderer, extend, roundMode);
	}


	@Override protected void decorateCell( CellContext ctx, Object value, Component renderer,
										   boolean selected, boolean focus)
	{
		PortfolioPosition     position = toRow(value);
		// Reads the cost basis from the item, not the calculated value used by prepareCell; the
		// rounding rule below is the same.
		final CalcResult result   = position.getItem().getCostBasis();

		if (  result == null || result.isEmpty())
		{
			return;
		}
		final double        avgPrice = result.getPrice();
		final double       price    = LimitPriceHolder.toDisplayPrice( avgPrice, position.getRecord());
		final boolean extend   = ! AvgPriceConfig.isCompact( position.getContract());
		
		RoundingMode	  roundMode;
		if ( Quantity.isSet( position.getTotalAmount()))
		{
			roundMode = price > 0 ? RoundingMode.UP : RoundingMode.DOWN;
		}
		else
		{
			roundMode = RoundingMode.DOWN;
		}
		
		formatPrice( value, price,
			 renderer, extend, roundMode);
	}

	@Override public String getPlainTooltip( CellContext ctx, Object value, MouseEvent event)
	{
	    PortfolioPosition position = toRow(value);
        boolean alert = TradeAtSettlementChecker.isActive( 
            position.getContract() );
        // Trade-at-settlement is tested first, so when both conditions hold the tooltip names
        // trade-at-settlement, not the restriction.
        if ( alert)
        {
            return Tags.TRADE_AT_SETTLEMENT_TIP.format( new String[]
                            {
                                getHeaderText()
                            });
        }
        alert = client().getAccountServices().getPriceRestrictions().isRestricted( position.getContract(), 
            position.getAccountSpec());

		if( alert)
		{
			return Tags.RESTRICTED_TIP.format( new String[]
								{
									 getHeaderText()
								});
		}
		
		final CalcResult      record = position.getCalculatedValue(); 
		if (  record == null 
		   || record.isEmpty())
		{
			return null;
		}
		
		final String   priceTooltip = super.getTooltip( record.getPrice(), position.getSymbol());

		RoundingMode	  roundMode;
		// Unlike the cell, the sign here comes from the raw price rather than the display price
		// from LimitPriceHolder.
		if ( Quantity.isSet( position.getTotalAmount()))
		{
			roundMode = record.getPrice() > 0 ? RoundingMode.UP : RoundingMode.DOWN;
		}
		else
		{
			roundMode = RoundingMode.DOWN;
		}
		
		final String       avg = formatPrice( position, record.getPrice(), null, false, false, roundMode);
		    
		// If the formatted average is empty, the base tooltip is returned alone, which may be
		// null. Otherwise the two are joined with a newline when the base tooltip has text.
		if ( ! StringUtils.isNotEmpty( avg))
		{
			return priceTooltip;
		}
		if (  StringUtils.isNotEmpty( priceTooltip))
		{
			return priceTooltip + "\n" + avg;
		}

		return avg;
	}

	
	@Override protected String getAltTooltip( CellContext ctx, Object value, MouseEvent event)
	{
		PortfolioPosition position = toRow(value);
		// Builds the alternate tooltip from the cost basis price, without the alert checks or
		// rounding of getPlainTooltip.
		return super.getTooltip( position.getItem().getCostBasis().getPrice(), position.getSymbol());
	}

	
	@Override protected boolean isAlert( double     value,
											    String valueStr					   	)
	{
		return false;
	}
}
