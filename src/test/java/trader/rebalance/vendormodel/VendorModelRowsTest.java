/*
 * Checks how parsed cash and contract lines become row data for the rebalance table. Positions are
 * scaled, and the target object set on a line is passed on unchanged. A contract row is valid only
 * with both a contract and a target that is not EMPTY. describeSources reports a symbol that
 * differs between the file and the contract.
 */
package trader.rebalance.vendormodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue;

/** The cash and contract rows an imported vendor model hands to the rebalance table, scaled to the ideal NLV. */
class VendorModelRowsTest {

    private static ParsedLines parse(String cash, String... contracts) throws Exception {
        List<String> lines = new java.util.ArrayList<>(List.of("metaVar,metaValue", "modelName,Growth",
                "currency,position", cash, "contractId,symbol,position"));
        lines.addAll(List.of(contracts));
        return new VendorModelCsvReader().parse(lines);
    }

    /**
     * A 10% NLV target. The assertSame checks below confirm this same instance is handed on.
     */
    private static final PortfolioTarget TEN = new PortfolioTarget(10, TargetValue.TargetUnit.NLV);

    @Test
    void cashRowCarriesScaledPositionAndItsTarget() throws Exception {
        ParsedCurrencyLine cash = parse("USD,0.25", "265598,AAPL,100").getCurrencyLine();
        // Scale 4 times the file's 0.25 gives the row position text "1".
        cash.setScale(4);
        cash.setPercent(TEN);

        VendorModelCurrencyRowData row = cash.toCurrencyRecord();
        assertEquals("USD", row.getCurrency());
        assertEquals("1", row.getPosition());
        assertSame(TEN, row.getPercent());
        assertTrue(row.isValid());
    }

    @Test
    void aFileWhoseCashLacksCurrencyOrNumberIsRefused() throws Exception {
        // An empty currency or a non-numeric position in the cash line makes the whole file return
        // null.
        assertNull(parse(",0.25", "265598,AAPL,100"));
        assertNull(parse("USD,abc", "265598,AAPL,100"));
    }

    @Test
    void contractRowScalesThePositionAndNeedsContractAndPercent() throws Exception {
        VendorModelParsedContractLine line = parse("USD,0.1", "265598,AAPL,100").getContracts().get(0);
        Contract2 aapl = new Contract2(265598, "AAPL", null, "SMART", "USD");

        // The file's position of 100 comes out as 400, four times over, matching the final
        // argument 4.
        VendorModelContractLineData data = new VendorModelContractLineData(line, aapl, 50, TEN, 1_000_000, 4);
        VendorModelContractRowData row = data.toRowData();
        assertEquals(265598, row.getConid());
        assertEquals("400", row.getPosition());
        assertSame(TEN, row.getPercent());
        assertTrue(data.isValid());
        // Matching symbols give null rather than an empty description.
        assertEquals(null, data.describeSources(), "same symbol in file and contract");

        Contract2 other = new Contract2(265598, "AAPL.X", null, "SMART", "USD");
        // A different contract symbol gives a text that names both sources.
        assertEquals("File: AAPL, SecDef: AAPL.X", new VendorModelContractLineData(line, other, 50, TEN, 1, 4).describeSources());
        // No contract, or an EMPTY target, makes the line invalid.
        assertFalse(new VendorModelContractLineData(line, null, 50, TEN, 1, 4).isValid());
        assertFalse(new VendorModelContractLineData(line, aapl, 50, PortfolioTarget.EMPTY, 1, 4).isValid());
    }
}
