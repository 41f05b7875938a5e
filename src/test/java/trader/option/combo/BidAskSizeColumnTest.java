package trader.option.combo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The bid x ask size cell of a combo's leg table shows the sizes of the leg's quote, not its prices. */
class BidAskSizeColumnTest {

    @Test
    void aQuotedLegShowsItsBidAndAskSizesAroundAnX() {
        ComboContext context = new ComboContext(new OptionTraderComboLayout());
        Contract2 stock = new Contract2(8_315, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        stock.getMarketData().update(null, TickSnapshot.NONE.withBid(1.25, 5).withAsk(1.35, 7));
        ComboLeg leg = new ComboLeg(stock, 1, null);

        assertEquals("5 x 7", OptionComboLayout.getCellValue(context, new BidAskSizeColumn(), leg));
        // the price column of the same leg still shows the prices
        assertEquals("1.25 x 1.35", OptionComboLayout.getCellValue(context, new BidAskPriceColumn(), leg));
    }
}
