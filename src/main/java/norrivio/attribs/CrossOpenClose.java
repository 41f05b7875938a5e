package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.EnumAttribute;
import norrivio.attribs.blotter.OmsCrossType;

import jfix.FixOpenClose;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * 
 */
public class CrossOpenClose extends EnumAttribute {

	public static final CrossOpenClose INSTANCE = new CrossOpenClose();

	public CrossOpenClose() {
		super(FixOpenClose.VALUES, FixOpenClose.AUTO, 6392, SessionKind.ANY, SelectorCategory.CROSS, -1, "", new Tag("Cross_open_close"));
	}

	/** The value a cross order starts with. */
	public FixOpenClose getDefault() {
		return (FixOpenClose) getDefaultValue();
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
