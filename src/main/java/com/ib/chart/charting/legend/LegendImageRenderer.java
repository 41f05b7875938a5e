/*
 * Draws a chart legend into a Graphics2D by acting as the LegendRenderer that legend groups drive.
 * A pen position (x, y) moves right as glyphs, labels and toggles are drawn and drops to a new row
 * at group boundaries, while width and height grow to cover everything drawn. The state value
 * decides the line breaks: INIT suppresses the break before the first header or group, GROUP
 * forces a break before the next entry, and ITEM puts a wider gap between entries on one row. Each
 * entry's span and each toggle's rectangle are kept in image coordinates in paired lists; after
 * finish and setArea, hit tests shift chart points by the area's origin and search these lists.
 */
package com.ib.chart.charting.legend;

import com.ib.chart.charting.plot.ChartPlot2;
import com.ib.chart.charting.plot.PlotItem;

import feature.font.FontType;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import cybezo.settings.AdjustableChartColor;

import belvalio.chart.TwsGraphSettings;

import org.jfree.chart.plot.PlotRenderingInfo;

/**
 * Draws a chart legend into an image: groups on their own rows, each entry as glyph, label and
 * visibility toggle side by side. It remembers where each entry and toggle went, so clicks and
 * tooltips on the drawn image find them once {@link #setArea} tells where the image is shown.
 */
class LegendImageRenderer implements LegendRenderer {

    /**
     * GAP pads the image edges and follows every drawn element; between two entries on one row
     * renderItem adds two more, so the entries sit 3 × 4 = 12 pixels apart.
     */
    private static final int GAP = 4;
    private static final int ICON_SIZE = 10;
    private static final int ROW_GAP = 2;

    private final ChartPlot2 plot;
    private final Graphics2D graphics;
    private final Color textColor;
    private final Font font;
    private final FontMetrics metrics;

    /** Where the next element is drawn, in image coordinates. */
    private int x = GAP;
    private int y = GAP;
    private int rowHeight;
    /** The extent of everything drawn so far. */
    private int width;
    private int height;
    private Color currentColor;
    private SeriesLegendEntry currentItem;
    private int itemStartX;
    private StringBuilderRenderer$State state = StringBuilderRenderer$State.INIT;

    private final List<Rectangle> entryAreas = new ArrayList<>();
    private final List<SeriesLegendEntry> entries = new ArrayList<>();
    private final List<Rectangle> controlAreas = new ArrayList<>();
    private final List<PlotItem> controls = new ArrayList<>();

    /** Where the image is shown on the chart; null until set. */
    private Rectangle2D area;

    LegendImageRenderer(ChartPlot2 plot, Graphics2D graphics, AdjustableChartColor chartColor) {
        this.plot = plot;
        this.graphics = graphics;
        Color c = chartColor == null ? null : chartColor.getScreenColor();
        this.textColor = c == null ? Color.BLACK : c;
        // Labels drawn before any renderColor use the text color.
        this.currentColor = textColor;
        this.font = FontType.CHART.font();
        graphics.setFont(font);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.metrics = graphics.getFontMetrics(font);
        // Every element on a row is centred vertically in rowHeight, so it takes the tallest of
        // the font's line height, the glyph size and the toggle icon height; with a 15-pixel font
        // and smaller icons, rows are 15 pixels high.
        this.rowHeight = Math.max(metrics.getHeight(), Math.max(ICON_SIZE, VisibilityLegendItem.getIconHeight()));
    }

    /** Draws the one-line form of the legend: the title followed by the symbol. */
    void renderTitle(String title, String symbol) {
        StringBuilder text = new StringBuilder();
        if (title != null && !title.isEmpty()) {
            text.append(title);
        }
        if (symbol != null && !symbol.isEmpty()) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(symbol);
        }
        drawText(text.toString(), textColor);
        // GROUP makes the next group or entry start on a new row below the title.
        state = StringBuilderRenderer$State.GROUP;
    }

    @Override
    public void renderHeader(String theHeader) {
        // No break before the first line, so the image starts at the top GAP.
        if (state != StringBuilderRenderer$State.INIT) {
            newLine();
        }
        drawText(theHeader == null ? "" : theHeader, textColor);
        state = StringBuilderRenderer$State.GROUP;
    }

    @Override
    public void renderGroup(LegendGroup theGroup, int theHidden) {
        if (state != StringBuilderRenderer$State.INIT) {
            newLine();
        }
        // a group with hidden entries gets the toggle of the chart option in front of its name
        if (theHidden > 0) {
            // Integer centring in the row: a 15-pixel row and a 9-pixel icon give an offset of 3.
            int iconY = y + (rowHeight - VisibilityLegendItem.getIconHeight()) / 2;
            // The rectangle is registered for getControlAt, and x moves past it so the group name
            // that follows does not overlap it.
            addControl(new ToggleLegendItem(this, plot, x, iconY), new Rectangle(x, iconY,
                    VisibilityLegendItem.getIconWidth(), VisibilityLegendItem.getIconHeight()));
            x += VisibilityLegendItem.getIconWidth() + GAP;
        }
        state = StringBuilderRenderer$State.GROUP;
    }

    @Override
    public void renderItem(SeriesLegendEntry theItem) {
        // The first entry after a group goes on its own row below the group name; later entries of
        // the group continue on the same row.
        if (state == StringBuilderRenderer$State.GROUP) {
            newLine();
        } else if (state == StringBuilderRenderer$State.ITEM) {
            x += GAP * 2;
        }
        currentItem = theItem;
        // Reset per entry, so when renderColor gets null the previous entry's color does not carry
        // over.
        currentColor = textColor;
        // Left edge of the entry's hit area; endItem closes it at the pen position.
        itemStartX = x;
        state = StringBuilderRenderer$State.ITEM;
    }

    @Override
    public void renderColor(AdjustableChartColor theChartColor) {
        // A null color or one without a screen color keeps the current color.
        if (theChartColor != null && theChartColor.getScreenColor() != null) {
            currentColor = theChartColor.getScreenColor();
        }
    }

    @Override
    public void renderLabel(String theLabel) {
        // Outside an entry, such as a group name, labels use the text color.
        Color color = state == StringBuilderRenderer$State.ITEM ? currentColor : textColor;
        drawText(theLabel == null ? "" : theLabel, color);
    }

    @Override
    public void renderVisibility(boolean theVisibility) {
        // A visibility toggle belongs to an entry; called outside one, nothing is drawn or
        // recorded.
        if (currentItem == null) {
            return;
        }
        int iconY = y + (rowHeight - VisibilityLegendItem.getIconHeight()) / 2;
        ActionLegendItem toggle = new ActionLegendItem(plot, currentItem, x, iconY);
        addControl(toggle, new Rectangle(x, iconY, VisibilityLegendItem.getIconWidth(), VisibilityLegendItem.getIconHeight()));
        graphics.drawImage(toggle.getImage(), x, iconY, null);
        advance(VisibilityLegendItem.getIconWidth());
    }

    @Override
    public void renderIcon(TwsGraphSettings theSettings, RelativeSubplotControl$LegendIcon theTag) {
        // The series' own color wins over the entry color set through renderColor.
        Color color = theSettings != null && theSettings.getColor() != null ? theSettings.getColor() : currentColor;
        int top = y + (rowHeight - ICON_SIZE) / 2;
        int mid = top + ICON_SIZE / 2;
        Color oldColor = graphics.getColor();
        Stroke oldStroke = graphics.getStroke();
        graphics.setColor(color);
        graphics.setStroke(new BasicStroke(1.5f));
        // A null tag draws the line glyph.
        switch (theTag == null ? RelativeSubplotControl$LegendIcon.LINE : theTag) {
            case BAR:
                // open tick left, close tick right of a high-low line
                graphics.drawLine(x + ICON_SIZE / 2, top, x + ICON_SIZE / 2, top + ICON_SIZE);
                graphics.drawLine(x + 1, top + ICON_SIZE / 3, x + ICON_SIZE / 2, top + ICON_SIZE / 3);
                graphics.drawLine(x + ICON_SIZE / 2, top + 2 * ICON_SIZE / 3, x + ICON_SIZE - 1, top + 2 * ICON_SIZE / 3);
                break;
            case CANDLE:
                graphics.drawLine(x + ICON_SIZE / 2, top, x + ICON_SIZE / 2, top + ICON_SIZE);
                // Wick plus a body inset by 2 pixels on each side: a 6 × 6 body for the 10-pixel
                // glyph.
                graphics.fillRect(x + 2, top + 2, ICON_SIZE - 4, ICON_SIZE - 4);
                break;
            default:
                graphics.drawLine(x, mid, x + ICON_SIZE, mid);
                break;
        }
        // Restores color and stroke so the text drawn next is not affected.
        graphics.setStroke(oldStroke);
        graphics.setColor(oldColor);
        advance(ICON_SIZE);
    }

    @Override
    public void renderSettingsText(TwsGraphSettings theSettings, String text) {
        if (text != null && !text.isEmpty()) {
            drawText(text, Color.GRAY);
        }
    }

    @Override
    public void endItem() {
        if (currentItem != null) {
            // entries and entryAreas are parallel lists; indexAt returns an index that getEntryAt
            // reads from the other list, so they must always grow together.
            entries.add(currentItem);
            // The span runs from itemStartX to the pen, including the trailing GAP of the last
            // element, so the gap still counts as part of the entry.
            entryAreas.add(new Rectangle(itemStartX, y, Math.max(0, x - itemStartX), rowHeight));
        }
        currentItem = null;
    }

    @Override
    public void endGroup() {
        // Ensures an entry that follows starts on a new row.
        state = StringBuilderRenderer$State.GROUP;
    }

    @Override
    public void finish() {
        // Adds the bottom and right margins; getSize, setBackground and getBounds only include
        // them after finish.
        height = Math.max(height, y + rowHeight + GAP);
        width = Math.max(width, x + GAP);
    }

    /** Paints the background behind what was drawn, over the used part of the image. */
    void setBackground(Color background) {
        if (background == null) {
            return;
        }
        Composite old = graphics.getComposite();
        Color oldColor = graphics.getColor();
        // DstOver paints only beneath what is already drawn, so the background can be laid after
        // the text without covering it.
        graphics.setComposite(AlphaComposite.DstOver);
        graphics.setColor(background);
        graphics.fillRect(0, 0, width, height);
        graphics.setComposite(old);
        graphics.setColor(oldColor);
    }

    /** The extent of the drawn legend. */
    Dimension getSize() {
        return new Dimension(width, height);
    }

    /** Where the legend image is shown; hit tests are relative to it from now on. */
    void setArea(Rectangle2D bounds, PlotRenderingInfo info) {
        // A copy, so later changes to the caller's rectangle do not move the hit tests.
        area = bounds == null ? null : (Rectangle2D) bounds.clone();
    }

    /** The area the drawn legend covers on the chart, empty before setArea. */
    Rectangle2D getBounds() {
        if (area == null) {
            return new Rectangle();
        }
        // Clipped to the smaller of drawn size and shown area: a 200 × 40 legend shown in a 150 ×
        // 60 area covers 150 × 40.
        return new Rectangle2D.Double(area.getMinX(), area.getMinY(),
                Math.min(width, area.getWidth()), Math.min(height, area.getHeight()));
    }

    boolean contains(int theX, int theY) {
        return getBounds().contains(theX, theY);
    }

    /** The toggle at the point on the chart, or null. */
    PlotItem getControlAt(int theX, int theY) {
        int index = indexAt(controlAreas, theX, theY);
        return index < 0 ? null : controls.get(index);
    }

    /** The entry drawn at the point on the chart, or null. */
    SeriesLegendEntry getEntryAt(int theX, int theY) {
        int index = indexAt(entryAreas, theX, theY);
        return index < 0 ? null : entries.get(index);
    }

    private int indexAt(List<Rectangle> areas, int theX, int theY) {
        // Points outside the shown legend are rejected before being converted to image
        // coordinates.
        if (area == null || !contains(theX, theY)) {
            return -1;
        }
        // Chart to image coordinates: with the area at (300, 20), a click at (310, 25) is tested
        // at (10, 5).
        int localX = (int) (theX - area.getMinX());
        int localY = (int) (theY - area.getMinY());
        // Rectangles are in drawing order; the first match wins.
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).contains(localX, localY)) {
                return i;
            }
        }
        return -1;
    }

    private void addControl(PlotItem control, Rectangle bounds) {
        controls.add(control);
        controlAreas.add(bounds);
    }

    private void drawText(String text, Color color) {
        Color old = graphics.getColor();
        graphics.setColor(color);
        // The baseline that centres the text's ascent and descent in the row.
        graphics.drawString(text, x, y + (rowHeight + metrics.getAscent() - metrics.getDescent()) / 2);
        graphics.setColor(old);
        advance(metrics.stringWidth(text));
    }

    private void advance(int w) {
        x += w + GAP;
        // The extent grows only through advance and newLine, so anything drawn without them does
        // not widen the image.
        width = Math.max(width, x);
        height = Math.max(height, y + rowHeight);
    }

    private void newLine() {
        x = GAP;
        // The next row starts one row height plus ROW_GAP lower, back at the left margin.
        y += rowHeight + ROW_GAP;
        height = Math.max(height, y + rowHeight);
    }
}
