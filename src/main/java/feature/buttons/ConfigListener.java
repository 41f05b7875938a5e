package feature.buttons;

import jutils.StringUtils;

import trader.configuration.ConfigurationListener;

/** Rebuilds a buttons window on the event thread when its group's settings change. */
class ConfigListener implements ConfigurationListener {

    private final ButtonsWindow window;

    ConfigListener(ButtonsWindow window) {
        this.window = window;
    }

    @Override
    public void onConfigurationChanged() {
        StringUtils.invokeLater(new ConfigUpdateTask(window));
    }
}
