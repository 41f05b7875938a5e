/*
 * Checks DebitCreditTip's static helpers and one tooltip instance against Tags and ColorPalette
 * constants rather than literal strings, so the expectations follow whatever text and colors those
 * constants hold. The first test links buildTip to a client property on the owner label, which the
 * tooltip then uses for its color. The other two tests check sign mapping and text parsing
 * directly.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jutils.ColorPalette;
import trader.common.tag.Tags;

/** The debit/credit marking of a combo's net price: the tag chosen from a sign, the tip text and its colors. */
class DebitCreditTipTest {

    @Test
    void aSignedPriceTipShowsTheCreditTagAndTheUnsignedPrice() {
        JLabel owner = new JLabel();
        // "-1.25" is negative, so the tip names the credit tag and shows the price without its
        // minus: EVEN text, ": ", CREDIT text, then " 1.25".
        String tip = DebitCreditTip.buildTip(owner, Tags.EVEN, "-1.25");
        assertEquals(Tags.EVEN.getText() + ": " + Tags.CREDIT.getText() + " 1.25", tip);
        // Besides returning the text, buildTip records the chosen tag's text on the owner under
        // CLIENT_PROPERTY_KEY.
        assertEquals(Tags.CREDIT.getText(), owner.getClientProperty(DebitCreditTip.CLIENT_PROPERTY_KEY));
        DebitCreditTip toolTip = new DebitCreditTip(owner);
        toolTip.setTipText(tip);
        assertEquals(ColorPalette.UP, toolTip.getForeground());
        // Rebuilding with "2" switches the stored tag to debit, and the returned tip is
        // deliberately ignored.
        DebitCreditTip.buildTip(owner, Tags.EVEN, "2");
        // "again" carries no sign, yet the color turns DOWN, so the color follows the owner's
        // stored property and not the tip text.
        toolTip.setTipText("again");
        assertEquals(ColorPalette.DOWN, toolTip.getForeground());
    }

    @Test
    void theSignMapsToDebitOrCreditTheSameWayForNumbersTextAndLabels() {
        // With the flag true, a negative value maps to credit and a positive one to debit.
        assertSame(Tags.CREDIT, DebitCreditTip.tagForSign(true, -1.5));
        assertSame(Tags.DEBIT, DebitCreditTip.tagForSign(true, 2.0));
        // With the flag false the mapping flips: 2.0 gives credit here, and -1.5 gives debit on
        // the label below.
        assertSame(Tags.CREDIT, DebitCreditTip.tagForSign(false, 2.0));
        // A space before the minus still counts as a negative sign.
        assertSame(Tags.CREDIT, DebitCreditTip.tagForText(true, " -3"));
        assertSame(Tags.CREDIT, DebitCreditTip.tagForText(false, "3"));
        JLabel label = new JLabel();
        DebitCreditTip.setSignLabel(label, true, -1.5);
        assertEquals(DebitCreditTip.CREDIT_TEXT, label.getText());
        assertEquals(ColorPalette.UP, label.getForeground());
        DebitCreditTip.setSignLabel(label, false, -1.5);
        assertEquals(DebitCreditTip.DEBIT_TEXT, label.getText());
        assertEquals(ColorPalette.DOWN, label.getForeground());
    }

    @Test
    void onlyOneLeadingMinusIsStrippedAndNumbersAreRecognised() {
        // A single leading minus is removed together with the space before it.
        assertEquals("2.5", DebitCreditTip.stripSign(" -2.5"));
        assertEquals("-1", DebitCreditTip.stripSign("--1"));
        // Without a leading minus the text comes back untouched, surrounding spaces included.
        assertEquals(" 4 ", DebitCreditTip.stripSign(" 4 "));
        assertTrue(DebitCreditTip.isNumeric("1.5"));
        assertFalse(DebitCreditTip.isNumeric("abc"));
        // Empty text is not a number.
        assertFalse(DebitCreditTip.isNumeric(""));
    }
}
