package feature.partitions.ui;

import static feature.partitions.IPortfolioPositionFilter$FilterStatus.EXCLUDE;
import static feature.partitions.IPortfolioPositionFilter$FilterStatus.INCLUDE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import talrenex.ExerciseEntry;
import talrenex.TradingSnapshot;

/** Which position and exercise rows the portfolio shows for the typed text, the chosen types, zero sizes and a custom rule. */
class PositionStatusFilterTest {

    /** A position of 10 in the contract. */
    private static TradingSnapshot position(Contract2 contract) {
        return new TradingSnapshot() {
            @Override
            public int getConId() {
                return contract.getConid();
            }

            @Override
            public AccountSpec getAccount() {
                return new AccountSpec("U1");
            }

            @Override
            public Quantity getPositionAmount() {
                return Quantity.of(10L);
            }

            @Override
            public void update() {
                // nothing to recompute
            }

            @Override
            public Contract2 getContract() {
                return contract;
            }
        };
    }

    private static TradingSnapshot stock(String symbol) {
        return position(new Contract2(8100 + symbol.length(), symbol, ColumnFilter.STOCK, "SMART", "USD"));
    }

    @Test
    void aPositionIsShownWhenItsSymbolHoldsTheTextAndItsTypeIsChosen() {
        TypeSelectAction criteria = new TypeSelectAction();
        PositionStatusFilter filter = new PositionStatusFilter(criteria);
        assertEquals(INCLUDE, filter.filter(stock("IBM"))); // no text: all
        criteria.setFilterText("bm");
        assertEquals(INCLUDE, filter.filter(stock("IBM"))); // case ignored
        criteria.setFilterText("BM");
        assertEquals(INCLUDE, filter.filter(stock("bmw")));
        assertEquals(EXCLUDE, filter.filter(stock("AAPL")));
        criteria.setTypeFilter(TypeSelectAction.TypeFilter.of(List.of(ColumnFilter.FUT)));
        assertEquals(EXCLUDE, filter.filter(stock("IBM")));
        assertEquals(EXCLUDE, filter.filter((TradingSnapshot) null));
        // a contract not yet resolved is kept whatever the text and type
        assertEquals(INCLUDE, filter.filter(position(new Contract2(0, "XYZ", ColumnFilter.STOCK, "SMART", "USD"))));
    }

    @Test
    void aCustomRuleHasTheLastWordOnPositions() {
        TypeSelectAction criteria = new TypeSelectAction();
        PositionStatusFilter filter = new PositionStatusFilter(criteria);
        criteria.setFilterText("ibm");
        criteria.setCustomFilter(row -> row instanceof TradingSnapshot && "AAPL".equals(((TradingSnapshot) row).getSymbol()));
        assertEquals(INCLUDE, filter.filter(stock("AAPL"))); // text fails, rule accepts
        assertEquals(EXCLUDE, filter.filter(stock("IBM"))); // text matches, rule refuses
    }

    @Test
    void exercisesAreHiddenWhenZeroUnlessShownAndTheCustomRuleReplacesTheOutcome() {
        TypeSelectAction criteria = new TypeSelectAction();
        PositionStatusFilter filter = new PositionStatusFilter(criteria);
        ExerciseEntry zero = new ExerciseEntry("U1", 1, "IBM", 0, false);
        ExerciseEntry some = new ExerciseEntry("U1", 2, "IBM", 5, false);
        assertEquals(INCLUDE, filter.filter(zero));
        criteria.setShowZeroQuantity(false);
        assertEquals(EXCLUDE, filter.filter(zero));
        assertEquals(INCLUDE, filter.filter(some));
        criteria.setFilterText("aapl");
        assertEquals(EXCLUDE, filter.filter(some));
        criteria.setCustomFilter(row -> row == zero);
        assertEquals(INCLUDE, filter.filter(zero));
        assertEquals(EXCLUDE, filter.filter(some));
        assertEquals(INCLUDE, filter.filterPending(some));
        criteria.setShowPending(false);
        assertEquals(EXCLUDE, filter.filterPending(some));
    }
}
