package twslaunch.veldaren.effect;

import java.awt.Component;
import java.awt.Graphics;

/**
 * An effect painter; by default it paints the component itself over the effect.
 */
public abstract class PaintEffect implements EffectListener {

    @Override
    public void paintEffect(Graphics g, Component c) {
        c.paint(g);
    }
}
