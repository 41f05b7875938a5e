package trader.option.combo;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import trader.common.Icons;

/** Icons of the leg table: a blank one as wide as the remove icon, so labels stay aligned. */
final class LegIcons {
    /** Draws nothing, in the size of the remove icon. */
    static final Icon EMPTY = new Icon() {
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // blank: keeps the room of the remove icon
        }

        @Override
        public int getIconWidth() {
            return Icons.REMOVE.getIcon().getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return Icons.REMOVE.getIcon().getIconHeight();
        }
    };

    private LegIcons() {
    }
}
