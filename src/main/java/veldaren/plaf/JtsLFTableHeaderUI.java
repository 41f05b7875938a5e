package veldaren.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header UI of the application look. Headers can be styled through client properties on
 * the header: font, foreground, grid and border colours, and a plain (unpainted) mode.
 */
public class JtsLFTableHeaderUI extends BasicTableHeaderUI {

	/** Font of the header cells. */
	public static final String FONT_PROPERTY = "JtsLFTableHeaderUI.font";
	public static final String HEADER_FONT = FONT_PROPERTY;
	/** Foreground of the header cells. */
	public static final String HEADER_FOREGROUND = "JtsLFTableHeaderUI.foreground";
	public static final String FG_KEY = HEADER_FOREGROUND;
	/** Colour of the lines between header cells. */
	public static final String GRID_COLOR_KEY = "JtsLFTableHeaderUI.gridColor";
	/** Colour of the line under the header. */
	public static final String BORDER_COLOR_KEY = "JtsLFTableHeaderUI.borderColor";
	/** Boolean: use the header component's own background and foreground. */
	public static final String USE_CUSTOM_HEADER_COLORS = "JtsLFTableHeaderUI.customColors";
	/** Boolean: paint no background and no grid lines. */
	public static final String PLAIN_HEADER = "JtsLFTableHeaderUI.plain";

	public static ComponentUI createUI(JComponent c) {
		return new JtsLFTableHeaderUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		header.remove(rendererPane);
		rendererPane = createRendererPane();
		header.add(rendererPane);
	}

	/** Pane the header cells are painted through. */
	protected CellRendererPane createRendererPane() {
		return new CellRendererPane();
	}

	protected Font getHeaderFont() {
		Object f = header.getClientProperty(FONT_PROPERTY);
		return f instanceof Font ? (Font) f : header.getFont();
	}

	protected Color getHeaderForeground(int columnIndex) {
		Object fg = header.getClientProperty(HEADER_FOREGROUND);
		if (fg instanceof Color) {
			return (Color) fg;
		}
		return Boolean.TRUE.equals(header.getClientProperty(USE_CUSTOM_HEADER_COLORS)) ? header.getForeground()
				: ThemeManager.getInstance().getHeaderForeground();
	}

	protected Color getHeaderBackground() {
		return Boolean.TRUE.equals(header.getClientProperty(USE_CUSTOM_HEADER_COLORS)) ? header.getBackground()
				: ThemeManager.getInstance().getHeaderColor();
	}

	/** Whether the cell component paints its own background. */
	protected boolean isHeaderOpaque(Component component) {
		return !Boolean.TRUE.equals(header.getClientProperty(PLAIN_HEADER));
	}

	/** Whether the header is painted at all (false while the table is being rebuilt, for example). */
	protected boolean isPaintingEnabled(Component component) {
		return component.isShowing();
	}

	private Color gridColor() {
		Object c = header.getClientProperty(GRID_COLOR_KEY);
		if (c instanceof Color) {
			return (Color) c;
		}
		Color ui = UIManager.getColor("TableHeader.gridColor");
		return ui != null ? ui : ThemeManager.getInstance().getLineColor();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		if (!isPaintingEnabled(c)) {
			return;
		}
		JTableHeader h = (JTableHeader) c;
		TableColumnModel cm = h.getColumnModel();
		if (cm.getColumnCount() <= 0) {
			return;
		}
		boolean plain = Boolean.TRUE.equals(h.getClientProperty(PLAIN_HEADER));
		Rectangle clip = g.getClipBounds();
		if (!plain) {
			g.setColor(getHeaderBackground());
			g.fillRect(clip.x, clip.y, clip.width, clip.height);
		}
		int x = 0;
		for (int i = 0; i < cm.getColumnCount(); i++) {
			TableColumn column = cm.getColumn(i);
			int w = column.getWidth();
			Rectangle cell = new Rectangle(x, 0, w, h.getHeight());
			if (cell.intersects(clip)) {
				paintHeaderCell(g, h, column, i, cell, plain);
			}
			x += w;
		}
		if (!plain) {
			Object border = h.getClientProperty(BORDER_COLOR_KEY);
			g.setColor(border instanceof Color ? (Color) border : gridColor());
			g.drawLine(0, h.getHeight() - 1, x, h.getHeight() - 1);
		}
	}

	private void paintHeaderCell(Graphics g, JTableHeader h, TableColumn column, int index, Rectangle cell,
			boolean plain) {
		TableCellRenderer renderer = column.getHeaderRenderer();
		if (renderer == null) {
			renderer = h.getDefaultRenderer();
		}
		JTable table = h.getTable();
		Component comp = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1,
				index);
		comp.setFont(getHeaderFont());
		comp.setForeground(getHeaderForeground(index));
		if (comp instanceof JComponent) {
			JComponent jc = (JComponent) comp;
			jc.setOpaque(isHeaderOpaque(comp));
			if (jc.isOpaque()) {
				jc.setBackground(getHeaderBackground());
			}
		}
		rendererPane.paintComponent(g, comp, h, cell.x, cell.y, cell.width, cell.height, true);
		if (!plain) {
			g.setColor(gridColor());
			g.drawLine(cell.x + cell.width - 1, cell.y, cell.x + cell.width - 1, cell.y + cell.height - 1);
		}
	}
}
