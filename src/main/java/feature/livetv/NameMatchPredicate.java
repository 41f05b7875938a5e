package feature.livetv;

import feature.livetv.data.FinancialValue;
import feature.livetv.data.PlaylistRequest;
import feature.livetv.fx.LiveTVPlayerFactory;

import jutils.StringUtils;
import jutils.async.Callback;

/**
 * Receives the media a live TV panel asked for and gives the panel its player, but only while the
 * panel still plays the same request: a panel destroyed meanwhile, or one that was given other
 * data or already has a player, keeps what it has.
 */
class NameMatchPredicate implements Callback<FinancialValue> {
	/** The players of all panels come from one factory, so panels of a channel share its stream. */
	private static final ILiveTVPlayerFactory FACTORY = new LiveTVPlayerFactory();

	NameMatchPredicate(LiveTVPanel panel, PlaylistRequest request) {
		this.panel = panel;
		this.request = request;
	}

	@Override
	public void onSuccess(FinancialValue media) {
		if (!matches(media)) {
			return;
		}
		EventTypeMapping contentModel = PlayerView.getController(LiveTVPanel.getLayoutPanelOf(panel));
		LiveTVContent content = panel.getPanelView().getContent();
		ILiveTVPlayer player = FACTORY.createPlayer(media.getChannelKey(), new PlayerTab(panel, content, contentModel));
		LiveTVPanel.setPlayerOf(panel, player);
		player.setFontType(contentModel.getFontType());
		player.setShown(LiveTVPanel.getVisibleFlag(panel).get());
		panel.refreshLayout();
	}

	@Override
	public void onFailure(Throwable error) {
		StringUtils.logError("LiveTVPanel: cannot load " + request, error);
		if (!LiveTVPanel.getDestroyedFlag(panel).get()) {
			panel.refreshLayout();
		}
	}

	private boolean matches(FinancialValue media) {
		if (LiveTVPanel.getDestroyedFlag(panel).get() || LiveTVPanel.getPlayerOf(panel) != null) {
			return false;
		}
		// The tab's channel must still resolve to the request the media was loaded for.
		PlaylistRequest current = PlaylistRegistry.getRequest(panel.getHost().getChannel());
		return request.equals(media.getRequest()) && request.equals(current);
	}

	final LiveTVPanel panel;
	final PlaylistRequest request;
}
