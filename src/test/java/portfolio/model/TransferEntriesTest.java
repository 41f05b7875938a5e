/*
 * Checks the transfer messages sendTransfers produces for a model account "M1" that holds one
 * stock entry and three cash entries. ClientContext's connection is swapped for one that records
 * each sent FixComponent, and the original is put back afterwards. The expected order is cash
 * first and positions second. The BASE entry is skipped, a positive amount goes from M1 to Core,
 * and a negative amount goes from Core to M1 as its absolute value. The stock position is sent
 * from M1 to Core with its quantity and price.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jfix.FixComponent;
import jfix.FixDimensionTransferRequest;

/** A model's entries sent as transfers between the model account and "Core". */
class TransferEntriesTest {

    @Test
    void cashGoesOutFirstInTheDirectionOfItsSignThenPositionsFromTheModel() {
        Contract2 stk = new Contract2(7201, "TE", ColumnFilter.STOCK, "SMART", "USD");
        TransferEntries entries = new TransferEntries("M1",
                List.of(new ContractTransferEntry(7201, stk, 5, 20.0, FixCharUtil.SIDE_LONG, null)),
                List.of(new CurrencyTransferEntry("BASE", 99, null), new CurrencyTransferEntry("USD", 1234.567, null),
                        new CurrencyTransferEntry("EUR", -50, null)), null);
        List<FixComponent> sent = new ArrayList<>();
        ClientContext context = ClientContext.getInstance();
        // The original connection is kept so the finally block can restore it even if sending
        // throws.
        Connection before = ClientContext.getConnection();
        // ArrayList.add always returns true, so every send reports success.
        context.setConnection(new Connection("localhost", 1) {
            @Override
            public boolean send(FixComponent msg) {
                return sent.add(msg);
            }
        });
        try {
            // "C1" appears below as each request's account.
            entries.sendTransfers("C1", 1);
        } finally {
            context.setConnection(before);
        }

        assertEquals(3, sent.size()); // the BASE entry is not transferred
        FixDimensionTransferRequest usd = (FixDimensionTransferRequest) sent.get(0);
        assertEquals(List.of("USD", "M1", "Core", "C1"), List.of(usd.getDescription(), usd.getFromAccount(), usd.getToAccount(), usd.getAccount()));
        // 1234.567 is sent rounded to two decimals, as 1234.57.
        assertEquals(1234.57, usd.getAmount().doubleValue(), 1e-9);
        FixDimensionTransferRequest eur = (FixDimensionTransferRequest) sent.get(1);
        // -50 EUR reverses the direction, from Core to M1, and is sent as 50.
        assertEquals(List.of("EUR", "Core", "M1"), List.of(eur.getDescription(), eur.getFromAccount(), eur.getToAccount()));
        assertEquals(50.0, eur.getAmount().doubleValue(), 1e-9);
        FixDimensionTransferRequest asset = (FixDimensionTransferRequest) sent.get(2);
        assertSame(stk, asset.getAsset());
        assertEquals(List.of("M1", "Core"), List.of(asset.getFromAccount(), asset.getToAccount()));
        assertEquals(5.0, asset.getQuantity());
        assertEquals(20.0, asset.getPrice());
    }
}
