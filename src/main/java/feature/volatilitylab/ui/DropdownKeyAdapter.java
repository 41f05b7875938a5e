/*
 * Keyboard control for a DateComboBox popup: Down opens it when it is closed and is otherwise
 * ignored, Escape closes it, and every other key is left alone.
 */
package feature.volatilitylab.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DropdownKeyAdapter extends KeyAdapter
{
	final DateComboBox owner;

	DropdownKeyAdapter(DateComboBox gatewayFrame) { super(); owner = gatewayFrame; }

	@Override
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_DOWN)
		{
			if (!DateComboBox.isPopupVisibleOf(owner))
				DateComboBox.setPopupVisibleOf(owner, true);
			return;
		}
		if (e.getKeyCode() != KeyEvent.VK_ESCAPE)
			return;

		DateComboBox.setPopupVisibleOf(owner, false);
	}

}
