/*
 * Groups the table columns found at a fixed set of model indexes under one header title, drawn
 * with a centered header renderer. Call addGroupColumns once the group is built so that it holds
 * its columns. getHeaderSize then keeps the group header one text line tall even when the title is
 * empty.
 */
package feature.calendars.unified.ui.meta;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import veldaren.ColorProvider;

public class CalendarColumnGroup extends ColorProvider
{
	private final List<Integer> columnIndexes;

	public CalendarColumnGroup(String label, Integer[] cols) {
		this(label, cols, SwingConstants.CENTER);
	}
	private CalendarColumnGroup(String label, Integer[] cols, int alignment)
	{
		super(new CalendarMetaAlignedRenderer(alignment), label);
		columnIndexes = Arrays.asList(cols);
	}
	public void addGroupColumns(TableColumnModel model) {
		for (int i=0; i<model.getColumnCount(); i++) {
			// Index i is the column's position in the given column model; it is boxed to Integer
			// and matched by value against the indexes from the constructor.
			if (columnIndexes.contains(i))
				addColumn(model.getColumn(i));
		}
	}
	@Override
	public Dimension getHeaderSize(JTable table) {
		Dimension size = super.getHeaderSize(table);
		// an untitled group still needs the height of one text line
		if ("".equals(getTitle())) {
			// A sample letter is rendered only to measure one line of header text; the width still
			// comes from the superclass size.
			Component c = getRenderer().getTableCellRendererComponent(table, "A", false, false, -1, -1 );
			int height = c.getPreferredSize().height;
			size = new Dimension(size.width, height);
		}
		return size;
	}
}
