/*
 * Builds a two-level tree of OrderDefaultLink nodes, a stock node with an IBM preset beneath it.
 * The use-default and paste-settings buttons are taken from a new OptionsPanel and refreshed
 * through updateFor on the preset node. The stored default is static on OptionsPanel, so it is
 * cleared after each test along with the installed session. Paste becomes enabled only once a
 * default is stored, and a read-only preset disables both buttons.
 */
package feature.configure.panels;

import static org.junit.jupiter.api.Assertions.*;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;
import feature.configure.ButtonEnabledSource;
import feature.configure.ConfigurationNode;
import jclient.ClientContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Use-default and paste-settings follow a preset node selected in the settings tree. */
class PresetNodeActionsTest {
    /**
     * A fresh session per test instance, installed as the global context by the initializer below
     * and removed in uninstall.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    /**
     * Clearing the static current default first keeps a copy stored by one test from enabling
     * paste in the next.
     */
    @AfterEach void uninstall() {
        OptionsPanel.setCurrentDefault(null);
        ClientContext.install(null);
    }

    /**
     * The stock node has only a security type; ibm is added as its child, which makes stocks its
     * parent.
     */
    private final OrderDefaultLink stocks = new OrderDefaultLink(new OrderDefault("STK", null, null));
    private final OrderDefaultLink ibm = stocks.addChild(new OrderDefault("STK", "IBM", null));

    /**
     * Returns the first button that is an instance of type, or fails with that class's simple
     * name.
     */
    private static ButtonEnabledSource action(ButtonEnabledSource[] buttons, Class<?> type) {
        for (ButtonEnabledSource b : buttons) {
            if (type.isInstance(b)) {
                return b;
            }
        }
        throw new AssertionError("the options page has no " + type.getSimpleName());
    }

    @Test
    void useDefaultAndPasteAreEnabledForAPresetNode() {
        ButtonEnabledSource[] buttons = new OptionsPanel().getButtons();
        ButtonEnabledSource useDefault = action(buttons, UseDefaultAction.class);
        ButtonEnabledSource paste = action(buttons, PasteSettingsAction.class);
        ConfigurationNode node = ibm;
        assertSame(stocks, node.getParent(), "the preset node hangs under its security type's node");

        useDefault.updateFor(node);
        paste.updateFor(node);
        assertTrue(useDefault.isVisible());
        assertTrue(useDefault.isEnabled(), "the preset's settings can be stored");
        assertTrue(paste.isVisible());
        assertFalse(paste.isEnabled(), "nothing stored yet");

        // Stores a copy of the stock node's settings, which is what paste needs before it enables.
        OptionsPanel.setCurrentDefault(stocks.getOrderDefault().copy());
        paste.updateFor(node);
        assertTrue(paste.isEnabled(), "the stored settings can be pasted");

        // Marking the preset read-only and refreshing both buttons disables them, even though a
        // default is still stored.
        ibm.setReadOnly(true);
        useDefault.updateFor(node);
        paste.updateFor(node);
        assertFalse(useDefault.isEnabled(), "read-only presets keep their settings");
        assertFalse(paste.isEnabled(), "read-only presets keep their settings");
    }
}
