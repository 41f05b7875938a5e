package veldaren.wintab.quotezone;

import java.awt.Font;

import javax.swing.JPanel;

/**
 * The card panel of the quote zone; a new font is passed on to its labels, which show their
 * text again in it.
 */
class QuoteCardPanel extends JPanel
{
	private final PercentLookupImpl[] labels;

	QuoteCardPanel(final PercentLookupImpl[] labels)
	{
		this.labels = labels;
	}

	@Override
	public void setFont(final Font font)
	{
		super.setFont(font);
		if (labels == null || font == null)
			return;
		for (final PercentLookupImpl label : labels)
		{
			label.setFont(font);
			label.updateText();
		}
	}
}
