package veldaren;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Highlights the table header cells.
 */
class HeaderCellRenderer extends DefaultTableCellRenderer {

	final ColorProvider colors;

	// Constructor
	HeaderCellRenderer(ColorProvider colorProvider) {
		colors = colorProvider;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JTableHeader header;

        header = table.getTableHeader();

        // A table without a header keeps the renderer's current colors and font.
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setHorizontalAlignment(SwingConstants.CENTER);

        // A null cell value shows as empty text.
        setText((value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        // One component instance is returned for every header cell, so each property is set again
        // on every call.
        return this;
    }

	/** Sets the foreground color of the table header. */
	@Override
	public void setForeground(Color col) {
		// The superclass constructor calls this before the field is set.
		Color color = (colors == null) ? null : colors.getHeaderForeground();

        // With no configured color, the header's own foreground is used.
        if (color == null) {
            // Use standard header forecolor.
            super.setForeground(col);
            return;
        }

        // Use forecolor defaulted in style sheet
        super.setForeground(color);
    }
}
