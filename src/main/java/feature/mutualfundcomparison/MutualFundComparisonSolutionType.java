/*
 * Enumeration-style type with two instances, FEE and LIQUID, carrying ids 1 and 2 and keyed by
 * that id as text. fromId resolves ids through lookup over VALUES, passing FEE as well.
 * readResolve routes deserialized objects through fromId by their id.
 */
package feature.mutualfundcomparison;

import jfix.TwsEnum;

import ji18n.Language;

import mivalia.INative;

import trader.common.tag.Tags;

/**
 * Solution types offered by the mutual fund comparison.
 */
public class MutualFundComparisonSolutionType extends TwsEnum implements INative
{

	@Override
	public Object readResolve()
	{
		return fromId(getId());
	}

	public static MutualFundComparisonSolutionType fromId(int i)
	{
		return lookup(VALUES, FEE, i);
	}

	public static MutualFundComparisonSolutionType findByKey(String key)
	{
		// Expects the decimal text that getKeyString produces, such as "2"; non-numeric text
		// throws NumberFormatException.
		return fromId(Integer.parseInt(key));
	}

	@Override
	public String getKeyString()
	{
		return "" + getId();
	}

	private MutualFundComparisonSolutionType(int i, String s, String s1)
	{
		// An empty tag key yields an empty label instead of a translation.
		super(i, s, s1.length() > 0 ? Language.translate(s1) : "");
	}

	/** Fee Option 
	 * 
	 */
	public static final MutualFundComparisonSolutionType FEE = new MutualFundComparisonSolutionType(1, "fee", Tags.FEE_OPTION.getKey());

	/** Liquidity Option 
	 * 
	 * */
	public static final MutualFundComparisonSolutionType LIQUID = new MutualFundComparisonSolutionType(2, "liq", Tags.LIQUIDITY_OPTION.getKey());

	public static final MutualFundComparisonSolutionType VALUES[] = {
		FEE, LIQUID
	};
}
