package feature.details.order.ui;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

/** Fits a wrapped text pane to its width again when a container around it is resized. */
class TextPaneResizeListener implements HierarchyBoundsListener {
    private final DetailsUiFactory factory;

    TextPaneResizeListener(DetailsUiFactory factory) {
        this.factory = factory;
    }

    @Override
    public void ancestorMoved(HierarchyEvent e) {
        // the width does not change when an ancestor moves
    }

    @Override
    public void ancestorResized(HierarchyEvent e) {
        DetailsUiFactory.resizeWrappedPaneOf(factory, e);
    }
}
