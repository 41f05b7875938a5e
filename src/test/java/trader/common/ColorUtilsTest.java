/*
 * Checks that ColorUtils.adjust turns a text colour barely lighter than a mid-grey background into
 * one whose contrast ratio with it is at least 4.5.
 */
package trader.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ColorUtilsTest {

    @Test
    void textOnAMidGreyBackgroundIsMadeReadable() {
        Color background = new Color(128, 128, 128);

        Color adjusted = ColorUtils.adjust(new Color(140, 140, 140), background, 12);

        assertTrue(ColorUtils.contrast(adjusted, background) >= 4.5);
    }
}
