package twslaunch.veldaren.effect;

import java.awt.Color;

/**
 * A pulsing border glow around a component, e.g. the selected color swatch.
 */
public class BorderEffect extends EffectHandler {

    public BorderEffect(Color color, int minWidth, int maxWidth, int step, int arc, int marginX, int marginY) {
        super(color, minWidth, maxWidth, step, arc, marginX, marginY);
    }
}
