package veldaren.newpage;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import jcolumn.Layout;

import jclient.ClientContext;

/** Takes a new layout name only when it is not blank and no layout of the session has it yet. */
class LayoutNameVerifier extends InputVerifier
{
	private final NewPagePanel panel;

	LayoutNameVerifier(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public boolean verify(JComponent input)
	{
		if (!(input instanceof JTextComponent))
			return true;
		String name = ((JTextComponent) input).getText().trim();
		if (name.isEmpty())
			return false;
		for (Layout layout : ClientContext.get().getLayouts())
		{
			if (name.equalsIgnoreCase(layout.getName()))
				return false;
		}
		return true;
	}
}
