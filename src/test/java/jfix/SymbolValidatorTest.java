/*
 * Checks which symbols are accepted: letters, digits, inner spaces and the characters & - . / up
 * to MAX_LENGTH, even with spaces around them. Null, blank, over-long, dot-first and
 * other-character symbols are rejected.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The symbol typed into an underlying cell. */
class SymbolValidatorTest {

    @Test
    void symbolsOfLettersDigitsAndSeparatorsAreAccepted() {
        assertTrue(SymbolValidator.isValidSymbol(" BRK B "));
        assertTrue(SymbolValidator.isValidSymbol("7203"));
        assertTrue(SymbolValidator.isValidSymbol("M&M-A.B/C"));
        // Exactly MAX_LENGTH characters still passes, so the limit is inclusive.
        assertTrue(SymbolValidator.isValidSymbol("A".repeat(SymbolValidator.MAX_LENGTH)));
    }

    @Test
    void emptyLongBadlyStartedOrOddSymbolsAreRejected() {
        assertFalse(SymbolValidator.isValidSymbol(null));
        assertFalse(SymbolValidator.isValidSymbol("   "));
        assertFalse(SymbolValidator.isValidSymbol("A".repeat(SymbolValidator.MAX_LENGTH + 1)));
        assertFalse(SymbolValidator.isValidSymbol(".AB"));
        assertFalse(SymbolValidator.isValidSymbol("AB*C"));
    }
}
