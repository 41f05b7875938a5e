/*
 * A Swing button built from an Action that shows the icon named by its WindowAction's icon key.
 * Each setFont call rescales that icon and its text gap to the new font size.
 */
package feature.bot;

import java.awt.Font;
import java.awt.Image;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import trader.action.WindowAction;
import trader.common.ContextKey;

final class ActionIconButton extends JButton {

    final WindowAction actionSource;

    ActionIconButton(Action action, WindowAction actionSource)
    {
        super(action);
        this.actionSource = actionSource;
        // The super constructor can call setFont before actionSource is assigned, and that early
        // call returns without an icon. Setting the font again here applies the icon once the
        // field is set.
        if (getFont() != null)
            setFont(getFont());
    }

    @Override
    public void setFont(Font font)
    {
        super.setFont(font);

        ContextKey iconKey = actionSource == null ? null : actionSource.getIconKey();
        if (iconKey == null)
            return;

        // The key's value is the source image; it is wrapped to reach getImage() below.
        ImageIcon icon = new ImageIcon(actionSource.getIconKey().getValue());
        // Example: a 12 point font gives a 13 by 13 pixel icon and a text gap of 6.
        int size = font.getSize() + 1;
        setIcon(new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH)));
        setIconTextGap(size / 2);
    }
}
