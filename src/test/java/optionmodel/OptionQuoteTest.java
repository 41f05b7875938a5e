package optionmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

class OptionQuoteTest {

    private static OptionQuote quote(String symbol, String strike, String expiry, double price) {
        return new OptionQuote(symbol, ColumnFilter.OPT, strike, expiry, price);
    }

    @Test
    void quoteNormalizesItsExpiryAndFormatsItsPrice() {
        OptionQuote monthly = quote("XYZ", "100", "202412", 2.35);
        assertEquals("20241220", monthly.getExpiryText(), "a month expiry is read as its third Friday");
        assertEquals("20241220", monthly.getExpiry().toNormalizedString());
        assertEquals("2.35", monthly.getPriceText());
        assertEquals("XYZ 100 20241220 2.35", monthly.toString());

        OptionQuote unparsed = quote("XYZ", "100", "Dec24", 2.35);
        assertNull(unparsed.getExpiry());
        assertEquals("Dec24", unparsed.getExpiryText());

        OptionQuote none = new OptionQuote("XYZ");
        assertEquals("XYZ N/A N/A N/A", none.toString());
        assertEquals(0.0, none.getPrice());
    }

    @Test
    void quotesSortBySymbolStrikeExpiryThenPrice() {
        OptionQuote a = quote("ABC", "90", "20241220", 9.0);
        OptionQuote b = quote("XYZ", "100", "20241115", 3.0);
        OptionQuote c = quote("XYZ", "100", "20241220", 2.0);
        OptionQuote d = quote("XYZ", "100", "20241220", 2.5);
        OptionQuote e = quote("XYZ", "110", "20241115", 1.0);
        List<OptionQuote> quotes = new ArrayList<>(List.of(e, d, c, b, a));
        Collections.sort(quotes);
        assertEquals(List.of(a, b, c, d, e), quotes);
        assertEquals(quote("XYZ", "100", "202412", 2.0), c, "quotes showing the same text are equal");
    }
}
