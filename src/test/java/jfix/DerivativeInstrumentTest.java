/*
 * Tests DerivativeInstrument as built from pipe-delimited FIX text. Each test checks a different
 * part of the result: the request id, the description compared with ContractSource.format, the
 * exchange list, and the entries of the single contract group, each looked up by an InstrumentKey
 * of conid, local symbol, currency, strike and month.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.derivatives.ContractSource;

/** A derivative instrument answer: its description, exchanges, and the required fields kept per contract key. */
class DerivativeInstrumentTest {

    private static DerivativeInstrument parse(String fields) {
        return new DerivativeInstrument(fields.replace("|", FixMessageBase.SEPARATOR));
    }

    @Test
    void theAnswerIsParsedIntoOneContractWithItsExchangesAndKeyedFields() {
        // Tag 310 appears twice, FUT then OPT, yet the expected description uses FUT; 6523 carries
        // two exchanges split on a semicolon.
        DerivativeInstrument d = parse("320=R1|55=ES|310=FUT|310=OPT|6346=11|6523=GLOBEX;CME|8371=GLOBEX|100=ESZ4|6058=USD|"
                + "6957=5000C|231=202412|6997=a|15=USD|6031=x|6997=b|");
        assertEquals("R1", d.getRequestId());
        assertEquals(ContractSource.format(11, "ES", ColumnFilter.FUT, null, false), d.describe());
        assertEquals(List.of("GLOBEX", "CME"), List.copyOf(d.getExchanges()));
        assertTrue(d.getMarketRules().isEmpty());

        DerivativeContract[] contracts = d.toGroupArray();
        assertEquals(1, contracts.length);
        // The contract's own exchange is GLOBEX, the 8371 value, while its exchange list equals
        // the instrument's 6523 list.
        assertEquals("GLOBEX", contracts[0].getExchange());
        assertEquals(d.getExchanges(), contracts[0].getExchanges());
        // The first key gathers the fields from 100 through 231, so both 6997=a and 6031=x sit
        // under conid 11, ESZ4, USD, strike 5000C and month 202412.
        FixFieldReader full = contracts[0].getEntry(new InstrumentKey(11, "ESZ4", "USD", "5000C", "202412"));
        assertEquals("a", full.getString(6997));
        assertEquals("x", full.getString(6031));
        // once a key holds all required fields, later ones go under the key without a strike
        assertEquals("b", contracts[0].getEntry(new InstrumentKey(11, "ESZ4", "USD", null, "202412")).getString(6997));
    }

    @Test
    void aLaterEntryWithoutCurrencyOrExpiryIsKeyedWithoutThem() {
        DerivativeInstrument d = parse("55=ES|6346=11|100=ESZ4|6058=USD|231=202412|6775=W:20241206|100=ESH5|6775=W:20250307|");
        // The second 100=ESH5 follows a complete first key, and the key expected for it keeps only
        // conid 11 and ESH5, with currency, strike and month null.
        assertTrue(d.toGroupArray()[0].getAttributeMap().containsKey(new InstrumentKey(11, "ESH5", null, null, null)));
    }

    @Test
    void aMultiplierReplacesTheConidInTheDescription() {
        DerivativeInstrument d = parse("55=ES|310=FUT|6346=11|6995=50|6457=0|");
        // With 6995=50 the expected description passes 0 in place of conid 11, the multiplier "50"
        // and true.
        assertEquals(ContractSource.format(0, "ES", ColumnFilter.FUT, "50", true), d.describe());
        // Without a 6523 field the exchange list is empty and the single exchange is null.
        assertTrue(parse("55=ES|310=FUT|").getExchanges().isEmpty());
        assertNull(parse("55=ES|310=FUT|").getExchange());
    }
}
