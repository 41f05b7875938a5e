/*
 * Holds one Tag constant, looked up by key on each use.
 */
package trader.common.tag;

/**
 * Texts of pages.
 */
public final class PageTags {

	public static final Tag UNTITLED = new Tag("Untitled");

	private PageTags() {
	}
}
