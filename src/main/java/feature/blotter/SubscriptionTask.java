package feature.blotter;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarketDataManager;
import jclient.Order;
import jclient.OrderRow;

/**
 * Counts the latch down once for each row whose contract's market data has come in, while the
 * run flag stays set; rows without an order or contract count at once.
 */
final class SubscriptionTask implements Runnable
{
    private final AtomicBoolean run;
    private final List<OrderRow> rows;
    private final CountDownLatch latch;

    SubscriptionTask(AtomicBoolean run, List<OrderRow> rows, CountDownLatch latch)
    {
        this.run = run;
        this.rows = rows;
        this.latch = latch;
    }

    @Override
    public void run()
    {
        final MarketDataManager data = ClientContext.instance().getMarketDataManager();
        for (OrderRow row : rows)
        {
            if (!run.get())
            {
                return;
            }
            final Order order = row.getOrder();
            final Contract2 contract = order == null ? null : order.getContract();
            if (contract == null)
            {
                latch.countDown();
                continue;
            }
            data.whenData(contract).thenRun(() -> {
                if (run.get())
                {
                    latch.countDown();
                }
            });
        }
    }
}
