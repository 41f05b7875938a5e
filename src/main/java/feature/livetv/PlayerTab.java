package feature.livetv;

import feature.font.FontType;

import twslaunch.jutils.thread.DelayedTask;

/**
 * The tab side of a live TV panel as its player sees it: the player context made from the tab's
 * content and the options of the panel's content model (whose toggle turns the captions on and
 * off), the live TV font, and the delayed relayout of the panel after playback changes.
 */
class PlayerTab implements Tabable {
	private static final int PLAYBACK_DELAY_MILLIS = 300;

	PlayerTab(LiveTVPanel panel, LiveTVContent content, EventTypeMapping contentModel) {
		boolean captionsOn = EventTypeMapping.getOptions(contentModel).getCurrent().isToggled();
		this.context = new PlayerContext(new PlayerContext.Options(captionsOn, false, true, content),
				LiveTvService.getInstance().getController());
		this.fontType = contentModel.getFontType();
		this.playback = DelayedTask.create(PLAYBACK_DELAY_MILLIS, panel::refreshLayout);
		// The options button of the panel turns the captions of the player on and off.
		contentModel.addListener(() -> followCaptions(contentModel, content));
	}

	private void followCaptions(EventTypeMapping contentModel, LiveTVContent content) {
		boolean captionsOn = EventTypeMapping.getOptions(contentModel).getCurrent().isToggled();
		PlayerContext.Options options = context.getOptions();
		if (options.isClosedCaptionsOn() != captionsOn) {
			context.setOptions(new PlayerContext.Options(captionsOn, options.isSubtitlesOn(), options.isCaptionsAllowed(), content));
		}
	}

	@Override
	public PlayerContext getContext() {
		return context;
	}

	@Override
	public FontType getAppearance() {
		return fontType;
	}

	@Override
	public DelayedTask getPlayback() {
		return playback;
	}

	private final PlayerContext context;
	private final FontType fontType;
	private final DelayedTask playback;
}
