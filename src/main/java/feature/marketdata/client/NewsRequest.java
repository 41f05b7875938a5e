package feature.marketdata.client;

import java.util.Properties;

import feature.mt.shared.ResponseSink;

/**
 * A news request ready to be paced out to the news server: the request properties, whether the
 * source is enabled, and the sink its response is written to.
 */
public class NewsRequest {
	private final Properties properties;
	private final boolean enabled;
	private final ResponseSink handler;

	public NewsRequest(Properties properties, boolean enabled, ResponseSink handler) {
		this.properties = properties;
		this.enabled = enabled;
		this.handler = handler;
	}

	/** The properties sent to the server. */
	public Properties getProperties() {
		return properties;
	}

	/** Whether the request's source is enabled; a disabled one is not sent. */
	public boolean isEnabled() {
		return enabled;
	}

	/** The sink the response goes to; may be null. */
	public ResponseSink getHandler() {
		return handler;
	}

	@Override
	public String toString() {
		return "NewsRequest" + properties;
	}
}
