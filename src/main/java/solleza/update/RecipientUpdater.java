/*
 * Base for chart updaters that receive GraphUpdate objects as an Observer and defer them through
 * Dispatcher.invokeLater. processUpdate drops an update once the session id differs from the one
 * captured at construction. Otherwise it routes dataset updates to applyUpdate and order entry
 * updates to onOrderEntryUpdate, then refreshes the session. Results go back out to observers
 * through notifyUpdate. subscribe stores a suspendable subscription, hands it both periods and
 * queues a task to subscribe them; isSuspended and renewPeriods later read that stored
 * subscription.
 */
package solleza.update;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.Subscribable;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.AbstractUpdater;
import jutils.Dispatcher;
import jutils.LogUtils;
import jutils.TaskQueue;

import solleza.Session;
import twslaunch.trader.common.Disposable;

public abstract class RecipientUpdater extends AbstractUpdater implements Observer, UpdateListener, Disposable, Refreshable {
	
	/**
	 * One minute: isDue returns true at most once in this span, and updates in between are marked
	 * not live.
	 */
	private static final long	LIVE_INTERVAL_MILLIS = 60000L;
	
	private final Session recipient;
	/**
	 * Captured once, so processUpdate can drop updates after the session reports a different id.
	 */
	private final int recipientSessionId;
	private final TaskQueue taskQueue = new TaskQueue();
	/**
	 * Starts at zero, so the first isDue call returns true.
	 */
	private long lastLiveTime;
	private static int initState;
	
	static
	{
		if(getInitState() == 0)
		{
			setInitState(55);
		}
	}
	
	/**
	 * A positive value makes processUpdate stop the updater instead of applying a dataset update.
	 */
	protected abstract long getValue();
	
	protected static ClientContext getDefault()
	{
		return ClientContext.getInstance();
	}

	/** The session the chart updaters work for. */
	protected static ClientContext getOwner()
	{
		return ClientContext.getInstance();
	}

	/** The chart session the updates are drawn in. */
	protected Session getChart()
	{
		return recipient;
	}
	
	public Session getRecipient()
	{
		return recipient;
	}
	
	protected Subscribable getFirstPeriod()
	{
		return Subscribable.DEFAULT;
	}
	
	protected Subscribable getSecondPeriod()
	{
		return Subscribable.DEFAULT;
	}
	
	@Override
	public DataRange updateInstrument(Contract2 instrument)
	{
		// Observers get an instrument-changed update; no data range is produced at this level.
		notifyUpdate(GraphUpdate.instrumentChanged());
		return null;
	}
	
	@Override
	public DataRange updateInstruments(List<Contract2> all)
	{
		notifyUpdate(GraphUpdate.instrumentsChanged());
		return null;
	}
	
	/** The subscription last handed to subscribe; it tells whether updates are suspended. */
	private volatile SuspendableSubscription subscription;

	public RecipientUpdater(Session subscriptionClosure)
	{
		recipient = subscriptionClosure;
		if(recipient == null)
		{
			LogUtils.log(ChartLogWriter.DebugArea.UPDATE, Level.WARNING, this, "No recipient");
		}
		recipientSessionId = recipient.getSessionId();
	}
	
	@Override
	public void destroy()
	{
		stop();
		deleteObservers();
		taskQueue.destroy();
	}
	
	/** True while the subscription this updater feeds is suspended: nothing is drawn then. */
	protected boolean isSuspended()
	{
		SuspendableSubscription current = subscription;
		return current != null && !current.isSubscribed();
	}

	public void subscribe(SuspendableSubscription closure)
	{
		// Stored first so that isSuspended and renewPeriods see this subscription; the period
		// objects set on it are the same ones queued for subscribing.
		subscription = closure;
		Subscribable primary = getFirstPeriod();
		Subscribable secondary = getSecondPeriod();
		closure.setFirstPeriod(primary);
		closure.setSecondPeriod(secondary);
		taskQueue.add(new SubscribeTask(this, closure, primary, secondary));
	}
	
	/**
	 * Hands the current periods to the subscription again, as when the subscription the updater
	 * offers changed; while the subscription is subscribed they are subscribed at once.
	 */
	protected void renewPeriods()
	{
		// The volatile field is read once, so a concurrent subscribe cannot swap the subscription
		// partway through; before any subscribe call, this returns at once.
		SuspendableSubscription current = subscription;
		if(current == null)
		{
			return;
		}
		Subscribable primary = getFirstPeriod();
		Subscribable secondary = getSecondPeriod();
		current.setFirstPeriod(primary);
		current.setSecondPeriod(secondary);
		if(current.isSubscribed())
		{
			primary.subscribe();
			secondary.subscribe();
		}
	}
	
	@Override
	public final void update(Observable o, Object arg)
	{
		if(!(arg instanceof GraphUpdate))
		{
			LogUtils.log(ChartLogWriter.DebugArea.UPDATE, Level.WARNING, this, "Invalid update info");
			return;
		}
		
		GraphUpdate newGraphUpdate = (GraphUpdate)arg;
		// Processing is handed to Dispatcher.invokeLater rather than done inside this callback.
		Dispatcher.invokeLater((Runnable) () -> dispatchUpdate(newGraphUpdate));
	}
	
	@Override
	public void start() {
	}
	
	@Override
	public void stop() {
	}
	
	public void closePeriod()
	{
	}
	
	protected void processUpdate(GraphUpdate update)
	{
		// isDue runs before any check, so an update that is dropped below still uses up the
		// one-minute window.
		boolean live = isDue();
		if(recipient.getSessionId() != recipientSessionId)
		{
			LogUtils.log(ChartLogWriter.DebugArea.UPDATE, Level.FINEST, this, "Recipient session ID changed", Integer.valueOf(recipientSessionId), Integer.valueOf(recipient.getSessionId()));
			return;
		}
		
		GraphUpdateInfo$UpdateAction updateAction = update.getAction();
		if(updateAction.isDatasetUpdate())
		{
			Date time = update.getDate();
			if(time == null)
			{
				LogUtils.log(ChartLogWriter.DebugArea.UPDATE, Level.FINEST, this, "Update info has no date");
				return;
			}
			
			if(!recipient.wantsLiveUpdates())
			{
				LogUtils.log(ChartLogWriter.DebugArea.UPDATE, Level.FINEST, this, "Does not want live updates", recipient);
				return;
			}
			
			if(getValue() > 0L)
			{
				stop();
				return;
			}
			
			// The live flag comes from isDue; for example, two updates 30 seconds apart give true
			// and then false.
			update.setLive(live);
			applyUpdate(update);
		}
		else if(updateAction.isOrderEntryUpdate())
		{
			onOrderEntryUpdate(update);
		}
		else
		{
			// Any action that is neither a dataset nor an order entry update ends processing with
			// an exception and no refresh.
			throw new RuntimeException("Unknown update type" + updateAction);
		}
		
		// The early returns above skip this step, so dropped updates never refresh the session.
		if(!live)
		{
			recipient.setLive(false);
		}
		recipient.refreshView();
		recipient.refreshAll();
	}
	
	// True at most once per interval; remembers the time it last returned true
	protected boolean isDue()
	{
		long now = System.currentTimeMillis();
		// Because the test uses <=, a call exactly 60000 ms after the last true result still
		// returns false, while one at 60001 ms returns true.
		if(now - lastLiveTime <= LIVE_INTERVAL_MILLIS)
		{
			return false;
		}
		lastLiveTime = now;
		return true;
	}
	
	protected void notifyUpdate(GraphUpdate update)
	{
		if(update == null)
		{
			return;
		}
		
		setChanged();
		notifyObservers(update);
	}
	
	@Override
	public String toString()
	{
		return "updater[" + describe() + "]";
	}
	
	protected String describe()
	{
		return recipient.getName();
	}
	
	protected abstract void applyUpdate(GraphUpdate graphUpdate);
	
	protected void onOrderEntryUpdate(GraphUpdate update)
	{
	}
	
	private void dispatchUpdate(GraphUpdate newGraphUpdate)
	{
		processUpdate(newGraphUpdate);
	}
	
	public static void setInitState(int i)
	{
		initState = i;
	}
	
	public static int getInitState()
	{
		return initState;
	}
	
	public static int checkInit()
	{
		if(getInitState() == 0)
		{
			return 102;
		}
		return 0;
	}
}
