/*
 * Header UI for calendar meta tables. It turns off group headers, skips background painting, draws
 * one line along the bottom, and picks the background, minimum width and font for each column.
 * paintGroupHeader and paintColumnHeader set m_groupPaint before delegating, so
 * getHeaderBackground can tell which kind of header is being painted.
 */
package feature.calendars.unified.ui.meta;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jtable.basic.ClearTargetPctButton;

import veldaren.GroupableTableHeaderUI;
import veldaren.ColorProvider;
import veldaren.plaf.ColorTransforms;
import veldaren.wintab.grid.WintabViewMode;

import jutils.StringUtils;

import trader.common.ComponentUtils;

class CalendarMetaTableHeader$CalendarMetaHeaderUI extends GroupableTableHeaderUI {
	private boolean m_groupPaint;
	private WintabViewMode m_viewMode;
	
	public CalendarMetaTableHeader$CalendarMetaHeaderUI(WintabViewMode viewMode) {
		m_viewMode = viewMode;
	}
	
	@Override
	protected boolean isGroupHeaderEnabled(Component renderer) {
		return false;
	}

	@Override
	protected void paintBottomBorder(Graphics g, Rectangle r) {	
		// In unified mode only rectangles at y 0 get a line, starting one pixel right of the left
		// edge. The line sits one pixel above the bottom. For example, r=(10,0,50,20) draws from
		// (11,19) to (59,19).
		int startX;
		if(!CalendarMetaColumn.isLegacyMode()) {
			if(r.y != 0) {
				return;
			} else {
				startX = r.x + 1;
			}
		} else {
			startX = r.x;
		}
		int x = r.x + r.width - 1;
		int y = r.y + r.height;
		int spacing = 1;
		g.setColor(ColorTransforms.getColor("MosaicUIColors.calendarTableHeader.subTitle.foreground"));
		g.drawLine(startX, y - spacing, x, y - spacing);
	}
	
	@Override
	protected void paintBackground(Graphics g, Rectangle r) {
		
	}
	
	@Override
	protected void paintGroupHeader(Graphics g, Rectangle r, ColorProvider provider) {
		m_groupPaint = true;
		super.paintGroupHeader(g, r, provider);
	} 
	
	@Override
	protected void paintColumnHeader(Graphics g, Rectangle r,int paintState) {
		m_groupPaint = false;
		super.paintColumnHeader(g, r, paintState);		
	}
	
	@Override
	protected Color getHeaderBackground(int columnIndex) {
		// In unified mode a sortable column takes the subtitle color for column headers and the
		// inherited color while a group header is painted, and a non-sortable column takes the
		// header background color. In legacy mode a sortable column takes the inherited color and
		// a non-sortable one takes the subtitle color.
		boolean unifiedMode = CalendarMetaColumn.isUnifiedMode();
		CalendarMetaColumn column = (CalendarMetaColumn) ((ClearTargetPctButton)header.getTable().getModel()).getColumnList().get(columnIndex);
		boolean isSortable = column.isSortable();
		if(!unifiedMode || isSortable) {
			if(unifiedMode ? !m_groupPaint : !isSortable) {
				return ColorTransforms.getColor("MosaicUIColors.calendarTableHeader.subTitle.foreground");
			} else {
				return super.getHeaderBackground(columnIndex);
			}
		} else {
			return ColorTransforms.getColor("MosaicUIColors.calendarTableHeader.background");
		}
	}
	
	@Override
	protected int getHeaderWidth(int index, TableColumn column, TableCellRenderer renderer) {
		// In unified mode an empty string header, or a column of width 0, gets a width of 15, and
		// anything else gets the inherited width. In legacy mode the result is 1 for a string
		// header and 0 otherwise.
		boolean legacy = CalendarMetaColumn.isLegacyMode();
		Object headerValue = column.getHeaderValue();
		if(legacy) {
			return headerValue instanceof String ? 1 : 0;
		}
		if(headerValue instanceof String) {
			String headerValueStr = (String) headerValue;
			if(StringUtils.isEmpty(headerValueStr)) {
				return 15;
			}
		}
		if(column.getWidth() != 0) {
			return super.getHeaderWidth(index, column, renderer);
		}
		return 15;
	}
	
	@Override
	protected Font getHeaderFont() {
		// Compact view uses the DAILY_LINEUP font and every other mode uses UNIFIED_CALENDAR, both
		// derived with -1.
		return m_viewMode == WintabViewMode.COMPACT ? ComponentUtils.deriveFont(FontType.DAILY_LINEUP.font(), -1) : ComponentUtils.deriveFont(FontType.UNIFIED_CALENDAR.font(), -1);
	}
}
