package feature.volatilitylab.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays a strip panel out again when the container holding it is resized, so the number of values
 * shown follows the width available.
 */
class StripResizeListener extends ComponentAdapter {
    final AbstractStripPanel<?, ?> owner;

    StripResizeListener(AbstractStripPanel<?, ?> owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent event) {
        owner.refresh();
    }
}
