package trader.common.buttons;

import javax.swing.Action;

import trader.action.HotkeyButtonAction;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurablePresentation;

/**
 * The action of a configured button of an internal button panel: it runs the button's hotkey
 * action and shows the label and colours the configuration gives it.
 */
class ConfiguredButtonAction extends HotkeyButtonAction {

    private static final long serialVersionUID = 1L;

    private final InternalButtonPanel panel;
    private final ConfigurableButton button;

    ConfiguredButtonAction(InternalButtonPanel panel, ConfigurableButton button) {
        super(button.getAction());
        this.panel = panel;
        this.button = button;
        ConfigurablePresentation display = button.getDisplay();
        // A fixed label from the configuration replaces the action's own; a generated one is
        // set from the selection by the panel's selection processor.
        if (display != null && !display.isDynamicLabel() && display.getLabel() != null) {
            putValue(Action.NAME, display.getLabel());
        }
    }

    /** The configured button the action was made from. */
    public ConfigurableButton getButton() {
        return button;
    }

    /** The panel the button is shown in. */
    InternalButtonPanel getPanel() {
        return panel;
    }
}
