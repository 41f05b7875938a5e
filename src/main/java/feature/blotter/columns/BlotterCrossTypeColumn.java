/*
 * Blotter column for an order's cross type, edited through a combo of all FixCrossType values.
 * When the row object is a BlotterTable2, editing is refused for a single order whose cross type
 * is FIXED. Each edit refills the combo and drops the attribute's default value unless the order's
 * current cross type accepts it.
 */
package feature.blotter.columns;

import feature.blotter.BlotterTable2;

import norrivio.attribs.blotter.OmsCrossType;
import norrivio.components.AttributeEditor;

import java.awt.Component;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.EnumColumn;

import jfix.FixCrossType;
import jfix.TwsEnum;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import trader.common.tag.Tags;

/**
 * Blotter column for cross type.
 */
public class BlotterCrossTypeColumn extends EnumColumn {

	/**
	 * Construct a new BlotterCrossTypeColumn instance
	 */
	public BlotterCrossTypeColumn() {
		super( OmsCrossType.INSTANCE, ColumnType.STANDARD );
		headerText = Tags.CROSS_TYPE_HEADER.text();
		identifier = Tags.CROSS_TYPE_IDENTIFIER.text();
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	@Override
	public boolean isEditable( CellContext data, Object current ) {
		if( current instanceof BlotterTable2 ) {
			BlotterTable2 table = (BlotterTable2)current;
			
			// Multi-orders skip this check and fall through to the inherited rule.
			if( !Order.isMultiOrder( table.getOrder()) && table.getOrder().getAttributes().getCrossType() == FixCrossType.FIXED ) {
				return false;
			}
		}
		return super.isEditable( data, current );
	}

    @Override
    protected void onEditorCreated() {
        enumCombo = new AttributeEditor<>(OmsCrossType.INSTANCE);
        TwsEnum.fillCombo( FixCrossType.ALL, enumCombo );
        cellEditor = new MiscCellEditor( enumCombo, false );
    }
    
    @Override
    public void updateTextField( CellContext info, Object current, Component renderer, boolean forEditor) {
        // The combo is cleared before filling so repeated edits do not duplicate entries, because
        // onEditorCreated has already filled it once.
        enumCombo.removeAllItems();
        Order order = ((OrderRow)current).getOrder();
        TwsEnum.fillCombo( FixCrossType.ALL, enumCombo );
        
        if( ! OmsCrossType.acceptsDefault( order.getAttributes().getCrossType())) {
        	enumCombo.removeItem( OmsCrossType.INSTANCE.defaultValue());
        }
    }
}
