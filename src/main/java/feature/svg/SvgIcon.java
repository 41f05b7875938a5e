package feature.svg;

import java.awt.Image;

import javax.swing.Icon;

import trader.common.ThemedIcon;

/**
 * An icon drawn from a vector image: it gives its image at the default edge, and sized to any
 * edge without losing sharpness.
 */
public interface SvgIcon extends ThemedIcon {

	/** The image at the default edge. */
	Image getImage();

	/** The image drawn at the given edge in pixels. */
	Image getSizedImage(int edge);

	/** The image as a Swing icon. */
	Icon getIcon();
}
