package feature.mainwin;

import javax.swing.event.ChangeListener;

import jutils.ChangeListenerSet;
import jutils.FlashThread;
import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * A model which keeps its listeners informed of the current status time by
 * refreshing itself once per second on a dedicated thread.
 */
public class StatusTimer
{
    /** The thread that keeps the clock updated while the model is active. */
    private Thread ticker;

    /** The registered listeners interested in date/time updates. */
    private final ChangeListenerSet listeners = new ChangeListenerSet();

    /**
     * Adds a listener and starts the underlying clock ticker if it is not
     * already running.
     *
     * @param listener the listener to add
     *
     * @return the result of adding the listener to the listener set
     */
    public boolean addChangeListener(ChangeListener listener)
    {
        // The ticker is started before the listener is added, so the first listener already gets
        // updates. Repeated adds do not start a second thread while one is already recorded.
        startTicker();
        return listeners.add(listener);
    }

    /**
     * Removes a previously registered change listener. The ticker thread keeps
     * running until the model is explicitly stopped.
     *
     * @param listener the listener to remove
     *
     * @return the result of removing the listener from the listener set
     */
    public boolean removeChangeListener(ChangeListener listener)
    {
        return listeners.remove(listener);
    }

    /**
     * Recomputes the current date/time string and hands it to an update task
     * that notifies the listeners.
     */
    public final void refresh()
    {
        // The time is formatted once per tick, on the ticker thread. The finished string is then
        // handed to the UI-thread task, so every listener sees the same value.
        String dateTime = CalendarDate.formatNow();
        StringUtils.runOnUiThread(new StatusTimeUpdate(this, dateTime));
    }

    /**
     * Starts the refresh thread. If the model is already running, no additional
     * thread is created.
     */
    public final void start()
    {
        // Returns early only when a ticker is already recorded. Otherwise startTicker creates and
        // starts a new thread.
        int[] flags = ControlFlags.current();
        if (flags != null && ticker != null) {
            return;
        }
        startTicker();
    }

    /**
     * Stops the refresh thread by interrupting it. Safe to call even if the
     * model was not started.
     */
    public final void stop()
    {
        int[] flags = ControlFlags.current();
        if (flags != null && ticker == null) {
            return;
        }
        // The ticker is cleared after interrupting it. A Java thread can only be started once, so
        // the next start must build a fresh FlashThread.
        ticker.interrupt();
        ticker = null;
    }

    /**
     * Starts a dedicated thread that refreshes the date/time once per second.
     */
    private void startTicker()
    {
        int[] flags = ControlFlags.current();
        if (flags != null) {
            if (ticker != null) {
                return;
            }
            // A new thread named "StatusTime" is created only when no ticker is recorded. The loop
            // holds this model so it can call refresh on each tick.
            ticker = new FlashThread(new TickLoop(this), "StatusTime");
        }
        ticker.start();
    }

    /** Gives the update task access to the listeners of the given model. */
    static ChangeListenerSet getListeners(StatusTimer timer)
    {
        // Static accessor so StatusTimeUpdate can notify the listeners without the set being
        // exposed on the instance.
        return timer.listeners;
    }

}
