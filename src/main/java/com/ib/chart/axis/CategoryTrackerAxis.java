package com.ib.chart.axis;

import java.awt.Font;
import java.util.concurrent.atomic.AtomicReference;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.event.AxisChangeEvent;

/**
 * A category axis that tracks the category under the mouse pointer and shows its label in bold,
 * as a crosshair for category plots. The crosshair updater sets the category and notifies the
 * axis's listeners so the chart is redrawn.
 */
public class CategoryTrackerAxis extends CategoryAxis implements CategoryTracker {

    /** The tracked category; null when the pointer is over none. */
    private final transient AtomicReference<Comparable<?>> category = new AtomicReference<>();

    public CategoryTrackerAxis() {
        super();
    }

    public CategoryTrackerAxis(String label) {
        super(label);
    }

    /** The holder of the tracked category. */
    public AtomicReference<Comparable<?>> category() {
        return category;
    }

    @Override
    public Font getTickLabelFont(Comparable category) {
        Font font = super.getTickLabelFont(category);
        return category != null && category.equals(this.category.get()) ? font.deriveFont(Font.BOLD) : font;
    }

    @Override
    public void notifyListeners(AxisChangeEvent event) {
        super.notifyListeners(event);
    }
}
