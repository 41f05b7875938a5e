/*
 * Column face that places a row's last price within the low-high range of one instrument state.
 * That state is picked from the contract's states by TickerColumn.getPreference. getValue computes
 * the position through rangePosition, and getRatio wraps it as a RangeRatio with 0.5 as its first
 * bound for the shared CylinderRenderer. applyColors2 colours the text by where the last price
 * sits. Double.MAX_VALUE marks an unavailable position throughout, and only special records with
 * an inactive contract get a real value.
 */
package jcolumn.graphic;

import java.awt.Color;
import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.LabelTextSync;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.TickerColumn;

import jtable.basic.CellContext;

import jutils.StringUtils;

class PricePositionColumn extends ColumnFace {
    protected PricePositionColumn( final String command, final String header) {
        super( command, header);
    }

    @Override public Object getRatio( final OrderRow row) {
        final double d = getValue( row);
        return d != Double.MAX_VALUE ? new RangeRatio(0.5, d) : null;
    }

    @Override public double getValue( final OrderRow row) {
        final Contract2 con = row.getContract();
        // Rows that are not special records, or whose contract is active, never get a position.
        if( !Column.isSpecialRecord(row) || Contract2.isActive(con)) {
			return Double.MAX_VALUE;
        }
        
        InstrumentState c = con.getStates().get(TickerColumn.getPreference((Object) row));
        return rangePosition(c);
    }

    @Override public TableCellRenderer getRendererFor( final CellContext cc) {
        return CylinderRenderer.instance;
    }
    
	@Override public void renderValue( final CellContext cc, final OrderRow row, final Component c, final boolean w8, final boolean focused) {
    	Contract2 con = row.getContract();
    	
    	if( !Column.isSpecialRecord(row) || Contract2.isActive(con))  return;
    	if (!(c instanceof CylinderRenderer)) 	return;

    	((CylinderRenderer)c).data((RangeRatio) getRatio( row));
    	LabelTextSync.sync(row, c);
	}
		
    @Override public void applyColors2( final Layout layout, final OrderRow row, final boolean w8, final Component c) {
        final Contract2 contract = row.getContract();
        Color col = null;
        double p = -1;
		// The background is set before the value check, so it applies even when the position is
		// unknown.
		Column.setBackgroundColor( c, layout.isBackgroundOverridden());
        if ((p = getValue(row)) != Double.MAX_VALUE) {
	        InstrumentState s = contract.getStates().get(TickerColumn.getPreference((Object) row));
        final double last = s.getLast();
        final double low = s.getLow();
        final double high = s.getHigh();
            if (last == Double.MAX_VALUE || low == Double.MAX_VALUE || high == Double.MAX_VALUE)		return;
        // Touching the low or the high takes precedence over the midpoint test. With low 10, high
        // 20 and last 10 the colour is magenta, even though p is 0, which is below 0.5.
        if( last == low) {
            col = Color.magenta;
        } else if( last == high) {
            col = Color.yellow;
        } else if( p - 0.5 < 0) {
            col = Color.red;
        } else if( p - 0.5 == 0) {
            col = Color.white;
        } else {
            col = Color.green;
        }
	        Column.setForegroundColor(c, col);
					if (StringUtils.isDebug()) FromToGraphicsRenderer.setStringTable((new String[4]));
        } else {
					// With no position, the foreground takes the colour returned by the layout's
					// background override.
					Column.setForegroundColor(c, layout.isBackgroundOverridden());
				}
    }
    
    protected double rangePosition(final InstrumentState state) {
        final double last = state.getLast();
        final double low = state.getLow();
        final double high = state.getHigh();

        if (last == Double.MAX_VALUE || low == Double.MAX_VALUE || high == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        if (high == low) {
            return 0.5;
        }

        // Example: low 10, high 20, last 15 gives 0.5; a last outside the range gives a value
        // below 0 or above 1, and high equal to low gives the middle, 0.5.
        return (last - low) / (high - low);

    }
}
