/*
 * Checks the debit or credit reading of a combo price: the tip text and the label's client
 * property built from a price string, and the tag chosen for a signed or unsigned number.
 */
package trader.option;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;
import trader.option.combo.DebitCreditTip;

/** Whether a combo price is a debit or a credit, and the price tip built from it. */
class ComboPriceSignAndChainMonthsTest {

    @Test
    void aSignedPriceTipShowsCreditForANegativePriceWithoutTheMinus() {
        JLabel price = new JLabel();
        // " -1.25" yields Credit with the minus and the leading space dropped, and the credit
        // tag's text is stored on the label under the tip's client property key. "2.5" yields
        // Debit.
        assertEquals("Price: Credit 1.25", DebitCreditTip.buildTip(price, Tags.PRICE, " -1.25"));
        assertEquals(Tags.CREDIT.getText(), price.getClientProperty(DebitCreditTip.CLIENT_PROPERTY_KEY));
        assertEquals("Price: Debit 2.5", DebitCreditTip.buildTip(price, Tags.PRICE, "2.5"));
        assertEquals(Tags.DEBIT.getText(), price.getClientProperty(DebitCreditTip.CLIENT_PROPERTY_KEY));
    }

    @Test
    void theSignMeaningFlipsWhenThePriceIsNotSigned() {
        // For a signed price, a negative value is credit and zero or positive is debit. For an
        // unsigned price the meaning flips, so 2 is credit and "-2" is debit.
        assertSame(Tags.CREDIT, DebitCreditTip.tagForSign(true, -1.5));
        assertSame(Tags.DEBIT, DebitCreditTip.tagForSign(true, 0));
        assertSame(Tags.CREDIT, DebitCreditTip.tagForSign(false, 2));
        assertSame(Tags.DEBIT, DebitCreditTip.tagForText(false, "-2"));
        JLabel label = new JLabel();
        // The sign label for the same -1.5 shows credit when the price is signed and debit when it
        // is not.
        DebitCreditTip.setSignLabel(label, true, -1.5);
        assertEquals(DebitCreditTip.CREDIT_TEXT, label.getText());
        DebitCreditTip.setSignLabel(label, false, -1.5);
        assertEquals(DebitCreditTip.DEBIT_TEXT, label.getText());
    }
}
