/*
 * Builds an AdvisorValidator with no groups and a list of empty, named profiles, then checks the
 * text that describe produces. The names are joined by line breaks, and a final break appears only
 * in batch mode. The after step switches the static batch mode off again for the other tests.
 */
package advisor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;

/** The list of groups and profiles the advisor is asked to repair. */
class AdvisorValidatorTest {

    @AfterEach
    void restore() {
        AdvisorWindowFactory.setBatchMode(false);
    }

    private static AdvisorValidator validatorOf(String... profileNames) {
        List<AllocationProfile> profiles = new java.util.ArrayList<>();
        for (String name : profileNames) {
            profiles.add(new AllocationProfile(name, new ListOfAllocations(), 0));
        }
        // Only profiles are supplied, so describe has just their names to list.
        return new AdvisorValidator(null, List.of(), profiles, false);
    }

    @Test
    void namesAreOneALineWithoutATrailingBreakInteractively() {
        assertEquals("P1\nP2", validatorOf("P1", "P2").describe());
        // With no profiles the result is the empty string, with no stray break.
        assertEquals("", validatorOf().describe());
    }

    @Test
    void batchRunsKeepTheLastBreak() {
        AdvisorWindowFactory.setBatchMode(true);
        assertEquals("P1\nP2\n", validatorOf("P1", "P2").describe());
    }
}
