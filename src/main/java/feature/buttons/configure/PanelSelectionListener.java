/*
 * Forwards every feature selection event to the panel's onFeatureChange, which syncs the button
 * table with the enabled features.
 */
package feature.buttons.configure;

import feature.selector.SelectionEvent;
import feature.selector.SelectionListener;

/**
 * Listens to feature selection changes
 */
class PanelSelectionListener implements SelectionListener {
    final ButtonGroupConfigPanel panel;

    PanelSelectionListener(ButtonGroupConfigPanel p) {panel = p;}

    @Override
    public void selectionChanged(SelectionEvent event) {
        ButtonGroupConfigPanel.onFeatureChange(panel);
    }
}
