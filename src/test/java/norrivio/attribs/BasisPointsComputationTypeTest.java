/*
 * Tests BasisPointsComputationType, which stores a DisplayType as its integer code and offers
 * annualized and compound rate as its choices. Selecting a rate type stores that type's code.
 * Selecting any other type, or setting a code that matches no rate type, makes getSelected follow
 * the user's basis points preference each time it is read. The second test changes that shared
 * preference and restores it in finally, so later tests see the original value.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.DisplayType;
import jclient.ClientContext;
import jclient.UserPreferences;

/** The rate type chosen for an order's basis points: the two rate types are kept, any other choice falls back to the user's preferred type. */
class BasisPointsComputationTypeTest {

    private static UserPreferences.BasisPointsPreferences prefs() {
        return ClientContext.getInstance().getPreferences().getBasisPointsPreferences();
    }

    @Test
    void rateTypesAreStoredAsTheirCodeAndShown() {
        BasisPointsComputationType type = new BasisPointsComputationType();
        // getDisplayValue is null until a type is selected.
        assertNull(type.getDisplayValue(null, null), "nothing shown before a choice");
        type.setSelected(DisplayType.COMPOUND_RATE);
        assertEquals(DisplayType.COMPOUND_RATE.getCode(), type.getIntValue());
        assertSame(DisplayType.COMPOUND_RATE, type.getSelected());
        // "Compound Rate" is the label shown for COMPOUND_RATE.
        assertEquals("Compound Rate", type.getDisplayValue(null, null));
        type.setSelected(DisplayType.ANNUALIZED_RATE);
        assertSame(DisplayType.ANNUALIZED_RATE, type.getSelected());
        // The choices come back annualized first, then compound.
        assertArrayEquals(new DisplayType[] { DisplayType.ANNUALIZED_RATE, DisplayType.COMPOUND_RATE }, type.getChoices(null, null, null));
        assertTrue(type.isDefaultChoice(null));
        // Both null and NORMAL count as the default choice; a rate type does not.
        assertTrue(type.isDefaultChoice(DisplayType.NORMAL));
        assertFalse(type.isDefaultChoice(DisplayType.ANNUALIZED_RATE));
    }

    @Test
    void otherChoicesAndCodesFollowThePreferredType() {
        DisplayType was = prefs().getDisplayType();
        try {
            prefs().setDisplayType(DisplayType.ANNUALIZED_RATE);
            BasisPointsComputationType type = new BasisPointsComputationType();
            type.setSelected(DisplayType.NORMAL);
            // NORMAL is not stored as such: the code saved is that of the preferred type, here
            // ANNUALIZED_RATE.
            assertEquals(DisplayType.ANNUALIZED_RATE.getCode(), type.getIntValue());
            type.setIntValue(7); // no rate type
            assertSame(DisplayType.ANNUALIZED_RATE, type.getSelected());
            prefs().setDisplayType(DisplayType.COMPOUND_RATE);
            // With code 7 stored, changing the preference changes the selection. The preference is
            // therefore read on each call, not captured when setIntValue runs.
            assertSame(DisplayType.COMPOUND_RATE, type.getSelected());
            type.setIntValue(DisplayType.ANNUALIZED_RATE.getCode());
            assertSame(DisplayType.ANNUALIZED_RATE, type.getSelected(), "a stored rate type wins over the preference");
        } finally {
            prefs().setDisplayType(was);
        }
    }
}
