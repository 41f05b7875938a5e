package veldaren.sidecar;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Text shown by a sidecar entry label: a main text and optional further items.
 */
class SidecarText {
	private final String text;
	private final Set<String> items;

	SidecarText(String text, String... items) {
		this.text = text;
		this.items = new LinkedHashSet<>(Arrays.asList(items));
	}

	public String getText() {
		return text;
	}

	public Set<String> getItems() {
		return new LinkedHashSet<>(items);
	}
}
