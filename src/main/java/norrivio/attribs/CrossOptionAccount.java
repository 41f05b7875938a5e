package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.EnumAttribute;
import norrivio.attribs.blotter.OmsCrossType;

import jfix.FixOptionAccount;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * 
 */
public class CrossOptionAccount extends EnumAttribute {

	public static final CrossOptionAccount INSTANCE = new CrossOptionAccount();

	public CrossOptionAccount() {
		super(FixOptionAccount.VALUES, FixOptionAccount.CUSTOMER, 6393, SessionKind.ANY, SelectorCategory.CROSS, -1, "", new Tag("Cross_option_account"));
	}

	/** The value a cross order starts with. */
	public FixOptionAccount getDefault() {
		return (FixOptionAccount) getDefaultValue();
	}

	/** Shown on the ticket only while crossing is enabled for the session. */
	@Override
	public boolean isApplicable() {
		return OmsCrossType.isCrossingEnabled();
	}

	@Override
	public boolean isCrossAttribute() {
		return true;
	}
}
