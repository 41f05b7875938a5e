package feature.selector.menu;

import java.awt.event.ActionEvent;

/**
 * Methods here will be invoked as a result of {@link ActionEvent}s happening
 * with a menu item or a menu
 */
public interface ActionHandler {
    /**
     * Handles the action event
     *
     * @param ev an {@link ActionEvent}
     */
    void onPrimary(ActionEvent ev);

    /**
     * Handles the action event after the popup is closed
     *
     * @param ev an {@link ActionEvent}
     */
    void onSecondary(ActionEvent ev);
}
