/*
 * Combo box for choosing an order's cross type. It installs CrossTypeRenderer and holds the bond
 * and order entry that the renderer reads. The tag and cross label are static, so every selector
 * shares them, and a label set through any instance changes how every renderer draws.
 */
package trader.order.cross;

import norrivio.attribs.CrossType;
import norrivio.components.AttributeComboBox;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.order.entry.OrderEntry;

public class CrossTypeSelector extends AttributeComboBox
{
	private static final Tag tag = new Tag("Cross");
	private OrderEntry entry;
	private Contract2 bond;

	public void setBond(Contract2 contract2)
	{
		bond = contract2;
	}

	public void setEntry(OrderEntry orderEntry)
	{
		entry = orderEntry;
	}

	public CrossTypeSelector(CrossType crosstype)
	{
		super(crosstype);
		String crossLabel = getCrossLabel();
		String s = crossLabel;
		setRenderer(new CrossTypeRenderer(this, null));
		// When StringUtils.isEnabled() is false, the constructor sets the shared cross label, and
		// from then on renderers return the selector.
		if(StringUtils.isEnabled())
			return;
		setCrossLabel("zv9ewc");
	}

	static Contract2 getBond(CrossTypeSelector crosstypeselector)
	{
		return crosstypeselector.bond;
	}

	static OrderEntry getEntry(CrossTypeSelector crosstypeselector)
	{
		return crosstypeselector.entry;
	}

	static Tag getTag()
	{
		return tag;
	}

	public static void setCrossLabel(String s)
	{
		crossLabel = s;
	}

	public static String getCrossLabel()
	{
		return crossLabel;
	}
	private static String crossLabel;

	static
	{
		setCrossLabel((String)null);
	}
}
