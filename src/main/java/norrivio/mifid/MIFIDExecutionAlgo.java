package norrivio.mifid;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

/**
 * The algorithm that executed the order, as MiFID transaction reports name it.
 */
public class MIFIDExecutionAlgo extends StringAttribute
{
	public static final MIFIDExecutionAlgo INSTANCE = new MIFIDExecutionAlgo();

	public MIFIDExecutionAlgo()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "");
	}
}
