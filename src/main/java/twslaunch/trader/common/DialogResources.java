package twslaunch.trader.common;

import javax.swing.Icon;

/** Images shown in dialogs, loaded from the image folder when first asked for. */
public enum DialogResources
{
	PROGRESS( "progress" ),
	WARNING( "warning" ),
	INFO( "info" );

	private static final int SIZE = 32;

	private final String imageName;
	private Icon icon;
	private boolean loaded;

	DialogResources( String imageName )
	{
		this.imageName = imageName;
	}

	/** The image of this entry; null when it is not shipped. */
	public synchronized Icon get()
	{
		if ( !loaded )
		{
			icon = new IconLoader( imageName, SIZE ).load();
			loaded = true;
		}
		return icon;
	}
}
