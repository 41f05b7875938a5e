package trader.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.selector.SelectorCategory;
import jclient.ApplicationMode;
import trader.common.ContextKey;
import trader.common.tag.Tag;

/**
 * An action a tab offers to the container it sits in, e.g. the action behind the close button or
 * the entry that opens the tab's data. When performed it first runs its task and then lets its
 * handler do the main work. It records the application mode it belongs to and, optionally, the
 * selector category that switches it on.
 */
public class Action2 extends ActionBase
{
	private static final Logger LOG = LogManager.getLogger( Action2.class );

	private final Runnable task;
	private final ActionHandler handler;
	private final SelectorCategory category;
	private final ApplicationMode mode;

	/**
	 * An action named by its tag.
	 *
	 * @param task    run first when the action is performed; may be null
	 * @param handler does the main work afterwards; may be null
	 * @param tag     names the action
	 * @param key     context key of the action's image; may be null
	 * @param mode    the application mode the action belongs to; null means any
	 */
	public Action2( Runnable task, ActionHandler handler, Tag tag, ContextKey key, ApplicationMode mode )
	{
		super( tag, key );
		this.task = task;
		this.handler = handler;
		this.category = null;
		this.mode = mode;
	}

	/**
	 * An action with a plain name and icon, switched on by a selector category.
	 *
	 * @param task     run when the action is performed; may be null
	 * @param name     the text of the action
	 * @param key      context key of the action's image; may be null
	 * @param category the selector category that enables the action; may be null
	 * @param icon     the icon shown with the action; replaces the context key's image when set
	 * @param mode     the application mode the action belongs to; null means any
	 */
	public Action2( Runnable task, String name, ContextKey key, SelectorCategory category, Icon icon, ApplicationMode mode )
	{
		super( name, key );
		this.task = task;
		this.handler = null;
		this.category = category;
		this.mode = mode;
		if ( icon != null )
		{
			putValue( Action.SMALL_ICON, icon );
		}
	}

	public Runnable getTask()
	{
		return task;
	}

	public ActionHandler getHandler()
	{
		return handler;
	}

	public SelectorCategory getCategory()
	{
		return category;
	}

	/** The application mode the action belongs to, or null when it belongs to every mode. */
	public ApplicationMode getRequiredMode()
	{
		return mode;
	}

	/** Whether the action may be offered while the application runs in the given mode. */
	public boolean isAvailableIn( ApplicationMode current )
	{
		if ( mode == null || mode == ApplicationMode.UNKNOWN || current == null )
		{
			return true;
		}
		// A trading session also shows market and financial data, but not the other way round.
		return mode == current || current == ApplicationMode.TRADING;
	}

	/** Runs the task, then the handler; a failing handler is logged, not thrown. */
	@Override
	public void perform( ActionEvent e )
	{
		if ( task != null )
		{
			task.run();
		}
		if ( handler != null )
		{
			try
			{
				handler.handleAction();
			}
			catch ( ActionException ex )
			{
				LOG.warn( "Action {} failed: {}", getName(), ex.getMessage() );
			}
		}
	}
}
