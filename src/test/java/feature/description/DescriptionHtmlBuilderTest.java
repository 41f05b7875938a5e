/*
 * Checks the HTML table that DescriptionHtmlBuilder renders for a contract description. Entries go
 * in through a FinancialValue and pass the given SeriesEntry filter. They come out as labelled
 * value rows, blank separator rows, red warnings and small notes. The expected strings fix the
 * exact markup, including how spaces are escaped.
 */
package feature.description;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import java.util.List;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** The contract description window's HTML: one table row per shown value, blank rows between sections, notes below. */
class DescriptionHtmlBuilderTest {
    private static final SeriesEntry ALL = filter(true);
    private static final Tag T = Tag.CHARTS;

    /**
     * Answers the same for every entry, so the filter keeps either all entries or none.
     */
    private static SeriesEntry filter(boolean accept) {
        return new SeriesEntry() {
            public Tag getTag() { return Tags.NONE; }
            public void setContext(Object context) { }
            public boolean accepts(AccountChangeListener e) { return accept; }
        };
    }

    /**
     * Flags the group as always shown, though an empty value is still left out.
     */
    private static ContractGroup shown(Object... values) {
        ContractGroup g = new ContractGroup(T, values);
        g.setAlwaysShown(true);
        return g;
    }

    private static String render(AccountChangeListener... entries) {
        return DescriptionHtmlBuilder.getDefault().renderTable(new FinancialValue(null, List.of(entries)), ALL, true, true, 1);
    }

    /**
     * The expected row holds the tag's name as label, a spacer cell, the bold value and an empty
     * fourth cell.
     */
    private static String rowOf(String value) {
        return "\n<tr><td align=left valign=top>" + T.getName() + "</td><td>&nbsp;&nbsp;</td><td><b>" + value + "</b></td><td></td></tr>";
    }

    @Test
    void shownValueBecomesALabelledRow() {
        assertEquals("<table cellspacing=-5 width=100%>" + rowOf("10&#32;USD") + "</table>", render(shown("10 USD")));
    }

    @Test
    void emptyOrUnflaggedEntriesAreLeftOut() {
        ContractGroup hidden = new ContractGroup(T, "x");
        ContractGroup emptyShown = new ContractGroup(T, "");
        emptyShown.setShownWhenEmpty(true);
        // Only emptyShown yields a row, holding just the label and spacer cells. hidden lacks the
        // always-shown flag, and shown("") has no value.
        String html = render(hidden, shown(""), emptyShown);
        assertEquals("<table cellspacing=-5 width=100%>\n<tr><td align=left valign=top>" + T.getName()
                + "</td><td>&nbsp;&nbsp;</td></tr></table>", html);
        // With every entry filtered out and both flags false, the table has neither attributes nor
        // rows.
        assertEquals("<table></table>", DescriptionHtmlBuilder.getDefault()
                .renderTable(new FinancialValue(null, List.of(shown("1"))), filter(false), false, false, 1), "filtered out");
    }

    @Test
    void separatorsCollapseAndNeverLead() {
        AccountChangeListener sep = AccountChangeListener.SEPARATOR;
        // The leading separator is dropped, and the two adjacent ones collapse into a single blank
        // row.
        String html = render(sep, shown("1"), sep, sep, shown("2"));
        assertEquals("<table cellspacing=-5 width=100%>" + rowOf("1") + "\n<tr><td colspan=4><br></td></tr>" + rowOf("2") + "</table>", html);
    }

    @Test
    void severalValuesAreJoinedAndWarningsShowRed() {
        // Several values are joined by a comma and an escaped space.
        assertTrue(render(shown("a", "b", "c")).contains("<td><b>a,&#32;b,&#32;c</b></td>"));
        SimpleEntry warning = new SimpleEntry(T, "Not permitted");
        warning.setAlwaysShown(true);
        assertTrue(render(warning).contains(
                "<td colspan=4 align=left nowrap><span style=\"color:#FF0000;\">Not&nbsp;permitted</span></td>"));
    }

    @Test
    void sevenTitlesInFiveColumnsTakeTwoRows() {
        SeriesEntry[] titles = new SeriesEntry[7];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = new TitleEntry(new Tag("zz_title" + i), 1);
        }
        StringBuilder sb = new StringBuilder();
        // Seven titles at five per row take two rows. Each row starts with "\n<tr>", so a split
        // with limit -1 gives one piece more than the row count.
        DescriptionHtmlBuilder.appendSectionRows(sb, new BaseOrderSetting(T, titles, null, false, 5), 5);
        assertEquals(2, sb.toString().split("\n<tr>", -1).length - 1);
    }

    @Test
    void notesGetSmallTextAndOtherTextsAGapAbove() {
        // A tag named Margin_note renders its text small, indents each line by four &nbsp;, and
        // gets no gap row above. The plain Margin entry does get that gap row.
        String note = render(new OkAction(new Tag("Margin_note"), "see below", new String[] {"a b"}, false));
        assertTrue(note.contains("<span style=\"font-size:small;\">see below</span>"));
        assertTrue(note.contains("<tr><td nowrap colspan=4><div align=left>&nbsp;&nbsp;&nbsp;&nbsp;a&nbsp;b&nbsp;</div></td></tr>"));
        assertFalse(note.contains("<tr><td><br></td></tr>"));
        assertTrue(render(new OkAction(new Tag("Margin"), "plain", new String[0], true)).contains("<tr><td><br></td></tr><tr><td colspan=4 nowrap>"));
    }
}
