package trader.configuration.data.settings;

import trader.configuration.data.PercentLookupImpl;

/**
 * The kinds of hotkey action the buttons of a button group may carry. The default scope lists no
 * kind, so every kind of action is supported.
 */
public class ButtonHotkeyScope extends PercentLookupImpl {

    private static final ButtonHotkeyScope DEFAULT = new ButtonHotkeyScope();

    /** The scope shared by the button groups: every kind of action. */
    public static ButtonHotkeyScope getDefault() {
        return DEFAULT;
    }
}
