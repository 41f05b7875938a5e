/*
 * Help handler for a tab container that passes help requests on to whichever tab is selected. With
 * a non-null Tab.flowGuard(), a desktop frame reads the selected component of its active desktop,
 * while other containers use their own selected tab. If no topic resolves, showHelp delegates to a
 * context help handler when one is found; otherwise it opens the main help.
 */
package trader.tab;

import feature.desktop.DesktopComponent;
import feature.desktop.DesktopFrame;
import feature.desktop.DesktopPanel;
import feature.tabs.TabsController;

import jhelp.HelpSystem;

import jutils.Utils;

import trader.common.ContextHelpHandler;
import trader.common.HelpHandler;

class HelpTabHandler extends HelpHandler {
	final ActivatableContainer frame;

	HelpTabHandler(ActivatableContainer bj) {
		frame = bj;
	}

	@Override
	public String helpTopic() {
		return resolveHandler().helpTopic();
	}

	@Override
	public void showHelp() {
		Utils[] guard = Tab.flowGuard();
		String helpUrl = helpTopic();
		if (guard != null && helpUrl != null) {
			super.showHelp();
			return;
		}
		HelpHandler helpHandler = resolveHandler();
		if (guard != null) {
			if (!(helpHandler instanceof ContextHelpHandler)) {
				HelpSystem.instance().showMain();
				return;
			}
		}
		helpHandler.showHelp();
		if (guard == null)
			HelpSystem.instance().showMain();
	}

	/**
	 * Both the desktop route and the tab-pane route fall back to HelpHandler.DEFAULT when any
	 * lookup step yields null, and a container without a tab pane also gets DEFAULT.
	 */
	private HelpHandler resolveHandler() {
		Utils[] guard = Tab.flowGuard();
		HelpHandler helpHandler = HelpHandler.DEFAULT;
		if (guard != null && (Object) frame instanceof DesktopFrame) {
			TabsController tabsController = ((DesktopFrame) (Object) frame).desktop().tabsController();
			if (tabsController != null) {
				DesktopPanel desktop = tabsController.activeDesktop();
				if (desktop != null) {
					DesktopComponent component = desktop.selectedComponent();
					if (component instanceof ActivatableContainer) {
						Tab selectedTab2 = ((ActivatableContainer) desktop
								.selectedComponent()).selectedTab();
						if (selectedTab2 != null)
							helpHandler = selectedTab2.helpHandler();
					}
				}
			}
			return helpHandler;
		}
		if (ActivatableContainer.tabPane(frame) != null) {
			if (guard == null)
				return this;
			if (ActivatableContainer.tabModel(frame) != null) {
				Tab selectedTab = frame.selectedTab();
				if (selectedTab != null) {
					helpHandler = selectedTab.helpHandler();
				}
			}
		}
		return helpHandler;
	}
}
