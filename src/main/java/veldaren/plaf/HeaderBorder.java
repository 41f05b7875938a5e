package veldaren.plaf;

/**
 * Titled border over a header section; see {@link TitleBorder}.
 */
public class HeaderBorder extends TitleBorder {

	public HeaderBorder(String title, int fontStyle) {
		super(title, fontStyle);
	}
}
