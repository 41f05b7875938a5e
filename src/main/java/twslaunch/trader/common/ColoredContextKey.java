package twslaunch.trader.common;

import trader.common.ContextKey;

/**
 * A key whose icon is drawn in the color of the text beside it rather than in its own colors;
 * components showing such a key ask for the icon with their foreground color
 * (getIcon(color, width, height)).
 */
public interface ColoredContextKey extends ContextKey {
}
