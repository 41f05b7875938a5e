package feature.calendars.unified.ui.meta;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.calendars.shared.lib.DateTimeType;
import feature.calendars.ui.CalendarSectionType;

/** The section header rows of the earnings calendar (before the open, after the close, time not given). */
class CalendarSectionRowTest {

    private final CalendarSectionHeader row =
            new CalendarSectionHeader("Before market open", CalendarSectionType.PREOPEN, DateTimeType.BMO, null);

    @Test
    void headerTitleSpansTheWholeRowAndIsNotSelectable() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(3, 5);
            table.setSize(500, 48);
            assertEquals(0, row.getStartColumn(null), "the span starts at the first column");
            for (int x : new int[] {0, 120, 499, 800}) {
                assertTrue(row.getEndColumn(table, new Point(x, 1), 0) >= 4, "and reaches the last column, x=" + x);
            }
            assertFalse(row.isSelectable4());
            assertFalse(row.isHighlighted());
        });
    }

    @Test
    void titleIsLeftAlignedAndReadableOnAnyBackground() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JLabel dark = new JLabel("x", SwingConstants.RIGHT);
            dark.setBackground(new Color(20, 20, 40));
            row.applyColumn(dark, 2);
            assertEquals("Before market open", dark.getText());
            assertEquals(SwingConstants.LEFT, dark.getHorizontalAlignment());
            assertEquals(Color.WHITE, dark.getForeground());

            JLabel light = new JLabel();
            light.setBackground(new Color(250, 250, 210));
            row.applyColumn(light, 0);
            assertEquals(Color.BLACK, light.getForeground());
        });
    }
}
