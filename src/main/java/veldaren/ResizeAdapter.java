package veldaren;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Updates its {@link ResizeController} on resize, then runs the controller's callback when it is enabled and set.
 */
class ResizeAdapter extends ComponentAdapter {

    final ResizeController controller;

    ResizeAdapter(ResizeController ctl) {
        super();
        controller = ctl;
    }

    @Override
    public void componentResized(ComponentEvent event) {
        // The controller is adjusted before the callback runs, so the callback always sees the
        // adjusted state.
        ResizeController.adjustProxy(controller);
        // The callback runs only when it is enabled and not null.
        if (ResizeController.isCallbackEnabled(controller) && ResizeController.callbackOf(controller) != null)
            ResizeController.callbackOf(controller).run();
    }
}
