package feature.market.efp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;

/** Basis points over the reference price of an EFP contract. */
class BasisConverterTest {

    @Test
    void withoutAQuoteBasisPointsGiveNoPrice() {
        Contract2 efp = new Contract2(18, "ES", null, "CME", "USD");
        assertEquals(Double.MAX_VALUE, new MarketDataSource(efp).getConverter(null).toPrice(25));
    }
}
