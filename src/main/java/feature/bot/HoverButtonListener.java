/*
 * A mouse listener that lightens a button's background on hover and restores the bot background
 * default when the mouse exits.
 */
package feature.bot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.UIManager;

import veldaren.plaf.ColorTransforms;

final class HoverButtonListener extends MouseAdapter {
    final JButton button;

    HoverButtonListener(JButton button)
    {
        this.button = button;
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        // Disabled buttons are skipped, so hovering never changes their background.
        if (!button.isEnabled())
            return;
        button.setBackground(ColorTransforms.highlight(UIManager.getColor("MosaicUIColors.bot.background")));
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        if (!button.isEnabled())
            return;
        button.setBackground(UIManager.getColor("MosaicUIColors.bot.background"));
    }
}
