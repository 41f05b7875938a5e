/*
 * Column face that draws a row's range position as a cylinder. getRatio turns
 * RangeColumn.getPosition into a RangeRatio whose first bound is 0.5. renderValue hands that ratio
 * to the shared CylinderRenderer, and applyColors2 paints the text blue over the layout's
 * background.
 */
package jcolumn.graphic;

import java.awt.Color;
import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.LabelTextSync;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.basic.CellContext;

class CylinderColumn extends ColumnFace {
    protected CylinderColumn(final String command, final String header) {
        super( command, header);
    }
    
    @Override public Object getRatio( final OrderRow row) {
        final double p = RangeColumn.getPosition(row);
        // Double.MAX_VALUE marks an unknown position; the ratio is then null, and renderValue
        // passes that null on to the renderer.
        return p != Double.MAX_VALUE ? new RangeRatio(0.5, p) : null;
    }
    
    @Override public TableCellRenderer getRendererFor( final CellContext cc) {
        return CylinderRenderer.instance;
    }
    
	
	@Override public void renderValue( final CellContext cc, final OrderRow row, final Component c, final boolean w8, final boolean focused) {
    	Contract2 con = row.getContract();
    	
    	// Only special records whose contract is not active are drawn; this method leaves other
    	// rows untouched.
    	if( !Column.isSpecialRecord(row) || Contract2.isActive(con))  return;
    	if (!(c instanceof CylinderRenderer)) 	return;

    	((CylinderRenderer)c).data((RangeRatio) getRatio( row));
    	LabelTextSync.sync(row, c);
	}
		
    @Override public void applyColors2( final Layout layout, final OrderRow row, final boolean w8, final Component c) {
		Column.setForegroundColor( c, Color.BLUE);
		Column.setBackgroundColor( c, layout.isBackgroundOverridden());
    }
    
}
