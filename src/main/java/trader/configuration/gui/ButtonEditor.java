package trader.configuration.gui;

import trader.configuration.data.button.ConfigurableButton;

/**
 * An action editor that also needs the button whose action it edits.
 */
public interface ButtonEditor {
    void setButton(ConfigurableButton button);
}
