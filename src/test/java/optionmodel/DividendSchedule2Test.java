package optionmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.interest.InterestRateSource;

import feature.dividends.DividendPayment;

class DividendSchedule2Test {

    private static DividendPayment payment(long payDate, double amount) {
        return new DividendPayment(new Date(payDate), null, amount, "");
    }

    @Test
    void paymentsStaySortedByPayDateWithoutDuplicates() {
        DividendSchedule2 schedule = new DividendSchedule2("XYZ");
        schedule.addPayment(payment(3_000, 25));
        schedule.addPayment(payment(1_000, 25));
        schedule.addPayment(payment(2_000, 30));
        schedule.addPayment(payment(1_000, 25));
        assertEquals(List.of(payment(1_000, 25), payment(2_000, 30), payment(3_000, 25)), schedule);

        DividendSchedule2 copy = new DividendSchedule2("OLD");
        copy.addPayment(payment(9_000, 1));
        copy.copyFrom(schedule);
        assertEquals(schedule, copy);
        assertNotSame(schedule.get(0), copy.get(0));
    }

    @Test
    void curveHasAPointPerPayDateInHundredths() {
        DividendSchedule2 schedule = new DividendSchedule2("XYZ");
        schedule.addPayment(payment(2_000, 250));
        schedule.addPayment(payment(1_000, 50));
        InterestRateSource curve = schedule.buildCurve();
        assertEquals(2, curve.size());
        assertEquals(0.5, curve.getRate(1_000));
        assertEquals(2.5, curve.getRate(2_000));
    }
}
