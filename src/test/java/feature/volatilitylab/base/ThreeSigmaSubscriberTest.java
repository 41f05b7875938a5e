/*
 * An anonymous subclass overrides onSigmaBand to record the price of each band. The static
 * notifyVolatility then pushes prices of 100 and 101 with a 30% yearly volatility into the
 * subscriber, and the test checks that both arrive in that order. The subscriber is destroyed
 * before the recorded prices are compared.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility;

import jclient.Contract2;

import jfix.ColumnFilter;

/** The three-sigma band follows the price and volatility: each valid update gives a band. */
class ThreeSigmaSubscriberTest {

    @Test
    void everyUpdateGivesABand() {
        List<Double> prices = new ArrayList<>();
        ThreeSigmaSubscriber subscriber = new ThreeSigmaSubscriber(new Contract2(265601, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "20991218") {
            @Override
            protected void onSigmaBand(double price, Volatility vol, double lowerBound, double upperBound) {
                prices.add(price);
            }
        };
        // This is a volatility of 0.30 per year, with the unit given as PerYear.
        Volatility vol = new Volatility(0.30, Volatility.VolUnit.PerYear, 1);
        ThreeSigmaSubscriber.notifyVolatility(subscriber, 100, vol);
        ThreeSigmaSubscriber.notifyVolatility(subscriber, 101, vol);
        subscriber.destroy();
        assertEquals(List.of(100.0, 101.0), prices);
    }
}
