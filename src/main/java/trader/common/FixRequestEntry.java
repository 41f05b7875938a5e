package trader.common;

import java.awt.Image;

/**
 * An entry of the shared image cache: one rendered image.
 */
public final class FixRequestEntry
{
	private final Image image;

	public FixRequestEntry( Image image )
	{
		this.image = image;
	}

	public Image getImage()
	{
		return image;
	}
}
