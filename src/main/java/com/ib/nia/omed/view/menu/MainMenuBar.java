/*
 * Puts four menus on the bar in the order Display, Edit, Settings, Help. The Edit menu is anchored
 * on the split pane and reads its contract from a ChartContractSupplier built from this bar and
 * the thread guard. destroy is passed on only to the Edit menu.
 */
package com.ib.nia.omed.view.menu;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.nia.omed.view.MainSplitPane;
import com.ib.nia.omed.view.volcurve.ThreadGuard;

import javax.swing.JMenuBar;

public class MainMenuBar extends JMenuBar implements Destroyable
{
	private DisplayMenu displayMenu = null;

	private SettingsMenu	settingsMenu	= null;

	private EditMenu		editMenu		= null;

	private HelpMenu helpMenu = null;

	public MainMenuBar(final MainSplitPane mainSplitPane, final ThreadGuard threadGuard)
	{
		displayMenu = new DisplayMenu();
		settingsMenu = new SettingsMenu();
		editMenu = new EditMenu(mainSplitPane, new ChartContractSupplier(this, threadGuard));
		// The thread guard's item is added after the three actions the Edit menu builds, so it
		// comes last in that menu.
		editMenu.add(threadGuard.getMenuItem());
		
		helpMenu = new HelpMenu();

		this.add(displayMenu);
		this.add(editMenu);
		this.add(settingsMenu);
		this.add(helpMenu);
	}

	public DisplayMenu getDisplayMenu()
	{
		return this.displayMenu;
	}

	@Override
	public void destroy() {
		Destroyables.silentDestroy(editMenu);
	}
}
