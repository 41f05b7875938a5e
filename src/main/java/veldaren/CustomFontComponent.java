package veldaren;

import java.awt.Font;

/**
 * A component that draws with a font of its own rather than the font it was given, so its size
 * must be measured with that font.
 */
public interface CustomFontComponent {

    Font getCustomFont();
}
