/*
 * Paints a table header as stacked rows. For each column, its groups are drawn first, outermost at
 * the top, and each group heading is drawn once across the run of neighbouring columns that share
 * it. The column heading then fills the height left down to the bottom, which is depth plus one
 * rows. The height of a row comes from the tallest heading renderer. A wrapping mouse listener
 * passes every event on to the basic listener and also tracks the column under the mouse. That
 * column is repainted darker. Colours come from the style, falling back to the look and feel.
 */
package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * Paints a {@link ColumnHeader}: a row per group level with the group headings spanning their
 * columns, then the column headings. The colors, fonts and borders come from protected hooks that
 * subclasses override.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI {

    /** Paint states of a column heading. */
    protected static final int NORMAL = 0;
    /**
     * paintColumnHeader fills a heading in this state with a darker shade of its background.
     */
    protected static final int ROLLOVER = 1;

    private final WintabColorSchemaStyle style;
    /**
     * -1 means no column is under the mouse; only setHighlightedColumn changes it.
     */
    private int highlightedColumn = -1;

    public GroupableTableHeaderUI() {
        this(WintabColorSchemaStyle.DEFAULT);
    }

    public GroupableTableHeaderUI(WintabColorSchemaStyle style) {
        // A null style falls back to the default, so the colour hooks never see a null style.
        this.style = style == null ? WintabColorSchemaStyle.DEFAULT : style;
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        // The basic listener does column resizing and dragging, so each wrapped method must
        // forward to it or those stop working.
        MouseInputListener resize = super.createMouseInputListener();
        return new MouseInputAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                resize.mouseMoved(e);
                // columnAtPoint gives -1 off the columns, which clears the highlight.
                setHighlightedColumn(header.columnAtPoint(e.getPoint()));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                resize.mouseExited(e);
                // Clearing on exit keeps a column from staying dark after the mouse leaves the
                // header.
                setHighlightedColumn(-1);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                resize.mouseEntered(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                resize.mousePressed(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                resize.mouseReleased(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                resize.mouseDragged(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                resize.mouseClicked(e);
            }
        };
    }

    /** The column under the mouse, or -1. */
    public int getHighlightedColumn() {
        return highlightedColumn;
    }

    private void setHighlightedColumn(int column) {
        // Repainting only on change avoids a repaint for every mouse move within one column.
        if (column != highlightedColumn) {
            highlightedColumn = column;
            header.repaint();
        }
    }

    private List<ColorProvider> groupsOf(TableColumn column) {
        List<ColorProvider> groups = new ArrayList<>();
        if (header instanceof ColumnHeader) {
            // Entries that are not ColorProvider are skipped. The rest are reversed below, so the
            // last one enumerated becomes group row 0.
            for (Object o : Collections.list(((ColumnHeader<?>) header).getColumnGroups(column))) {
                if (o instanceof ColorProvider) {
                    groups.add((ColorProvider) o);
                }
            }
        }
        // outermost first, so index i is group row i
        Collections.reverse(groups);
        return groups;
    }

    private int depth() {
        // A header that is not a ColumnHeader has depth 0, giving a single row of plain headings.
        return header instanceof ColumnHeader ? ((ColumnHeader<?>) header).getGroupDepth() : 0;
    }

    private int rowHeight() {
        int height = 0;
        TableColumnModel model = header.getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            // Row -1 asks the renderer for a heading cell rather than a table cell.
            Component c = rendererFor(column).getTableCellRendererComponent(header.getTable(),
                    column.getHeaderValue(), false, false, -1, i);
            height = Math.max(height, c.getPreferredSize().height);
        }
        // The floor is the font height plus 4. For example, renderers of height 18 with a 16-pixel
        // font give max(18, 20) = 20.
        return Math.max(height, header.getFontMetrics(getHeaderFont()).getHeight() + 4);
    }

    private TableCellRenderer rendererFor(TableColumn column) {
        TableCellRenderer r = column.getHeaderRenderer();
        return r != null ? r : header.getDefaultRenderer();
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        TableColumnModel model = header.getColumnModel();
        int width = 0;
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            width += getHeaderWidth(i, column, rendererFor(column));
        }
        // The width is the sum of the column widths. The height covers the group rows plus the
        // heading row, e.g. depth 2 at 20 pixels gives 60.
        return new Dimension(width, rowHeight() * (depth() + 1));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        TableColumnModel model = header.getColumnModel();
        int count = model.getColumnCount();
        if (count == 0) {
            return;
        }
        int rowHeight = rowHeight();
        int depth = depth();
        Rectangle clip = g.getClipBounds();
        // The whole header is filled first so that areas no cell covers still get the header
        // background.
        paintBackground(g, new Rectangle(0, 0, header.getWidth(), header.getHeight()));
        // A group's heading is drawn only at the first column that belongs to it; later columns of
        // the same group find it already in this set.
        Set<ColorProvider> painted = new HashSet<>();
        int x = 0;
        for (int i = 0; i < count; i++) {
            TableColumn column = model.getColumn(i);
            int width = getHeaderWidth(i, column, rendererFor(column));
            List<ColorProvider> groups = groupsOf(column);
            for (int level = 0; level < groups.size(); level++) {
                ColorProvider group = groups.get(level);
                if (painted.add(group)) {
                    int groupWidth = 0;
                    // The width adds up columns from this one for as long as each still belongs to
                    // the group. For example, a group over three columns of 50 pixels is drawn 150
                    // wide at this column's x.
                    for (int j = i; j < count && groupsOf(model.getColumn(j)).contains(group); j++) {
                        TableColumn member = model.getColumn(j);
                        groupWidth += getHeaderWidth(j, member, rendererFor(member));
                    }
                    Rectangle r = new Rectangle(x, level * rowHeight, groupWidth, rowHeight);
                    // With no clip every cell is painted; otherwise cells outside the clip are
                    // skipped.
                    if (clip == null || r.intersects(clip)) {
                        paintGroupHeader(g, r, group);
                    }
                }
            }
            int top = groups.size() * rowHeight;
            // The heading starts below its own groups and reaches the bottom. With depth 2, one
            // group and rows of 20, it starts at 20 and is 40 tall, so columns with fewer groups
            // get taller headings.
            Rectangle r = new Rectangle(x, top, width, (depth + 1) * rowHeight - top);
            if (clip == null || r.intersects(clip)) {
                paintColumnHeader(g, r, i == highlightedColumn ? ROLLOVER : NORMAL);
                TableCellRenderer renderer = rendererFor(column);
                Component comp = renderer.getTableCellRendererComponent(header.getTable(),
                        column.getHeaderValue(), false, false, -1, i);
                if (shouldPaintComponent(comp)) {
                    // The renderer component may be shared, so font and colours are set before
                    // every paint.
                    comp.setFont(getHeaderFont());
                    comp.setForeground(getHeaderTextColor());
                    Color custom = customBackground(column);
                    // A per-column background from customBackground takes the place of the
                    // style's.
                    comp.setBackground(custom != null ? custom : getHeaderBackground(i));
                    if (isAlternateColumn(i, x, highlightedColumn)) {
                        comp.setBackground(comp.getBackground().darker());
                    }
                    paintColumn(comp, g, r.x, r.y, r.width, r.height);
                }
                // Borders are drawn even when shouldPaintComponent rejected the renderer
                // component.
                paintBorders(g, r);
            }
            x += width;
        }
        // The bottom line is drawn last so no cell paints over it.
        paintBottomBorder(g, new Rectangle(0, 0, header.getWidth(), header.getHeight()));
    }

    /** Whether the group row of a renderer's column is painted. */
    protected boolean isGroupHeaderEnabled(Component renderer) {
        return true;
    }

    protected void paintBackground(Graphics g, Rectangle r) {
        g.setColor(getHeaderBackground(-1));
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    protected void paintBottomBorder(Graphics g, Rectangle r) {
        g.setColor(borderColor());
        g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
    }

    protected void paintGroupHeader(Graphics g, Rectangle r, ColorProvider provider) {
        // Column index -1 tells the renderer this cell belongs to no single column.
        TableCellRenderer renderer = provider.getRenderer() != null ? provider.getRenderer() : header.getDefaultRenderer();
        Component comp = renderer.getTableCellRendererComponent(header.getTable(), provider.getTitle(), false, false, -1, -1);
        // When disabled, only the borders are drawn over the background filled earlier.
        if (isGroupHeaderEnabled(comp)) {
            if (comp instanceof javax.swing.JLabel) {
                ((javax.swing.JLabel) comp).setIcon(provider.getIcon());
            }
            comp.setFont(getHeaderFont());
            comp.setForeground(getHeaderTextColor());
            comp.setBackground(provider.getColor() != null ? provider.getColor() : getHeaderBackground(-1));
            paintColumn(comp, g, r.x, r.y, r.width, r.height);
        }
        paintBorders(g, r);
    }

    protected void paintColumnHeader(Graphics g, Rectangle r, int paintState) {
        // The point one pixel inside the cell picks the column; the default getHeaderBackground
        // gives the same colour for any index.
        Color background = getHeaderBackground(header.columnAtPoint(new Point(r.x + 1, r.y + 1)));
        g.setColor(paintState == ROLLOVER ? background.darker() : background);
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    /** The background of a column's heading; -1 asks for the header's own background. */
    protected Color getHeaderBackground(int columnIndex) {
        Color color = style.background();
        // The style's colour wins; UIManager's header background is the fallback.
        return color != null ? color : UIManager.getColor("TableHeader.background");
    }

    protected int getHeaderWidth(int index, TableColumn column, TableCellRenderer renderer) {
        // Using the model width keeps headings lined up with the table's columns.
        return column.getWidth();
    }

    protected Font getHeaderFont() {
        return headerFont();
    }

    protected Font headerFont() {
        return header.getFont();
    }

    protected Color getHeaderTextColor() {
        return regularForeground(0);
    }

    protected Color regularForeground(int row) {
        Color color = style.foreground();
        return color != null ? color : header.getForeground();
    }

    /** Whether a column is painted in the alternate (highlight) color. */
    public boolean isAlternateColumn(int column, int start, int hoverColumn) {
        return false;
    }

    /** Whether a heading cell is a plain column heading rather than a group heading. */
    public boolean isRegularHeader(int row, int col, int cycle) {
        // Rows at or beyond the group depth hold the column headings.
        return row >= depth();
    }

    public void paintColumn(Component c, Graphics g, int x, int y, int w, int h) {
        // The renderer pane paints the component without adding it to the header; true validates
        // it first.
        rendererPane.paintComponent(g, c, header, x, y, w, h, true);
    }

    protected Color borderColor() {
        Color color = UIManager.getColor("TableHeader.separatorColor");
        return color != null ? color : Color.GRAY;
    }

    protected Color customBackground(TableColumn column) {
        return null;
    }

    protected boolean shouldPaintComponent(Component comp) {
        return comp != null;
    }

    protected void paintBorders(Graphics g, Rectangle rect) {
        g.setColor(borderColor());
        // The right and bottom edges are drawn one pixel inside the cell, so neighbouring cells
        // share a single line.
        g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
        g.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
    }

    /** The table the header belongs to. */
    protected JTable table() {
        return header.getTable();
    }
}
