/*
 * Tests lookups and comparisons on an imported model that is built directly from a cash row and
 * contract rows, with no parsing. Rows lacking a contract are never counted: lookups by contract
 * id pass over them, the position map leaves them out, and matchesTarget ignores their targets.
 * Comparing with a saved Model checks the formula text first and then the map from key to percent
 * text. The last test needs a main window in the shared client context before a rebalance panel
 * can supply a table model.
 */
package trader.rebalance.vendormodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue.TargetUnit;
import jfa.models.Model;
import jfix.ColumnFilter;
import trader.rebalance.RebalanceManager;
import trader.rebalance.portfolio.PortfolioRebalanceRow;
import trader.rebalance.portfolio.PortfolioTableModel;
import trader.rebalance.portfolio.RebalancePanel;

/** The targets of an imported model: looked up by contract id or currency, matched against rows, and compared with a saved model. */
class RecordsCollectionTest {

    /**
     * Both contracts are USD stocks. IBM shares conid 8314 with a row that has no contract, so a
     * lookup must choose the valid one.
     */
    private static final Contract2 AAPL = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    /**
     * Builds a target in the NLV unit. The lookups below are checked by equality against targets
     * built this way.
     */
    private static PortfolioTarget pct(double v) {
        return new PortfolioTarget(v, TargetUnit.NLV);
    }

    /**
     * The conid is passed separately from the contract, so a row can carry an id with no contract
     * behind it.
     */
    private static VendorModelContractRowData row(Contract2 c, int conid, PortfolioTarget percent) {
        return new VendorModelContractRowData(conid, c, "100", percent);
    }

    /** Cash 40% in EUR, AAPL 35%, IBM 25%, and two lines without a contract that are not valid. */
    private static RecordsCollection collection(String formulaTarget) {
        List<VendorModelContractRowData> rows = new ArrayList<>();
        rows.add(row(null, 8314, pct(99))); // no contract: skipped by every lookup
        rows.add(row(AAPL, 265598, pct(35)));
        rows.add(row(IBM, 8314, pct(25)));
        rows.add(row(null, 777, pct(5))); // not valid either
        // The model name Growth and scale 0.5 follow the rows; the formula is built from them when
        // none is given.
        return new RecordsCollection(new VendorModelCurrencyRowData("EUR", "1000", pct(40)), rows, "Growth", 0.5, formulaTarget);
    }

    private static Model model(String formulaTarget, Map<String, String> values) {
        Model m = new Model();
        m.setFormulaTarget(formulaTarget);
        m.setStringValues(values);
        return m;
    }

    @Test
    void targetIsFoundByContractIdOrByCurrencyAndBaseMeansTheCashRow() {
        RecordsCollection records = collection("Growth*0.5");
        assertEquals(pct(35), records.getTargetValue("265598"));
        // The contract-less 8314 row comes first, holding 99%. A first-match lookup that ignored
        // validity would return 99 here, not 25.
        assertEquals(pct(25), records.getTargetValue("8314")); // the valid IBM line, not the unpriced one
        assertEquals(pct(40), records.getTargetValue("EUR"));
        // BASE stands for the cash row, whatever its currency.
        assertEquals(pct(40), records.getTargetValue("BASE"));
        // Only the cash row's own currency, EUR, matches. USD gives null even though both stocks
        // trade in USD.
        assertNull(records.getTargetValue("USD")); // another currency
        assertNull(records.getTargetValue("12345")); // not in the model
        assertNull(records.getTargetValue("777")); // its line is not valid
        assertEquals(pct(40), records.getCurrencyTarget());

        // A cash row whose target is EMPTY counts as having none, so the currency target, BASE and
        // EUR all give null.
        RecordsCollection noCash = new RecordsCollection(new VendorModelCurrencyRowData("EUR", "1000", PortfolioTarget.EMPTY),
                List.of(row(AAPL, 265598, pct(35))), "Growth", 0.5, "Growth*0.5");
        assertNull(noCash.getCurrencyTarget());
        assertNull(noCash.getTargetValue("BASE"));
        assertNull(noCash.getTargetValue("EUR"));
    }

    @Test
    void formulaTargetIsBuiltFromTheBaseAndScaleWhenNotGivenAndItsScaleIsRead() {
        // A null formula target and an empty one both fall back to the name and the scale joined
        // by an asterisk.
        assertEquals("Growth*0.5", collection(null).getFormulaTarget());
        assertEquals("Growth*0.5", collection("").getFormulaTarget());
        assertEquals("Income*3", collection("Income*3").getFormulaTarget());
        assertEquals(50.0, RecordsCollection.parseScale("X*50"));
        // Only the number after the first asterisk is read, so A*2*3 gives 2.
        assertEquals(2.0, RecordsCollection.parseScale("A*2*3"));
        // With no asterisk, a factor that is not a number, or null, parseScale falls back to 100.
        assertEquals(100.0, RecordsCollection.parseScale("NoScale"));
        assertEquals(100.0, RecordsCollection.parseScale("X*abc"));
        assertEquals(100.0, RecordsCollection.parseScale(null));
    }

    @Test
    void positionValuesHoldTheValidRowsPercentTextByKey() {
        Map<String, String> values = collection("Growth*0.5").getPositionValues();
        // Keys are the cash currency and the contract ids as text, and values are the percents
        // with a % sign. The 99% and 5% rows, which lack contracts, are absent.
        assertEquals(Map.of("EUR", "40%", "265598", "35%", "8314", "25%"), values);
    }

    @Test
    void savedModelMatchesOnlyWithTheSameFormulaAndTheSamePositions() {
        RecordsCollection records = collection("Growth*0.5");
        Map<String, String> same = new HashMap<>(Map.of("EUR", "40%", "265598", "35%", "8314", "25%"));
        assertTrue(records.doesFormulaTargetMatch(model("Growth*0.5", same)));
        assertTrue(records.doFormulaPositionsMatch(model("Growth*0.5", same)));

        // A different formula fails both checks, so matching positions also requires a matching
        // formula.
        assertFalse(records.doesFormulaTargetMatch(model("Growth*2", same)));
        assertFalse(records.doFormulaPositionsMatch(model("Growth*2", same)));
        // A null model gives false instead of an exception.
        assertFalse(records.doesFormulaTargetMatch(null));

        Map<String, String> changed = new HashMap<>(same);
        changed.put("8314", "26%");
        assertFalse(records.doFormulaPositionsMatch(model("Growth*0.5", changed)));
        Map<String, String> fewer = new HashMap<>(same);
        fewer.remove("8314");
        // A missing key fails the check, even though every remaining value is equal.
        assertFalse(records.doFormulaPositionsMatch(model("Growth*0.5", fewer)));
        Map<String, String> otherKey = new HashMap<>(fewer);
        // The size and the values are unchanged, but key 999 replaces 8314, so neither the entry
        // count nor the set of values alone decides the match.
        otherKey.put("999", "25%"); // same count, another contract
        assertFalse(records.doFormulaPositionsMatch(model("Growth*0.5", otherKey)));
    }

    @Test
    void contractRowMatchesWhenItsTargetEqualsTheImportedOne() {
        // The rebalance panel below needs a main frame in the shared context. One is created only
        // if no earlier test has made it.
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
        PortfolioTableModel table = new RebalancePanel(new RebalanceManager(null)).getPortfolioModel();
        RecordsCollection records = collection("Growth*0.5");

        PortfolioRebalanceRow ibm = new PortfolioRebalanceRow(table, IBM, null, null);
        assertTrue(records.matchesTarget(ibm, pct(25)));
        // The row's contract is IBM, and only the 25% of its valid line counts. The 99% of the
        // contract-less 8314 row does not.
        assertFalse(records.matchesTarget(ibm, pct(99))); // the invalid line's target does not count
        Contract2 other = new Contract2(4242, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
        // A contract that is absent from the model never matches, even with a target equal to an
        // imported one.
        assertFalse(records.matchesTarget(new PortfolioRebalanceRow(table, other, null, null), pct(25)));
        // A null row gives false rather than an exception.
        assertFalse(records.matchesTarget(null, pct(40)));
    }
}
