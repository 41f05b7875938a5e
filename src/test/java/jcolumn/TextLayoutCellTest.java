package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Arrays;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** A table cell of words fitted to its width by shortening one word, and the order of such cells. */
class TextLayoutCellTest {

    private static final FontMetrics FM = new JLabel().getFontMetrics(new Font(Font.MONOSPACED, Font.PLAIN, 12));

    @Test
    void theChosenWordIsShortenedWithAnEllipsisUntilTheTextFits() {
        String[] words = {"Apple", "Computer", "Inc"};
        TextLayoutCell cell = new TextLayoutCell(words, 1, false);
        assertEquals("Apple Computer Inc", cell.toFittedString(1000, FM));
        assertEquals("Apple Comp...Inc", cell.toFittedString(FM.stringWidth("Apple Comp...Inc"), FM));
        // the stored words stay whole for the next paint
        assertEquals("Apple Computer Inc", cell.toFittedString(FM.stringWidth("Apple Computer Inc"), FM));
        assertArrayEquals(new String[] {"Apple", "Computer", "Inc"}, words);
        // once the word is used up the other words are given, not an endless loop
        assertEquals("Apple Inc", cell.toFittedString(1, FM));
    }

    @Test
    void blankWordsAreSkippedAndACellWithoutAShortWordStaysWhole() {
        TextLayoutCell gaps = new TextLayoutCell(new String[] {"IBM", null, "", "NYSE"}, -1, true);
        assertEquals("IBM NYSE", gaps.toString());
        assertEquals("IBM NYSE", gaps.toFittedString(1, FM));
        assertEquals("Long Name", new TextLayoutCell(new String[] {"Long", "Name"}, "sort key").toFittedString(1, FM));
    }

    @Test
    void cellsSortByTheirWholeText() {
        TextLayoutCell b = new TextLayoutCell(new String[] {"Beta", "Corp"}, 0, false);
        TextLayoutCell a = new TextLayoutCell(new String[] {"Alpha", "Zeta"}, 0, false);
        TextLayoutCell c = new TextLayoutCell(new String[] {"x"}, "Gamma");
        TextLayoutCell[] cells = {c, b, a};
        Arrays.sort(cells);
        assertArrayEquals(new TextLayoutCell[] {a, b, c}, cells);
        assertEquals(0, a.compareTo(new TextLayoutCell(new String[] {"Alpha", "Zeta"}, 1, true)));
    }
}
