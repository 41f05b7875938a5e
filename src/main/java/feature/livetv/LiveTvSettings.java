package feature.livetv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jutils.async.Callback;

/**
 * Live TV state shared by the players: the callbacks still waiting for the playlist of each
 * stream. A callback is registered when its load starts and removed once it has its answer.
 */
public class LiveTvSettings {
	private final Map<StreamUrl, List<Callback<?>>> callbacks = new HashMap<>();

	/** Registers a callback waiting for the playlist of the stream. */
	public void addCallback(StreamUrl streamUrl, Callback<?> callback) {
		synchronized (callbacks) {
			callbacks.computeIfAbsent(streamUrl, k -> new ArrayList<>()).add(callback);
		}
	}

	/** Removes a callback once its load is over; the stream is forgotten with its last one. */
	public void removeCallback(StreamUrl streamUrl, Callback<?> callback) {
		synchronized (callbacks) {
			List<Callback<?>> list = callbacks.get(streamUrl);
			if (list != null) {
				list.remove(callback);
				if (list.isEmpty()) {
					callbacks.remove(streamUrl);
				}
			}
		}
	}

	/** The callbacks still waiting for the stream, as a copy. */
	public List<Callback<?>> getCallbacks(StreamUrl streamUrl) {
		synchronized (callbacks) {
			List<Callback<?>> list = callbacks.get(streamUrl);
			return list == null ? Collections.<Callback<?>>emptyList() : new ArrayList<>(list);
		}
	}

	/** Whether a load for the stream is still running. */
	public boolean isLoading(StreamUrl streamUrl) {
		synchronized (callbacks) {
			return callbacks.containsKey(streamUrl);
		}
	}
}
