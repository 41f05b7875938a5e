/*
 * Tests AlgoAttributePreset text round trips through fromString and serialize, using the separator
 * a fresh instance reports. Malformed input is also parsed: an empty value, a value containing
 * '=', and a tag the preset does not use. fromString returns a preset, so it chains straight after
 * the constructor.
 */
package feature.configure.order.algo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Saved algo presets are written as tag=value text and read back from it. */
class AlgoAttributePresetTest {

    /**
     * Taken from an instance so the texts built here use the same separator that serialize writes.
     */
    private static final String SEP = new AlgoAttributePreset().getSeparator();

    @Test
    void serializedPresetReadsBackWithItsSelectorFlag() {
        // The third field, with value 1, is what sets the selector flag; plain has no such field
        // and reads back with the flag false.
        AlgoAttributePreset original = new AlgoAttributePreset().fromString("4091=strategy" + SEP + "4092=Adaptive" + SEP + "4093=1");
        assertTrue(original.isStrategySelector());

        AlgoAttributePreset copy = new AlgoAttributePreset().fromString(original.serialize());
        assertEquals(original, copy);
        assertEquals("strategy", copy.getName());
        assertEquals("Adaptive", copy.getValue());
        assertTrue(copy.isStrategySelector());

        AlgoAttributePreset plain = new AlgoAttributePreset().fromString("4091=maxPct" + SEP + "4092=0.1");
        assertFalse(new AlgoAttributePreset().fromString(plain.serialize()).isStrategySelector());
    }

    @Test
    void malformedOrUnknownFieldsAreSkipped() {
        // The empty value and the "a=b" value both leave the value null, and the 5000 field is
        // ignored, while the name still parses.
        AlgoAttributePreset preset = new AlgoAttributePreset()
                .fromString("4091=name" + SEP + "4092=" + SEP + "4092=a=b" + SEP + "5000=x");
        assertEquals("name", preset.getName());
        assertEquals(null, preset.getValue());
        assertFalse(preset.isStrategySelector());
    }
}
