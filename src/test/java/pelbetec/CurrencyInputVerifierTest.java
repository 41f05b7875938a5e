/*
 * Checks a CurrencyInputVerifier built with two null arguments: it accepts three letters, padded
 * or lower case, empty text, and a component that is not a text field, and rejects two letters,
 * four letters or a digit.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CurrencyInputVerifierTest {

    private final CurrencyInputVerifier verifier = new CurrencyInputVerifier(null, null);

    private boolean verify(String text) {
        return verifier.verify(new JTextField(text));
    }

    @Test
    void threeLettersPassBeforeAnyCurrencyIsListed() {
        assertTrue(verify("EUR"));
        assertTrue(verify(" chf "));
        assertTrue(verify(""));
        // A label is not a text field, yet it still passes.
        assertTrue(verifier.verify(new JLabel("x")));
    }

    @Test
    void otherTextIsRejected() {
        assertFalse(verify("EU"));
        assertFalse(verify("EURO"));
        assertFalse(verify("E1R"));
    }
}
