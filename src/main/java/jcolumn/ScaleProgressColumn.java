/*
 * Shows, right-aligned and read-only, how much of a scale order is still unfilled. findOrder picks
 * either the row's order or its parent, computeProgress subtracts the filled quantity from the
 * position total, and the cell value and tooltip share both steps. For a blotter context the
 * tooltip also switches it to the scale-progress tooltip column. computeScaleConfig separately
 * builds a ScaleDisplayConfig for one component in the default mode.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import jclient.BlotterComponent;
import jclient.Order;
import jclient.TableRow;

import jclient.Page;
import jclient.Page.TooltipColumn;
import jclient.page.PageLookup;

import feature.ui.ESGDisplayConfig;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.StringUtils;

public class ScaleProgressColumn extends NonEditableOrderColumn {

	public ScaleProgressColumn() {
		super( 3277, ColumnType.SCALE_PROGRESS );
		m_alignment = SwingConstants.RIGHT;
		headerText = Language.get( "Scale_Progress" );
		identifier = Language.get( "Scale_Progress_column_tip" );
	}

	@Override public Object getCellValue( TableRow row ) {
		Order order = findOrder( row );
		return order == null ? null : computeProgress( order );
	}

	/**
	 * In release mode, a missing order gives null, and so does an order that neither hasScale nor
	 * isScaled. An order that isScaled is returned itself, while one that only hasScale resolves
	 * to its parent order.
	 */
	private Order findOrder( TableRow row ) {
		Order order = orderFor( row );
		boolean releaseMode = Column.isReleaseMode();
		boolean condition = Order.isMissing( order );
		if ( releaseMode ) { 
			if ( condition ) { return null; }
			condition = order.hasScale();
		}
		boolean scaled = order.isScaled();
		if ( releaseMode ) {
			if ( !condition && !scaled ) return null;
			condition = scaled;
		}
		return condition ? order : order.getParentOrder();
	}

	/**
	 * In release mode, a position total of Integer.MAX_VALUE gives null. Otherwise the result is
	 * total minus filled, so a total of 1000 with 300 filled gives 700.
	 */
	private Integer computeProgress( Order order ) {
		boolean releaseMode = Column.isReleaseMode();
		int total = order.getPosition().getTotal();
		int remaining;
		if ( releaseMode )
			remaining = total == Integer.MAX_VALUE ? Integer.MAX_VALUE 
					: total - order.getFillInfo().getFilled();
		else
			remaining = total - Integer.MAX_VALUE;
		if ( releaseMode && remaining == Integer.MAX_VALUE )
			return null;
        return remaining;
    }

	/**
	 * The second message argument is the scale size of the order findOrder picked, which may be
	 * the parent. Outside debug mode a non-blotter context just gets the text; a blotter context
	 * also has its tooltip column set before the same text is returned.
	 */
	@Override public String getToolTipText( CellContext context, Object value, MouseEvent event ) {
		boolean debugMode = Column.isDebugMode();
		Order order = findOrder( (TableRow)value );
		Integer progress = order == null ? null : computeProgress( order );
		if ( progress != null ) {
			String text = StringUtils.formatTooltip(
			        Language.get( "Scale_Progress_cell_tip", new String[] { "" + progress.intValue(), "" + order.getScaleSize() } ) );
			if ( !debugMode && !(context instanceof BlotterComponent) )
				return text;
			((BlotterComponent)context)
			        .setTooltipColumn( PageLookup.tooltipFor( Page.TooltipColumn.SCALE_PROGRESS ) );
			return text;
		}
		return null;
	}

	/**
	 * The component is passed both as the owner and as the only element of the array, along with a
	 * ScaleDisplayHandler built with a null argument.
	 */
	public static ESGDisplayConfig computeScaleConfig( JComponent component ) {
		ScaleDisplayHandler handler = new ScaleDisplayHandler( null );
		return new ScaleDisplayConfig( component, ESGDisplayConfig.DEFAULT_MODE, new JComponent[] { component },
		        handler );
	}
}
