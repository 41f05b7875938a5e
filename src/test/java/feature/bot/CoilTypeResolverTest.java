/*
 * Exercises CoilTypeResolver's lookups of an enum constant by its key, using the weekday enum.
 * resolve trims blanks, ignores case, and gives null or a supplied default when nothing matches,
 * while find matches the key exactly.
 */
package feature.bot;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import feature.bot.nlp.TimeData$DayOfWeek;
import org.junit.jupiter.api.Test;

/** Looking up a keyed enum constant from the NLP reply's text. */
class CoilTypeResolverTest {

    private static final TimeData$DayOfWeek[] DAYS = TimeData$DayOfWeek.values();

    @Test
    void resolveFindsTheConstantByKeyIgnoringCaseAndBlanks() {
        assertSame(TimeData$DayOfWeek.FRIDAY, CoilTypeResolver.resolve("FRIDAY", DAYS));
        assertSame(TimeData$DayOfWeek.MONDAY, CoilTypeResolver.resolve(" monday ", DAYS));
        assertNull(CoilTypeResolver.resolve("someday", DAYS));
        // The three-argument form returns the given default instead of null when no key matches.
        assertSame(TimeData$DayOfWeek.SUNDAY, CoilTypeResolver.resolve("someday", DAYS, TimeData$DayOfWeek.SUNDAY));
    }

    @Test
    void findMatchesExactlyAndEmptyKeysFallBack() {
        assertNull(CoilTypeResolver.find("friday", DAYS), "find is case sensitive");
        assertNull(CoilTypeResolver.find("", DAYS));
        assertNull(CoilTypeResolver.resolve(null, DAYS));
        // An empty key falls back to the default, but a key that does match wins over it.
        assertSame(TimeData$DayOfWeek.TUESDAY, CoilTypeResolver.findOrDefault("", DAYS, TimeData$DayOfWeek.TUESDAY));
        assertSame(TimeData$DayOfWeek.SATURDAY, CoilTypeResolver.findOrDefault("SATURDAY", DAYS, TimeData$DayOfWeek.TUESDAY));
    }
}
