package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.FixDimensionTransferRequest;
import talnozo.Fraction;

/** The transfers that move an account's holdings onto its model's ideal ones. */
class PositionDifferTest {

    private static final Contract2 STK = new Contract2(7101, "STK", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 NEW = new Contract2(7102, "NEW", ColumnFilter.STOCK, "SMART", "USD");

    private static CurrencyMarketValue cash(String ccy, double amount, double inBase) {
        return new CurrencyMarketValue(ccy, null, amount, inBase, null);
    }

    private static ContractMarketValue pos(Contract2 c, double qty, double mark) {
        return new ContractMarketValue(c.getConid(), c, new Fraction(qty), mark, qty * mark, null);
    }

    private static Map<String, FixDimensionTransferRequest> byKey(List<FixDimensionTransferRequest> reqs) {
        Map<String, FixDimensionTransferRequest> m = new HashMap<>();
        for (FixDimensionTransferRequest r : reqs) {
            m.put(r.getRequestType() == FixDimensionTransferRequest.RequestType.CASH ? r.getDescription() : r.getAsset().getSymbol(), r);
        }
        return m;
    }

    @Test
    void currentHoldingsScaledToAMillionAreMovedOntoTheIdeal() {
        // nlv 250,000 (the BASE entry holds the cash in base): every current amount counts 4 times
        ModelSnapshot current = new ModelSnapshot("U1", false, List.of(pos(STK, 1000, 50)),
                List.of(cash("BASE", 0, 200_000), cash("USD", 200_000, 200_000), cash("GBP", 100, 120)), null, null);
        ModelSnapshot ideal = new ModelSnapshot("M1", true, List.of(pos(STK, 3000, 50), pos(NEW, 100, 10)),
                List.of(cash("BASE", 0, 700_000), cash("USD", 700_000, 700_000), cash("GBP", 399.5, 500), cash("EUR", 5000, 5400)), null, null);

        Map<String, FixDimensionTransferRequest> reqs = byKey(PositionDiffer.diffPositions("U1", current, ideal, false));

        assertEquals(4, reqs.size(), reqs.keySet().toString()); // GBP differs by 0.5 only, BASE is no currency
        // cash: 800,000 - 700,000, + 1000 extra shares at 50, - 100 missing NEW at 10
        assertTransfer(reqs.get("USD"), "U1", "Core", 149_000);
        assertTransfer(reqs.get("EUR"), "Core", "U1", 5000);
        assertTransfer(reqs.get("STK"), "U1", "Core", 1000);
        assertEquals(50.0, reqs.get("STK").getPrice());
        assertTransfer(reqs.get("NEW"), "Core", "U1", 100);
        assertEquals(10.0, reqs.get("NEW").getPrice());
    }

    @Test
    void allocationPercentagesAreComparedUnscaled() {
        ModelSnapshot current = new ModelSnapshot("U1", false, List.of(pos(STK, 10, 50)),
                List.of(cash("USD", 1000, 1000)), null, null);
        ModelSnapshot ideal = new ModelSnapshot("M1", true, List.of(pos(STK, 10, 50)),
                List.of(cash("USD", 400, 400)), null, null);

        List<FixDimensionTransferRequest> reqs = PositionDiffer.diffPositions("U1", current, ideal, true);

        assertEquals(1, reqs.size()); // same position: no asset transfer
        assertTransfer(reqs.get(0), "U1", "Core", 600);
    }

    private static void assertTransfer(FixDimensionTransferRequest r, String from, String to, double amount) {
        assertNotNull(r);
        assertEquals(from, r.getFromAccount());
        assertEquals(to, r.getToAccount());
        assertEquals(amount, r.getAmount().doubleValue(), 1e-6);
    }
}
