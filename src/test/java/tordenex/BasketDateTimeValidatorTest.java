package tordenex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import feature.combo.DayRange;
import feature.combo.TimeRange;
import feature.combo.TradingHours;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jutils.CalendarDate;
import norrivio.attribs.GoodAfterTimeAttrib;
import norrivio.attribs.internal.InvalidBasketDateTimeFields;

/** A basket order's dates checked against the market's hours when the hours arrive. */
class BasketDateTimeValidatorTest {

    private static CalendarDate at(int hour) {
        return new CalendarDate(LocalDateTime.of(2030, 3, 4, hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private static final TradingHours HOURS;
    static {
        DayRange day = new DayRange(at(0));
        day.add(new TimeRange(TimeZone.getDefault(), at(9), at(16)));
        HOURS = new TradingHours(TimeZone.getDefault(), "EST", new DayRange[] {day}, new DayRange[] {day}, null, 0);
    }

    private static boolean check(Order order, BasketHandler line) {
        CompletableFuture<Boolean> answer = new CompletableFuture<>();
        new RalroLiaListener(new BasketDateTimeValidator(), answer, order, line).onResult(HOURS);
        return answer.join();
    }

    private static Order order(int goodTilHour, int goodAfterHour) {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U1");
        order.setGoodTillDate(at(goodTilHour));
        GoodAfterTimeAttrib after = new GoodAfterTimeAttrib();
        after.setDate(at(goodAfterHour));
        order.getAttributes().put(after);
        return order;
    }

    @Test
    void anOrderExpiringOutsideTheSessionsIsMarkedInvalid() {
        BasketHandler line = new BasketHandler(true);
        assertFalse(check(order(20, 10), line));
        InvalidBasketDateTimeFields fields = line.getAttributes().getInvalidDateTimeFields();
        assertTrue(fields.getFields(InvalidBasketDateTimeFields.Type.DATE_TIME).contains("GoodTilDate"), fields.toString());

        assertTrue(check(order(15, 10), new BasketHandler(true)), "both times within the session");
        assertFalse(check(order(15, 7), new BasketHandler(true)), "a good-after time before the session");
    }

    @Test
    void anOrderAlreadyCarryingInvalidFieldsStaysInvalidAndAFailedQueryCompletesExceptionally() {
        Order order = order(15, 10);
        order.getAttributes().getInvalidDateTimeFields().add("GoodAfterTime", InvalidBasketDateTimeFields.Type.TIME);
        assertFalse(check(order, new BasketHandler(true)));

        CompletableFuture<Boolean> answer = new CompletableFuture<>();
        new RalroLiaListener(new BasketDateTimeValidator(), answer, order, new BasketHandler(true)).onFailure();
        assertTrue(answer.isCompletedExceptionally());
    }
}
