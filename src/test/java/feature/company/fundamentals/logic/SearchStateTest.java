/*
 * Checks the state of a fundamentals search: a company plus one chosen item per group. Clearing a
 * group restores its default, the root section starts as the default section, and the text
 * description starts with the company's display name. Copies compare equal, with equal hashes,
 * until a choice or the company instance changes. The hash follows changes made after it was first
 * taken.
 */
package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;
import feature.company.fundamentals.types.NewsGroup;
import jclient.Contract2;
import jfix.ColumnFilter;

/** A fundamentals search: one choice per group for one company, compared by company instance and choices. */
class SearchStateTest {

    private static final FundamentalItem ANNUAL = item("Annual");
    private static final FundamentalItem QUARTERLY = item("Quarterly");
    /**
     * A group whose cleared value falls back to ANNUAL, as the first test shows; QUARTERLY is the
     * other item.
     */
    private static final NewsGroup PERIOD = new NewsGroup("PERIOD", 41, ANNUAL, ANNUAL, QUARTERLY);

    /**
     * An anonymous item with a fixed label, the default section as its category, no selector
     * kinds, and the label as its text.
     */
    private static FundamentalItem item(String label) {
        return new FundamentalItem() {
            public String getLabel() { return label; }
            public BaseFundamentalsSection getCategory() { return BaseFundamentalsSection.DEFAULT_SECTION; }
            public feature.selector.SelectorKind[] getSelectorKinds() { return new feature.selector.SelectorKind[0]; }
            public String toString() { return label; }
        };
    }

    private final Contract2 company = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void aClearedGroupTakesItsDefaultAndTheRootFallsBackToTheDefaultSection() {
        SearchState state = new SearchState();
        state.setContext(company);
        assertSame(BaseFundamentalsSection.DEFAULT_SECTION, state.getRoot());

        state.setValue(PERIOD, QUARTERLY);
        // Setting null does not leave the group empty; it reverts to ANNUAL.
        state.setValue(PERIOD, null);
        assertSame(ANNUAL, state.getValue(PERIOD));
        assertTrue(state.describe().startsWith(company.getDisplayName() + "-"));
        assertTrue(state.describe().endsWith("Annual"));
    }

    @Test
    void copiesAreEqualUntilAChoiceOrTheCompanyInstanceDiffers() {
        SearchState state = new SearchState();
        state.setContext(company);
        state.setValue(PERIOD, QUARTERLY);
        SearchState copy = state.copy();
        assertEquals(state, copy);
        assertEquals(state.hashCode(), copy.hashCode());
        assertEquals(company, copy.getContext());

        SearchState other = state.copy();
        other.setValue(PERIOD, ANNUAL);
        assertNotEquals(state, other);

        SearchState sameCompanyAgain = state.copy();
        // A company built anew with the same values makes the states unequal, since the company is
        // compared by instance.
        sameCompanyAgain.setContext(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        assertNotEquals(state, sameCompanyAgain);
    }

    @Test
    void aStateChangedAfterHashingHashesLikeAnEqualFreshState() {
        SearchState state = new SearchState();
        state.setContext(company);
        state.setValue(PERIOD, QUARTERLY);
        // The hash is taken once before the change, and the checks below show that no stale value
        // is kept from this call.
        state.hashCode();
        state.setValue(PERIOD, ANNUAL);

        SearchState fresh = new SearchState();
        fresh.setContext(company);
        fresh.setValue(PERIOD, ANNUAL);
        assertEquals(fresh, state);
        assertEquals(fresh.hashCode(), state.hashCode());
    }
}
