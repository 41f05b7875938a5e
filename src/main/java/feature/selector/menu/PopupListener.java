/*
 * Restores a SelectorMenu's two layouts when its popup hides or is cancelled, then calls
 * finishHide. A popup that still carries the switch_to_heavyweight client property is ignored;
 * ShowComponentRunnable removes that property once the component is shown again.
 */
package feature.selector.menu;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import jutils.StringUtils;

public class PopupListener implements PopupMenuListener
{
	public PopupListener(SelectorMenu selectormenu)
	{
		controller = selectormenu;
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent popupmenuevent)
	{
		StringUtils[] flags = MenuSupport.getFlags();
		if (((JPopupMenu)popupmenuevent.getSource()).getClientProperty("switch_to_heavyweight") != null)
			return;
		AbstractMenuLayout abstractmenulayout;
		abstractmenulayout = SelectorMenu.getLayout(controller);
		// With flags, nothing is reset while both layouts are still visible. Otherwise both are
		// reset, the main layout reattaches its own root, and the popup layout reattaches its
		// root. Without flags, the main layout attaches the popup layout's root instead.
		if (flags != null)
		{
			if (abstractmenulayout.isVisibleNow())
			{
				if (SelectorMenu.getPopupLayout(controller).isVisibleNow())
				{
					controller.finishHide();
					return;
				}
			}
			SelectorMenu.getLayout(controller).reset();
			SelectorMenu.getPopupLayout(controller).reset();
			SelectorMenu.getLayout(controller).attach(SelectorMenu.getLayout(controller).getRoot());
			abstractmenulayout = SelectorMenu.getPopupLayout(controller);
		}
		abstractmenulayout.attach(SelectorMenu.getPopupLayout(controller).getRoot());
		controller.finishHide();
	}

	public void popupMenuCanceled(PopupMenuEvent popupmenuevent)
	{
		popupMenuWillBecomeInvisible(popupmenuevent);
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent) {}

	final SelectorMenu controller;
}
