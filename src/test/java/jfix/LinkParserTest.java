/*
 * Tests LinkParser's statics: help-page URLs built on the "faq.baseUrl" system property, finding
 * and extracting links in text, wrapping bare URLs in anchors, and the checks for custom,
 * dismissible and safe links. The property is global to the JVM, so it is cleared after each test.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Help page links: URLs under the configured help base, and links found in tooltip and message text. */
class LinkParserTest {

    private static final String BASE = "faq.baseUrl";

    @AfterEach
    void clearBase() {
        System.clearProperty(BASE);
    }

    @Test
    void pageUrlLiesUnderTheConfiguredBaseWithItsIdEncoded() {
        // With no property the base is faq:/, followed by the page name.
        assertEquals("faq:/scanner", LinkParser.SCANNER.getUrl(), "the local help base without a setting");
        System.setProperty(BASE, " https://help.example.org/pages ");
        // The property value is trimmed, the page is appended after a slash, and the id is
        // form-encoded: the space becomes + and & becomes %26.
        assertEquals("https://help.example.org/pages/scanner?id=a+b%26c", LinkParser.SCANNER.forId("a b&c").getUrl());
        // baseUrl(true) gives the base without its scheme, ending in a slash.
        assertEquals("help.example.org/pages/", LinkParser.baseUrl(true));
        assertEquals("https://other.example.org/x", LinkParser.SCANNER.forSymbol("https://other.example.org/x").getUrl(),
                "a bound link is the URL itself");
        // The link is an HTML anchor whose href is the page URL with no id.
        assertTrue(LinkParser.SCANNER.getLink().startsWith("<a href=\"https://help.example.org/pages/scanner\">"));
    }

    @Test
    void linksAreFoundAsAnchorsFirstThenBareUrls() {
        // The bare URL comes first in the text, yet extraction returns the anchor's href.
        String text = "see https://a.example.com/x or <a class='c' href='https://b.example.com/y'>here</a>";
        assertTrue(LinkParser.isLink(text));
        assertEquals("https://b.example.com/y", LinkParser.extractLink(text));
        assertEquals("https://a.example.com/x", LinkParser.extractLink("go to https://a.example.com/x now"));
        // Text without any URL comes back trimmed.
        assertEquals("plain", LinkParser.extractLink("  plain "));
        assertFalse(LinkParser.isLink("no link here"));
        // lookup follows the same rules, giving the URL when one is found and the trimmed text
        // otherwise.
        assertEquals("https://a.example.com/x", LinkParser.LINK.lookup("at https://a.example.com/x").value());
        assertEquals("word", LinkParser.LINK.lookup(" word ").value());
    }

    @Test
    void bareUrlsBecomeAnchorsButAnchorsAreLeftAlone() {
        // Only the URL is wrapped, and it serves as both href and label.
        assertEquals("see <a href=\"https://a.example.com/x\">https://a.example.com/x</a> now",
                LinkParser.parse("see https://a.example.com/x now"));
        String anchored = "<a href=\"https://a.example.com/x\">t</a>";
        assertEquals(anchored, LinkParser.parse(anchored));
        assertNull(LinkParser.parse(null));
    }

    @Test
    void linkKindsAndSafety() {
        System.setProperty(BASE, "https://help.example.org/");
        // The scheme is not part of the match: http passes against an https base.
        assertTrue(LinkParser.isCustomLink("http://help.example.org/faq/1"), "any scheme of the help site");
        assertFalse(LinkParser.isCustomLink("https://elsewhere.example.org/faq/1"));
        // The #DISMISS marker counts only inside an anchor; a bare URL or a non-string argument
        // gives false.
        assertTrue(LinkParser.isDismissibleLink("<a href=\"https://x.example.org/p#DISMISS\">x</a>"));
        assertFalse(LinkParser.isDismissibleLink("https://x.example.org/p"));
        assertFalse(LinkParser.isDismissibleLink(42));
        // The checks ignore case: both JavaScript: and <SCRIPT> fail.
        assertFalse(LinkParser.isSafe("<a href='JavaScript:alert(1)'>x</a>"));
        assertFalse(LinkParser.isSafe("<SCRIPT>x</SCRIPT>"));
        assertTrue(LinkParser.isSafe("https://a.example.com"));
    }
}
