/*
 * Supplies one shared, opaque, centred label with black text as the renderer for every cell it
 * serves, so text and background set through setText and setBackgroundColor show in every such
 * cell until changed. It also holds a static guard array read by the time-and-sales renderers, and
 * the shown code only tests whether that array is null.
 */
package com.ib.chart.timesales.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class LabelCellRenderer implements TableCellRenderer{
	
    private final ParentSizedLabel 			label;
    public final static LabelCellRenderer	INSTANCE = new LabelCellRenderer();
    private static int[] guard;
    
    static {
    	// The guard starts null, and SizedLabel's paint replaces it with a new array when
    	// StringUtils.isFlagSet() is true.
    	setGuard(null);
    }

    LabelCellRenderer() {
        label = new ParentSizedLabel();
        
		label.setOpaque( true);				// fill its background
		label.setForeground( Color.BLACK);
		label.setHorizontalAlignment( SwingConstants.CENTER);
    }
    
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
										           boolean isSelected, boolean hasFocus, int row, int column) {
		return label;
	}
    
    public void setText( String str){
    	label.setText( str);
    }
    
    public void setBackgroundColor(Color color) {
    	label.setBackground(color);
    }
    
    public static void setGuard(int[] g){
    	guard = g;
    }
    
    public static int[] getGuard(){
    	return guard;
    }

}
