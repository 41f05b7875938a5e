/*
 * Shows, for each order row, the routed entity that the destination manager's entity attributes
 * give for that order, in a column that cannot be edited. The cell value and the tooltip run the
 * same lookup with the same attribute type; the tooltip also passes the tooltip format type. A row
 * whose order is missing yields null for both.
 */
package jcolumn;

import feature.destination.DestinationMgr$EntityAttribType;
import feature.destination.DestinationMgr$EntityFormatType;

import java.awt.event.MouseEvent;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

import ji18n.Language;

public class RoutedEntityColumn extends NonEditableOrderColumn {

	RoutedEntityColumn() {
		super( 3691, ColumnType.ROUTED_ENTITY );
	}
	
	/**
	 * The fixed id 3691 is passed up in place of the columnId argument, so the id always matches
	 * the one given in the constructor.
	 */
	@Override public void configure( ClientContext context, Layout layout, int columnId ) {
		super.configure( context, layout, 3691 );
		setHeaderText( Tags.ROUTED_ENTITY_HEADER.getText() );
		setTooltip( Tags.ROUTED_ENTITY_TIP.getText() );
		setIdentifier( Language.get( "Assigned_To_Tip" ) );
	}

	@Override public final Object getCellValue( TableRow row ) {
		return getRoutedEntity( row );
	}

	/**
	 * Returns null before the lookup when the order is missing, so the destination manager is
	 * never asked about a missing order.
	 */
	private String getRoutedEntity( TableRow row ) {
		Order order = row.getOrder();
		if ( Order.isMissing( order ) )
			return null;
		return getContext()
		    .getDestinationMgr()
		    .getEntityAttribs()
		    .lookup( order, DestinationMgr$EntityAttribType.ROUTED_ENTITY );
	}

	/**
	 * The value is cast to TableRow, so this relies on the table handing the row itself to the
	 * tooltip call.
	 */
	@Override public String getToolTipText( CellContext context, Object value, MouseEvent event ) {
		Order order = ((TableRow)value).getOrder();
		if ( Order.isMissing( order ) )
			return null;
		return getContext()
		    .getDestinationMgr()
		    .getEntityAttribs()
		    .lookup( order, DestinationMgr$EntityAttribType.ROUTED_ENTITY,
		            DestinationMgr$EntityFormatType.TOOLTIP );
	}

}
