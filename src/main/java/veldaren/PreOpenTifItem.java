package veldaren;

import norrivio.attribs.AllowPreOpenForRth;

/**
 * The combo row that lets a regular-hours order also work in the pre-open session.
 */
public class PreOpenTifItem extends AttributeToggleItem {

	public PreOpenTifItem() {
		super(AllowPreOpenForRth.INSTANCE);
	}
}
