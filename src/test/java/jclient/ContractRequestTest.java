/*
 * Tests ContractRequest in three areas: how the lookup mode changes as a trading class or symbol
 * is typed, how validateAgainst compares a found Contract2 with each field asked for and names
 * every mismatch in a single ValidationException, and copy together with the forSymbol factory.
 * The lookup modes seen are 0 for nothing typed, 1 for a trading class alone, 2 for a local or
 * overridden symbol alone and 5 for both. The request helper fixes the exchange to SMART and
 * passes 0 as the last constructor argument.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;
import trader.common.ValidationException;

/** A contract lookup: the lookup mode chosen from what the user typed, and the check of the contract found against what was asked. */
class ContractRequestTest {

    private static ContractRequest request(String symbol, ColumnFilter type) {
        return new ContractRequest(symbol, "SMART", type, 0);
    }

    @Test
    void lookupModeFollowsLocalSymbolAndTradingClass() {
        ContractRequest r = request("ES", ColumnFilter.FUT);
        // With nothing typed, updateLookupMode leaves the mode at 0.
        r.updateLookupMode();
        assertEquals(0, r.getLookupMode(), "nothing typed keeps the mode");
        r.setLookupTradingClass("");
        assertEquals(0, r.getLookupMode());
        // A non-empty trading class sets mode 1.
        r.setLookupTradingClass("ES");
        assertEquals(1, r.getLookupMode(), "a trading class alone");
        // The request already has the symbol ES, so the typed text becomes the local symbol and ES
        // stays; with a trading class also set, the mode becomes 5.
        r.setLookupSymbol("ESH4");
        assertEquals("ES", r.getSymbol());
        assertEquals("ESH4", r.getIbLocalSymbol(), "with a symbol, the typed one is the local symbol");
        assertEquals(5, r.getLookupMode(), "trading class and local symbol");

        ContractRequest local = request("ES", ColumnFilter.FUT);
        local.setLookupSymbol("ESH4");
        assertEquals(2, local.getLookupMode(), "a local symbol alone");
        // An empty string does not clear the local symbol typed earlier.
        local.setLookupSymbol("");
        assertEquals("ESH4", local.getIbLocalSymbol(), "an empty input is ignored");
        ContractRequest typedLocal = request("ES", ColumnFilter.FUT);
        // A local symbol given through setIbLocalSymbol instead of typed input does not move the
        // mode, and the empty trading class that follows leaves it at 0.
        typedLocal.setIbLocalSymbol("ESM4");
        typedLocal.setLookupTradingClass("");
        assertEquals(0, typedLocal.getLookupMode(), "an empty trading class changes nothing");

        // A request with no symbol takes the typed text as its symbol, marks the symbol overridden
        // and leaves the local symbol null.
        ContractRequest blank = new ContractRequest();
        blank.setLookupSymbol("VOD");
        assertEquals("VOD", blank.getSymbol());
        assertTrue(blank.isSymbolOverridden());
        assertNull(blank.getIbLocalSymbol());
        assertEquals(2, blank.getLookupMode());
        // Adding a trading class now gives 5, the same as a local symbol plus a trading class.
        blank.setLookupTradingClass("VODL");
        assertEquals(5, blank.getLookupMode(), "an overridden symbol counts like a local symbol");
    }

    /**
     * Builds the option every validation case checks against, including the local symbol that the
     * by-local-symbol case asks for.
     */
    private static Contract2 option() {
        Contract2 c = new Contract2(4711, "IBM", ColumnFilter.OPT, "SMART", "USD");
        c.setExpiry("20240119");
        c.setStrike(150);
        c.setRight('1'); // a call, as the request's put/call code
        c.setLocalSymbol("IBM  240119C00150000");
        return c;
    }

    @Test
    void theContractFoundMustMatchEveryFieldAskedFor() throws Exception {
        // Every field set here matches option(), so validateAgainst must not throw.
        ContractRequest asked = request("IBM", ColumnFilter.OPT);
        asked.setExpiry("20240119");
        asked.setStrike(150);
        asked.setPutCall('1');
        asked.setCurrency("USD");
        asked.validateAgainst(option());

        // ANY and GROUP both accept the option, but GROUP rejects a LABELED contract.
        request("IBM", ColumnFilter.ANY).validateAgainst(option());
        request("IBM", ColumnFilter.GROUP).validateAgainst(option()); // an option is a group member
        assertThrows(ValidationException.class, () -> request("IBM", ColumnFilter.GROUP)
                .validateAgainst(new Contract2(4712, "IBM", ColumnFilter.LABELED, "SMART", "USD")));
        // An empty symbol with a null type asks for nothing specific, so the option passes.
        request("", null).validateAgainst(option());
        ContractRequest byLocal = request("IBM  240119C00150000", ColumnFilter.OPT);
        byLocal.setIbLocalSymbol("IBM  240119C00150000");
        byLocal.validateAgainst(option()); // the symbol asked is the local symbol

        // Three fields now differ, and the one exception message names each requested value
        // (strike 155.0, right Put for '0', currency EUR) but none of the fields that still match.
        asked.setStrike(155);
        asked.setPutCall('0');
        asked.setCurrency("EUR");
        ValidationException e = assertThrows(ValidationException.class, () -> asked.validateAgainst(option()));
        String m = e.getMessage();
        assertTrue(m.contains("requested strike 155.0") && m.contains("requested right Put") && m.contains("requested currency EUR"), m);
        assertFalse(m.contains("symbol") || m.contains("expiry") || m.contains("secType"), m);

        // A wrong type and a wrong symbol are reported together in one message.
        ValidationException other = assertThrows(ValidationException.class, () -> request("IBMX", ColumnFilter.STOCK).validateAgainst(option()));
        assertTrue(other.getMessage().contains("requested secType") && other.getMessage().contains("requested symbol IBMX"), other.getMessage());
        ContractRequest expiry = request("IBM", ColumnFilter.OPT);
        expiry.setExpiry("20240216");
        assertThrows(ValidationException.class, () -> expiry.validateAgainst(option()));
        // Setting a news source makes validation fail against this option.
        ContractRequest news = request("IBM", ColumnFilter.OPT);
        news.setNewsSource("BRF");
        assertThrows(ValidationException.class, () -> news.validateAgainst(option()));
    }

    @Test
    void aCopyAsksForTheSameContract() {
        ContractRequest r = request("IBM", ColumnFilter.OPT);
        r.setExpiry("20240119");
        r.setStrike(150);
        r.setPutCall('C');
        r.setCurrency("USD");
        r.setIbLocalSymbol("L1");
        r.setIbTradingClass("IBM");
        r.setCompExch("CBOE");
        r.setAutoResolve(true);
        // Every field set above, autoResolve included, must come through the copy.
        ContractRequest c = r.copy();
        assertEquals("IBM", c.getSymbol());
        assertEquals("SMART", c.getExchange());
        assertEquals(ColumnFilter.OPT, c.getSecType());
        assertEquals("20240119", c.getExpiry());
        assertEquals(150, c.getStrike());
        assertEquals('C', c.getPutCall());
        assertEquals("USD", c.getCurrency());
        assertEquals("L1", c.getIbLocalSymbol());
        assertEquals("IBM", c.getIbTradingClass());
        assertEquals("CBOE", c.getCompExch());
        assertTrue(c.isAutoResolve());
        // forSymbol defaults the exchange to SMART and turns autoResolve on.
        ContractRequest sym = ContractRequest.forSymbol("AAPL");
        assertEquals("SMART", sym.getExchange());
        assertTrue(sym.isAutoResolve());
    }
}
