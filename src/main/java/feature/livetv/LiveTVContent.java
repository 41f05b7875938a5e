package feature.livetv;

import feature.livetv.data.LiveTvUriManager;

/**
 * What a live TV player plays: the title shown for it and the source of its stream.
 */
public class LiveTVContent {
	private final String title;
	private final LiveTvUriManager source;

	public LiveTVContent(String title, LiveTvUriManager source) {
		this.title = title;
		this.source = source;
	}

	/** The title shown as the player's tooltip. */
	public String getTitle() {
		return title;
	}

	/** The source of the stream, or null while it is not known yet. */
	public LiveTvUriManager getSource() {
		return source;
	}
}
