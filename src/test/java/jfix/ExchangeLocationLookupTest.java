package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.ContractUtils;
import trader.common.tag.Tag;

/** The country a contract trades in, from the leading code of its exchange codes. */
class ExchangeLocationLookupTest {

    private static Contract2 contract(ColumnFilter type, String exchangeCodes) {
        ContractUtils details = new ContractUtils(null, 1, type);
        details.setExchangeCodes(exchangeCodes);
        return new Contract2(details, 1, null);
    }

    @Test
    void theLocationComesFromTheCountryCodeBeforeTheSlash() {
        Contract2 de = contract(ColumnFilter.STOCK, "DE/IBIS");
        assertEquals("TP_Germany", ExchangeLocationLookup.getLocationCode(de));
        assertEquals(new Tag("TP_Germany").getText(), ExchangeLocationLookup.getLocationName(de));
        assertNotNull(ExchangeLocationLookup.getLocationIcon(de));
        assertEquals("TP_United Kingdom", ExchangeLocationLookup.getLocationCode(contract(ColumnFilter.STOCK, "GB/LSE/CHIX")));
    }

    @Test
    void unknownOrSlashlessCodesHaveNoLocationAndValueTypesUseTheValueCode() {
        for (String codes : new String[] { "DE", "", "XX/FOO" }) {
            Contract2 c = contract(ColumnFilter.STOCK, codes);
            assertEquals("", ExchangeLocationLookup.getLocationCode(c), codes);
            assertEquals("", ExchangeLocationLookup.getLocationName(c));
            assertNull(ExchangeLocationLookup.getLocationIcon(c));
        }
        assertEquals("TP_Value", ExchangeLocationLookup.getLocationCode(contract(ColumnFilter.CASH, "XX/FOO")));
        assertEquals("TP_Value", ExchangeLocationLookup.getLocationCode(contract(ColumnFilter.COMBO, "")));
        // the name does not take the value shortcut
        assertEquals(new Tag("TP_Germany").getText(), ExchangeLocationLookup.getLocationName(contract(ColumnFilter.CASH, "DE/IBIS")));
    }
}
