package feature.fx.matrix;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * The saved content of a currency matrix window: its configuration.
 */
public class FxMatrixContent extends AbstractContent {
	private static final long serialVersionUID = 1L;

	private FxMatrixConfig config;

	public FxMatrixContent() {
		this(new FxMatrixConfig());
	}

	public FxMatrixContent(FxMatrixConfig config) {
		this.config = config;
	}

	@Override
	public ContentCopySettings getCopySettings() {
		return ContentCopySettings.DO_NOT_COPY;
	}

	/** The configuration; the default currencies when none was saved. */
	public FxMatrixConfig getConfig() {
		if (config == null) {
			config = new FxMatrixConfig();
		}
		return config;
	}

	public void setConfig(FxMatrixConfig config) {
		this.config = config;
	}
}
