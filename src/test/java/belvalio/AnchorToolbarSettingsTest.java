/*
 * Tests the setting behind the main toolbar and the buttons buildToolbar fills it with under the
 * productionDemo and simplified flags. Those flags live in the config of the shared client
 * context, so the test records them when the class is built and writes them back after each test.
 * Without that, a flag left set here would carry into later tests that use the same context.
 */
package belvalio;

import static org.junit.jupiter.api.Assertions.*;


import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientConfig;
import jclient.ClientContext;
import jtoolbar.JtsToolbar;

/** The main toolbar's setting: a visible, docked toolbar with labels, and the buttons it is built with. */
class AnchorToolbarSettingsTest {

    /**
     * JUnit builds a new instance for each test, so these fields hold the flag values from just
     * before that test, and restore returns exactly to them.
     */
    private final ClientConfig config = ClientContext.getInstance().getConfig();
    private final boolean wasDemo = config.isProductionDemo();
    private final boolean wasSimplified = config.isSimplified();

    @AfterEach
    void restore() {
        config.setBoolean("productionDemo", wasDemo);
        config.setBoolean("simplified", wasSimplified);
    }

    @Test
    void theMainToolbarStartsVisibleDockedAndLabelled() throws Exception {
        ToolbarSetting[] setting = new ToolbarSetting[1];
        // The toolbar is built on the Swing event thread. The one-element array carries the result
        // out of the lambda, which cannot assign a local variable.
        SwingUtilities.invokeAndWait(() -> setting[0] = new JtsToolbar("Main", true).getSetting());
        assertTrue(setting[0] instanceof AnchorToolbarSettings);
        assertTrue(setting[0].isVisible());
        assertFalse(setting[0].isFloatable());
        assertTrue(setting[0].isShowLabels());
    }

    @Test
    void theDemoGetsItsOwnButtonsAndRebuildingAddsNoDuplicates() {
        AnchorToolbarSettings setting = new AnchorToolbarSettings();
        config.setBoolean("productionDemo", true);
        // Building twice in demo mode still gives 8 items, so a rebuild replaces the items instead
        // of appending to them.
        setting.buildToolbar();
        setting.buildToolbar();
        assertEquals(8, setting.getItems().size());
        assertEquals(JtsToolbar.DEMO_FIRST_BUTTON, setting.getItems().getItem(0));
        assertFalse(setting.getItems().contains(JtsToolbar.PRIMARY_BUTTON));

        // With demo off, the items switch to the primary set. With simplified false the advanced
        // button is present, and a rebuild with simplified true drops it.
        config.setBoolean("productionDemo", false);
        config.setBoolean("simplified", false);
        setting.buildToolbar();
        assertEquals(JtsToolbar.PRIMARY_BUTTON, setting.getItems().getItem(0));
        assertTrue(setting.getItems().contains(JtsToolbar.ADVANCED_BUTTON));
        assertFalse(setting.getItems().contains(JtsToolbar.DEMO_FIRST_BUTTON));
        config.setBoolean("simplified", true);
        setting.buildToolbar();
        assertFalse(setting.getItems().contains(JtsToolbar.ADVANCED_BUTTON));
    }
}
