package trader.rebalance.vendormodel;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The formula target of a vendor model ("model * factor") that the rebalance window reimports from. */
class ParsedFormulaTargetTest {

    @Test
    void aFormulaGivesTheModelKeyAndItsFactor() {
        ParsedFormulaTarget pft = new ParsedFormulaTarget(" ABC * 0.5 ");
        assertEquals("ABC", pft.getFormulaModel());
        assertEquals(0.5, pft.getModelFactor(), 1e-12);
        // isValid() answers whether the formula could not be read; the window stops the reimport on true
        assertFalse(pft.isValid());

        ParsedFormulaTarget chained = new ParsedFormulaTarget("A*2*3");
        assertEquals("A", chained.getFormulaModel());
        assertEquals(2.0, chained.getModelFactor(), 1e-12);
    }

    @Test
    void anUnreadableFormulaIsMarkedInvalidWithAFactorOfOne() {
        for (String bad : new String[] { "ABC", "ABC * half", "ABC *" }) {
            ParsedFormulaTarget pft = new ParsedFormulaTarget(bad);
            assertEquals("INVALID", pft.getFormulaModel(), bad);
            assertEquals(1.0, pft.getModelFactor(), 1e-12, bad);
            assertTrue(pft.isValid(), bad);
            assertEquals(bad, pft.getFormulaTarget());
        }
        // an empty model name is treated like an unreadable one
        assertTrue(new ParsedFormulaTarget(" * 2").isValid());
    }
}
