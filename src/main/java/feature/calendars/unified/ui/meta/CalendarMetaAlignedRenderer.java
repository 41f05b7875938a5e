/*
 * Renders group header cells as a padded label that takes the table header's colors and font and
 * uses a fixed horizontal alignment.
 */
package feature.calendars.unified.ui.meta;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class CalendarMetaAlignedRenderer extends DefaultTableCellRenderer
{
	public static final int VERTICAL_INSET = 1;
	private static final int BORDER_INSET = 3;
	private final int alignment;
	public CalendarMetaAlignedRenderer(int align) {
		this.alignment = align;
		// The empty border leaves 1 pixel above and below the text and 3 pixels on each side.
		setBorder(new EmptyBorder(VERTICAL_INSET, BORDER_INSET, VERTICAL_INSET, BORDER_INSET));
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column)
	{
		JTableHeader header = table.getTableHeader();
		// Without a header the label keeps the colors and font it already had.
		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		setHorizontalAlignment(alignment);
		setText(value == null ? "" : value.toString());

		return this;
	}
}
