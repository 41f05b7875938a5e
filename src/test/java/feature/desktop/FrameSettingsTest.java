/*
 * Checks that FrameSettings copies a frame's placement from a ParentPredicate: its bounds,
 * maximized state, whether it is snapped, and the key of its configuration. A stub built by the
 * frame helper supplies fixed values, and each test compares the settings read back.
 */
package feature.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

import belvalio.InternalFrameConfiguration;
import feature.tabs.TabHost;
import twslaunch.desktop.SnapType;

/** The settings of a frame made again from an existing frame's placement. */
class FrameSettingsTest {

    /**
     * Returns the given values as they are; getTabs always gives null.
     */
    private static ParentPredicate frame(Rectangle bounds, boolean maximized, SnapType snap, InternalFrameConfiguration cfg) {
        return new ParentPredicate() {
            public Rectangle getBounds() { return bounds; }
            public boolean isMaximized() { return maximized; }
            public SnapType getSnapType() { return snap; }
            public TabHost getTabs() { return null; }
            public InternalFrameConfiguration getConfiguration() { return cfg; }
        };
    }

    @Test
    void aFrameCopiesItsBoundsMaximizedStateSnapAndConfigKey() {
        Rectangle bounds = new Rectangle(10, 20, 300, 200);
        // SnapType.SNAP is read as snapped, and the config key is the key the configuration was
        // made with.
        FrameSettings s = new FrameSettings(frame(bounds, true, SnapType.SNAP, new InternalFrameConfiguration("quotes.1")), null);
        assertEquals(bounds, s.getBounds());
        assertTrue(s.isMaximized());
        assertTrue(s.isSnapped());
        assertEquals("quotes.1", s.getConfigKey());
    }

    @Test
    void aFreeFrameWithoutConfigurationIsNotSnappedAndHasNoKey() {
        // With no configuration there is no key to copy, so getConfigKey is null.
        FrameSettings s = new FrameSettings(frame(new Rectangle(0, 0, 50, 50), false, SnapType.FREE, null), null);
        assertFalse(s.isMaximized());
        assertFalse(s.isSnapped());
        assertNull(s.getConfigKey());
    }
}
