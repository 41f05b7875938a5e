package feature.company;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jfix.FixContract;
import jfix.FixFieldReader;

/** The name column of the company ticker search: the company name with its currency, or the exchange. */
class CompanyDescriptionColumnTest {

    private static Object cell(String... fields) {
        FixContract c = new FixContract(FixFieldReader.parse(String.join("\u0001", fields) + "\u0001"));
        return new CompanyDescriptionColumn().getCellValue(null, new ContractRecord(c));
    }

    @Test
    void aTypedContractWithACurrencyShowsNameAndCurrencyOtherwiseTheExchange() {
        assertEquals("ABC CORP (EUR)", cell("55=ABC", "167=STK", "306=xeur", "8113=ABC Corp", "6453=EUR"));
        assertEquals("XEUR", cell("55=ABC", "167=STK", "306=xeur", "8113=ABC Corp"));
        assertEquals("NYSE", cell("55=ABC", "306=nyse", "8113=ABC Corp", "6453=USD"), "no security type: name-only");
        assertNull(new CompanyDescriptionColumn().getCellValue(null, new ContractRecord(null)));
    }
}
