/*
 * Square icon that draws an X for the close button of a RowDecorator banner, sized from the
 * banner's header height and drawn with its shared stroke.
 */
package talrenex;

import feature.mainwin.intro.PaintedIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.JButton;

class CloseIcon extends PaintedIcon {
    final RowDecorator parent;

    CloseIcon(RowDecorator parent) {
        this.parent = parent;
    }

    @Override
    public int getIconWidth() {
        return getIconHeight();
    }

    @Override
    public int getIconHeight() {
        // Three quarters of the header height through a shift by two, truncated: a 24 pixel header
        // gives 18, and a 25 pixel header also gives 75 >> 2 = 18.
        return (parent.getHeaderHeight() * 3) >> 2;
    }

    // Draws an X, light gray unless the button is hovered or pressed
    @Override
    protected void paintIcon(Component c, Graphics2D g2, int x, int y) {
        String[] ols = OrderExecution.getInitState();
        if (ols == null && !(c instanceof JButton)) {
            g2.setColor(Color.WHITE);
        } else {
            ButtonModel m = ((JButton) c).getModel();
            if (ols == null) {
                if (!m.isRollover() && !m.isPressed()) {
                    g2.setColor(Color.LIGHT_GRAY);
                } else {
                    g2.setColor(Color.WHITE);
                }
            } else {
                g2.setColor(Color.LIGHT_GRAY);
                g2.setColor(Color.WHITE);
            }
        }

        // Both diagonals run from 3 to the icon height, so the X sits 3 pixels in from the
        // top-left corner.
        int bot = getIconHeight();
        g2.setStroke(RowDecorator.getStroke());
        g2.drawLine(3, 3, bot, bot);
        g2.drawLine(3, bot, bot, 3);
    }
}
