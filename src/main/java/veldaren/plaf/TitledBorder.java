package veldaren.plaf;

/**
 * A titled border in one of the border styles; the same as a section border.
 */
public class TitledBorder extends SectionBorder {

	public TitledBorder(String title, BorderStyle style) {
		super(title, style);
	}
}
