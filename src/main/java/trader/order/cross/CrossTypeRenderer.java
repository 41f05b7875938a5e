/*
 * Draws cross-type list entries. The cross entry is relabeled with the shared tag text when the
 * selector's bond is crossable for the current entry's order type and the client supports
 * crossing. Bond, entry and tag are read through CrossTypeSelector's static accessors. While the
 * static cross label is set, the selector component is returned in place of the label.
 */
package trader.order.cross;

import norrivio.Attributes;
import norrivio.attribs.CrossType;
import norrivio.attribs.holder.AttributeValues;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import jclient.ClientContext;

import jfix.FixCrossType;

import syvivio.OrderType;

import jutils.StringUtils;

class CrossTypeRenderer extends DefaultListCellRenderer
{
	final CrossTypeSelector owner;

	private CrossTypeRenderer(CrossTypeSelector crossTypeSelector)
	{
		owner = crossTypeSelector;
	}

	@Override
	public Component getListCellRendererComponent( JList jlist, Object value, int index, boolean selected, boolean focus)
	{
		String crossLabel = CrossTypeSelector.getCrossLabel();
		Component result = super.getListCellRendererComponent(jlist, value, index, selected, focus);
		if(crossLabel == null && CrossTypeSelector.getBond(owner) != null && crossLabel == null && (result instanceof JLabel))
		{
			Attributes attributes = new Attributes();
			// The order type becomes an ENTRY attribute only when an order entry exists. Otherwise
			// isCrossable is given empty attributes.
			if(crossLabel == null && CrossTypeSelector.getEntry(owner) != null)
				AttributeValues.put(attributes, OrderType.ENTRY, CrossTypeSelector.getEntry(owner).getOrderValue(), '0');
			if(crossLabel == null && CrossType.isCrossable(CrossTypeSelector.getBond(owner), attributes) && value == FixCrossType.CROSS && ClientContext.instance().isCrossSupported())
				((JLabel)result).setText(CrossTypeSelector.getTag().getText());
		}
		if(crossLabel != null)
		{
			StringUtils.setEnabled(StringUtils.isActive());
			return owner;
		}
		return result;
	}

	CrossTypeRenderer(CrossTypeSelector selector, AccessToken token)
	{
		this(selector);
	}
}
