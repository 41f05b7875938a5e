/*
 * Paints a filled downward triangle inside an empty right border sized from the font; setFont
 * rebuilds the triangle on the item, and paintBorder draws it in the item's arrow color.
 */
package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.fonts.FontTools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/** Лейбъла на item-a. */
class ArrowLabel extends JLabel
{
	final ClickableCustomItem item;

	ArrowLabel(ClickableCustomItem item, String text)
	{
		super(text);
		this.item = item;
		// Applied again once item is set, so the arrow gets built.
		setFont(getFont());
	}
	
	
	@Override
	public void setFont(Font font)
	{
		super.setFont(font);
		int width = FontTools.getNWidth(getFont());
		setBorder(new EmptyBorder(0, 0, 0, width * 2));
		// The JLabel constructor calls setFont before item is assigned, so item is null on that
		// first call.
		if (item != null)
			item.rightArrow = new Polygon(new int[] {0, -width / 2, +width / 2}, new int[] {0, -width / 2, -width / 2}, 3);
	}

	
	@Override
	protected void paintBorder(Graphics g)
	{
		if (item.rightArrow == null)
			return;
		
		int rightWidth = getInsets().right; 
		// For example, a width of 8 gives an inset of 16, which puts x 8 pixels left of the edge.
		int x = getWidth() - rightWidth / 2;
		int y = getHeight() / 2 + rightWidth / 8;
		Graphics2D g2 = (Graphics2D)g;

		Paint p = g2.getPaint();
		Color arrowColor = item.getArrowColor(item.isSelected());
		if (arrowColor != null)
			g2.setPaint(arrowColor);
		
		g2.translate(x, y);
		g2.draw(item.rightArrow);
		g2.fill(item.rightArrow);
		g2.translate(-x, -y);
		g2.setPaint(p);
	}
}
