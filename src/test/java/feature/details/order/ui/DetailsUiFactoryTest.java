/*
 * Checks the shared DetailsUiFactory text helpers: label lookups that fall back to the name and
 * description registered for an algo, link texts, and the line wrapping of long hints.
 */
package feature.details.order.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Texts of the order details form: translations with algo fallbacks, wrapped hints. */
class DetailsUiFactoryTest {

    private final DetailsUiFactory factory = DetailsUiFactory.INSTANCE;

    @Test
    void registeredAlgoNamesStandInForMissingTranslations() {
        // After registerLabel, a Header falls back to the registered name and a Hint ends with the
        // description in parentheses. A registered algo without a Description gives an empty
        // string. An unregistered algo gives the underscore-joined key from translateWithFallback
        // and null from translateOrDefault.
        factory.registerLabel("T9Drift", "Drift", "Moves slowly");
        assertEquals("Drift", factory.translateWithFallback("Select", "T9Drift", "Header"));
        assertTrue(factory.translateWithFallback("Input", "T9Drift", "Hint").endsWith(" (Moves slowly)"));
        assertEquals("", factory.translateOrDefault("Select", "T9Drift", "Description"));
        assertEquals("Select_T9Unknown_Header", factory.translateWithFallback("Select", "T9Unknown", "Header"));
        assertNull(factory.translateOrDefault("Select", "T9Unknown", "Header"));
        // The spaces around the text are trimmed and the rest is underlined in HTML.
        assertEquals("<html><u>Fold</u></html>", factory.toLinkText(" Fold "));
    }

    @Test
    void longHintsBreakAtTheFirstSpacePastEachEightyCharactersButNotInTheNote() {
        String a = "a".repeat(85);
        String b = "b".repeat(85);
        String note = "<br>* - " + "n ".repeat(60);
        // Each 85-character run is followed by a break at the next space, while the note starting
        // at <br>* - stays unwrapped although it is longer than eighty characters.
        assertEquals(a + "<br>" + b + "<br>end" + note, factory.wrapLines(a + " " + b + " end" + note));
        assertEquals("short text", factory.wrapLines("short text"));
    }
}
