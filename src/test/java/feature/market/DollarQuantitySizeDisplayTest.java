package feature.market;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jfix.ColumnFilter;
import jutils.Quantity;

/** Without the shares/dollar toggle, sizes in the dollar size mode show as the plain fractional display shows them. */
class DollarQuantitySizeDisplayTest {

    @Test
    void withoutTheToggleSizesFormatAsPlainSizes() {
        Contract2 stock = new Contract2(9_301, "DQS", ColumnFilter.STOCK, "SMART", "USD");
        DollarQuantitySizeDisplay display = new DollarQuantitySizeDisplay(stock, TopView.REGULAR, KeepAlivePreference.AS_IS);
        FractionalSizeDisplay plain = new FractionalSizeDisplay(stock, TopView.REGULAR, KeepAlivePreference.AS_IS);
        assertEquals(plain.formatPrice(Quantity.of(250L)), display.formatPrice(Quantity.of(250L)));
    }
}
