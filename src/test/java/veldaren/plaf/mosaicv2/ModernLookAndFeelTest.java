/*
 * Checks that RED_ACCENT chooses its colour by whether UIManager holds
 * "MosaicUIColors.background": absent, getColor gives the legacy colour and resolve returns its
 * argument; present, both give the V2 colour.
 */
package veldaren.plaf.mosaicv2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Theme colours: the modern colour once the mosaic theme has installed its keys, the legacy colour before. */
class ModernLookAndFeelTest {

    /**
     * The key's value is saved when each test instance is made and put back after each test,
     * because the test writes into the global UIManager defaults.
     */
    private final Object saved = UIManager.get("MosaicUIColors.background");

    @AfterEach
    void restore() {
        UIManager.put("MosaicUIColors.background", saved);
    }

    @Test
    void theColourFollowsWhetherTheMosaicThemeIsInstalled() {
        UIManager.put("MosaicUIColors.background", null);
        ModernLookAndFeel accent = ModernLookAndFeel.RED_ACCENT;
        assertEquals(accent.getLegacyColor(), accent.getColor());
        assertEquals(Color.PINK, accent.resolve(Color.PINK));
        UIManager.put("MosaicUIColors.background", Color.BLACK);
        assertEquals(accent.getV2Color(), accent.getColor());
        assertEquals(accent.getV2Color(), accent.resolve(Color.PINK));
    }
}
