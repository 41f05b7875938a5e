package trader.configuration.data;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import feature.configure.ConfigContext;

import jclient.ClientContext;

import ji18n.Language;

import trader.action.ActionException;

/**
 * A settings page for one settings object: its controls go into the content panel, load shows
 * the stored values and save writes them back. The page's settings button opens the full settings
 * of the object in a dialog.
 */
public abstract class BaseConfigPanel extends JPanel
{
	private final Object config;
	private final JPanel contentPanel = new JPanel();
	private final JButton settingsButton = new JButton( Language.get( "Settings" ) + "..." );
	private ConfigContext context;

	protected BaseConfigPanel( Object config )
	{
		super( new BorderLayout() );
		this.config = config;
		contentPanel.setOpaque( false );
		settingsButton.addActionListener( e -> showSettingsDialog() );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
		buttons.setOpaque( false );
		buttons.add( settingsButton );
		add( contentPanel, BorderLayout.CENTER );
		add( buttons, BorderLayout.SOUTH );
	}

	/** The settings object the page edits. */
	public Object getConfig()
	{
		return config;
	}

	/** The panel the page's controls go into. */
	public JPanel getContentPanel()
	{
		return contentPanel;
	}

	/** The context the page was last loaded or saved in; null before the first load. */
	public ConfigContext getConfigContext()
	{
		return context;
	}

	/** Shows the stored values; the base keeps the context and lays the controls out again. */
	public void load( ConfigContext ctx ) 
	{
		this.context = ctx;
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	/** Writes the edited values back; the base keeps the context and tells listeners of the save. */
	public void save( ConfigContext ctx ) throws ActionException
	{
		this.context = ctx;
		firePropertyChange( "saved", false, true );
	}

	/** Opens the full settings of the page's object. */
	protected abstract void showSettingsDialog();

	/** The session whose settings the page edits. */
	protected ClientContext getClientContext()
	{
		return ClientContext.getInstance();
	}

	/** The window the page's dialogs open over: the context's frame, else the page's window. */
	protected Component getDialogParent()
	{
		if ( context != null && context.getFrame() != null )
		{
			return context.getFrame();
		}
		Component window = SwingUtilities.getWindowAncestor( this );
		return window != null ? window : this;
	}

	/** The key of the settings page of the page's object, which the settings dialog opens at. */
	protected Object getDialogSource()
	{
		if ( config instanceof BaseBookConfig )
		{
			return ( (BaseBookConfig) config ).getSettingsKey();
		}
		return config == null ? getClass().getSimpleName() : config.getClass().getSimpleName();
	}
}
