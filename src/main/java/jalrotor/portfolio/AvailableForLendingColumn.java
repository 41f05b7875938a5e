/*
 * Renders a position's quantity right-aligned under the Stock_Position header, but only when
 * ExerciseRules.isAvailable accepts that quantity.
 */
package jalrotor.portfolio;

import ia.ExerciseRules;

import java.awt.Component;

import javax.swing.SwingConstants;

import jtable.basic.CellContext;

public class AvailableForLendingColumn 
	extends PortfolioTableColumn
{
	AvailableForLendingColumn()
	{
		super( "Stock_Position",
			   "Stock_Position_Tip",
			   13,
			   6);
	}


	@Override protected void prepareCell( CellContext ctx, Object value, Component renderer,
										  boolean selected, boolean focus)
	{
        PortfolioPosition position = toRow(value);
		// A quantity that check rejects becomes an empty string, so the cell shows blank rather
		// than a number.
		String str = ExerciseRules.isAvailable( position.getQuantity())
						? jalrotor.AccountNames.format( position.getQuantity())
						: "";
		renderText( SwingConstants.RIGHT, str, renderer	);
	}

}
