/*
 * Runnable that sets a label's text and its background from the panel's shared color, then
 * revalidates the label.
 */
package feature.mutualfundcomparison;

import javax.swing.JLabel;

import jutils.StringUtils;

class LabelUpdateTask implements Runnable
{
	LabelUpdateTask(MutualFundComparisonPanel panel, JLabel label, String text)
	{
		this.panel = panel;
		this.label = label;
		this.text = text;
	}

	@Override
	public void run()
	{
		// With check flags, already formatted text is kept as is; without them the text always
		// goes through StringUtils.format.
		this.label.setText(MutualFundComparisonPanel.getCheckFlags() != null ? StringUtils.isFormatted(text) ? text : StringUtils.format(text) : StringUtils.format(text));
		this.label.setBackground(MutualFundComparisonPanel.getBackgroundColor());
		this.label.revalidate();
	}

	final JLabel label;
	final String text;
	final MutualFundComparisonPanel panel;
}
