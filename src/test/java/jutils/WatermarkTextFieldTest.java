/*
 * Tests WatermarkTextField. shouldPaintWatermark says whether the hint is drawn for a given text:
 * true for blank or whitespace-only text, false once the watermark is removed, and true over typed
 * text when enableIfTextExists is on. In that mode the hint uses the foreground colour, not gray.
 * Setting the suffix fires a property change only when the suffix text changes, and the preferred
 * width grows for the hint and again for the suffix while the height stays the same.
 */
package jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Input fields with a gray hint (watermark) and a unit suffix: when the hint shows and how wide the field asks to be. */
class WatermarkTextFieldTest {

    @Test
    void hintShowsOnlyWhileTheFieldIsBlank() {
        WatermarkTextField field = new WatermarkTextField(null, null, 5, "Symbol");
        assertTrue(field.shouldPaintWatermark(""));
        assertTrue(field.shouldPaintWatermark("   "), "whitespace counts as blank");
        assertFalse(field.shouldPaintWatermark("IBM"));
        assertEquals(Color.GRAY, field.getWatermarkColor());

        field.removeWatermark();
        // Once the watermark is removed, even blank text shows no hint.
        assertFalse(field.shouldPaintWatermark(""));
    }

    @Test
    void hintCanStayOverTypedTextInTheTextColor() {
        WatermarkTextField field = new WatermarkTextField("IBM");
        field.watermark("Symbol");
        field.enableIfTextExists(true);
        assertTrue(field.shouldPaintWatermark("IBM"));
        // With the hint kept over typed text, it is drawn in the field's foreground colour instead
        // of gray.
        assertEquals(field.getForeground(), field.getWatermarkColor());
    }

    @Test
    void suffixChangeIsAnnouncedOnce() {
        WatermarkTextField field = new WatermarkTextField();
        List<Object> changes = new ArrayList<>();
        field.addPropertyChangeListener(WatermarkTextField.WATERMARK_SUFFIX_PROPERTY, e -> changes.add(e.getNewValue()));
        field.watermarkSuffix("ms", 4);
        // The same suffix with only the number changed fires no event.
        field.watermarkSuffix("ms", 2);
        // Clearing the suffix fires once more, with null as the new value.
        field.watermarkSuffix(null, 4);
        assertEquals(java.util.Arrays.asList("ms", null), changes);
    }

    @Test
    void fieldIsWideEnoughForHintAndSuffix() {
        WatermarkTextField plain = new WatermarkTextField(1);
        WatermarkTextField hinted = new WatermarkTextField(1);
        hinted.watermark("A rather long watermark text");
        int hintOnly = hinted.getPreferredSize().width;
        assertTrue(hintOnly > plain.getPreferredSize().width);
        assertEquals(plain.getPreferredSize().height, hinted.getPreferredSize().height);
        hinted.watermarkSuffix("seconds", 4);
        assertTrue(hinted.getPreferredSize().width > hintOnly);
        // The maximum height equals the preferred height, so a layout cannot stretch the field
        // vertically.
        assertEquals(hinted.getPreferredSize().height, hinted.getMaximumSize().height, "never taller than preferred");
    }
}
