package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;
import norrivio.attribs.blotter.OmsCrossType;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * Settling account of the contra side of a cross order.
 */
public class CrossSettlingAccount extends StringAttribute {

	public static final CrossSettlingAccount INSTANCE = new CrossSettlingAccount();

	public CrossSettlingAccount() {
		super(6395, SessionKind.ANY, SelectorCategory.CROSS, -1, "", new Tag("Cross_settling_account"));
	}

	/** Shown on the ticket only while crossing is enabled for the session. */
	@Override
	public boolean isApplicable() {
		return OmsCrossType.isCrossingEnabled();
	}
}
