package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import jclient.Contract2;
import jclient.OrderCreator;

import ixnorel.ErrorCodes;
import ixnorel.UnsupportedSecTypeException;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * Marks a combo order as not guaranteed: its legs may fill separately, so the user is told
 * before such an order is sent.
 */
public class NonGuaranteed extends BooleanAttribute
{
	public static final Tag TAG = new Tag("Non_Guaranteed");
	public static final NonGuaranteed INSTANCE = new NonGuaranteed();

	public NonGuaranteed()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", TAG);
	}

	/** True for a combo order the creator marks as not guaranteed. */
	public static boolean isNonGuaranteed(Contract2 contract, OrderCreator creator)
	{
		return contract != null && contract.isCombo() && creator != null
				&& creator.getAttributes().getFlag(NonGuaranteed.class);
	}

	/**
	 * Refuses a non-guaranteed combo order with the NON_GUARANTEED error when notify is set, so
	 * the caller can tell the user; without notify such an order passes.
	 */
	public void validate(Contract2 contract, OrderCreator creator, boolean notify) throws UnsupportedSecTypeException
	{
		if (notify && isNonGuaranteed(contract, creator))
		{
			throw new UnsupportedSecTypeException(ErrorCodes.NON_GUARANTEED);
		}
	}
}
