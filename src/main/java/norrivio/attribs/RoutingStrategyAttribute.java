/*
 * Declares a string-valued order attribute for the standard session, with one shared instance
 * callers use instead of building their own.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;
import norrivio.StringAttribute;
import syvivio.SessionKind;
import trader.common.tag.Tag;

/**
 * The routing strategy (belvalio.RoutingStrategy) chosen for a smart-routed order.
 */
public class RoutingStrategyAttribute extends StringAttribute
{
	public static final RoutingStrategyAttribute ATTRIBUTE = new RoutingStrategyAttribute();

	public RoutingStrategyAttribute()
	{
		// The Routing_Strategy tag is created here rather than taken from Tags.
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Routing_Strategy"));
	}
}
