package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jfix.FixOrderId;
import jutils.CalendarDate;
import org.junit.jupiter.api.Test;

/** A blotter order report written as a message: its own tags in a fixed order, then its legs by leg number. */
class FixBlotterOrderTest {

    private static List<String> fields(FixBlotterOrder order) {
        StringBuilder sb = new StringBuilder();
        order.encode(sb);
        return new ArrayList<>(Arrays.asList(sb.toString().split("\u0001")));
    }

    private static FixBlotterOrder order(CalendarDate quote) {
        FixBlotterOrder order = new FixBlotterOrder();
        order.setClOrdId(new FixOrderId("77"));
        order.setLastQty(300);
        order.setLastPx(12.5);
        order.setVenue("ISLAND");
        order.setNote("acct");
        order.setExDestination("ARCA");
        order.setQuote(quote);
        order.setComment("late fill");
        order.setStatusCode(2);
        return order;
    }

    @Test
    void writesOrderTagsThenLegsInLegNumberOrder() {
        CalendarDate quote = new CalendarDate(1_700_000_000_000L);
        FixBlotterOrder order = order(quote);
        order.setLegs(new ArrayList<>(List.of(
                new BlotterLeg(3, 303, '2', 1, 10, 1.5),
                new BlotterLeg(1, 101, '1', 2, 20, 2.5),
                new BlotterLeg(2, 202, '1', 1, 30, 3.0))));

        List<String> f = fields(order);

        assertEquals(List.of("11=77", "32=300", "31=12.5", "6004=ISLAND", "1=acct", "207=ARCA", "100=ARCA",
                "6699=" + quote.toFixValue(), "19=late fill", "20=2", "6079=3"), f.subList(0, 11));
        assertEquals(List.of("602=101", "624=1", "623=2", "1418=20", "637=2.5",
                "602=202", "624=1", "623=1", "1418=30", "637=3",
                "602=303", "624=2", "623=1", "1418=10", "637=1.5"), f.subList(11, f.size()));
    }

    @Test
    void orderWithoutLegsEndsBeforeLegCountAndNullTextIsLeftOut() {
        FixBlotterOrder order = order(new CalendarDate(0L));
        order.setVenue(null);

        List<String> f = fields(order);

        assertEquals("20=2", f.get(f.size() - 1));
        assertEquals(0, f.stream().filter(s -> s.startsWith("6004=") || s.startsWith("6079=")).count());

        order.setLegs(new ArrayList<BlotterLeg>());
        assertEquals("6079=0", fields(order).get(f.size()));
    }
}
