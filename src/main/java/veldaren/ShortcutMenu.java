package veldaren;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A small hint of a keyboard shortcut: the icons of its keys side by side, the hint text as the
 * tooltip. It takes the font and colours of the component it is shown for.
 */
@SuppressWarnings("serial")
public class ShortcutMenu extends JComponent {

    private final String hint;

    protected ShortcutMenu(String hint) {
        this.hint = hint;
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        setToolTipText(hint);
    }

    /** The hint the tooltip shows. */
    public String getHint() {
        return hint;
    }

    /**
     * A hint showing the icons with the given image names (a name without an image is shown as its
     * text) and the hint as tooltip, styled like the owner.
     */
    public static ShortcutMenu create(String hint, String[] icons, Component owner) {
        ShortcutMenu menu = new ShortcutMenu(hint);
        if (icons != null) {
            for (String name : icons) {
                Icon icon = name == null ? null : trader.common.Icons.get(name, null).getIcon();
                JLabel key = icon != null ? new JLabel(icon) : new JLabel(name);
                key.setToolTipText(hint);
                if (owner != null) {
                    key.setFont(owner.getFont());
                    key.setForeground(owner.getForeground());
                }
                menu.add(key);
            }
        }
        if (owner != null) {
            menu.setFont(owner.getFont());
        }
        return menu;
    }
}
