/*
 * Switches a component's background between the darker and lighter ColorShiftAnimation UI colors
 * and repaints it. The colors are read under the component's prefix when it implements
 * ColorShiftUI, and with no prefix otherwise.
 */
package feature.selector.menu;

import javax.swing.JComponent;
import javax.swing.UIManager;

import veldaren.plaf.ColorShiftUI;

import jutils.thread.ComponentAnimation;

class ColorShiftAnimator extends ComponentAnimation<JComponent> {

    private ColorShiftAnimator(JComponent button) {
        super(button, 4, 200);
    }

    /** Package entry to the private constructor; the second argument is unused. */
    ColorShiftAnimator(JComponent button, Void unused) {
        this(button);
    }

    @Override
    protected void animate(double litness) {
        String prefix = "";
        if( getComponent() instanceof ColorShiftUI ) {
            prefix = ((ColorShiftUI) getComponent()).getPrefix();
        }
        // Truncates litness times 4 to a step, where even steps are darker and odd ones lighter:
        // 0.3 gives 1, which is lighter, and 0.6 gives 2, which is darker.
        int i = (int) (litness * 4.0);
        if (i % 2 == 0) {
            getComponent().setBackground(UIManager.getColor(prefix + "ColorShiftAnimation" + ".darker"));
        } else {
            getComponent().setBackground(UIManager.getColor(prefix + "ColorShiftAnimation" + ".lighter"));
        }
        getComponent().repaint();
    }

}
