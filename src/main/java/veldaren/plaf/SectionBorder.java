package veldaren.plaf;

/**
 * Titled border of a form section in one of the {@link BorderStyle}s.
 */
public class SectionBorder extends TitleBorder {

	public SectionBorder(String title, BorderStyle style) {
		super(title, style.getTitleFontStyle(), style.getLineThickness());
	}
}
