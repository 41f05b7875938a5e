package feature.performance;

import belvalio.WindowConfiguration;

import feature.desktop.DesktopConfiguration;

/**
 * Float handler of the scenario window of a performance layout: the window keeps the desktop it
 * floated out of and is restored with the layout from then on.
 */
class ScenarioWindowFloatHandler extends holdingsExpiriesKey {

    ScenarioWindowFloatHandler(WindowConfiguration configuration) {
        super(configuration);
    }

    @Override
    public void runCall(DesktopConfiguration desktop) {
        super.runCall(desktop);
        getConfiguration().setRestorable(true);
    }
}
