package trader.configuration.data.button;

import java.util.Observer;

import trader.configuration.data.TraderConfig;

/**
 * Ties a window's buttons to its configuration: a change of the buttons marks the configuration
 * to be saved.
 */
public class ButtonsBinding {

    private final ButtonsMgr buttons;
    private final TraderConfig config;
    private final Observer observer;

    public ButtonsBinding(ButtonsMgr buttons, TraderConfig config) {
        this.buttons = buttons;
        this.config = config;
        this.observer = (o, arg) -> config.setDirty(true);
        if (buttons != null) {
            buttons.addObserver(observer);
        }
    }

    public ButtonsMgr getButtons() {
        return buttons;
    }

    public TraderConfig getConfig() {
        return config;
    }

    /** Stops following the buttons. */
    public void dispose() {
        if (buttons != null) {
            buttons.removeObserver(observer);
        }
    }
}
