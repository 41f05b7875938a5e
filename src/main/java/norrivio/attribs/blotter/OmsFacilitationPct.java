package norrivio.attribs.blotter;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * The facilitation percentage as the order management blotter shows it. It is read from the same
 * FIX field as the ticket's facilitation percentage.
 */
public class OmsFacilitationPct extends IntegerAttribute {

	public static final OmsFacilitationPct INSTANCE = new OmsFacilitationPct();

	public OmsFacilitationPct() {
		super(6286, SessionKind.ANY, SelectorCategory.FACILITATION, 3825, true, "", Tags.FACILITATION_PCT);
	}
}
