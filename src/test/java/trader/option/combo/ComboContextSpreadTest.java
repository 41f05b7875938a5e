package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertSame;

import feature.spreadscanner.ScannedSpread;
import jclient.Contract2;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** A scanned spread applied to the combo becomes the combo that submit places. */
class ComboContextSpreadTest {

    @Test
    void appliedSpreadIsTheComboContract() {
        Contract2 stock = new Contract2(8315, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        ComboContext context = new ComboContext(new OptionTraderComboLayout());
        context.applySpread(new ScannedSpread("single", stock));
        assertSame(stock, context.getComboContract());
    }
}
