package twslaunch.veldaren.plaf;

import java.awt.Color;

/**
 * The colors a look's component UIs paint with: the signal colors and their base shades, and the
 * backgrounds of the interaction states.
 */
public abstract class BaseColors {

    public abstract Color getRedColor();

    public abstract Color getYellowColor();

    public abstract Color getGrayColor();

    public abstract Color getWhiteColor();

    public abstract Color getRedBase();

    public abstract Color getYellowBase();

    public abstract Color getGrayBase();

    public abstract Color getWhiteBase();

    /** Whether fills are drawn as gradients rather than flat. */
    public abstract boolean isGradientEnabled();

    public abstract Color getDisabledBackground();

    public abstract Color getPressedBackground();

    public abstract Color getFocusBackground();

    public abstract Color getBorderColor();

    public abstract Color getHoverBackground();
}
