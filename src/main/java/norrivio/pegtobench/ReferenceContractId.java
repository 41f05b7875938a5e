package norrivio.pegtobench;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The contract id of the benchmark a peg-to-benchmark order is pegged to.
 */
public class ReferenceContractId extends IntegerAttribute
{
	public static final ReferenceContractId INSTANCE = new ReferenceContractId();

	public ReferenceContractId()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("Reference_Contract_Id"));
	}
}
