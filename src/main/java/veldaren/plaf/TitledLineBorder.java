package veldaren.plaf;

/**
 * Titled line border in one of the {@link BorderStyle}s.
 */
public class TitledLineBorder extends SectionBorder {

	public TitledLineBorder(String title, BorderStyle style) {
		super(title, style);
	}
}
