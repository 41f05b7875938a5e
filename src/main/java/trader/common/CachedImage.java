package trader.common;

import java.awt.Image;

/**
 * An entry of the shared image cache: one rendered image.
 */
public final class CachedImage
{
	private final Image image;

	public CachedImage( Image image )
	{
		this.image = image;
	}

	public Image getImage()
	{
		return image;
	}
}
