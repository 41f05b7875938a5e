package nia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.env.Environment;
import com.ib.nia.refstore.Channel;

import feature.dividends.DividendData;
import feature.dividends.DividendPayment;
import feature.dividends.UnderlyingSchedule;
import jclient.Contract2;
import jfix.ColumnFilter;

/** Dividends coming for a contract are stored for the analytics and followed while in force. */
class DividendSubscriberTest {

    private final Environment env = feature -> true;
    private final ContractID id = new ContractID(8314);
    private final Contract2 quote = new Contract2(8314, "DIV" + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");

    private static UnderlyingSchedule schedule(double amount) {
        return new UnderlyingSchedule(8314,
                Collections.singletonList(new DividendPayment(new Date(), null, amount, "USD")));
    }

    @Test
    void upcomingScheduleIsStoredAndFollowedUntilReplaced() {
        ResourceManager manager = new ResourceManager();
        DividendSubscriber subscriber = new DividendSubscriber(manager, env, id, quote);

        UnderlyingSchedule first = schedule(0.5);
        DividendData data = new DividendData(first, null);
        subscriber.onDividends(data);
        assertSame(first, manager.getSchedule(env, 8314, Channel.AUTO));
        assertSame(data, manager.getDividends(id));

        // A new schedule of the data in force is stored again.
        UnderlyingSchedule second = schedule(0.6);
        data.setSchedule(second);
        assertSame(second, manager.getSchedule(env, 8314, Channel.AUTO));

        // The same data delivered again adds no second observer.
        subscriber.onDividends(data);
        DividendData newer = new DividendData(schedule(0.7), null);
        subscriber.onDividends(newer);
        assertSame(newer, manager.getDividends(id));
        UnderlyingSchedule newerSchedule = newer.getSchedule();

        // The replaced data no longer writes its schedules.
        data.setSchedule(schedule(0.9));
        assertSame(newerSchedule, manager.getSchedule(env, 8314, Channel.AUTO));
    }

    @Test
    void historyIsStoredApartAndUnavailableDividendsFailTheDependency() {
        ResourceManager manager = new ResourceManager();
        DividendSubscriber subscriber = new DividendSubscriber(manager, env, id, quote);

        List<DividendPayment> past = new ArrayList<>();
        past.add(new DividendPayment(new Date(0L), null, 0.25, "USD"));
        subscriber.onDividends(new DividendData(schedule(0.5), past));
        assertEquals(1, manager.getHistoricalDividends(env, id).size());
        // Data with history stores no upcoming schedule.
        assertNull(manager.getSchedule(env, 8314, Channel.AUTO));

        assertNull(ResourceManager.dependencies(manager).getFailure(env, id));
        subscriber.onUnavailable();
        assertNotNull(ResourceManager.dependencies(manager).getFailure(env, id));
    }
}
