package feature.performance;

import feature.font.FontType;

import trader.configuration.ConfigurationListener;

/**
 * Registered under the key of a scenario layout: when the layout's settings are loaded again the
 * scenario config is set back to trader mode, and the font the layout was built with is kept.
 */
class ScenarioLayoutConfigListener implements ConfigurationListener {
    private final PerformanceDetailsTask task;
    private final FontType fontType;

    ScenarioLayoutConfigListener(PerformanceDetailsTask task, FontType fontType) {
        this.task = task;
        this.fontType = fontType;
    }

    @Override
    public void onConfigurationChanged() {
        PerformanceWindowLauncher.setTraderFlag(true);
    }

    public PerformanceDetailsTask getTask() {
        return task;
    }

    public FontType getFontType() {
        return fontType;
    }
}
