package veldaren.newpage;

/** The work of the configurator's new-layout action for the panel: makes a new layout for the page. */
class TypeSelectAction implements Runnable
{
	private final NewPagePanel panel;

	TypeSelectAction(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		panel.onCreateNewLayout();
	}
}
