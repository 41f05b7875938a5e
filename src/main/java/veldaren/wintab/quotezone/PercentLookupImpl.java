package veldaren.wintab.quotezone;

import javax.swing.JLabel;

import feature.company.fundamentals.logic.FromModelButton;

import jclient.Contract2;

/**
 * A label of the quote zone: shows the text its logic makes of the model's contract, in the
 * panel's font.
 */
abstract class PercentLookupImpl extends JLabel
{
	final QuoteZonePanel panel;
	final WintabQuoteModel model;
	final FromModelButton logic;

	PercentLookupImpl(final QuoteZonePanel panel, final WintabQuoteModel model, final FromModelButton logic)
	{
		this.panel = panel;
		this.model = model;
		this.logic = logic;
		setOpaque(false);
	}

	/** Sets the label up for use: font and first text. */
	void install()
	{
		setFont(QuoteZonePanel.getTextFont(panel));
		updateText();
	}

	/** Shows the logic's text for the contract the model shows; empty without one. */
	void updateText()
	{
		final Contract2 contract = model.resolveContract();
		final String text = Contract2.isNull(contract) ? null : logic.format(contract, QuoteZonePanel.getPreference(panel));
		setText(text == null ? "" : text);
	}
}
