package feature.mutualfundcomparison;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import jclient.OrderRow;

/**
 * Opens the fund dialog of a comparison from its table header, for the funds the comparison shows.
 */
class PercentLookup
{
	final MutualFundComparisonPanel$TableHeaderUI parent;

	PercentLookup(MutualFundComparisonPanel$TableHeaderUI parent)
	{
		this.parent = parent;
	}

	/**
	 * Shows the dialog for the compared funds (as their ticker and currency) on the event thread,
	 * or raises the one already shown.
	 */
	void showDialog()
	{
		ArrayList<String> funds = new ArrayList<>();
		for (OrderRow row : MutualFundComparisonPanel.getComparisonModel(parent.panel).getRows())
		{
			if (row instanceof MutualFundEntry)
			{
				funds.add(((MutualFundEntry) row).getTooltipText());
			}
		}
		SwingUtilities.invokeLater(new ShowDialogTask(this, funds));
	}
}
