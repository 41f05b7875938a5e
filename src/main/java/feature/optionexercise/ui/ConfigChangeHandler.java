/*
 * Watches for configuration changes on behalf of one exercise panel: when the panel's default
 * settings are enabled it also enables the current settings, then always refreshes the panel.
 */
package feature.optionexercise.ui;

import trader.configuration.ConfigurationListener;

class ConfigChangeHandler implements ConfigurationListener {
    final ExercisePanel panel;

    ConfigChangeHandler(ExercisePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onConfigurationChanged() {

        if (ExercisePanel.getSettings(this.panel).getDefaults().isEnabled()) {
            ExercisePanel.getSettings(this.panel).getCurrent().setEnabled(true);
        }

        ExercisePanel.refresh(this.panel);
    }
}
