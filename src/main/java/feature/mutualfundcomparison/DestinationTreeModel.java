package feature.mutualfundcomparison;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The funds a comparison is loaded for: the reference fund, and the funds compared with it, each
 * with the comparison data its tick delivered.
 */
class DestinationTreeModel
{
	private final MutualFundData reference;
	private final List<MutualFundData> funds;

	DestinationTreeModel(MutualFundData reference, List<MutualFundData> funds)
	{
		this.reference = reference;
		this.funds = new ArrayList<>(funds);
	}

	/** The fund the others are compared with. */
	MutualFundData getReference()
	{
		return reference;
	}

	/** The funds compared with the reference, in the order they are shown. */
	List<MutualFundData> getFunds()
	{
		return Collections.unmodifiableList(funds);
	}
}
