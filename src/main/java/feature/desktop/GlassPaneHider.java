/*
 * Queued by GlassPaneDarkener, this task hides one glass pane through setVisibleInternal(false);
 * the component must be a PopupMaskPanel or the cast fails.
 */
package feature.desktop;

import java.awt.Component;

class GlassPaneHider implements Runnable {
    final GlassPaneDarkener owner;
    final Component  component;

    GlassPaneHider( GlassPaneDarkener p, Component component0 ) {
        owner = p;
        component = component0;
    }

    @Override
    public void run() {
        ((PopupMaskPanel)component).setVisibleInternal(false);
    }
}
