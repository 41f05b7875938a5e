package feature.bot.webui;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import pelbetec.HotkeyMgr;

import trader.common.ContextKey;
import trader.common.action.IconActionDescriptor;
import trader.common.tag.Tag;

/** The menu entry that opens the bot: its menu items carry the bot icon. */
class WebBotLauncher extends IconActionDescriptor {

    WebBotLauncher(Class<?> aActionClass, Tag aTag, ContextKey aIconKey) {
        super(aActionClass, aTag, aIconKey);
    }

    @Override
    public JMenuItem createMenuItem(HotkeyMgr aMgr) {
        JMenuItem item = super.createMenuItem(aMgr);
        Icon icon = getIcon();
        if (item != null && icon != null) {
            item.setIcon(icon);
        }
        return item;
    }
}
