package feature.ui.breakdownchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import feature.performance.detailswindow.BreakdownItem;
import feature.performance.detailswindow.BreakdownRow;

/**
 * Lays out and draws a breakdown chart: the slices stacked in one bar at the left, one unit per
 * pixel from the top margin down, and their labels beside the bar. Labels of bigger slices are
 * placed first; a label that would overlap one already placed is left out.
 */
public final class BreakdownChartPainter {
    private static final int MARGIN = 10;
    private static final int BAR_WIDTH = 30;
    private static final int LABEL_GAP = 12;
    private static final DecimalFormat SHARE_FORMAT = new DecimalFormat("0.0%");
    private static final Color[] PALETTE = {
            new Color(0x4E79A7), new Color(0xF28E2B), new Color(0x59A14F), new Color(0xE15759),
            new Color(0x76B7B2), new Color(0xEDC948), new Color(0xB07AA1), new Color(0xFF9DA7),
            new Color(0x9C755F), new Color(0xBAB0AC) };

    private BreakdownChartPainter() {
    }

    /** Orders the slices so higher ranks are drawn first; equal ranks keep their order. */
    public static void prepareItems(List<? extends BreakdownChartItem> items) {
        items.sort(Comparator.comparingInt((BreakdownChartItem item) -> item.getRank()).reversed());
    }

    /** Drops the slices too small to be seen, so every slice the chart keeps stays visible. */
    public static void adjustItems(List<? extends BreakdownChartItem> items) {
        items.removeIf(item -> item.getUnits() < 1);
    }

    /** The rows of the slices that fit in the bounds' height, in drawing order. */
    public static List<Object> layoutRows(Rectangle bounds, List<? extends BreakdownChartItem> items) {
        List<Object> rows = new ArrayList<>();
        int bottom = bounds.height - MARGIN;
        int y = MARGIN;
        for (BreakdownChartItem item : items) {
            if (y >= bottom) {
                break;
            }
            rows.add(rowOf(item));
            y += Math.max(item.getUnits(), 0);
        }
        return rows;
    }

    /**
     * One label per slice, in the slices' order; the label texts are placed in the order of the
     * sorted copy, biggest first.
     */
    public static List<BreakdownLabel> layoutLabels(Graphics2D g, Rectangle bounds,
            List<? extends BreakdownChartItem> items, List<? extends BreakdownChartItem> sortedItems,
            BreakdownChartFonts fonts) {
        List<BreakdownLabel> labels = new ArrayList<>();
        int bottom = bounds.height - MARGIN;
        int y = MARGIN;
        for (BreakdownChartItem item : items) {
            if (y >= bottom) {
                break;
            }
            int height = Math.min(Math.max(item.getUnits(), 0), bottom - y);
            labels.add(new BreakdownLabel(item, rowOf(item), new Rectangle(MARGIN, y, BAR_WIDTH, height)));
            y += height;
        }

        FontMetrics metrics = g.getFontMetrics(fonts.getLabelFont());
        int textX = MARGIN + BAR_WIDTH + LABEL_GAP;
        int textWidth = Math.max(bounds.width - textX - MARGIN, 0);
        List<Rectangle> placed = new ArrayList<>();
        for (BreakdownChartItem item : sortedItems) {
            BreakdownLabel label = find(labels, item);
            if (label == null || textWidth == 0) {
                continue;
            }
            Rectangle slice = label.getSliceBounds();
            int textY = slice.y + slice.height / 2 - metrics.getHeight() / 2;
            textY = Math.max(0, Math.min(textY, bounds.height - metrics.getHeight()));
            Rectangle box = new Rectangle(textX, textY, textWidth, metrics.getHeight());
            if (overlaps(box, placed)) {
                continue;
            }
            placed.add(box);
            label.place(fit(item.getLabel() + " " + SHARE_FORMAT.format(item.getShare()), metrics, textWidth), box);
        }
        return labels;
    }

    /**
     * Draws the slices and their labels. Highlighted rows are drawn lighter with their label in the
     * header font; selected slices get an outline.
     */
    public static void paint(Graphics2D g, List<?> rows, List<BreakdownLabel> labels, int width, BreakdownChartFonts fonts) {
        if (rows == null || labels == null) {
            return;
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Font labelFont = fonts.getLabelFont();
        Font headerFont = fonts.getHeaderFont();
        for (int i = 0; i < labels.size(); i++) {
            BreakdownLabel label = labels.get(i);
            if (!rows.contains(label.getRow())) {
                continue;
            }
            boolean highlighted = label.getRow() instanceof BreakdownRow && ((BreakdownRow) label.getRow()).isHighlighted();
            Color color = PALETTE[i % PALETTE.length];
            Rectangle slice = label.getSliceBounds();
            g.setColor(highlighted ? color.brighter() : color);
            g.fillRect(slice.x, slice.y, slice.width, slice.height);
            if (label.getItem().isSelected()) {
                g.setColor(color.darker().darker());
                g.drawRect(slice.x, slice.y, slice.width - 1, Math.max(slice.height - 1, 0));
            }
            if (label.hasText()) {
                Rectangle box = label.getTextBounds();
                int lineY = box.y + box.height / 2;
                g.setColor(color.darker());
                g.drawLine(slice.x + slice.width, slice.y + slice.height / 2, box.x - 2, lineY);
                Font font = highlighted ? headerFont : labelFont;
                g.setFont(font);
                FontMetrics metrics = g.getFontMetrics(font);
                g.setColor(Color.BLACK);
                g.drawString(fit(label.getText(), metrics, Math.max(width - box.x - MARGIN, 0)), box.x,
                        box.y + metrics.getAscent());
            }
        }
    }

    private static Object rowOf(BreakdownChartItem item) {
        return item instanceof BreakdownItem ? ((BreakdownItem) item).getRow() : item;
    }

    private static BreakdownLabel find(List<BreakdownLabel> labels, BreakdownChartItem item) {
        for (BreakdownLabel label : labels) {
            if (label.getItem() == item) {
                return label;
            }
        }
        return null;
    }

    private static boolean overlaps(Rectangle box, List<Rectangle> placed) {
        for (Rectangle other : placed) {
            if (other.intersects(box)) {
                return true;
            }
        }
        return false;
    }

    /** The text, cut and ended with "..." where it is wider than the room. */
    private static String fit(String text, FontMetrics metrics, int room) {
        if (text == null || metrics.stringWidth(text) <= room) {
            return text;
        }
        String ellipsis = "...";
        int end = text.length();
        while (end > 0 && metrics.stringWidth(text.substring(0, end) + ellipsis) > room) {
            end--;
        }
        return text.substring(0, end) + ellipsis;
    }
}
