package trader.configuration.data;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

/**
 * Settings shared by the book windows: the layout of the book table and the primary and
 * secondary depth layouts. Each layout is made from its key's definition on first use and kept.
 */
public class BaseBookConfig
{
	private Layout layoutConfig;
	private Layout primaryLayout;
	private Layout secondaryLayout;

	/** The key of the settings page of the book windows these settings belong to. */
	public String getSettingsKey()
	{
		return getClass().getSimpleName();
	}

	/** The layout of the book table; the primary depth layout until another one is set. */
	public synchronized Layout getLayoutConfig()
	{
		if ( layoutConfig == null )
		{
			layoutConfig = getPrimaryLayout();
		}
		return layoutConfig;
	}

	public synchronized void setLayoutConfig( Layout layout )
	{
		layoutConfig = layout;
	}

	public synchronized Layout getPrimaryLayout()
	{
		if ( primaryLayout == null )
		{
			primaryLayout = LayoutKeys.PRIMARY_DEPTH.createLayout();
		}
		return primaryLayout;
	}

	public synchronized void setPrimaryLayout( Layout layout )
	{
		primaryLayout = layout;
	}

	public synchronized Layout getSecondaryLayout()
	{
		if ( secondaryLayout == null )
		{
			secondaryLayout = LayoutKeys.SECONDARY_DEPTH.createLayout();
		}
		return secondaryLayout;
	}

	public synchronized void setSecondaryLayout( Layout layout )
	{
		secondaryLayout = layout;
	}
}
