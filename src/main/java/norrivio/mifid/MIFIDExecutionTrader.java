package norrivio.mifid;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

/**
 * The person who executed the order, as MiFID transaction reports name them.
 */
public class MIFIDExecutionTrader extends StringAttribute
{
	public static final MIFIDExecutionTrader INSTANCE = new MIFIDExecutionTrader();

	public MIFIDExecutionTrader()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "");
	}
}
