/*
 * Matches and focuses exit strategy windows for a hotkey-driven open, keyed by the window group
 * captured when the hotkey fired.
 */
package feature.exitstrategy;

import feature.desktop.DockableWindow;
import feature.group.GroupFrame;

import belvalio.WindowGroup;

import trader.tab.ActivatableContainer;
import trader.tab.WindowMatcher;

class ExitStrategyWindowListener extends WindowMatcher {
	final WindowGroup group;
	final ExitStrategyHotkeyHandler handler;

	ExitStrategyWindowListener(ExitStrategyHotkeyHandler handler, WindowGroup group) {
		this.handler = handler;
		this.group = group;
	}

	@Override
	public void onFocus(DockableWindow window, boolean focus) {
		// With the flag unset, a null window is ignored, and a window with an owner frame
		// activates that frame instead of being raised itself. In that case only windows without
		// an owner frame call toFront.
		boolean initUninitialized = ExitStrategyFrame.isUninitialized();
		DockableWindow wnd = window;
		if (initUninitialized) {
			if (wnd == null) {
				return;
			}

			wnd = window;
		}

		if (initUninitialized) {
			if (wnd.getOwnerFrame() != null) {
				window.getOwnerFrame().activate();
				if (initUninitialized) {
					return;
				}
			}

			wnd = window;
		}

		wnd.toFront();
	}

	@Override
	public boolean matches(DockableWindow dockableWindow) {
		// The local holds isInitialized, so the checks run when the flag is unset. The window must
		// be a GroupFrame of the same group object (compared by reference), must be an
		// ActivatableContainer, and its selected tab's content must be an ExitStrategyContent.
		boolean initUninitialized = ExitStrategyFrame.isInitialized();
		DockableWindow wnd = dockableWindow;
		if (!initUninitialized) {
			if (!(wnd instanceof GroupFrame)) {
				return false;
			}

			wnd = dockableWindow;
		}

		DockableWindow groupWnd = (GroupFrame) wnd;
		if (!initUninitialized) {
			if (((GroupFrame) groupWnd).getGroup() != this.group) {
				return false;
			}

			groupWnd = dockableWindow;
		}

		boolean matches = groupWnd instanceof ActivatableContainer;
		if (!initUninitialized) {
			if (!matches) {
				return false;
			}

			matches = ((ActivatableContainer) dockableWindow).getSelectedTab()
					.getContent() instanceof ExitStrategyContent;
		}

		if (initUninitialized) {
			return matches;
		}

		if (matches) {
			return true;
		}

		return false;
	}
}
