/*
 * Captures one event's type and position result at construction, so the forwarding can be queued
 * and run later on another thread.
 */
package feature.performance.scenario.ui;

import feature.performance.scenario.model.PerformanceScenarioEvent;
import feature.performance.scenario.model.PositionScenario;

/** Hands a scenario event to its view on the event dispatch thread. */
final class ScenarioUpdateTask implements Runnable {
    private final PerformanceScenarioView view;
    private final PerformanceScenarioEvent.Type type;
    private final PositionScenario position;

    ScenarioUpdateTask(PerformanceScenarioView view, PerformanceScenarioEvent.Type type, PositionScenario position) {
        this.view = view;
        this.type = type;
        this.position = position;
    }

    @Override
    public void run() {
        // The values captured when the task was made are forwarded as they stand, even if newer
        // events were queued after it.
        PerformanceScenarioView.forwardScenarioEvent(view, type, position);
    }
}
