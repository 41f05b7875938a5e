package ia.irview.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;
import javax.swing.UIManager;

import org.jfree.ui.RectangleInsets;

/**
 * Colours, shapes and table sizing of the forward rate view.
 */
final class ForwardRateStyle {

    static final Color BACKGROUND = uiColor("Panel.background", Color.WHITE);
    static final Color FOREGROUND = uiColor("Label.foreground", Color.BLACK);
    static final Color GRIDLINE_COLOR = uiColor("MosaicUIColors.gridColor", Color.LIGHT_GRAY);
    static final Color LINE_COLOR = new Color(0x1F, 0x77, 0xB4);
    static final Color MARKER_COLOR = new Color(0xE3, 0x6C, 0x0A);

    /** Shape of the points of the rate line. */
    static final Shape LINE_SHAPE = new Ellipse2D.Double(-2, -2, 4, 4);
    /** Shape of the points drawn without a line. */
    static final Shape MARKER_SHAPE = new Rectangle2D.Double(-3, -3, 6, 6);
    /** Enlarged shapes a highlighted point is drawn with. */
    static final Shape primaryShape = new Ellipse2D.Double(-5, -5, 10, 10);
    static final Shape secondaryShape = new Rectangle2D.Double(-5, -5, 10, 10);

    static final RectangleInsets LEGEND_PADDING = new RectangleInsets(2, 6, 2, 6);

    /** Sample texts of the widest date and rate the rate table shows. */
    private static final String DATE_SAMPLE = "00 MMM 0000";
    private static final String RATE_SAMPLE = "-00.0000%";
    private static final int CELL_PADDING = 12;
    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

    private ForwardRateStyle() {
    }

    /** Width the rate table needs to show its date and rate columns in the font. */
    static double getTableWidth(Font font) {
        double date = font.getStringBounds(DATE_SAMPLE, RENDER_CONTEXT).getWidth();
        double rate = font.getStringBounds(RATE_SAMPLE, RENDER_CONTEXT).getWidth();
        // Room for the vertical scroll bar besides the two padded columns.
        return date + rate + 2 * CELL_PADDING + UIManager.getInt("ScrollBar.width");
    }

    /** Sets the font of the table and a row height that fits it. */
    static void applyTableFont(JTable table, Font font) {
        table.setFont(font);
        int height = (int) Math.ceil(font.getLineMetrics(DATE_SAMPLE, RENDER_CONTEXT).getHeight());
        table.setRowHeight(height + 4);
    }

    private static Color uiColor(String key, Color fallback) {
        Color color = UIManager.getColor(key);
        return color != null ? color : fallback;
    }
}
