package twslaunch.trader.common;

import java.net.URL;

/**
 * Finds icon images under a path beside a class, and says whether they are drawn through a mask
 * and tinted in the icon's color.
 */
public class ResourceIconLoader extends IconLoader
{
	/** The images for light themes. */
	public static final ResourceIconLoader LIGHT_LOADER = new ResourceIconLoader( IconLoader.class, "/images/light", false, true );
	/** The images for dark themes. */
	public static final ResourceIconLoader DARK_LOADER = new ResourceIconLoader( IconLoader.class, "/images/dark", false, true );

	private final Class<?> refClazz;
	private final String refPath;
	private final boolean applyMask;
	private final boolean applyColor;

	public ResourceIconLoader( Class<?> refClazz, String refPath, boolean applyMask, boolean applyColor )
	{
		this.refClazz = refClazz == null ? IconLoader.class : refClazz;
		this.refPath = refPath == null ? "" : refPath;
		this.applyMask = applyMask;
		this.applyColor = applyColor;
	}

	public boolean isApplyMask()
	{
		return applyMask;
	}

	public boolean isApplyColor()
	{
		return applyColor;
	}

	@Override
	public URL getResource( String iconName )
	{
		if ( iconName == null || iconName.isEmpty() )
		{
			return null;
		}
		String path = iconName;
		if ( !path.startsWith( "/" ) && !refPath.isEmpty() )
		{
			path = refPath.endsWith( "/" ) ? refPath + path : refPath + '/' + path;
		}
		if ( path.lastIndexOf( '.' ) <= path.lastIndexOf( '/' ) )
		{
			path += ".png";
		}
		URL url = refClazz.getResource( path );
		// Falls back to the shared images folder.
		return url != null ? url : super.getResource( iconName );
	}
}
