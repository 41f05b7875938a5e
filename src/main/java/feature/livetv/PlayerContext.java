package feature.livetv;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the live TV player of a tab follows: the caption and content options, the listeners told
 * when they change, the mode of the player's controls and the connectivity of the stream.
 */
public class PlayerContext {

	/** The connectivity of the live stream. */
	public enum Status {
		UNKNOWN, CONNECTED, DISCONNECTED
	}

	/** The caption and content options of a player; a change makes a new instance. */
	public static final class Options {
		private final boolean closedCaptionsOn;
		private final boolean subtitlesOn;
		private final boolean captionsAllowed;
		private final Object content;

		public Options(boolean closedCaptionsOn, boolean subtitlesOn, boolean captionsAllowed, Object content) {
			this.closedCaptionsOn = closedCaptionsOn;
			this.subtitlesOn = subtitlesOn;
			this.captionsAllowed = captionsAllowed;
			this.content = content;
		}

		/** Whether the captions sent with the stream are shown over the video. */
		public boolean isClosedCaptionsOn() {
			return closedCaptionsOn;
		}

		/** Whether the stream carries burnt-in subtitles, shown as a still while paused. */
		public boolean isSubtitlesOn() {
			return subtitlesOn;
		}

		/** Whether the channel allows captions at all. */
		public boolean isCaptionsAllowed() {
			return captionsAllowed;
		}

		/** What the player plays. */
		public Object getContent() {
			return content;
		}
	}

	/** The listeners told of each change of the options. */
	public static final class Events {
		private final List<ValueListener<PlayerContextChange>> listeners = new CopyOnWriteArrayList<>();

		public void addListener(ValueListener<PlayerContextChange> listener) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

		public void removeListener(ValueListener<PlayerContextChange> listener) {
			listeners.remove(listener);
		}

		void fire(PlayerContextChange change) {
			for (ValueListener<PlayerContextChange> listener : listeners) {
				listener.onControlChanged(change);
			}
		}
	}

	/** The connectivity the player shows for its stream. */
	public static final class Connectivity {
		private volatile Status status = Status.UNKNOWN;

		public Status getStatus() {
			return status;
		}

		public void setStatus(Status status) {
			this.status = status == null ? Status.UNKNOWN : status;
		}
	}

	private final Events events = new Events();
	private final Connectivity connectivity = new Connectivity();
	private final PlayerController mode;
	private volatile Options options;

	public PlayerContext(Options options, PlayerController mode) {
		this.options = options;
		this.mode = mode;
	}

	public Options getOptions() {
		return options;
	}

	/** Takes the new options and tells the listeners what changed. */
	public void setOptions(Options newOptions) {
		Options old = options;
		options = newOptions;
		if (old != newOptions) {
			events.fire(new PlayerContextChange(old, newOptions, connectivity.getStatus()));
		}
	}

	public Events getEvents() {
		return events;
	}

	/** The controller of the player's controls; active while the controls are in use. */
	public PlayerController getMode() {
		return mode;
	}

	public Connectivity getConnectivity() {
		return connectivity;
	}
}
