/*
 * Checks that an allocation model's positions survive a copy in either of its two forms: target
 * values keyed by contract id, or text values used with a formula. Empty entries are dropped on
 * the way, and setting target values clears the text form.
 */
package jfa.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue.TargetUnit;

/** An advisor's allocation model: its target positions are saved as text and read back on load. */
class ModelTest {

    /**
     * Every model here is named "Balanced"; a null formula is used for the target form and "NLV"
     * for the text form.
     */
    private static Model model(String formula) {
        Model m = new Model();
        m.setName("Balanced");
        m.setFormulaTarget(formula);
        return m;
    }

    @Test
    void targetPositionsReadBackFromTheSavedTextWithoutTheEmptyOnes() {
        Map<String, PortfolioTarget> targets = new LinkedHashMap<>();
        targets.put("265598", new PortfolioTarget(100, TargetUnit.STK));
        targets.put("8314", new PortfolioTarget(12.5, TargetUnit.NLV));
        // The EMPTY target is saved but does not come back after the copy.
        targets.put("9999", PortfolioTarget.EMPTY);
        Model saved = model(null);
        saved.setTargetValues(targets);

        // The copy is the round trip being tested; the original is not read again.
        Model read = saved.copy();
        assertEquals(new PortfolioTarget(100, TargetUnit.STK), read.getTargetValue("265598"));
        assertEquals(new PortfolioTarget(12.5, TargetUnit.NLV), read.getTargetValue("8314"));
        assertNull(read.getTargetValue("9999"));
        // only share counts are stock targets, keyed by contract id
        assertEquals(Map.of(265598, new PortfolioTarget(100, TargetUnit.STK)), read.getStockTargets());
    }

    @Test
    void aFormulaModelKeepsItsPositionsAsTextAndFindsItsCashPosition() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("265598", "10");
        values.put("EUR", "25.5");
        // An empty text value is dropped in the same way as an EMPTY target.
        values.put("USD", "");
        Model saved = model("NLV");
        saved.setStringValues(values);

        Model read = saved.copy();
        assertEquals("10", read.getStringValue("265598"));
        assertNull(read.getStringValue("USD"));
        // The EUR entry is reported as the model's currency position, its text turned into the
        // amount 25.5.
        assertEquals("EUR", read.findFormulaCurrencyPosition().getKey());
        assertEquals(25.5, read.findFormulaCurrencyPosition().getAmount(), 1e-9);
        // Text values yield no stock targets, even though "265598" is a contract id.
        assertTrue(read.getStockTargets().isEmpty());
    }

    @Test
    void theTwoFormsExcludeEachOther() {
        Model m = model("NLV");
        m.setStringValues(Map.of("EUR", "25"));
        // Setting target values after text values clears the text values.
        m.setTargetValues(Map.of("265598", new PortfolioTarget(5, TargetUnit.STK)));
        assertNull(m.getStringValue("EUR"));
        assertTrue(m.hasPositions());
        // An empty target map leaves the model with no positions.
        m.setTargetValues(Map.of());
        assertFalse(m.hasPositions());
    }
}
