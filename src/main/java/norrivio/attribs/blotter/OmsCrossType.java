package norrivio.attribs.blotter;

import feature.selector.SelectorCategory;

import norrivio.EnumAttribute;

import jclient.ClientContext;

import jfix.FixCrossType;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * The cross type as the order management blotter shows it. It is read from the same FIX field
 * as the ticket's cross type and counts only while crossing is enabled for the session.
 */
public class OmsCrossType extends EnumAttribute {

	public static final OmsCrossType INSTANCE = new OmsCrossType();

	public OmsCrossType() {
		super(FixCrossType.ALL, FixCrossType.DEFAULT, 6391, SessionKind.ANY, SelectorCategory.CROSS, 3800, "", Tags.JL);
	}

	/** Crossing is switched on among the session's features. */
	public static boolean isCrossingEnabled() {
		ClientContext context = ClientContext.getInstance();
		return context != null && context.getFeatures() != null && context.getFeatures().isCrossingEnabled();
	}

	/** The default (no cross) may still be chosen: the order has no cross type of its own yet. */
	public static boolean acceptsDefault(FixCrossType current) {
		return current == null || current == FixCrossType.DEFAULT;
	}

	/** The order may go on a cross ticket: crossing is on and its contract may cross with its attributes. */
	public static boolean isCrossable(jclient.Order order) {
		return order != null && isCrossingEnabled()
				&& norrivio.attribs.CrossType.isCrossable(order.getContract(), order.getAttributes());
	}

	@Override
	public boolean isCrossAttribute() {
		return true;
	}
}
