package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The blotter's filter flags: taking them from saved settings and reporting whether an update changed any. */
class FilterFlagsTest {

    @Test
    void updateReportsChangeOnlyWhenAFlagDiffers() {
        FilterSettings saved = new FilterSettings();
        saved.setShowWorking(true);
        saved.setShowCompletedRoutes(true);
        FilterFlags flags = new FilterFlags();
        flags.setFlags(saved);
        assertFalse(flags.updateFlags(true, true, false));
        assertTrue(flags.updateFlags(true, false, false));
        assertFalse(flags.updateFlags(true, false, false));
    }

    @Test
    void eachFlagCountsOnItsOwn() {
        FilterFlags flags = new FilterFlags();
        assertTrue(flags.updateFlags(true, false, false));
        assertTrue(flags.updateFlags(true, false, true));
        assertFalse(flags.updateFlags(true, false, true));
        assertTrue(flags.updateFlags(false, false, true));
    }
}
