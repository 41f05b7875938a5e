/*
 * Edits an order's routing strategy through a combo box. Each time the editor is filled, the box
 * is rebuilt from the strategies that RoutingStrategy offers for that order's security type.
 * Whether a row can be edited depends on isApplicable and, in release mode, also on the row
 * holding the routing strategy attribute.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.RoutingStrategyAttribute;

import java.awt.Component;

import jclient.Order;
import jclient.TableRow;

import jfix.TwsEnum;

import ji18n.Language;

import belvalio.RoutingStrategy;

import jtable.basic.CellContext;

public class RoutingStrategyColumn extends EnumColumn {

	public RoutingStrategyColumn() {
		super( RoutingStrategyAttribute.ATTRIBUTE, ColumnType.ROUTING_STRATEGY );
		super.identifier = Language.get( "Routing_Strategy" );
	}

	/**
	 * Clearing first stops strategies from the previous row's security type from staying in the
	 * list. Binding the order after populating ties the box to this row.
	 */
	@Override public void populateEditor( CellContext context, Object value, Component editor, boolean selected ) {
		getComboBox().removeAllItems();
		Order o = ((TableRow)value).getOrder();
		TwsEnum.populate( RoutingStrategy.valuesFor( o.getSecType() ), getComboBox() );
		getComboBox().setOrder( o );
	}

	/**
	 * In release mode a row must be applicable and must also have this column's attribute, checked
	 * through hasAttribute with the false flag. Outside release mode, applicability alone decides.
	 */
	@Override public boolean isEditable( TableRow row ) {
		boolean releaseMode = Column.isReleaseMode();
		boolean editable = isApplicable( row );
		if ( releaseMode ) {
			if ( !editable )
				return false;
			editable = hasAttribute( row, false, new Attribute[] { getAttribute() } );
		}
		if ( releaseMode ) {
			if ( editable ) {
				return true;
			} else {
				return false;
			}
		} else {
			return editable;
		}
	}

}
