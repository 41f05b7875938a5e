/*
 * Renders a table column whose cells show one of two flip icons, chosen by the flipped field,
 * which starts true. Both the constructor and toggle read ColoredColumn's guard: toggle switches
 * the icon only while that guard is non-null, and only then are the cells centred.
 */
package com.ib.chart.timesales.columns;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import jclient.ColumnCellRenderer;

import cybezo.settings.TimeSalesConfig;

import trader.common.Icons;

/**
 * Column renderer that shows a flip icon which can be toggled.
 */
public class ToggleIconColumn extends ColumnCellRenderer{
	private boolean					flipped;
	
	public ToggleIconColumn() {
		String[] guard = ColoredColumn.getGuard();
		flipped = true;
		// With a non-null guard and no TimeSalesConfig instance, the constructor returns before
		// the noDistinctFg client property is set, but each render call sets it anyway.
		if (guard != null) {
			setHorizontalAlignment(SwingConstants.CENTER);
			if (TimeSalesConfig.getInstance() == null) {
				return;
			}
		}
		putClientProperty("noDistinctFg", Boolean.TRUE);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Relies on the base renderer returning a JLabel; true picks the horizontal flip icon and
		// false the vertical one.
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		((JLabel)component).setIcon(flipped ? Icons.FLIP_HORIZONTAL_16_16.getIcon() : Icons.FLIP_VERTICAL_16_16.getIcon()); 
		putClientProperty("noDistinctFg", Boolean.TRUE);
		return component;
	}
	
	public void toggle() {
		String[] guard = ColoredColumn.getGuard();
		if (guard != null) {
			flipped = flipped != true;
		}
	}
	
	public boolean getFlipped(){
		return flipped;
	}
	
	@Override
	public int getColumnWidth(JTable table, int column) {
        return calculateColumnWidth(table, column);
    }
}
