package twslaunch.trader.common;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An image icon that knows whether its image is a still picture or an animation.
 */
public class BasicImageIcon extends ImageIcon
{
	/** How the image is drawn: once, or as an animation that keeps repainting. */
	public enum ImageType
	{
		DEFAULT,
		ANIMATED
	}

	private final ImageType type;

	public BasicImageIcon( URL url, ImageType type )
	{
		super( url );
		this.type = type == null ? ImageType.DEFAULT : type;
	}

	public BasicImageIcon( Image image, ImageType type )
	{
		super( image );
		this.type = type == null ? ImageType.DEFAULT : type;
	}

	public ImageType getType()
	{
		return type;
	}

	public boolean isAnimated()
	{
		return type == ImageType.ANIMATED;
	}
}
