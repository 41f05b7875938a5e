/*
 * Forwards every key press, wrapped in a HotkeyKeyEvent, to the main frame's hotkey manager, so
 * hotkeys also fire from components that carry this listener.
 */
package feature.rss.details;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import jclient.ClientContext;

import pelbetec.HotkeyKeyEvent;
import pelbetec.HotkeyMgr;

public class HotkeyKeyListener extends KeyAdapter {
	@Override
	public void keyPressed(KeyEvent e) {
		ClientContext context = ClientContext.instance();
		HotkeyMgr hotkeyManager = context.getMainFrame().getHotkeyManager();
		hotkeyManager.processKeyEvent(new HotkeyKeyEvent(e));
	}
}
