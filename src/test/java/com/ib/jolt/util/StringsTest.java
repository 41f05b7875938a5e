/*
 * Tests the Strings helpers used for query fragments, for recognising HTML or XML responses by
 * prefix regardless of case, and for splitting a label onto two lines. Null and blank inputs are
 * checked to give an empty string, false, null or -1 rather than an exception.
 */
package com.ib.jolt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Text helpers behind request query fragments, HTML detection and two-line label breaking. */
class StringsTest {

    @Test
    void queryFragmentJoinsTrimmedKeyAndValueList() {
        // The null element is skipped, so no empty slot or double comma appears.
        String values = Strings.join(",", Arrays.asList("AAPL", null, "IBM"));
        assertEquals("AAPL,IBM", values);
        // Key, separator and value are each trimmed: " conid " and " = " become "conid" and "=".
        assertEquals("conid=AAPL,IBM", Strings.keyValuePair(" conid ", " = ", values));
    }

    @Test
    void emptyPartsGiveNoFragment() {
        // A blank value or a null key gives no fragment at all, not "conid=".
        assertEquals("", Strings.keyValuePair("conid", "=", "  "));
        assertEquals("", Strings.keyValuePair(null, "=", "1"));
        assertEquals("", Strings.join(",", List.of()));
        assertEquals("", Strings.join(",", (String) null));
        // A list of only nulls joins to the empty string, the same as an empty list.
        assertEquals("", Strings.join(",", Arrays.asList(null, null)));
    }

    @Test
    void asStringsDropsNullsAndWhitespaceIsDetected() {
        // Non-string elements are turned into text and nulls are dropped; copyOf allows comparison
        // as a List.
        assertEquals(List.of("1", "x"), List.copyOf(Strings.asStrings(Arrays.asList(1, null, "x"))));
        assertTrue(Strings.isWhitespace(" \t"));
        // Null counts as whitespace, as a blank string does.
        assertTrue(Strings.isWhitespace(null));
        assertFalse(Strings.isWhitespace(" a "));
    }

    @Test
    void startsWithIgnoreCaseCanSkipLeadingSpaces() {
        // With true, leading spaces are skipped before matching; with false, the spaces make the
        // prefix fail.
        assertTrue(Strings.startsWithIgnoreCase("  <HTML><b>x", "<html>", true));
        assertFalse(Strings.startsWithIgnoreCase("  <HTML><b>x", "<html>", false));
        assertTrue(Strings.startsWithIgnoreCase("<xml><RESULT>nok", "<xml><result>NOK"));
        // Text shorter than the prefix cannot start with it.
        assertFalse(Strings.startsWithIgnoreCase("<htm", "<html>"));
        assertFalse(Strings.startsWithIgnoreCase(null, "a"));
        assertTrue(Strings.equalsIgnoreCase("Info", "iNFO"));
        assertFalse(Strings.equalsIgnoreCase("Info", "Infos"));
    }

    @Test
    void indexOfIgnoreCaseFindsMixedCaseMatches() {
        // 6 is the index right after "<html>".
        assertEquals(6, Strings.indexOfIgnoreCase("<html><HeAd>", "<head>"));
        assertTrue(Strings.containsIgnoreCase("x<BODY>y", "<body>"));
        assertFalse(Strings.containsIgnoreCase("x<BOD", "<body>"));
        // Searching from 4 misses the second "abc" at 3; from 1, it finds it at 3.
        assertEquals(-1, Strings.indexOfIgnoreCase("abcabc", "ABC", 4));
        assertEquals(3, Strings.indexOfIgnoreCase("abcabc", "ABC", 1));
        assertTrue(Strings.endsWidthIgnorecase("report.CSV", ".csv"));
    }

    @Test
    void longTextBreaksAtTheSpaceNearestTheMiddle() {
        // "one two three" has 13 characters and spaces at 3 and 7; 7 is nearer the middle, so the
        // break falls after "two" and the prefix is put in front.
        assertEquals("<html>one two<br/>three",
                Strings.breakTextOrGetNull("one two three", "<br/>", "<html>").toString());
        // A null prefix adds nothing in front.
        assertEquals("ab-cd", Strings.breakTextOrGetNull("ab cd", "-", null).toString());
    }

    @Test
    void textWithoutAUsableSpaceIsNotBroken() {
        // With no space, a space only at the start or a space only at the end, no break is made
        // and null is returned.
        assertNull(Strings.breakTextOrGetNull("nospace", "<br/>", ""));
        assertNull(Strings.breakTextOrGetNull(" abc", "<br/>", ""));
        // The substring is "a ", which has only a trailing space.
        assertNull(Strings.breakTextOrGetNull("a b".substring(0, 2), "-", ""));
        assertNull(Strings.breakTextOrGetNull(null, "-", ""));
        // -1 means no break position.
        assertEquals(-1, Strings.findLineBreakIndex("ab"));
    }
}
