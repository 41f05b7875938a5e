package feature.calendars.unified.ui.meta;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Blank space the size of a column's info icon, so cells without the icon keep their text lined
 * up with those that have it.
 */
class InfoIconSpacer implements Icon {
	private final CalendarMetaColumn<?> column;

	InfoIconSpacer(CalendarMetaColumn<?> column) {
		this.column = column;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Leaves the space blank.
	}

	@Override
	public int getIconWidth() {
		Icon icon = CalendarMetaColumn.getColumnInfoIcon(column);
		return icon == null ? 0 : icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		Icon icon = CalendarMetaColumn.getColumnInfoIcon(column);
		return icon == null ? 0 : icon.getIconHeight();
	}
}
