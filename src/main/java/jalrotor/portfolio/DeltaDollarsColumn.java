/*
 * Shows a position's aggregate total as a right-aligned price in a summable, comparable column. A
 * null total leaves the cell unrendered, while the CalcResult.UNDEFINED marker shows flagged
 * not-available text. The tooltip formats the total's value whenever it is non-null.
 */
package jalrotor.portfolio;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import talrenex.calc.CalcResult;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class DeltaDollarsColumn
	extends PortfolioTableColumn
	implements jalrotor.Comparable
{
	@Override public boolean isSummable()
	{
		return true;
	}
	
	DeltaDollarsColumn()
	{
		super( Tags.DELTA_DOLLARS,
			   Tags.DELTA_DOLLARS,
			   16,
			   20);
	}


	@Override protected void prepareCell( CellContext ctx, Object value, Component renderer,
										  boolean selected, boolean focus)
	{
		PortfolioPosition position = toRow(value);
		// UNDEFINED is compared by identity, so only that shared instance counts as undefined.
		if (  position.getAggregateTotal() != null 
		   && position.getAggregateTotal() != CalcResult.UNDEFINED)
		{
			renderPrice( SwingConstants.RIGHT, position.getAggregateTotal().getValue(), position.getSymbol(), renderer);
			return;
		}
		if ( position.getAggregateTotal() == CalcResult.UNDEFINED)
		{
			renderFlagged( SwingConstants.RIGHT, Tags.NOT_AVAILABLE.getText(), renderer, false);
		}
	}

	
	@Override protected void decorateCell( CellContext ctx, Object value, Component renderer,
										   boolean selected, boolean focus)
	{
	    PortfolioPosition position = toRow(value);

	    // SLB positions skip the price, but an UNDEFINED total still falls through to the
	    // not-available flag below.
	    if ( ! position.isSlbPosition())
	    {
    		final CalcResult   hr = position.getAggregateTotal();
    		
    		if (  hr != null 
    		   && hr != CalcResult.UNDEFINED)
    		{
    			renderPrice( SwingConstants.RIGHT, position.getAggregateTotal().getValue(), position.getSymbol(), renderer);
    			return;
    		}
	    }
	    if ( position.getAggregateTotal() == CalcResult.UNDEFINED)
	    {
	    	renderFlagged( SwingConstants.RIGHT, Tags.NOT_AVAILABLE.getText(), renderer, false);
	    }
	}

	
	@Override public String getPlainTooltip( CellContext ctx, Object value, MouseEvent event)
	{
		PortfolioPosition position = toRow(value);
		// Only null yields no tooltip; the UNDEFINED marker still has its value passed to
		// getTooltip.
		return position.getAggregateTotal() != null 
						? super.getTooltip( position.getAggregateTotal().getValue(), position.getSymbol())
						: null;
	}

}
