/*
 * Runnable that fills a summary's title, value and description labels from the contract resolved
 * for its source and key. With check flags present, an empty contract blanks all three labels.
 * Otherwise the title shows the source's description of the key and the value label gets the row
 * key formatted as a ratio. The row comes from the contract's tick support record, looked up with
 * the AS_IS keep-alive preference.
 */
package feature.mutualfundcomparison;

import feature.company.ratios.RatioFormatter;

import torlerel.RowModel;

import javax.swing.JLabel;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import jutils.StringUtils;

class LabelRefreshTask implements Runnable
{
	LabelRefreshTask(MutualFundComparisonSummary summary)
	{
		this.summary = summary;
	}

	@Override
	public void run()
	{
		int[] flags = MutualFundComparisonPanel.getCheckFlags();
		Contract2 contract = MutualFundComparisonPanel.resolveContract(MutualFundComparisonSummary.getSource(summary), MutualFundComparisonSummary.getKey(summary));
		if(flags != null)
		{
			if(Contract2.isNull(contract))
			{
				MutualFundComparisonSummary.getValueLabel(summary).setText("");
				MutualFundComparisonSummary.getDescriptionLabel(summary).setText("");
				MutualFundComparisonSummary.getTitleLabel(summary).setText("");
				return;
			}
		}
		// Looked up before any label changes; the row model may be null.
		RowModel row = jclient.record.TickRecord.supportRecordOf(contract.getRecords().getRecord(KeepAlivePreference.AS_IS)).getRowModel();
		JLabel label = MutualFundComparisonSummary.getTitleLabel(summary);
		// Without check flags, label stays the title label, so the formatted key lands in the
		// title instead of the value label.
		if(flags != null)
		{
			label.setText(MutualFundComparisonSummary.getSource(summary).describe(MutualFundComparisonSummary.getKey(summary)));
			// A null row leaves the value and description labels as they were, after the title is
			// already set.
			if(row == null)
				return;
			label = MutualFundComparisonSummary.getValueLabel(summary);
		}
		// An empty key clears the label instead of being formatted.
		label.setText(StringUtils.isNotEmpty(row.getKey()) ? RatioFormatter.format(MutualFundComparisonPanel.getFormatContext(), row.getKey()) : "");
		MutualFundComparisonSummary.getDescriptionLabel(summary).setText(row.getText());
	}

	final MutualFundComparisonSummary summary;
}
