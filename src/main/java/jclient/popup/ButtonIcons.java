package jclient.popup;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import trader.common.ContextKey;

/** The icons of a button's image key, sized to the button's font; also gives the pressed icon. */
class ButtonIcons extends IconSet {

    private final JButton button;

    ButtonIcons(Component owner, ContextKey key, JButton button) {
        super(key, owner);
        this.button = button;
    }

    /** The icon shown while the button is pressed; the plain one when the key has none. */
    public Icon pressedIcon() {
        java.awt.Image pressed = getKey().getPressedImage();
        if (pressed == null) {
            return icon();
        }
        int size = iconSize();
        return new ImageIcon(pressed.getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH));
    }

    @Override
    public Icon icon() {
        Icon icon = super.icon();
        if (button != null && !button.isEnabled() && icon instanceof ImageIcon) {
            return new ImageIcon(javax.swing.GrayFilter.createDisabledImage(((ImageIcon) icon).getImage()));
        }
        return icon;
    }
}
