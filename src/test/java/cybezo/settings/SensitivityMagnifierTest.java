package cybezo.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** Reading a saved sensitivity back from its tag or tag text; unknown ones give none. */
class SensitivityMagnifierTest {

    @Test
    void eachSensitivityIsFoundByItsTagAndByItsTextInAnyCase() {
        for (SensitivityMagnifier s : SensitivityMagnifier.values()) {
            assertEquals(s, SensitivityMagnifier.fromTag(s.tag()));
            assertEquals(s, SensitivityMagnifier.fromTagValue(s.tag().value().toUpperCase()));
        }
        assertEquals(SensitivityMagnifier.MEDIUM, SensitivityMagnifier.fromTag(Tags.SENSITIVITY_MEDIUM));
        assertEquals(800, SensitivityMagnifier.HIGH.axisRatio());
        assertEquals(3, SensitivityMagnifier.HIGH.magnifier());
    }

    @Test
    void unknownOrMissingTagsGiveNone() {
        assertNull(SensitivityMagnifier.fromTag(null));
        assertNull(SensitivityMagnifier.fromTag(new Tags("Sensitivity_None")));
        assertNull(SensitivityMagnifier.fromTagValue(null));
        assertNull(SensitivityMagnifier.fromTagValue("extreme"));
    }
}
