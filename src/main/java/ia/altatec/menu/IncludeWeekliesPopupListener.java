package ia.altatec.menu;

import com.ib.jolt.gui.PopupMenuAdapter;

import ia.altatec.model.AltaTecPanel;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.PopupMenuEvent;

/**
 * Checks the include-weeklies item of the weeklies submenu from the keys config each time the
 * submenu opens.
 */
final class IncludeWeekliesPopupListener extends PopupMenuAdapter {
    final JCheckBoxMenuItem item;
    final AltaTecPanel model;

    IncludeWeekliesPopupListener(JCheckBoxMenuItem item, AltaTecPanel model) {
        this.item = item;
        this.model = model;
    }

    @Override public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        item.setSelected(model.getContent().getKeysConfig().isWeekliesEnabled());
    }
}
