/*
 * Builds LocalizedName objects with two, three or four arguments. It checks which text getText and
 * getDisplayName show, and that equals and hashCode look only at the description.
 */
package com.ib.support.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import ji18n.Language;

/** The name a study output shows: its own translation, else its translated key, else its short name; names match by description. */
class LocalizedNameTest {

    @Test
    void shownNameFallsBackFromTranslationToKeyToShortName() {
        // With four arguments the second is the translation, and it is shown as given.
        assertEquals("Oberes Band", new LocalizedName("UPPER", "Oberes Band", "UB", "upper band").getText());
        // With three arguments the first is a key passed through Language.translate, and both
        // getters give that text.
        assertEquals(Language.translate("UPPER"), new LocalizedName("UPPER", "UB", "upper band").getDisplayName());
        assertEquals(Language.translate("UPPER"), new LocalizedName("UPPER", "UB", "upper band").getText());
        assertEquals("UB", new LocalizedName("UB", "upper band").getText(), "no key: the short name");
    }

    @Test
    void namesAreEqualByDescriptionAlone() {
        LocalizedName upper = new LocalizedName("UPPER", "UB", "upper band");
        assertEquals(upper, new LocalizedName("OTHER", "X", "upper band"));
        assertEquals(upper.hashCode(), new LocalizedName("OTHER", "X", "upper band").hashCode());
        assertNotEquals(upper, new LocalizedName("UPPER", "UB", "lower band"));
        // A plain string equal to the description is not an equal name.
        assertNotEquals(upper, "upper band");
        assertEquals(new LocalizedName("A", null), new LocalizedName("B", null), "no description on both sides");
        // A missing description never matches a present one.
        assertNotEquals(new LocalizedName("A", null), upper);
    }
}
