package veldaren.newpage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The link next to the layout combo: a click makes a new layout for the page. */
class MouseHandler implements ActionListener
{
	private final NewPagePanel panel;

	MouseHandler(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.onCreateNewLayout();
	}
}
