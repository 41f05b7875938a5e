package norrivio.attribs.volatility;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

/**
 * The contract id of the futures contract a volatility order on a futures option is referenced
 * to.
 */
public class RefFuturesConid extends IntegerAttribute
{
	public static final RefFuturesConid INSTANCE = new RefFuturesConid();

	public RefFuturesConid()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, true, "", null);
	}
}
