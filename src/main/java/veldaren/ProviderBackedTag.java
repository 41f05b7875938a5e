/*
 * A tag check box tied by its key to content obtained from an IContentProvider. save stores this
 * tag into that content, and attach links the tag to it. The two-argument constructor sets
 * createIfMissing to true.
 */
package veldaren;

import belvalio.IContentProvider;
import trader.common.tag.Tag;
import trader.common.tag.TagCheckBox;

public class ProviderBackedTag extends TagCheckBox {
	private final IContentProvider provider;

	public String getContentKey() {
		return name;
	}

	private final String name;
	private final boolean createIfMissing;

	public ProviderBackedTag(Tag name,final IContentProvider provider, boolean createIfMissing) {
		this(name.getKey(), provider, createIfMissing);
	}

	public ProviderBackedTag(final String name, final IContentProvider provider) {
		this(name, provider, true);
	}

	public ProviderBackedTag(final String name, final IContentProvider provider, boolean createIfMissing) {
		super(name);
		this.provider = provider;
		this.name = name;
		this.createIfMissing = createIfMissing;
	}

	/**
	 * Saves this tag into the provider's content
	 */
	public void save() {
		provider.getOrMakeContent().store(this);
	}

	/**
	 * Attaches this tag to the provider's content
	 */
	public void attach() {
		// When createIfMissing is false, attach first makes sure an entry with this key exists,
		// creating it with value false. When it is true, the content is attached as it stands.
		if (!createIfMissing) {
			if (provider.getOrMakeContent().findEntry(name) == null) {
				provider.getOrMakeContent().createEntry(name).setValue(false);
			}
		}
		provider.getOrMakeContent().attach(this);
	}

}
