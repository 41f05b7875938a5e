package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;
import norrivio.attribs.blotter.OmsCrossType;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * Settling firm of the contra side of a cross order.
 */
public class CrossSettlingFirm extends StringAttribute {

	public static final CrossSettlingFirm INSTANCE = new CrossSettlingFirm();

	public CrossSettlingFirm() {
		super(6394, SessionKind.ANY, SelectorCategory.CROSS, -1, "", new Tag("Cross_settling_firm"));
	}

	/** Shown on the ticket only while crossing is enabled for the session. */
	@Override
	public boolean isApplicable() {
		return OmsCrossType.isCrossingEnabled();
	}
}
