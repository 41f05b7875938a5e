/*
 * Column face that shows a row's range position as a percent bar. getValue reads
 * RangeColumn.getPosition, renderValue passes that value to the shared PercentBarRenderer, and
 * applyColors2 picks the text colour from the same value. getRatio exposes the value boxed, or
 * null when it is unknown.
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

import twslaunch.jutils.ColorTools;

class PercentBarColumn extends ColumnFace {

    protected PercentBarColumn( final String command, final String header) {
        super( command, header);
    }
    
    @Override public Object getRatio( final OrderRow row) {
        final double d = getValue(row);
        return d == Double.MAX_VALUE ? null : d;
    }

    @Override public double getValue( final OrderRow row) {
    	return RangeColumn.getPosition( row);
    }

    @Override public void applyColors2( Layout layout, OrderRow row, boolean w8, Component c) {
    	final double p = getValue(row);
    	// An unknown position (Double.MAX_VALUE) leaves the component's colours as they were.
    	if (p == Double.MAX_VALUE) return;
    	Color bg = layout.isBackgroundOverridden();
    	
		// Above the midpoint the colour is green blended by p, otherwise red blended by p; exactly
		// 0.5 takes the red branch.
		Color col = p > .5 
				? ColorTools.blendHigh( Color.green, p) 
				: ColorTools.blend( Color.red, p); 
		Column.setForegroundColor(c, col);
		Column.setBackgroundColor(c, bg);
    }

    @Override public TableCellRenderer getRendererFor( final CellContext cc) {
        return PercentBarRenderer.instance;
    }
    
    @Override public void renderValue( final CellContext cc, final OrderRow row, final Component c, final boolean selected, final boolean hasFocus) {
    	Contract2 con = row.getContract();
    	
    	// Only special records whose contract is not active get a bar value and a label sync.
    	if( !Column.isSpecialRecord(row) || Contract2.isActive(con))  return;
    	if (!(c instanceof PercentBarRenderer)) 	return;
    	
    	((PercentBarRenderer)c).value( getValue( row));
    	LabelTextSync.sync(row, c);
    }

}
