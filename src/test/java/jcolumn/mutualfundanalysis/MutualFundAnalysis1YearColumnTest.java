/*
 * Checks the one-year performance column that a layout builds from id 4103. Each fund entry
 * renders its figure with a percent sign. Double.MAX_VALUE means no figure and shows blank, while
 * an entry whose data holds no info at all gives null. A summary row averages only the funds that
 * have a figure. It also draws bold in the fee difference column's colours, but only when it shows
 * a figure.
 */
package jcolumn.mutualfundanalysis;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.mutualfundcomparison.MutualFundData;
import feature.mutualfundcomparison.MutualFundEntry;
import feature.mutualfundcomparison.MutualFundSummaryRow;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.Layout;

/** The fund comparison's one-year performance column: each fund's figure and the average under them. */
class MutualFundAnalysis1YearColumnTest {

    /**
     * One USD fund info with only the one-year figure set, wrapped in an entry with no reference
     * fund.
     */
    private static MutualFundEntry fund(double oneYearPercent) {
        MutualFundData data = new MutualFundData(null);
        MutualFundData.FundInfo info = new MutualFundData.FundInfo("USD");
        info.setOneYrPerformance(oneYearPercent);
        data.addInfo(info);
        return new MutualFundEntry(data, null);
    }

    /** The column as a layout creates it from its id. */
    private static Column column() {
        Layout layout = new Layout("funds");
        layout.addColumn(4103);
        Column c = layout.getColumn(0);
        // Guards the cast in the bold test, so a wrong id fails here with a clear message.
        assertTrue(c instanceof MutualFundAnalysis1YearColumn);
        return c;
    }

    @Test
    void eachFundShowsItsOneYearPerformanceAndTheSummaryTheirAverage() {
        Column c = column();
        assertTrue(c.getHeaderText().endsWith("*"));
        MutualFundEntry up = fund(12.5), down = fund(-3.5), unknown = fund(Double.MAX_VALUE);
        assertEquals("12.5%", c.getValue((OrderRow) up));
        assertEquals("-3.5%", c.getValue((OrderRow) down));
        // Double.MAX_VALUE acts as the no-figure marker, so it shows blank rather than a huge
        // percentage.
        assertEquals("", c.getValue((OrderRow) unknown), "no figure shows blank");
        // No info at all gives null, which differs from a fund whose figure is unknown.
        assertNull(c.getValue((OrderRow) new MutualFundEntry(new MutualFundData(null), null)), "no data yet");

        // funds without a figure are left out of the average
        assertEquals("4.5%", c.getValue((OrderRow) new MutualFundSummaryRow(List.of(up, down, unknown))));
        // With no fund left to average, the summary shows blank rather than dividing by zero.
        assertEquals("", c.getValue((OrderRow) new MutualFundSummaryRow(List.of(unknown))));
    }

    @Test
    void aSummaryWithAFigureIsHighlightedInBold() throws Exception {
        Column c = column();
        MutualFundAnalysis1YearColumn col = (MutualFundAnalysis1YearColumn) c;
        // renderCell works on Swing labels, so it runs on the event thread. invokeAndWait rethrows
        // a failed assertion wrapped in an exception, which fails the test.
        SwingUtilities.invokeAndWait(() -> {
            JLabel label = new JLabel();
            // Style 0 is plain, so the bold assertion below shows that renderCell set bold itself.
            label.setFont(label.getFont().deriveFont(0));
            col.renderCell(new MutualFundSummaryRow(List.of(fund(2))), false, label);
            assertTrue(label.getFont().isBold());
            // The summary borrows the static colours of the fee difference column.
            assertEquals(MutualFundAnalysisFeeDiffColumn.foregroundColor, label.getForeground());
            assertEquals(MutualFundAnalysisFeeDiffColumn.backgroundColor, label.getBackground());

            JLabel blank = new JLabel();
            blank.setFont(blank.getFont().deriveFont(0));
            col.renderCell(new MutualFundSummaryRow(List.of(fund(Double.MAX_VALUE))), false, blank);
            // A summary whose only fund has no figure renders blank, and renderCell then leaves
            // the font plain.
            assertFalse(blank.getFont().isBold(), "an empty summary stays plain");
        });
    }
}
