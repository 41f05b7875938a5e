package com.ib.chart.renderer;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeEventType;
import org.jfree.chart.event.ChartChangeListener;

/**
 * Selects chart items by clicking them. A click on a selectable item selects it and drops the
 * previous selection; a second click on it, or a click elsewhere, clears the selection. The
 * pointer shows a hand over selectable items. New chart data clears the selection.
 */
public class EntitySelector extends MouseAdapter implements ChartMouseListener, ChartChangeListener {

    private final ChartPanel chartPanel;
    private Selectable selected;

    public EntitySelector(ChartPanel chartPanel) {
        this.chartPanel = chartPanel;
    }

    /** The selected item; null when none is. */
    public Selectable getSelected() {
        return selected;
    }

    @Override
    public void chartMouseClicked(ChartMouseEvent event) {
        Selectable target = selectableOf(event.getEntity());
        if (target == null || target == selected) {
            clearSelection();
        } else {
            clearSelection();
            target.setSelected(true);
            selected = target;
        }
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent event) {
        boolean over = selectableOf(event.getEntity()) != null;
        chartPanel.setCursor(Cursor.getPredefinedCursor(over ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        chartPanel.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void chartChanged(ChartChangeEvent event) {
        if (event.getType() == ChartChangeEventType.NEW_DATASET
                || event.getType() == ChartChangeEventType.DATASET_UPDATED) {
            clearSelection();
        }
    }

    /** Deselects the selected item, if any. */
    public void clearSelection() {
        Selectable old = selected;
        selected = null;
        if (old != null) {
            old.setSelected(false);
        }
    }

    private static Selectable selectableOf(ChartEntity entity) {
        return entity instanceof SelectableEntity ? ((SelectableEntity) entity).getSelectable() : null;
    }
}
