package feature.livetv;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import feature.livetv.data.LiveTvUriManager;

/**
 * What a live TV player plays: the title shown for it and the source of its stream. As the saved
 * content of a live TV tab it also keeps the type of content the tab shows and which icon its
 * panel offers: book TV (a booked broadcast) or refresh.
 */
public class LiveTVContent extends AbstractContent {
	private static final long serialVersionUID = 1L;

	private final String title;
	private final transient LiveTvUriManager source;
	private String contentType;
	private boolean bookTvMode;
	private boolean refreshable;

	public LiveTVContent(String title, LiveTvUriManager source) {
		this.title = title;
		this.source = source;
	}

	/** The type of content the tab shows, e.g. the kind of broadcast; null when not set. */
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/** Whether the tab plays a booked broadcast; its panel then offers the book TV icon. */
	public boolean isBookTvMode() {
		return bookTvMode;
	}

	public void setBookTvMode(boolean bookTvMode) {
		this.bookTvMode = bookTvMode;
	}

	/** Whether the panel offers the refresh icon that loads the channel again. */
	public boolean isRefreshable() {
		return refreshable;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	@Override
	public ContentCopySettings getCopySettings() {
		// A live TV tab plays one stream; its content is never copied to another window.
		return ContentCopySettings.DO_NOT_COPY;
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
