/*
 * Tests two things about Contract2: an option with European exercise style and a trading class
 * equal to its symbol is not American style, and a contract with id 0 and an empty symbol equals
 * Contract2.PLACEHOLDER and has the same hash code.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;
import jfix.OptionExerciseStyle;

/** How a contract reads its exercise style and compares with others. */
class Contract2Test {

    @Test
    void europeanOptionOfAnOrdinaryTradingClassIsNotAmericanStyle() {
        Contract2 option = new Contract2(4711, "SPX", ColumnFilter.OPT, "CBOE", "USD");
        option.setTradingClass("SPX");
        option.setExerciseStyle(OptionExerciseStyle.EUROPEAN);
        assertFalse(option.isAmericanStyle());
    }

    @Test
    void emptyContractsThatAreEqualHashAlike() {
        // equals and hashCode must agree, or hash based collections would treat these two equal
        // contracts as different keys.
        Contract2 unresolved = new Contract2(0, "", ColumnFilter.STOCK, "SMART", "USD");
        assertEquals(Contract2.PLACEHOLDER, unresolved);
        assertEquals(Contract2.PLACEHOLDER.hashCode(), unresolved.hashCode());
    }
}
