package jtable.basic;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Header of a font-aware table: its height follows the font it is given, so column titles scale
 * with the rows.
 */
class RestoreTargetsButton extends JTableHeader {

	RestoreTargetsButton(JTable table, TableColumnModel columnModel) {
		super(columnModel);
		setTable(table);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		Font font = getFont();
		if (font != null) {
			// At least one text line with a little padding, e.g. 15 + 4 for a 12 point font.
			size.height = Math.max(size.height, getFontMetrics(font).getHeight() + 4);
		}
		return size;
	}
}
