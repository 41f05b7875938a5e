package feature.performance.scenario.model;

import java.awt.Font;

import jclient.FontChangeListener;

/** Gives the scenario tab's table the font the user picked for the window. */
final class TableFontListener implements FontChangeListener {
    private final PerformanceScenarioTab tab;

    TableFontListener(PerformanceScenarioTab tab) {
        this.tab = tab;
    }

    @Override
    public void onFontChanged(Font font) {
        if (font != null) {
            tab.applyFont2(font);
        }
    }
}
