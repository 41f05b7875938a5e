package jclient.popup;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Panel look of a popup: background and border colours read from the UIManager keys under the
 * theme key of the popup's component ("key.background", "key.border"), falling back to the
 * popup menu colours when the theme has none.
 */
class PopupPanelUI extends BasicPanelUI {

    private final String key;

    private PopupPanelUI(String key) {
        this.key = key == null ? "" : key;
    }

    static PopupPanelUI create(String key) {
        return new PopupPanelUI(key);
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        Color background = color("background", "PopupMenu.background");
        if (background != null) {
            c.setBackground(background);
        }
        Color border = color("border", "PopupMenu.borderColor");
        if (border != null) {
            c.setBorder(javax.swing.BorderFactory.createLineBorder(border));
        }
    }

    private Color color(String suffix, String fallback) {
        Color color = key.isEmpty() ? null : UIManager.getColor(key + "." + suffix);
        return color != null ? color : UIManager.getColor(fallback);
    }
}
