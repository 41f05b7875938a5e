package trader.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;

import trader.common.ContextKey;
import trader.common.action.ActionDescriptor;
import trader.common.tag.Tag;

/**
 * A Swing action of a menu, button or toolbar: named by a text or a tag, shown with the image of
 * its context key. Subclasses do their work in {@link #perform(ActionEvent)} or one of the other
 * hooks it passes on to.
 */
public abstract class ActionBase extends AbstractAction
{
	/** Action property holding the context key of the image. */
	public static final String CONTEXT_KEY = "ActionBase.contextKey";

	/** The session the action works in. */
	protected static jclient.ClientContext getClient()
	{
		return jclient.ClientContext.getInstance();
	}

	/** The same as getClient. */
	protected static jclient.ClientContext getClientContext()
	{
		return getClient();
	}

	/** The session the action works in, as the actions reach its windows and services. */
	protected static jclient.ClientContext getContext()
	{
		return getClient();
	}

	private final Tag tag;
	private JButton button;
	private JMenuItem menuItem;
	private jtoolbar.ToolbarItemComponent toolbarComponent;

	protected ActionBase()
	{
		this( (String) null, (ContextKey) null );
	}

	protected ActionBase( String name )
	{
		this( name, (ContextKey) null );
	}

	protected ActionBase( String name, boolean enabled )
	{
		this( name, (ContextKey) null );
		setEnabled( enabled );
	}

	protected ActionBase( ContextKey key )
	{
		this( (String) null, key );
	}

	protected ActionBase( String name, ContextKey key )
	{
		this( null, name, key );
	}

	protected ActionBase( Tag tag )
	{
		this( tag, (ContextKey) null );
	}

	protected ActionBase( Tag tag, boolean enabled )
	{
		this( tag, (ContextKey) null );
		setEnabled( enabled );
	}

	protected ActionBase( Tag tag, ContextKey key )
	{
		this( tag, tag == null ? null : tag.getText(), key );
	}

	private ActionBase( Tag tag, String name, ContextKey key )
	{
		super( name );
		this.tag = tag;
		setContextKey( key );
	}

	/** An action that runs the task. */
	public static ActionBase of( Tag tag, Runnable task )
	{
		return new ActionBase( tag )
		{
			@Override
			public void perform( ActionEvent e )
			{
				task.run();
			}
		};
	}

	/** An action that passes its events to the listener. */
	public static ActionBase of( Tag tag, ActionListener listener )
	{
		return new ActionBase( tag )
		{
			@Override
			public void perform( ActionEvent e )
			{
				listener.actionPerformed( e );
			}
		};
	}

	public static ActionBase of( String name, Runnable task )
	{
		return new ActionBase( name )
		{
			@Override
			public void perform( ActionEvent e )
			{
				task.run();
			}
		};
	}

	/** A check box that runs the action when clicked, starting checked or not. */
	public javax.swing.JCheckBox createCheckBox( boolean selected )
	{
		javax.swing.JCheckBox box = new javax.swing.JCheckBox( this );
		box.setSelected( selected );
		return box;
	}

	/** Runs the action's work while it is enabled. */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		if ( isEnabled() )
		{
			perform( e );
		}
	}

	// The work hooks: each one passes on to the next, so a subclass overrides the one it names.

	protected void perform( ActionEvent e )
	{
		performAction( e );
	}

	protected void performAction( ActionEvent e )
	{
		onAction( e );
	}

	public void onAction( ActionEvent e )
	{
		execute( e );
	}

	public void execute( ActionEvent e )
	{
		handleAction( e );
	}

	public void handleAction( ActionEvent e )
	{
		doAction( e );
	}

	public void doAction( ActionEvent e )
	{
		handle( e );
	}

	public void handle( ActionEvent e )
	{
		onAction();
	}

	public void onAction()
	{
		execute();
	}

	/** The last hook; does nothing unless overridden. */
	public void execute()
	{
	}

	/** Whether running the action may close the window it runs in: not while it is disabled. */
	protected boolean shouldClose()
	{
		return isEnabled();
	}

	public Tag getTag()
	{
		return tag;
	}

	/** Describes this action by its class and tag. */
	public ActionDescriptor getDescriptor()
	{
		return new ActionDescriptor( getClass(), tag );
	}

	public String getName()
	{
		return (String) getValue( Action.NAME );
	}

	public String getLabel()
	{
		return getName();
	}

	public void setLabel( String label )
	{
		putValue( Action.NAME, label );
	}

	public String getCommand()
	{
		Object command = getValue( Action.ACTION_COMMAND_KEY );
		return command != null ? command.toString() : getName();
	}

	public ContextKey getContextKey()
	{
		return (ContextKey) getValue( CONTEXT_KEY );
	}

	/** Sets the image key, and the small icon from it. */
	public void setContextKey( ContextKey key )
	{
		putValue( CONTEXT_KEY, key );
		putValue( Action.SMALL_ICON, key == null ? null : key.getIcon() );
	}

	public void setIcon( ContextKey key )
	{
		setContextKey( key );
	}

	public void setName( String name )
	{
		setLabel( name );
	}

	public Icon getIcon()
	{
		return (Icon) getValue( Action.SMALL_ICON );
	}

	public void setTooltip( String tooltip )
	{
		putValue( Action.SHORT_DESCRIPTION, tooltip );
	}

	public void setToolTip( String tooltip )
	{
		setTooltip( tooltip );
	}

	public JButton createButton()
	{
		return new JButton( this );
	}

	public JButton toButton()
	{
		return createButton();
	}

	/** The button of this action, made on first use. */
	public JButton getButton()
	{
		if ( button == null )
		{
			button = createButton();
		}
		return button;
	}

	/** A toolbar button for this action, showing its icon and its name. */
	public jtoolbar.ToolbarItemComponent createToolbarItem()
	{
		return new jtoolbar.ToolbarItemComponent( this, getIcon(), (String) getValue( Action.NAME ) );
	}

	/** The toolbar item of this action, made on first use. */
	public jtoolbar.ToolbarItemComponent getToolbarComponent()
	{
		if ( toolbarComponent == null )
		{
			toolbarComponent = createToolbarItem();
		}
		return toolbarComponent;
	}

	public JComponent createComponent()
	{
		return createButton();
	}

	public JComponent getComponent()
	{
		return getButton();
	}

	public JMenuItem createMenuItem()
	{
		return new JMenuItem( this );
	}

	/** A toolbar button that runs this action. */
	public jtoolbar.ToolbarButton createToolbarButton()
	{
		return new jtoolbar.ToolbarButton( this );
	}

	/** A menu item of the action that shows the tag's text. */
	public JMenuItem createMenuItem( Tag tag )
	{
		JMenuItem item = createMenuItem();
		if ( tag != null )
		{
			item.setText( tag.getText() );
		}
		return item;
	}

	/** A menu item with or without the action's icon. */
	public JMenuItem createMenuItem( boolean showIcon )
	{
		JMenuItem item = createMenuItem();
		if ( !showIcon )
		{
			item.setIcon( null );
		}
		return item;
	}

	public JMenuItem toMenuItem()
	{
		return createMenuItem();
	}

	/** The menu item of this action, made on first use. */
	public JMenuItem getMenuItem()
	{
		if ( menuItem == null )
		{
			menuItem = createMenuItem();
		}
		return menuItem;
	}

	public JCheckBoxMenuItem createCheckMenuItem( boolean selected, boolean showIcon )
	{
		JCheckBoxMenuItem item = new JCheckBoxMenuItem( this );
		item.setSelected( selected );
		if ( !showIcon )
		{
			item.setIcon( null );
		}
		return item;
	}

	public JRadioButton createRadioButton()
	{
		return new JRadioButton( this );
	}

	public JRadioButtonMenuItem createRadioMenuItem()
	{
		return new JRadioButtonMenuItem( this );
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + getName() + "]";
	}
}
