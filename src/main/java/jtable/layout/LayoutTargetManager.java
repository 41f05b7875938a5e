package jtable.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jcolumn.Layout;
import jcolumn.LayoutSettings;

import jutils.pattern.Dispatcher;
import jutils.thread.ThreadPool;

/**
 * Keeps the handlers that show each layout and applies layouts to them. Work is queued as pending
 * tasks, one per layout, and handed to the executor by flush(); a LayoutRefresher per layout
 * refreshes the handlers whenever the layout changes.
 */
public class LayoutTargetManager {

	private static volatile Dispatcher s_context = ThreadPool::getExecutor;

	private final Map<Layout, List<LayoutTarget>> handlers = new HashMap<>();
	private final Map<Layout, LayoutRefresher> refreshers = new HashMap<>();
	private final Map<Layout, LayoutSettings> settings = new HashMap<>();
	private final Map<LayoutTarget, LayoutTarget> currentRows = new HashMap<>();
	private final Map<Object, Runnable> pendingTasks = new LinkedHashMap<>();
	private volatile boolean suspended;

	/** Sets where the queued tasks run. */
	public static void setContext(Dispatcher context) {
		s_context = context;
	}

	/** Where the queued tasks run. */
	static Dispatcher getContext() {
		return s_context;
	}

	/** Registers the handler for the layout; it is refreshed whenever the layout changes. */
	public void register(LayoutTarget handler, Layout layout) {
		synchronized (handlers) {
			List<LayoutTarget> list = handlers.computeIfAbsent(layout, l -> new ArrayList<>());
			if (!list.contains(handler)) {
				list.add(handler);
			}
			if (!refreshers.containsKey(layout)) {
				LayoutRefresher refresher = new LayoutRefresher(this, layout);
				refreshers.put(layout, refresher);
				layout.addLayoutObserver(refresher);
			}
		}
	}

	/** Removes the handler; the layout is no longer observed once it has no handler left. */
	public void unregister(LayoutTarget handler, Layout layout) {
		synchronized (handlers) {
			List<LayoutTarget> list = handlers.get(layout);
			if (list == null) {
				return;
			}
			list.remove(handler);
			currentRows.remove(handler);
			if (list.isEmpty()) {
				handlers.remove(layout);
				settings.remove(layout);
				LayoutRefresher refresher = refreshers.remove(layout);
				if (refresher != null) {
					layout.removeLayoutObserver(refresher);
				}
			}
		}
	}

	/** Queues the layout to be applied to all its handlers. */
	public void applyLayout(Layout layout, LayoutSettings layoutSettings) {
		remember(layout, layoutSettings);
		queue(layout, new ApplyLayoutTask(this, layout, layoutSettings));
	}

	/** Queues the layout to be applied to the row of all its handlers. */
	public void applyRowLayout(Layout layout, LayoutTarget row, LayoutSettings layoutSettings) {
		remember(layout, layoutSettings);
		queue(layout, new ApplyRowLayoutTask(this, layout, row, layoutSettings));
	}

	/** Queues moving the handler from the row first to the row second. */
	public void moveRow(LayoutTarget handler, LayoutTarget first, LayoutTarget second, Layout layout,
			LayoutSettings layoutSettings) {
		remember(layout, layoutSettings);
		queue(handler, new MoveRowTask(this, handler, first, second, layout, layoutSettings));
	}

	/** Hides the primary and secondary id columns of the layout. */
	public void hideIdColumns(Layout layout) {
		new ColumnVisibilityAction(this).apply(layout);
	}

	/** Refreshes the layout when its columns manage it. */
	public void refresh(Layout layout) {
		new RefreshLayoutAction(this).apply(layout);
	}

	/** Hands the pending tasks to the executor. */
	public void flush() {
		new FlushPendingTasks(this).run();
	}

	/** Stops refreshes until resume() is called. */
	public void suspend() {
		suspended = true;
	}

	/** Lets refreshes run again and flushes what was queued meanwhile. */
	public void resume() {
		suspended = false;
		flush();
	}

	private void remember(Layout layout, LayoutSettings layoutSettings) {
		synchronized (handlers) {
			if (layoutSettings != null) {
				settings.put(layout, layoutSettings);
			}
		}
	}

	// A later task for the same key replaces the one still waiting.
	private void queue(Object key, Runnable task) {
		synchronized (pendingTasks) {
			pendingTasks.put(key, task);
		}
		if (!suspended) {
			flush();
		}
	}

	/** A copy of the handlers of the layout. */
	/**
	 * Whether the neighbour is the column's companion: the same column shown in the other column
	 * group (ticker or order columns) of the layout.
	 */
	static boolean isCompanion(jcolumn.Column column, jcolumn.Column neighbour) {
		return column != null && neighbour != null && neighbour != column
				&& neighbour.getColumnId() == column.getColumnId();
	}

	static List<LayoutTarget> getHandlers(LayoutTargetManager action, Layout layout) {
		synchronized (action.handlers) {
			List<LayoutTarget> list = action.handlers.get(layout);
			return list == null ? new ArrayList<>() : new ArrayList<>(list);
		}
	}

	/** Applies the layout to the handler for the row and remembers the row. */
	static void applyLayout(LayoutTargetManager action, LayoutTarget handler, LayoutTarget row, Layout layout,
			LayoutSettings layoutSettings) {
		handler.applyLayout(row, layout, layoutSettings);
		synchronized (action.handlers) {
			if (row == null) {
				action.currentRows.remove(handler);
			} else {
				action.currentRows.put(handler, row);
			}
		}
	}

	/** The row the layout was last applied to on the handler, null for the whole table. */
	static LayoutTarget getCurrentRow(LayoutTargetManager action, LayoutTarget handler) {
		synchronized (action.handlers) {
			return action.currentRows.get(handler);
		}
	}

	static Map<Object, Runnable> getPendingTasks(LayoutTargetManager action) {
		return action.pendingTasks;
	}

	static boolean isSuspended(LayoutTargetManager action) {
		return action.suspended;
	}

	/** Rebuilds the columns of every handler of the column layout. */
	static void refreshColumnLayout(LayoutTargetManager action, Layout layout) {
		for (LayoutTarget handler : getHandlers(action, layout)) {
			handler.refreshColumns(layout);
		}
	}

	/** Applies the layout again to every handler, each for its current row. */
	static void refreshLayout(LayoutTargetManager action, Layout layout) {
		LayoutSettings layoutSettings;
		synchronized (action.handlers) {
			layoutSettings = action.settings.get(layout);
		}
		for (LayoutTarget handler : getHandlers(action, layout)) {
			applyLayout(action, handler, getCurrentRow(action, handler), layout, layoutSettings);
		}
	}
}
