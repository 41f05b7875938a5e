/*
 * Base for renderers that draw a RangeRatio in a table cell: a column stores a range, and
 * optionally an icon, on the renderer, and the subclasses read them back in paint. A static string
 * table acts as a shared switch, and the columns and renderers branch on whether it is null.
 */
package jcolumn.graphic;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;

import jtable.basic.TextRenderer;

public abstract class FromToGraphicsRenderer extends TextRenderer
{
    private RangeRatio   m_data;
    private Icon         m_icon;

    public RangeRatio data()
    {
        return m_data;
    }

    public Icon icon()
    {
        return m_icon;
    }

    public void data( RangeRatio fft)
    {
        m_data = fft;
    }

    public void icon( Icon icon)
    {
        m_icon = icon;
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table,
        Object obj,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // Clearing both fields before delegating keeps a range or icon left from an earlier cell
        // from showing in a cell whose column sets none.
        m_data = null;
        m_icon = null;

        return super.getTableCellRendererComponent(
            table,
            obj,
            isSelected,
            hasFocus,
            row,
            column);
    }

    protected void fillBackground(Graphics g, int width, int height)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
    }

    public static void setStringTable(String[] stringTable) {
		FromToGraphicsRenderer.stringTable = stringTable;
	}

    static {
		// The field has no initializer, so it is still null at this point and receives a
		// two-element array; a later setStringTable(null) clears it again.
		if (getStringTable() == null)
			setStringTable(new String[2]);
	}

	public static String[] getStringTable() {
		return stringTable;
	}

	private static String[] stringTable;
}
