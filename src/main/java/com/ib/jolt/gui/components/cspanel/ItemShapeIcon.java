package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.components.icons.ShapeIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.function.Supplier;

/** Иконата, асоциирана в {@link CustomItem}. */
class ItemShapeIcon extends ShapeIcon
{
	final CustomItem item;
	
	/** Конструктор.
	 * @param item		елемента, към който принадлежи иконата. 
	 * @param shape		формата на иконата. 
	 * @param colorSupplier	доставчик на цвета. 
	 * @param onlySelected	подава се на {@link ShapeIcon}. 
	 */
	ItemShapeIcon(CustomItem item, Shape shape, Supplier colorSupplier, boolean onlySelected)
	{
		super(shape, colorSupplier, onlySelected);
		this.item = item;
	}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			// Destroyed items paint nothing.
			if (item.isDestroyed())
				return;

			// With a gap of 4 and an icon width of 10, tx is 7.
			int tx = (item.label_.getIconTextGap() + getIconWidth()) / 2;
			// With a height of 20 and an icon height of 10, ty is 5 + 5 = 10, the component's
			// vertical middle.
			int ty = (c.getHeight() - getIconHeight()) / 2 + getIconHeight() / 2;
			setLocation(tx, ty);
			super.paintIcon(c, g, x, y);
		}
}
