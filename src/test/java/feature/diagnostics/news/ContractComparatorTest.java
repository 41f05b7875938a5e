package feature.diagnostics.news;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import jclient.Contract2;

import org.junit.jupiter.api.Test;

class ContractComparatorTest {

    @Test
    void contractNewsSortsBySymbolCaseSensitively() {
        Contract2 ibm = new Contract2(3, "IBM", null, "NYSE", "USD");
        Contract2 aapl = new Contract2(1, "AAPL", null, "NASDAQ", "USD");
        Contract2 lower = new Contract2(2, "abc", null, "NYSE", "USD");
        Contract2[] contracts = { lower, ibm, aapl };
        Arrays.sort(contracts, new ContractComparator(null));
        assertArrayEquals(new Contract2[] { aapl, ibm, lower }, contracts);
        assertEquals(0, new ContractComparator(null).compare(ibm, new Contract2(9, "IBM", null, "", "")));
    }
}
