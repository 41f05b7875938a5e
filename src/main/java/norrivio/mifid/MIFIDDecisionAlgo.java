package norrivio.mifid;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

/**
 * The algorithm that decided on the order, as MiFID transaction reports name it.
 */
public class MIFIDDecisionAlgo extends StringAttribute
{
	public static final MIFIDDecisionAlgo INSTANCE = new MIFIDDecisionAlgo();

	public MIFIDDecisionAlgo()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "");
	}
}
