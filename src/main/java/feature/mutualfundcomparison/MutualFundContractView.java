package feature.mutualfundcomparison;

import javax.swing.JLabel;

import jclient.Contract2;

/** Shows which contract a fund summary is about: its description, or nothing without one. */
class MutualFundContractView extends JLabel
{
	private Contract2 contract;

	void showContract(Contract2 quote)
	{
		this.contract = quote;
		setText(Contract2.isNull(quote) ? "" : quote.getDescription());
	}

	Contract2 getContract()
	{
		return contract;
	}
}
