package feature.inline;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the row of an inline model summary as high as the panel: a resized panel sets its row
 * height again.
 */
class ResizeHandler extends ComponentAdapter {

    private final ModelSummaryInlinePanel panel;

    ResizeHandler(ModelSummaryInlinePanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        ModelSummaryInlinePanel.refreshRowHeight(panel);
    }
}
