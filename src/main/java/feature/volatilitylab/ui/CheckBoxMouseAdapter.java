/*
 * Flips the check box's selection when the mouse is pressed rather than released, and does nothing
 * while the box is disabled.
 */
package feature.volatilitylab.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

class CheckBoxMouseAdapter extends MouseAdapter
{
	final JCheckBox checkBox;
	final DateRow owner;
	CheckBoxMouseAdapter(DateRow dateRow, JCheckBox checkBox) { super(); owner = dateRow; this.checkBox = checkBox; }

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (!checkBox.isEnabled())
			return;
		checkBox.setSelected(!checkBox.isSelected());
	}

}
