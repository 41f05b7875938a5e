package feature.ui.breakdownchart;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import feature.font.FontType;

/**
 * Base of the panels that draw a breakdown chart. Subclasses keep the laid-out slices and drop
 * them in clearCache; the panel finds the slice under the pointer and shows its details as a tip.
 */
public abstract class BreakdownChartPanel extends JPanel {
    private static final DecimalFormat SHARE_FORMAT = new DecimalFormat("0.0%");

    /** The labels of the last paint, used to find the slice of a row. */
    private List<BreakdownLabel> lastLabels;

    protected BreakdownChartPanel() {
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /** The font family the chart's labels and headers are derived from. */
    protected abstract FontType getFontType();

    /** Drops the laid-out slices so the next paint builds them again. */
    public abstract void clearCache();

    /** Repaints the chart with the slices it has. */
    protected void repaintChart() {
        repaint();
    }

    /**
     * The row whose slice or label is under the point, or null. Only rows of the given list are
     * returned; before the first paint either list may be null.
     */
    @SuppressWarnings("unchecked")
    protected <R> R rowAt(Point point, List<R> rows, List<BreakdownLabel> labels) {
        lastLabels = labels;
        if (point == null || rows == null || labels == null) {
            return null;
        }
        for (BreakdownLabel label : labels) {
            if (label.contains(point) && rows.contains(label.getRow())) {
                return (R) label.getRow();
            }
        }
        return null;
    }

    /** Shows the slice of the row as the tip at the pointer: its label, value and share. */
    protected void showDetailsTip(Object row, MouseEvent event) {
        BreakdownLabel label = labelOf(row);
        if (label == null) {
            setToolTipText(null);
            return;
        }
        BreakdownChartItem item = label.getItem();
        String value = item.getValueText() == null || item.getValueText().isEmpty() ? "" : " " + item.getValueText();
        setToolTipText(item.getLabel() + value + " (" + SHARE_FORMAT.format(item.getShare()) + ")");
        if (event != null) {
            ToolTipManager.sharedInstance().mouseMoved(event);
        }
    }

    private BreakdownLabel labelOf(Object row) {
        if (row == null || lastLabels == null) {
            return null;
        }
        for (BreakdownLabel label : lastLabels) {
            if (label.getRow() == row) {
                return label;
            }
        }
        return null;
    }
}
