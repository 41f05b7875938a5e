/*
 * Checks that applyDetails keeps only the expiries within 250 days. A stubbed contract info
 * returns one expiry 400 days out and one 30 days out, and getExpiries must then hold only the
 * near one. Listing the far expiry first shows that it is dropped even when it leads the list.
 */
package feature.volatilitylab.volatilityprofiletool.dataprovider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.volatilityprofiletool.VolatilityProfiler;
import jfix.ContractInfoSimple;
import jutils.CalendarDate;

/** The expiries the implied volatility profile subscribes to. */
class ImpVolDataProviderTest {

    @Test
    void expiriesFurtherOutThan250DaysAreLeftOut() {
        String near = CalendarDate.now().addDays(30).toDateString();
        String far = CalendarDate.now().addDays(400).toDateString();
        // Anonymous subclass; only getPrimaryExpiries is overridden, so only these two dates reach
        // the provider.
        ContractInfoSimple details = new ContractInfoSimple("IVP") {
            @Override
            public List<String> getPrimaryExpiries() {
                return List.of(far, near);
            }
        };
        ImpVolDataProvider provider = new ImpVolDataProvider(new VolatilityProfiler(), null, null);
        ImpVolDataProvider.applyDetails(provider, details);
        assertArrayEquals(new String[] {near}, ImpVolDataProvider.getExpiries(provider));
    }
}
