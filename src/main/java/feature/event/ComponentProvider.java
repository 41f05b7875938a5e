package feature.event;

import java.awt.Component;

/**
 * Event that carries the component it originated from.
 */
public interface ComponentProvider {

    /**
     * Handler lookup starts here to find the owning desktop host, frame and window group.
     */
    Component getComponent();

}
