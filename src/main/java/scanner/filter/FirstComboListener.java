/*
 * Forwards each action event from the first combo box to its TripleComboController, which rebuilds
 * the lower combos from the captured values.
 */
package scanner.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstComboListener implements ActionListener
{
	final TripleValues values;
	final TripleComboController owner;
	
	FirstComboListener(TripleComboController owner, TripleValues values)
	{
		this.owner = owner;
		this.values = values;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		TripleComboController.updateFromValuesOf(owner,values);
	}
}
