package trader.common.factory;

import belvalio.IWintabConfigurationMap;

import veldaren.wintab.WintabWindow;

import jutils.ArString;

/**
 * Makes the windows of one kind of tab of the tablet, known by its name. Each pair of hooks calls
 * the other one, so an implementation overrides one of each pair, whichever name fits it.
 */
public interface TabFactory
{
	/** The name the tab kind is registered under. */
	default String getName()
	{
		return getId();
	}

	default String getId()
	{
		return getName();
	}

	/**
	 * A new window of the kind.
	 *
	 * @param layoutName the names of the layouts the window shows
	 * @param contentKey the key its content is saved under
	 * @param configurations the saved configurations of the tablet's windows
	 */
	default WintabWindow createWintabComponent( ArString layoutName, String contentKey, IWintabConfigurationMap configurations )
	{
		return createWindow( layoutName, contentKey, configurations );
	}

	default WintabWindow createWindow( ArString layoutName, String contentKey, IWintabConfigurationMap configurations )
	{
		return createWintabComponent( layoutName, contentKey, configurations );
	}
}
