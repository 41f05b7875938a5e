/*
 * Rebuilds a ScenarioSelectorPanel's expiry choices when the controller reports certain wintab
 * events. With check args set, events that are not ScenarioWintabEvents are ignored. Event types
 * that map to cases 1, 2 and 3 through EventTypeSwitch.ORDINALS make the panel refresh from the
 * controller's current summary.
 */
package feature.performance.scenario.ui;

import feature.performance.scenario.model.ScenarioWintabEvent;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class ScenarioEventListener
implements WintabEventListener {
    final ScenarioSelectorPanel panel;

    /**
     * Created and registered with the model's controller in the panel's constructor.
     */
    ScenarioEventListener(ScenarioSelectorPanel scenarioSelectorPanel) {
        this.panel = scenarioSelectorPanel;
    }

    @Override
    public void onEvent(WintabEvent event) {
        String[] args = ScenarioSelectorPanel.getCheckArgs();
        if (args != null && !(event instanceof ScenarioWintabEvent)) {
            return;
        }
        ScenarioWintabEvent modelEvent = (ScenarioWintabEvent)event;
        if (args != null) {
            // the first three event types change the available expiries
            switch (EventTypeSwitch.ORDINALS[modelEvent.getType().ordinal()]) {
                case 1:
                case 2:
                case 3:
                    // Reads the summary fresh from the controller instead of from the event, so
                    // the panel reflects the latest expiries.
                    ScenarioSelectorPanel.applyModel(this.panel, ScenarioSelectorPanel.modelOf(this.panel).getController().getSummary());
                    break;
                default:
                    break;
            }
        }
    }
}
