package pelbetec;

import java.awt.Component;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.action.ActionDescriptor;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

/**
 * Shows a popup listing the hotkeys of the window the action runs in, each with its key; choosing
 * one runs its action there.
 */
public class ShowHotkeyPopup extends HotkeyAction {

    public static final ActionDescriptor ACTION = new ActionDescriptor(ShowHotkeyPopup.class, Tags.HOTKEYS_MENU);

    public ShowHotkeyPopup() {
        super(Tags.HOTKEYS_MENU, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void perform(ClientContext ctx, Component source) throws ActionException {
        show(ctx == null ? ClientContext.instance() : ctx, source);
    }

    /** Shows the hotkeys of the anchor's window under the anchor; nothing when it has none. */
    public void show(ClientContext ctx, Component anchor) {
        HotkeyComponent owner = findAncestor(HotkeyComponent.class, anchor);
        HotkeyHandler2 handler = owner == null ? null : owner.getHotkeyHandler();
        HotkeyMgr mgr = handler == null ? null : handler.getHotkeyMgr();
        if (mgr == null || anchor == null || !anchor.isShowing()) {
            return;
        }
        List<Hotkey> hotkeys = mgr.getHotkeys();
        JPopupMenu popup = new JPopupMenu(getLabel());
        for (Hotkey hotkey : hotkeys) {
            HotkeyAction action = hotkey.getAction();
            // The popup's own hotkey and unassigned keys are not listed.
            if (action == null || action instanceof ShowHotkeyPopup || !hotkey.isAssigned()) {
                continue;
            }
            JMenuItem item = new JMenuItem(action.getLabel() + "    " + hotkey.getKeyText());
            item.addActionListener(e -> action.run(ctx, anchor, hotkey));
            popup.add(item);
        }
        if (popup.getComponentCount() > 0) {
            popup.show(anchor, 0, anchor.getHeight());
        }
    }
}
