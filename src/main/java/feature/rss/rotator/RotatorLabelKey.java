/*
 * Key for one rotator entry, pairing a news source with a contract holder and the rotator
 * settings. The display label is built once in the constructor; with a mode set it is an optional
 * "SYMBOL: " prefix followed by the source headline, otherwise it is empty. Hashing and equality
 * look only at the source, so keys for the same source collide even when their contracts or
 * settings differ.
 */
package feature.rss.rotator;

import feature.rss.NewsSource;

import jclient.ContractUtils;

import jutils.Linked;

public class RotatorLabelKey {
	private final NewsSource source;
	private final ContractUtils client;
	private final RotatorSettings config;
	private final String label;

	public NewsSource getSource() {
		return this.source;
	}

	public ContractUtils getClient() {
		return this.client;
	}

	public RotatorSettings getConfig() {
		return this.config;
	}

	public String getLabel() {
		return this.label;
	}

	public RotatorLabelKey(NewsSource source, ContractUtils client, RotatorSettings config) {
		String mode = RotatorSettings.mode();
		this.source = source;
		this.client = client;
		this.config = config;

		StringBuilder builder = new StringBuilder();
		if (mode != null) {
			// Verbose labels are prefixed with the contract symbol
			if (this.config.isVerbose())
				builder.append(this.client.getContract().getSymbol()).append(":").append(" ");
			// Example: verbose with symbol ABC gives "ABC: " followed by the headline.
			builder.append(this.source.getHeadline());
		}
		this.label = builder.toString();
	}

	/**
	 * Uses only the source's hash, which keeps it consistent with equals ignoring client and
	 * config; with a mode set a null source hashes as 31.
	 */
	@Override
	public int hashCode() {
		String mode = RotatorSettings.mode();
		int i = 1;
		i = 31 * i + (mode != null ? (this.source == null ? 0 : this.source.hashCode()) : this.source.hashCode());

		return i;
	}

	@Override
	public boolean equals(Object object) {
		String mode = RotatorSettings.mode();

		Object other = this;
		// With a mode set, identity, null and type are checked before the source comparison
		// through NewsSource.matches.
		if (mode != null) {
			if (this == object) {
				return true;
			}
			if (object == null) {
				return false;
			}
			if (!(object instanceof RotatorLabelKey)) {
				return false;
			}
			other = object;
		}

		RotatorLabelKey key = (RotatorLabelKey) other;
		return this.source.matches((Linked) key.source);
	}
}
