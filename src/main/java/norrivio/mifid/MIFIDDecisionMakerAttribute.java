package norrivio.mifid;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

/**
 * The person who decided on the order, as MiFID transaction reports name them.
 */
public class MIFIDDecisionMakerAttribute extends StringAttribute
{
	public static final MIFIDDecisionMakerAttribute INSTANCE = new MIFIDDecisionMakerAttribute();

	public MIFIDDecisionMakerAttribute()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "");
	}
}
