/*
 * Runnable that shows the panel's mutual fund dialog for the given rows. With check flags present,
 * a visible existing dialog is only brought to front. Otherwise a new dialog is built for mutual
 * fund orders with an AccessPredicate-based context, stored on the panel and shown. Without check
 * flags, the existing dialog is shown and then brought to front.
 */
package feature.mutualfundcomparison;

import java.util.ArrayList;

import jclient.DialogContext;

import belvalio.MutualFundDlg;

import trader.order.OrderKind;

class ShowDialogTask implements Runnable
{
	ShowDialogTask(PercentLookup owner, ArrayList rows)
	{
		this.owner = owner;
		this.rows = rows;
	}

	@Override
	public void run()
	{
		int[] flags = MutualFundComparisonPanel.getCheckFlags();
		MutualFundDlg dialog = MutualFundComparisonPanel.getDialog(owner.parent.panel);
		if (flags != null) {
			if (dialog != null) {
				MutualFundDlg current = MutualFundComparisonPanel.getDialog(owner.parent.panel);
				if (flags == null) {
					current.toFront();
					return;
				}
				if (current.isVisible()) {
					MutualFundComparisonPanel.getDialog(owner.parent.panel).toFront();
					return;
				}
			}
			// A hidden or missing dialog is replaced by a new one built from rows.
			MutualFundComparisonPanel.setDialog(owner.parent.panel, new MutualFundDlg(rows, new DialogContext(null, null, false, new AccessPredicate(owner.parent.panel, null)), OrderKind.MUTUAL_FUND));
			dialog = MutualFundComparisonPanel.getDialog(owner.parent.panel);
		}
		dialog.show();
		// With check flags the freshly shown dialog is not brought to front again.
		if (flags != null) return;
		MutualFundComparisonPanel.getDialog(owner.parent.panel).toFront();
	}

	final ArrayList rows;
	final PercentLookup owner;
}
