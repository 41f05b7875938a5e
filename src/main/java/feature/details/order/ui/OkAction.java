package feature.details.order.ui;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import feature.ui.UiWidget;

/** Hides the tip of a widget when the widget leaves the screen. */
class OkAction implements HierarchyListener {
    private final UiWidget widget;

    OkAction(UiWidget widget) {
        this.widget = widget;
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !widget.getComponent().isShowing())
            widget.dismiss();
    }
}
