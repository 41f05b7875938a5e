package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The model details of the account summary: position totals published on a timer, and their texts. */
class ModelDetailsProviderTest {

    @Test
    void theTotalsOfTheTableArePublishedToTheListeners() throws Exception {
        ModelDetailsProvider provider = new ModelDetailsProvider(new PositionTableModel(null, null));
        BlockingQueue<AccessMarkerB> heard = new ArrayBlockingQueue<>(10);
        provider.addListener(heard::add);
        try {
            AccessMarkerB details = heard.poll(5, TimeUnit.SECONDS);
            assertNotNull(details, "the timer publishes at once");
            assertEquals(0, details.getCount());
            assertEquals(0.0, details.getMarketValue());
        } finally {
            provider.destroy();
        }
    }

    @Test
    void detailsAreShownAsAmountsAndPercentOfCost() {
        ModelDetailsProvider provider = new ModelDetailsProvider(new PositionTableModel(null, null));
        provider.destroy();
        AccessMarkerB details = new AccessMarkerB();
        details.setCount(3);
        details.addMarketValue(1100);
        details.addPnl(100);
        details.addPnl(Double.MAX_VALUE);
        details.addUnrealizedPnl(-100);
        assertEquals("3", provider.getCountText(details));
        assertEquals("1,100.00", provider.getMarketValueText(details));
        assertEquals("100.00", provider.getPnlText(details));
        assertEquals("10%", provider.getPnlPercentText(details));

        AccessMarkerB none = new AccessMarkerB();
        none.setCount(-1);
        assertEquals("--", provider.getCountText(none));
        assertEquals("0.00%", provider.getPnlPercentText(none), "no cost: no percentage");
    }
}
