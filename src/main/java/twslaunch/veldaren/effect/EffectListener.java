package twslaunch.veldaren.effect;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Paints a component on top of a running effect, in the component's own coordinates.
 */
public interface EffectListener {

    void paintEffect(Graphics g, Component c);
}
