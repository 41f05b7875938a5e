/*
 * Row that serves as a section title in the calendar table: it wraps no event, styles every cell,
 * cannot be selected or highlighted, and draws its title left-aligned in a contrasting color with
 * the calendar font. getCellIndex maps a point to a column index, clamped to the last column.
 */
package feature.calendars.unified.ui.meta;

import feature.calendars.ui.CalendarSectionType;
import feature.calendars.ui.CalendarStyles;
import feature.font.FontType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import jtable.basic.CellContext;

import veldaren.table.CellPaintSettings;
import veldaren.wintab.WintabColorSchemaStyle;

import trader.common.ComponentUtils;

import twslaunch.jutils.ColorTools;

public class CalendarSectionRow extends CalendarMetaRow implements CellPaintSettings {
	private final String title;
	private final CalendarSectionType sectionType;
	private final int height;
	private final int maxColumns;
	private final boolean sticky;

	public CalendarSectionType getSectionType() {
		return sectionType;
	}

	public String getTitle() {
		return title;
	}


	@Override
	public boolean isFocusable() {
		return sticky;
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	@Override
	public int getPreferredHeight(CellContext context) {
		return height;
	}

	@Override
	public boolean isHighlighted() {
		return false;
	}

	@Override
	public boolean isCellStyled(Component defaultComponent, int c) {
		return true;
	}

	@Override
	public boolean isSelectable4() {
		return false;
	}

	/**
	 * The superclass constructor leaves the row without an event. Every row gets height 0, no
	 * column limit and focus, so getCellIndex always resolves the column from the point.
	 */
	public CalendarSectionRow(String title, CalendarSectionType sectionType) {
		this.title = title;
		this.sectionType = sectionType;
		this.height = 0;
		this.maxColumns = Integer.MAX_VALUE;
		this.sticky = true;
	}

	@Override
	public int getCellIndex(JTable table, Point point, int tableColumn) {
		if (maxColumns != Integer.MAX_VALUE) {
			return maxColumns;
		}
		return resolveColumn(table, point, tableColumn);
	}

	private int resolveColumn(JTable table, Point point, int tableColumn) {
		// Example: with 5 columns, index 3 stays 3, and -1 from a point outside the columns stays
		// -1.
		int pointIndex = table.columnAtPoint(point);
		int columnCount = table.getColumnCount();
		// -1 (past the last column) is left as is: the painter then runs the span to the last column.
		return Math.min(pointIndex, columnCount - 1);
	}

	@Override
	public void applyColumn(Component component, int logicalColumn) {
		if (component instanceof JLabel) {
			JLabel label = (JLabel) component;
			label.setHorizontalAlignment(SwingConstants.LEFT);
			label.setText(title);
		}
		// The foreground is picked from the current background so the title stays readable in any
		// color scheme.
		component.setForeground(ColorTools.contrast(component.getBackground()));
	}

	@Override
	public void applyFont(Component component, Container cellPanel, Font font) {
		// The font passed in is ignored; a subclass can change the section font by overriding
		// sectionFont.
		component.setFont(ComponentUtils.deriveFont(sectionFont()));
	}

	protected Font sectionFont() {
		return FontType.UNIFIED_CALENDAR.font();
	}

	@Override
	public void applyStyle(Component component, int tableColumn, WintabColorSchemaStyle colorSchema) {
		CalendarStyles.applyStyle(component, colorSchema);
	}
}
