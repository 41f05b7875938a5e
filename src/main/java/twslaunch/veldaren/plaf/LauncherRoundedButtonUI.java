package twslaunch.veldaren.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The UI of the launcher's icon buttons: no fill at rest, a rounded (or square) highlight on
 * rollover and a darker one while pressed.
 */
public class LauncherRoundedButtonUI extends BasicButtonUI {

    private static final String ROUNDED = "LauncherRoundedButtonUI.rounded";

    public static LauncherRoundedButtonUI createUI(AbstractButton button) {
        return new LauncherRoundedButtonUI();
    }

    /** Whether the button's highlight has rounded corners. */
    public static void setRounded(AbstractButton button, boolean rounded) {
        button.putClientProperty(ROUNDED, rounded);
        button.repaint();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        ((AbstractButton) c).setRolloverEnabled(true);
        c.setOpaque(false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        if (b.isEnabled() && (model.isRollover() || model.isPressed())) {
            Color fill = model.isPressed() ? ButtonPaintUtil.TOP_PRESSED_COLOR : ButtonPaintUtil.rolloverColor;
            g.setColor(fill);
            if (Boolean.TRUE.equals(b.getClientProperty(ROUNDED))) {
                ButtonPaintUtil.fillRoundRect(g, 0, 0, c.getWidth() - 1, c.getHeight() - 1);
            } else {
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        super.paint(g, c);
    }
}
