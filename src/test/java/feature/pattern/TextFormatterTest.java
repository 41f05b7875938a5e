package feature.pattern;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Shortening names to fit: capitalising words, dropping articles and chosen words, and cutting the joined text to a limit. */
class TextFormatterTest {

    @Test
    void eachValueIsCapitalisedAndLosesArticlesAndChosenWords() {
        PatternOptions options = new PatternOptions().setPrefixMatch(true).setNegated(true).withWords("inc", "corp");
        assertArrayEquals(new String[] {"Apple ", "", "", " Bank Of America "},
                TextFormatter.formatAll(options, new String[] {"apple INC", null, "  the ", "the bank of america corp"}));
        assertArrayEquals(new String[] {"the apple inc"},
                TextFormatter.formatAll(new PatternOptions(), new String[] {" the apple inc "}), "no option changes only the ends");
        assertArrayEquals(new String[] {"The Apple"},
                TextFormatter.formatAll(new PatternOptions().setPrefixMatch(true), new String[] {"the apple"}));
    }

    @Test
    void joinedTextOverTheLimitLosesWhitespaceThenMarkupThenIsCut() {
        String[] pieces = {"ab cd", " ef"};
        assertEquals("ab cdef", TextFormatter.formatJoined(new PatternOptions().setLimit(7), pieces), "pieces are trimmed, within the limit");
        assertEquals("abcdef", TextFormatter.formatJoined(new PatternOptions().setLimit(6).setSuffixMatch(true), pieces));
        assertEquals("abcde", TextFormatter.formatJoined(new PatternOptions().setLimit(5).setSuffixMatch(true), pieces));
        assertEquals("ab cd", TextFormatter.formatJoined(new PatternOptions().setLimit(5), pieces), "only cut");
        assertEquals("x&amp;y", TextFormatter.formatJoined(new PatternOptions().setLimit(7).setSuffixMatch(true).setWholeWord(true),
                new String[] {"x&amp; y"}), "markup stays when losing whitespace is enough");
        String[] marked = {"a<b>b</b>   c", "d"};
        assertEquals("ab cd", TextFormatter.formatJoined(new PatternOptions().setLimit(9).setWholeWord(true), marked));
        assertEquals("ab ", TextFormatter.formatJoined(new PatternOptions().setLimit(3).setWholeWord(true), marked));
        String[] withArticle = {"the cat", "dog"};
        assertEquals("catdog", TextFormatter.formatJoined(new PatternOptions().setSuffixMatch(true).setNegated(true), withArticle), "the joined text is trimmed");
        assertEquals(" catdog", TextFormatter.formatJoined(new PatternOptions().setNegated(true), withArticle));
    }

    @Test
    void articlesAreDroppedAsWholeWordsOnly() {
        assertEquals("see cat", TextFormatter.removeArticles("see the cat"));
        assertEquals("Theme of Anthem", TextFormatter.removeArticles("The Theme of an Anthem"));
        assertEquals("cat ", TextFormatter.removeArticles("cat and"));
        assertEquals("", TextFormatter.removeArticles("the"));
        assertEquals("bread, butter", TextFormatter.removeArticles("bread, and butter"));
        assertEquals("Incorporated .", TextFormatter.removeMatches(new PatternOptions().withWords("inc").getPattern(), "Incorporated Inc."));
    }

    @Test
    void wordsAreCapitalisedAtTheirFirstLetterAndWhitespaceRemoved() {
        assertEquals("3Rd Item Of Ibm-Corp", TextFormatter.capitalizeWords("3rd item of ibm-corp"));
        assertEquals("_X-Y", TextFormatter.capitalizeWords("_x-y"));
        assertEquals("abc", TextFormatter.removeWhitespace(" a  b\tc "));
    }
}
