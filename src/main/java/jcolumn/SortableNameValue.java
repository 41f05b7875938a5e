/*
 * Pairs a title key with an optional subtitle key; both are translated through Language for
 * display and for ordering.
 */
package jcolumn;

import ji18n.Language;

public class SortableNameValue implements Comparable<SortableNameValue> {

	private final String titleKey;

	private String subtitleKey;

	public String getSubtitleKey() {
		return subtitleKey;
	}

	public String getTitleKey() {
		return titleKey;
	}

	public void setSubtitleKey(String subtitleKey) {
		this.subtitleKey = subtitleKey;
	}

	public SortableNameValue(String titleKey, String subtitleKey) {
		this.subtitleKey = subtitleKey;
		this.titleKey = titleKey;
	}

	/**
	 * Entries without a subtitle sort before those with one, so a null subtitle against 'Price'
	 * gives -1. Two subtitles compare by their translated text. Equal subtitles, or two missing
	 * ones, fall back to the translated title.
	 */
	@Override
	public int compareTo(SortableNameValue other) {
		if (other.getSubtitleKey() == null) {
			return ((this.getSubtitleKey() != null) ? 1 : compareByTitle(this, other));
		} else {
			return (this.getSubtitleKey() == null) ? -1
					: Language.get(subtitleKey).compareTo(Language.get(other.getSubtitleKey())) == 0 ? compareByTitle(
							this, other)
							: Language.get(subtitleKey).compareTo(Language.get(other.getSubtitleKey()));
		}
	}

	private static int compareByTitle(SortableNameValue a, SortableNameValue b) {
		return Language.get(a.getTitleKey()).compareTo(Language.get(b.getTitleKey()));
	}

	/**
	 * Gives "subtitle - title" when a subtitle key is set, else just the translated title.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (subtitleKey != null) {
			sb.append(Language.get(subtitleKey) + " - ");
		}
		sb.append(Language.get(titleKey));
		return sb.toString();
	}
}
