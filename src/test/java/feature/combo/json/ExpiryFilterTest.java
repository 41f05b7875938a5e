package feature.combo.json;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The expiry range footer of a combo table: which expiries fall within its bounds. */
class ExpiryFilterTest {

    @Test
    void aMonthExpiryCountsAsTheStartOfItsMonth() {
        assertTrue(new ExpiryFilter("Dec", "20261201", "20261231").accepts("202612"));
    }
}
