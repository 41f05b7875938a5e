package feature.advisorsetup.models;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Brings the Models pane's buttons up to date each time its toolbar is shown again, since models
 * may have changed while the pane was hidden.
 */
final class ModelsHierarchyListener implements HierarchyListener {

    private final AdvisorSetupModelsPanel panel;

    ModelsHierarchyListener(AdvisorSetupModelsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0 || !e.getChanged().isShowing()) {
            return;
        }
        AdvisorSetupModelsPanel.updateButtonStatesOf(panel);
    }
}
