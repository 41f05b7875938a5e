/*
 * Labels each position as held, not held or not available, centred, and paints held rows with the
 * border colour as foreground on the UI background colour.
 */
package jalrotor.portfolio;

import jalrotor.base.UiStyle;

import java.awt.Component;

import javax.swing.SwingConstants;

import jfix.ColumnFilter;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

/**
 *   Last to liquidate
 */
class LastLiquadateColumn extends PortfolioTableColumn
{
	LastLiquadateColumn()
	{
		super( "Last_to_Liquadate",
			   "P_Last_to_Liquadate_Tip",
			   9,
			   38);
	}


	@Override protected void decorateCell( CellContext ctx, Object value, Component renderer,
										   boolean selected, boolean focus)
	{
		// SLB positions get no decoration; every other row reuses prepareCell unchanged.
		if(  toRow(value).isSlbPosition())
		{
			return;
		}
		prepareCell(ctx, value, renderer, selected, focus);
	}

	
	@Override protected void prepareCell( CellContext ctx, Object value, Component renderer,
										  boolean selected, boolean focus)
	{
	    PortfolioPosition item      = toRow(value);
	    String label;

        // An identity comparison against the UNAVAILABLE marker record selects the not-available
        // label before the held flag is consulted.
        if ( item.getRecord() == ColumnFilter.UNAVAILABLE)
        {
            label = Tags.NOT_AVAILABLE.getText();
        }
        else
        {
		label = item.isHeld() ? Tags.HELD.getText() :
								Tags.NOT_HELD.getText();
        }

        renderText( SwingConstants.CENTER, label, renderer );
		
		// Colours follow isHeld alone, so a held item with an unavailable record still gets them.
		if ( ! item.isHeld())
		{
			return;
		}
		renderer.setForeground( UiStyle.getBorderColor());
		renderer.setBackground( UiStyle.getBackgroundColor());
	}
}
