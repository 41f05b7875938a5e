package feature.volatilitylab.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Check box icon of a date row: a square filled with the dark colour and outlined with the light
 * one, with the check mark drawn on top while the box is selected. The colours are read on every
 * paint, so they follow the row's selection.
 */
class AccountSpecs implements Icon {
    private static final int SIZE = 13;

    private final Icon checkMark;
    private final Supplier<Color> dark;
    private final Supplier<Color> light;

    AccountSpecs(Icon checkMark, Supplier<Color> dark, Supplier<Color> light) {
        this.checkMark = checkMark;
        this.dark = dark;
        this.light = light;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int size = getIconWidth();
        g.setColor(dark.get());
        g.fillRect(x, y, size, size);
        g.setColor(light.get());
        g.drawRect(x, y, size - 1, size - 1);
        boolean selected = c instanceof AbstractButton && ((AbstractButton) c).isSelected();
        if (selected && checkMark != null) {
            // The mark is centred in the square.
            checkMark.paintIcon(c, g, x + (size - checkMark.getIconWidth()) / 2, y + (size - checkMark.getIconHeight()) / 2);
        }
    }

    @Override
    public int getIconWidth() {
        return checkMark != null ? Math.max(SIZE, checkMark.getIconWidth() + 2) : SIZE;
    }

    @Override
    public int getIconHeight() {
        return getIconWidth();
    }
}
