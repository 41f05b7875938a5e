package feature.livetv;

import belvalio.AbstractContent;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.configuration.data.TraderConfig;
import trader.tab.Tab;

/**
 * A live TV tab: it plays one channel, with the live TV content as its saved state. Its channel is
 * registered with the playlist registry under the URL of the content's stream, so the panel can
 * ask for it by channel.
 */
public class ExpiryFilter extends Tab implements PercentLookupImpl {
	private final String channel;
	private final ViewActivation activation = new ViewActivation();

	public ExpiryFilter(String channel, LiveTVContent content) {
		super(content);
		this.channel = channel;
		if (content != null && content.getSource() != null) {
			PlaylistRegistry.registerChannel(channel, content.getSource().getStreamName());
		}
	}

	/** The channel the tab plays. */
	public String getChannel() {
		return channel;
	}

	/** The saved content of the tab, which describes what it shows. */
	public LiveTVContent getDescriptor() {
		return getContent();
	}

	@Override
	public LiveTVContent getContent() {
		return (LiveTVContent) super.getContent();
	}

	@Override
	public ViewActivation getActivation() {
		return activation;
	}

	@Override
	public AbstractContent getOrMakeContent() {
		return getContent();
	}

	@Override
	public TraderConfig getTraderConfig() {
		return ClientContext.getInstance().getTraderConfig();
	}

	@Override
	public ApplicationMode getApplicationMode() {
		return ApplicationMode.FINANCIAL_DATA;
	}
}
