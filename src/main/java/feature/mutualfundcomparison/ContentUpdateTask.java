/*
 * Runnable that resolves the summary's contract from its source and key, hides the status
 * component, shows the contract in the contract view, and applies the contract's info to the
 * summary.
 */
package feature.mutualfundcomparison;

import jclient.Contract2;

class ContentUpdateTask implements Runnable
{
	ContentUpdateTask(MutualFundComparisonSummary summary)
	{
		this.summary = summary;
	}

	@Override
	public void run()
	{
		int[] flags = MutualFundComparisonPanel.getCheckFlags();
		Contract2 quote = MutualFundComparisonPanel.resolveContract(MutualFundComparisonSummary.getSource(summary), MutualFundComparisonSummary.getKey(summary));
		MutualFundComparisonSummary.getStatusComponent(summary).setVisible(false);
		MutualFundComparisonSummary.getContractView(summary).showContract(quote);
		// With check flags, the summary is refreshed first and an empty contract ends the task
		// before applyInfo; without them applyInfo always runs.
		if(flags != null)
		{
			MutualFundComparisonSummary.refresh(summary);
			if(Contract2.isNull(quote))
				return;
		}
		MutualFundComparisonSummary.applyInfo(summary, quote.getInfo().getValue());
	}

	final MutualFundComparisonSummary summary;
}
