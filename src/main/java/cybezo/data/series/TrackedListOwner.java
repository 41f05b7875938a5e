package cybezo.data.series;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owner of the tracked point lists of a series: the lists report through it the first position
 * from which their content changed, and it passes that on to the registered change sinks. It also
 * holds the switch under which the series use their full point logic (clipped and next values,
 * bounded ranges).
 */
public class TrackedListOwner {

	/** Receives the position from which a tracked list changed. */
	public interface ChangeSink {
		/** Everything from the index on changed (points added, removed or replaced). */
		void fireChangeFrom(int index);

		/** Only points from the index to the end were appended or changed. */
		void fireTailChangeFrom(int index);
	}

	/** On: the series use their full point logic; the tracked lists rely on it. */
	private static volatile boolean active = true;

	private final List<ChangeSink> sinks = new CopyOnWriteArrayList<>();

	/** Passes each change on to every sink registered at the time. */
	private final ChangeSink dispatcher = new ChangeSink() {
		@Override
		public void fireChangeFrom(int index) {
			for (ChangeSink sink : sinks) {
				sink.fireChangeFrom(index);
			}
		}

		@Override
		public void fireTailChangeFrom(int index) {
			for (ChangeSink sink : sinks) {
				sink.fireTailChangeFrom(index);
			}
		}

		@Override
		public String toString() {
			return "changes of " + TrackedListOwner.this;
		}
	};

	public TrackedListOwner() {
	}

	/** An owner that reports to the one sink from the start. */
	public TrackedListOwner(ChangeSink sink) {
		addSink(sink);
	}

	public void addSink(ChangeSink sink) {
		if (sink != null && !sinks.contains(sink)) {
			sinks.add(sink);
		}
	}

	public void removeSink(ChangeSink sink) {
		sinks.remove(sink);
	}

	/** Where the owner's lists report their changes: to all of its sinks. */
	static ChangeSink skip(TrackedListOwner owner) {
		return owner.dispatcher;
	}

	public static boolean isActive() {
		return active;
	}

	public static boolean isInactive() {
		return !active;
	}
}
