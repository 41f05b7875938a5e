package feature.date;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.concurrent.CompletableFuture;

import javax.swing.RootPaneContainer;

import trader.common.ComponentUtils;

/**
 * Waits until the hint's anchor component is shown inside a window, then builds the hint popup
 * there and completes the pending future with it. It removes itself once done.
 */
class PopupHierarchyListener implements HierarchyListener {
    final PopupPositioner positioner;
    final Component component;
    final DateField2 field;
    final boolean forTextField;
    final CompletableFuture future;

    PopupHierarchyListener(PopupPositioner positioner, Component component, DateField2 field, boolean forTextField, CompletableFuture future) {
        this.positioner = positioner;
        this.component = component;
        this.field = field;
        this.forTextField = forTextField;
        this.future = future;
    }

    @Override
    public void hierarchyChanged(HierarchyEvent event) {
        if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0 || !component.isShowing()) {
            return;
        }
        RootPaneContainer container = ComponentUtils.getRootPaneContainer(component);
        if (container == null) {
            return;
        }
        component.removeHierarchyListener(this);
        future.complete(PopupPositioner.buildPopupFor(field, container, component, forTextField));
    }
}
