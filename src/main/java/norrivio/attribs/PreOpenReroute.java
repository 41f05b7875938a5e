package norrivio.attribs;

import java.util.Map;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * An order sent before the open to an exchange that opens later is rerouted to one that trades
 * pre-open.
 */
public class PreOpenReroute extends BooleanAttribute
{
	public static final PreOpenReroute INSTANCE = new PreOpenReroute();

	public PreOpenReroute()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}

	/** Turns rerouting on in the order's attributes. */
	public void applyTo(norrivio.Attributes attributes)
	{
		PreOpenReroute attribute = new PreOpenReroute();
		attribute.setValue(true);
		attributes.add(attribute);
	}

	/** Turns rerouting on in the order's attribute map. */
	public void applyTo(Map<Object, Object> attributes)
	{
		PreOpenReroute attribute = new PreOpenReroute();
		attribute.setValue(true);
		attribute.applyChange(null, attributes);
	}
}
