package trader.common;

/**
 * Where a toolbar item's icon is shown: in the toolbox of all items, or in the toolbar settings.
 */
public enum ClearTargetPctButton
{
	TOOLBOX,
	SETTINGS
}
