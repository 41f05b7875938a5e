package feature.pb.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.benchmarker.snapshot.ContractSnapshot;
import feature.benchmarker.snapshot.SnapshotSet;
import feature.partitions.CashBalance;
import feature.partitions.Model2;
import feature.partitions.Portfolio;
import feature.partitions.Position;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jclient.Record.PriceUsage;
import jfix.ColumnFilter;
import jfix.FxConverter;
import jfix.SecType;
import jutils.Quantity;
import talnozo.Fraction;
import trader.common.tag.Tags;

/** A partition group keeps the held positions of a portfolio and values them with its cash in one currency. */
class PartitionGroupTest {

    private static final AccountSpec ACCOUNT = new AccountSpec("U7188", "Income");

    static {
        FxConverter.getInstance().setRate("XTS", 2.0); // one XTS is worth 2 USD
    }

    private static Position held(int conId, String currency, double qty, double price, double multiplier) {
        Contract2 contract = currency == null ? null
                : new Contract2(conId, "S" + conId, ColumnFilter.STOCK, "SMART", currency);
        Position p = new Position(ACCOUNT, conId, contract);
        p.update(SecType.STOCK, Fraction.of(multiplier), Quantity.of(qty), Double.MAX_VALUE, price, 0, null);
        return p;
    }

    private static Portfolio portfolio(List<Position> positions, CashBalance... cash) {
        Portfolio portfolio = new Portfolio(new Model2(ACCOUNT));
        portfolio.applySnapshot(positions, List.of(cash));
        return portfolio;
    }

    @Test
    void groupKeepsHeldPositionsAndValuesThemWithCashInTheTargetCurrency() {
        Portfolio portfolio = portfolio(List.of(
                held(9101, "USD", 10, 30, 1),        // 300 USD
                held(9102, "XTS", 2, 0.25, 100),     // 50 XTS = 100 USD
                held(9103, null, 5, 10, 1),          // no currency
                held(9104, "USD", 3, Double.MAX_VALUE, 1), // no price
                held(9105, "USD", 0, 10, 1)),        // closed
                new CashBalance("USD", 100, 100), new CashBalance("XTS", 10, 10), new CashBalance("BASE", 999, 999));

        PartitionGroup group = new PartitionGroup(null, "USD", portfolio);
        assertTrue(group.hasPositions());
        assertEquals(List.of(9101, 9102, 9103, 9104), new ArrayList<>(group.getConIds()));
        assertEquals(5, portfolio.getConIds().size(), "the portfolio's ids are left alone");

        PartitionNlv nlv = PartitionGroup.computeNlv(null, "USD", portfolio, group.getPositions());
        assertEquals(500, nlv.getTotalValue(), 1e-9, "300 + 100 from positions, 100 USD cash");
        assertEquals(400, nlv.getLongValue(), 1e-9);
        assertEquals(120, nlv.getCashValue(), 1e-9, "USD 100 and XTS 10 = 20 USD; BASE is skipped");
        assertEquals(2, nlv.getPositions().size());
        assertEquals(0.5, nlv.findPosition(9102).getPositionAmount(), 1e-9, "50 XTS over the multiplier 100");
        String tags = nlv.describeTags(); // per-contract tags come in no set order
        assertTrue(tags.contains("9103: [" + Tags.MISSING_CURRENCY.getText() + "]"), tags);
        assertTrue(tags.contains("9104: [" + Tags.MISSING_PRICE.getText() + "]"), tags);
    }

    @Test
    void failedConversionsAreTaggedAndZeroUsdCashLeavesOtherBalancesOut() {
        assertSame(PartitionNlv.USD, PartitionGroup.computeNlv(null, "USD", null, List.of()));

        Position noRate = held(9201, "XNO", 1, 10, 1);
        Position fromSnapshot = held(9202, null, 4, 10, 1); // currency only known from the snapshot
        Portfolio portfolio = portfolio(List.of(noRate, fromSnapshot),
                new CashBalance("USD", 0, 0), new CashBalance("XTS", 10, 10));
        SnapshotSet snapshots = conId -> conId != 9202 ? null : new ContractSnapshot() {
            @Override
            public Contract2 getContract() {
                return new Contract2(9202, "S9202", ColumnFilter.STOCK, "SMART", "XTS");
            }

            @Override
            public double getPrice(PriceUsage usage) {
                return Double.MAX_VALUE; // no mark price: the position's own value counts
            }
        };
        PartitionNlv nlv = PartitionGroup.computeNlv(snapshots, "XTS", portfolio, List.of(noRate, fromSnapshot));
        assertEquals(40, nlv.getTotalValue(), 1e-9, "40 XTS from the position; 0 USD cash adds nothing");
        assertEquals(0, nlv.getCashValue(), "zero USD cash: other balances are not converted");
        assertEquals("9201: [" + Tags.PRICE_CONVERSION_FAILED.getText() + "]", nlv.describeTags());

        PartitionNlv noCashRate = PartitionGroup.computeNlv(null, "XNO", portfolio(List.of(),
                new CashBalance("USD", 5, 5)), List.of());
        assertEquals(Tags.CASH_CONVERSION_FAILED.format(new String[] {"USD", "XNO"}), noCashRate.describeTags());
    }
}
