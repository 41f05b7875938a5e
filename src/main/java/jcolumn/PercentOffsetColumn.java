/*
 * A column for the percent-offset order attribute. Its header, tooltip text, colours, right
 * alignment and misc cell editor are set in the constructor, and it has the XML name
 * PercentOffsetColumn.
 */
package jcolumn;

import norrivio.attribs.PercentOffset;
import norrivio.attribs.RelativeDiscretionary;

import java.awt.Color;
import java.awt.Component;

import javax.swing.SwingConstants;

import jclient.Order;
import jclient.TableRow;

import ji18n.Language;

import syvivio.OrderType;

import jtable.basic.MiscCellEditor;

import mivalia.Xmlable;

class PercentOffsetColumn extends AttributeColumn implements Xmlable {

    private static final long serialVersionUID = 1L;

    @Override
    public String getXmlName()
    {
        return "PercentOffsetColumn";
    }
    
	PercentOffsetColumn()
	{
		super(PercentOffset.ATTRIBUTE, ColumnType.PERCENT_OFFSET);
        m_alignment = SwingConstants.RIGHT;
        setForeground(Color.black);
        setBackground(Color.white);
        headerText = Language.get("P.Offset");
        identifier = Language.get("Percent_Offset_Tip");
        cellEditor = MiscCellEditor.INSTANCE;
	}
	
	@Override
	public void renderCell(final TableRow rc, final boolean selected, final Component component)
	{
        final Order o = rc.getOrder();
        // The parent draws the cell only when the order exists, the attribute applies to it, its
        // order type is relative and its relative discretionary amount is not active. In every
        // other case this override draws nothing.
        if (o != null)
        {
    	    if (PercentOffset.ATTRIBUTE.appliesTo(o))
    	    {
	            if (OrderType.isRelative(o.getOrderType()))
	            {
		            if (!RelativeDiscretionary.isActive(o.getDiscretionaryAmount(), o.getOrderType()))
		            {
		                super.renderCell(rc, selected, component);
		            }
	            }
    	    }
        }
	}
}
