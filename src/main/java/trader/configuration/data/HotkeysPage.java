package trader.configuration.data;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import belvalio.IContentProvider;

import jclient.ApplicationMode;

import jcolumn.Columns;

import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import trader.common.tag.Tags;

/**
 * The hotkeys page of a window with a table: it lists the keyboard hotkeys and the mouse
 * shortcuts bound to one of the table's columns.
 */
public class HotkeysPage extends ConfigurationPage {
	private final HotkeyMgr hotkeyMgr;
	private final Columns columns;

	public HotkeysPage(HotkeyMgr hotkeyMgr, Columns columns) {
		super(Tags.HOTKEYS_MENU, ApplicationMode.TRADING);
		this.hotkeyMgr = hotkeyMgr;
		this.columns = columns;
	}

	/** The action classes of the hotkeys that apply to the window, each once. */
	List<Class<? extends HotkeyAction>> actions() {
		List<Class<? extends HotkeyAction>> result = new ArrayList<>();
		if (hotkeyMgr == null) {
			return result;
		}
		for (Hotkey hotkey : hotkeyMgr.getHotkeys()) {
			if (hotkey.getAction() == null) {
				continue;
			}
			boolean applies = hotkey.isKeyboard() || (columns != null && columns.containsId(hotkey.getColumnId()));
			Class<? extends HotkeyAction> action = hotkey.getAction().getClass();
			if (applies && !result.contains(action)) {
				result.add(action);
			}
		}
		return result;
	}

	@Override
	public JComponent createPanel(IContentProvider contentProvider) {
		return new HotkeyConfigPanel(hotkeyMgr, actions());
	}

	@Override
	public void loadPanel(JComponent panel) {
		if (panel instanceof HotkeyConfigPanel) {
			((HotkeyConfigPanel) panel).refresh();
		}
	}

	/** The bindings are edited in place; saving registers them again. */
	@Override
	public void savePanel(JComponent panel) {
		if (hotkeyMgr != null) {
			hotkeyMgr.unregisterHotkeys();
			hotkeyMgr.registerHotkeys();
		}
	}
}
