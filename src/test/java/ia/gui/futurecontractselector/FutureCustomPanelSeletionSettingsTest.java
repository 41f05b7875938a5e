/*
 * Tests the FutureCustomPanelSeletionSettings modes: all, custom, a count, and named contracts. It
 * checks that each choice clears the one before it, that a new or empty named choice is inactive,
 * and how differsFrom compares two settings.
 */
package ia.gui.futurecontractselector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The future contracts a panel shows: all, custom, the first N or named ones, and whether two choices differ. */
class FutureCustomPanelSeletionSettingsTest {

    /**
     * Builds settings holding the given contract names. With no names, the list is empty.
     */
    private static FutureCustomPanelSeletionSettings named(String... names) {
        FutureCustomPanelSeletionSettings s = new FutureCustomPanelSeletionSettings();
        s.selectContracts(List.of(names));
        return s;
    }

    @Test
    void eachChoiceReplacesThePreviousOne() {
        FutureCustomPanelSeletionSettings s = named("ESZ6", "ESH7");
        assertTrue(s.hasContractSelection());
        // A count clears the named list, so hasContractSelection turns false.
        s.selectContractCount(4);
        assertEquals(4, s.getContractCount());
        assertFalse(s.hasContractSelection());
        assertTrue(s.getSpecificContractSelection().isEmpty());
        s.selectAll();
        assertTrue(s.isAll());
        // All mode carries no count.
        assertNull(s.getContractCount());
        s.selectCustom();
        assertTrue(s.isSelected());
        assertFalse(s.isAll());
        // The defaults are a count of 12, and they make the settings active.
        s.setDefaults();
        assertEquals(12, s.getContractCount());
        assertTrue(s.isActive());
    }

    @Test
    void aNewOrEmptyNamedChoiceIsInactive() {
        assertFalse(new FutureCustomPanelSeletionSettings().isActive());
        assertFalse(named().isActive());
    }

    @Test
    void choicesDifferByModeCountOrNamesInAnyOrder() {
        // Names are compared without regard to order.
        assertFalse(named("A", "B").differsFrom(named("B", "A")));
        assertTrue(named("A", "B").differsFrom(named("A", "C")));
        FutureCustomPanelSeletionSettings four = new FutureCustomPanelSeletionSettings();
        four.selectContractCount(4);
        FutureCustomPanelSeletionSettings six = new FutureCustomPanelSeletionSettings();
        six.selectContractCount(6);
        assertTrue(four.differsFrom(six));
        assertTrue(four.differsFrom(named("A")));
        // differsFrom is not symmetric here: an inactive new settings differs from a count of
        // four, but four does not differ from the inactive one.
        assertTrue(new FutureCustomPanelSeletionSettings().differsFrom(four));
        assertFalse(four.differsFrom(new FutureCustomPanelSeletionSettings()));
    }
}
