package jfix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.SessionFeatures;

/** A contract description read from its FIX message: fields, the label shown for it, and the tag 310 fallback. */
class FixContractTest {

    private static FixContract contract(String... fields) {
        return new FixContract(FixFieldReader.parse(String.join("\u0001", fields) + "\u0001"));
    }

    @Test
    void fieldsAreReadAndTheLabelJoinsNameAndExchange() {
        FixContract c = contract("55=ABC", "167=DRV", "306=xeur", "8113=abc  corp", "6453=EUR", "6008=100",
                "6070=ABC1", "6454=A company", "6503=note");
        assertEquals("ABC", c.getSymbol());
        assertSame(InstrumentType.DERIVATIVE, c.getSecurityType());
        assertTrue(c.isDerivative());
        assertEquals("XEUR", c.getExchange());
        assertEquals("EUR", c.getCurrency());
        assertEquals(100, c.getLotSize());
        assertEquals("ABC1", c.getAltName());
        assertEquals("A company", c.getDescription());
        assertEquals("note", c.getNotes());
        assertEquals("ABC CORP", c.getDisplayName());
        assertEquals("ABC CORP-XEUR", c.getDisplayLabel());

        FixContract bare = contract("55=XYZ", "167=STK", "306=nyse");
        assertFalse(bare.isDerivative());
        assertNull(bare.getDisplayName());
        assertEquals("NYSE", bare.getDisplayLabel(), "without a name the exchange alone");
        assertEquals("", bare.getDescription());
        assertEquals("", bare.getNotes());
        assertEquals("", contract("55=XYZ").getDisplayLabel());
        assertEquals("ABC CORP", contract("55=ABC", "8113=ABC Corp").getDisplayLabel());
    }

    @Test
    void tag310IsReadOnlyWhenTheFallbackIsOnAndNoPrimaryTag() {
        SessionFeatures features = ClientContext.getInstance().getFeatures();
        boolean was = features.isEnabled("fallback");
        try {
            features.setEnabled("fallback", false);
            FixContract off = contract("55=ABC", "310=FUT");
            assertSame(InstrumentType.DEFAULT, off.getSecurityType());
            assertEquals("", off.getAltName());
            features.setEnabled("fallback", true);
            FixContract on = contract("55=ABC", "310=FUT");
            assertSame(InstrumentType.FUTURE, on.getSecurityType());
            assertEquals("FUT", on.getAltName());
            FixContract both = contract("55=ABC", "167=OPT", "6070=ALT", "310=FUT");
            assertSame(InstrumentType.OPTION, both.getSecurityType());
            assertEquals("ALT", both.getAltName());
            assertSame(InstrumentType.DEFAULT, contract("55=ABC").getSecurityType());
        } finally {
            features.setEnabled("fallback", was);
        }
    }
}
