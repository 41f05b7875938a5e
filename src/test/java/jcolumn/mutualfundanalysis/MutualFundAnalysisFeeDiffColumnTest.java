/*
 * Checks the fee difference column taken from the ticker column catalog by id 4108. An entry's
 * fund and reference fund each hold a management fee. The cell shows the fund's fee minus the
 * reference fee as a percent, drawn bold in black on yellow. When either fee or the reference fund
 * is missing, the cell is blank and keeps its plain look.
 */
package jcolumn.mutualfundanalysis;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.mutualfundcomparison.MutualFundData;
import feature.mutualfundcomparison.MutualFundData.FundInfo;
import feature.mutualfundcomparison.MutualFundEntry;

import jclient.Contract2;

import jcolumn.Column;
import jcolumn.TickerColumns;

/** The fund comparison's fee difference column: the fund's management fee less the reference fund's, in percent. */
class MutualFundAnalysisFeeDiffColumnTest {

    /**
     * Double.MAX_VALUE here means that no fund info is added at all, so the data carries no fee
     * rather than an unknown one.
     */
    private static MutualFundData fund(double managementFee) {
        MutualFundData data = new MutualFundData(Contract2.EMPTY);
        if (managementFee != Double.MAX_VALUE) {
            FundInfo info = new FundInfo("USD");
            info.setManagementFee(managementFee);
            data.addInfo(info);
        }
        return data;
    }

    /**
     * The catalog lookup has to hand back the column for id 4108, or every test below fails on a
     * null COLUMN.
     */
    private static final Column COLUMN = TickerColumns.INSTANCE.findById(4108);

    @Test
    void showsTheFeeDifferenceAsAPercentAndHighlightsIt() throws Exception {
        MutualFundEntry dearer = new MutualFundEntry(fund(0.75), fund(0.5));
        // 0.75 minus 0.5 is 0.25. Both fees are exact binary fractions, so the difference has no
        // rounding tail to format.
        assertEquals("0.25%", COLUMN.extractValue(dearer));
        // 0.375 minus 0.5 is -0.125; a cheaper fund gives a negative difference with its sign
        // kept.
        assertEquals("-0.125%", COLUMN.extractValue(new MutualFundEntry(fund(0.375), fund(0.5))));

        SwingUtilities.invokeAndWait(() -> {
            JLabel cell = new JLabel("0.25%");
            // The label already holds the value text, as a table would pass it before rendering.
            COLUMN.renderCell(dearer, false, cell);
            assertTrue(cell.getFont().isBold());
            assertEquals(Color.BLACK, cell.getForeground());
            assertEquals(Color.YELLOW, cell.getBackground());
        });
    }

    @Test
    void unknownFeesLeaveTheCellBlankAndPlain() throws Exception {
        // A null second argument means no reference fund, so there is nothing to subtract from.
        assertEquals("", COLUMN.extractValue(new MutualFundEntry(fund(0.75), null)), "no reference fund");
        assertEquals("", COLUMN.extractValue(new MutualFundEntry(fund(Double.MAX_VALUE), fund(0.5))), "fee not known");
        assertEquals("", COLUMN.extractValue(new MutualFundEntry(fund(0.75), fund(Double.MAX_VALUE))), "reference fee not known");

        SwingUtilities.invokeAndWait(() -> {
            JLabel cell = new JLabel();
            // The font starts plain, so the assertion below proves that renderCell did not make it
            // bold.
            cell.setFont(cell.getFont().deriveFont(Font.PLAIN));
            COLUMN.renderCell(new MutualFundEntry(fund(0.75), null), false, cell);
            assertFalse(cell.getFont().isBold());
            assertNotEquals(Color.YELLOW, cell.getBackground());
        });
    }
}
