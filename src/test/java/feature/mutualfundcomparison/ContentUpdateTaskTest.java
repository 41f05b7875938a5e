package feature.mutualfundcomparison;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jfix.ColumnFilter;
import jutils.StringUtils;
import org.junit.jupiter.api.Test;

/** A fund summary of the comparison shows the fund its key names once the contract is resolved. */
class ContentUpdateTaskTest {

    /** A listed fund: its details carry the face value shown. */
    private final Contract2 fund = new Contract2(new ContractUtils(ClientContext.getInstance(), 4711, ColumnFilter.FUND), 0, null);

    private final MutualFundSource source = new MutualFundSource() {
        @Override public Contract2 resolve(String key) { return "VFIAX".equals(key) ? fund : null; }
        @Override public String describe(String key) { return key; }
    };

    @Test
    void aKnownFundShowsItsContractAndValueAndTheStatusLineGoes() throws Exception {
        fund.getInfo().setFaceValue(1250.5);
        MutualFundComparisonSummary summary = new MutualFundComparisonSummary(source);
        SwingUtilities.invokeAndWait(() -> {
            summary.setKey("VFIAX", "Loading...");
            assertTrue(MutualFundComparisonSummary.getStatusComponent(summary).isVisible(), "shown while loading");
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(MutualFundComparisonSummary.getStatusComponent(summary).isVisible());
        assertSame(fund, MutualFundComparisonSummary.getContractView(summary).getContract());
        assertEquals(fund.getDescription(), MutualFundComparisonSummary.getContractView(summary).getText());
        assertEquals(StringUtils.format(1250.5), MutualFundComparisonSummary.getValueLabel(summary).getText());
    }

    @Test
    void anUnknownFundClearsTheContractAndLeavesTheValueAlone() throws Exception {
        MutualFundComparisonSummary summary = new MutualFundComparisonSummary(source);
        SwingUtilities.invokeAndWait(() -> {
            MutualFundComparisonSummary.getValueLabel(summary).setText("old");
            summary.setKey("NOPE", "Loading...");
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(MutualFundComparisonSummary.getStatusComponent(summary).isVisible());
        assertNull(MutualFundComparisonSummary.getContractView(summary).getContract());
        assertEquals("", MutualFundComparisonSummary.getContractView(summary).getText());
        assertEquals("old", MutualFundComparisonSummary.getValueLabel(summary).getText());
    }
}
