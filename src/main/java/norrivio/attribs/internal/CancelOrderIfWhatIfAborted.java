package norrivio.attribs.internal;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * Set on an order that is cancelled when the user aborts its what-if (margin impact) check,
 * instead of being left for editing.
 */
public class CancelOrderIfWhatIfAborted extends BooleanAttribute
{
	public static final CancelOrderIfWhatIfAborted INSTANCE = new CancelOrderIfWhatIfAborted();

	public CancelOrderIfWhatIfAborted()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "", null);
	}

	/** Kept with the order in the client only. */
	@Override
	public boolean isInternal()
	{
		return true;
	}
}
