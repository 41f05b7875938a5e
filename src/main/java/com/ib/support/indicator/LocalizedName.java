/*
 * Holds a name in up to four forms: a translation key, a fixed localized name, a short name and a
 * description. getDisplayName prefers the fixed localized name and, while SeriesUtils is active,
 * falls back to translating the key; getText then falls back to translating the key or, with no
 * key, to the short name. Equality and the hash code look at the description alone, so names that
 * differ only in key, short name or localized name compare equal.
 */
package com.ib.support.indicator;

import ji18n.Language;

public class LocalizedName {

	private final String key;
	private final String shortName;
	private final String description;
	private final String localizedName;
	
	public LocalizedName(final String key, final String localizedName, final String shortName, final String description) {
		this.key = key;
		this.localizedName = localizedName;
		this.shortName = shortName;
		this.description = description;
	}

	public LocalizedName(final String key, final String shortName, final String description) {
		this.localizedName = null;
		this.key = key;
		this.shortName = shortName;
		this.description = description;
	}
	
	public LocalizedName(final String shortName, final String description) {
		this.localizedName = null;
		this.key = null;
		this.shortName = shortName;
		this.description = description;
	}
	
	/**
	 * One string serves as key, short name and description, and no localized name is set, so
	 * getText gives the translation of that string whether or not SeriesUtils is active.
	 */
	public LocalizedName(final String name) {
		this.localizedName = null;
		this.key = name;
		this.shortName = name;
		this.description = name;
	}

	public String getKey() {
		return key;
	}

	public String getLocalizedName() {
		return localizedName;
	}
	
	public String getDisplayName() {
		
		if (SeriesUtils.isActive()) {
			return localizedName == null ? Language.translate(this.key) : localizedName;
		}
		
		return localizedName; 
	}

	/** The text shown for the name: its display name, else its translated key, else its short name. */
	public String getText() {
		String text = getDisplayName();
		if (text != null) {
			return text;
		}
		return key != null ? Language.translate(key) : shortName;
	}

	public String getShortName() {
		return shortName;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public int hashCode() {
	
		// The hash is 31 plus the description's hash, or 31 alone for a null description while
		// active, which keeps it consistent with equals comparing descriptions only.
		final int value = 31;
		int hashCode = SeriesUtils.isInactive() 
				? description.hashCode()
				: (description == null ? 0 : description.hashCode());
		return value * 1 + hashCode;
	}

	@Override
	public boolean equals(Object obj) {
		boolean active = SeriesUtils.isActive();
		if (active) {
			if (this == obj) {
				return true;
			}
		}
		if (!(obj instanceof LocalizedName)) {
			return false;
		}
		LocalizedName other = (LocalizedName) obj;
		// While active, two null descriptions are equal, and a null description never equals a
		// non-null one.
		if (active && description == null) {
			if (other.description != null) {
				return false;
			}
		} else if (!description.equals(other.description)) {
			return false;
		}
		return true;
	}
}
