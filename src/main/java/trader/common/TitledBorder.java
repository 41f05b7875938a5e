package trader.common;

import java.awt.Font;

/**
 * A border with a title whose font can be set, overriding the font of the framed component.
 */
public interface TitledBorder
{
	/** Draws the title in the font from now on; null goes back to the component's font. */
	void setFont( Font font );
}
