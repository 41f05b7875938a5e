/*
 * Checks TextFormatter.removeMatches with a two-group pattern, and the pattern that PatternOptions
 * builds from a word list.
 */
package feature.pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Removing the text a custom pattern's second group matches. */
class TextFormatterTest {

    @Test
    void aSuffixStartingWithSpaceIsRemovedAtTheEndOfTheText() {
        // Group 1 is the last word character and group 2 is the space and Inc. Only group 2 is
        // removed, so "Acme Inc" becomes "Acme".
        Pattern suffix = Pattern.compile("(\\w)(\\s+Inc)");
        assertEquals("Acme", TextFormatter.removeMatches(suffix, "Acme Inc"));
    }

    @Test
    void aWordWithRegexCharactersMatchesItselfLiterally() {
        // As regex, S+P is a quantifier and (AB an unclosed group that would not compile. A
        // pattern that builds and finds S+P shows the words are quoted.
        Pattern words = new PatternOptions().withWords("S+P", "(AB").getPattern();
        assertTrue(words.matcher("the S+P index").find());
    }
}
