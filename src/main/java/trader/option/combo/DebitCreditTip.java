/*
 * Builds and colors debit/credit price tooltips and sign labels. The helpers turn a price's sign
 * into a debit or credit tag, and buildTip stores that tag's text as a client property on the
 * component. The tooltip's setTipText reads that property back and picks the credit, debit or even
 * colors.
 */
package trader.option.combo;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;

import jclient.Order;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class DebitCreditTip extends JToolTip {
    /** Client property holding the debit/credit tag text that decides the tooltip colors */
    public static final String CLIENT_PROPERTY_KEY = "UseDebitOrCreditTip";
    public static final String DEBIT_TEXT  = " D ";
    public static final String CREDIT_TEXT = " C ";

    public DebitCreditTip(JComponent parent) {
	setComponent(parent);
    }

    @Override
    public void setTipText(String tip) {
	super.setTipText(tip);

	Object needsDebitCredit = getComponent().getClientProperty(CLIENT_PROPERTY_KEY);
	if (needsDebitCredit instanceof String) {
	    String type = (String) needsDebitCredit;
	    // Property values matching none of the three tag texts leave the tooltip's colors as they
	    // are.
	    if (Tags.CREDIT.getText().equals(type)) {
		ColorPalette.applyCreditStyle(this);
	    } else if (Tags.DEBIT.getText().equals(type)) {
		ColorPalette.applyDebitStyle(this);
	    } else if (Tags.EVEN.getText().equals(type)) {
		setForeground(Color.white);
		setBackground(Color.blue);
	    }
	}
    }

    public static Tag priceTagFor(Order order, double price) {
	boolean isBuy = order.isBuy();
	return tagForSign(isBuy, price);
    }

    /**
     * With hasSign true, a negative price (or NaN) is credit and anything else debit; with hasSign
     * false the mapping flips. For example, (true, -1.5) gives CREDIT and (false, -1.5) gives
     * DEBIT.
     */
    public static Tag tagForSign(boolean hasSign, double price) {
	Tag result = Tags.DEBIT;
	boolean isCredit = (hasSign ? !(price >= 0) : price >= 0);
	result = (isCredit ? Tags.CREDIT : Tags.DEBIT);
	return result;
    }

    public static Tag tagForText(boolean hasSign, String text) {
	Tag result = Tags.DEBIT;
	// true when the text carries no leading minus sign
	boolean unsigned = StringUtils.equals(text, stripSign(text));
	boolean isCredit = (hasSign ? !unsigned : unsigned);
	result = (isCredit ? Tags.CREDIT : Tags.DEBIT);
	return result;
    }

    public static String buildTip(JComponent comp, Tag tag, String text) {
	// A formatted "-0.45" is tagged credit and displayed as "0.45", so the sign shows only as the
	// tag and the colors.
	Tag debitCredit = tagForText(true, text);
	return applyTip(comp, tag.getText(), debitCredit.getText(), stripSign(text));
    }

    public static String applyTip(JComponent comp, String tag, String debitCredit, String price) {
	comp.putClientProperty(CLIENT_PROPERTY_KEY, debitCredit);
	return tag+": "+debitCredit+" "+price;
    }

    public static String stripSign(String text) {
	String result = text;
	if (StringUtils.isNotEmpty(result)) {
	    // Only a leading minus after trimming is removed, and the result is then trimmed, so "
	    // -1.25" becomes "1.25"; text without a minus is returned unchanged, spaces included.
	    if (text.trim().startsWith("-")) {
		int index = text.trim().indexOf("-");
		index += 1;
		result = text.trim().substring(index);
	    }
	}
	return result;
    }

    public static boolean isNumeric(String text) {
	boolean result = false;
	try {
	    if (StringUtils.isNotEmpty(text)) {
		// Parsed only for validation; empty text is not numeric.
		Double.valueOf(text);
		result = true;
	    }
	} catch(NumberFormatException t) {
	    result = false;
	}
	return result;
    }

    public static void setSignLabel(JLabel label, boolean hasSign, double price) {
	String result = DEBIT_TEXT;
	// The reverse of tagForSign: with hasSign true, a price of zero or above shows " D ".
	boolean isDebit = (hasSign ? price >= 0 : !(price >= 0));
	result = (isDebit ? DEBIT_TEXT : CREDIT_TEXT);

 	label.setText(result);
	if (DEBIT_TEXT.equals(result)) {
	    ColorPalette.applyDebitStyle(label);
	} else if (CREDIT_TEXT.equals(result)) {
	    ColorPalette.applyCreditStyle(label);
	}
    }
}
