package trader.common;

import javax.swing.Icon;

/**
 * Images of message windows, each read through {@link Icons} from the image file of its name.
 */
public enum Resources
{
	/** Shown by the reminder to upgrade the allocation setup. */
	ALLOCATION_UPGRADE( "allocation_upgrade", Icons.LARGE_SIZE );

	private final String fileName;
	private final int size;

	Resources( String fileName, int size )
	{
		this.fileName = fileName;
		this.size = size;
	}

	/** The image, in the size the message windows show it. */
	public Icon get()
	{
		ContextKey key = size == Icons.LARGE_SIZE ? Icons.getLarge( fileName, null ) : Icons.get( fileName, null );
		return key.getIcon();
	}
}
