package jclient.popup;

import javax.swing.JPanel;

import veldaren.plaf.ColorShiftUI;

import jutils.StringUtils;

/**
 * Panel whose UI follows the theme key of its owner's popup component.
 */
class ThemedPanel extends JPanel {
    final PopupMenuController owner;

    ThemedPanel(PopupMenuController owner) {
        this.owner = owner;
        // the super constructor ran updateUI() before the owner was set
        updateUI();
    }

    @Override
    public void updateUI() {
        StringUtils[] fs = TypeSelectAction.getFlags();
        String key = "";
        // The key stays empty unless flags are present and the owner's popup component supplies a
        // theme key.
        if (    (fs != null)
             && (owner != null)
             && (owner.getPopupComponent() instanceof ColorShiftUI)) {
            key = ((ColorShiftUI)owner.getPopupComponent()).getThemeKey();
        }
        // The UI is rebuilt from the owner's current key on every look-and-feel update.
        setUI(PopupPanelUI.create(key));
    }
}
