package trader.common;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

import feature.configure.SettingsDialog;
import feature.configure.plugins.generic.ConfigurationPlugin;

import jclient.ClientContext;

/**
 * Opens the session's settings at the page of a settings object, over the window of the parent.
 * A modal dialog opens at once; otherwise it opens after the current event.
 */
public class OptionsDialog
{
	private final Window owner;
	private final String pageKey;

	public OptionsDialog( Component parent, Object source, boolean modal )
	{
		this.owner = parent == null ? null
			: parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor( parent );
		this.pageKey = source == null ? null : String.valueOf( source );
		if ( modal )
		{
			open();
		}
		else
		{
			SwingUtilities.invokeLater( this::open );
		}
	}

	public String getPageKey()
	{
		return pageKey;
	}

	private void open()
	{
		SettingsDialog dialog = ClientContext.getInstance().getPluginManager();
		if ( dialog != null )
		{
			dialog.open( owner, ConfigurationPlugin.ROOT_TAG, pageKey );
		}
	}
}
