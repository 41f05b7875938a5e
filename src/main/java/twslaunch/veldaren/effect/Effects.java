package twslaunch.veldaren.effect;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Installs a focus glow: while the component has the focus a soft glow pulses around it, painted
 * under the component by the effect listener.
 */
public final class Effects {

    private Effects() {
    }

    public static void install(JComponent component, EffectListener painter) {
        Color focus = UIManager.getColor("Component.focusColor");
        EffectHandler glow = new EffectHandler(focus != null ? focus : new Color(0x3C, 0x78, 0xC8), 1, 2, 1, 3, 1, 1);
        component.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                glow.start(component, painter);
            }

            @Override
            public void focusLost(FocusEvent e) {
                glow.stop();
            }
        });
    }
}
