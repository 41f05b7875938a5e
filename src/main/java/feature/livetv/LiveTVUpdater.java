/*
 * Runs from the panel constructor and chooses the panel's content by channel availability. An
 * available channel has its playlist request passed to setData. Then, unless display options are
 * suppressed or no user name is logged in, a prompt panel becomes the overlay. An unavailable
 * channel gets the registry's unavailable component as its content.
 */
package feature.livetv;

import javax.swing.JComponent;

import jutils.StringUtils;

/**
 * update LiveTV content
 *
 */
class LiveTVUpdater implements Runnable {
	final LiveTVPanel	panel;
	final ExpiryFilter	context;

	LiveTVUpdater(LiveTVPanel panel, ExpiryFilter context) {
		this.panel = panel;
		this.context = context;
	}

	@Override
	public void run() {
		boolean shouldShowContentComponent = LiveTVFeatureCheck
				.isAvailable(
						this.context.getChannel());

		if (shouldShowContentComponent) {
			this.panel.setData(
					PlaylistRegistry.getRequest(
							this.context.getChannel()));

			if (LiveTVPanel.getClientInstance().getConfiguration().getDisplayOptions().isSuppressed()) {
				return;
			}

			boolean shouldShowOfflineIcon = StringUtils.isNotBlank(
							LiveTVPanel.getClientInstance().getLoginInfo().getUserName());

			if (!shouldShowOfflineIcon) {
				return;
			}

			// Only the overlay field is set here, and it reaches the screen on the next
			// refreshLayout.
			LiveTVPanel.setOverlayOf(this.panel, LiveTVPanel.buildContentPanel(
					this.panel));

		} else

		{
			JComponent offlineComponent = PlaylistRegistry.createUnavailableComponent();
			LiveTVPanel.setContentOf(this.panel, offlineComponent);
		}
	}
}
